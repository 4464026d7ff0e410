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

public class BluetoothPrintStyleUtil {

    private Context mContext;
    private Handler handler = new Handler();

    boolean isFirst;

    /**
     * Draws one box label on a background thread and sends it over a network port through
     * WifiPrinterUtil. HOME is emitted only when isFirsts is true. Any failure shows a toast and
     * prints nothing.
     */
    public void sendLabel_10_8_HJ(final int allNums,final PrinterBean printerBean,final PrintInfoModle printInfoModle, final int _width, final int _height,final int spare,boolean isFirsts) {//绘制一张10 X 8的标签
        this.isFirst=isFirsts;
        final WifiPrinterUtil printerUtils=new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The port is checked first because Integer.valueOf below would throw on a
                // non-numeric port.
                if (!StringUtil.isMatches(printerBean.port)) {
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                    return;
                }

                if (!printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
                    // The connection failure toast is posted through the handler, so it runs on
                    // the thread that created this object rather than the worker thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                } else {
                    printInfoModle.time = MyTimeUtils.getTime1();
                    //设置标签尺寸，按照实际尺寸设置
                    LabelCommand tsc = new LabelCommand();
                    // addSize gets the label size scaled by 10. The box edges below use 80 per
                    // unit minus a 10 margin, so a 10 x 8 label gives boxRight 790 and boxBottom
                    // 630.
                    tsc.addSize(_width*10, _height*10);
                    tsc.addGap(1);
                    // 设置标签方向
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
                    tsc.addReference(10, 0);
                    // HOME is sent only for the first label of a run; the flag is cleared right
                    // away so later labels skip it.
                    if (isFirst) {
                        tsc.addHome();
                        isFirst = false;
                    }
                    // 清除打印缓冲区
                    tsc.addCls();

                    String orderNo=printInfoModle.chainname;
                    int boxRight=_width*80-10;
                    int boxBottom=_height*80-10;
                    String adress="";
                    String customername="";
                    String keName="";
                    String xiangHao="共 "+ allNums+" 箱";
                    String xiangHao1=printInfoModle.xiangHao;
                    String wuLiuName= printInfoModle.wuLiuName;
                    String deliverId=printInfoModle.docno;

                    String deliverUserAdress="地址："+printInfoModle.adress;
                    String time="打印信息："+MyTimeUtils.getTime1();
                    String operator="操作员："+ AppContext.getInstance().getUserBean().username;

                    if(!StringUtil.isEmpty(printInfoModle.customername)){
                        customername = printInfoModle.customername;
                    }
                    // The large heading shows keName when it is present and falls back to
                    // customername otherwise. Both empty leave it blank.
                    adress=customername;
                    if(!StringUtil.isEmpty(printInfoModle.keName)){
                        adress = printInfoModle.keName;
                    }
                    // The contact line follows the same order: keName wins over customername.
                    if(!StringUtil.isEmpty(printInfoModle.customername)){
                        keName = "联系人："+printInfoModle.customername;
                    }
                    if(!StringUtil.isEmpty(printInfoModle.keName)){
                        keName = "联系人："+printInfoModle.keName;
                    }

                    int deltay_xana=0;
                    //根据箱号位数长度确定文字横向位置
                    if(StringUtil.parseEmpty(xiangHao1).length()<=1){
                        deltay_xana=boxRight-160-24+64;
                    }else if(StringUtil.parseEmpty(xiangHao1).length()<=2){
                        deltay_xana=boxRight-160-24+48;
                    }
                    int deltay_xana1=0;
                    // With spaces removed, "共N箱" has length 3 for one digit and 4 for two digits,
                    // giving boxRight-152 or boxRight-160. Three or more digits keep x = 0.
                    if(StringUtil.parseEmpty(xiangHao).replaceAll(" ","").length()<=3){
                        deltay_xana1=boxRight-160-24+32;
                    }else if(StringUtil.parseEmpty(xiangHao).replaceAll(" ","").length()<=4){
                        deltay_xana1=boxRight-160-24+24;
                    }


                    // This is the outer frame, starting 10 dots down and ending at the computed
                    // right and bottom edges.
                    tsc.addBox(0, 1*10, boxRight, boxBottom, 1);//left top rigth bottom thikness

                    // The barcode carries docno with its readable text disabled. The same value is
                    // printed as text beside it.
                    tsc.add1DBarcode(boxRight-248-24, 30+4, LabelCommand.BARCODETYPE.CODE128, 80,
                            LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, 2, 4, deliverId);

                    tsc.addText(24, 136+2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2,LabelCommand.FONTMUL.MUL_2,adress);
                    tsc.addText(boxRight-160-24, 136+2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_2,deliverId);
                    tsc.addText(deltay_xana, 224+2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2,LabelCommand.FONTMUL.MUL_2,xiangHao1);
                    tsc.addText(deltay_xana1, 282, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_2,xiangHao);

                    tsc.addText(0+24, 250, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_2,"货运公司：");

                    tsc.addText(120+24, 250, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_2,wuLiuName+"  "+"汽运");

                    // This box frames the box-number column from y 210 to 346. Its left edge
                    // matches the docno text x, boxRight-184.
                    tsc.addBox(boxRight-160-24, 1*80+34+96, boxRight-24*1, 346, 1);
                    // The horizontal bars at 370, 466 and 562 split the label into the recipient,
                    // sender and footer bands.
                    tsc.addBar(0, 370, boxRight, 1);
                    // delta works out to 4 and nudges each text row below its separator bar.
                    double x=8*0.5;
                    int delta=(int)x;
                    tsc.addText(24, 378+delta, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_1,keName);
                    tsc.addText(24, 426+delta, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_1,deliverUserAdress);

                    tsc.addBar(0, 466, boxRight, 1);
                    tsc.addText(24, 474+delta, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_1,"发货人：示例商行   000-00000000");
                    tsc.addText(24, 522+delta, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_1,"地址：示例大道100号");

                    tsc.addBar(0, 562, boxRight, 1);
                    tsc.addText(24, 586, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_1,time);

                    tsc.addText(344, 586, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_1,operator);

                    // The queued commands are flattened into a byte array for the raw port.
                    byte[] bs = GpUtils.ByteTo_byte(tsc.getCommand());
                    printerUtils.sendcommand(bs);
                    printerUtils.printlabel(1,1);
                    // The port is closed after every label, so each call opens its own connection.
                    printerUtils.closeport();
                }
            }
        }).start();
    }


    /**
     * This draws a 15 x 10 label and sends it through the GpService printer id on the calling
     * thread. Note that _height comes before _width here, the reverse of sendLabel_10_8_HJ.
     * Everything is rotated 270 degrees, so x steps across the bands and y is measured back from
     * boxBottom.
     */
    public void sendLabel_15_10_HJ(int allNums,int id, GpService mGpService, PrintInfoModle printInfoModle, int _height, int _width,final int spare,boolean isFirsts) {
        this.isFirst=isFirsts;
        printInfoModle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();

        tsc.addSize(_width*10, _height*10);
        tsc.addGap(1);
        // 设置标签方向
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(10, 0);
        if (isFirst) {
            tsc.addHome();
            isFirst = false;
        }
        // 清除打印缓冲区
        tsc.addCls();

        String orderNo=printInfoModle.chainname;
        int boxBottom=_height*80-10;
        int boxRight=_width*80-10;
        String adress="";
        String customername="";
        String keName="";
        String xiangHao="共"+ allNums+"箱";
        String xiangHao1=printInfoModle.xiangHao;
        String wuLiuName= printInfoModle.wuLiuName;
        String deliver_typename= printInfoModle.deliver_typename;
        String deliverId=printInfoModle.docno;

        String deliverUserAdress="地址："+printInfoModle.adress;
        String time="打印信息："+MyTimeUtils.getTime1();
        String operator="操作员："+ AppContext.getInstance().getUserBean().username;

        if(!StringUtil.isEmpty(printInfoModle.customername)){
            customername = printInfoModle.customername;
        }
        adress=customername;
        if(!StringUtil.isEmpty(printInfoModle.keName)){
            adress = printInfoModle.keName;
        }
        if(!StringUtil.isEmpty(printInfoModle.customername)){
            keName = "联系人："+printInfoModle.customername;
        }
        if(!StringUtil.isEmpty(printInfoModle.keName)){
            keName = "联系人："+printInfoModle.keName;
        }

        int deltay_xana=0;
        //根据箱号位数长度确定文字纵向位置
        if(StringUtil.parseEmpty(xiangHao1).length()<=1){
            deltay_xana=boxBottom-160-24+64;
        }else if(StringUtil.parseEmpty(xiangHao1).length()<=2){
            deltay_xana=boxBottom-160-24+48;
        }
        int deltay_xana1=0;
        if(StringUtil.parseEmpty(xiangHao).replaceAll(" ","").length()<=3){
            deltay_xana1=boxBottom-160-24+32;
        }else if(StringUtil.parseEmpty(xiangHao).replaceAll(" ","").length()<=4){
            deltay_xana1=boxBottom-160-24+24;
        }


        tsc.addBox(0, 1*10, boxRight, boxBottom, 1);//left top rigth bottom thikness
        // boxBottom-(boxBottom-248-24) always equals 272, whatever the label height.
        tsc.add1DBarcode(34, boxBottom-(boxBottom-248-24), LabelCommand.BARCODETYPE.CODE128, 80,
                LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_270, 2, 4, deliverId);
        tsc.addText(24+114, (boxBottom-24), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270,
                LabelCommand.FONTMUL.MUL_3,LabelCommand.FONTMUL.MUL_3,adress);
        // This y likewise reduces to 344.
        tsc.addText(24+114, boxBottom-(boxBottom-160-24-160), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270,
                LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_2,deliverId);
        tsc.addText(226, boxBottom-(deltay_xana), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270,
                LabelCommand.FONTMUL.MUL_2,LabelCommand.FONTMUL.MUL_2,xiangHao1);
        // The +16 shifts the box count relative to the box number in the rotated layout.
        tsc.addText(282, boxBottom-(deltay_xana1)+16, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270,
                LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_2,xiangHao);
        tsc.addText(24+226, boxBottom-(24), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270,
                LabelCommand.FONTMUL.MUL_2,LabelCommand.FONTMUL.MUL_2,"货运公司：");


        tsc.addText(24+226, boxBottom-264, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270,
                LabelCommand.FONTMUL.MUL_2,LabelCommand.FONTMUL.MUL_2,wuLiuName+"        "+deliver_typename);

        // This is a fixed box around the box-number area. Unlike the 10 x 8 layout, it does not
        // scale with the label size.
        tsc.addBox(216, 40, 336, 184, 1);
        // The vertical bars at 370, 466 and 562 are the rotated counterparts of the horizontal
        // separators.
        tsc.addBar(370, 0, 1, boxBottom);
        double x=8*0.5;
        int delta=(int)x;
        tsc.addText(378+delta, (boxBottom-24), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270,
                LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_2,keName);
        tsc.addText(426+delta, (boxBottom-24), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270,
                LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_2,deliverUserAdress);

        tsc.addBar(466, 0, 1, boxBottom);
        tsc.addText(474+delta, (boxBottom-24), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270,
                LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_2,"发货人：示例商行   000-00000000");
        tsc.addText(522+delta, (boxBottom-24), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270,
                LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_2,"地址：示例大道100号");

        tsc.addBar(562, 0, 1, boxBottom);
        tsc.addText(594, (boxBottom-24), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270,
                LabelCommand.FONTMUL.MUL_2,LabelCommand.FONTMUL.MUL_1,time);

        tsc.addText(594, boxBottom-344, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270,
                LabelCommand.FONTMUL.MUL_2,LabelCommand.FONTMUL.MUL_1,operator);
        // PRINT is queued here inside the command itself, instead of being a separate call as with
        // the network port.
        tsc.addPrint(1, 1);
        // A cash-drawer pulse is appended after the print command, so it fires with every label.
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        // The service takes the command as Base64 text, not raw bytes.
        String strBase64 = Base64.encodeToString(GpUtils.ByteTo_byte(tsc.getCommand()), Base64.DEFAULT);
        try {
            int rel = mGpService.sendLabelCommand(id, strBase64);
            // rel is used directly as an ordinal into ERROR_CODE. Only non-success codes show a
            // toast.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
