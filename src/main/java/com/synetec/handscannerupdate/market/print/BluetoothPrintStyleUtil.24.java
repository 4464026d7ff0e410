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

/** 
 * 
 * 蓝牙打印
 * 
 *
 */
public class BluetoothPrintStyleUtil {
    private Context mContext;
    boolean isFirst;
    private Handler handler = new Handler();

    /**
     *  10*7 wifi
     * @param allNums 总箱数
     * @param printerBean 打印机（地址、端口）
     * @param printInfoModle 打印内容信息实体类
     * @param width 长
     * @param height 宽
     * @param gap_h 缝隙高度，非间歇打印不用
     * @param isFirst 是否首次打印 用于初始化
     */
    public void sendLabel_10_7_YD(final int allNums,final PrinterBean printerBean,PrintInfoModle printInfoModle, int width, int height, int gap_h,boolean isFirst) {
        // The flag is stored on the instance, so two overlapping calls on one object share it and
        // only one of them may add the home command.
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(!StringUtil.isMatches(printerBean.port)) {
                    // This runs on the worker thread, not through handler.post like the connection
                    // error below, so the toast is shown off the main thread.
                    ToastUtil.showToast(mContext,"端口必须为纯数字！");
                    return;
                }

                // Integer.valueOf is reached only after the digits-only check above, but a digit
                // string longer than an int can hold still throws NumberFormatException here.
                if (!printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
                    // Both toasts are posted through a Handler built on the thread that
                    // constructed this object, so the object must be created on the main thread
                    // for the message to appear.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext,"连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                } else {
                    // The print time is written back into the passed-in model, so the caller's
                    // object changes as a side effect.
                    printInfoModle.time = MyTimeUtils.getTime1();
                    LabelCommand tsc = new LabelCommand();
                    //设置标签尺寸，按照实际尺寸设置
                    tsc.addSize(width*10, height*10);
                    //设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
                    tsc.addGap(1);

                    // 设置打印方向
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
                    //设置原点坐标
                    tsc.addReference(10, 0);

                    // The outer isFirst field is read here instead of the parameter because the
                    // worker thread clears it; only the first label of a run gets addHome, and
                    // later calls with isFirst false skip it.
                    if (BluetoothPrintStyleUtil.this.isFirst) {
                        tsc.addHome();
                        BluetoothPrintStyleUtil.this.isFirst = false;
                    }

                    //清除打印缓冲区
                    tsc.addCls();

                    String chainname = printInfoModle.chainname;  // 店铺名
                    // Line width in dots derived from the label width: a 10 cm label gives
                    // 10*80-10 = 790, which keeps the box and bars 10 dots inside the printable
                    // edge.
                    int hengXian1Width = width*80-10;
                    String receiver = printInfoModle.receiver; //收货人
                    String express = printInfoModle.wuLiuName; //物流公司
                    String p1 = "电话：" + printInfoModle.receivemobile;
                    String p2 = "付款方式："+ printInfoModle.mpaymentname; //付款方式
                    String p3 = printInfoModle.behalfamt;
                    String p4 = "收货地址：" + printInfoModle.adress;
                    String p5 = "备注：" + printInfoModle.docRemarks; //备注
                    String p6 = "合计件数：第" + printInfoModle.xiangHao + "箱，"+ "共" + allNums + "箱";
                    String p7 = "业务员：" + printInfoModle.salemanname;
                    // Falls back to an empty string when customername is empty, so keName is never
                    // null when passed to addText unless keName itself is set.
                    String customername = ""; //收货单位备用值（客户名称）
                    if (!StringUtil.isEmpty(printInfoModle.customername)) {
                        customername = printInfoModle.customername;
                    }
                    String keName = customername;   // 收货单位
                    if (!StringUtil.isEmpty(printInfoModle.keName)) {
                        keName = printInfoModle.keName;
                    }
                    // The receiver and logistics names are cut to 6 characters so their
                    // double-width text stays left of the vertical divider at x=400.
                    if (receiver.length() > 6) {
                        receiver = receiver.substring(0, 6);
                    }
                    if (express.length() > 6) {
                        express = express.substring(0, 6);
                    }

                    tsc.addText(88, 10, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                            "示例商行");

                    //画框
                    tsc.addBox(0,66,hengXian1Width, 320-14,1);
                    tsc.addText(8, 74, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            "收货单位:");
                    tsc.addText(112, 74, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1,
                            keName);

                    tsc.addBar(0,106, hengXian1Width,1);
                    tsc.addText(8, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            "收货人:");
                    tsc.addText(88, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1,
                            receiver);

                    tsc.addBar(0,146, hengXian1Width,1);
                    tsc.addText(8,154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            "物流公司:");
                    tsc.addText(112,154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1,
                            express);

                    tsc.addBar(0,186, hengXian1Width,1);
                    // This vertical divider spans the receiver and logistics rows (y 106 to 186),
                    // separating their left column from the phone and payment text at x=408.
                    tsc.addBar(400,106,1,80);

                    tsc.addText(408,114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            p1);
                    tsc.addText(408,154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            p2);

                    tsc.addText(672,154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1,
                            p3);

                    tsc.addText(8,194, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            p4);
                    tsc.addText(8,234, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            p5);

                    tsc.addBar(0,266, hengXian1Width,1);

                    tsc.addText(8,274, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1,
                            p6);
                    tsc.addText(8,314, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            p7);
                    tsc.addText(8,354, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            "地址：示例路1号");
                    tsc.addText(8,394, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            "主营：各种皮卡SUV长城哈弗中兴等配件");
                    tsc.addText(8,434, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            "各种电喷系列配件，易损汽车配件等");
                    tsc.addText(8,474, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            "售后服务热线：000-00000000");

                    // The QR code carries the document number and sits to the right of the bottom
                    // text lines, which begin at y=354.
                    tsc.addQRCode(480,354, LabelCommand.EEC.LEVEL_L ,4, LabelCommand.ROTATION.ROTATION_0, printInfoModle.docno);

                    // The command vector is flattened to a byte array and sent in one write before
                    // printlabel triggers a single copy.
                    Vector<Byte> datas = tsc.getCommand();
                    byte[] bs = GpUtils.ByteTo_byte(datas);
                    printerUtils.sendcommand(bs);

                    // Printing is triggered after the buffered commands are sent, and the port is
                    // closed on the same worker thread.
                    printerUtils.printlabel(1,1);
                    //关闭打开的端口
                    printerUtils.closeport();
                }
            }
        }).start();
    }

    /** 蓝牙打印机 10*8
     * @param allNums
     * @param printerIndex
     * @param mGpService
     * @param printInfoModle
     * @param width  
     * @param height
     * @param gap_h 缝隙高度，非间歇打印不用
     * @param isFirst 是否首次打印 用于初始化
     */
    public void sendLabel_10_8_YD(int allNums, int printerIndex, GpService mGpService,PrintInfoModle printInfoModle, int width, int height, int gap_h, boolean isFirst) {
        this.isFirst = isFirst;
        printInfoModle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        //设置标签尺寸，按照实际尺寸设置
        tsc.addSize(width*10, height*10);
        //设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addGap(1);

        // 设置打印方向
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        //设置原点坐标
        tsc.addReference(10, 0);

        // The same first-print rule as the WiFi path: addHome is added once, then the field is
        // cleared so later labels on this instance skip it.
        if (this.isFirst) {
            tsc.addHome();
            this.isFirst = false;
        }

        //清除打印缓冲区
        tsc.addCls();

        String chainname = printInfoModle.chainname;  // 店铺名
        // For a 10 x 8 label this gives 790 by 630 dots; the QR code below is anchored at (630,
        // 486) from these values, so it follows the bottom-right corner when the size changes.
        int labelWidth = width*80-10;
        int labelHeigth = (height*80) - 10;
        String receiver = "收货人: "+printInfoModle.receiver; //收货人
        String phone = "电话: " + printInfoModle.receivemobile;
        String address = "收货地址: " + printInfoModle.adress; //收货地址
        String pay = "付款方式: " + printInfoModle.mpaymentname; //付款方式
        String p3 = printInfoModle.behalfamt;
        String p4 = printInfoModle.wuLiuName;
        String remark = printInfoModle.docRemarks; //备注
        // A non-empty remark takes precedence over docRemarks.
        if (!StringUtil.isEmpty(printInfoModle.remark)) {
            remark = printInfoModle.remark;
        }
        remark = "备注: "+remark;
        String p6 = "第" + printInfoModle.xiangHao + "箱,"+ "共" + allNums + "箱";
        String customername = printInfoModle.customername;
        if (StringUtil.isEmpty(customername)) {
            customername = "";
        }

        String keName = customername;
        if (!StringUtil.isEmpty(printInfoModle.keName)) {
            keName = printInfoModle.keName;
        }
        // The whole remark line, including its "备注: " prefix, is capped at 25 characters so it
        // fits on one line of the label.
        if (remark.length() > 25) {
            remark = remark.substring(0, 25);
        }

        tsc.addText(24, 42, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "收货单位:");

        // 收货单位
        tsc.addText(136, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                keName);

        // 公司
        tsc.addText(24, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                "样例商店");

        // 收货人
        tsc.addText(24, 194, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                receiver);

        // 电话

        tsc.addText(24,250, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                phone);
        // 收货地址
        tsc.addText(24,306, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                address);
        tsc.addText(24,362, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                pay);

        tsc.addText(400,362, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                p3);

        // 物流公司
        tsc.addText(24,434, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "物流公司:");
        tsc.addText(136,426, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                p4);

        // 备注
        tsc.addText(24,498, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                remark);

        // 合计件数
        tsc.addText(24,562, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "合计件数:");
        // 几箱
        tsc.addText(136,554, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                p6);

        tsc.addQRCode(labelWidth-160,labelHeigth-144, LabelCommand.EEC.LEVEL_L ,6, LabelCommand.ROTATION.ROTATION_0, printInfoModle.docno);
        // addPrint is placed inside the command here, unlike the WiFi path, because the whole
        // label is delivered to the service as one Base64 string.
        tsc.addPrint(1,1);
        // 打开钱箱
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);

        Vector<Byte> datas = tsc.getCommand();
        byte[] bs = GpUtils.ByteTo_byte(datas);
        // sendLabelCommand takes the command as a Base64 string, not raw bytes.
        String str = Base64.encodeToString(bs,
                Base64.DEFAULT);
        int rel;
        try {
            rel = mGpService.sendLabelCommand(printerIndex, str);
            // The int returned by sendLabelCommand is used as an ordinal into ERROR_CODE, so the
            // service's codes must line up with that enum's declaration order; an out-of-range
            // value throws ArrayIndexOutOfBoundsException.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if(r != GpCom.ERROR_CODE.SUCCESS){
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            // A RemoteException is only logged, so a lost service connection shows no message to
            // the user.
            e.printStackTrace();
        }
    }
}
