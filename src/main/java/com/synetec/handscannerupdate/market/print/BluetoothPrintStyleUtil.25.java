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
    /**
     * Builds the YD-style box label and prints it over a network socket on a new thread, so the
     * call returns before the printer is reached or the label is printed.
     */
    public void sendLabel_10_8_YD(final int allNums, final PrinterBean printerBean,
                            final PrintInfoModle printInfoModle, final int _width, final int _height
                            ,int printsize,boolean isFirst) {
        // The flag is stored on the instance because the worker thread reads and clears it later,
        // so the next label built by this object skips the home command.
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The port must pass the digits-only check before Integer.valueOf, or that parse
                // would throw on the worker thread.
                if(!StringUtil.isMatches(printerBean.port)){
                    ToastUtil.showToast(mContext,"端口必须为纯数字！");
                    return;
                }
                boolean b = printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port));
                if(b == false){
                    // A failed connection is reported through the Handler, which posts the toast
                    // back to the thread that created this object.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext,"连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                }else {
                    printInfoModle.time = MyTimeUtils.getTime1();
                    LabelCommand tsc = new LabelCommand();
                    // The size is passed as the given dimensions times ten. For example, a 10 by 8
                    // label sends 100 by 80.
                    tsc.addSize(_width * 10, _height * 10);
                    tsc.addGap(1);

                    // Prints in the backward direction with no mirroring, so every text and QR
                    // position below is measured in that orientation.
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD,
                            LabelCommand.MIRROR.NORMAL);
                    tsc.addReference(10, 0);

                    // Home is sent only for the first label in a run. The flag is then cleared so
                    // later labels in the same run do not send it again.
                    if (BluetoothPrintStyleUtil.this.isFirst){
                        tsc.addHome();
                        BluetoothPrintStyleUtil.this.isFirst = false;
                    }
                    // Clears the image buffer so nothing from the previous label is printed with
                    // this one.
                    tsc.addCls();
                    String chainname = printInfoModle.chainname;
                    // The drawable area is the given size times 80 minus 10. For example, width 10
                    // gives 790 and height 8 gives 630. The QR code is placed from these values.
                    int width = _width * 80 - 10;
                    int height = _height * 80 - 10;

                    String contact = "收货人: " + printInfoModle.receiver;
                    String receivemobile = "电话: " + printInfoModle.receivemobile;
                    String receiveAddress = "收货地址: " + printInfoModle.adress;
                    String paymentName = "付款方式: " + printInfoModle.mpaymentname;
                    String behalfAmount = printInfoModle.behalfamt;
                    String logistics = printInfoModle.wuLiuName;
                    // A non-empty line remark is used first. Otherwise the document remark is
                    // used. Either way the text is prefixed with the label.
                    String remarks = "备注: " + (StringUtil.isEmpty(printInfoModle.remark) ? printInfoModle.docRemarks : printInfoModle.remark);
                    String currentBox = "第" + printInfoModle.xiangHao + "箱,共" + allNums + "箱";
                    // Starts as an empty string rather than the raw field, so an empty customer
                    // name never prints as a null value.
                    String customername = "";
                    if(!StringUtil.isEmpty(printInfoModle.customername)){
                        customername = printInfoModle.customername;
                    }
                    // A non-empty keName replaces the customer name. If both are empty, the
                    // receiving-unit line stays blank.
                    String keName  = customername;
                    if(!StringUtil.isEmpty(printInfoModle.keName)){
                        keName = printInfoModle.keName;
                    }

                    // The limit of 25 characters includes the four-character prefix, so at most 21
                    // characters of the remark itself fit on one line.
                    if(remarks.length() > 25){
                        remarks = remarks.substring(0,25);
                    }
                    // Labels use single size at a given y. The value beside each one uses double
                    // size and starts 8 dots higher, so both share one baseline.
                    tsc.addText(24, 42, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1,"收货单位:");
                    tsc.addText(136, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_2,keName);
                    tsc.addText(24, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_2, "示例商行");

                    tsc.addText(24, 194, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, contact);
                    tsc.addText(24, 250, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1,receivemobile);
                    tsc.addText(24, 306, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, receiveAddress);
                    tsc.addText(24, 362, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, paymentName);
                    tsc.addText(400, 362, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_2,  behalfAmount);
                    tsc.addText(24, 434, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1,"物流公司:");
                    tsc.addText(136, 426, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_2, logistics);
                    tsc.addText(24, 498, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, remarks);
                    tsc.addText(24, 562, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, "合计件数:");
                    // The box count is printed double height only, so the text stays narrow enough
                    // to fit beside the label.
                    tsc.addText(136, 554, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, currentBox);

                    // The QR code sits 160 across and 144 up from the far corner. With width 790
                    // and height 630, it starts at (630, 486).
                    tsc.addQRCode(width-160, height-144, LabelCommand.EEC.LEVEL_L, 6,
                            LabelCommand.ROTATION.ROTATION_0, printInfoModle.docno);
                    // The command is converted to a byte array once and sent in a single write,
                    // before the print and close steps.
                    byte[] command = GpUtils.ByteTo_byte(tsc.getCommand());
                    printerUtils.sendcommand(command);
                    // The print command is issued separately after the buffer is sent. The port is
                    // closed only after printing.
                    printerUtils.printlabel(1, 1);
                    printerUtils.closeport();
                }
            }
        }).start();
    }

    /**
     * Shared by all three methods. Whichever call runs last decides whether the next label sends
     * home.
     */
    boolean isFirst;
    /**
     * Builds the FM-style bordered label and sends it through the GpService binder as a Base64
     * string. This runs on the calling thread.
     */
    public void sendLabel_10_8_FM(int allNums, int printerId, GpService mGpService,PrintInfoModle  printInfoModle,
                                    int _width, int _height,int printersize, boolean _isFirst) {
        isFirst = _isFirst;
        printInfoModle.time= MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(_width * 10, _height * 10);
        tsc.addGap(1);

        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD,
                LabelCommand.MIRROR.NORMAL);
        tsc.addReference(10, 0);

        if (isFirst){
            tsc.addHome();
            isFirst = false;
        }
        tsc.addCls();
        String chainname = printInfoModle.chainname;
        int width = _width * 80 - 10;
        int height = _height * 80 - 10;
        String adress = printInfoModle.adress;
        String wuLiuName ="物流公司: "+printInfoModle.wuLiuName;
        String behalfAmount =printInfoModle.behalfamt;
        String currentBox = "第"+printInfoModle.xiangHao + "箱，共" + allNums + "箱";
        String logisticareaname = printInfoModle.logisticareaname;
        String packager =  "打包员：" + AppContext.getInstance().getUserBean().username;
        String customername = "";
        if(!StringUtil.isEmpty(printInfoModle.customername)){
            customername = printInfoModle.customername;
        }
        String keName  = customername;
        if(!StringUtil.isEmpty(printInfoModle.keName)){
            keName = printInfoModle.keName;
        }
        String logistics = logisticareaname;
        // The empty check comes first so a null area name is never measured. Longer names are cut
        // to 10 characters to fit the cell to the right of the divider at x=360.
        if(!StringUtil.isEmpty(logistics) && logistics.length() > 10){
            logistics = logistics.substring(0,10);
        }
        tsc.addText(24, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_2, "示例贸易商行");
        // The outer border starts at y=90, below the title line, and runs to the computed width
        // and height.
        tsc.addBox(0, 90,width, height, 4);
        tsc.addText(8, 102, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, "收货单位");
        tsc.addText(120, 94, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_3, keName);
        tsc.addBar(0, 162, width, 3);


        tsc.addText(8,174, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, "收货地址");
        tsc.addText(120, 174, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, adress);
        // This vertical divider runs from y=90 down 144 dots, covering both the receiving-unit row
        // and the address row.
        tsc.addBar(112, 90, 3, 90+54);

        tsc.addBar(0, 90+144, width, 3);
        tsc.addText(8,246, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, wuLiuName);
        // The QR column starts 168 dots from the right edge. With width 790, that is x=622. Rows
        // below this point stop at that column.
        int xianStart = width - 168;
        int r = xianStart;
        // This bar runs down 216 dots from y=234, which is three 72-dot rows, ending at 450 where
        // the footer separator is drawn.
        tsc.addBar(r, 90+144, 3, 216);
        tsc.addQRCode(width - 136, 290, LabelCommand.EEC.LEVEL_L, 5,
                LabelCommand.ROTATION.ROTATION_0, printInfoModle.docno);

        // The rows are 72 dots apart: 234 for logistics, 306 for the amount, 378 for the box
        // count, and 450 for the footer.
        int twoY = 90+144+72;
        tsc.addBar(0, twoY, r, 3);
        tsc.addText(8,318, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, "代收金额:");
        tsc.addText(120, 318, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_2, behalfAmount);

        int thrY = twoY + 72;
        tsc.addBar(0, thrY, r, 3);
        tsc.addText(8,382, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_3, currentBox);
        int fengeY = thrY + 72;
        tsc.addBar(360, thrY, 3, fengeY - thrY);
        tsc.addText(368,390, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, logistics);
        tsc.addBar(0, fengeY, width, 3);
        tsc.addText(8,470, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, "公司地址: 示例路1号");
        tsc.addText(8,550, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, "公司电话: 000-00000000");

        tsc.addText(width - 400,550, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, packager);
        // Here the print command is built into the same buffer, unlike the socket variants, which
        // call printlabel separately.
        tsc.addPrint( 1, 1);
        // A drawer-kick command is appended after printing.
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        Vector<Byte> bytes = tsc.getCommand();
        // The service takes the command as Base64 text, not raw bytes.
        String str = Base64.encodeToString(GpUtils.ByteTo_byte(bytes), Base64.DEFAULT);
        try {
            int rel = mGpService.sendLabelCommand(printerId, str);
            // The returned int is used as an index into ERROR_CODE. A value outside that range
            // would throw ArrayIndexOutOfBoundsException.
            GpCom.ERROR_CODE r1 = GpCom.ERROR_CODE.values()[rel];
            if (r1 != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r1), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            // Binder failures are only logged, so the caller gets no failure signal.
            e.printStackTrace();
        }

    }

    /**
     * This has the same layout as the GpService FM variant, but it is sent over a network socket
     * on a new thread. Any layout change must be made in both.
     */
    public void sendLabel_10_8_FM(int allNums, final PrinterBean printerBean,
                                  final PrintInfoModle printInfoModle, final int _width, final int _height
            ,int printsize,boolean isFirst) {
        this.isFirst = isFirst;
        final  WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(!StringUtil.isMatches(printerBean.port)){
                    ToastUtil.showToast(mContext,"端口必须为纯数字！");
                    return;
                }
                boolean b = printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port));
                if(b == false){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext,"连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                }else {
                    printInfoModle.time= MyTimeUtils.getTime1();
                    LabelCommand tsc = new LabelCommand();
                    tsc.addSize(_width * 10, _height * 10);
                    tsc.addGap(1);

                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD,
                            LabelCommand.MIRROR.NORMAL);
                    tsc.addReference(10, 0);

                    if (BluetoothPrintStyleUtil.this.isFirst){
                        tsc.addHome();
                        BluetoothPrintStyleUtil.this.isFirst = false;
                    }
                    tsc.addCls();
                    String chainname = printInfoModle.chainname;
                    int width = _width * 80 - 10;
                    int height = _height * 80 - 10;
                    String adress = printInfoModle.adress;
                    String wuLiuName ="物流公司: "+printInfoModle.wuLiuName;
                    String behalfAmount =printInfoModle.behalfamt;
                    String currentBox = "第"+printInfoModle.xiangHao + "箱，共" + allNums + "箱";
                    String logisticareaname = printInfoModle.logisticareaname;
                    // This reads the current user from AppContext on the worker thread. If no user
                    // is set, the label cannot be built.
                    String packager =  "打包员：" + AppContext.getInstance().getUserBean().username;
                    String customername = "";
                    if(!StringUtil.isEmpty(printInfoModle.customername)){
                        customername = printInfoModle.customername;
                    }
                    String keName  = customername;
                    if(!StringUtil.isEmpty(printInfoModle.keName)){
                        keName = printInfoModle.keName;
                    }
                    String logistics = logisticareaname;
                    if(!StringUtil.isEmpty(logistics) && logistics.length() > 10){
                        logistics = logistics.substring(0,10);
                    }
                    tsc.addText(24, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_2, "示例贸易商行");
                    tsc.addBox(0, 90,width, height, 4);
                    tsc.addText(8, 102, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, "收货单位");
                    tsc.addText(120, 94, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_3, keName);
                    tsc.addBar(0, 162, width, 3);


                    tsc.addText(8,174, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, "收货地址");
                    tsc.addText(120, 174, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, adress);
                    tsc.addBar(112, 90, 3, 90+54);

                    tsc.addBar(0, 90+144, width, 3);
                    tsc.addText(8,246, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, wuLiuName);
                    int xianStart = width - 168;
                    int r = xianStart;
                    tsc.addBar(r, 90+144, 3, 216);
                    tsc.addQRCode(width - 136, 290, LabelCommand.EEC.LEVEL_L, 5,
                            LabelCommand.ROTATION.ROTATION_0, printInfoModle.docno);

                    int twoY = 90+144+72;
                    tsc.addBar(0, twoY, r, 3);
                    tsc.addText(8,318, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, "代收金额:");
                    tsc.addText(120, 318, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_2, behalfAmount);

                    int thrY = twoY + 72;
                    tsc.addBar(0, thrY, r, 3);
                    tsc.addText(8,382, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_3, currentBox);
                    int fengeY = thrY + 72;
                    tsc.addBar(360, thrY, 3, fengeY - thrY);
                    tsc.addText(368,390, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, logistics);
                    tsc.addBar(0, fengeY, width, 3);
                    tsc.addText(8,470, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, "公司地址: 示例路1号");
                    tsc.addText(8,550, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, "公司电话: 000-00000000");

                    tsc.addText(width - 400,550, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, packager);

                    // Unlike the service variant, no drawer-kick is appended here. Printing is
                    // triggered by printlabel after the send.
                    byte[] command = GpUtils.ByteTo_byte(tsc.getCommand());
                    printerUtils.sendcommand(command);
                    printerUtils.printlabel(1, 1);
                    printerUtils.closeport();
                }
            }
        }).start();
    }

}
