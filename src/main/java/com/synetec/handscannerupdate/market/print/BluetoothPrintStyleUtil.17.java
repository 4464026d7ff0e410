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

/**
 * 打印样式
 */
public class BluetoothPrintStyleUtil {

    boolean isFirst;
    private Handler handler = new Handler();

    private Context mContext;



    /**
     * Builds one TSPL label and sends it through GpService to the printer with currentPrinterId.
     * all_count_00 and all_count_11 are the label width and height units. They feed addSize as ×10
     * and the dot layout as ×80−10. For example, 10 by 8 gives addSize(100, 80), maxsize_x 790 and
     * maxsize_yw 630. Every position on the label is derived from these two values, so narrower
     * labels shift or clip the right-hand column.
     */
    public void sendLabel_10_8_TZ(int sunnums, int currentPrinterId, GpService mGpService, final PrintInfoModle printInfoModle,
                                  final int all_count_00,final int all_count_11,final int position_info_model,boolean isFirst){
        // The caller's flag is copied into the shared field and then cleared below. Only the first
        // label of a run gets addHome, and later calls keep it off only if the caller passes false
        // again.
        this.isFirst = isFirst;
        printInfoModle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(10 * all_count_00, 10 * all_count_11); // 设置标签尺寸，按照实际尺寸设置



        tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0

        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);

        // 设置原点坐标
        tsc.addReference(10, 0);



        // 开始对一个label进行打印的初始化
        if (this.isFirst) {// 开始打印时只执行一次
            // addHome is queued before addCls, so the paper is positioned once and then the buffer
            // is cleared for this label.
            tsc.addHome();
            this.isFirst = false;
        }
        tsc.addCls(); // 清除打印缓冲区

        String header_1 = printInfoModle.chainname;
        // Worked numbers for width 10: maxsize_x = 790. The box then runs from x 10 to 780, and
        // shuXian = 380.
        int maxsize_x = (int) all_count_00 * 80 - 10 ;
        int maxsize_yw = (int) all_count_11 * 80 - 10 ;

        int max_y = 0;

        String textA_1 = "箱号："+ printInfoModle.docno;
        String textB_1 = "代收："+printInfoModle.behalfamt;
        String textC_1 = printInfoModle.tel;
        String textD_1 = "第"+ printInfoModle.xiangHao + "箱/"+ "共" + sunnums + "箱";

        String textA_2 = printInfoModle.wuLiuName;
        String textB_2 = "收货地："+ printInfoModle.adress;

        String textA_3 = MyTimeUtils.getTime1();
        String textB_3 = "发货地："+printInfoModle.logisticsAddr;

        String wuLiuPhone = "物流电话："+printInfoModle.wuLiuPhone;
        String dabaoPeople = "打包员："+AppContext.getInstance().getUserBean().username;

        String keName;
        // customername is the fallback and keName wins when both are present. If both are empty,
        // an empty string is printed so addText never gets null from here.
        if(!StringUtil.isEmpty(printInfoModle.customername)) {
            keName = printInfoModle.customername;
        }else{
            keName="";
        }
        if(!StringUtil.isEmpty(printInfoModle.keName)) {
            keName = printInfoModle.keName;
        }

//       LOGO 信息
        String LOGO = "示例商行";
        String lOGO_defrule = "红岩、重汽、陕汽、全系配件";
        // Centres the wide logo text and then shifts it left. For width 10 this gives (790 − 10 −
        // 384) / 2 − 136 = 62. A width below about 7 makes the result negative.
        int x_logo = (maxsize_x - 10 - (8 * 48)) / 2 - (8 * 17);
        int y_logo = 34;
        tsc.addText(x_logo, y_logo , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_2,
                LOGO);
        // The tagline sits at a fixed x of 80, independent of label width, and 72 dots below the
        // logo top.
        tsc.addText(60 + 20, y_logo + 24*2 + 24, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1,
                lOGO_defrule);

