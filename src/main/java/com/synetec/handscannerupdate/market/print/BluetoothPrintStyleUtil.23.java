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

// Builds label print jobs and sends them to the printers.
public class BluetoothPrintStyleUtil {


    boolean isFirst=false;
    private Context mContext;

    /**长方形不干胶标签8*6*/
    public void sendLabel_8_6_FM1(final int allNums, final PrinterBean printerBean, final PrintInfoModle printInfoModle,
                                  final int width,final int height,int spare,final boolean isFirst) {
        this.isFirst=isFirst;

        final WifiPrinterUtil printerUtils=new WifiPrinterUtil();
        new Thread(){
            @Override
            public void run() {
                // This check runs on the worker thread, and this toast is not posted through
                // handler, unlike the connection-failure toast below. A non-numeric port ends the
                // job before any socket is opened. Integer.valueOf below relies on this check
                // passing.
                if (!StringUtil.isMatches(printerBean.port)) {
                    ToastUtil.showToast(mContext,"端口必须为纯数字！");
                    return;
                }
                if (!printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext,"连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                }else{
                    printInfoModle.time = MyTimeUtils.getTime1();

                    LabelCommand tsc = new LabelCommand();
                    // addSize takes millimetres, so a size of 8×6 cm is sent as 80×60.
                    tsc.addSize(width * 10, height * 10); // 设置标签尺寸，按照实际尺寸设置
                    tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
                    tsc.addReference(10, 0);// 设置原点坐标
                    // This reads the field, not the parameter, so a later call made before this
                    // thread runs can change whether HOME is sent. HOME is sent once, and then the
                    // flag is cleared so the next labels skip the gap search.
                    if (BluetoothPrintStyleUtil.this.isFirst) {// 如果是第一次打印，则查找
                        tsc.addHome();
                        BluetoothPrintStyleUtil.this.isFirst=false;
                    }
                    tsc.addCls();// 清除打印缓冲区



                    // 绘制简体中文
                    String chinaName=printInfoModle.chainname;
                    // Width and height are in centimetres. Both values use 80 dots per centimetre
                    // minus a 10-dot margin. For example, width 8 gives 630 as the right edge of
                    // the box and bars.
                    int heightAll=width*80-10;
                    // Height 6 gives 470 as the bottom edge of the outer box.
                    int heightAll1=height*80-10;

                    String adress = printInfoModle.adress;
                    String wuliuName = "物流公司: " + printInfoModle.wuLiuName;

                    String num = "第" + printInfoModle.xiangHao + "箱，共" + allNums + "箱";
                    // The name falls back in this order: keName if it is non-empty, then
                    // customername if it is non-empty, otherwise an empty string.
                    String keName2 = "";
                    String keName = printInfoModle.customername;
                    if (!StringUtil.isEmpty(keName)) {
                        keName2 = keName;
                    }
                    String keName3 = printInfoModle.keName;
                    if (!StringUtil.isEmpty(keName3)) {
                        keName = keName3;
                    } else {
                        keName = keName2;
                    }

                    // 绘制文字
                    tsc.addText(24, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_2, "示例商行");

                    tsc.addBox( 0, 90, heightAll, heightAll1, 4);

                    tsc.addText(8, 102, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, "收货单位");


                    tsc.addText(120, 102, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_1, keName);

                    tsc.addBar( 0, 138, heightAll, 3);


                    tsc.addText(8, 150, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, "收货地址");


                    tsc.addText(120, 150, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, adress);

                    tsc.addBar( 112, 90, 3, 96);

                    tsc.addBar( 0, 186, heightAll, 3);


                    tsc.addText(8, 198, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, wuliuName);

                    // This vertical bar splits off a 120-dot column on the right side that holds
                    // the QR code. The horizontal bars drawn below stop at heightAll-120 so they
                    // do not cross it.
                    tsc.addBar( (heightAll-120), 186, 3, 144);


                    // The QR code is placed 104 dots from the right edge, inside the 120-dot
                    // column made by the bar above.
                    tsc.addQRCode(heightAll-104,218, LabelCommand.EEC.LEVEL_L, 4, LabelCommand.ROTATION.ROTATION_0, printInfoModle.docno);


                    tsc.addBar( 0, 234, heightAll-120, 3);

                    tsc.addBar( 0, 282, heightAll-120, 3);

                    tsc.addText(8, 294, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, num);

                    tsc.addBar( 0, 330, heightAll, 3);

                    tsc.addText(8, 350, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, "公司地址: 示例路1号");

                    tsc.addText(8, 406, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, "公司电话: 000-00000000");



                    Vector<Byte> datas = tsc.getCommand();
                    byte[] bytes= GpUtils.ByteTo_byte(datas);
                    printerUtils.sendcommand(bytes);
                    // The print command goes through printlabel(1, 1) and not through
                    // tsc.addPrint. Both are sent before closeport, and closing first would drop
                    // the job.
                    printerUtils.printlabel(1, 1);
                    printerUtils.closeport();
                }
            }
        }.start();

    }

