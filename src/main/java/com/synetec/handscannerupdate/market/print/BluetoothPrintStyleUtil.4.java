package com.synetec.handscannerupdate.market.print;

import android.content.Context;
import android.os.Handler;
import com.gprinter.command.GpUtils;
import com.gprinter.command.LabelCommand;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.prints.PrinterBean;
import com.synetec.handscannerupdate.basis.prints.WifiPrinterUtil;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;

import java.util.ArrayList;

public class BluetoothPrintStyleUtil {


    boolean isFirst;
    private Context mContext;

    private Handler handler = new Handler();

    public void sendLabel(final int allNums, final PrinterBean printerBean,
                          final PrintInfoModle printInfoModle, final int _width, final int _height, final int y, boolean isFirst) {
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A non-numeric port is rejected before Integer.valueOf is reached, so no
                // NumberFormatException is thrown. This toast is issued from the worker thread,
                // unlike the failure toast below, which is posted to the handler.
                if (!StringUtil.isMatches(printerBean.port)) {
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                    return;
                }
                // All printer I/O runs on this background thread. The port is opened, written and
                // closed within a single label job.
                if (printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
                    // The print time is written into the shared model before rendering, so the
                    // caller sees the updated value.
                    printInfoModle.time = MyTimeUtils.getTime1();
                    int pageHeight = 0;//实际高 等于 逻辑高 + Y
                    LabelCommand tsc = new LabelCommand();
                    // The size is given in tenths of the label unit here, while the box below uses
                    // 8 dots per unit. For example, a 60 by 40 label gives a 4790 by 3190 dot
                    // frame, which is 10 dots short of full size.
                    tsc.addSize(_width * 10, _height * 10); // 设置标签尺寸
                    tsc.addGap(1);
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL); // 设置打印方向
                    tsc.addReference(10, 0); // 设置原点坐标
                    // isFirst is copied into the field before the thread starts. The home command
                    // is sent only on the first label of a batch, and the flag is cleared so later
                    // labels skip it.
                    if (BluetoothPrintStyleUtil.this.isFirst) {
                        tsc.addHome();
                        BluetoothPrintStyleUtil.this.isFirst = false;
                    }
                    tsc.addCls();
                    String chainname = printInfoModle.chainname;//物流商
                    // All layout is done in fractions of rectWidth and rectHeight, so every
                    // section scales with the label size. The horizontal bands sit at 15, 50, 75
                    // and 90 percent of the height.
                    int rectWidth = _width * 8 * 10 - 10;//总方框的宽度
                    int rectHeight = _height * 8 * 10 - 10;//总方框高
                    // Width is estimated as 24 dots per character because the text is drawn at
                    // horizontal scale 1, which lets the carrier name be centered in the left 70%
                    // of the header.
                    int fontRecWidth = (int) (chainname.length() * 24.0f);//物流填充框的宽
                    int font2RecWidth = 216;//咨询电话文字的宽
                    int smallTextWidth = 96;//箱号文字的宽
                    int line48Width = 48;//两个字宽
                    int line24Width = 24;//一个字
                    tsc.addBox(0, y + pageHeight, rectWidth, rectHeight + y + pageHeight, 1);
                    tsc.addBar(0, y + pageHeight + (int) (rectHeight * 0.15d), rectWidth, 1);
                    //divide line : box -> 5 div
                    tsc.addBar(0, y + pageHeight + (int) (rectHeight * 0.5d), rectWidth, 1);
                    tsc.addBar(0, y + pageHeight + (int) (rectHeight * 0.75d), rectWidth, 1);
                    tsc.addBar(0, y + pageHeight + (int) (rectHeight * 0.9d), rectWidth, 1);
                    tsc.addBar((int) (rectWidth * 0.1d), (int) (y + pageHeight + rectHeight * 0.15d), 1, (int) (rectHeight * 0.75d));
                    // The split at 0.64 of the width leaves the right 36% of the remark band for
                    // the collect-on-delivery amount, so maxRemarkChar below uses the same 0.64
                    // edge.
                    tsc.addBar((int) (rectWidth - rectWidth * 0.36d), (int) (y + pageHeight + rectHeight * 0.50d), 1, (int) (rectHeight * 0.25));

                    /** 0-15 物流商*/
                    tsc.addText((int) (((rectWidth - rectWidth * 0.3d - fontRecWidth) / 2)),
                            (int) (y + pageHeight + (rectHeight * 0.15d - line48Width) / 2),//Y轴上居中
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, chainname);
                    tsc.addText((int) (((rectWidth * 0.3d - font2RecWidth) / 2) + (rectWidth - rectWidth * 0.3d)),
                            (int) (y + pageHeight + (rectHeight * 0.15d - line24Width) / 2),//Y轴上居中 第二个框的起点位置
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "咨询:" + printInfoModle.mobile);

                    /** 15-50 收货人*/
                    addVerticalTextWithArray(new String[]{"收","货","人"}, (int) (((int) (rectWidth * 0.1d) - line24Width) / 2.0f), y + pageHeight + (int) (rectHeight * 0.15d), (int) (rectHeight * 0.35d), tsc);
                    /** 50-75 备注*/
                    addVerticalTextWithArray(new String[]{"备","注"}, (int) (((int) (rectWidth * 0.1d) - line24Width) / 2.0f), y + pageHeight + (int) (rectHeight * 0.50d), (int) (rectHeight * 0.25), tsc);
                    /** 75-90 物流*/
                    addVerticalTextWithArray(new String[]{"物","流"}, (int) (((int) (rectWidth * 0.1d) - line24Width) / 2.0f), y + pageHeight + (int) (rectHeight * 0.75d), (int) (rectHeight * 0.15d), tsc);
                    /** 收货地址 每行最多17个字*/
                    String address = printInfoModle.adress;//默认
                    String address2 = null;//默认
                    String address3 = null;//默认
                    // The address is cut into at most three lines of 17 characters, and characters
                    // past 51 are not printed. address2 and address3 stay null when unused, and
                    // the isEmpty checks below keep them out of addList2.
                    if (printInfoModle.adress.length() > 17) {
                        address = printInfoModle.adress.substring(0, 17);
                        address2 = printInfoModle.adress.substring(17);
                        if (printInfoModle.adress.length() > 34) {
                            address2 = printInfoModle.adress.substring(17, 34);
                            address3 = printInfoModle.adress.substring(34);
                            if (printInfoModle.adress.length() > 51) {
                                address3 = printInfoModle.adress.substring(34, 51);
                            }

                        }
                    }
                    StringBuilder sb = new StringBuilder();
                    // customername is dereferenced before its own emptiness check, so a null
                    // customername throws here. It is printed only when it differs from keName, so
                    // the same name never appears twice in the consignee block.
                    if (!printInfoModle.customername.equals(printInfoModle.keName)
                            && !StringUtil.isEmpty(printInfoModle.customername)) {
                        sb.append(printInfoModle.customername + "  ");
                    }
                    if (!StringUtil.isEmpty(printInfoModle.tel))
                        sb.append(printInfoModle.tel);
                    ArrayList<String> addList = new ArrayList<>();
                    addList.add(printInfoModle.keName);
                    addList.add(sb.toString());
                    ArrayList<String> addList2 = new ArrayList<>();
                    addList2.add(address);
                    if (!StringUtil.isEmpty(address2))
                        addList2.add(address2);
                    if (!StringUtil.isEmpty(address3))
                        addList2.add(address3);
                    // The 0.35 consignee band is divided evenly among the two fixed lines and all
                    // address lines together. Each line is centered in its slot by half of (slot
                    // height minus one 24-dot font row).
                    for (int pos = 0; pos < addList.size(); pos++) {
                        tsc.addText(10 + (int) (rectWidth * 0.1d), (int) (y + pageHeight + rectHeight * 0.15d +
                                        (((rectHeight * 0.35d) / (addList.size() + addList2.size())) - line24Width) / 2.0 +
                                        pos * (((rectHeight * 0.35d) / (addList.size() + addList2.size())))),
                                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1,
                                LabelCommand.FONTMUL.MUL_2,
                                addList.get(pos));
                    }

                    // pos starts at 2 so address lines take the slots after the two addList rows.
                    // Changing addList's size would therefore misplace them unless this start
                    // value changes with it.
                    for (int pos = 2; pos < addList2.size() + 2; pos++) {
                        tsc.addText(10 + (int) (rectWidth * 0.1d), (int) (y + pageHeight + rectHeight * 0.15d +
                                        (((rectHeight * 0.35d) / (addList.size() + addList2.size())) - line24Width) / 2.0 +
                                        pos * (((rectHeight * 0.35d) / (addList.size() + addList2.size())))),
                                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1,
                                LabelCommand.FONTMUL.MUL_1,
                                addList2.get(pos - 2));
                    }
                    // The QR code is pinned 130 dots from the right edge, and the document number
                    // under it is shifted 12 dots further left.
                    tsc.addQRCode(rectWidth - 120 - 10, (int) (y + pageHeight + rectHeight * 0.15d + 10), LabelCommand.EEC.LEVEL_L, 4, LabelCommand.ROTATION.ROTATION_0, "https://r.scanlabel.example?a=xb&c=" + printInfoModle.docno);
                    tsc.addText(rectWidth - 120 - 10 - 12, (int) (y + pageHeight + rectHeight * 0.15d + 10 + 120),
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, printInfoModle.docno);
                    /** 备注*/
                    String remark = printInfoModle.remark;//默认
                    String remark2 = "";//默认
                    String remark3 = "";//默认
                    String remark4 = "";//默认
                    // 备注每行可容纳的字数
                    int maxRemarkChar = (int) ((rectWidth * 0.64 - (int) (rectWidth * 0.1d) - 20) / 24);
                    // Remark text is cut into at most four lines of maxRemarkChar characters, and
                    // anything past four lines is dropped. Empty trailing pieces are left out of
                    // remarkList, so the 0.25 band is shared only among the lines that actually
                    // exist.
                    if (printInfoModle.remark.length() > maxRemarkChar) {
                        remark = printInfoModle.remark.substring(0, maxRemarkChar);
                        remark2 = printInfoModle.remark.substring(maxRemarkChar);
                        if (printInfoModle.remark.length() > maxRemarkChar * 2) {
                            remark2 = printInfoModle.remark.substring(maxRemarkChar, maxRemarkChar * 2);
                            remark3 = printInfoModle.remark.substring(maxRemarkChar * 2);
                            if (printInfoModle.remark.length() > maxRemarkChar * 3) {
                                remark3 = printInfoModle.remark.substring(maxRemarkChar * 2, maxRemarkChar * 3);
                                remark4 = printInfoModle.remark.substring(maxRemarkChar * 3);
                                if (printInfoModle.remark.length() > maxRemarkChar * 4) {
                                    remark4 = printInfoModle.remark.substring(maxRemarkChar * 3, maxRemarkChar * 4);
                                }

                            }

                        }
                    }
                    ArrayList<String> remarkList = new ArrayList<String>();
                    remarkList.add(remark);
                    if (!StringUtil.isEmpty(remark2))
                        remarkList.add(remark2);
                    if (!StringUtil.isEmpty(remark3))
                        remarkList.add(remark3);
                    if (!StringUtil.isEmpty(remark4))
                        remarkList.add(remark4);
                    for (int pos = 0; pos < remarkList.size(); pos++) {
                        tsc.addText(10 + (int) (rectWidth * 0.1d),
                                (int) (y + pageHeight + rectHeight * 0.50d +
                                        (((rectHeight * 0.25) / (remarkList.size())) - line24Width) / 2.0 +
                                        pos * (((rectHeight * 0.25) / (remarkList.size())))),
                                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1,
                                LabelCommand.FONTMUL.MUL_1,
                                remarkList.get(pos));
                    }
                    /**  代收货款*/
                    tsc.addText((int) ((rectWidth - rectWidth * 0.36d) + 5),
                            (int) (y + pageHeight + (rectHeight * 0.5d) + 5),
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            "代收货款:");
                    if (!StringUtil.isEmpty(printInfoModle.behalfamt)) {
                        // The amount is centered within the right 36% column at 24 dots per
                        // character, drawn at double height just below the caption.
                        tsc.addText((int) (((rectWidth - rectWidth * 0.36d) + 5) + ((rectWidth * 0.36d) - printInfoModle.behalfamt.length() * 24.0f) / 2),
                                (int) (y + pageHeight + rectHeight * 0.59d),
                                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "￥" + printInfoModle.behalfamt);
                    }

                    /** 物流*/
                    StringBuilder sb2 = new StringBuilder();
                    if (!StringUtil.isEmpty(printInfoModle.wuLiuName))
                        sb2.append(printInfoModle.wuLiuName + "   ");
                    if (!StringUtil.isEmpty(printInfoModle.wuLiuPhone))
                        sb2.append(printInfoModle.wuLiuPhone);
                    tsc.addText(10 + (int) (rectWidth * 0.1d),
                            (int) (y + pageHeight + rectHeight * 0.75d + (rectHeight * 0.15d - line48Width) / 2.0), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, sb2.toString());

                    /** 箱号*/
                    tsc.addBar((int) (rectWidth - rectWidth * 0.26d),
                            (int) (y + pageHeight + rectHeight * 0.75d),
                            1, (int) (rectHeight * 0.15d));
                    // The box count is printed as box number over allNums, centered in the
                    // rightmost 26% of the carrier band.
                    tsc.addText((int) ((rectWidth - rectWidth * 0.26d) + (rectWidth * 0.26d - smallTextWidth) / 2.0),
                            (int) (y + pageHeight + (rectHeight * 0.15d - line48Width) / 2.0 + rectHeight * 0.75d),
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "箱:"
                                    + printInfoModle.xiangHao + "/" + allNums);
                    /** 底部注意事项*/
                    tsc.addText(5, (int) (y + pageHeight + rectHeight * 0.9d + (rectWidth * 0.1d - line24Width) / 2.0) - 5, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1,
                            "注意：提货时请当场验货，谢谢合作！");
                    // The command is built completely before it is sent. It is then printed as one
                    // label in a single copy, and the port is closed afterward.
                    byte[] bs = GpUtils.ByteTo_byte(tsc.getCommand());
                    printerUtils.sendcommand(bs);
                    printerUtils.printlabel(1, 1);
                    printerUtils.closeport();
                } else {
                    // The handler was created on the thread that constructed this object, so the
                    // failure toast runs there rather than on the worker thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                }
            }
        }).start();
    }
}