        //       外框
        int x_border_top_lf = 20 - 10;
        int y_border_top_lf = 146;
        int x_border_bottom_rg = maxsize_x - x_border_top_lf;
        // 168 dots are kept under the box for the footer lines. For height 8 the bottom is 630 −
        // 168 = 462, so heights much smaller than 4 push the bottom above the top at 146.
        int y_border_bottom_rg = max_y + maxsize_yw - (88 + 80);//底部留给文字的高度
        int line_weight = 2;
        tsc.addBox(x_border_top_lf, y_border_top_lf, x_border_bottom_rg, y_border_bottom_rg, line_weight);

        int tiaoFB_Width = 56;
        // This vertical bar separates the 56-dot side column, which holds the single-character
        // captions, from the data cells.
        tsc.addBar(x_border_top_lf + tiaoFB_Width, y_border_top_lf, 2, y_border_bottom_rg - y_border_top_lf);

        // Each row is 64 dots high. The rows start at 146, 210, 274 and 338 (line2_y), then 402
        // and 466. The caption, text and bar offsets below all assume this pitch.
        int zhongHang = 64;
        // 文字在行内向下的偏移
        int textOffset = (int) (8 * 0.5);

        //接货人
        String textKeName = keName;
        int y_keName = y_border_top_lf + 8 + textOffset;
        tsc.addText(x_border_top_lf + tiaoFB_Width + 8, y_keName, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                textKeName);

        // The right column starts 400 dots left of the box's right edge. Its x is shared by the
        // phone cells and the lower logistics cells.
        int shuXian = x_border_bottom_rg - 400;
        // Inner horizontal bars start at the side-column divider, and their length is reduced by
        // the same 56 dots so they end at the box edge.
        tsc.addBar(x_border_top_lf + tiaoFB_Width, y_border_top_lf + zhongHang, x_border_bottom_rg - 56 - x_border_top_lf, 2);

        // 电话
        tsc.addBar(shuXian, y_border_top_lf + zhongHang, 2, zhongHang * 2);

        //电话
        String wuliuPhone = textC_1;
        int y_ = y_border_top_lf + zhongHang + 8 + textOffset;
        tsc.addText(shuXian + 8, y_ , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                wuliuPhone);


        //要货电话
        String yaohuoPhone = "";
        // The second phone cell is always drawn with an empty string. It keeps the cell layout
        // without any value from printInfoModle.
        tsc.addText(shuXian+8, y_border_top_lf + zhongHang * 2 + 8 + textOffset , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                yaohuoPhone);

        // Same y as the phone text in the right column, so the collected amount and the phone
        // share row two.
        int y_2 = y_border_top_lf + zhongHang + 8 + textOffset;
        tsc.addText(x_border_top_lf + tiaoFB_Width + 8, y_2 , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                textB_1);

        //第1行
        int wuliuY_1 = y_border_top_lf + zhongHang * 2;
        tsc.addBar(x_border_top_lf + tiaoFB_Width, wuliuY_1, x_border_bottom_rg - 56 - x_border_top_lf, 2);

        // The box count goes one row below the amount, in row three of the top block.
        int dihaoY = y_2 + zhongHang;
        tsc.addText(x_border_top_lf + tiaoFB_Width + 8, dihaoY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                textD_1);

        // The three captions 接/货/人 are stacked one per row in the side column, 8 dots below each
        // row top.
        tsc.addText(x_border_top_lf + 16, y_border_top_lf + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                "接");
        tsc.addText(x_border_top_lf + 16, y_border_top_lf + zhongHang + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                "货");
        tsc.addText(x_border_top_lf + 16, y_border_top_lf + zhongHang * 2 + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                "人");

        int line2_y = y_border_top_lf + zhongHang * 3;
        // This full-width bar starts at the box's left edge, unlike the inner bars. It crosses the
        // side column to split the top block from the lower block.
        tsc.addBar(x_border_top_lf, line2_y, x_border_bottom_rg - x_border_top_lf, 2);

