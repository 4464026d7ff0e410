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

public class BluetoothPrintStyleUtil {

    private Context mContext;

    private Handler handler = new Handler();

    boolean isFirst;

    /**
     * Builds one 10x8 label, then connects, sends and prints on a worker thread so the socket I/O
     * stays off the caller's thread; the connection failure message is posted back through
     * handler.
     */
    public void sendLabel_10_8_RW2(final int allNums, final PrinterBean printerBean, final PrintInfoModle printInfoModle, final int width, final int height, int xiangShu, boolean isFirst) {
        // Stored on the instance so the worker thread can clear it once the home command has been
        // queued.
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The port must be all digits before Integer.valueOf, otherwise parsing would
                // throw inside the thread.
                if (!StringUtil.isMatches(printerBean.port)) {
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                    return;
                }
                boolean b = printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port));
                if (!b) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                } else {
                    // The print time is stamped only after the printer connection succeeded.
                    printInfoModle.time = MyTimeUtils.getTime1();

                    LabelCommand tsc = new LabelCommand();
                    // Size is passed as the given width and height times 10, e.g. 10 x 8 becomes
                    // 100 x 80.
                    tsc.addSize(width * 10, height * 10); // 设置标签尺寸，按照实际尺寸设置
                    tsc.addGap(1); // 设置标签间隙
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
                    tsc.addReference(10, 0);// 设置原点坐标

                    // Home is sent only on the first label of a run, so later labels skip
                    // realignment.
                    if (BluetoothPrintStyleUtil.this.isFirst) {
                        tsc.addHome();  //回到原位
                        BluetoothPrintStyleUtil.this.isFirst = false;
                    }
                    tsc.addCls();// 清除打印缓冲区

                    String chainName = printInfoModle.chainname;
                    // Drawing area in dots, e.g. width 10, height 8 gives mW 790 and mH 630,
                    // itemWidth 630 / 8 = 78 (integer division), right 766, boxLeft 594.
                    int mW = width * 80 - 10;
                    int mH = height * 80 - 10;
                    int itemWidth = mH / 8;
                    int right = mW - 24;
                    int boxLeft = right - 172;
                    String customerName = "";
                    if (!StringUtil.isEmpty(printInfoModle.customername)) {
                        customerName = printInfoModle.customername;
                    }
                    // keName takes priority over customername when both are non-empty.
                    if (!StringUtil.isEmpty(printInfoModle.keName)) {
                        customerName = printInfoModle.keName;
                    }

                    String tel = printInfoModle.tel;
                    String wuLiuName = printInfoModle.wuLiuName;
                    String docno = printInfoModle.docno;
                    String xiangHao = printInfoModle.xiangHao;
                    String nums = "" + allNums;
                    // 箱号、箱数位数较多时向左偏移
                    int addY1 = 0;
                    int addY2 = 0;
                    // A box number of two or more digits is moved left (-15 for two, -60 for three
                    // or more) so it stays inside the count box; a count of three or more digits
                    // moves 24 left.
                    if (xiangHao.length() >= 3)
                        addY1 = -60;
                    else if (xiangHao.length() >= 2) {
                        addY1 = -15;
                    }

                    if (nums.length() >= 3)
                        addY2 = -24;
                    // Limited to 25 characters so the double-size name fits on one line.
                    if (customerName.length() > 25) {
                        customerName = customerName.substring(0, 25);
                    }


                    // All row positions below share the +96 +40 offset, so moving this box means
                    // moving every row with it.
                    tsc.addBox(0, 111, mW - 5 - 20, (int) (mH - 0.5 * itemWidth) + 96 - 40 - 16, 1);
                    tsc.addText(10, 126,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                            customerName);


                    //收件人区域
                    tsc.addText(10, itemWidth + 20 + 96 + 40,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                            tel);
                    tsc.addBar(10, (int) (itemWidth * 1.65 + 20.0 + 4.0) + 96 + 40, mW - 12 - 20, 1);

                    tsc.addText(18, (int) (itemWidth * 2.1 + 20.0 + 8.0) + 96 + 40,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                            "货运公司");
                    tsc.addText(138, (int) (itemWidth * 1.8 + 20.0 + 8.0) + 96 + 40 + 20,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                            wuLiuName);
                    tsc.addBar(138, (int) (itemWidth * 2.5 + 20.0 + 8.0) + 96 + 40 + 20, mW - 130 - 12 - 20, 1);

                    // The cash-on-delivery row reuses collectY for its blank value, 20 dots lower.
                    int collectY = (int) (itemWidth * 3.1 + 20.0 + 2.0) + 96 + 40;
                    tsc.addText(18, collectY,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                            "代收货款");
                    tsc.addText(138, collectY + 20,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                            "");
                    int xiangHaoY = (int) (itemWidth * 3.5 + 20.0 + 2.0) + 96 + 40;
                    tsc.addBar(138, xiangHaoY + 20, mW - 130 - 213 - 6 - 40, 1);


                    // The barcode height equals one row (itemWidth), so a taller label gives a
                    // taller barcode.
                    tsc.add1DBarcode(20, itemWidth * 4 + 20 + 2 + 96 + 60, LabelCommand.BARCODETYPE.CODE128, itemWidth, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, 2, 60, docno);
                    // right and boxLeft both shift 40 left, so the count box keeps its width while
                    // moving away from the edge.
                    right -= 40;
                    tsc.addBox(boxLeft - 40, (int) (itemWidth * 3.3 + 20.0 + 2.0) + 96 + 40, right + 12, itemWidth * 5 + 10 + 10 + 96 + 40, 1);
                    // numX is the shared left edge for the box number and the total count, before
                    // their addY shifts.
                    int numX = boxLeft + 73 - 40;
                    tsc.addText(numX + addY1, xiangHaoY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_3, xiangHao);


                    tsc.addText(10 + boxLeft - 40, (int) (itemWidth * 4.6 + 20.0 + 2.0) + 96 + 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, "共   箱");
                    tsc.addText(numX + addY2, (int) (itemWidth * 4.4 + 20.0 + 2.0) + 96 + 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, nums);

                    // Nothing drawn after this line reaches the printer.
                    byte[] sendData = tsc.getCommand();

                    byte[] bs = GpUtils.ByteTo_byte(sendData);

                    // Send, then print one copy, then close, in that order; closing first would
                    // drop the print.
                    printerUtils.sendcommand(bs);
                    printerUtils.printlabel(1, 1);
                    printerUtils.closeport();


                }
            }
        }).start();
    }

    /**
     * 打印8x6标签并通过打印服务发送
     *
     * @param xiangShu       总箱数
     * @param printerIndex   打印机序号
     * @param gpService      打印服务
     * @param printInfoModle 打印内容
     * @param width          标签宽度
     * @param height         标签高度
     */
    public void sendLabel_8_6_SLS(int xiangShu, int printerIndex, GpService gpService, PrintInfoModle printInfoModle, int width, int height, int xiangHao, boolean isFirst) {
        // Same header sequence as the 10x8 label, but built and sent on the calling thread.
        this.isFirst = isFirst;
        printInfoModle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();


        tsc.addSize(width * 10, height * 10); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(1); // 设置标签间隙
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(10, 0);// 设置原点坐标

        if (this.isFirst) {
            tsc.addHome();  //回到原位
            this.isFirst = false;
        }
        tsc.addCls();// 清除打印缓冲区

        String chainName = printInfoModle.chainname;
        // Same scale as the 10x8 label, e.g. width 8, height 6 gives mW 630 and mH 470.
        int mW = width * 80 - 10;
        int mH = height * 80 - 10;
        String customerName = "";
        if (!StringUtil.isEmpty(printInfoModle.customername)) {
            customerName = printInfoModle.customername;
        }
        if (!StringUtil.isEmpty(printInfoModle.keName)) {
            customerName = printInfoModle.keName;
        }


        String adress = printInfoModle.adress;
        String tel = printInfoModle.tel;
        // Count text reads "第n箱/共m箱", with the box number from printInfoModle and the total from
        // xiangShu.
        String wuLiuName = "第" + printInfoModle.xiangHao + "箱/共" + xiangShu + "箱";
        String docno = printInfoModle.docno;


        tsc.addText(192, 10,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                "SAMPLE示例");

        //补充货物明细
        tsc.addText(152, 66,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                "全车系 轴承 球头 摆臂 橡胶件");
        // boxRight is the outer frame edge; barWidth keeps every row divider 10 dots inside it.
        int boxRight = mW - 10;
        tsc.addBox(10, 122, boxRight, mH - 10, 1);

        // offset is 4 and nudges each row's text a little below its divider.
        int offset = (int) (8 * 0.5);
        tsc.addText(34, 130 + offset,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "收货单位");
        tsc.addText(178, 130 + offset,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                customerName);
        // Vertical divider from y 122 down 192 dots to y 314, splitting label from value for the
        // first four rows.
        tsc.addBar(154, 122, 1, 192);


        int barWidth = boxRight - 10;
        tsc.addBar(10, 170, barWidth, 1);
        tsc.addText(34, 178 + offset,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "收货地址");
        tsc.addText(178, 178 + offset,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                adress);


        tsc.addBar(10, 218, barWidth, 1);


        tsc.addText(34, 226 + offset,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "收货电话");
        tsc.addText(178, 226 + offset,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                tel);


        tsc.addBar(10, 266, barWidth, 1);
        tsc.addText(34, 274 + offset,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "件数");
        tsc.addText(178, 274 + offset,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                wuLiuName);
        // Second divider at x 106 for the count and box-number rows, which is why the box-number
        // value starts at 130.
        tsc.addBar(106, 266, 1, 192);


        tsc.addBar(10, 314, barWidth, 1);
        tsc.addText(34, 322 + offset,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "箱号");
        tsc.addText(130, 322 + offset,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                docno);


        tsc.addBar(10, 362, barWidth, 1);
        tsc.addText(18 + offset, 386 + offset,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                "发货人");
        int senderWidth = boxRight - 106;
        // Centres a line assumed 192 dots wide in the space right of x 106; the next line assumes
        // 296 dots.
        tsc.addText(106 + (senderWidth - 192) / 2, 370 + offset,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "示例直营店");
        tsc.addText(106 + (senderWidth - 296) / 2, 418 + offset,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "示例科技园02000000000");
        // The print command is part of the same buffer here, unlike the 10x8 label, which prints
        // through printlabel.
        tsc.addPrint(1, 1);

        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        byte[] bytes = GpUtils.ByteTo_byte(tsc.getCommand());
        // 编码成base64
        String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        int rel;
        try {
            rel = gpService.sendLabelCommand(printerIndex, base64);
            // The returned code is used as an ordinal into ERROR_CODE, so a value outside that
            // range throws.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext,
                        GpCom.getErrorText(r), Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (RemoteException e) {
            // A failed remote call is only logged; the user sees no message.
            e.printStackTrace();
        }
    }

}
