package com.synetec.handscannerupdate.market.print;

import android.content.Context;
import android.os.RemoteException;
import android.util.Base64;
import android.widget.Toast;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;
import com.gprinter.command.GpUtils;
import com.gprinter.command.LabelCommand;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 蓝牙打印样式对象类
 *
 */

public class BluetoothPrintStyleUtil {

    private Context mContext;
    boolean isFirst;


    /****************************************************************************
     * 宽高以厘米为单位,1厘米相当于80像素
     *
     * @param number_all 总箱数
     * @param printid
     * @param mGpService
     * @param modle
     */
    public void sendLabel_8_6_FM(int number_all, int printid, GpService mGpService, PrintInfoModle modle, int width, int height, int startY, boolean isFirst) {
        // The home command is sent only for the first label of a run. The flag is then cleared, so
        // later labels in the same call only clear the buffer.
        this.isFirst = isFirst;
        modle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        // addSize takes millimetres while the layout below uses dots. At 80 dots per centimetre,
        // for example, width 8 gives 80 mm and 640 dots.
        tsc.addSize(width * 10, height * 10);
        tsc.addGap(1);
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(10, 0);
        if (this.isFirst) {
            tsc.addHome();
            this.isFirst = false;
        }
        tsc.addCls();
        int borderY = startY;
        int contentWidth = width * 80;
        int contentHeight = height * 80;
        String chainname = modle.chainname;
        int space = 10;
        // The border is inset 10 dots so that its right and bottom edges stay inside the printable
        // area.
        int borderWidth = contentWidth - space;
        int borderHeight = contentHeight - space;
        int showTextLength;
        // Assumes 24 dots per character for the single-width Chinese font. The same factor is used
        // wherever text is centered below.
        showTextLength = (int) (chainname.length() * 24f);
        int width1 = (int) ((borderWidth) * 0.10);

        tsc.addBox(0, borderY, borderWidth, borderY + borderHeight, 1);
        //标题下方的横线
        tsc.addBar(0, startY + (int) (borderHeight * 0.15), borderWidth, 1);
        //分别是备注,物流,底部提示上方的横线
        tsc.addBar(0, startY + (int) (borderHeight * 0.50), borderWidth, 1);
        tsc.addBar(0, startY + (int) (borderHeight * 0.75), borderWidth, 1);
        tsc.addBar(0, startY + (int) (borderHeight * 0.90), borderWidth, 1);

        //左侧标题列右边的竖线(内容:收,货,人)
        tsc.addBar(width1, (int) (startY + (borderHeight * 0.15)), 1, (int) (borderHeight * 0.75));
        //代收货款前面竖线的位置
        tsc.addBar((int) (borderWidth - borderWidth * 0.36), (int) (startY + (borderHeight * 0.50)), 1, (int) (borderHeight * 0.25));

        //上面的店名
        tsc.addText((int) ((borderWidth - borderWidth * 0.30 - showTextLength) / 2), (int) (startY + ((borderHeight * 0.15) - 48) / 2), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, chainname);
        //上面联系方式
        tsc.addText((int) (borderWidth - borderWidth * 0.30 + ((borderWidth * 0.30) - 216) / 2), (int) (startY + ((borderHeight * 0.15) - 24) / 2), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "咨询:" + modle.mobile);
        // Header rows are laid out top to bottom at 15%, 50%, 75% and 90% of borderHeight. The
        // receiver block spans 0.15 to 0.50, the remark block 0.50 to 0.75, logistics 0.75 to
        // 0.90, and the footer notice sits below 0.90.
        String[] qwe = {"收", "货", "人"};

        // Centers a 24-dot-wide character inside the left title column. With width 8, borderWidth
        // is 630, so width1 is 63 and the offset is (63 - 24) / 2 = 19.
        int borderSpace = (int) (width1 - 24) / 2;
        int textHeight = startY + (int) (borderHeight * 0.15);
        int ems = (int) (borderHeight * 0.35);

        addVerticalTextWithArray(qwe, borderSpace, textHeight, ems, tsc);

        String[] qwe12 = {"备", "注"};


        //这里是备注
        int borderSpace1 = (int) (width1 - 24) / 2;
        int textHeight1 = startY + (int) (borderHeight * 0.50);
        int ems1 = (int) (borderHeight * 0.25);

        addVerticalTextWithArray(qwe12, borderSpace1, textHeight1, ems1, tsc);

        int borderSpace12 = (int) (width1 - 24) / 2;
        int textHeight12 = startY + (int) (borderHeight * 0.75);
        int ems12 = (int) (borderHeight * 0.15);

        String[] qwe13 = {"物", "流"};
        addVerticalTextWithArray(qwe13, borderSpace12, textHeight12, ems12, tsc);


        //地址每行最多17个字,最多三行
        String adress = modle.adress;
        String address = null;
        String address2 = null;
        // Splits the address into lines of at most 17 characters, with up to three lines. Anything
        // past 51 characters is dropped. A null adress throws here.
        if (modle.adress.length() > 17) {
            adress = modle.adress.substring(0, 17);
            address = modle.adress.substring(17);
            if (modle.adress.length() > 34) {
                address = modle.adress.substring(17, 34);
                address2 = modle.adress.substring(34);
                if (modle.adress.length() > 51) {
                    address2 = modle.adress.substring(34, 51);
                }
            }
        }

        StringBuilder name_phone = new StringBuilder();

        // The customer name is added only when it differs from keName and is not empty. equals is
        // called on customername, so a null customername throws even though isEmpty would accept
        // it.
        if (!modle.customername.equals(modle.keName) && !StringUtil.isEmpty(modle.customername)) {
            name_phone.append(modle.customername + "  ");
        }

        ArrayList<String> strings = new ArrayList<>();
        //收货人
        strings.add(modle.keName);
        //客户名,始终占第二行
        strings.add(name_phone.toString());
        ArrayList<String> strings1 = new ArrayList<>();
        strings1.add(adress);
        if (!StringUtil.isEmpty(address)) {
            strings1.add(address);
        }
        if (!StringUtil.isEmpty(address2)) {
            strings1.add(address2);
        }

        //收货人的绘制与文字位置
        for (int i = 0; i < strings.size(); i++) {
            // Every row, whether it is a receiver row or an address row, gets an equal share of
            // the 0.35 * borderHeight band. The text is vertically centered in its share, assuming
            // a 24-dot glyph height.
            tsc.addText(width1 + 10, (int) (startY + (borderHeight * 0.15) + ((borderHeight * 0.35) / (strings.size() + strings1.size()) - 24) / 2 + (i * ((borderHeight * 0.35) / (strings.size() + strings1.size())))), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, strings.get(i));
        }

        //地址接在收货人的两行之后
        for (int i = 2; i < strings1.size() + 2; i++) {

            tsc.addText(width1 + 10, (int) (startY + (borderHeight * 0.15) + ((borderHeight * 0.35) / (strings.size() + strings1.size()) - 24) / 2 + (i * ((borderHeight * 0.35) / (strings.size() + strings1.size())))), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, strings1.get(i - 2));
        }

        //绘制二维码,距离右边为10 距离上方10
        int qr_1_x = (int) (borderWidth - (120 + 10));
        int qr_1_y = (int) (startY + (borderHeight * 0.15) + 10);

        // The docno caption sits just below the 120-dot QR square. It is shifted 12 dots left so
        // that it aligns roughly under the code.
        int qr_1_textx = (int) (qr_1_x - 12);
        int qr_1_texty = (int) (startY + (borderHeight * 0.15) + 10 + 120);

        tsc.addQRCode(qr_1_x, qr_1_y, LabelCommand.EEC.LEVEL_L, 4, LabelCommand.ROTATION.ROTATION_0, "https://r.labelprint.example?a=xb" + "&c=" + modle.docno);
        tsc.addText(qr_1_textx, qr_1_texty, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, modle.docno);


        // The remark area runs from the title column to the 0.64 divider, minus 20 dots of
        // padding. result is how many 24-dot characters fit on one line. With borderWidth 630,
        // that is (403.2 - 63 - 20) / 24 = 13.
        double beizhu_width = borderWidth * 0.64 - width1 - 20;//width 预留一个距离,20
        int space1 = 24;//每个字的宽度
        int result = (int) (beizhu_width / space1);


        //四行显示文字的命令

        String first = modle.remark;
        String second = "";
        String third = "";
        String four = "";


        // The remark wraps into at most four lines of result characters each, and the rest is
        // dropped. If result were 0, substring(0, 0) would leave the first line empty and put the
        // whole remark on the second line.
        if (modle.remark.length() > result) {
            first = modle.remark.substring(0, result);
            second = modle.remark.substring(result);

            if (modle.remark.length() > 2 * result) {
                second = modle.remark.substring(result, 2 * result);
                third = modle.remark.substring(2 * result);
            }

            if (modle.remark.length() > (3 * result)) {
                third = modle.remark.substring(2 * result, 3 * result);
                four = modle.remark.substring(3 * result);
            }

            if (modle.remark.length() > (4 * result)) {
                four = modle.remark.substring(3 * result, 4 * result);
            }

        }

        ArrayList<String> strings2 = new ArrayList<>();
        //备注文字的显示
        strings2.add(first);
        // Only non-empty continuation lines are kept, so the 0.25 band is divided among just the
        // lines that are actually printed.
        if (!StringUtil.isEmpty(second)) {
            strings2.add(second);
        }
        if (!StringUtil.isEmpty(third)) {
            strings2.add(third);
        }
        if (!StringUtil.isEmpty(four)) {
            strings2.add(four);
        }
        for (int i = 0; i < strings2.size(); i++) {

            tsc.addText(width1 + 10, (int) (startY + (borderHeight * 0.50) + ((borderHeight * 0.25) / strings2.size() - 24) / 2 + (i * ((borderHeight * 0.25) / strings2.size()))), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, strings2.get(i));
        }


        int space2 = 5;//距离竖线和横线的间距


        int OR_Y = (int) (startY + (borderHeight * 0.75));

        double text3_x = borderWidth - borderWidth * 0.36 + space2;
        int text3_y = (int) (startY + (borderHeight * 0.50) + space2);

        tsc.addText((int) text3_x, text3_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "代收货款:");
        // The amount is centered within the 0.36-wide collection column, at about 24 dots per
        // character.
        if (!StringUtil.isEmpty(modle.behalfamt)) {
            int text4_x = (int) (text3_x + (((borderWidth * 0.36) - modle.behalfamt.length() * 24) / 2));
            int text4_y = (int) (startY + (borderHeight * 0.59));
            tsc.addText(text4_x, text4_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "￥" + modle.behalfamt);
        }



        StringBuilder wuliu = new StringBuilder();
        if (!StringUtil.isEmpty(modle.wuLiuName)) {
            wuliu.append(modle.wuLiuName + "   ");
        }
        if (!StringUtil.isEmpty(modle.wuLiuPhone)) {
            wuliu.append(modle.wuLiuPhone);
        }
        tsc.addText(width1 + 10, (int) (startY + ((borderHeight * 0.75)) + ((borderHeight * 0.15) - 48) / 2), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, wuliu.toString());

        //箱号前面的竖线
        double boxX = borderWidth - borderWidth * 0.26;
        int boxY = OR_Y;
        tsc.addBar((int) boxX, boxY, 1, (int) (borderHeight * 0.15));

        // Assumes the box label is four 24-dot characters wide when centering it in the 0.26-wide
        // right cell. A longer count, such as a multi-digit box number, will drift right.
        int boxsp = 24 * 4;

        tsc.addText((int) (boxX + ((borderWidth * 0.26) - boxsp) / 2), (int) (startY + ((borderHeight * 0.15) - 48) / 2 + borderHeight * 0.75), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "箱:" + modle.xiangHao + "/" + number_all);


        int text5_x = 5;
        // The vertical offset uses borderWidth * 0.10 rather than a height. The extra -5 nudges
        // the footer text upward.
        int text5_y = (int) (startY + (borderHeight * 0.90) + ((borderWidth * 0.10) - 24) / 2);
        tsc.addText(text5_x, text5_y - 5, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "注意：提货时请当场验货，谢谢合作！");
        tsc.addPrint(1, 1);
        // Sends a cash drawer pulse after the print command, as part of the same command buffer.
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        //首先调用getCommand()
        Vector<Byte> datas = tsc.getCommand();
        //发送数据
        String str = Base64.encodeToString(GpUtils.ByteTo_byte(datas), Base64.DEFAULT);
        int rel;
        try {
            rel = mGpService.sendLabelCommand(printid, str);
            // The returned code is used as an index into ERROR_CODE.values(). A value outside that
            // range would throw.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                // mContext is never assigned in the shown class, so the Toast receives whatever
                // that field holds.
                Toast.makeText(mContext, GpCom.getErrorText(r),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
