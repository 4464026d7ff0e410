package com.synetec.handscannerupdate.market.print;

import android.content.Context;
import android.os.RemoteException;
import android.util.Base64;
import android.widget.Toast;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;
import com.gprinter.command.GpUtils;
import com.gprinter.command.LabelCommand;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 标题：蓝牙打印样式工具类 <BR>
 */
public class BluetoothPrintStyleUtil {
    boolean isFirst;
    private Context mContext;

    /**
     * 描述: 打印发货标签
     *
     * @param number 箱号后显示的数字
     * @param width  标签宽度
     * @param height 标签高度
     */
    public void sendLabel_8_5(int number, int index, GpService mGpService, PrintInfoModle bpsMode, int width
            , int height, int offsetY, boolean isFirst) {
        int needPrintNums = 1;
        this.isFirst = isFirst;
        bpsMode.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(width * 10, height * 10); // 设置标签尺寸
        tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(10, 0);// 设置原点坐标
        // 首次发送命令清楚打印机缓存
        if (this.isFirst) {
            tsc.addHome();
            this.isFirst = false;
        }
        tsc.addCls();// 清除打印缓冲区

        String chainname = bpsMode.chainname;
        int x0 = 0;
        int y0 = 0;
        int w;
        //边框
        int lwidth = width * 10 * 8;
        int lineNums = chainname.length();
        w = lwidth - 10;
        int lline = (int) (w * 0.1);
        // Layout height uses height + 1 rather than height. With height 5: hline = 470 and topCut
        // = 56.4. Every horizontal band below is a fraction of hline shifted up by topCut and down
        // by offsetY.
        double hline = (height + 1) * 10 * 8 - 10;
        // 顶部不参与排版的高度
        double topCut = hline * 0.12;
        tsc.addBox(x0 + 10, y0 + 5, w, offsetY + height * 10 * 8 - 5, 1);//左上角点坐标加边框宽高
        // 绘制分割线
        int remarkY = (int) (hline * 0.5 - topCut) + offsetY;
        tsc.addBar(x0, remarkY, w, 1);
        int wuliuY = offsetY + (int) (hline * 0.75 - topCut);
        tsc.addBar(x0, wuliuY, w, 1);
        tsc.addBar(x0, (int) (hline * 0.9 - topCut) + offsetY, w, 1);
        double contactTop = offsetY + hline * 0.15 - topCut;
        tsc.addBar(lline, (int) contactTop, 1, (int) (hline * 0.75));
        double amtWidth = w * 0.36;
        double amtLeft = w - amtWidth;
        double remarkTop = hline * 0.5 + offsetY - topCut;
        double remarkHeight = hline * 0.25;
        int remarkHeightInt = (int) remarkHeight;
        tsc.addBar((int) amtLeft, (int) remarkTop, 1, remarkHeightInt);
        //收货人
        String[] linesShouHuo = new String[]{"收", "货", "人"};
        // Centres a 24-dot character inside the left column. With lline = 63 this gives x = 19.
        int fiexieyi = (int) ((lline - 24) / 2f);
        double contactHeight = hline * 0.35;
        addVerticalTextWithArray(linesShouHuo, fiexieyi, (int) (hline * 0.15 - topCut) + offsetY, (int) contactHeight, tsc);

        //备注
        String[] linesRemark = new String[]{"备", "注"};
        addVerticalTextWithArray(linesRemark, fiexieyi, remarkY, remarkHeightInt, tsc);

        //物流
        String[] lineWULIU = new String[]{"物", "流"};
        int wuliuHeight = (int) (hline * 0.15);
        addVerticalTextWithArray(lineWULIU, fiexieyi, wuliuY, wuliuHeight, tsc);

        String ADRESS_0 = bpsMode.adress;
        String ADRESS_LINES_1 = null;
        String ADRESS_LINES_2 = null;

        // The address is cut into lines of 17 characters, at most three. Anything past 51
        // characters is not printed.
        if (bpsMode.adress.length() > 17) {
            ADRESS_0 = bpsMode.adress.substring(0, 17);
            ADRESS_LINES_1 = bpsMode.adress.substring(17);
            if (bpsMode.adress.length() > 34) {
                ADRESS_LINES_1 = bpsMode.adress.substring(17, 34);
                ADRESS_LINES_2 = bpsMode.adress.substring(34);
                if (bpsMode.adress.length() > 51) {
                    ADRESS_LINES_2 = bpsMode.adress.substring(34, 51);
                }
            }
        }

        StringBuilder contactSb = new StringBuilder();
        // The customer name is shown only when it is non-empty and differs from keName, which is
        // already printed on the first line. customername and adress must not be null, or equals
        // and length will throw.
        if (!bpsMode.customername.equals(bpsMode.keName) && !StringUtil.isEmpty(bpsMode.customername)) {
            contactSb.append(bpsMode.customername + "  ");
        }
        if (!StringUtil.isEmpty(bpsMode.tel)) {
            contactSb.append(bpsMode.tel);
        }
        //联系人 收件人 地址
        List<String> contacts = new ArrayList<>();
        contacts.add(bpsMode.keName);
        contacts.add(contactSb.toString());
        List<String> addresss = new ArrayList<>();
        addresss.add(ADRESS_0);
        if (StringUtil.isEmpty(ADRESS_LINES_1)) {
        } else {
            addresss.add(ADRESS_LINES_1);
        }
        if (StringUtil.isEmpty(ADRESS_LINES_2)) {
        } else {
            addresss.add(ADRESS_LINES_2);
        }

        for (int i = 0; i < contacts.size(); i++) {
            int linewidth = 24;
            // The contact height is divided evenly among all contact and address lines. Each
            // 24-dot line is centred in its slot. The address loop starts at index 2 so its slots
            // come after the two contact lines.
            double lifewidth = contactHeight / (contacts.size() + addresss.size());
            double jianju = lifewidth - linewidth;
            tsc.addText(x0 + lline + 10, (int) (contactTop + jianju / 2 + i * lifewidth), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, contacts.get(i));
        }
        for (int i = 2; i < addresss.size() + 2; i++) {
            int linewidth = 24;
            double lifewidth = contactHeight / (contacts.size() + addresss.size());
            double jianju = lifewidth - linewidth;

            int yindex = (int) (contactTop + jianju / 2 + i * lifewidth);
            tsc.addText(x0 + lline + 10, yindex, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, addresss.get(i - 2));
        }

        int qrcodeW = 120;
        int qrcodeX = w - qrcodeW - 10;
        double qrcodeY = contactTop + 10.0;
        tsc.addQRCode(qrcodeX, (int) qrcodeY, LabelCommand.EEC.LEVEL_L, 4, LabelCommand.ROTATION.ROTATION_0,
                "https://r.print-service.example?a=xb&c=" + bpsMode.docno);
        tsc.addText(qrcodeX - 12, (int) (qrcodeY + qrcodeW + 8.0), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, bpsMode.docno);

        String remark_1 = bpsMode.remark;
        String remark_2 = "";
        String remark_3 = "";
        String remark_4 = "";
        // Characters per remark line are computed from the area left of the amount column (0.64 of
        // w), minus the label column and 20 dots of padding, at 24 dots per character. For w = 630
        // this is 13 characters per line.
        int remarkLine = (int) ((w * 0.64 - lline - 20.0) / 24.0);
        // Remarks are cut into at most four lines; text beyond 4 * remarkLine characters is not
        // printed. If remarkLine comes out as 0, substring(0, 0) leaves an empty first line.
        if (bpsMode.remark.length() > remarkLine) {
            remark_1 = bpsMode.remark.substring(0, remarkLine);
            remark_2 = bpsMode.remark.substring(remarkLine);
            if (bpsMode.remark.length() > remarkLine * 2) {
                remark_2 = bpsMode.remark.substring(remarkLine, remarkLine * 2);
                remark_3 = bpsMode.remark.substring(remarkLine * 2);
                if (bpsMode.remark.length() > 3 * remarkLine) {
                    remark_3 = bpsMode.remark.substring(remarkLine * 2, remarkLine * 3);
                    remark_4 = bpsMode.remark.substring(remarkLine * 3);
                    if (bpsMode.remark.length() > 4 * remarkLine) {
                        remark_4 = bpsMode.remark.substring(remarkLine * 3, remarkLine * 4);
                    }
                }
            }
        }
        List<String> remarks = new ArrayList<>();
        remarks.add(remark_1);
        if (StringUtil.isEmpty(remark_2)) {
        } else {
            remarks.add(remark_2);
        }
        if (StringUtil.isEmpty(remark_3)) {
        } else {
            remarks.add(remark_3);
        }
        if (StringUtil.isEmpty(remark_4)) {
        } else {
            remarks.add(remark_4);
        }
        for (int i = 0; i < remarks.size(); i++) {
            int lineremarkwdith = 24;
            double lifeHwidth = remarkHeight / remarks.size();
            double jianjuH = lifeHwidth - lineremarkwdith;
            tsc.addText(x0 + lline + 10, (int) (remarkTop + jianjuH / 2 + i * lifeHwidth), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, remarks.get(i));
        }
        double amtTextLeft = amtLeft + 5.0;
        tsc.addText((int) amtTextLeft, (int) (remarkTop + 5.0), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "代收货款:");
        if (StringUtil.isEmpty(bpsMode.behalfamt)) {
        } else {
            // The amount is centred in the right 36% column, estimating 24 dots per character. The
            // prefixed "￥" is not counted in that width.
            double amt = bpsMode.behalfamt.length() * 24.0F;
            tsc.addText((int) (amtTextLeft + (amtWidth - amt) / 2.0), (int) (offsetY + 0.59 * hline - topCut), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "￥" + bpsMode.behalfamt);
        }
        StringBuilder wuliu = new StringBuilder();
        if (StringUtil.isEmpty(bpsMode.wuLiuName)) {
        } else {
            wuliu.append(bpsMode.wuLiuName + "   ");
        }
        if (StringUtil.isEmpty(bpsMode.wuLiuPhone)) {
        } else {
            wuliu.append(bpsMode.wuLiuPhone);
        }
        double wuliuTop = offsetY + hline * 0.75 - topCut;
        // Vertical padding centres a double-height (48-dot) line in the logistics band, which is
        // 0.15 of hline tall.
        double wuliuPadding = (hline * 0.15 - 48.0) / 2.0;
        tsc.addText(x0 + lline + 10, (int) (wuliuTop + wuliuPadding), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, wuliu.toString());

        //快递工作人员看的
        String infoBox = "箱:" + bpsMode.xiangHao + "/" + number;
        double boxWidth = w * 0.26;
        double boxLeft = w - boxWidth;
        tsc.addBar((int) boxLeft, (int) wuliuTop, 1, wuliuHeight);
        // The box text is centred assuming it is about 96 dots wide, inside the right 26% of the
        // logistics band.
        tsc.addText((int) (boxLeft + (boxWidth - 96.0) / 2.0), (int) (offsetY + wuliuPadding + hline * 0.75 - topCut), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, infoBox);

        // The notice line offset is based on w * 0.1, i.e. the width of the left column, not on
        // the band height. It is then raised by 17 dots.
        tsc.addText(15, (int) (offsetY + hline * 0.9 - topCut + (w * 0.1 - 24.0) / 2.0) - 5 - 12, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "注意：提货时请当场验货，谢谢合作！");

        tsc.addPrint(needPrintNums, needPrintNums);
        // Sends a cash drawer pulse on pin F5 after printing.
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        // 发送标签
        Vector<Byte> datas = tsc.getCommand();// 获取打印命令
        // 解析与发送数据
        String base64Datas = Base64.encodeToString(GpUtils.ByteTo_byte(datas), Base64.DEFAULT);
        try {
            int rel = mGpService.sendLabelCommand(index, base64Datas);
            // The service's int result is read as an ordinal of GpCom.ERROR_CODE, so it must fall
            // within that enum's range; any code other than SUCCESS is shown as a short toast.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Spreads single characters evenly down a cell of height cH. Each 24-dot character is centred
     * in its share of the cell, using integer division of cH by the number of characters.
     */
    private void addVerticalTextWithArray(String[] linesShouHuo, int cx, int cy, int cH, LabelCommand tsc) {
        int index;
        float size = 24f;
        float startH;
        startH = (cH / linesShouHuo.length - size) / 2f;
        for (int i = 0; i < linesShouHuo.length; i++) {
            index = i;
            tsc.addText(cx, (int) (cy + startH + index * cH / linesShouHuo.length), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, linesShouHuo[index]);
        }
    }

    public void printBills(int index, GpService mGpService, BillsPrintBean mBillsMode, boolean isFirst) {
        this.isFirst = isFirst;
        // 公司名称
        String company = mBillsMode.companyName;
        // 公司电话
        String companyTel = mBillsMode.companyTel;
        // 总数量
        String totalNum = "";
        // Quantities are summed as strings through MyDoubleUtils, starting from an empty string.
        for (int i = 0; i < mBillsMode.parts.size(); i++) {
            BillsPartsBean billsPartsBean = mBillsMode.parts.get(i);
            totalNum = MyDoubleUtils.add(totalNum, billsPartsBean.number);
        }
        // 基本信息
        List<String> bills = new ArrayList<>();
        bills.add("------------------------------------------------");
        bills.add("单号：" + StringUtil.parseEmpty(mBillsMode.docno));
        bills.add("客户名称：" + StringUtil.parseEmpty(mBillsMode.customerName));
        bills.add("送货方式：" + StringUtil.parseEmpty(mBillsMode.delivery));
        bills.add("结算方式：" + StringUtil.parseEmpty(mBillsMode.settlement));
        bills.add("备注：" + StringUtil.parseEmpty(mBillsMode.remark));
        bills.add("------------------------------------------------");
        List<String> infos = new ArrayList<>();
        infos.add("------------------------------------------------");
        infos.add("数量：" + totalNum);
        infos.add("金额：￥" + StringUtil.parseEmpty(mBillsMode.tatalPrice));
        infos.add("折让：￥" + StringUtil.parseEmpty(mBillsMode.discountPrice));
        infos.add("应收：￥" + StringUtil.parseEmpty(mBillsMode.receivablePrice));
        infos.add("------------------------------------------------");
        infos.add("业务开单：" + StringUtil.parseEmpty(mBillsMode.creatername));
        infos.add("客户签名：");
        infos.add("------------------------------------------------");
        // Merchant remarks are split into lines of 46 units each so they fit the 72-wide receipt.
        List<String> shopRemarks = getShopRemarks(mBillsMode.merchantRemark, 46);
        LabelCommand tsc = new LabelCommand();
        // The label height is counted in 24-dot text rows, two rows per printed line, plus 7 spare
        // rows and 200 dots for the QR code and its caption, then divided by 8 dots per size unit.
        // For 6 bill lines, 2 parts, 9 info lines and 1 remark line: (12+7+4+18+2)*24+200 = 1232
        // dots, so the height is 154.
        int labelHeight = (int) (((bills.size() * 2 + 7 + mBillsMode.parts.size() * 2 + infos.size() * 2 + shopRemarks.size() * 2) * 24f + 200f) / 8f);
        tsc.addSize(72, labelHeight);
        tsc.addGap(0); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(5, 30);// 设置原点坐标
        // 首次发送命令清楚打印机缓存
        if (this.isFirst) {
            tsc.addHome();
            this.isFirst = false;
        }
        tsc.addCls();// 清除打印缓冲区
        tsc.addSpeed(LabelCommand.SPEED.SPEED4);
        tsc.addDensity(LabelCommand.DENSITY.DNESITY10);
//      首行
        int companyLeft = (int) ((566 - getStrCharLength(company) * 12f) / 2f);
        int companyTelLeft = (int) ((566 - getStrCharLength(companyTel) * 12f) / 2f);
        tsc.addText(companyLeft < 0 ? 0 : companyLeft, 0, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, company);
        tsc.addText(companyLeft < 0 ? 0 : companyTelLeft, (int) (24f * 3), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, companyTel);
//      基本信息
        for (int j = 0; j < bills.size(); j++) {
            tsc.addText(0, (int) (24f * 5 + j * 24f * 2), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, StringUtil.parseEmpty(bills.get(j)));
        }
//      配件内容
        for (int i = 0; i < mBillsMode.parts.size(); i++) {
            BillsPartsBean billsPartsBean = mBillsMode.parts.get(i);
            // The %1s and %2s width flags only set minimum widths, so values are not truncated
            // here.
            String priceNumMsg = String.format("%1sx%2s", billsPartsBean.number, "￥" + billsPartsBean.price);
            // Price and quantity are right-aligned to the 566-dot edge. The part description on
            // the left is cut to the characters that fit before this column, leaving a 10-dot gap.
            int priceNumLeft = 566 - (int) (getStrCharLength(priceNumMsg) * 12f);
            tsc.addText(priceNumLeft, (int) (24f * (5 + bills.size() * 2) + i * 24f * 2), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, StringUtil.parseEmpty(priceNumMsg));
            int cutStringNum = (int) ((priceNumLeft - 10) / 12f);
            // Part rows share the same y as the price text, so the description has to be cut with
            // cutOutStr or the two would overlap.
            String partsMsg = String.format("%1d  %2s %2s", (i + 1), billsPartsBean.code, (billsPartsBean.name));
            tsc.addText(0, (int) (24f * (5 + bills.size() * 2) + i * 24f * 2), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, StringUtil.parseEmpty(cutOutStr(partsMsg, cutStringNum)));
        }
//      汇总信息
        for (int j = 0; j < infos.size(); j++) {
            tsc.addText(0, (int) (24f * (bills.size() * 2 + 5 + mBillsMode.parts.size() * 2) + j * 24f * 2), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, StringUtil.parseEmpty(infos.get(j)));
        }
//      商家备注
        for (int k = 0; k < shopRemarks.size(); k++) {
            tsc.addText(0, (int) (24f * (bills.size() * 2 + 5 + infos.size() * 2 + mBillsMode.parts.size() * 2) + k * 24f * 2), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, StringUtil.parseEmpty(shopRemarks.get(k)));
        }
//      二维码
        int QRWith = 150;
        // This is the same row count the merchant remarks start from, so the QR code sits directly
        // below the last remark line.
        int contentLines = bills.size() * 2 + 5 + mBillsMode.parts.size() * 2 + infos.size() * 2 + shopRemarks.size() * 2;
        tsc.addQRCode(210, (int) (contentLines * 24f), LabelCommand.EEC.LEVEL_L, 4, LabelCommand.ROTATION.ROTATION_0,
                getMarkDecnoCode(mBillsMode.docno, mBillsMode.id, AppContext.getInstance().getUserBean().xpartscompanyid));
//      二维码说明
        String remark = "微信扫一扫，手机查看";
        // The caption is centred over 520 dots, not 566. It sits QRWith dots below the top of the
        // QR code.
        int paddingRemark = (int) ((520 - getStrCharLength(remark) * 12f) / 2f);
        tsc.addText(paddingRemark, (int) (24f * contentLines + QRWith), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, remark);

//      打印份数
        tsc.addPrint(1, mBillsMode.printNums);
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        // 发送标签
        Vector<Byte> datas = tsc.getCommand();// 获取打印命令
        // 解析与发送数据
        String base64Datas = Base64.encodeToString(GpUtils.ByteTo_byte(datas), Base64.DEFAULT);
        try {
            int rel = mGpService.sendLabelCommand(index, base64Datas);
            // As in the shipping label, the returned int is used as an ERROR_CODE ordinal, and
            // only non-SUCCESS results produce a toast.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
