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
 * Builds one shipping label in the printer's label command language and sends it either through
 * the bound print service or over a network socket. The two send methods draw the same layout, so
 * a layout change must be made in both.
 */
public class BluetoothPrintStyleUtil {

    private Context mContext;
    /**
     * Holds whether the next label should start with a home command. Each send method overwrites
     * it from its argument, so it does not carry over between calls.
     */
    boolean isFirst;

    // Send a 10x8 shipping label through the print service.
    public void sendLabel_10_8_YC(int sendCunt, int printerId, GpService gpService, PrintInfoModle modle, int wid, int hei, int type,boolean isFirsts) {

        // Copies the caller's flag so that the home command is added once, before the first label
        // only.
        isFirst=isFirsts;
        // This writes a new time into the caller's model as a side effect.
        modle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        //设置标签宽高
        tsc.addSize(wid * 10, hei * 10); // 设置标签纸的宽度和高度（mm）
        tsc.addGap(1); // 设置间隙
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(10, 0);  //设置偏移值
        // Home must come before clearing and drawing, so that the feed position is set before
        // anything is placed.
        if (isFirst) {
            tsc.addHome();
            isFirst = false;
        }
        tsc.addCls();

        String name = modle.chainname;
        // Drawing coordinates use 80 dots per wid unit, which is 8 dots per mm, less a 10-dot
        // margin. For example, wid=10 gives rigth=790 and hei=8 gives botm=630.
        int rigth = wid * 80 - 10;
        int botm = hei * 80 - 10;
        String samName = "银川"+ "—" + modle.adress;
        String time = "共 " + sendCunt + " 件";
        String time_head = "代收：" + modle.behalfamt;
        String wuLiuName = "货运部：" + modle.wuLiuName;

        String wuLiuType = "送货方式：" + modle.deliver_typename;
        String sn = modle.docno;
        String seller = "打包员：" + AppContext.getInstance().getUserBean().username +" "+MyTimeUtils.getTime1SS() ;
        String kcode = "";

        // If both names are set, the later check wins, so keName takes priority over customername.
        // If neither is set, the receiver line prints empty.
        if (!StringUtil.isEmpty(modle.customername)) {
            kcode = "收货人：" + modle.customername;
        }

        if (!StringUtil.isEmpty(modle.keName)) {
            kcode = "收货人：" + modle.keName;
        }

        //外边框
        tsc.addBox(0, 10, rigth - 10, botm - 10, 6); // 画图片边框

        tsc.addText(24, 34,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, samName);

        // 件数
        tsc.addText(rigth - 120, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, time);

        // The horizontal bars at y=104, 208, 312 and 520 split the label into rows. The text y
        // values (138, 242, 354, 434, 554) sit inside those rows, so moving a bar means moving its
        // text too.
        tsc.addBar(0, 40 + 64, rigth - 10, 3); // 画分割线
        //竖线
        tsc.addBar(rigth - 60 - 100, 10, 3, 96);
        // This bar divides the two middle rows at the right column. With wid=10 that is x=430,
        // just left of secondColumn=470.
        tsc.addBar(rigth - 360, 104, 3, 208);
        // This bar sits at a fixed x, so it does not move with wid. It separates the barcode from
        // the packer text below y=520.
        tsc.addBar(280, 520, 3, 96);

        //收货人
        tsc.addText(24, 138, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, kcode);

        // 右栏起始位置
        int secondColumn = rigth - 320;
        // The right column starts 320 dots from the right edge. For example, wid=10 gives x=470.
        tsc.addText(secondColumn, 138, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, time_head);
        tsc.addBar(0, 208, rigth - 10, 3); // 画分割线
        //货运部
        tsc.addText(24, 242,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2,
                wuLiuName);

        tsc.addText(secondColumn, 242, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, wuLiuType);

        tsc.addBar(0, 312, rigth - 10, 3); // 画分割线
        //电话
        tsc.addText(24, 354, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, "示例货运公司：0000-0000000");
        //货运人电话
        tsc.addText(secondColumn, 354, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, "0000 000    0000000");
        //地址
        tsc.addText(24, 434, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, "地址:示例省示例市示例路1号");
        tsc.addBar(0, 520, rigth - 10, 3); // 画分割线
        //条形码
        tsc.add1DBarcode(24, 554, LabelCommand.BARCODETYPE.CODE128,
                50, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0,
                2, 60, sn);
        // The packer text starts 480 dots from the right edge. With wid=10 that is x=310, to the
        // right of the bar at x=280.
        tsc.addText(rigth - 480, 554, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, seller);

        tsc.addPrint(1, 1); // 打印标签
        // The cash-drawer pulse is added only on the service path; the network path does not send
        // it.
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);