        tsc.addText(x_border_top_lf + 16, line2_y + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                "要");
        tsc.addText(x_border_top_lf + 16, line2_y + zhongHang + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                "求");

        int y_5 = line2_y + 8 + textOffset;
        tsc.addText(x_border_top_lf + tiaoFB_Width + 8, y_5, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                textA_3);

        tsc.addBar(x_border_top_lf + tiaoFB_Width, line2_y + zhongHang, x_border_bottom_rg - 56 - x_border_top_lf, 2);

        int y_6 = line2_y + zhongHang + 8 + textOffset;
        tsc.addText(x_border_top_lf + tiaoFB_Width + 8, y_6, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                textB_2);

        // The right-column divider for the lower block spans the same two rows as the one drawn
        // for the top block.
        tsc.addBar(shuXian , line2_y, 2, zhongHang * 2);

        tsc.addText(shuXian + 8 , y_5, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                textA_2);

        tsc.addText(shuXian + 8 , y_6, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                textB_3);


        // Footer rows start 16 dots below the last lower row. For height 8, y_7 = 338 + 128 + 16 +
        // 4 = 486, which falls in the space reserved under the box (bottom 462).
        int y_7 = line2_y + zhongHang * 2 + 16 + textOffset;
        // The logistics phone is right-aligned by a fixed 312-dot offset from maxsize_x. For width
        // 10 that is x 478, on the same line as the packer name at the left.
        tsc.addText(maxsize_x - 39 * 8, y_7, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                wuLiuPhone);


        tsc.addText(x_border_top_lf , y_7, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                dabaoPeople);


        // Each footer line is placed relative to the one above: 40 dots below, then 56 dots for
        // the double-height hotline line.
        int y_8 =  y_7 + 40 ;
        String lianXiReXian = "联系热线：00000000   10000000000   00000001   10000000001";
        tsc.addText(x_border_top_lf  , y_8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                lianXiReXian);

        int y_9 = y_8 + 56;
        String zhuYi = "注意：提货时请当场验货，谢谢合作！";
        tsc.addText(x_border_top_lf + tiaoFB_Width + 8 + 120, y_9, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                zhuYi);

