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
 * 蓝牙打印以及style
 */

public class BluetoothPrintStyleUtil {
    private Context mContext;
    /**
     * This flag is shared by both the worker threads and direct calls, so it holds whichever value
     * was set last.
     */
    boolean isFirst;
    private android.os.Handler handler = new android.os.Handler();

    
    /**
     * This builds a 6 by 4 sticker label and sends it over a TCP port on a background thread, then
     * returns at once. The printer port is opened and closed once per call. _gp is not read.
     */
    public void sendLabel_6_4(final int allNums, final PrinterBean printerBean, final PrintInfoModle printInfoModle, final int _width, final int _height, final int _gp, boolean isFirst) {
        // The caller's flag is copied to the field before the worker thread starts. The thread
        // reads and clears the field, not this parameter.
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The port must match before Integer.valueOf runs below. Otherwise a non-numeric
                // port would throw inside the thread instead of returning here.
                if (!StringUtil.isMatches(printerBean.port)) {
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                    return;
                }
                boolean openport = printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port));
                if (!openport) {
                    // A failed connection is reported through the handler, and the label is never
                    // built.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                    return;
                }
                // The time is refreshed on the shared model before each print, so the label
                // carries the moment of printing.
                printInfoModle.time = MyTimeUtils.getTime1();//这一步是为了获取最新时间
                LabelCommand tsc = new LabelCommand();
                tsc.addSize(_width * 10, _height * 10); // 设置标签尺寸，按照实际尺寸设置
                tsc.addGap(1); // 设置标签间隙
                tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
                tsc.addReference(10, 0);// 设置原点坐标
                // The flag lives on the instance and is cleared here, so only the first label
                // built after the caller passes true gets the HOME step. Later calls that pass
                // false skip it, and calling again with true adds it again.
                if (BluetoothPrintStyleUtil.this.isFirst) {
                    tsc.addHome();
                    BluetoothPrintStyleUtil.this.isFirst = false;
                }
                tsc.addCls();
                /*-----------------标准 6X4不干胶 条码 --------Start-----------*/

                final String mChianMName = printInfoModle.chainname; //品牌公司名

                // Label units are converted to printer dots at 80 per unit, less 10 for the
                // border. For a 6 by 4 label the box is 470 by 310 dots, while addSize above gets
                // 60 by 40.
                final int mWidth = _width * 80 - 10;
                int mHeight = _height * 80 - 10;
                //编号二维码
                final String mDocNO = "https://r.labels.example?a=xb&c=" + printInfoModle.docno; //单号
                final String mPackerTel = printInfoModle.tel;
                final String mConsignee = printInfoModle.wuLiuName;

                final String mDVal = "箱数：" + allNums;//箱数
                final String mDepart = "代收：" + printInfoModle.behalfamt;//代收金额

                String mCustomerName = "";
                if (!StringUtil.isEmpty(printInfoModle.customername)) {
                    mCustomerName = printInfoModle.customername; //客户名
                }
                // When both names are present, keName wins over customername. When both are empty,
                // an empty string is printed.
                if (!StringUtil.isEmpty(printInfoModle.keName)) {
                    mCustomerName = printInfoModle.keName; //客户名
                }
                // The customer name is cut to its first 14 characters so the double-height text
                // stays left of the QR code. Shorter names are left as they are.
                if (mCustomerName.length() >= 14) {
                    mCustomerName = mCustomerName.substring(0, 14);
                }

                tsc.addBox(0, 10, mWidth, mHeight, 1);   //标签外边框

                //客户名
                tsc.addText(24, 34,
                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        mCustomerName);

                // The QR code is placed 90 dots in from the right border at cell size 3, which is
                // x = 380 for a width of 6.
                tsc.addQRCode(mWidth - 80 - 10, 34, LabelCommand.EEC.LEVEL_L, 3, LabelCommand.ROTATION.ROTATION_0, mDocNO); //二维码条形码


                tsc.addText(24, 106,
                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        mPackerTel);   //电话

                // The logistics name sits two double-height lines above the bottom border: 310 -
                // 72 = 238 on a 4-high label.
                tsc.addText(24, mHeight - 24 - 24 * 2,
                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        mConsignee);   //物流名称


                // The box count and collected amount share a left edge 176 dots in from the right
                // border, which is x = 294 on a 6-wide label.
                tsc.addText(mWidth - 80 * 2 - 16, mHeight - 48 - 48,
                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        mDVal); //箱数

                // The shift by 24 is applied after the box count is drawn, so it only moves the
                // collected-amount line. For a height of 4, that line lands at 310 - 24 - 24 = 262
                // and the box count at 310 - 96 = 214.
                mHeight = mHeight - 24;

                tsc.addText(mWidth - 80 * 2 - 16, mHeight - 24,
                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        mDepart); //代收

                /*-----------------标准 6X4不干胶 条码 --------END----------*/
                byte[] buff = GpUtils.ByteTo_byte(tsc.getCommand());
                // The command buffer is sent first and printlabel is issued separately. The port
                // is closed only after both.
                printerUtils.sendcommand(buff);
                //还是得打印命令
                printerUtils.printlabel(1, 1);
                printerUtils.closeport();
            }
        }).start();
    }
    
    /**
     * This builds an 8 by 5 shipping label and hands it to the GpService as a Base64 string, all
     * on the calling thread. The print step is included in the command itself, and the port is
     * never opened here.
     */
    public void sendLabel_8_5_GX(int max, int printerId, GpService mGpService, PrintInfoModle printInfoModle, int ledingType, int ginType, int left, boolean isFirst) {
        this.isFirst = isFirst;
        printInfoModle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(ledingType * 10, ginType * 10); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(1); // 设置标签间隙
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(10, 0);// 设置原点坐标
        if (this.isFirst) {
            tsc.addHome();
            this.isFirst = false;
        }
        tsc.addCls();

        final String mChianMName = printInfoModle.chainname; //品牌公司名
        // For 8 by 5 the box is 630 by 390 dots, so the box-number column starts at xiangX = 470
        // and is 160 dots wide.
        final int mWidth = ledingType * 80 - 10;
        final int mHeight = ginType * 80 - 10; //高度

        final String mPackerTel = "电话：" + printInfoModle.tel;
        final String mAddress = "收货地：" + printInfoModle.adress;
        final String mDepart = "代收：" + printInfoModle.behalfamt;//代收金额
        final String mXiangHao = "第" + printInfoModle.xiangHao + "箱/共" + max + "箱";
        final String mDocno = printInfoModle.docno; //单号
        final String mSendAddress = "发货地：" + printInfoModle.logisticsAddr;
        final String mLogisicsName = "物流公司：" + printInfoModle.wuLiuName;
        final String mLogisicsTel = "物流电话：" + printInfoModle.wuLiuPhone;
        // The packer name comes from the logged-in user held by AppContext, not from the print
        // model.
        String packName = "打包：" + AppContext.getInstance().getUserBean().username;
        final String mLogisicsRemark = "备注：" + printInfoModle.docRemarks;


        String mCustomerName = "";
        if (!StringUtil.isEmpty(printInfoModle.customername)) {
            mCustomerName = printInfoModle.customername; //客户名
        }
        if (!StringUtil.isEmpty(printInfoModle.keName)) {
            mCustomerName = printInfoModle.keName; //客户名
        }

        // 右侧箱号区的左边界
        int xiangX = mWidth - 16 * 10;


        tsc.addBox(0, 10, mWidth, mHeight, 1);   //标签外边框
        tsc.addText(24, 26,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                mCustomerName);
        // The divider under the customer name stops at the box-number column, so it does not cross
        // the QR code.
        tsc.addBar(0, (int) (26 + 40), mWidth - 16 * 10, 1);   //客户名分割线
        tsc.addText(24, (int) (26 + 56),
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                mPackerTel);   //电话

        tsc.addText(24, 122,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                mAddress);  //地址
        tsc.addText(24, 38 * 4 + 10,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                mDepart);   //代收

        //发货信息
        tsc.addBar(0, 40 * 5 + 2, mWidth, 1);   //分割线
        tsc.addText(24, 40 * 5 + 16 + 2,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                mSendAddress);   //发货地址


        tsc.addText(24, 40 * 6 + 16 + 2,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                mLogisicsName);   //物流名称

        tsc.addText(24, 40 * 7 + 16 + 2,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                mLogisicsTel);   //物流电话


        tsc.addBar(0, (int) (40 * 8 + 16 + 2), mWidth, 1);   //分割线

        tsc.addText(24, (int) (40 * 8 + 16 + 2 + 16),
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                packName);   //打包

        // The remark starts 320 dots left of the right border, which is x = 310 for a width of 8.
        // This puts it on the same row as the packer name.
        tsc.addText(mWidth - 16 * 20, (int) (40 * 8 + 16 + 2 + 16),
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                mLogisicsRemark);   //备注

        String mQrCode = mDocno;
        // The QR code at cell size 4 sits at x = mWidth - 122 (508 for a width of 8). This is
        // inside the 160-dot right column.
        tsc.addQRCode(mWidth - 120 - 10 + 8, 8 + 18, LabelCommand.EEC.LEVEL_L, 4, LabelCommand.ROTATION.ROTATION_0, mQrCode);

        tsc.addBar(xiangX, 66 + 56, 16 * 10, 1);   //箱号区分割线
        // The vertical divider runs 192 dots down from y = 10, reaching y = 202. This matches the
        // horizontal divider at 40 * 5 + 2.
        tsc.addBar(xiangX, 10, 1, 40 * 4 + 32);   //箱号区分割线

        tsc.addText(xiangX + 8, 66 + 72, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                mXiangHao);

        tsc.addText(xiangX + 8, 66 + 104,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                mQrCode);

        tsc.addPrint(1, 1);
        // The cash-drawer pulse on pin F5 is added after the print step, so it is sent in the same
        // command.
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);

        Vector<Byte> datas = tsc.getCommand(); // 打印命令数据
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        // GpService takes the command bytes as Base64 text rather than raw bytes.
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        try {
            int rel = mGpService.sendLabelCommand(printerId, str);
            // The returned int is used as an index into ERROR_CODE. Only a result other than
            // SUCCESS shows a toast.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext,
                        GpCom.getErrorText(r), Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (RemoteException e) {
            // A remote failure is only logged, and nothing is shown to the user.
            e.printStackTrace();
        }
    }


    /**
     * This is the network variant of the 8 by 5 label. The layout matches the GpService overload
     * above, but there is no cash-drawer step, and printing is triggered separately after the
     * send. _gp is not read.
     */
    public void sendLabel_8_5_GX(final int max, final PrinterBean printerBean, final PrintInfoModle printInfoModle, final int ledingType, final int ginType, final int _gp, boolean isFirst) {
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same check as the 6 by 4 path: a port that does not match returns before valueOf
                // can throw.
                if (!StringUtil.isMatches(printerBean.port)) {
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                    return;
                }
                boolean openport = printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port));
                // When the port cannot be opened, only a toast is queued. The else branch below is
                // the whole print path.
                if (!openport) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                } else {
                    printInfoModle.time = MyTimeUtils.getTime1();//这一步是为了获取最新时间
                    LabelCommand tsc = new LabelCommand();
                    tsc.addSize(ledingType * 10, ginType * 10); // 设置标签尺寸，按照实际尺寸设置
                    tsc.addGap(1); // 设置标签间隙
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
                    tsc.addReference(10, 0);// 设置原点坐标
                    if (BluetoothPrintStyleUtil.this.isFirst) {
                        tsc.addHome();
                        BluetoothPrintStyleUtil.this.isFirst = false;
                    }
                    tsc.addCls();

                    final String mChianMName = printInfoModle.chainname; //品牌公司名
                    final int mWidth = ledingType * 80 - 10;
                    final int mHeight = ginType * 80 - 10; //高度

                    final String mPackerTel = "电话：" + printInfoModle.tel;
                    final String mAddress = "收货地：" + printInfoModle.adress;
                    final String mDepart = "代收：" + printInfoModle.behalfamt;//代收金额
                    final String mXiangHao = "第" + printInfoModle.xiangHao + "箱/共" + max + "箱";
                    final String mDocno = printInfoModle.docno; //单号
                    final String mSendAddress = "发货地：" + printInfoModle.logisticsAddr;
                    final String mLogisicsName = "物流公司：" + printInfoModle.wuLiuName;
                    final String mLogisicsTel = "物流电话：" + printInfoModle.wuLiuPhone;
                    String packName = "打包：" + AppContext.getInstance().getUserBean().username;
                    final String mLogisicsRemark = "备注：" + printInfoModle.docRemarks;


                    String mCustomerName = "";
                    if (!StringUtil.isEmpty(printInfoModle.customername)) {
                        mCustomerName = printInfoModle.customername; //客户名
                    }
                    if (!StringUtil.isEmpty(printInfoModle.keName)) {
                        mCustomerName = printInfoModle.keName; //客户名
                    }


                    // 右侧箱号区的左边界
                    int xiangX = mWidth - 16 * 10;


                    tsc.addBox(0, 10, mWidth, mHeight, 1);   //标签外边框
                    tsc.addText(24, 26,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            mCustomerName);
                    // The divider ends at the column edge so the box-number area at xiangX stays
                    // separate.
                    tsc.addBar(0, (int) (26 + 40), mWidth - 16 * 10, 1);   //客户名分割线
                    tsc.addText(24, (int) (26 + 56),
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            mPackerTel);   //电话

                    tsc.addText(24, 122,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            mAddress);  //地址
                    tsc.addText(24, 38 * 4 + 10,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            mDepart);   //代收

                    //发货信息
                    tsc.addBar(0, 40 * 5 + 2, mWidth, 1);   //分割线
                    tsc.addText(24, 40 * 5 + 16 + 2,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            mSendAddress);   //发货地址


                    tsc.addText(24, 40 * 6 + 16 + 2,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            mLogisicsName);   //物流名称

                    tsc.addText(24, 40 * 7 + 16 + 2,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            mLogisicsTel);   //物流电话


                    tsc.addBar(0, (int) (40 * 8 + 16 + 2), mWidth, 1);   //分割线

                    tsc.addText(24, (int) (40 * 8 + 16 + 2 + 16),
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            packName);   //打包

                    tsc.addText(mWidth - 16 * 20, (int) (40 * 8 + 16 + 2 + 16),
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            mLogisicsRemark);   //备注

                    String mQrCode = mDocno;
                    tsc.addQRCode(mWidth - 120 - 10 + 8, 8 + 18, LabelCommand.EEC.LEVEL_L, 4, LabelCommand.ROTATION.ROTATION_0, mQrCode);

                    // These two bars frame the box-number column. The horizontal one at y = 122
                    // divides the QR code from the box count.
                    tsc.addBar(xiangX, 66 + 56, 16 * 10, 1);   //箱号区分割线
                    tsc.addBar(xiangX, 10, 1, 40 * 4 + 32);   //箱号区分割线

                    tsc.addText(xiangX + 8, 66 + 72, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            mXiangHao);

                    tsc.addText(xiangX + 8, 66 + 104,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            mQrCode);

                    /*-----------------标准 8X5不干胶 条码 --------End----------*/
                    byte[] buff = GpUtils.ByteTo_byte(tsc.getCommand());
                    // The port is closed only after printlabel, and only on this branch, because
                    // it was only opened here.
                    printerUtils.sendcommand(buff);
                    //还是得打印命令
                    printerUtils.printlabel(1, 1);
                    printerUtils.closeport();
                }
            }
        }).start();
    }
}