        Vector<Byte> datas = tsc.getCommand();
        // 发送数据
        byte[] bytes = com.gprinter.command.GpUtils.ByteTo_byte(datas);
        // The service takes the command bytes as a Base64 string rather than as raw bytes.
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        int rel;
        try {
            rel = gpService.sendLabelCommand(printerId, str);
            // The returned int is used as an index into ERROR_CODE's declaration order. Any
            // non-success result is shown as a toast.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            // A remote failure is only logged. The caller gets no error and no toast.
            e.printStackTrace();
        }

    }

    /**
     * This handler is created on the thread that builds this object. Results from the worker
     * thread are posted here so the toast runs on that thread.
     */
    private Handler handler = new Handler();

    // Send a 10x8 shipping label to a network printer.
    public void sendLabel_10_8_YC(final int sendCunt, final PrinterBean printerBean, final PrintInfoModle printInfoModle, int wid, int hei, int type, boolean isFirsts) {
        isFirst =isFirsts;
        final WifiPrinterUtil printerUtils1 = new WifiPrinterUtil();
        // Opening the socket and sending run on a new thread for every call, so calls do not wait
        // for each other.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The port is checked to be all digits before Integer.valueOf is called.
                if (!StringUtil.isMatches(printerBean.port)) {
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                    return;
                }
                boolean isOpen = printerUtils1.openport(printerBean.ip, Integer.valueOf(printerBean.port));
                // A failed connection only shows a toast. Nothing is built or sent.
                if (!isOpen) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                } else {
                    // This writes a new time into the caller's model as a side effect.
                    printInfoModle.time = MyTimeUtils.getTime1();
                    LabelCommand labelCommand = new LabelCommand();
                    labelCommand.addSize(wid * 10, hei * 10); // 设置标签大小（mm）
                    labelCommand.addGap(1); // 设置标签之间的间隙（mm）
                    labelCommand.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
                    labelCommand.addReference(10, 0);//原点坐标
                    // isFirst is read here on the worker thread, after the field was set from
                    // isFirsts.
                    if (isFirst) {// 调节偏移
                        labelCommand.addHome();
                        isFirst = false;
                    }
                    labelCommand.addCls();

                    String name = printInfoModle.chainname;
                    int rigth = wid * 80 - 10;
                    int botm = hei * 80 - 10;
                    String samName = "银川"+ "—" + printInfoModle.adress;
                    String time = "共 " + sendCunt + " 件";
                    String time_head = "代收：" + printInfoModle.behalfamt;
                    String wuLiuName = "货运部：" + printInfoModle.wuLiuName;

                    String wuLiuType = "送货方式：" + printInfoModle.deliver_typename;
                    String sn = printInfoModle.docno;
                    String seller = "打包员：" + AppContext.getInstance().getUserBean().username +" "+MyTimeUtils.getTime1SS() ;
                    String kcode = "";

                    if (!StringUtil.isEmpty(printInfoModle.customername)) {
                        kcode = "收货人：" + printInfoModle.customername;
                    }

                    if (!StringUtil.isEmpty(printInfoModle.keName)) {
                        kcode = "收货人：" + printInfoModle.keName;
                    }

                    //外边框
                    labelCommand.addBox(0, 10, rigth - 10, botm - 10, 6); // 画图片边框

                    labelCommand.addText(24, 34,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, samName);

                    // 件数
                    labelCommand.addText(rigth - 120, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, time);

                    labelCommand.addBar(0, 40 + 64, rigth - 10, 3); // 画分割线
                    //竖线
                    labelCommand.addBar(rigth - 60 - 100, 10, 3, 96);
                    labelCommand.addBar(rigth - 360, 104, 3, 208);
                    labelCommand.addBar(280, 520, 3, 96);

                    //收货人
                    labelCommand.addText(24, 138, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, kcode);

                    // 右栏起始位置
                    int secondColumn = rigth - 320;
                    labelCommand.addText(secondColumn, 138, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, time_head);
                    labelCommand.addBar(0, 208, rigth - 10, 3); // 画分割线
                    //货运部
                    labelCommand.addText(24, 242,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2,
                            wuLiuName);

                    labelCommand.addText(secondColumn, 242, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, wuLiuType);

                    labelCommand.addBar(0, 312, rigth - 10, 3); // 画分割线
                    //电话
                    labelCommand.addText(24, 354, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, "示例货运公司：0000-0000000");
                    //货运人电话
                    labelCommand.addText(secondColumn, 354, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, "0000 000    0000000");
                    //地址
                    labelCommand.addText(24, 434, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, "地址:示例省示例市示例路1号");
                    labelCommand.addBar(0, 520, rigth - 10, 3); // 画分割线
                    //条形码
                    labelCommand.add1DBarcode(24, 554, LabelCommand.BARCODETYPE.CODE128,
                            50, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0,
                            2, 60, sn);
                    labelCommand.addText(rigth - 480, 554, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, seller);

                    // No print command is added to this command list. The print is sent separately
                    // at the step that follows.
                    Vector<Byte> datas = labelCommand.getCommand();

                    // 发送数据
                    byte[] bytes = com.gprinter.command.GpUtils.ByteTo_byte(datas);
                    // The order matters: the drawing commands are sent first, then the print
                    // command, then the port is closed. Closing earlier would drop the print.
                    printerUtils1.sendcommand(bytes);
                    printerUtils1.printlabel(1, 1);
                    printerUtils1.closeport();
                }
            }
        }).start();
    }



}