		// Print one set of one copy. The drawer pulse follows in the same command buffer.
		tsc.addPrint(1,1);
		tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);

        // The service takes the command bytes as a Base64 string, so the byte list is converted
        // and encoded before sending.
        String base64 = Base64.encodeToString(GpUtils.ByteTo_byte(tsc.getCommand()), Base64.DEFAULT);

        try {
            int flag = mGpService.sendLabelCommand(currentPrinterId, base64);
            // The returned int is taken as an index into the ERROR_CODE enum order. Anything other
            // than SUCCESS is shown to the user as a short toast.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[flag];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext,
                        GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }


    }



    /**
     * Wi-Fi variant of the same label. It returns at once, and all socket work, layout and sending
     * run on a new thread. The layout values below mirror the GpService variant, so a change to
     * one layout should be copied to the other. The only layout difference is the box line weight:
     * 1 here, 2 there.
     */
    public void sendLabel_10_8_TZ(final int sunnums, final PrinterBean printerBean, final PrintInfoModle printInfoModle,
                                  final int width,final int height,final int length,boolean isFirst){
        this.isFirst = isFirst;
        final WifiPrinterUtil wifiPrinterUtil = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The port must pass the numeric check before Integer.valueOf parses it, so a
                // non-numeric port never reaches the parse.
                if (StringUtil.isMatches(printerBean.port)) {
                    if (wifiPrinterUtil.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
                        // The print time is stamped only after the port opens. A failed connection
                        // leaves printInfoModle.time unchanged.
                        printInfoModle.time = MyTimeUtils.getTime1();
                        LabelCommand tsc = new LabelCommand();
                        tsc.addSize(10 * width, 10 * height); // 设置标签尺寸，按照实际尺寸设置



                        tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0

                        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);

                        // 设置原点坐标
                        tsc.addReference(10, 0);



                        // 开始对一个label进行打印的初始化
                        if (BluetoothPrintStyleUtil.this.isFirst) {// 开始打印时只执行一次
                            tsc.addHome();
                            BluetoothPrintStyleUtil.this.isFirst = false;
                        }
                        tsc.addCls(); // 清除打印缓冲区

                        String header_1 = printInfoModle.chainname;
                        // The dot sizes use the same formula as the GpService variant: width 10
                        // gives 790 and height 8 gives 630.
                        int maxsize_x = (int) width * 80 - 10 ;
                        int maxsize_yw = (int) height * 80 - 10 ;

                        int max_y = 0;

                        String textA_1 = "箱号："+ printInfoModle.docno;
                        String textB_1 = "代收："+printInfoModle.behalfamt;
                        String textC_1 = printInfoModle.tel;
                        String textD_1 = "第"+ printInfoModle.xiangHao + "箱/"+ "共" + sunnums + "箱";

                        String textA_2 = printInfoModle.wuLiuName;
                        String textB_2 = "收货地："+ printInfoModle.adress;

                        String textA_3 = MyTimeUtils.getTime1();
                        String textB_3 = "发货地："+printInfoModle.logisticsAddr;

                        String wuLiuPhone = "物流电话："+printInfoModle.wuLiuPhone;
                        String dabaoPeople = "打包员："+AppContext.getInstance().getUserBean().username;

                        String keName;
                        if(!StringUtil.isEmpty(printInfoModle.customername)) {
                            keName = printInfoModle.customername;
                        }else{
                            keName="";
                        }
                        if(!StringUtil.isEmpty(printInfoModle.keName)) {
                            keName = printInfoModle.keName;
                        }

//       LOGO 信息
                        String LOGO = "示例商行";
                        String lOGO_defrule = "红岩、重汽、陕汽、全系配件";
                        int x_logo = (maxsize_x - 10 - (8 * 48)) / 2 - (8 * 17);
                        int y_logo = 34;
                        tsc.addText(x_logo, y_logo , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_2,
                                LOGO);
                        tsc.addText(60 + 20, y_logo + 24*2 + 24, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1,
                                lOGO_defrule);

                        //       外框
                        int x_border_top_lf = 20 - 10;
                        int y_border_top_lf = 146;
                        int x_border_bottom_rg = maxsize_x - x_border_top_lf;
                        int y_border_bottom_rg = max_y + maxsize_yw - (88 + 80);//底部留给文字的高度
                        int line_weight = 1;
                        tsc.addBox(x_border_top_lf, y_border_top_lf, x_border_bottom_rg, y_border_bottom_rg, line_weight);

                        int tiaoFB_Width = 56;
                        tsc.addBar(x_border_top_lf + tiaoFB_Width, y_border_top_lf, 2, y_border_bottom_rg - y_border_top_lf);

                        int zhongHang = 64;
                        // 文字在行内向下的偏移
                        int textOffset = (int) (8 * 0.5);

                        //接货人
                        String textKeName = keName;
                        int y_keName = y_border_top_lf + 8 + textOffset;
                        tsc.addText(x_border_top_lf + tiaoFB_Width + 8, y_keName, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                                textKeName);

                        int shuXian = x_border_bottom_rg - 400;
                        tsc.addBar(x_border_top_lf + tiaoFB_Width, y_border_top_lf + zhongHang, x_border_bottom_rg - 56 - x_border_top_lf, 2);

                        // 电话
                        tsc.addBar(shuXian, y_border_top_lf + zhongHang, 2, zhongHang * 2);

                        //电话
                        String wuliuPhone = textC_1;
                        int y_ = y_border_top_lf + zhongHang + 8 + textOffset;
                        tsc.addText(shuXian + 8, y_ , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                wuliuPhone);


                        //要货电话
                        String yaohuoPhone = "";
                        tsc.addText(shuXian+8, y_border_top_lf + zhongHang * 2 + 8 + textOffset , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                yaohuoPhone);

                        int y_2 = y_border_top_lf + zhongHang + 8 + textOffset;
                        tsc.addText(x_border_top_lf + tiaoFB_Width + 8, y_2 , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                                textB_1);

                        //第1行
                        int wuliuY_1 = y_border_top_lf + zhongHang * 2;
                        tsc.addBar(x_border_top_lf + tiaoFB_Width, wuliuY_1, x_border_bottom_rg - 56 - x_border_top_lf, 2);

                        int dihaoY = y_2 + zhongHang;
                        tsc.addText(x_border_top_lf + tiaoFB_Width + 8, dihaoY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                textD_1);

                        tsc.addText(x_border_top_lf + 16, y_border_top_lf + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                "接");
                        tsc.addText(x_border_top_lf + 16, y_border_top_lf + zhongHang + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                "货");
                        tsc.addText(x_border_top_lf + 16, y_border_top_lf + zhongHang * 2 + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                "人");

                        int line2_y = y_border_top_lf + zhongHang * 3;
                        tsc.addBar(x_border_top_lf, line2_y, x_border_bottom_rg - x_border_top_lf, 2);

                        tsc.addText(x_border_top_lf + 16, line2_y + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                "要");
                        tsc.addText(x_border_top_lf + 16, line2_y + zhongHang + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                "求");

                        int y_5 = line2_y + 8 + textOffset;
                        tsc.addText(x_border_top_lf + tiaoFB_Width + 8, y_5, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                textA_3);

                        tsc.addBar(x_border_top_lf + tiaoFB_Width, line2_y + zhongHang, x_border_bottom_rg - 56 - x_border_top_lf, 2);

                        int y_6 = line2_y + zhongHang + 8 + textOffset;
                        tsc.addText(x_border_top_lf + tiaoFB_Width + 8, y_6, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                textB_2);

                        tsc.addBar(shuXian , line2_y, 2, zhongHang * 2);

                        tsc.addText(shuXian + 8 , y_5, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                textA_2);

                        tsc.addText(shuXian + 8 , y_6, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                textB_3);


                        int y_7 = line2_y + zhongHang * 2 + 16 + textOffset;
                        tsc.addText(maxsize_x - 39 * 8, y_7, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                wuLiuPhone);


                        tsc.addText(x_border_top_lf , y_7, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                dabaoPeople);


                        int y_8 =  y_7 + 40 ;
                        String lianXiReXian = "联系热线：00000000   10000000000   00000001   10000000001";
                        tsc.addText(x_border_top_lf  , y_8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                lianXiReXian);

                        int y_9 = y_8 + 56;
                        String zhuYi = "注意：提货时请当场验货，谢谢合作！";
                        tsc.addText(x_border_top_lf + tiaoFB_Width + 8 + 120, y_9, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                zhuYi);

                        // The command is sent first, then printlabel issues the print of one set
                        // of one copy, and only then is the port closed. Closing earlier would
                        // drop the queued label.
                        byte[] buff = GpUtils.ByteTo_byte(tsc.getCommand()); //发送数据
                        wifiPrinterUtil.sendcommand(buff);
                        wifiPrinterUtil.printlabel(1 ,1);
                        wifiPrinterUtil.closeport();

                    }else{
                        // The failure toast is posted through handler, so it runs on the looper of
                        // the thread that constructed this object.
                        handler.post(new Runnable(){
                            public void run(){
                                ToastUtil.showToast(mContext,"连接不到打印机，请检查地址或者端口是否正确");
                            }
                        });
                    }
                } else {
                    ToastUtil.showToast(mContext,"端口必须为纯数字！");
                }
            }
        }).start();
    }


}
