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

public class BluetoothPrintStyleUtil {

    private Context mContext;
    private Handler handler = new Handler();
    boolean isFirst;

    /**
     * [网络打印机] 10*8 装箱标签（江铃部）
     */
    public void sendLabel_10_8_RZ_JL(final int allNums, final PrinterBean printerBean, final PrintInfoModle printInfoModle
            , final int labelw, final int labelh, final int speed,boolean isFirst ) {
        // The flag is stored on the instance because the worker thread reads and clears it. Calls
        // that overlap on one instance share this field.
        this.isFirst = isFirst ;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        // The printer socket is opened and written on a worker thread so the network I/O stays off
        // the caller's thread. The call returns before the label is sent, and nothing reports back
        // when the job finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!StringUtil.isMatches(printerBean.port)) {
                    // This toast runs on the worker thread, not through handler.post like the
                    // connection-failure toast below.
                    ToastUtil.showToast(mContext,"端口必须为纯数字！");
                    return;
                }
                // Integer.valueOf is only reached after the digits-only check above, so a
                // non-numeric port never gets here. A digit string too long for an int still
                // throws NumberFormatException.
                Boolean aBoolean = printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port));
                if (!aBoolean) {
                    // The failure toast is posted through handler, a Handler created with the
                    // object. It therefore runs on the thread that constructed this util, normally
                    // the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });


                } else {
                    printInfoModle.time = MyTimeUtils.getTime1();
                    LabelCommand tsc = new LabelCommand();
                    //设置标签的大小
                    tsc.addSize(labelw * 10, labelh * 10);
                    // 设置标签间隙
                    tsc.addGap(1);


                    // 打印方向：反向，不镜像
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
                    // 设置参考点
                    tsc.addReference(10, 0);
                    // HOME is sent only on the first label of a run. The flag is then cleared, so
                    // later labels sent through this instance skip it until a caller passes true
                    // again.
                    if (BluetoothPrintStyleUtil.this.isFirst) {
                        // 设置打印开始位置
                        tsc.addHome();
                        BluetoothPrintStyleUtil.this.isFirst = false;
                    }

                    // 清除打印缓冲区
                    tsc.addCls();



                    int xs = 10;
                    int ys = 10;
                    String site = printInfoModle.chainname;
                    /**
                     * 辅助线,画表格
                     */
                    int drawX = labelw * 80 - xs;
                    // Label size is given in cm, and 80 dots per cm is assumed. For example, 10×8
                    // gives drawX = 800 - 10 = 790 and drawY = 640 - 10 = 630.
                    int drawY = labelh * 80 - ys;
                    // 收货人：keName 为空时用 customername
                    String customerName = !StringUtil.isEmpty(printInfoModle.customername) ? printInfoModle.customername : "";
                    // keName wins over customername. If both are empty the receiver prints as an
                    // empty string.
                    String receiver = !StringUtil.isEmpty(printInfoModle.keName) ? printInfoModle.keName : customerName;

                    /**
                     * 抬头
                     */
                    tsc.addText((drawX - xs - 384) / 2 - 160, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_2, "（江铃部）示例公司");
                    // These header lines use fixed x positions that do not scale with labelw,
                    // unlike the title, so they only line up on the 10-cm layout.
                    tsc.addText(32, 106, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, "长城 尼桑 五十铃 上汽大通 中兴");
                    tsc.addText(0, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, "江淮帅铃 萨普拓路者 曙光 皮卡SUV");

                    /**
                     * 大框:左上一点,右下一点
                     */
                    tsc.addBox(xs, ys + 192, drawX - xs, drawY - 112, 1);
                    // This vertical rule at x = 66 splits off the narrow left column that holds
                    // the stacked 接/货/人 and 要/求 captions. Every cell's x below is measured from
                    // it.
                    tsc.addBar(xs + 56, ys + 192, 1, (drawY - 112) - (ys + 192));

                    // 文字在格内的垂直偏移
                    int textOffset = (int) (8 * 0.5);

                    /**
                     * 收货人名称
                     */
                    int siteXs = xs + 56 + 8;
                    // For the fixed xs/ys, the first cell's text lands at (74, 214): the box top
                    // at 202, plus 8 of padding, plus textOffset 4.
                    int siteYs = ys + 192 + 8 + textOffset;
                    tsc.addText(siteXs, siteYs, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, receiver);

                    /**
                     * 代收
                     */
                    int frontXs = xs + 56;
                    // The row grid is 64 dots per row. The receiver row runs 202–266, the two
                    // 代收/箱号 rows run 266–394, and the 要求 rows follow from 394.
                    int frontYs = ys + 192 + 64;
                    // For a 10-cm width this rule length is 790 - 76 = 714 dots.
                    int frontDrawX = drawX - 20 - 56;
                    int frontDrawY = frontYs + 128;
                    tsc.addBar(frontXs, frontYs, frontDrawX, 1);
                    // This is the x of the column divider for the right cells. For width 10 it is
                    // 790 - 10 - 400 = 380.
                    int splitXs = drawX - xs - 400;
                    // The divider is 128 dots tall, so it spans only the two 代收/箱号 rows and not
                    // the receiver row above.
                    tsc.addBar(splitXs, frontYs, 1, frontDrawY - frontYs);
                    tsc.addText(splitXs + 8, frontYs + 8 + textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, "代收：" + printInfoModle.behalfamt);

                    /**
                     * 箱数
                     */
                    tsc.addText(splitXs + 8, frontYs + 8 + textOffset + 64, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "共" + allNums + "箱");
                    /**
                     * 箱号
                     */
                    tsc.addText(frontXs + 8, frontYs + 8 + textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "箱号：" + printInfoModle.docno);
                    tsc.addBar(xs + 56, frontYs + 64, frontDrawX, 1);
                    tsc.addText(frontXs + 8, frontYs + 8 + textOffset + 64, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, printInfoModle.tel);

                    /**
                     * 接
                     * 货
                     * 人
                     */
                    tsc.addText(xs + 16, ys + 192 + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "接");
                    tsc.addText(xs + 16, frontYs + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "货");
                    tsc.addText(xs + 16, frontYs + 72, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "人");

                    /**
                     * 要求:物流名称、公司电话、物流电话
                     */
                    tsc.addBar(xs, frontYs + 128, drawX - 20, 1);
                    tsc.addText(xs + 16, frontYs + 128 + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "要");
                    tsc.addText(xs + 16, frontYs + 128 + 72, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "求");

                    tsc.addText(frontXs + 8, frontYs + 128 + 8 + textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, printInfoModle.wuLiuName);

                    tsc.addBar(xs + 56, frontYs + 128 + 64, frontDrawX, 1);
                    tsc.addText(frontXs + 8, frontYs + 128 + 72 + textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "示例公司电话：0000-0000000  0000000  0000000  0000000");
                    // Only the 物流名称 row is split here, with a 64-dot divider. The company-phone
                    // row below runs the full width.
                    tsc.addBar(splitXs, frontYs + 128, 1, 64);
                    tsc.addText(splitXs + 8, frontYs + 128 + 8 + textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "物流电话：" + printInfoModle.wuLiuPhone);

                    //条形码
                    tsc.add1DBarcode(10 + 24, 530, LabelCommand.BARCODETYPE.CODE128, 48, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, 2, 4, printInfoModle.docno);
                    //打包员

                    tsc.addText(drawX - 312, 522 + textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "打包员：" + AppContext.getInstance().getUserBean().username);
                    //注意
                    tsc.addText(194, 578 + textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "注意：提货时请当场验货，谢谢合作！");




                    // The whole label is built in memory and sent as one write. The TSC commands
                    // are collected in tsc and flattened to bytes here.
                    byte[] bytes = GpUtils.ByteTo_byte(tsc.getCommand());
                    printerUtils.sendcommand(bytes);
                    // The PRINT command is issued through printerUtils here, and is not part of
                    // the tsc buffer as it is in the GpService path. The port is closed right
                    // after, with no wait for the printer to finish.
                    printerUtils.printlabel(1, 1);
                    printerUtils.closeport();

                }
            }
        }).start();
    }

    /**
     * 10*8(尼桑)
     */
    public void sendLabel_10_8_RZ_NS(int allNums, int mPrinterIndex, GpService mGpService, final PrintInfoModle printInfoModle, int labelw, int labelh, int speed, boolean isFirst) {
        // Unlike the network variant, this method runs on the caller's thread. It builds the job
        // and sends it synchronously through the bound GpService, and it reports errors with a
        // Toast on mContext.
        this.isFirst = isFirst ;
        printInfoModle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        //设置标签的大小
        tsc.addSize(labelw * 10, labelh * 10);
        // 设置标签间隙
        tsc.addGap(1);



        // 打印方向：反向，不镜像
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        // 设置参考点
        tsc.addReference(10, 0);
        // The home flag is set and cleared on the instance, as in the network variant. Only the
        // first label sent by this instance after isFirst=true emits HOME.
        if(this.isFirst){
            // 设置打印开始位置
            tsc.addHome();
            this.isFirst = false;
        }

        // 清除打印缓冲区
        tsc.addCls();


        int xs = 10;
        int ys = 10;

        // site is read but never drawn on this label.
        String site = printInfoModle.chainname;

        /**
         * 辅助线,画表格
         */
        int drawX = labelw * 80 - xs;
        // This uses the same 80-dots-per-cm grid as the network variant. Every fixed offset below,
        // such as 192, 112, 400 and 530, assumes a 10×8 label.
        int drawY = labelh * 80 - ys;
        // 收货人：keName 为空时用 customername
        String customerName = !StringUtil.isEmpty(printInfoModle.customername) ? printInfoModle.customername : "";
        String receiver = !StringUtil.isEmpty(printInfoModle.keName) ? printInfoModle.keName : customerName;

        /**
         * 抬头
         */
        tsc.addText((drawX - xs - 384) / 2 - 160, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_2, "（尼桑部）示例公司");
        tsc.addText(32, 106, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, "长城 尼桑 五十铃 上汽大通 中兴");
        tsc.addText(0, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, "江淮帅铃 萨普拓路者 曙光 皮卡SUV");

        /**
         * 大框:左上一点,右下一点
         */
        tsc.addBox(xs, ys + 192, drawX - xs, drawY - 112, 1);
        tsc.addBar(xs + 56, ys + 192, 1, (drawY - 112) - (ys + 192));

        // 文字在格内的垂直偏移
        int textOffset = (int) (8 * 0.5);

        /**
         * 收货人名称
         */
        int siteXs = xs + 56 + 8;
        int siteYs = ys + 192 + 8 + textOffset;
        tsc.addText(siteXs, siteYs , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, receiver);

        /**
         * 代收
         */
        int frontXs = xs + 56;
        int frontYs = ys + 192 + 64;
        int frontDrawX = drawX - 20 - 56;
        int frontDrawY = frontYs + 128;
        tsc.addBar(frontXs, frontYs, frontDrawX, 1);
        /**
         * 分割线
         */
        int splitXs = drawX - xs - 400;
        tsc.addBar(splitXs, frontYs, 1, frontDrawY - frontYs);
        tsc.addText(splitXs + 8, frontYs + 8 + textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, "代收："+ printInfoModle.behalfamt);


        /**
         * 箱数
         */
        tsc.addText(splitXs + 8, frontYs + 8 + textOffset + 64, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "共"+allNums+"箱");
        /**
         * 箱号
         */
        tsc.addText(frontXs + 8, frontYs + 8 + textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2 , "箱号："+printInfoModle.docno);
        tsc.addBar(xs + 56, frontYs + 64, frontDrawX, 1);
        tsc.addText(frontXs + 8, frontYs + 8 + textOffset + 64, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2 , printInfoModle.tel);



        /**
         * 接
         * 货
         * 人
         */
        tsc.addText(xs + 16, ys + 192 + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "接");
        tsc.addText(xs + 16, frontYs + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "货");
        tsc.addText(xs + 16, frontYs + 72, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "人");

        /**
         * 要求:物流名称、公司电话、物流电话
         */
        tsc.addBar( xs, frontYs+128, drawX - 20, 1);
        tsc.addText(xs + 16, frontYs+128+8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "要");
        tsc.addText(xs + 16, frontYs+128+72, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "求");

        tsc.addText(frontXs+8, frontYs + 128+8+textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, printInfoModle.wuLiuName);

        tsc.addBar( xs + 56, frontYs+128+64, frontDrawX, 1);
        tsc.addText( frontXs+8, frontYs + 128+72+textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "示例公司电话：0000-0000000  0000000  0000000  0000000");
        tsc.addBar(splitXs, frontYs+128, 1, 64);
        tsc.addText(splitXs + 8, frontYs + 128+8+textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "物流电话："+ printInfoModle.wuLiuPhone);

        //条形码
        tsc.add1DBarcode(10+24, 530, LabelCommand.BARCODETYPE.CODE128, 48, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, 2, 4, printInfoModle.docno);
        //打包员
        tsc.addText( drawX - 312, 522 + textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "打包员："+ AppContext.getInstance().getUserBean().username);
        //注意
        tsc.addText(194, 578+textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2 , "注意：提货时请当场验货，谢谢合作！");

        // 打印标签
        tsc.addPrint(1, 1);
        // 打开钱箱
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        // The command buffer already holds PRINT and the cash-drawer pulse, so the service only
        // has to forward it.
        Vector<Byte> datas = tsc.getCommand();
        // 发送数据
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        int rel;
        try {
            // The job is Base64-encoded first because the service takes the label job as a String
            // rather than raw bytes.
            rel = mGpService.sendLabelCommand(mPrinterIndex, str);
            // The return code is used as an index into ERROR_CODE, so it has to be a valid
            // ordinal. Any other value throws ArrayIndexOutOfBoundsException, and the catch below
            // only handles RemoteException.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