    /**
     * This Handler is created when the object is built, so it binds to that thread's Looper.
     * Building this class off a Looper thread throws at construction.
     */
    private Handler handler=new Handler();
    /**打印标签*/
    public void sendLabel_10_7_YD(final int allNums,final int nPrinterIndex,final GpService mGpService,PrintInfoModle   printInfoModle,
                                  final int width, final int height, int spare,boolean isFirst) {
        this.isFirst=isFirst;

        // Unlike the first method, this one builds the whole label on the calling thread. Only the
        // service call leaves the process.
        printInfoModle.time = MyTimeUtils.getTime1();

        LabelCommand   tsc = new LabelCommand();

        tsc.addSize(width * 10, height * 10); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(10, 0);// 设置原点坐标
        if (BluetoothPrintStyleUtil.this.isFirst) {// 如果是第一次打印，则查找
            tsc.addHome();
            BluetoothPrintStyleUtil.this.isFirst=false;
        }
        tsc.addCls();// 清除打印缓冲区

        // 绘制简体中文
        String chinaName=printInfoModle.chainname;
        int heightAll=width*80-10;

        String receiver = printInfoModle.receiver;
        String wuliuName = printInfoModle.wuLiuName;

        String wuliuDianhua="电话："+printInfoModle.receivemobile;
        String fukuangStr="付款方式："+printInfoModle.mpaymentname;
        String daishou=printInfoModle.behalfamt;
        String reciverAdress="收货地址："+printInfoModle.adress;
        String remark="备注："+ printInfoModle.docRemarks;
        String allNumsStr="合计件数：第" + printInfoModle.xiangHao + "箱，共" + allNums + "箱";
        String yewuName="业务员："+printInfoModle.salemanname;

        String keName2 = "";
        String keName = printInfoModle.customername;
        if (!StringUtil.isEmpty(keName)) {
            keName2 = keName;
        }
        String keName3 = printInfoModle.keName;
        if (!StringUtil.isEmpty(keName3)) {
            keName = keName3;
        } else {
            keName = keName2;
        }


        // Receiver and logistics names are cut to 6 characters because they print at double width,
        // and longer names would run into the column that starts at x=400. Both fields must be
        // non-null, or length() throws.
        if(receiver.length()>6){
            receiver=receiver.substring(0,6);
        }
        if(wuliuName.length()>6){
            wuliuName=wuliuName.substring(0,6);
        }


        // 绘制文字
        tsc.addText(88, 10, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_2, "样板商行");

        // The outer box has a fixed bottom at 306, so it does not scale with height. Rows below
        // 306 print outside the frame.
        tsc.addBox( 0, 66, heightAll, 306, 1);

        tsc.addText(8, 74, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "收货单位:");


        tsc.addText(112, 74, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_1, keName);

        tsc.addBar( 0, 106, heightAll, 1);

        //收货人
        tsc.addText(8, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "收货人:");

        tsc.addText(88, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_1, receiver);

        tsc.addBar( 0, 146, heightAll, 1);

        //物流
        tsc.addText(8, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "物流公司:");


        tsc.addText(112, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_1, wuliuName);

        tsc.addBar( 0, 186, heightAll, 1);

        //额外添加的纵向
        tsc.addBar( 400, 106, 1, 80);
        tsc.addText(408, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, wuliuDianhua);

        tsc.addText(408, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, fukuangStr);

        // The collected-amount value sits at x=672. With width under 9 this is past heightAll, so
        // it lands outside the box.
        tsc.addText(672, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_1, daishou);

        tsc.addText(8, 194, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, reciverAdress);

        tsc.addText(8, 234, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, remark);

        tsc.addBar( 0, 266, heightAll, 1);

        //合计件数
        tsc.addText(8, 274, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_1, allNumsStr);

        //业务员：
        tsc.addText(8, 314, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, yewuName);


        tsc.addText(8, 354, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "地址：样板路2号");

        tsc.addText(8, 394, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "主营：各种皮卡SUV长城哈弗中兴等配件");

        tsc.addText(8, 434, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "各种电喷系列配件，易损汽车配件等");

        tsc.addText(8, 474, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "售后服务热线：000-00000000");



        //二维码
        tsc.addQRCode(480,354, LabelCommand.EEC.LEVEL_L, 4, LabelCommand.ROTATION.ROTATION_0, printInfoModle.docno);



        // The print and cash-drawer commands are part of this payload. The service is sent the job
        // with no separate print call.
        tsc.addPrint(1, 1);
        // 打开钱箱
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        Vector<Byte> datas = tsc.getCommand();
        // 发送数据
        byte[] bytes=GpUtils.ByteTo_byte(datas);
        // sendLabelCommand takes the raw command bytes as a Base64 string.
        String sss = Base64.encodeToString(bytes, Base64.DEFAULT);

        int rel;
        try {
            rel = mGpService.sendLabelCommand(nPrinterIndex, sss);
            // The returned int is used as an ordinal of ERROR_CODE. A value outside the enum range
            // throws ArrayIndexOutOfBoundsException, which the RemoteException catch does not
            // handle.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                // This runs on the caller's thread, so this method must be called from a Looper
                // thread for the toast to show.
                Toast.makeText(mContext,GpCom.getErrorText(r),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
