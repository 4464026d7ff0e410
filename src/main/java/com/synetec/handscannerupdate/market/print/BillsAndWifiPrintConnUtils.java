/*
 * Keeps one shared printing link for whichever activity is current. It binds the print service and
 * opens up to two saved Bluetooth printer ports in the static mPortParam array. It tracks whether
 * those ports are open from status broadcasts, and sends box labels, product barcodes and
 * documents either to a selected network printer or to the matching Bluetooth port. The field
 * activity is the shared state that nearly every public method checks first; onDestroyDialogHandle
 * clears it together with the service and the receiver. Lists of parts for barcode printing come
 * either from the caller or from one server request per document, and are then passed to
 * WifiPrintsActivity.
 */
package com.synetec.handscannerupdate.market.print;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gprinter.aidl.GpService;
import com.gprinter.io.PortParameters;
import com.gprinter.service.GpPrintService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.prints.PrinterBean;
import com.synetec.handscannerupdate.basis.prints.WifiPrintStyleUtil;
import com.synetec.handscannerupdate.basis.prints.WifiPrintsActivity;
import com.synetec.handscannerupdate.basis.prints.PrintsSettingActivity;
import com.synetec.handscannerupdate.basis.prints.xml_parse.PullParse;
import com.synetec.handscannerupdate.basis.prints.xml_parse.XmlParsePrintModle;
import com.synetec.handscannerupdate.market.DaBaoPrintActivity;
import com.synetec.handscannerupdate.market.PrintDeviceActivity;
import com.synetec.handscannerupdate.market.PrintStyleActivity;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;
import com.synetec.handscannerupdate.mymodle.PrintStyleModle;
import com.synetec.handscannerupdate.mymodle.WifiPrintModle;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 单据、条码打印的公共连接：绑定打印服务（GpPrintService），按“打印机设置”里保存的蓝牙打印机
 * （单据打印机 mPortParam[0]、条码打印机 mPortParam[1]）打开端口；打印时按用户选择
 * （ISWIFIORBILLS 为 WIFI 且 WIFILIST 中有选中的网络打印机时走网络打印，否则走蓝牙）发送指令。
 * An activity hands itself in with setBuleTooUtils, calls register and connection in onCreate,
 * onResume in onResume and onDestroyDialogHandle when it goes away.
 */
public class BillsAndWifiPrintConnUtils {

    /** 蓝牙端口参数：[0] 单据打印机，[1] 条码打印机（打印机设置界面写入） */
    public static PortParameters[] mPortParam;

    /** 商品条码打印样式保存时用的模块标识（PrintStyleActivity 的 module_flag） */
    private static final String PROD_MODULE_FLAG = "1";

    /**
     * A single shared instance, created on the first getInstence call and reused by every activity
     * afterwards.
     */
    private static BillsAndWifiPrintConnUtils instence;

    /**
     * These hold the saved printers read by readDevices and may be null. Their printId is matched
     * against PRINTER_ID in status broadcasts and is passed to every Bluetooth print call.
     */
    public BluetoothBean barcodeBluetoothBean;
    public BluetoothBean billBluetoothBean;
    /** 打印机设置可能已改变：下次 onResume 时重新读取并连接 */
    public boolean isNeedUpdate;

    private Activity activity;
    private GpService mGpService;
    private BluetoothUtil bluetoothUtil;
    private ServiceConnection conn;
    /**
     * Makes register add the receiver only once; it is reset in onDestroyDialogHandle.
     */
    private boolean receiverRegistered;
    /** 注册广播、绑定服务时所用的界面 */
    private Activity receiverActivity;
    /**
     * Unbinding must use the activity that bound the service, even after setBuleTooUtils has
     * replaced activity.
     */
    private Activity connActivity;
    private PopupWindow popupWindow;
    private AlertDialog dialogHandle;
    /**
     * These stay true until the first label job or the first document job is sent, and are handed
     * to the style utils as their first-job flag. Because the instance is shared, they stay false
     * across later activities.
     */
    private boolean isFirstLabel = true;
    private boolean isFirstBill = true;

    /**
     * Double-checked locking: the class lock is taken only while the instance is still null.
     */
    public static BillsAndWifiPrintConnUtils getInstence() {
        if (instence == null) {
            synchronized (BillsAndWifiPrintConnUtils.class) {
                if (instence == null) {
                    instence = new BillsAndWifiPrintConnUtils();
                }
            }
        }
        return instence;
    }

