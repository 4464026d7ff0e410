package com.synetec.handscannerupdate.market.print;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Base64;
import android.widget.Toast;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;
import com.gprinter.command.GpUtils;
import com.gprinter.command.LabelCommand;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.prints.PrinterBean;
import com.synetec.handscannerupdate.basis.prints.WifiPrinterUtil;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;

import java.util.Vector;

public class BluetoothPrintStyleUtil {
    private Context mContext;
    private Handler handler = new Handler();

    /**
     * Builds one shipping label as a TSC command, Base64-encodes it and sends it through the
     * GpService to printer id. It runs on the calling thread and reports a non-success result as a
     * toast.
     */
    public void sendLabel_10_7_HLJJ(int allNums, int id, GpService mGpService, PrintInfoModle info, int width, int height, int report, boolean isFirst) {

        this.isFirst = isFirst;
        info.time = MyTimeUtils.getTime1();

        LabelCommand tsc = new LabelCommand();
        // The size is passed as width and height times 10, so callers give the label dimensions in
        // units ten times larger than what addSize receives.
        tsc.addSize(width * 10, height * 10);
        tsc.addGap(1);
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(10, 0);
        // HOME is sent only on the first label of a batch, and the flag is cleared right after, so
        // later labels on this instance skip it until a caller passes true again.
        if (isFirst) {
            tsc.addHome();
            this.isFirst = false;
        }
        tsc.addCls();
        String jiGouName = info.chainname;
        // Box and bar extents come from the label size at 80 dots per size unit minus a 10-dot
        // margin; for example, a width of 10 gives 790 and a height of 7 gives 550.
        int bottom = 80 * width - 10;
        int right = 80 * height - 10;
        String receiver = info.receiver;
        String logisticsName = info.wuLiuName;
        String tel = "电话：" + info.receivemobile;
        String payMethodName = "付款方式：" + info.mpaymentname;
        String behalfamt = info.behalfamt;
        String shouHuoDiZhi = "收货地址：" + info.adress;
        String remark = "备注：" + info.docRemarks;
        String bianHao = "合计件数：第" + info.xiangHao + "箱，共" + allNums + "箱";
        String customername = StringUtil.isEmpty(info.customername) ? "" : info.customername;
        // The bill company prefers keName and falls back to customername, which becomes an empty
        // string when it is absent.
        String billCompany = StringUtil.isEmpty(info.keName) ? customername : info.keName;
        // The receiver and logistics names are cut to six characters so they fit in the cell
        // beside their captions. A null field throws here, before anything is sent.
        if (receiver.length() > 6) {
            receiver = receiver.substring(0, 6);
        }
        if (logisticsName.length() > 6) {
            logisticsName = logisticsName.substring(0, 6);
        }
        // The row rules (106, 146, 186, 266) and text baselines (8 dots below each rule) are fixed
        // dot positions. Only the outer box follows the width and height arguments, so smaller
        // labels may clip the fixed rows.
        tsc.addBox(0, 10, bottom, right, 1);
        tsc.addBox(0, 66, bottom, 306, 1);
        tsc.addText(8, 74, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "收货单位:");
        tsc.addText(112, 74, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, billCompany);

        tsc.addBar(0, 106, bottom, 1);
        tsc.addText(8, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "收货人:");
        tsc.addText(88, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, receiver);

        tsc.addBar(0, 146, bottom, 1);
        tsc.addText(8, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "物流公司:");
        tsc.addText(112, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, logisticsName);
        tsc.addBar(0, 186, bottom, 1);
        // A vertical divider spans the receiver and logistics rows (106 to 186), and the phone and
        // payment fields are placed to its right at x 408.
        tsc.addBar(400, 106, 1, 80);
        tsc.addText(408, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, tel);
        tsc.addText(408, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, payMethodName);
        tsc.addText(672, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, behalfamt);

        tsc.addText(8, 194, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, shouHuoDiZhi);
        tsc.addText(8, 234, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, remark);

        tsc.addBar(0, 266, bottom, 1);
        tsc.addText(8, 274, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, bianHao);
        // The QR code carries the document number at y 354, below the piece-count row.
        tsc.addQRCode(336, 314 + 40, LabelCommand.EEC.LEVEL_L, 6, LabelCommand.ROTATION.ROTATION_0, info.docno);
        // In this path the print and cash-drawer commands are embedded in the command stream,
        // whereas the network path prints through printlabel after sending.
        tsc.addPrint(1, 1);
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        Vector<Byte> datas = tsc.getCommand();
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        String sss = Base64.encodeToString(bytes, Base64.DEFAULT);
        int rs;
        try {
            // Any remote failure is swallowed here, so the caller gets no signal that the label
            // was not queued.
            rs = mGpService.sendLabelCommand(id, sss);
            // The returned int is used directly as an ordinal into ERROR_CODE, so a code outside
            // that enum's range throws ArrayIndexOutOfBoundsException instead of showing a toast.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    boolean isFirst;

    /**
     * Network variant: it opens a socket to printerBean.ip and port on a background thread, builds
     * the same layout, then sends, prints and closes the port. The isFirst flag is shared with the
     * other overload through the instance field.
     */
    public void sendLabel_10_7_HLJJ(final int allNums, final PrinterBean printerBean, final PrintInfoModle info, final int width, final int height, final int report, boolean isFirst) {
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A non-numeric port is rejected before Integer.valueOf so it cannot throw, though
                // this toast is raised from the worker thread rather than posted to the handler.
                if (!StringUtil.isMatches(printerBean.port)) {
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                    return;
                }
                if (!printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
                    // Connection-failure feedback is posted to the handler so the toast shows on
                    // the thread that created this utility.
                    handler.post(new Runnable() {
                        public void run() {
                            ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                } else {
                    info.time = MyTimeUtils.getTime1();
                    LabelCommand tsc = new LabelCommand();
                    tsc.addSize(width * 10, height * 10);
                    tsc.addGap(1);
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
                    tsc.addReference(10, 0);
                    if (BluetoothPrintStyleUtil.this.isFirst) {
                        tsc.addHome();
                        BluetoothPrintStyleUtil.this.isFirst = false;
                    }
                    tsc.addCls();
                    String jiGouName = info.chainname;
                    int bottom = 80 * width - 10;
                    int right = 80 * height - 10;
                    String receiver = info.receiver;
                    String logisticsName = info.wuLiuName;
                    String tel = "电话：" + info.receivemobile;
                    String payMethodName = "付款方式：" + info.mpaymentname;
                    String behalfamt = info.behalfamt;
                    String shouHuoDiZhi = "收货地址：" + info.adress;
                    String remark = "备注：" + info.docRemarks;
                    String bianHao = "合计件数：第" + info.xiangHao + "箱，共" + allNums + "箱";
                    String customername = StringUtil.isEmpty(info.customername) ? "" : info.customername;
                    String billCompany = StringUtil.isEmpty(info.keName) ? customername : info.keName;
                    if (receiver.length() > 6) {
                        receiver = receiver.substring(0, 6);
                    }
                    if (logisticsName.length() > 6) {
                        logisticsName = logisticsName.substring(0, 6);
                    }
                    tsc.addBox(0, 10, bottom, right, 1);
                    tsc.addBox(0, 66, bottom, 306, 1);
                    tsc.addText(8, 74, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "收货单位:");
                    tsc.addText(112, 74, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, billCompany);
                    tsc.addBar(0, 106, bottom, 1);
                    tsc.addText(8, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "收货人:");
                    tsc.addText(88, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, receiver);
                    tsc.addBar(0, 146, bottom, 1);
                    tsc.addText(8, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "物流公司:");
                    tsc.addText(112, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, logisticsName);
                    tsc.addBar(0, 186, bottom, 1);
                    tsc.addBar(400, 106, 1, 80);
                    tsc.addText(408, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, tel);
                    tsc.addText(408, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, payMethodName);
                    tsc.addText(672, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, behalfamt);

                    tsc.addText(8, 194, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, shouHuoDiZhi);
                    tsc.addText(8, 234, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, remark);
                    tsc.addBar(0, 266, bottom, 1);
                    tsc.addText(8, 274, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, bianHao);
                    tsc.addQRCode(336, 314 + 40, LabelCommand.EEC.LEVEL_L, 6, LabelCommand.ROTATION.ROTATION_0, info.docno);
                    Vector<Byte> datas = tsc.getCommand();
                    byte[] bytes = GpUtils.ByteTo_byte(datas);
                    // The port is closed only after the label bytes and the print command have
                    // been sent; closing it earlier would drop the job. If an exception is thrown
                    // before this point, the port stays open.
                    printerUtils.sendcommand(bytes);
                    printerUtils.printlabel(1, 1);
                    printerUtils.closeport();
                }
            }
        }).start();
    }
}
