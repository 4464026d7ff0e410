/*
 * Lets the user pick a Bluetooth printer for one of two slots, or keep a list of Wi-Fi printers,
 * and persists the choice through SharedPreferences. onCreate reads the slot index (`type`) and
 * `printType` from the intent, loads the saved Wi-Fi list, binds GpPrintService, and then initView
 * shows either the Wi-Fi panel or the Bluetooth panel. In Bluetooth mode the saved printers and
 * discovered bonded devices fill `listTop`, unbonded ones fill `listBootm`, and tapping a row
 * writes a PortParameters into the shared static `mPortParam[type]` before asking BluetoothUtil to
 * connect through the bound GpService. `listTop` and `users` are parallel lists: every add or
 * clear on one is matched on the other.
 */
package com.synetec.handscannerupdate.market;

import static com.synetec.handscannerupdate.market.print.BillsAndWifiPrintConnUtils.mPortParam;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gprinter.aidl.GpService;
import com.gprinter.io.PortParameters;
import com.gprinter.service.GpPrintService;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwitchButton;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.adapt.WifiAdapter;
import com.synetec.handscannerupdate.market.print.BluetoothBean;
import com.synetec.handscannerupdate.market.print.BluetoothUtil;
import com.synetec.handscannerupdate.mymodle.WifiPrintModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class PrintDeviceActivity extends BaseActivity implements View.OnClickListener {
    /*--标题--*/
    RelativeLayout rl_back, rl_search;
    TextView title;
    /**
     * Bonded devices, shown in the top list; index i lines up with users.get(i), which holds that
     * row's checkbox visibility.
     */
    List<BluetoothBean> listTop = new ArrayList<BluetoothBean>();
    /**
     * Unbonded devices found during discovery; the bottom adapter reads this directly.
     */
    List<BluetoothBean> listBootm = new ArrayList<BluetoothBean>();
    MyAdapterTop mAdapterTop;
    MyAdapterBottm mAdapterBottm;
    /*--蓝牙类--*/
    BluetoothAdapter mBluetoothAdapter;
    ListView listViewTop, listViewBottm;
    private GpService mGpService = null;
    private PrinterServiceConnection conn = null;
    /**
     * One entry per listTop row; isCheck is passed straight to View.setVisibility, so 0
     * (View.VISIBLE) marks the row connected for this slot and 8 (View.GONE) hides the mark.
     */
    List<User> users = new ArrayList<>();
    BluetoothUtil mBluetoothUtil;
    /**
     * type indexes the two-element mPortParam array and the save slot in BluetoothUtil: slot 0
     * pairs with getBillsBluetoothDevice and slot 1 with getBarcodeBluetoothDevice. printType is
     * only copied into each discovered BluetoothBean.
     */
    int type, printType;//type小票wifi1 条码
    public static final int REQUEST_ENABLE_BT = 2;
    /**
     * Set once getDeviceList registers mFindBlueToothReceiver, so onDestroy unregisters only a
     * receiver that was actually registered.
     */
    private boolean isReceiver = false;
    public static final String TYPE_KEY = "TYPE_KEY";
    public static final String PRINT_TYPE_KEY = "PRINT_TYPE_KEY";
    SwitchButton switch01;
    LinearLayout lr_wifi, lr_bills;
    WifiAdapter wifiAdapter;

    TextView tv_bills, tv_wifi, tv_addWifi;

    ListView lv_wifi;
    SharedPreferencesHelper sp;
    /**
     * Replaced wholesale by initDatas when a saved list exists, which is why initView builds
     * WifiAdapter only after initDatas has run.
     */
    List<WifiPrintModle> wifis = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_printdevice);
        sp = new SharedPreferencesHelper(this);
        mBluetoothUtil = new BluetoothUtil(this);
        // Missing extras default to slot 0 and printType -1.
        type = getIntent().getIntExtra(TYPE_KEY, 0);
        printType = getIntent().getIntExtra(PRINT_TYPE_KEY, -1);
        initDatas();
        initView();
    }

    public void initDatas() {
        // An empty stored string keeps the empty list created at field initialisation; otherwise
        // the JSON array under WIFILIST is parsed back into WifiPrintModle objects.
        if (!"".equals(sp.getString("WIFILIST"))) {
            wifis.clear();
            wifis = new Gson().fromJson(sp.getString("WIFILIST"), new TypeToken<List<WifiPrintModle>>() {
            }.getType());
        }

    }

    public void initView() {
        // Binding starts first, but mGpService stays null until onServiceConnected runs, so a
        // connect attempt made before then passes a null service to BluetoothUtil.
        connection();
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        title = (TextView) findViewById(R.id.title);
        title.setText("打印机设置");

        tv_bills = (TextView) findViewById(R.id.tv_bills);
        tv_wifi = (TextView) findViewById(R.id.tv_wifi);

        switch01 = (SwitchButton) findViewById(R.id.switch01);
        switch01.setOnClickListener(this);

        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_search.setVisibility(View.VISIBLE);
        rl_search.setOnClickListener(this);
        ((ImageView) findViewById(R.id.img_search)).setImageResource(R.mipmap.flush);
        findViewById(R.id.img_search).setPadding(10, 10, 10, 10);
        listViewTop = (ListView) findViewById(R.id.listViewTop);

        listViewBottm = (ListView) findViewById(R.id.listViewBottm);
        mAdapterTop = new MyAdapterTop();
        mAdapterBottm = new MyAdapterBottm();
        listViewTop.setAdapter(mAdapterTop);
        listViewBottm.setAdapter(mAdapterBottm);
        rl_back.setOnClickListener(this);

        lr_bills = (LinearLayout) findViewById(R.id.lr_bills);
        lr_wifi = (LinearLayout) findViewById(R.id.lr_wifi);

        tv_addWifi = (TextView) findViewById(R.id.tv_addWifi);
        tv_addWifi.setOnClickListener(this);

        lv_wifi = (ListView) findViewById(R.id.lv_wifi);
        wifiAdapter = new WifiAdapter(this, wifis);
        lv_wifi.setAdapter(wifiAdapter);

        lv_wifi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: exactly the tapped entry gets isSelect true, and the whole
                // list is re-saved so the choice survives a restart.
                for (int i = 0; i < wifis.size(); i++) {
                    if (i == position) {
                        wifis.get(i).isSelect = true;
                    } else {
                        wifis.get(i).isSelect = false;
                    }

                }
                wifiAdapter.notifyDataSetChanged();
                String str = new Gson().toJson(wifis);
                sp.putString("WIFILIST", str);
            }
        });

        listViewBottm.setOnItemClickListener(mDeviceClickListener);
        listViewTop.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already in this slot, compared with surrounding
                // whitespace trimmed, does nothing.
                BluetoothBean device = listTop.get(position);
                if (mPortParam == null) {
                    mPortParam = new PortParameters[2];
                }
                if (mPortParam[type] != null && (mPortParam[type].getBluetoothAddr().trim().equals(device.address.trim()))) {
                    return;
                }
                // Discovery is stopped before connecting, since scanning and connecting compete
                // for the same radio.
                mBluetoothAdapter.cancelDiscovery();

                BluetoothBean billsPrint = mBluetoothUtil.getBillsBluetoothDevice();
                BluetoothBean barCodePrint = mBluetoothUtil.getBarcodeBluetoothDevice();
                // Slot 1 branch; the other branch mirrors it with the slot and bills/barcode roles
                // swapped.
                if (type == 1) {

                    if (mPortParam[1] == null || !mPortParam[1].getBluetoothAddr().equals(device.address)) {
                        mPortParam[type] = new PortParameters();
                        mPortParam[type].setPortType(4);
                        mPortParam[type].setBluetoothAddr(device.address);

                        // Special case where the tapped device is the one already open as slot 0:
                        // the slot-1 printer's port is closed, and the device takes over slot 0's
                        // printId and is saved as slot 1, so both slots share one open port rather
                        // than opening a second connection.
                        if (mPortParam[0] != null && (mPortParam[0].getBluetoothAddr().equals(billsPrint.address)) && billsPrint.address.equals(device.address)) {
                            try {
                                if (barCodePrint != null) {
                                    mGpService.closePort(barCodePrint.printId);
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            // Reusing the other slot's printId is what lets two slots point at one
                            // physical connection.
                            device.printId = billsPrint.printId;

                            mBluetoothUtil.saveBluetoothDevice(device, 1);
                        } else {
                            // Normal path: open a new connection with the bean's own printId; flag
                            // 0 tells connectOrDisConnectToDevice to read the row from listTop.
                            connectOrDisConnectToDevice(device.printId, position, 0);
                        }
                    }
                } else {

                    if (mPortParam[0] == null || !mPortParam[0].getBluetoothAddr().equals(device.address)) {
                        mPortParam[type] = new PortParameters();
                        mPortParam[type].setPortType(4);
                        mPortParam[type].setBluetoothAddr(device.address);

                        // Same sharing rule for slot 0 when the device is already connected as
                        // slot 1.
                        if (mPortParam[1] != null && (mPortParam[1].getBluetoothAddr().equals(barCodePrint.address)) && barCodePrint.address.equals(device.address)) {
                            try {

                                if (billsPrint != null) {
                                    mGpService.closePort(billsPrint.printId);
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            device.printId = barCodePrint.printId;
                            mBluetoothUtil.saveBluetoothDevice(device, 0);
                        } else {
                            connectOrDisConnectToDevice(device.printId, position, 0);
                        }
                    }
                }
                // Refreshes the check marks so only the row whose address matches mPortParam[type]
                // is visible. The adapter is not notified here; the marks redraw on the next
                // notify.
                for (int i = 0; i < users.size(); i++) {
                    if (mPortParam[type] != null && (mPortParam[type].getBluetoothAddr().equals(listTop.get(i).address))) {
                        users.get(i).isCheck = 0;
                    } else {
                        users.get(i).isCheck = 8;
                    }
                }
            }
        });

        // The mode stored by the back handlers decides which panel opens; Bluetooth is initialised
        // only in Bluetooth mode, so mBluetoothAdapter stays null while the Wi-Fi panel is shown.
        if (StringUtil.isSame(sp.getString("ISWIFIORBILLS"), "WIFI")) {
            rl_search.setVisibility(View.GONE);
            switch01.setChecked(true);
            tv_bills.setTextColor(getResources().getColor(R.color.color_black));
            tv_wifi.setTextColor(getResources().getColor(R.color.color_danRed));
            lr_bills.setVisibility(View.GONE);
            lr_wifi.setVisibility(View.VISIBLE);
        } else {
            rl_search.setVisibility(View.VISIBLE);
            switch01.setChecked(false);
            tv_bills.setTextColor(getResources().getColor(R.color.color_danRed));
            tv_wifi.setTextColor(getResources().getColor(R.color.color_black));
            lr_bills.setVisibility(View.VISIBLE);
            lr_wifi.setVisibility(View.GONE);
            // getDefaultAdapter returns null on hardware without Bluetooth, which BlueIsOpen
            // reports with a toast.
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            BlueIsOpen();

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // The switch state is persisted as WIFI or BILLS on exit, and initView reads it
                // the next time the screen opens.
                if (!switch01.isChecked()) {
                    sp.putString("ISWIFIORBILLS", "BILLS");
                } else {
                    sp.putString("ISWIFIORBILLS", "WIFI");
                }
                this.finish();
                break;
            case R.id.rl_search:
                // Refresh clears all three parallel lists together before a new scan, keeping
                // users aligned with listTop.
                listTop.clear();
                listBootm.clear();
                users.clear();
                mAdapterTop.notifyDataSetChanged();
                mAdapterBottm.notifyDataSetChanged();
                BlueIsOpen();
                break;
            case R.id.switch01:
                // The click handler toggles the switch itself and swaps which panel, title colour
                // and search button are visible.
                if (!switch01.isChecked()) {

                    switch01.setChecked(true);
                    rl_search.setVisibility(View.GONE);
                    tv_bills.setTextColor(getResources().getColor(R.color.color_black));
                    tv_wifi.setTextColor(getResources().getColor(R.color.color_danRed));
                    lr_bills.setVisibility(View.GONE);
                    lr_wifi.setVisibility(View.VISIBLE);
                } else {

                    switch01.setChecked(false);
                    rl_search.setVisibility(View.VISIBLE);
                    tv_bills.setTextColor(getResources().getColor(R.color.color_danRed));
                    tv_wifi.setTextColor(getResources().getColor(R.color.color_black));
                    lr_bills.setVisibility(View.VISIBLE);
                    lr_wifi.setVisibility(View.GONE);
                    // Bluetooth is set up lazily the first time the user switches to the Bluetooth
                    // panel after opening in Wi-Fi mode.
                    if (mBluetoothAdapter == null) {
                        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        BlueIsOpen();
                    }


                }
                break;
            case R.id.tv_addWifi:
                showAddWifiDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The mode is saved after super.onBackPressed has already begun finishing the activity;
        // the extra finish call has no further effect.
        super.onBackPressed();
        if (!switch01.isChecked()) {
            sp.putString("ISWIFIORBILLS", "BILLS");
        } else {
            sp.putString("ISWIFIORBILLS", "WIFI");
        }
        this.finish();
    }

    private void connection() {
        conn = new PrinterServiceConnection();
        Intent intent = new Intent(this, GpPrintService.class);
        // BIND_AUTO_CREATE starts GpPrintService if it is not running; the binding is released in
        // onDestroy.
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * 连接/断开连接请求
     */
    void connectOrDisConnectToDevice(int id, int position, int flag) {

        // Expects mPortParam[type] to be filled by the caller. Nothing changes unless
        // BluetoothUtil reports a successful connect.
        if (mBluetoothUtil.connectBluetoothDevice(mGpService, id, mPortParam[type])) {

            // flag selects the source list: 0 means position indexes listTop, 1 means it indexes
            // listBootm.
            mBluetoothUtil.saveBluetoothDevice(flag == 0 ? listTop.get(position) : listBootm.get(position), type);
            if (mPortParam == null) {
                mPortParam = new PortParameters[2];
            }

            // Marks the row matching the new address; if none matches, for example a device picked
            // from the bottom list, the bean is appended to listTop with a visible User so it
            // shows as connected.
            boolean isExist = false;
            for (int i = 0; i < users.size(); i++) {

                if (mPortParam[type] != null && (mPortParam[type].getBluetoothAddr().equals(listTop.get(i).address))) {
                    users.get(i).isCheck = 0;
                    isExist = true;
                } else {
                    users.get(i).isCheck = 8;
                }
            }
            if (!isExist) {
                if (flag == 0) {
                    listTop.add(listTop.get(position));
                } else {
                    listTop.add(listBootm.get(position));
                }
                User user = new User(0);
                users.add(user);
            }
            mAdapterTop.notifyDataSetChanged();
            mAdapterBottm.notifyDataSetChanged();
        }
    }

    /*--------------------------蓝牙-------------------------------------------*/
    public void BlueIsOpen() {
        // 添加步骤：判断设备是否支持蓝牙功能
        if (mBluetoothAdapter == null) {
            // Shown when getDefaultAdapter returned null.
            ToastUtil.showToast(this, "不支持蓝牙的设备");
        } else {// 支持蓝牙时
            if (!mBluetoothAdapter.isEnabled()) {// 蓝牙没有被打开的时候
                // 弹出对话框提示用户是后打开
                SweetAlertDialog sDialog = new SweetAlertDialog(PrintDeviceActivity.this, SweetAlertDialog.WARNING_TYPE);
                // The button wired through setCancelClickListener carries the "确定" label and
                // requests enabling Bluetooth, while the confirm-side button labelled "取消" only
                // dismisses.
                sDialog.setTitleText("蓝牙未开启，确定开启蓝牙进行配对吗？").setCancelText("确定")
                        .setConfirmText("取消")
                        .showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        getBluetoothDevice();
                        sweetAlertDialog.dismiss();
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                }).show();

            } else {// 蓝牙开放了以后，获取已有配对的蓝牙设备列表
                // Saved printers are loaded first because getConnectedBluetooth clears all lists;
                // discovery results are appended afterwards.
                getConnectedBluetooth();// 获取到之前蓝牙记录的设备
                getDeviceList();// 获取周围蓝牙设备
            }
        }
    }

    /**
     * 弹出对话框提示用户是后打开手机端蓝牙功能
     */
    public void getBluetoothDevice() {
        // The outcome arrives in onActivityResult under REQUEST_ENABLE_BT.
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(intent, REQUEST_ENABLE_BT);
    }

    /**
     * 获取已配对发现周围的蓝牙设备
     */
    protected void getDeviceList() {

        // One receiver handles three actions: device found, discovery finished, and the connection
        // status broadcast sent with action.connect.status.
        isReceiver = true;
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        this.registerReceiver(mFindBlueToothReceiver, filter);

        filter = new IntentFilter(mBluetoothAdapter.ACTION_DISCOVERY_FINISHED); //为BluetoothAdapter指定特定的Action，这个Action可以用来在广播当中表示搜索结束
        this.registerReceiver(mFindBlueToothReceiver, filter);

        filter = new IntentFilter("action.connect.status");
        this.registerReceiver(mFindBlueToothReceiver, filter);

        // Any scan already running is cancelled so startDiscovery begins a fresh one.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        mBluetoothAdapter.startDiscovery();
    }

    /**
     * 点击未配对的设备后连接该设备
     */
    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View arg1, int position,
                                long id) {

            // Bottom-list rows are unbonded devices; selecting one builds a port with port type 4
            // for this slot and connects with flag 1.
            mBluetoothAdapter.cancelDiscovery();
            BluetoothBean device = listBootm.get(position);
            if (mPortParam == null) {
                mPortParam = new PortParameters[2];
            }
            // A second tap on the device already held by this slot is ignored.
            if (mPortParam[type] != null && (mPortParam[type].getBluetoothAddr().trim().equals(device.address.trim()))) {
                return;
            }
            mPortParam[type] = new PortParameters();
            mPortParam[type].setPortType(4);
            mPortParam[type].setBluetoothAddr(device.address);
            connectOrDisConnectToDevice(device.printId, position, 1);

        }
    };

    private final BroadcastReceiver mFindBlueToothReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {

                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only audio/video, imaging and uncategorized major device classes are listed;
                // every other class is dropped.
                if (device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.AUDIO_VIDEO
                        || device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING
                        || device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.UNCATEGORIZED) {
                    // Bonded devices go to the top list and unbonded ones to the bottom list.
                    // Duplicate addresses return early, because discovery can report the same
                    // device more than once.
                    if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        for (int i = 0; i < listTop.size(); i++) {
                            if (listTop.get(i).address.equals(device.getAddress())) {
                                return;
                            }
                        }
                        // A new bonded row starts hidden (8) and is then checked against the
                        // current slot address.
                        listTop.add(new BluetoothBean(device.getName(), device.getAddress(), device.getBluetoothClass().getMajorDeviceClass(), printType));
                        User user = new User(8);
                        users.add(user);
                        if (mPortParam == null) {
                            mPortParam = new PortParameters[2];
                        }
                        for (int i = 0; i < listTop.size(); i++) {

                            // Turns the mark on for any row whose address equals the slot's
                            // trimmed address.
                            if (mPortParam[type] != null && (mPortParam[type].getBluetoothAddr().trim().equals(listTop.get(i).address))) {
                                users.get(i).isCheck = 0;
                            }
                        }
                        mAdapterTop.notifyDataSetChanged();
                    } else {
                        for (int i = 0; i < listBootm.size(); i++) {
                            if (listBootm.get(i).address.equals(device.getAddress())) {
                                return;
                            }
                        }
                        listBootm.add(new BluetoothBean(device.getName(), device.getAddress(), device.getBluetoothClass().getMajorDeviceClass(), printType));
                        mAdapterBottm.notifyDataSetChanged();

                    }
                } else {
                    return;
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

            } else if ("action.connect.status".equals(intent.getAction())) {

                // Status 2 shows the loading dialog and 5 dismisses it; 0 dismisses it, shows a
                // toast and clears this slot so the same device can be tapped again. Other values
                // are ignored.
                int status = intent.getIntExtra("connect.status", 0);
                if (status == 5) {
                    dismissLoadDialog();
                } else if (status == 2) {
                    showLoadDialog("连接打印机中...");
                } else if (status == 0) {
                    dismissLoadDialog();
                    ToastUtil.showToast(PrintDeviceActivity.this, "未连接到打印机,请选中其他打印机！");
                    // Because the slot is cleared on status 0, the early-return checks no longer
                    // match this device.
                    mPortParam[type] = null;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both releases happen once: conn is set in connection, and the receiver only after
        // getDeviceList.
        if (conn != null) {
            unbindService(conn);
        }
        if (isReceiver) {
            isReceiver = false;
            unregisterReceiver(mFindBlueToothReceiver);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                // Same loading sequence as when Bluetooth was already on.
                if (resultCode == RESULT_OK) {
                    getConnectedBluetooth();// 获取到之前蓝牙记录的设备
                    getDeviceList();// 获取周围蓝牙设备

                } else {// 未打开蓝牙
                    ToastUtil.showToast(this, "蓝牙没有开启成功！");
                }
                break;

            default:
                break;
        }

    }

    /**
     * 获取自动绑定的蓝牙设备
     */
    private void getConnectedBluetooth() {
        // Rebuilds the top list from the printers saved for the two slots, emptying all three
        // lists so indexes stay aligned.
        listTop.clear();
        listBootm.clear();
        users.clear();

        BluetoothBean billsPrint = mBluetoothUtil.getBillsBluetoothDevice();
        if (billsPrint != null) {
            listTop.add(billsPrint);
            User user = new User(0);
            // The saved bills printer is marked only when this screen edits slot 0.
            if (type != 0) {
                user.isCheck = 8;
            }
            users.add(user);
        }

        BluetoothBean barCodePrint = mBluetoothUtil.getBarcodeBluetoothDevice();
        if (barCodePrint != null) {
            // When the barcode printer has the same address as the bills printer, it is not added
            // twice; the existing row is marked if this screen edits slot 1.
            if (listTop.size() > 0 && (listTop.get(listTop.size() - 1).address.equals(barCodePrint.address))) {
                if (type == 1) {
                    users.get(listTop.size() - 1).isCheck = 0;
                }
            } else {
                listTop.add(barCodePrint);
                User user = new User(0);
                // The saved barcode printer is marked only when this screen edits slot 1.
                if (type != 1) {
                    user.isCheck = 8;
                }
                users.add(user);

            }
        }
        mAdapterTop.notifyDataSetChanged();
    }

    /**
     * Holds the visibility value for one listTop row's checkbox.
     */
    class User {
        int isCheck;

        public User(int isCheck) {
            this.isCheck = isCheck;
        }
    }

    /**
     * 已配对的Listview的适配器
     */
    class MyAdapterTop extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count comes from listTop, so users must have at least as many entries or getView
            // throws.
            return listTop == null ? 0 : listTop.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderTop holder = null;
            if (convertView == null) {
                holder = new ViewHolderTop();

                convertView = LayoutInflater.from(PrintDeviceActivity.this).inflate(R.layout.item_u_printdevicetop, null);
                holder.image_title = (ImageView) convertView.findViewById(R.id.image_title);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.ck = (CheckBox) convertView.findViewById(R.id.ck);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolderTop) convertView.getTag();
            }
            holder.tv_name.setText(listTop.get(position).name + "\n" + listTop.get(position).address);
            // isCheck is used directly as a visibility constant.
            holder.ck.setVisibility(users.get(position).isCheck);
            return convertView;
        }

    }

    class MyAdapterBottm extends BaseAdapter {

        @Override
        public int getCount() {
            // Unbonded rows reuse the top item layout, but their checkbox visibility is never set,
            // so it stays as inflated.
            return listBootm.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderBottm holder = null;

            if (convertView == null) {
                holder = new ViewHolderBottm();

                convertView = LayoutInflater.from(PrintDeviceActivity.this).inflate(R.layout.item_u_printdevicetop, null);
                holder.image_title = (ImageView) convertView.findViewById(R.id.image_title);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.ck = (CheckBox) convertView.findViewById(R.id.ck);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderBottm) convertView.getTag();
            }
            holder.tv_name.setText(listBootm.get(position).name + "\n" + listBootm.get(position).address);
            return convertView;
        }

    }

    class ViewHolderTop {
        TextView tv_name;
        CheckBox ck;
        ImageView image_title;
    }

    class ViewHolderBottm {
        TextView tv_name;
        CheckBox ck;
        ImageView image_title;
    }

    class PrinterServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mGpService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Converts the binder into the AIDL proxy that BluetoothUtil and closePort calls use.
            mGpService = GpService.Stub.asInterface(service);
        }
    }

    //region wifi添加
    public void showAddWifiDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_add_wifi, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // The dialog is not shown while the activity is finishing; without this check the show
        // call could fail.
        if (!dialog.isShowing() && !this.isFinishing()) {
            dialog.show();
        }
        lisnerItemWifi(view, dialog);
        // 获取Dialog的window窗口
        Window window = dialog.getWindow();
        // 获取窗口的宽高
        WindowManager manager = getWindowManager();
        Display d = manager.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog takes 90% of the display width, e.g. a 1080-pixel-wide display gives 972.
        lp.width = (int) (d.getWidth() * 0.9);// 设置dialog宽度
        window.setAttributes(lp);
    }

    public void lisnerItemWifi(View view, final Dialog dialog) {
        final EditText et_name = (EditText) view.findViewById(R.id.et_name);
        final EditText et_ip = (EditText) view.findViewById(R.id.et_ip);
        final EditText et_port = (EditText) view.findViewById(R.id.et_port);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name, IP and port must all be non-empty; the first empty field shows its toast
                // and stops the add.
                if (StringUtil.isEmpty(et_name.getText().toString())) {
                    ToastUtil.showToast("打印机名字不能为空哦");
                    return;
                }
                if (StringUtil.isEmpty(et_ip.getText().toString())) {
                    ToastUtil.showToast("打印机ip不能为空哦");
                    return;
                }
                if (StringUtil.isEmpty(et_port.getText().toString())) {
                    ToastUtil.showToast("打印机端口不能为空哦");
                    return;
                }

                // IP addresses must be unique in the list; a repeated IP is rejected even when the
                // port differs.
                for (int i = 0; i < wifis.size(); i++) {
                    if (StringUtil.isSame(wifis.get(i).ip, et_ip.getText().toString())) {
                        ToastUtil.showToast("列表已经存在此ip地址了哦");
                        return;
                    }
                }

                // A new entry starts with its default isSelect state; selection only changes on a
                // list tap.
                WifiPrintModle wifiPrintModle = new WifiPrintModle();
                wifiPrintModle.name = StringUtil.parseEmpty(et_name.getText().toString());
                wifiPrintModle.ip = StringUtil.parseEmpty(et_ip.getText().toString());
                wifiPrintModle.port = StringUtil.parseEmpty(et_port.getText().toString());
                wifis.add(wifiPrintModle);
                wifiAdapter.notifyDataSetChanged();
                dialog.dismiss();

                // The full list is re-serialised on every add, and initDatas reads it back under
                // WIFILIST.
                String str = new Gson().toJson(wifis);
                sp.putString("WIFILIST", str);

            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    //endregion
}
