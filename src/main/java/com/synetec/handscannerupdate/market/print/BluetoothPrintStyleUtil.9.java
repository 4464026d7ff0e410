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
 * 描述:蓝牙打印样式集合
 */
public class BluetoothPrintStyleUtil {
    private Context mContext;
    boolean isFirst;

    /**
     * Builds one TSPL label and sends it over a raw network socket on a background thread, so the
     * caller never blocks on the connection. Width and Height are label sizes in centimetres, and
     * range is not read.
     */
    public void sendLabel_8_6_SLS(final int allNums, final PrinterBean printerBean, final PrintInfoModle modle, final int Width, final int Height, int range, boolean isFirst) {
        // The isFirst flag is held in a field because the worker thread reads and clears it after
        // this method has returned.
        this.isFirst=isFirst;
        final WifiPrinterUtil printerUtils=new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The port must be all digits, because Integer.valueOf below throws on anything
                // else. This toast runs on the worker thread, unlike the connection-failure toast,
                // which goes through handler.
                if(!StringUtil.isMatches(printerBean.port)){
                    ToastUtil.showToast(mContext,"端口必须为纯数字！");
                    return;
                }
                // The port stays open only for this one label. It is closed after printing, and it
                // is never closed on the failure path, because opening it did not succeed.
                boolean b = printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port));
                if(!b){
                    // Toasts have to be shown on the thread that created handler, which is the
                    // thread that constructed this object.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext,"连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                }else {
                    modle.time= MyTimeUtils.getTime1();
                    LabelCommand tsc = new LabelCommand();
                    // The size is passed in millimetres, for example 8 becomes 80.
                    tsc.addSize(Width*10,Height*10); // 设置标签尺寸，按照实际尺寸设置
                    tsc.addGap(1); // 设置标签间隙
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
                    tsc.addReference(10, 0);// 设置原点坐标
                    // The HOME command, which calibrates the gap, is sent only for the first label
                    // of a batch, and the flag is then cleared so later labels skip it.
                    if(BluetoothPrintStyleUtil.this.isFirst) {
                        tsc.addHome();  //设置原点偏移，根据实际偏差距离设置
                        BluetoothPrintStyleUtil.this.isFirst=false;
                    }
                    tsc.addCls();// 清除打印缓冲区
                    String wuliumingcheng = modle.chainname;
                    // Both width and height are converted to printer dots at 8 dots per
                    // millimetre, minus a 10-dot margin. For example, 8 gives 8*80-10 = 630.
                    int width=Width*80-10;
                    int height=Height*80-10;


                    String lxr;
                    // If both names are filled in, keName wins, because it is checked after
                    // customername and overwrites it. If neither is filled in, an empty string is
                    // printed.
                    if (!StringUtil.isEmpty(modle.customername)) {
                        lxr=modle.customername;
                    }else {
                        lxr = "";
                    }
                    if (!StringUtil.isEmpty(modle.keName)) {
                        lxr=modle.keName;
                    }
                    String db = modle.adress;
                    String lxdh =modle.tel;
                    String xs= "第"+modle.xiangHao + "箱/共" + allNums + "箱";
                    String bian = modle.docno;

                    tsc.addText(192, 10, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,"EXAMPLE示例");
                    tsc.addText(152, 66, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,"全车系 轴承 球头 摆臂 橡胶件");


                    tsc.addBox(10,122, width-10, height-10, 1);  //外边框

                    // Each table row is 38+10 = 48 dots tall. The rows start at y=122, just under
                    // the header text.
                    int add1=10; //每行高度中除38之外的附加值
                    int begin=122; //开始Y轴位置
                    int add2=8; //文字距横线的偏移
                    // The text sits 8+4 = 12 dots below the line that starts its row.
                    tsc.addText(34, begin+(int)(add2*0.5)+add2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,"收货单位");
                    tsc.addText(178, begin+(int)(add2*0.5)+add2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,lxr);
                    // This vertical divider is 192 dots tall, which is four rows of 48. It stops
                    // at the piece-count row, where a shorter divider at x=106 takes over.
                    tsc.addBar(154, begin, 1, 192);  //小竖线
                    tsc.addBar(10, begin+add1+38, width-20, 1);  //小横线
                    begin=begin+add1+38;
                    tsc.addText(34, begin+(int)(add2*0.5)+add2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,"收货地址");
                    tsc.addText(178, begin+(int)(add2*0.5)+add2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,db);
                    tsc.addBar(10, begin+add1+38, width-20, 1);  //小横线
                    begin=begin+add1+38;
                    tsc.addText(34, begin+(int)(add2*0.5)+add2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,"收货电话");
                    tsc.addText(178, begin+(int)(add2*0.5)+add2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,lxdh);
                    tsc.addBar(10, begin+add1+38, width-20, 1);  //小横线
                    begin=begin+add1+38;
                    tsc.addText(34, begin+(int)(add2*0.5)+add2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,"件数");
                    tsc.addText(178, begin+(int)(add2*0.5)+add2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,xs);
                    tsc.addBar(106, begin, 1, 192);  //小竖线
                    tsc.addBar(10, begin+add1+38, width-20, 1);  //小横线
                    begin=begin+add1+38;
                    tsc.addText(34, begin+(int)(add2*0.5)+add2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,"箱号");
                    tsc.addText(130, begin+(int)(add2*0.5)+add2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,bian);
                    tsc.addBar(10, begin+add1+38, width-20, 1);  //小横线
                    // The sender block is placed at fixed y positions 370 to 418, under the five
                    // rows that start at 122. It therefore assumes a label height that leaves room
                    // for them.
                    tsc.addText(18+(int)(add2*0.5), 386+(int)(add2*0.5), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,"发货人");
                    // This centres the text in the space to the right of x=106, using 192 and 296
                    // as the text widths. With width=630, the first line starts at
                    // 106+(630-10-106-192)/2 = 267.
                    tsc.addText(106+(width-10-106-192)/2, 370+(int)(add2*0.5), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,"示例汽配门市");
                    tsc.addText(106+(width-10-106-296)/2, 418+(int)(add2*0.5), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,"示例路1号01000000000");

                    Vector<Byte> dd = tsc.getCommand();
                    byte[] sendata = GpUtils.ByteTo_byte(dd);
                    printerUtils.sendcommand(sendata);
                    // No PRINT command is added to tsc, so printing is started here by a separate
                    // call after the body has been sent.
                    printerUtils.printlabel(1,1);
                    printerUtils.closeport();
                }
            }
        }).start();
    }
    private Handler handler=new Handler();
    /**
     * 传入8个参数
     *
     * @param allNums        总箱数
     * @param mPrinterIndex  打印机id
     * @param mGpService     打印服务
     * @param modle          打印需要的数据
     * @param Width          标签宽度
     * @param Height         标签高度
     * @param range          未使用
     * @param isFirst        首标签校准 ， 非首标签打印
     */
    public void sendLabel_10_8_HJ(final int allNums, final int mPrinterIndex, GpService mGpService, final PrintInfoModle modle, final int Width, final int Height, int range, boolean isFirst) {
        this.isFirst=isFirst;
        modle.time= MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(Width*10,Height*10); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(1); // 设置标签间隙
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(10, 0);// 设置原点坐标
        if(this.isFirst) {
            tsc.addHome();  //设置原点偏移，根据实际偏差距离设置
            this.isFirst=false;
        }
        tsc.addCls();// 清除打印缓冲区
        String wuliumingcheng = modle.chainname;
        // Width in dots is Width*80-10. For example, 10 cm gives 790.
        int width=Width*80-10;
        int height=Height*80-10;
        String bian = modle.docno;

        String wluhumingcheng=modle.wuLiuName; //货运公司
        String shoujian="共 "+allNums+" 箱"; //收件总箱数
        String xiangH = modle.xiangHao; //此箱数
        String keqiang="地址："+ modle.adress;
        String dayinshijian="打印信息："+ MyTimeUtils.getTime1();
        String caozuoren="操作员："+AppContext.getInstance().getUserBean().username;
        String shouhuo;
        if (!StringUtil.isEmpty(modle.customername)) {
            shouhuo=modle.customername;
        }else {
            shouhuo = "";
        }
        if (!StringUtil.isEmpty(modle.keName)) {
            shouhuo=modle.keName;
        }
        String lxr;
        // The name shown in the header follows the same keName-over-customername rule as the
        // contact line, with the same empty fallback.
        if (!StringUtil.isEmpty(modle.customername)) {
            lxr="联系人："+modle.customername;
        }else {
            lxr = "";
        }
        if (!StringUtil.isEmpty(modle.keName)) {
            lxr="联系人："+modle.keName;
        }

        tsc.addBox(0,10, width, height, 1);  //外边框

        int d1=88;
        int d2=160;
        int right=0;
        int k1=24;
        int p1=24;
        int p2=24;
        // The x position of the box number is shifted right for shorter strings so that it looks
        // centred in the 160-dot box. One character adds 64, two characters add 48, and three or
        // more characters leave right at 0.
        if(StringUtil.parseEmpty(xiangH).length()<=1){
            right=width-d2-p1+64;
        }else if(StringUtil.parseEmpty(xiangH).length()<=2){
            right=width-d2-p1+48;
        }
        int p3=0;
        // The same centring is applied to the total-count text after spaces are removed. For
        // example, "共 5 箱" becomes "共5箱", which is three characters, so 32 is added. Longer
        // strings leave p3 at 0.
        if(StringUtil.parseEmpty(shoujian).replaceAll(" ","").length()<=3){
            p3=width-d2-p1+32;
        }else if(StringUtil.parseEmpty(shoujian).replaceAll(" ","").length()<=4){
            p3=width-d2-p1+24;
        }
        // The barcode's right edge is placed about d1 dots to the left of the box-number column.
        // Readable text is turned off because the document number is printed separately below it.
        tsc.add1DBarcode(width-d2-d1-k1, 34, LabelCommand.BARCODETYPE.CODE128, 80, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, 2, 4, bian);
        tsc.addText(k1, 138, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, shouhuo);
        tsc.addText(width-d2-p1, 138, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,bian);
        tsc.addText(right, 226, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,xiangH);// 绘制箱号
        tsc.addText(p3,282, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,shoujian);
        tsc.addText(p2,250, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,"货运公司：");
        tsc.addText(144,250, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,wluhumingcheng+"  汽运");

        // The box spans x from width-184 to width-24 and y from 210 to 346. It encloses the box
        // number and the total count.
        tsc.addBox(width-d2-p1,210, width-p1, 346, 1);  //箱号框

        int add1=8; //文字距横线的偏移
        int begin=370; //开始Y轴位置
        tsc.addBar(0, begin, width, 1);  //小横线
        tsc.addText(p1, begin+(int)(add1*0.5)+add1, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,lxr);
        begin=begin+48;
        tsc.addText(p1, begin+(int)(add1*0.5)+add1, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,keqiang);
        begin=begin+48;
        tsc.addBar(0, begin, width, 1);  //小横线
        tsc.addText(p1, begin+(int)(add1*0.5)+add1, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,"发货人：示例商行   010-00000000");
        begin=begin+48;
        tsc.addText(p1, begin+(int)(add1*0.5)+add1, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,"地址：示例市示例区示例路1号");
        begin=begin+48;
        tsc.addBar(0, begin, width, 1);  //小横线
        tsc.addText(p1, begin+24, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,dayinshijian);
        tsc.addText(344, begin+24, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,caozuoren);

        tsc.addPrint(1, 1); // 打印标签
        // The cash-drawer pulse comes after PRINT in the command buffer, so it is sent once the
        // label has printed.
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        Vector<Byte> datas = tsc.getCommand(); // 发送数据
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        // The service takes the command bytes as a Base64 string, not as raw bytes.
        String sss = Base64.encodeToString(bytes, Base64.DEFAULT);
        int rel;
        try {
            rel = mGpService.sendLabelCommand(mPrinterIndex, sss);
            // The returned int is used as an ordinal of ERROR_CODE. A value outside that range
            // throws ArrayIndexOutOfBoundsException, which the RemoteException catch does not
            // handle.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                // Toast.makeText must be called on a thread with a Looper, so this method is
                // expected to be called from the UI thread.
                Toast.makeText(mContext,GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
