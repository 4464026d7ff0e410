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
 * 蓝牙打印样式的Util
 */
public class BluetoothPrintStyleUtil {
    private Handler handler=new Handler();
    private Context mContext;
    boolean isFirst;
    /**
     * 10_7 标签打印 横向排版
     */
    public void sendLabel_10_7_HL(final int allNums, int id, GpService mGpService, final PrintInfoModle printInfoModle, int width, int height, int gap, boolean isFirst){
        // Stored on the instance so the home command is sent only for the first label of a run.
        // Later labels skip it and are not fed or aligned again.
        this.isFirst=isFirst;
        printInfoModle.time=MyTimeUtils.getTime1();
        LabelCommand tsc=new LabelCommand();

        // Width and height are multiplied by 10 before being passed as the label size. For the
        // 10_7 style, 10 and 7 become 100 x 70.
        tsc.addSize(width*10,height*10);// 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向

        tsc.addReference(10, 0);// 设置原点坐标

        if (isFirst) {
            tsc.addHome();
            this.isFirst=false;
        }

        tsc.addCls();
        String chainname =printInfoModle.chainname;
        // Layout width in dots is width*80 minus a 10-dot margin. For width 10 this gives 790, and
        // every horizontal rule and the outer box use it.
        int myWidth=width*80-10;
        String receiver=printInfoModle.receiver;
        String WuLiuName= printInfoModle.wuLiuName;
        String phone="电话："+ printInfoModle.receivemobile;
        String mpayname="付款方式："+printInfoModle.mpaymentname;
        String money=printInfoModle.behalfamt;
        String adress="收货地址："+printInfoModle.adress;
        String resark="备注："+printInfoModle.docRemarks;
        // The box number and the total are joined into one line. With xiangHao 2 and allNums 5 it
        // reads "第2箱，共5箱".
        String serialNumber="合计件数：第"+printInfoModle.xiangHao+"箱，共"+allNums+"箱";
        String idName="业务员："+printInfoModle.salemanname;
        String customername=StringUtil.isEmpty(printInfoModle.customername)?"":printInfoModle.customername;
        // The short name keName wins. If it is empty, the full customer name is used, and if that
        // is empty too, the field prints blank.
        String shortname=StringUtil.isEmpty(printInfoModle.keName)?customername:printInfoModle.keName;

        String company="示例汽配商行";
        String name="地址：示例市示例路1号";
        String sales="主营：各种皮卡SUV长城中兴汽车配件";
        String ios="各地电喷系统配件、易损汽车配件";
        String watch="监督电话：示例经理：13800000000      售后服务热线：400 000 0000";

        // 名称过长时只取前6个字符
        String rname=receiver.length()>6?receiver.substring(0,6):receiver;
        String mwuliu=WuLiuName.length()>6?WuLiuName.substring(0,6):WuLiuName;
        // Each text row sits 40 dots below the previous one, and every separator bar is drawn 8
        // dots above the next row.
        int itemY=74;

        tsc.addText(88, 10, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, company);
        // The frame runs from y=66 to y=306, enclosing the rows from the consignee down to the
        // remarks. The box-count row and the lines below it are drawn outside the frame.
        tsc.addBox(0, itemY-8, myWidth, itemY+232, 1);

        tsc.addText(8, itemY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "收货单位:");
        tsc.addText(112, itemY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, shortname);
        tsc.addBar(0, itemY+32, myWidth, 1);

        tsc.addText(8, itemY+40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "收货人:");
        tsc.addText(88, itemY+40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, rname);
        tsc.addBar(0, itemY+72, myWidth, 1);

        tsc.addText(8, itemY+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "物流公司:");
        tsc.addText(112, itemY+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, mwuliu);
        tsc.addBar(0, itemY+112, myWidth, 1);
        // An 80-dot vertical line at x=400 splits the receiver and logistics rows into two
        // columns. The phone and payment method go in the right column.
        tsc.addBar(400, itemY+32, 1, 80);

        tsc.addText(408, itemY+40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, phone);
        tsc.addText(408, itemY+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, mpayname);
        // The amount is printed at double width to the right of the payment method on the same
        // row.
        tsc.addText(672, itemY+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, money);

        tsc.addText(8, itemY+120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, adress);
        tsc.addText(8, itemY+160, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, resark);
        tsc.addBar(0, itemY+192, myWidth, 1);

        tsc.addText(8, itemY+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, serialNumber);
        tsc.addText(8, itemY+240, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, idName);
        tsc.addText(8, itemY+280, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, name);
        tsc.addText(8, itemY+320, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, sales);
        tsc.addText(8, itemY+360, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, ios);
        tsc.addText(8, itemY+400, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, watch);
        // The QR code encodes the document number and starts at y=354 (itemY+280). It sits at
        // x=480, to the right of the address and contact lines.
        tsc.addQRCode(480, 354, LabelCommand.EEC.LEVEL_L, 4, LabelCommand.ROTATION.ROTATION_0, printInfoModle.docno);

        // This prints one set and one copy of the label built above.
        tsc.addPrint(1, 1);
        // A cash-drawer pulse is added after the print step.
        tsc.addCashdrwer(LabelCommand.FOOT.F5,255,255);
        Vector<Byte> datas = tsc.getCommand(); // 发送数据
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        // The encoded commands are Base64-encoded because sendLabelCommand takes a String.
        String sss = Base64.encodeToString(bytes, Base64.DEFAULT);
        int rs;
        try {
            rs = mGpService.sendLabelCommand(id, sss);
            // The returned int is used as an ordinal of GpCom.ERROR_CODE. Only a non-SUCCESS
            // result shows a toast.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            if(r!= GpCom.ERROR_CODE.SUCCESS){
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    /**
     * wifi 10_7 标签打印 横向排版
     */
    public void sendLabel_10_7_HL(final int allNums, final PrinterBean printerBean, final PrintInfoModle printInfoModle, final int width, final int height, int gap, boolean isFirst){
        // The flag is stored on the instance so the worker thread below can read and clear it;
        // only the first label of a run gets the home command.
        this.isFirst=isFirst;
        final WifiPrinterUtil printerUtils=new WifiPrinterUtil();
        // Socket I/O runs off the calling thread, because Android does not allow network access on
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Checks that the port is all digits before Integer.valueOf parses it, so a bad
                // port shows a message instead of throwing NumberFormatException.
                if(!StringUtil.isMatches(printerBean.port)){
                    ToastUtil.showToast(mContext,"端口必须为纯数字！");
                }else{
                    if(!printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))){
                        // The handler posts the toast to the thread that created this object,
                        // because the failure is found on the worker thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(mContext,"连接不到打印机，请检查地址或者端口是否正确");
                            }
                        });
                    }else{
                        printInfoModle.time=MyTimeUtils.getTime1();
                        // From here to the QR code, the layout matches the Bluetooth overload, so
                        // changes to positions must be made in both.
                        LabelCommand tsc=new LabelCommand();

                        tsc.addSize(width*10,height*10);// 设置标签尺寸，按照实际尺寸设置
                        tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
                        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向

                        tsc.addReference(10, 0);// 设置原点坐标

                        // The qualified field is used because this code runs inside an anonymous
                        // Runnable. Clearing the field means the next call skips the home command.
                        if (BluetoothPrintStyleUtil.this.isFirst) {
                            tsc.addHome();
                            BluetoothPrintStyleUtil.this.isFirst=false;
                        }

                        tsc.addCls();
                        String chainname =printInfoModle.chainname;
                        int myWidth=width*80-10;
                        int myHeights=height;
                        String receiver=printInfoModle.receiver;
                        String WuLiuName= printInfoModle.wuLiuName;
                        String phone="电话："+ printInfoModle.receivemobile;
                        String mpayname="付款方式："+printInfoModle.mpaymentname;
                        String money=printInfoModle.behalfamt;
                        String adress="收货地址："+printInfoModle.adress;
                        String resark="备注："+printInfoModle.docRemarks;
                        String serialNumber="合计件数：第"+printInfoModle.xiangHao+"箱，共"+allNums+"箱";
                        String idName="业务员："+printInfoModle.salemanname;
                        String customername=StringUtil.isEmpty(printInfoModle.customername)?"":printInfoModle.customername;
                        String shortname=StringUtil.isEmpty(printInfoModle.keName)?customername:printInfoModle.keName;

                        String company="示例汽配商行";
                        String name="地址：示例市示例路1号";
                        String sales="主营：各种皮卡SUV长城中兴汽车配件";
                        String ios="各地电喷系统配件、易损汽车配件";
                        String watch="监督电话：示例经理：13800000000      售后服务热线：400 000 0000";

                        // 名称过长时只取前6个字符
                        String rname=receiver.length()>6?receiver.substring(0,6):receiver;
                        String mwuliu=WuLiuName.length()>6?WuLiuName.substring(0,6):WuLiuName;
                        int itemY=74;

                        tsc.addText(88, 10, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, company);
                        tsc.addBox(0, itemY-8, myWidth, itemY+232, 1);

                        tsc.addText(8, itemY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "收货单位:");
                        tsc.addText(112, itemY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, shortname);
                        tsc.addBar(0, itemY+32, myWidth, 1);

                        tsc.addText(8, itemY+40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "收货人:");
                        tsc.addText(88, itemY+40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, rname);
                        tsc.addBar(0, itemY+72, myWidth, 1);

                        tsc.addText(8, itemY+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "物流公司:");
                        tsc.addText(112, itemY+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, mwuliu);
                        tsc.addBar(0, itemY+112, myWidth, 1);
                        tsc.addBar(400, itemY+32, 1, 80);

                        tsc.addText(408, itemY+40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, phone);
                        tsc.addText(408, itemY+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, mpayname);
                        tsc.addText(672, itemY+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, money);

                        tsc.addText(8, itemY+120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, adress);
                        tsc.addText(8, itemY+160, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, resark);
                        tsc.addBar(0, itemY+192, myWidth, 1);

                        tsc.addText(8, itemY+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, serialNumber);
                        tsc.addText(8, itemY+240, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, idName);
                        tsc.addText(8, itemY+280, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, name);
                        tsc.addText(8, itemY+320, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, sales);
                        tsc.addText(8, itemY+360, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, ios);
                        tsc.addText(8, itemY+400, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, watch);
                        tsc.addQRCode(480, 354, LabelCommand.EEC.LEVEL_L, 4, LabelCommand.ROTATION.ROTATION_0, printInfoModle.docno);
                        // This command holds no addPrint step; printlabel(1,1) after sendcommand
                        // triggers the print for the WiFi path.
                        Vector<Byte> datas = tsc.getCommand(); // 发送数据
                        byte[] bytes = GpUtils.ByteTo_byte(datas);

                        printerUtils.sendcommand(bytes);
                        printerUtils.printlabel(1,1);
                        // The port is opened and closed for each label, so every call makes its
                        // own connection.
                        printerUtils.closeport();
                    }
                }
            }
        }).start();
    }

}
