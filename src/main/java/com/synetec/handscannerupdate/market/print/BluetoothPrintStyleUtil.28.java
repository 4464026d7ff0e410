package com.synetec.handscannerupdate.market.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.synetec.wmsboard.R;

/**
 * Builds TSC label commands for two label layouts and sends them either over a network socket or
 * through GpService. isFirst is an instance field, so only the first label built after a caller
 * passes true gets addHome. Later labels skip it until true is passed again.
 */
public class BluetoothPrintStyleUtil {
    private Context mContext;
    boolean isFirst;
    private Handler handler = new Handler();

    /**
     * @param size           总箱数
     * @param printerBean    网络打印机
     * @param printInfoModle 数据
     * @param _width         宽度
     * @param _height        高度
     * @param num            未使用
     * @param isFirst        是第一次
     */
    public void sendLabel_7_5_MZ(int size, final PrinterBean printerBean, final PrintInfoModle printInfoModle, final int _width, final int _height, int num, boolean isFirst) {
        // The field is read again inside the worker thread, not at call time. A second call made
        // before the thread runs can replace the value that thread sees.
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Integer.valueOf below would throw on a non-numeric port, so this check must stay
                // ahead of it.
                if (!StringUtil.isMatches(printerBean.port)) {//端口是否为纯数字
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                    return;
                }
                if (!printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
                    // The handler was created with this object, so the toast runs on the thread
                    // that constructed it, not on this worker thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                } else {
                    printInfoModle.time = MyTimeUtils.getTime1();
                    LabelCommand tsc = new LabelCommand();
                    // Size is given as _width * 10 while drawing uses _width * 80 dots, so one
                    // unit of _width is 10 size units and 80 dots, which is 8 dots per size unit.
                    // For example, _width = 10 gives a size of 100 and a box width of 790.
                    tsc.addSize(_width * 10, _height * 10); // 设置标签尺寸，按照实际尺寸设置
                    tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
                    tsc.addReference(10, 0);
                    // addHome is sent once per isFirst = true, and the flag is cleared here so
                    // later labels do not repeat it.
                    if (BluetoothPrintStyleUtil.this.isFirst) {
                        tsc.addHome();
                        BluetoothPrintStyleUtil.this.isFirst = false;
                    }

                    // Clearing must come after the size, gap, direction and reference setup and
                    // before any drawing, or earlier drawing would be wiped.
                    tsc.addCls();// 清除打印缓冲区
                    String chainname = printInfoModle.chainname;
                    // The 10 dots taken off both sides keep the 3-dot border inside the printable
                    // area. For example, _width = 7 gives 550 and _height = 5 gives 390.
                    int width = _width * 80 - 10;
                    int height = _height * 80 - 10;
                    String fudao = "мест" + printInfoModle.xiangHao + "/итог" + size;
                    String docno = printInfoModle.docno;
                    String chainnamedrawee = "";
                    // keName is checked second, so it wins when both names are non-empty. If both
                    // are empty, an empty string is printed.
                    if (!StringUtil.isEmpty(printInfoModle.customername)) {
                        chainnamedrawee = printInfoModle.customername;
                    }
                    if (!StringUtil.isEmpty(printInfoModle.keName)) {
                        chainnamedrawee = printInfoModle.keName;
                    }

                    tsc.addBox(0, 10, width, height, 3);
                    // 绘制简体中文
                    tsc.addText(24, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, "EAC");


                    // The text starts at 24 + 96 so it sits to the right of the divider drawn at x
                    // = 112.
                    tsc.addText(24 + 96, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, chainnamedrawee);


                    tsc.addBar(0, 106, width, 3);
                    // The divider runs from y = 10 to 106 and ends on the horizontal bar at y =
                    // 106.
                    tsc.addBar(112, 10, 3, 96);
                    tsc.addText(24, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "Отправитель");


                    tsc.addBar(0, 154, width, 3);
                    tsc.addText(24, 162, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "г.Улан-УдэООО<СеверЛогистик>");
                    tsc.addText(24, 162 + 24, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "Логистик>");


                    tsc.addBar(0, 218, width, 3);
                    tsc.addText(24, 226, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, fudao);
                    tsc.addText(344, 226, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, docno);
                    tsc.addBar(0, 266, width, 3);

                    Bitmap Bitmap1 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.manzouli_1);
                    Bitmap Bitmap2 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.manzouli_2);
                    Bitmap Bitmap3 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.manzouli_3);
                    // These three images are drawn with different modes: XOR, OR and OVERWRITE.
                    // Their widths are 96, 96 and 56 dots, at x = 40, 216 and 448.
                    tsc.addBitmapByMethod(40, 274, LabelCommand.BITMAP_MODE.XOR, 96, Bitmap1);
                    tsc.addBitmapByMethod(216, 274, LabelCommand.BITMAP_MODE.OR, 96, Bitmap2);
                    tsc.addBitmapByMethod(448, 274, LabelCommand.BITMAP_MODE.OVERWRITE, 56, Bitmap3);


                    // This command stream has no addPrint. Printing is started separately by
                    // printlabel after sendcommand.
                    byte[] labelCommand = GpUtils.ByteTo_byte(tsc.getCommand()); //生成指令字节
                    printerUtils.sendcommand(labelCommand);//发送tsc 指令
                    printerUtils.printlabel(1, 1);//执行打印
                    // The port is closed only on the success path. When openport fails, nothing
                    // here opens a port to close.
                    printerUtils.closeport();
                }
            }
        }).start();
    }

    /**
     * @param size           总箱数
     * @param printerid      打印机编号
     * @param mGpService     打印服务
     * @param printInfoModle 数据
     * @param _width         宽度
     * @param _height        高度
     * @param num            未使用
     * @param isFirst        是第一次
     */
    public void sendLabel_10_8_XA(int size, int printerid, GpService mGpService, PrintInfoModle printInfoModle, int _width, int _height, int num, boolean isFirst) {
        this.isFirst = isFirst;
        // time is set on the model before building the label but is not drawn on it.
        printInfoModle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(_width * 10, _height * 10); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(10, 0);
        if (this.isFirst) {
            tsc.addHome();
            this.isFirst = false;
        }

        tsc.addCls();// 清除打印缓冲区
        String chainname = printInfoModle.chainname;
        int width = _width * 80 - 10;
        int height = _height * 80 - 10;
        String pos = AppContext.getInstance().getUserBean().chainname;
        String wuLiuName = printInfoModle.wuLiuName;
        String behalfamt = printInfoModle.behalfamt;
        String tel = printInfoModle.tel;
        String fudao = "第" + printInfoModle.xiangHao + "箱，共" + size + "箱";
        String chainnamedrawee = "";
        if (!StringUtil.isEmpty(printInfoModle.customername)) {
            chainnamedrawee = printInfoModle.customername;
        }
        if (!StringUtil.isEmpty(printInfoModle.keName)) {
            chainnamedrawee = printInfoModle.keName;
        }

        // 绘制简体中文
        tsc.addText(24, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, pos);
        // The box starts at y = 90, leaving the top strip for the pos text drawn just above it.
        tsc.addBox(0, 90, width, height, 4);
        tsc.addText(8, 126, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "收货单位");
        tsc.addText(120, 118, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_3, chainnamedrawee);
        tsc.addBar(0, 210, width, 3);
        tsc.addText(8, 238, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "收货电话");
        tsc.addText(120, 238, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, tel);
        // The height 96 * 4 + 24 = 408 runs from y = 90 to 498, meeting the bottom bar at y = 498.
        tsc.addBar(112, 90, 3, 96 * 4 + 24);
        tsc.addBar(0, 306, width, 3);
        tsc.addText(8, 334, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "物流公司");
        tsc.addText(120, 334, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, wuLiuName);
        // This column divider runs from y = 306 to 498 (96 * 2 = 192). It marks off the right-hand
        // 168 dots for the QR code.
        tsc.addBar(width - 168, 306, 3, 96 * 2);

        //二维码
        tsc.addQRCode(width - 168 + 32, 354, LabelCommand.EEC.LEVEL_L, 5, LabelCommand.ROTATION.ROTATION_0,
                printInfoModle.docno);


        // This bar stops at width - 168 so it does not cross the QR column.
        tsc.addBar(0, 402, width - 168, 3);
        tsc.addText(8, 430, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "代收金额");
        tsc.addText(120, 430, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, behalfamt);
        tsc.addBar(0, 498, width, 3);
        tsc.addText(8, 518, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_3, fudao);


        // Unlike the network variant, this one puts the print command inside the stream, because
        // the service receives only this one command.
        tsc.addPrint(1, 1);// 打印标签
        // The cash drawer pulse is added after the print command, so it is sent once the label has
        // been printed.
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);



        byte[] bytes = GpUtils.ByteTo_byte(tsc.getCommand());
        // sendLabelCommand takes the command bytes as a Base64 string rather than a raw array.
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        try {
            int rel = mGpService.sendLabelCommand(printerid, str);
            // The returned int is used as an ordinal into ERROR_CODE. A value outside the enum's
            // range throws ArrayIndexOutOfBoundsException, which this catch does not handle.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();

            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * @param size           总箱数
     * @param printerBean    网络打印机
     * @param printInfoModle 数据
     * @param _width         宽度
     * @param _height        高度
     * @param num            未使用
     * @param isFirst        是第一次
     */
    public void sendLabel_10_8_XA(int size, final PrinterBean printerBean, final PrintInfoModle printInfoModle, final int _width, final int _height, int num, boolean isFirst) {
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Integer.valueOf below needs a numeric port, so this check must run first.
                if (!StringUtil.isMatches(printerBean.port)) {//端口是否为纯数字
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                    return;
                }
                if (!printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                } else {
                    printInfoModle.time = MyTimeUtils.getTime1();
                    LabelCommand tsc = new LabelCommand();
                    tsc.addSize(_width * 10, _height * 10); // 设置标签尺寸，按照实际尺寸设置
                    tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
                    tsc.addReference(10, 0);
                    // The flag is read from the enclosing instance, so it is shared with every
                    // other call on this object.
                    if (BluetoothPrintStyleUtil.this.isFirst) {
                        tsc.addHome();
                        BluetoothPrintStyleUtil.this.isFirst = false;
                    }

                    tsc.addCls();// 清除打印缓冲区
                    String chainname = printInfoModle.chainname;
                    int width = _width * 80 - 10;
                    int height = _height * 80 - 10;
                    String pos = AppContext.getInstance().getUserBean().chainname;
                    String wuLiuName = printInfoModle.wuLiuName;
                    String behalfamt = printInfoModle.behalfamt;
                    String tel = printInfoModle.tel;
                    String fudao = "第" + printInfoModle.xiangHao + "箱，共" + size + "箱";
                    String chainnamedrawee = "";
                    if (!StringUtil.isEmpty(printInfoModle.customername)) {
                        chainnamedrawee = printInfoModle.customername;
                    }
                    if (!StringUtil.isEmpty(printInfoModle.keName)) {
                        chainnamedrawee = printInfoModle.keName;
                    }

                    // 绘制简体中文
                    tsc.addText(24, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, pos);
                    // The box starts at y = 90, below the pos header drawn at y = 34.
                    tsc.addBox(0, 90, width, height, 4);
                    tsc.addText(8, 126, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "收货单位");
                    tsc.addText(120, 118, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_3, chainnamedrawee);
                    tsc.addBar(0, 210, width, 3);
                    tsc.addText(8, 238, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "收货电话");
                    tsc.addText(120, 238, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, tel);
                    // The height 408 runs from y = 90 to 498, matching the bottom bar.
                    tsc.addBar(112, 90, 3, 96 * 4 + 24);
                    tsc.addBar(0, 306, width, 3);
                    tsc.addText(8, 334, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "物流公司");
                    tsc.addText(120, 334, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, wuLiuName);
                    // The QR column is the right-hand 168 dots, from y = 306 to 498.
                    tsc.addBar(width - 168, 306, 3, 96 * 2);

                    //二维码
                    tsc.addQRCode(width - 168 + 32, 354, LabelCommand.EEC.LEVEL_L, 5, LabelCommand.ROTATION.ROTATION_0,
                            printInfoModle.docno);


                    tsc.addBar(0, 402, width - 168, 3);
                    tsc.addText(8, 430, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "代收金额");
                    tsc.addText(120, 430, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, behalfamt);
                    tsc.addBar(0, 498, width, 3);
                    tsc.addText(8, 518, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_3, fudao);

                    // There is no addPrint in this stream. printlabel(1, 1) below triggers the
                    // print.
                    byte[] labelCommand = GpUtils.ByteTo_byte(tsc.getCommand()); //生成指令字节
                    printerUtils.sendcommand(labelCommand);//发送tsc 指令
                    printerUtils.printlabel(1, 1);//执行打印
                    printerUtils.closeport();
                }
            }
        }).start();
    }

}
