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
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.prints.PrinterBean;
import com.synetec.handscannerupdate.basis.prints.WifiPrinterUtil;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;

import java.util.Vector;

/**
 * Builds and sends label print jobs for several label sizes, either over a network printer
 * connection or through the GpService print service.
 */
public class BluetoothPrintStyleUtil {
    boolean isFirst;
    private Handler handler = new Handler();

    private Context mContext;

    /**
     * Builds a 10 x 8 label and sends it to a network printer on a background thread. _width and
     * _height are scaled by 10 for the label size and by 80 for layout coordinates, so _width 10
     * and _height 8 give a 100 x 80 size and a 790 x 630 layout area.
     */
    public void sendLabel_10_8_RZ_CC(final int allNums,
                                     final PrinterBean printerBean,
                                     final PrintInfoModle printInfoModle,
                                     final int _width, final int _height, int labelSize, boolean isFirst) {
        // The flag is stored on the instance because the worker thread reads and clears it later.
        // Whichever label runs first sends the home command, and every label after it skips that
        // command.
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // The port must pass StringUtil.isMatches before Integer.valueOf parses it.
                // Otherwise the port is never parsed and no connection is tried.
                if (StringUtil.isMatches(printerBean.port)) {
                    // 1.判断是否能够连接上打印机
                    if (printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
                        // This overwrites the time on the caller's model as a side effect. It
                        // happens only when the connection opens.
                        printInfoModle.time = MyTimeUtils.getTime1();
                        // 2.发送指令

                        LabelCommand tsc = new LabelCommand();
                        tsc.addSize(_width * 10, _height * 10);
                        tsc.addGap(1);
                        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
                        tsc.addReference(10,0);
                        // The home command is sent at most once. Clearing the flag here means
                        // later calls skip it unless a caller passes true again.
                        if (BluetoothPrintStyleUtil.this.isFirst) {
                            tsc.addHome();
                            BluetoothPrintStyleUtil.this.isFirst = false;
                        }
                        // The clear command must come after the setup commands and before any
                        // drawing. Otherwise leftover image content could print on this label.
                        tsc.addCls();
                        // 打印
                        String qpyNmae = printInfoModle.chainname;
                        int _w = 10;//排版宽边距
                        int _h = 10;
                        // This is the layout width minus the margin. For _width 10 it is 10 * 80 -
                        // 10 = 790, and for _height 8 the height below is 630.
                        int pw = _width * 80 - _w;//P区宽
                        int ph = _height * 80 - _h;
                        String docNo = "箱号：" + printInfoModle.docno;
                        String xiangHao = "代收：" + printInfoModle.behalfamt;
                        String tel = printInfoModle.tel;
                        String allXiangShu = "共" + allNums + "箱";
                        String wuliuType = printInfoModle.wuLiuName;
                        String wLphone = "物流电话：" + printInfoModle.wuLiuPhone;

                        String name = "打包员：" + AppContext.getInstance().getUserBean().username;
                        String cusName = "";
                        // If keName is present it replaces customername, because it is checked
                        // second. If both are empty, the name prints as an empty string.
                        if (!StringUtil.isEmpty(printInfoModle.customername)) {
                            cusName = printInfoModle.customername;

                        }
                        if (!StringUtil.isEmpty(printInfoModle.keName)) {
                            cusName = printInfoModle.keName;
                        }
                        // With pw 790, the x position is (790 - 10 - 384) / 2 - 160 = 38.
                        tsc.addText((pw - _w - 384) / 2 - 160, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_2, "（示例部）示例商行");
                        tsc.addText(_w + 22, 106, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, "长城 尼桑 五十铃 上汽大通 中兴");
                        tsc.addText(0, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, "江淮帅铃 萨普拓路者 曙光 皮卡SUV");
                        //打印整体框
                        tsc.addBox(_w, 202, pw - _w, ph - 112, 1);
                        // This vertical bar runs from the top of the box to its bottom edge at ph
                        // - 112. With ph 630 that is 518, so the bar height is 518 - 202 = 316.
                        tsc.addBar(66, 202, 1, ph - 112 - 202);
                        tsc.addText(_w + 64, 214, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, cusName);
                        tsc.addBar(66, 266, pw - _w * 2 - 56, 1);
                        // With pw 790 this vertical line sits at x = 790 - 10 - 32 - 368 = 380.
                        // The right-hand texts start 8 to the right of it.
                        tsc.addBar(pw - _w - 32 - 368, 266, 1, 128);//竖线2
                        tsc.addText(pw - _w - 32 - 368 + 8, 278, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, xiangHao);
                        tsc.addText(pw - _w - 32 - 368 + 8, 342, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, allXiangShu);
                        tsc.addText(_w + 64, 278, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, docNo);
                        tsc.addBar(66, 330, pw - _w * 2 - 56, 1);
                        tsc.addText(_w + 64, 342, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, tel);
                        tsc.addText(_w + 16, 210, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "接");
                        tsc.addText(_w + 16, 274, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "货");
                        tsc.addText(_w + 16, 338, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "人");
                        tsc.addBar(_w, 394, pw - _w * 2, 1);

                        tsc.addText(_w + 16, 402, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "要");
                        tsc.addText(_w + 16, 466, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "求");
                        tsc.addText(_w + 64, 406, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, wuliuType);
                        tsc.addBar(66, 458, pw - _w * 2 - 56, 1);
                        tsc.addText(_w + 64, 470, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "示例公司电话：0000-0000001  0000002  0000003  0000004");
                        tsc.addBar(pw - _w - 32 - 368, 394, 1, 64);//竖线2
                        tsc.addText(pw - _w - 32 - 368 + 8, 406, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, wLphone);
                        tsc.add1DBarcode(_w + 24, 530, LabelCommand.BARCODETYPE.CODE128, 48, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, 2, 4, printInfoModle.docno);
                        tsc.addText(pw - 312, 526, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, name);
                        tsc.addText(194, 582, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "注意：提货时请当场验货，谢谢合作！");
                        // The command is only built here. Printing starts when printlabel is
                        // called after sendcommand, and the port is closed after both.
                        byte[] content = GpUtils.ByteTo_byte(tsc.getCommand());
                        printerUtils.sendcommand(content);
                        printerUtils.printlabel(1, 1);
                        printerUtils.closeport();
                    } else {
                        // The handler was created on the thread that built this object. Its toast
                        // is therefore shown on that thread, not on the worker thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                            }
                        });
                    }
                } else {
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                }
            }
        });
        thread.start();
    }



    /**
     * Builds a 9 x 5 label and sends it through GpService on the calling thread. The print and
     * cash drawer commands are part of this command buffer, not separate calls.
     */
    public void sendLabel_9_5(int allNums, int printerId,
                                GpService mGpService,
                                PrintInfoModle printInfoModle,
                                int _width, int _height, int labelSize, boolean isFirst) {
        this.isFirst = isFirst;
        printInfoModle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(_width * 10, _height * 10);
        tsc.addGap(1);
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(10, 0);
        if (this.isFirst) {
            tsc.addHome();
            this.isFirst = false;
        }
        tsc.addCls();
        // 打印
        String qpyNmae = printInfoModle.chainname;
        int _w = 10;//排版宽边距
        int _h = 10;
        // For _width 9 the layout width is 9 * 80 - 10 = 710. For _height 5 the height is 5 * 80 -
        // 10 = 390.
        int pw = _width * 80 - _w;//P区宽
        int ph = _height * 80 - _h;
        String qrCode = printInfoModle.docno;
        String qrCotent = "https://r.labels.example?a=xb&c=" + qrCode;
        String telPhone = printInfoModle.wuLiuName + "   " + printInfoModle.wuLiuPhone;
        String address = printInfoModle.arrivalplace;
        // The box count prints exactly as given. allNums is not checked against xiangHao.
        String xiangHao = "第" + printInfoModle.xiangHao + "箱/共" + allNums + "箱";
        String ruzhuPy = "";
        if (!StringUtil.isEmpty(printInfoModle.pycode)) {
            ruzhuPy = printInfoModle.pycode;
        }
        tsc.addBox(0, 10, pw, ph, 1);
        tsc.addText(_w + 14, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, ruzhuPy);
        int widthx = 4;//二维码大小
        // The code right-aligns the QR code using 30 modules per cell size. With pw 710 and widthx
        // 4, its x is 710 - 120 - 10 = 580.
        tsc.addQRCode(pw - 30 * widthx - 10, 34, LabelCommand.EEC.LEVEL_L, widthx, LabelCommand.ROTATION.ROTATION_0, qrCotent);
        tsc.addText(_w + 14, 162, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, telPhone);
        tsc.addText(_w + 14, 242, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, address);
        // This leaves room for 15 characters, 24 wide each, at the right edge. With pw 710 the
        // text starts at x = 350.
        tsc.addText(pw - 15 * 24, 338, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, xiangHao);
        // 打印标签
        tsc.addPrint(1, 1);
        // 打开钱箱
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        Vector<Byte> data = tsc.getCommand();
        // 发送数据
        String base64 = Base64.encodeToString(GpUtils.ByteTo_byte(data), Base64.DEFAULT);
        try {
            int rs = mGpService.sendLabelCommand(printerId, base64);
            // The returned int is used directly as an index into ERROR_CODE. A value outside that
            // range throws ArrayIndexOutOfBoundsException, which this catch block does not handle.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the network printer form of the 9 x 5 label. The layout is the same as the GpService
     * form, but it leaves out the cash drawer command and calls printlabel separately.
     */
    public void sendLabel_9_5(final int allNums,
                                final PrinterBean printerBean,
                                final PrintInfoModle printInfoModle,
                                final int _width, final int _height, int labelSize, boolean isFirst) {
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // The port must pass StringUtil.isMatches before Integer.valueOf parses it.
                // Otherwise no connection is tried.
                if (StringUtil.isMatches(printerBean.port)) {
                    if (printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
                        printInfoModle.time = MyTimeUtils.getTime1();
                        LabelCommand tsc = new LabelCommand();
                        tsc.addSize(_width * 10, _height * 10);
                        tsc.addGap(1);
                        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
                        tsc.addReference(10, 0);
                        if (BluetoothPrintStyleUtil.this.isFirst) {
                            tsc.addHome();
                            BluetoothPrintStyleUtil.this.isFirst = false;
                        }
                        tsc.addCls();
                        String qpyNmae = printInfoModle.chainname;
                        int _w = 10;//排版宽边距
                        int _h = 10;
                        int pw = _width * 80 - _w;//P区宽
                        int ph = _height * 80 - _h;
                        String qrCode = printInfoModle.docno;
                        String qrCotent = "https://r.labels.example?a=xb&c="+ qrCode;
                        String telPhone = printInfoModle.wuLiuName + "   " + printInfoModle.wuLiuPhone;
                        String address = printInfoModle.arrivalplace;
                        String xiangHao = "第" + printInfoModle.xiangHao + "箱/共" + allNums + "箱";
                        String ruzhuPy = "";
                        if (!StringUtil.isEmpty(printInfoModle.pycode)) {
                            ruzhuPy = printInfoModle.pycode;
                        }

                        tsc.addBox(0, 10, pw, ph, 1);
                        tsc.addText(_w + 14, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, ruzhuPy);
                        int widthx = 4;//二维码大小
                        // With pw 710 and widthx 4, the QR code x is 580, the same as in the
                        // GpService form.
                        tsc.addQRCode(pw - 30 * widthx - 10, 34, LabelCommand.EEC.LEVEL_L, widthx, LabelCommand.ROTATION.ROTATION_0, qrCotent);
                        tsc.addText(_w + 14, 162, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, telPhone);
                        tsc.addText(_w + 14, 242, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, address);
                        tsc.addText(pw - 15 * 24, 338, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, xiangHao);
                        // 发送数据
                        byte[] buff = GpUtils.ByteTo_byte(tsc.getCommand());
                        // The order is send, then print, then close. Closing before printlabel
                        // would leave the buffered label unprinted on this connection.
                        printerUtils.sendcommand(buff);
                        printerUtils.printlabel(1, 1);
                        printerUtils.closeport();
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                            }
                        });
                    }
                } else {
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                }
            }
        });
        thread.start();
    }

    /**
     * Builds a 6 x 4 label and sends it through GpService. For _width 6 and _height 4 the layout
     * area is pw 470 by ph 310.
     */
    public void sendLabel_6_4(int allNums, int printerId,
                             GpService mGpService,
                             PrintInfoModle printInfoModle,
                             int _width, int _height, int labelSize, boolean isFirst) {
        this.isFirst = isFirst;
        printInfoModle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(_width * 10, _height * 10);
        tsc.addGap(1);
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(10, 0);
        if (this.isFirst) {
            tsc.addHome();
            this.isFirst = false;
        }
        tsc.addCls();

        // 打印
        String qpyNmae = printInfoModle.chainname;
        int _w = 10;//排版宽边距
        int _h = 10;
        int pw = _width * 80 - _w;//P区宽
        int ph = _height * 80 - _h;
        String qrCode = printInfoModle.docno;
        String qrCotent = "https://r.labels.example?a=xb&c=" + qrCode;
        String tel = printInfoModle.tel;
        String wuliuType = printInfoModle.wuLiuName;
        String address = "箱数：" + allNums;
        String isxiaofukuan = "代收：" + printInfoModle.behalfamt;
        String cusName = "";
        if (!StringUtil.isEmpty(printInfoModle.customername)) {
            cusName = printInfoModle.customername;

        }
        // keName takes priority over customername when both are set.
        if (!StringUtil.isEmpty(printInfoModle.keName)) {
            cusName = printInfoModle.keName;
        }
        // The name is limited to 14 characters so it stays to the left of the QR code on the
        // narrow label. Shorter names are left as they are.
        if (cusName.length() >= 14) {
            cusName = cusName.substring(0, 14);
        }
        tsc.addBox(0, 10, pw, ph, 1);
        tsc.addText(_w + 14, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, cusName);
        int marginright = 10;//右边距
        int widthx = 3;//二维码大小
        // The QR code is placed 80 plus the right margin in from the right edge. With pw 470 its x
        // is 380.
        tsc.addQRCode(pw - 80 - marginright, 34, LabelCommand.EEC.LEVEL_L, widthx, LabelCommand.ROTATION.ROTATION_0, qrCotent);
        int xXoffset = 3;//y偏移值
        tsc.addText(_w + 14, 34 + 72, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, tel);
        // This text is placed relative to the bottom edge. With ph 310, 310 - 24 * 3 = 238.
        tsc.addText(_w + 14, ph - 24 * xXoffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, wuliuType);
        // The box count and amount share a right-hand column. With pw 470 the x is 470 - 176 =
        // 294. The y values are 310 - 96 = 214 and, for the next line, 310 - 48 = 262.
        tsc.addText(pw - 11 * 16, ph - 32 * xXoffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, address);
        tsc.addText(pw - 11 * 16, ph - 16 * xXoffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, isxiaofukuan);

        // 打印标签
        tsc.addPrint(1, 1);
        // 打开钱箱
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        Vector<Byte> data = tsc.getCommand();
        // 发送数据
        String base64 = Base64.encodeToString(GpUtils.ByteTo_byte(data), Base64.DEFAULT);
        try {
            int rs = mGpService.sendLabelCommand(printerId, base64);
            // rs is used as an index into ERROR_CODE, as in the 9 x 5 form. Any code other than
            // SUCCESS shows its error text.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