    /** 设置当前界面，读取保存的蓝牙打印机 */
    public void setBuleTooUtils(Activity activity) {
        // Every call replaces the current activity and reads the saved printers again. It does not
        // bind the service or register the receiver; connection and register do that.
        this.activity = activity;
        bluetoothUtil = new BluetoothUtil(activity);
        readDevices();
    }

    /** 界面关闭前交回该界面（之后 onDestroyDialogHandle 解除它的绑定） */
    public void getContext(Activity activity) {
        // Adopts the given activity only when none is current, so an activity that is already
        // current keeps it.
        if (this.activity == null) {
            setBuleTooUtils(activity);
        }
    }

    private void readDevices() {
        if (bluetoothUtil == null) {
            return;
        }
        billBluetoothBean = bluetoothUtil.getBillsBluetoothDevice();
        barcodeBluetoothBean = bluetoothUtil.getBarcodeBluetoothDevice();
    }

    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!GpPrintService.ACTION_CONNECT_STATUS.equals(intent.getAction())) {
                return;
            }
            // A missing status reads as 0 and a missing id as -1. Any status other than
            // STATE_CONNECTED marks the matching port closed.
            int type = intent.getIntExtra(GpPrintService.CONNECT_STATUS, 0);
            int id = intent.getIntExtra(GpPrintService.PRINTER_ID, -1);
            boolean open = type == GpPrintService.STATE_CONNECTED;
            if (mPortParam != null) {
                // The two checks are independent. When both saved printers share a printId, one
                // broadcast updates both ports, and when mPortParam[1] is the same object as
                // mPortParam[0], both slots see the change.
                if (billBluetoothBean != null && billBluetoothBean.printId == id && mPortParam[0] != null) {
                    mPortParam[0].setPortOpenState(open);
                }
                if (barcodeBluetoothBean != null && barcodeBluetoothBean.printId == id && mPortParam[1] != null) {
                    mPortParam[1].setPortOpenState(open);
                }
            }
        }
    };

    /** 注册打印机连接状态广播 */
    public void register() {
        // Needs setBuleTooUtils first. A second call is ignored until onDestroyDialogHandle resets
        // the flag.
        if (activity == null || receiverRegistered) {
            return;
        }
        activity.registerReceiver(statusReceiver, new IntentFilter(GpPrintService.ACTION_CONNECT_STATUS));
        receiverRegistered = true;
        // Stored because unregistering must go to the activity that registered the receiver.
        receiverActivity = activity;
    }

    /** 绑定打印服务；连上后打开保存的蓝牙打印机端口 */
    public void connection() {
        if (activity == null) {
            return;
        }
        // A non-null conn means binding was already requested. Later calls only reconnect once the
        // service is bound; while binding is still pending, onServiceConnected does it.
        if (conn == null) {
            conn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    mGpService = GpService.Stub.asInterface(service);
                    connectSavedPrinters();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    mGpService = null;
                }
            };
            activity.bindService(new Intent(activity, GpPrintService.class), conn, Context.BIND_AUTO_CREATE);
            connActivity = activity;
        } else if (mGpService != null) {
            connectSavedPrinters();
        }
    }

    private void connectSavedPrinters() {
        if (mGpService == null || bluetoothUtil == null) {
            return;
        }
        // The array is static and created once, so the ports and their open states outlive the
        // activity that opened them.
        if (mPortParam == null) {
            mPortParam = new PortParameters[2];
        }
        // Index 0 is the document printer and index 1 the barcode printer, matching the mPortParam
        // slots.
        BluetoothBean[] beans = {billBluetoothBean, barcodeBluetoothBean};
        for (int i = 0; i < 2; i++) {
            BluetoothBean bean = beans[i];
            if (bean == null || StringUtil.isEmpty(bean.address)) {
                continue;
            }
            // Skips a port that is already open for the same address. A changed address falls
            // through, and a new port is opened for it.
            if (mPortParam[i] != null && mPortParam[i].getPortOpenState()
                    && bean.address.equals(mPortParam[i].getBluetoothAddr())) {
                continue;
            }
            // the same printer may serve both kinds; its port is already open then
            if (i == 1 && beans[0] != null && bean.address.equals(beans[0].address) && mPortParam[0] != null
                    && bean.printId == beans[0].printId && mPortParam[0].getPortOpenState()) {
                mPortParam[1] = mPortParam[0];
                continue;
            }
            PortParameters p = new PortParameters();
            p.setPortType(4);
            p.setBluetoothAddr(bean.address);
            // A new port starts closed; only a later connected broadcast opens it, and isPortReady
            // depends on that.
            p.setPortOpenState(false);
            mPortParam[i] = p;
            bluetoothUtil.connectBluetoothDevice(mGpService, bean.printId, p);
        }
    }

    /** 回到界面：打印机设置改过时重新连接 */
    public void onResume() {
        // The flag is set by openPrintDevice and cleared before reconnecting, so the reconnect
        // runs once per visit to the settings screen.
        if (isNeedUpdate) {
            isNeedUpdate = false;
            readDevices();
            connectSavedPrinters();
        }
    }

    /** 关闭弹窗，注销广播，解除打印服务绑定 */
    public void onDestroyDialogHandle() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        if (dialogHandle != null && dialogHandle.isShowing()) {
            dialogHandle.dismiss();
        }
        dialogHandle = null;
        // Unregistering and unbinding happen only while an activity is set.
        // IllegalArgumentException, which is thrown when the receiver or the binding is already
        // gone, is ignored.
        if (activity != null) {
            if (receiverRegistered) {
                try {
                    receiverActivity.unregisterReceiver(statusReceiver);
                } catch (IllegalArgumentException ignored) {
                }
            }
            if (conn != null) {
                try {
                    connActivity.unbindService(conn);
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        // These reset even when activity was null, so the next register and connection start
        // fresh. mPortParam is static and keeps its last reported states.
        receiverRegistered = false;
        receiverActivity = null;
        conn = null;
        connActivity = null;
        mGpService = null;
        activity = null;
    }

    // ------------------------------------------------------------------ 打印方式

    /** 选中的网络打印机；用户选择蓝牙打印或没有选中的网络打印机时为 null */
    private PrinterBean getWifiPrinter() {
        if (activity == null) {
            return null;
        }
        SharedPreferencesHelper sp = new SharedPreferencesHelper(activity);
        // Network printing applies only when the saved mode is "WIFI"; any other value, including
        // none, means Bluetooth.
        if (!StringUtil.isSame("WIFI", sp.getString("ISWIFIORBILLS"))) {
            return null;
        }
        String json = sp.getString("WIFILIST");
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        List<WifiPrintModle> wifis = new Gson().fromJson(json, new TypeToken<List<WifiPrintModle>>() {
        }.getType());
        if (wifis == null) {
            return null;
        }
        // The first selected entry with a non-empty ip wins, and later entries are ignored.
        for (WifiPrintModle w : wifis) {
            if (w.isSelect && !StringUtil.isEmpty(w.ip)) {
                PrinterBean bean = new PrinterBean();
                bean.ip = w.ip;
                bean.port = w.port;
                return bean;
            }
        }
        return null;
    }

    private boolean isPortReady(int index, BluetoothBean bean) {
        // A port is ready only when the service is bound, the printer is saved, its port entry
        // exists and the last broadcast reported it connected.
        if (mGpService == null || bean == null || mPortParam == null || mPortParam[index] == null) {
            return false;
        }
        return mPortParam[index].getPortOpenState();
    }

    private User currentUser() {
        return AppContext.getInstance().getUserBean();
    }

    // ------------------------------------------------------------------ 箱标

    /**
     * 打印箱标：infos 与 users 一一对应，users 中勾选的才打印。isShowDialog 为 true 时先确认张数。
     */
    public void setPrintXB(final List<PrintInfoModle> infos, final List<DaBaoPrintActivity.User> users, boolean isShowDialog) {
        if (activity == null || infos == null || infos.isEmpty()) {
            return;
        }
        // infos entries past the end of users, or every entry when users is null, are printed.
        // Example: 3 infos with users [checked, unchecked] gives indexes 0 and 2.
        final List<PrintInfoModle> toPrint = new ArrayList<PrintInfoModle>();
        for (int i = 0; i < infos.size(); i++) {
            if (users == null || i >= users.size() || users.get(i).isCheck) {
                toPrint.add(infos.get(i));
            }
        }
        if (toPrint.isEmpty()) {
            ToastUtil.showToast(activity, "请选择要打印的箱标");
            return;
        }
        if (isShowDialog) {
            // Kept in a field so onDestroyDialogHandle can dismiss it.
            dialogHandle = new AlertDialog.Builder(activity)
                    .setTitle("打印箱标")
                    .setMessage("共" + toPrint.size() + "张，确定打印吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("打印", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            printXB(toPrint);
                        }
                    })
                    .show();
        } else {
            printXB(toPrint);
        }
    }

    private void printXB(List<PrintInfoModle> infos) {
        // The port is checked when printing actually starts, which after the dialog may be some
        // time after setPrintXB was called.
        if (!isPortReady(1, barcodeBluetoothBean)) {
            ToastUtil.showToast(activity, "请先连接条码打印机");
            return;
        }
        int[] size = getBagLabelSize();
        BluetoothPrintStyleUtil util = new BluetoothPrintStyleUtil(activity);
        for (PrintInfoModle info : infos) {
            // Every label gets the full job size and the saved label size. Only the first label of
            // the first job ever sent carries the first-job flag.
            util.sendLabel(infos.size(), barcodeBluetoothBean.printId, mGpService, info, size[0], size[1], 0, isFirstLabel);
            isFirstLabel = false;
        }
    }

    /** 袋子标签样式（如 "10*8*1"）给出的宽、高（厘米），默认 8*6 */
    private int[] getBagLabelSize() {
        int[] size = {8, 6};
        User user = currentUser();
        if (activity == null || user == null) {
            return size;
        }
        String style = new SharedPreferencesHelper(activity).getString("PRINTSTYLEMODLEBAGS" + user.userid);
        if (!StringUtil.isEmpty(style)) {
            // Example: "10*8*1" gives {10, 8}. Non-digits are stripped, so "W10*H8" also gives
            // {10, 8}. For "10*abc" the second part becomes empty and fails to parse, leaving {10,
            // 6}.
            String[] parts = style.split("\\*");
            if (parts.length >= 2) {
                try {
                    size[0] = Integer.parseInt(parts[0].replaceAll("[^0-9]", ""));
                    size[1] = Integer.parseInt(parts[1].replaceAll("[^0-9]", ""));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return size;
    }

    // ------------------------------------------------------------------ 商品条码

    /**
     * 打印商品条码：isSetting 为 true 时打开网络打印机设置，否则按当前打印方式打印。
     */
    public void setPrintProd(ArrayList<Produce> data, boolean isSetting) {
        if (activity == null) {
            return;
        }
        if (isSetting) {
            // The settings screen gets the selected network printer, or an empty PrinterBean when
            // none is selected.
            PrinterBean bean = getWifiPrinter();
            Intent intent = new Intent(activity, PrintsSettingActivity.class);
            intent.putExtra(WifiPrintsActivity.PRINT_DATA_KEY, bean != null ? bean : new PrinterBean());
            activity.startActivityForResult(intent, WifiPrintsActivity.PRINT_SETTING);
            return;
        }
        if (data == null || data.isEmpty()) {
            ToastUtil.showToast(activity, "请选择要打印的配件");
            return;
        }
        List<XmlParsePrintModle> xml = getProdPrintStyle();
        WifiPrintStyleUtil util = new WifiPrintStyleUtil(activity);
        PrinterBean wifi = getWifiPrinter();
        // A selected network printer takes priority over Bluetooth. The first-label flag is
        // cleared only after a job has been sent.
        if (wifi != null) {
            util.printCodeYD(data, wifi, isFirstLabel, xml);
        } else if (isPortReady(1, barcodeBluetoothBean)) {
            util.printCode(barcodeBluetoothBean.printId, mGpService, data, isFirstLabel, xml);
        } else {
            ToastUtil.showToast(activity, "请先连接条码打印机");
            return;
        }
        isFirstLabel = false;
    }

    /** 保存的商品条码打印样式（PrintStyleActivity 选定的模板） */
    private List<XmlParsePrintModle> getProdPrintStyle() {
        User user = currentUser();
        if (activity == null || user == null) {
            return new ArrayList<XmlParsePrintModle>();
        }
        // The key is "PRINTSTYLEMODLE" + "1" + userid, using the same module flag that showPop
        // passes to PrintStyleActivity. Any missing piece or parse error yields an empty template
        // list, and printing still goes ahead with it.
        String json = new SharedPreferencesHelper(activity).getString("PRINTSTYLEMODLE" + PROD_MODULE_FLAG + user.userid);
        if (StringUtil.isEmpty(json)) {
            return new ArrayList<XmlParsePrintModle>();
        }
        PrintStyleModle modle = GsonUtil.getPerson(json, PrintStyleModle.class);
        if (modle == null || StringUtil.isEmpty(modle.xmlData)) {
            return new ArrayList<XmlParsePrintModle>();
        }
        try {
            List<XmlParsePrintModle> list = PullParse.getInstance().xmlParse(new ByteArrayInputStream(modle.xmlData.getBytes("UTF-8")));
            return list != null ? list : new ArrayList<XmlParsePrintModle>();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<XmlParsePrintModle>();
        }
    }

    // ------------------------------------------------------------------ 单据

    /** 打印单据（销售单等） */
    public void setPrintDocno(BillsPrintBean bean, Activity activity) {
        // Adopts the given activity only when none is current. Printing uses the parameter, while
        // getWifiPrinter reads preferences through the current field.
        if (this.activity == null) {
            setBuleTooUtils(activity);
        }
        PrinterBean wifi = getWifiPrinter();
        if (wifi != null) {
            new WifiPrintStyleUtil(activity).printDocno(wifi, bean, isFirstBill);
        } else if (isPortReady(0, billBluetoothBean)) {
            new BluetoothPrintStyleUtil(activity).printBills(billBluetoothBean.printId, mGpService, bean, isFirstBill);
        } else {
            ToastUtil.showToast(activity, "请先连接单据打印机");
            return;
        }
        // The document first-job flag is separate from the label flag, so the first document still
        // counts as first after labels have been printed.
        isFirstBill = false;
    }

    // ------------------------------------------------------------------ 设置菜单

    /**
     * 打印设置菜单：打印机连接、打印样式。type 0 为箱标（袋子标签），1 为商品条码。
     */
    public void showPop(View anchor, final int type) {
        if (activity == null) {
            return;
        }
        // The menu is built in code: two rows 44 dp high in a focusable popup 130 dp wide. The
        // transparent background lets an outside touch dismiss it.
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        String[] items = {"打印机设置", "打印样式"};
        for (int i = 0; i < items.length; i++) {
            final int which = i;
            TextView tv = new TextView(activity);
            tv.setText(items[i]);
            tv.setTextColor(0xFF333333);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    if (which == 0) {
                        openPrintDevice();
                    } else {
                        Intent intent = new Intent(activity, PrintStyleActivity.class);
                        // Box labels open the style screen with billsType 0 and everything else
                        // with 1. Only product barcodes add module_flag.
                        intent.putExtra("billsType", type == 0 ? 0 : 1);
                        if (type != 0) {
                            intent.putExtra("module_flag", PROD_MODULE_FLAG);
                        }
                        activity.startActivityForResult(intent, WifiPrintsActivity.PRINT_STYLE);
                    }
                }
            });
            root.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    LayoutParamentUtils.dip2px(activity, 44)));
        }
        popupWindow = new PopupWindow(root, LayoutParamentUtils.dip2px(activity, 130), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(anchor);
    }

    /** 打开打印机设置：取一个未被单据、条码打印机占用的打印机序号 */
    private void openPrintDevice() {
        Intent intent = new Intent(activity, PrintDeviceActivity.class);
        // Picks the lowest index from 0 to 3 that neither saved printer uses. Example: document
        // printId 0 and barcode printId 1 give 2. Two printers can take at most two indexes, so
        // one is always found.
        for (int i = 0; i <= 3; i++) {
            if ((billBluetoothBean == null || i != billBluetoothBean.printId)
                    && (barcodeBluetoothBean == null || i != barcodeBluetoothBean.printId)) {
                intent.putExtra(PrintDeviceActivity.PRINT_TYPE_KEY, i);
                break;
            }
        }
        intent.putExtra(PrintDeviceActivity.TYPE_KEY, 1);
        activity.startActivity(intent);
        // Set so that the next onResume reads the saved printers again and reconnects.
        isNeedUpdate = true;
    }

    // ------------------------------------------------------------------ 单据转条码

    /**
     * 取单据（或单个配件）的配件，打开配件条码打印界面。
     * type：1 采购入库单，2 采购退货单，3 盘点单，5 库存查询的一行（id 为 prodid），6 配件详情（id 为配件 id）。
     * list 不为空时直接用它，不再请求。
     */
    public void setAllModleToProdModel(final Activity activity, List<Produce> list, final int type, String id,
                                       final String docno, final String whid) {
        if (list != null && !list.isEmpty()) {
            // A given list is copied into an ArrayList, so it can go into the intent as a
            // Serializable, and no request is made.
            openPrintList(activity, new ArrayList<Produce>(list), type);
            return;
        }
        User user = currentUser();
        if (user == null) {
            return;
        }
        Paramats paramats;
        final String table;
        // Each type chooses the server action, its id parameter and the result table to read.
        // Types 5, 6 and any other value use the product detail lookup by id.
        switch (type) {
            case 1:
                paramats = new Paramats("PurPurchaseAction.GetPurPurchaseDetail", user.rentid);
                paramats.setParameter("mid", id);
                table = "dtPurPurchaseDetials";
                break;
            case 2:
                paramats = new Paramats("PurReturnAction.GetPurReturnDetail", user.rentid);
                paramats.setParameter("mid", id);
                table = "dtPurReturnDetials";
                break;
            case 3:
                paramats = new Paramats("StockCheckAction.GetStkCheckDetail", user.rentid);
                paramats.setParameter("checkstate", "");
                paramats.setParameter("mid", id);
                table = "dtStkCheckDetials";
                break;
            default:
                paramats = new Paramats("ProductAction.GetProductDetail", user.rentid);
                paramats.setParameter("id", id);
                table = "table";
                break;
        }
        paramats.setParameter("rentid", user.rentid);
        paramats.setParameter("chainid", user.chainid);
        paramats.setParameter("userid", user.userid);
        paramats.setParameter("usertoken", user.userToken);
        Pager pager = new Pager();
        pager.PageIndex = 1;
        // The page size of 10000 is meant to return all detail rows in a single page.
        pager.PageSize = 10000;
        paramats.Pager = pager;
        new ApiCaller2(new DefaultHttpCallback(activity) {
            @Override
            public void onResponseSuccess(String result) {
                ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
                if (value == null) {
                    return;
                }
                ArrayList<Produce> produces = new ArrayList<Produce>();
                // Rows come from the table chosen for this type. When the table is missing or
                // empty, no screen opens and a toast is shown instead.
                List<Map<String, Object>> rows = value.getDataTableFieldValue(table);
                if (rows != null) {
                    for (Map<String, Object> row : rows) {
                        produces.add(toProduce(row));
                    }
                }
                if (produces.isEmpty()) {
                    ToastUtil.showToast(activity, "没有可打印的配件");
                    return;
                }
                openPrintList(activity, produces, type);
            }

            @Override
            public void onResponseFailed(String result) {
                ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
                if (value != null) {
                    ToastUtil.showToast(activity, value.Message);
                }
            }
        }).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }

    /**
     * Returns the value of the first key whose value is non-null and non-empty as a string, or ""
     * when none has one. Example: {prodid: null, id: 12} gives "12".
     */
    private static String str(Map<String, Object> row, String... keys) {
        for (String k : keys) {
            Object v = row.get(k);
            if (v != null && !StringUtil.isEmpty(v.toString())) {
                return v.toString();
            }
        }
        return "";
    }

    private static Produce toProduce(Map<String, Object> row) {
        Produce p = new Produce();
        p.prodid = str(row, "prodid", "prodId", "id");
        // Each value is copied into both field names used for it, so code reading either name sees
        // it.
        p.id = p.prodid;
        p.code = str(row, "prodcode", "prodCode", "code");
        p.prodcode = p.code;
        p.name = str(row, "prodname", "prodName", "name");
        p.prodname = p.name;
        p.spec = str(row, "spec");
        p.drawingno = str(row, "drawingno", "drowingno");
        p.drowingno = p.drawingno;
        p.addressname = str(row, "prodarea", "addressname");
        p.prodarea = p.addressname;
        p.fitcarname = str(row, "fitcarname", "fitcar");
        p.bname = str(row, "brandname", "bname");
        p.storename = str(row, "storename", "whname");
        p.qty = str(row, "qty", "fqty");
        p.featurecodes = str(row, "featurecodes");
        p.defaultimage = str(row, "defaultimage");
        p.retailprice = str(row, "retailprice", "price");
        // Any quantity that does not reach 1 prints one label. Example: "2.7" prints 2 and "0"
        // prints 1.
        int n = (int) StringUtil.parseDouble(p.qty);
        p.printNumber = n > 0 ? n : 1;
        // The whole row is kept, so fields not mapped above remain available.
        p.detailMaps.putAll(row);
        return p;
    }

    private void openPrintList(Activity activity, ArrayList<Produce> produces, int type) {
        Intent intent = new Intent(activity, WifiPrintsActivity.class);
        intent.putExtra(WifiPrintsActivity.DATA_KEY, (Serializable) produces);
        // ISPRODIN is true only for purchase receipts (type 1).
        intent.putExtra(WifiPrintsActivity.ISPRODIN, type == 1);
        intent.putExtra(WifiPrintsActivity.TYPE_PRINT, "TYPE_PROD");
        activity.startActivity(intent);
    }
}
