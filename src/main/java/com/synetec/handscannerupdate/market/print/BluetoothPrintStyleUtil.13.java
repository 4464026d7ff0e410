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
 * Builds the two department shipping labels as TSC label commands. Both use the same layout: a
 * shop header, two route lines, a bordered block of 64-high rows with a narrow single-character
 * column at the left, a barcode, the packer's name and a closing notice. The first method sends
 * the label over a network port. The second sends it through the GpService interface.
 */
public class BluetoothPrintStyleUtil {

    private Context mContext;
    boolean isFirst;

    private Handler handler = new Handler();

    /**
     * Does all port work on a new thread, so it returns at once. The caller gets no result, and
     * any failure shows only as a toast.
     */
    public void sendLabel_10_8_RZ_NS(final int allNums, final PrinterBean printerBean, final PrintInfoModle printInfoModle,
                                     final int width , final int height , final int gap, boolean isFirst){//尼桑部
        // Stored in the field because the thread reads it later. The print head is homed only on
        // the first label of a run, and the field is then cleared so later labels skip it.
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The port must be all digits before Integer.valueOf below, or parsing would throw
                // on this thread.
                if (!StringUtil.isMatches(printerBean.port)){
                    ToastUtil.showToast(mContext,"端口必须为纯数字！");
                    return;
                }

                // If the port cannot be opened, nothing is built or sent. The toast is posted
                // through the handler to run on the handler's thread.
                if (!printerUtils.openport(printerBean.ip,Integer.valueOf(printerBean.port))){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext,"连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                }else {
                    // Writes the print time into the caller's model as a side effect, before the
                    // label is built.
                    printInfoModle.time = MyTimeUtils.getTime1();
                    LabelCommand tsc = new LabelCommand();
                    tsc.addSize(10* width, 10* height); // 设置标签尺寸，按照实际尺寸设置
                    tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
                    tsc.addReference(0+10, 0);// 设置原点坐标
                    // Reads the field, not the parameter, so the first-label flag is cleared for
                    // this instance.
                    if (BluetoothPrintStyleUtil.this.isFirst){
                        tsc.addHome();
                        BluetoothPrintStyleUtil.this.isFirst = false;
                    }
                    tsc.addCls();// 清除打印缓冲区

                    String headName = printInfoModle.chainname;
                    // Dots per size unit. For example, width 10 gives 10*4*20-10 = 790, and height
                    // 8 gives labelHeight 630.
                    int labelWidth = width *4*20-10;
                    int labelHeight = height *4*20-10;


                    //主体
                    String boxNum = "箱号：" + printInfoModle.docno;
                    String behalfAmt = "代收：" + printInfoModle.behalfamt;
                    String custTel = printInfoModle.tel;
                    String boxNumTotal = "共" + allNums + "箱";
                    String logisticsComp = printInfoModle.wuLiuName;
                    String logisticsTel = "物流电话：" + printInfoModle.wuLiuPhone;
                    String printPerson = "打包员：" + AppContext.getInstance().getUserBean().username;

                    String consigneeName = "";
                    // keName takes priority over customername when both are set. If both are empty
                    // the consignee cell prints blank.
                    if (!StringUtil.isEmpty(printInfoModle.customername)){
                        consigneeName = printInfoModle.customername;
                    }
                    if (!StringUtil.isEmpty(printInfoModle.keName)){
                        consigneeName = printInfoModle.keName;
                    }


                    //头部店名
                    tsc.addText((labelWidth-10-96*4)/2-160,34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_3 , LabelCommand.FONTMUL.MUL_2, "（尼桑部）示例商行");

                    //路线
                    tsc.addText(32,106, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2 , LabelCommand.FONTMUL.MUL_1, "长城 尼桑 五十铃 上汽大通 中兴");
                    // Starts at x 0, left of the first route line at 32, so the longer second line
                    // fits.
                    tsc.addText(0,154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2 , LabelCommand.FONTMUL.MUL_1, "江淮帅铃 萨普拓路者 曙光 皮卡SUV");

                    int mTop = 202;//品牌区域顶部
                    int mLeft = 10;//品牌区域左侧
                    // With labelWidth 790, the block spans x 10 to 780, so mWidth is 770.
                    int mRight = labelWidth-mLeft;////品牌区域右侧
                    // Leaves 112 dots at the bottom. With labelHeight 630, mBottom is 518 and
                    // mHeight is 316.
                    int mBottom = labelHeight -112;//品牌区域底部
                    int mWidth = mRight - mLeft;//品牌区域长
                    int mHeight =  mBottom - mTop;//品牌区域宽
                    int mSpacing = 8;
                    // This is 4. Two-high text is moved down by spacing plus this value, so it
                    // sits centred in a 64-high row.
                    int mHalfSpacing = (int) (mSpacing * 0.5);//文字在行内的下移量

                    //品牌区域
                    tsc.addBox(mLeft,mTop, mRight, mBottom,1);
                    // The vertical line 56 in from the left edge separates the one-character
                    // caption column from the data cells. Every data text starts 8 past it.
                    tsc.addBar(mLeft+56,mTop,1,mHeight);

                    tsc.addText(mLeft+56+8,mTop+mSpacing+mHalfSpacing,LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,

                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, consigneeName); //收货人

                    tsc.addBar(mLeft+56,mTop+64,mWidth-56,1);
                    // The right cell is 400 wide and runs down through two 64-high rows (128). It
                    // holds the collected amount and the box count beside the box number and
                    // phone.
                    tsc.addBar(mRight- 400,mTop+64,1,128);

                    //第一行
                    tsc.addText(mRight- 400+8,mTop+64+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, behalfAmt);//代收

                    //第二行
                    tsc.addText(mRight-400+8,mTop+64+64+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, boxNumTotal);//共2箱

                    tsc.addText(mLeft+56+8,mTop+64+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, boxNum);//箱号：003

                    tsc.addBar(mLeft+56,mTop+64+64,mWidth-56,1);//第二行下面的横线

                    tsc.addText(mLeft+56+8,mTop+64+64+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, custTel);//收货人电话


                    // The caption characters are drawn one per 64-high row at the same x, so they
                    // read vertically alongside their rows.
                    tsc.addText(mLeft+16,mTop+mSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "接");//接

                    tsc.addText(mLeft+16,mTop+64+mSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "货");//货
                    tsc.addText(mLeft+16,mTop+64+64+mSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "人");//人

                    //第二个rect
                    int mTop1 = mTop + 64+64+64;//第二个品牌区域顶部
                    int mLeft1 = mLeft;//第二个品牌区域左侧
                    int mRight1 = mRight;//第二个品牌区域右侧
                    tsc.addBar(mLeft1,mTop1,mRight1-mLeft1,1);

                    tsc.addText(mLeft1+16,mTop1+mSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "要");//要
                    tsc.addText(mLeft1+16,mTop1+64+mSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "求");//求

                    //物流公司名称
                    tsc.addText(mLeft1+56+8 ,mTop1+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, logisticsComp);//物流公司名称

                    tsc.addBar(mLeft1+56,mTop1+64,mRight1-mLeft1-56,1);// 下面的横线

                    tsc.addText(mLeft1+56+8 ,mTop1+64+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "示例商行电话：000-0000000  0000001  0000002  0000003");//公司电话

                    // This divider is only one row tall (64), so the company phone row below it
                    // runs the full width.
                    tsc.addBar(mRight1-400,mTop1,1,64);//物流电话左侧的竖线

                    tsc.addText(mRight1-400+8,mTop1+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, logisticsTel);//物流电话

                    //条形码
                    tsc.add1DBarcode(mLeft1+24,mTop1+64+64+mSpacing, LabelCommand.BARCODETYPE.CODE128, 48, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, 2, 4, printInfoModle.docno);
                    
                    //打包员
                    tsc.addText(labelWidth-312, mTop1+64+64+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, printPerson);

                    //温馨提示
                    tsc.addText(194 ,mTop1+64+64+56+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "注意：提货时请当场验货，谢谢合作！");


                    // The command is sent as raw bytes, then printed with one set and one copy,
                    // and the port is closed after that. Closing earlier would drop the print.
                    Vector<Byte> datas = tsc.getCommand(); // 发送标签
                    byte[] bytes = GpUtils.ByteTo_byte(datas);
                    printerUtils.sendcommand(bytes);
                    printerUtils.printlabel(1,1);
                    printerUtils.closeport();
                }
            }
        }).start();
    }


    /**
     * Builds and sends the label on the calling thread. The result code is checked through
     * GpService, and failures other than a RemoteException show as a toast.
     */
    public void sendLabel_10_8_RZ_CC(final int allNums, final int printerId, final GpService mGpService, final PrintInfoModle printInfoModle,
                                final int width , final int height , final int gap, final boolean isFirst){//长城部
        // Unlike the network version, this uses the final parameter only to seed the field, and it
        // checks the field directly.
        this.isFirst = isFirst;
        printInfoModle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(10* width, 10* height); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(0+10, 0);// 设置原点坐标
        if (this.isFirst){
            tsc.addHome();
            this.isFirst = false;
        }
        tsc.addCls();// 清除打印缓冲区

        String headName = printInfoModle.chainname;
        int labelWidth = width *4*20-10;
        int labelHeight = height *4*20-10;


        //主体
        String boxNum = "箱号：" + printInfoModle.docno;
        String behalfAmt = "代收：" + printInfoModle.behalfamt;
        String custTel = printInfoModle.tel;
        String boxNumTotal = "共" + allNums + "箱";
        String logisticsComp = printInfoModle.wuLiuName;
        String logisticsTel = "物流电话：" + printInfoModle.wuLiuPhone;
        String printPerson = "打包员：" + AppContext.getInstance().getUserBean().username;

        String consigneeName = "";
        if (!StringUtil.isEmpty(printInfoModle.customername)){
            consigneeName = printInfoModle.customername;
        }
        if (!StringUtil.isEmpty(printInfoModle.keName)){
            consigneeName = printInfoModle.keName;
        }


        //头部店名
        tsc.addText((labelWidth-10-96*4)/2-160,34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_3 , LabelCommand.FONTMUL.MUL_2, "（长城部）示例商行");

        //路线
        tsc.addText(32,106, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2 , LabelCommand.FONTMUL.MUL_1, "长城 尼桑 五十铃 上汽大通 中兴");
        tsc.addText(0,154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2 , LabelCommand.FONTMUL.MUL_1, "江淮帅铃 萨普拓路者 曙光 皮卡SUV");

        int mTop = 202;//品牌区域顶部
        int mLeft = 10;//品牌区域左侧
        int mRight = labelWidth-mLeft;////品牌区域右侧
        int mBottom = labelHeight -112;//品牌区域底部
        int mWidth = mRight - mLeft;//品牌区域长
        int mHeight =  mBottom - mTop;//品牌区域宽
        int mSpacing = 8;
        int mHalfSpacing = (int) (mSpacing * 0.5);//文字在行内的下移量

        //品牌区域
        tsc.addBox(mLeft,mTop, mRight, mBottom,1);
        tsc.addBar(mLeft+56,mTop,1,mHeight);

        tsc.addText(mLeft+56+8,mTop+mSpacing+mHalfSpacing,LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, consigneeName); //收货人

        tsc.addBar(mLeft+56,mTop+64,mWidth-56,1);
        tsc.addBar(mRight- 400,mTop+64,1,128);

        //第一行
        tsc.addText(mRight- 400+8,mTop+64+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, behalfAmt);//代收

        //第二行
        tsc.addText(mRight-400+8,mTop+64+64+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, boxNumTotal);//共2箱

        tsc.addText(mLeft+56+8,mTop+64+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, boxNum);//箱号：003

        tsc.addBar(mLeft+56,mTop+64+64,mWidth-56,1);//第二行下面的横线

        tsc.addText(mLeft+56+8,mTop+64+64+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, custTel);//收货人电话


        tsc.addText(mLeft+16,mTop+mSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "接");//接

        tsc.addText(mLeft+16,mTop+64+mSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "货");//货
        tsc.addText(mLeft+16,mTop+64+64+mSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "人");//人

        //第二个rect
        int mTop1 = mTop + 64+64+64;//第二个品牌区域顶部
        int mLeft1 = mLeft;//第二个品牌区域左侧
        int mRight1 = mRight;//第二个品牌区域右侧
        tsc.addBar(mLeft1,mTop1,mRight1-mLeft1,1);

        tsc.addText(mLeft1+16,mTop1+mSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "要");//要
        tsc.addText(mLeft1+16,mTop1+64+mSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "求");//求

        //物流公司名称
        tsc.addText(mLeft1+56+8 ,mTop1+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, logisticsComp);//物流公司名称

        tsc.addBar(mLeft1+56,mTop1+64,mRight1-mLeft1-56,1);// 下面的横线

        tsc.addText(mLeft1+56+8 ,mTop1+64+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "示例商行电话：000-0000000  0000001  0000002  0000003");//公司电话

        tsc.addBar(mRight1-400,mTop1,1,64);//物流电话左侧的竖线

        tsc.addText(mRight1-400+8,mTop1+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, logisticsTel);//物流电话

        //条形码
        tsc.add1DBarcode(mLeft1+24,mTop1+64+64+mSpacing, LabelCommand.BARCODETYPE.CODE128, 48, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, 2, 4, printInfoModle.docno);

        //打包员
        tsc.addText(labelWidth-312, mTop1+64+64+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, printPerson);

        //温馨提示
        tsc.addText(194 ,mTop1+64+64+56+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "注意：提货时请当场验货，谢谢合作！");


        //开钱柜
        tsc.addPrint(1,1);
        // Added after the print command, so the drawer pulse goes out only once the label has been
        // queued.
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);

        // The service takes the command as a Base64 string rather than raw bytes.
        String str = Base64.encodeToString(GpUtils.ByteTo_byte(tsc.getCommand()), Base64.DEFAULT);
        try {
            int rel = mGpService.sendLabelCommand(printerId, str);
            // The returned int is used as the ordinal of ERROR_CODE. Any code other than SUCCESS
            // is shown as its error text.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if(r!= GpCom.ERROR_CODE.SUCCESS){
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            // A lost service connection is only logged. The user sees no message.
            e.printStackTrace();
        }

    }
}
