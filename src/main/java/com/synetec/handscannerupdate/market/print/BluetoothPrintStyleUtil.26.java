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
 * Label layout routines that build printer command sequences and send them either through
 * a Bluetooth print service or over a network printer connection.
 */
public class BluetoothPrintStyleUtil {
    boolean isFirst;
    private Handler handler =new Handler();
    private Context mContext;
    /*****************************************************定义打印类型和规格标签———————————————————————标签大小：8CM*6CM——————————————*****/
    // 8×6标签，通过蓝牙打印服务发送
    public void sendLabel_8_6_MW(int allNums,int connectState, GpService mGpService, PrintInfoModle printInfoModle,int num, int num1, int num2, boolean isFrist) {
        this.isFirst = isFrist;
        printInfoModle.time = MyTimeUtils.getTime1();
        int top =  10;
        int padding = 10;
        LabelCommand tsc = new LabelCommand();
        // Size and gap are set before anything is drawn; the drawing coordinates below are num*80
        // per unit, against num*10 passed here.
        tsc.addSize(num * 10, num1 * 10); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(10, 0);// 设置原点坐标
        // The home command is emitted only when the caller passes isFrist as true, and the flag is
        // then cleared for the rest of this call.
        if (isFirst) {
            tsc.addHome();
            isFirst = false;
        }
        // The buffer is cleared after setup and before the first shape, so each label starts
        // blank.
        tsc.addCls();
        String chainname = printInfoModle.chainname;
        String between = "共 "+allNums+" 件";
        String remarks ="备注："+ printInfoModle.docRemarks;
        String wuliu ="物流："+ printInfoModle.wuLiuName;
        // An empty customer name yields an empty string rather than a bare "收货单位：" prefix.
        String customer = StringUtil.isEmpty(printInfoModle.customername)?"":"收货单位："+printInfoModle.customername;
        // The keName value wins over customername; the customer line is only a fallback when
        // keName is empty.
        String consignee = StringUtil.isEmpty(printInfoModle.keName)?customer:"收货单位："+printInfoModle.keName;
        // The outer frame has its right and bottom edges inset by padding: for num=8 and num1=6
        // they are at 630 and 470.
        tsc.addBox(0, top,  num*80-padding, num1*80-padding,  1);
        tsc.addText(72, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,"示例物流服务站");
        tsc.addBar(0, 106, num*80-padding, 3);
        tsc.addText(24, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, consignee);
        // The count text is anchored 120 from the frame's right edge, at 510 when num=8, so it
        // sits right of the vertical divider.
        tsc.addText(num*80-padding-120, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, between);
        // The divider runs at num*80-136-padding (494 when num=8) and spans the row between the
        // bars at y=106 and y=202.
        tsc.addBar(num*80 - 136-padding, 106, 3, 96);
        tsc.addBar(0, 202, num*80-padding, 3);
        tsc.addText(24, 210, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, remarks);
        tsc.addBar(0, 274, num*80-padding, 3);
        tsc.addText(24, 298, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, wuliu);
        tsc.addBar(0, 370, num*80-padding, 3);
        tsc.addText(24, 394, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "公司地址：示例市示例大道1号");
        // The print command goes last, after every shape, so the whole layout is in the buffer
        // when it prints.
        tsc.addPrint(1, 1);
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        Vector<Byte> datas = tsc.getCommand();
        // The service takes the command bytes as a Base64 string, not as raw bytes.
        String sb= Base64.encodeToString(GpUtils.ByteTo_byte(datas),Base64.DEFAULT);
        try {
            int rel = mGpService.sendLabelCommand(connectState, sb);
            // The service's return value is used as an ordinal of GpCom.ERROR_CODE, so it must
            // fall within that enum's range or this lookup throws.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    // 8×6标签，通过网络打印机发送
    public void sendLabel_8_6_MW(int allNums,final PrinterBean printerBean, final PrintInfoModle printInfoModle, int num, int num1, int num2, boolean isFrist) {
        this.isFirst = isFrist;
        final WifiPrinterUtil dpUtil = new WifiPrinterUtil();
        // The socket work runs on a new thread; messages to the user on the connection failure
        // path go through handler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The port is checked for digits first, so the Integer.valueOf call below gets a
                // numeric string.
                if(!StringUtil.isMatches(printerBean.port)) {
                    ToastUtil.showToast(mContext,"端口必须为纯数字！");
                    return;
                }

                // Nothing is built or sent unless the port opens; on failure only a message is
                // shown.
                if (!dpUtil.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext,"连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                } else {
                    // The layout matches the Bluetooth 8×6 version but has no addPrint or cash
                    // drawer command; printing is triggered by printlabel below.
                    printInfoModle.time = MyTimeUtils.getTime1();
                    int top =  10;
                    int padding = 10;
                    LabelCommand tsc = new LabelCommand();
                    tsc.addSize(num * 10, num1 * 10); // 设置标签尺寸，按照实际尺寸设置
                    tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
                    tsc.addReference(10, 0);// 设置原点坐标
                    if (isFirst) {
                        tsc.addHome();
                        isFirst = false;
                    }
                    tsc.addCls();
                    String chainname = printInfoModle.chainname;
                    String between = "共 "+allNums+" 件";
                    String remarks ="备注："+ printInfoModle.docRemarks;
                    String wuliu ="物流："+ printInfoModle.wuLiuName;
                    String customer = StringUtil.isEmpty(printInfoModle.customername)?"":"收货单位："+printInfoModle.customername;
                    String consignee = StringUtil.isEmpty(printInfoModle.keName)?customer:"收货单位："+printInfoModle.keName;
                    tsc.addBox(0, top,  num*80-padding, num1*80-padding,  1);
                    tsc.addText(72, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,"示例物流服务站");
                    tsc.addBar(0, 106, num*80-padding, 3);
                    tsc.addText(24, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, consignee);
                    tsc.addText(num*80-padding-120, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, between);
                    tsc.addBar(num*80 - 136-padding, 106, 3, 96);
                    tsc.addBar(0, 202, num*80-padding, 3);
                    tsc.addText(24, 210, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, remarks);
                    tsc.addBar(0, 274, num*80-padding, 3);
                    tsc.addText(24, 298, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, wuliu);
                    tsc.addBar(0, 370, num*80-padding, 3);
                    tsc.addText(24, 394, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "公司地址：示例市示例大道1号");
                    byte[] command = GpUtils.ByteTo_byte(tsc.getCommand());
                    // The layout must be sent before printlabel, and the port is closed only after
                    // both.
                    dpUtil.sendcommand(command);
                    dpUtil.printlabel(1, 1);
                    dpUtil.closeport();
                }
            }
        }).start();
    }
    /*****************************************************定义打印类型和规格标签———————————————————————标签大小：10×8标签*****/
    // 10×8标签，通过蓝牙打印服务发送
    public void sendLabel_10_8_SF(int allNums,int connectState, GpService mGpService, PrintInfoModle printInfoModle,int num, int num1, int num2, boolean isFrist) {
        this.isFirst = isFrist;
        printInfoModle.time = MyTimeUtils.getTime1();
        int padding = 10;
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(num * 10, num1 * 10); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(10, 0);// 设置原点坐标
        if (isFirst) {
            tsc.addHome();
            isFirst = false;
        }
        tsc.addCls();
        String chainname = printInfoModle.chainname;
        // The sender line shows the logged-in user's chain name, not the chainname of
        // printInfoModle.
        String send =AppContext.getInstance().getUserBean().chainname;
        String receiveAddress = printInfoModle.adress;
        String wuliu =printInfoModle.wuLiuName;
        String behalfamt = printInfoModle.behalfamt;
        // The box text reads as "box xiangHao of allNums"; xiangHao comes from the model, and this
        // method does not check it against allNums.
        String between = "第"+printInfoModle.xiangHao+"箱，共"+allNums+"箱";
        String customer = StringUtil.isEmpty(printInfoModle.customername)?"":printInfoModle.customername;
        // The keName value wins over customername; unlike the 8×6 label, no "收货单位：" prefix is
        // added because a separate caption is drawn.
        String consignee = StringUtil.isEmpty(printInfoModle.keName)?customer:printInfoModle.keName;
        tsc.addText(24, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_2, send);
        // The frame starts at y=90, below the sender line, with line width 4; for num=10 and
        // num1=8 its edges are at 790 and 630.
        tsc.addBox(0, 90,  num*80-padding, num1*80-padding, 4 );
        tsc.addText(8, 126, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, "收货单位");
        tsc.addText(120, 118, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_3, consignee);
        tsc.addBar(0, 210, num*80-padding, 3);
        tsc.addText(8, 238, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, "收货地址");
        tsc.addText(120, 238, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,  LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, receiveAddress);
        // The caption column divider at x=112 runs from the frame top at y=90 down to the bar at
        // y=498 (90+408).
        tsc.addBar(112, 90, 3, 408);
        tsc.addBar(0, 306, num*80-padding, 3);
        tsc.addText(8, 334, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, "物流公司");
        tsc.addText(120, 334, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,  LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, wuliu);
        // The right column for the QR code starts at num*80-168-padding, 622 when num=10, and
        // spans y=306 to y=498.
        tsc.addBar(num*80 - 168-padding, 306, 3, 192);
        // The QR code encodes docno and is placed at num*80-padding-136, 654 when num=10, inside
        // the right column.
        tsc.addQRCode(num*80-padding-136, 354, LabelCommand.EEC.LEVEL_L, 5, LabelCommand.ROTATION.ROTATION_0,  printInfoModle.docno);
        // This bar stops at the QR column divider, so it splits only the left side into the
        // logistics and collection rows.
        tsc.addBar(0, 402, num*80 - 168-padding,3);
        tsc.addText(8, 430, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, "代收金额");
        tsc.addText(120, 430, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,   LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_2,behalfamt);
        tsc.addBar(0, 498, num*80-padding, 3);
        tsc.addText(8, 518, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_3, between);
        // The print command goes last, after every shape, so the whole layout is in the buffer
        // when it prints.
        tsc.addPrint(1, 1);
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        Vector<Byte> datas = tsc.getCommand();
        String sb= Base64.encodeToString(GpUtils.ByteTo_byte(datas),Base64.DEFAULT);
        try {
            // The service's return value is used as an ordinal of GpCom.ERROR_CODE, so it must
            // fall within that enum's range.
            int rel = mGpService.sendLabelCommand(connectState, sb);
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    // 10×8标签，通过网络打印机发送
    public void sendLabel_10_8_SF(int allNums,final PrinterBean printerBean, final PrintInfoModle printInfoModle,int num, int num1, int num2, boolean isFrist) {
        this.isFirst = isFrist;
        final WifiPrinterUtil dpUtil = new WifiPrinterUtil();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The port is checked for digits first, so the Integer.valueOf call below gets a
                // numeric string.
                if(!StringUtil.isMatches(printerBean.port)){
                    ToastUtil.showToast(mContext,"端口必须为纯数字！");
                    return;
                }
                // Nothing is built or sent unless the port opens; on failure only a message is
                // shown.
                if (!dpUtil.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext,"连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                } else {
                    // The layout matches the Bluetooth 10×8 version without addPrint or the cash
                    // drawer command; printing is triggered by printlabel below.
                    printInfoModle.time = MyTimeUtils.getTime1();
                    int padding = 10;
                    LabelCommand tsc = new LabelCommand();
                    tsc.addSize(num * 10, num1 * 10); // 设置标签尺寸，按照实际尺寸设置
                    tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
                    tsc.addReference(10, 0);// 设置原点坐标
                    if (isFirst) {
                        tsc.addHome();
                        isFirst = false;
                    }
                    tsc.addCls();
                    String chainname = printInfoModle.chainname;
                    String send =AppContext.getInstance().getUserBean().chainname;
                    String receiveAddress = printInfoModle.adress;
                    String wuliu =printInfoModle.wuLiuName;
                    String behalfamt = printInfoModle.behalfamt;
                    String between = "第"+printInfoModle.xiangHao+"箱，共"+allNums+"箱";
                    String customer = StringUtil.isEmpty(printInfoModle.customername)?"":printInfoModle.customername;
                    String consignee = StringUtil.isEmpty(printInfoModle.keName)?customer:printInfoModle.keName;
                    tsc.addText(24, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_2, send);
                    tsc.addBox(0, 90,  num*80-padding, num1*80-padding, 4 );
                    tsc.addText(8, 126, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, "收货单位");
                    tsc.addText(120, 118, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_3, consignee);
                    tsc.addBar(0, 210, num*80-padding, 3);
                    tsc.addText(8, 238, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, "收货地址");
                    tsc.addText(120, 238, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,  LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, receiveAddress);
                    tsc.addBar(112, 90, 3, 408);
                    tsc.addBar(0, 306, num*80-padding, 3);
                    tsc.addText(8, 334, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, "物流公司");
                    tsc.addText(120, 334, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,  LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, wuliu);
                    tsc.addBar(num*80 - 168-padding, 306, 3, 192);
                    tsc.addQRCode(num*80-padding-136, 354, LabelCommand.EEC.LEVEL_L, 5, LabelCommand.ROTATION.ROTATION_0,  printInfoModle.docno);
                    tsc.addBar(0, 402, num*80 - 168-padding,3);
                    tsc.addText(8, 430, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, "代收金额");
                    tsc.addText(120, 430, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,   LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_2,behalfamt);
                    tsc.addBar(0, 498, num*80-padding, 3);
                    tsc.addText(8, 518, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_3, between);
                    byte[] command = GpUtils.ByteTo_byte(tsc.getCommand());
                    // The layout must be sent before printlabel, and the port is closed only after
                    // both.
                    dpUtil.sendcommand(command);
                    dpUtil.printlabel(1, 1);
                    dpUtil.closeport();

                }
            }
        }).start();
    }
}
