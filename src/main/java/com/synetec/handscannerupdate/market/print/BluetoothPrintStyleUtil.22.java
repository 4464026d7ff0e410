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

import java.util.ArrayList;
import java.util.Vector;

public class BluetoothPrintStyleUtil {
    private Context mContext;
    private Handler handler = new Handler();
    boolean isFirst;

    /**
     * 无线打印模板
     *
     * @param allNums
     * @param printerBean
     * @param printInfoModle
     * @param labelWidth
     * @param height
     * @param topHeight
     * @param isFirst
     */
    public void sendLabel_8_6_FM(final int allNums, final PrinterBean printerBean, final PrintInfoModle printInfoModle, final int labelWidth, final int height, final int topHeight, boolean isFirst) {
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The port is checked before Integer.valueOf, which would otherwise throw on a
                // non-numeric port. This toast is shown from the worker thread, not through the
                // handler.
                if (!StringUtil.isMatches(printerBean.port)) {
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                    return;
                }
                boolean flag = printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port));
                if (!flag) {
                    // The failure toast is posted to the handler because this code runs on a
                    // background thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                } else {
                    int paddingLeft = 10;
                    int wLineWidth = 1;

                    // The print time is written back into the shared model before drawing.
                    printInfoModle.time = MyTimeUtils.getTime1();

                    LabelCommand tsc = new LabelCommand();
                    // Label size is passed in tenths of the given units, while drawing below uses
                    // 80 dots per unit, so labelWidth 8 gives a drawing width of 8 * 80 - 10 = 630
                    // dots.
                    tsc.addSize(labelWidth * 10, height * 10);
                    tsc.addGap(1);
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
                    tsc.addReference(10, 0);
                    // Home is sent only for the first label of a run, and the flag is cleared at
                    // once so later labels reuse the current position.
                    if (BluetoothPrintStyleUtil.this.isFirst) {
                        tsc.addHome();
                        BluetoothPrintStyleUtil.this.isFirst = false;
                    }
                    tsc.addCls();
                    String info = printInfoModle.chainname;//定义打印内容
                    int y = topHeight;
                    // Ten dots are taken off the full width and height so the outer box's right
                    // and bottom edges stay inside the printable area.
                    int w = labelWidth * 80 - 10;
                    int h = height * 80 - 10;
                    int ly = 5;
                    // Text width is estimated at 24 dots per character, which is the simplified
                    // Chinese font at MUL_1 width; it is used to centre the company name to the
                    // left of the phone column.
                    int tw = (int) (info.length() * 24f);

                    double colWidth = w * 0.1;//左侧标题列宽
                    int C1 = (int) colWidth;
                    tsc.addBox(0, y, w, y + h, 1);
                    double topRow = h * 0.15;//顶部行高
                    int tr = (int) topRow;
                    tsc.addBar(0, y + tr, w, wLineWidth);
                    double remarkTop = h * 0.5;//备注行起点
                    int rr = (int) remarkTop;
                    tsc.addBar(0, y + rr, w, wLineWidth);
                    double carrierTop = h * 0.75;//物流行起点
                    int cr = (int) carrierTop;
                    tsc.addBar(0, y + cr, w, wLineWidth);
                    double noteTop = h * 0.9;//注意事项行起点
                    tsc.addBar(0, y + (int) noteTop, w, wLineWidth);//note box next line

                    // The title column's divider runs from the bottom of the top row down cr dots.
                    tsc.addBar(C1, (int) (y + topRow), wLineWidth, cr);
                    double amountWidth = w * 0.36;
                    double amountX = w - amountWidth;
                    double remarkHeight = h * 0.25;
                    int remarkRowHeight = (int) remarkHeight;
                    tsc.addBar((int) amountX, (int) (y + remarkTop), wLineWidth, remarkRowHeight);//代收货款列

                    double phoneWidth = w * 0.3;
                    double phoneX = w - phoneWidth;
                    // The vertical offset that centres a double-height (48-dot) line inside the
                    // top row; it is reused for the carrier row, which has the same height.
                    double titleOffset = (topRow - 48) / 2.0;
                    tsc.addText((int) ((phoneX - tw) / 2.0), (int) (y + titleOffset), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, info);//公司名称

                    tsc.addText((int) (phoneX + (phoneWidth - 216) / 2.0), (int) (y + (topRow - 24) / 2.0), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "咨询:" + printInfoModle.mobile);//电话行

                    //收货人，备注，物流
                    String[] consigns1 = {"收", "货", "人"};
                    int xConsign1 = (int) ((C1 - 24f) / 2f);
                    double consignHeight = 0.35 * h;
                    addVerticalTextWithArray(consigns1, xConsign1, y + tr, (int) consignHeight, tsc);

                    String[] consigns2 = {"备", "注"};
                    addVerticalTextWithArray(consigns2, xConsign1, y + rr, remarkRowHeight, tsc);

                    String[] consigns3 = {"物", "流"};
                    // The carrier row uses tr as its height because it is as tall as the top row;
                    // both are 0.15 of h.
                    addVerticalTextWithArray(consigns3, xConsign1, y + cr, tr, tsc);

                    //地址每行17个字，最多3行
                    String deliveryName = printInfoModle.adress;
                    String deliveryName1 = null;
                    String deliveryName2 = null;
                    // The address is split into chunks of 17 characters, at most three lines;
                    // anything past character 51 is dropped. A 40-character address gives lines of
                    // 17, 17 and 6.
                    if (printInfoModle.adress.length() > 17) {
                        deliveryName = printInfoModle.adress.substring(0, 17);
                        deliveryName1 = printInfoModle.adress.substring(17);
                        if (printInfoModle.adress.length() > 34) {
                            deliveryName1 = printInfoModle.adress.substring(17, 34);
                            deliveryName2 = printInfoModle.adress.substring(34);
                            if (printInfoModle.adress.length() > 51) {
                                deliveryName2 = printInfoModle.adress.substring(34, 51);
                            }
                        }

                    }

                    //业务员 + 客户
                    StringBuilder describe = new StringBuilder();
                    String busName = printInfoModle.keName;
                    // The customer name is shown only when it differs from keName and is
                    // non-empty, so the same name is never printed twice.
                    if (!printInfoModle.customername.equals(printInfoModle.keName)
                            && !StringUtil.isEmpty(printInfoModle.customername))
                        describe.append(printInfoModle.customername + "  ");
                    ArrayList<String> bus = new ArrayList<>();
                    bus.add(busName);
                    bus.add(describe.toString());
                    //地址
                    ArrayList<String> deliver = new ArrayList<>();
                    deliver.add(deliveryName);
                    if (!StringUtil.isEmpty(deliveryName1)) {
                        deliver.add(deliveryName1);
                    }
                    if (!StringUtil.isEmpty(deliveryName2)) {
                        deliver.add(deliveryName2);
                    }

                    for (int i = 0; i < bus.size(); i++) {
                        // Rows divide the consignee band evenly over bus.size() + deliver.size()
                        // lines; with 2 business lines and 3 address lines each row is
                        // consignHeight / 5 high, and the text is centred by subtracting its
                        // 24-dot height from the row height.
                        tsc.addText(C1 + paddingLeft, (int) (y + topRow + (consignHeight / (bus.size() + deliver.size()) - 24) / 2.0 + i * (consignHeight / (bus.size() + deliver.size()))), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, bus.get(i));
                    }
                    // Address rows start at index 2 so they continue below the two business lines
                    // in the same row grid; deliver.get(i - 2) maps the row index back into the
                    // list.
                    for (int i = 2; i < deliver.size() + 2; i++) {
                        tsc.addText(C1 + paddingLeft, (int) (y + topRow + (consignHeight / (bus.size() + deliver.size()) - 24) / 2.0 + i * (consignHeight / (bus.size() + deliver.size()))), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, deliver.get(i - 2));
                    }

                    //单号二维码
                    int qrX = w - 120 - paddingLeft;
                    tsc.addQRCode(qrX, (int) (y + topRow + 10.0), LabelCommand.EEC.LEVEL_L, 4, LabelCommand.ROTATION.ROTATION_0, "https://qr.example?a=xb&c=" + printInfoModle.docno);
                    tsc.addText(qrX - 12, (int) (y + topRow + 10.0 + 120), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, printInfoModle.docno);//单号

                    //备注按可用宽度分行，最多4行
                    String remark = printInfoModle.remark;
                    String remark1 = "";
                    String remark2 = "";
                    String remark3 = "";
                    // Characters per remark line come from the remark cell width, which runs from
                    // C1 to the amount column at 0.64 of w, minus padding on both sides, divided
                    // by a 24-dot character width. With labelWidth 8, w is 630, C1 is 63, and the
                    // result is (403.2 - 63 - 20) / 24 = 13.
                    int remarkLine = (int) ((w * 0.64 - C1 - 2 * paddingLeft) / 24.0);
                    // The remark is cut into at most four lines of remarkLine characters; text
                    // beyond 4 * remarkLine is not printed.
                    if (printInfoModle.remark.length() > remarkLine) {
                        remark = printInfoModle.remark.substring(0, remarkLine);
                        remark1 = printInfoModle.remark.substring(remarkLine);
                        if (printInfoModle.remark.length() > 2 * remarkLine) {
                            remark1 = printInfoModle.remark.substring(remarkLine, 2 * remarkLine);
                            remark2 = printInfoModle.remark.substring(2 * remarkLine);
                            if (printInfoModle.remark.length() > 3 * remarkLine) {
                                remark2 = printInfoModle.remark.substring(2 * remarkLine, 3 * remarkLine);
                                remark3 = printInfoModle.remark.substring(3 * remarkLine);
                                if (printInfoModle.remark.length() > 4 * remarkLine) {
                                    remark3 = printInfoModle.remark.substring(3 * remarkLine, 4 * remarkLine);
                                }
                            }

                        }
                    }
                    // The first line is always added, even when empty; later lines are added only
                    // when they hold text, so the row count matches the lines actually used.
                    ArrayList<String> remarks = new ArrayList<>();
                    remarks.add(remark);
                    if (!StringUtil.isEmpty(remark1)) {
                        remarks.add(remark1);
                    }
                    if (!StringUtil.isEmpty(remark2)) {
                        remarks.add(remark2);
                    }
                    if (!StringUtil.isEmpty(remark3)) {
                        remarks.add(remark3);
                    }

                    for (int i = 0; i < remarks.size(); i++) {
                        tsc.addText(C1 + paddingLeft, (int) (y + remarkTop + (remarkHeight / remarks.size() - 24) / 2.0 + i * (remarkHeight / remarks.size())), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, remarks.get(i));
                    }

                    double x3 = amountX + 5.0;
                    tsc.addText((int) x3, (int) (y + remarkTop + 5.0), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "代收货款:");
                    if (!StringUtil.isEmpty(printInfoModle.behalfamt)) {
                        double amountTextWidth = printInfoModle.behalfamt.length() * 24f;
                        // The amount is centred in the amount column using the same
                        // 24-dots-per-character estimate. The added "￥" sign is not counted.
                        tsc.addText((int) (x3 + (amountWidth - amountTextWidth) / 2.0), (int) (y + h * 0.59), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "￥" + printInfoModle.behalfamt);//代收金额
                    }

                    StringBuilder carrierName = new StringBuilder();
                    if (!StringUtil.isEmpty(printInfoModle.wuLiuName)) {
                        carrierName.append(printInfoModle.wuLiuName + "   ");
                    }
                    if (!StringUtil.isEmpty(printInfoModle.wuLiuPhone)) {
                        carrierName.append(printInfoModle.wuLiuPhone);
                    }
                    tsc.addText(C1 + paddingLeft, (int) (y + carrierTop + titleOffset), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, carrierName.toString());//物流公司，物流电话
                    //箱号/总箱数
                    double boxWidth = w * 0.26;
                    double boxX = w - boxWidth;
                    tsc.addBar((int) boxX, (int) (y + carrierTop), wLineWidth, tr);
                    // Centring assumes the box text is about 96 dots wide, which is two
                    // double-width characters' worth of space.
                    tsc.addText((int) (boxX + (boxWidth - 48 * 2) / 2.0), (int) (y + titleOffset + carrierTop), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "箱:" + printInfoModle.xiangHao + "/" + allNums);

                    //注意事项
                    tsc.addText(ly, (int) (y + noteTop + (colWidth - 24) / 2.0) - 5, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "注意：提货时请当场验货，谢谢合作！");

                    byte[] command = GpUtils.ByteTo_byte(tsc.getCommand());
                    // The command is sent and printed, then the port is closed, once per call.
                    // Each call opens its own connection.
                    printerUtils.sendcommand(command);

                    printerUtils.printlabel(1, 1);
                    printerUtils.closeport();

                }

            }
        }).start();
    }

    /**
     * 打印服务标签模板
     *
     * @param allNums
     * @param deviceId
     * @param gpService
     * @param printInfoModle
     * @param labelWidth
     * @param height
     * @param topHeight
     * @param isFirst
     */
    public void sendLabel_8_6_FM1(final int allNums, int deviceId, GpService gpService, final PrintInfoModle printInfoModle, int labelWidth, int height, final int topHeight, boolean isFirst) {
        this.isFirst = isFirst;

        printInfoModle.time = MyTimeUtils.getTime1();

        LabelCommand tsc = new LabelCommand();
        tsc.addSize(labelWidth * 10, height * 10);
        tsc.addGap(1);
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(10, 0);
        if (this.isFirst) {
            tsc.addHome();
            this.isFirst = false;
        }
        tsc.addCls();
        String info = printInfoModle.chainname;
        int w = labelWidth * 80 - 10;
        int h = height * 80 - 10;

        String deliveryName = printInfoModle.adress;
        String companyName = "物流公司: " + printInfoModle.wuLiuName;
        String boxInfo = "第" + printInfoModle.xiangHao + "箱，共" + allNums + "箱";
        String customerName = "";
        String receiverName;


        // An empty customer name stays as "", so receiverName can end up empty when keName is
        // empty too.
        if (!StringUtil.isEmpty(printInfoModle.customername)) {
            customerName = printInfoModle.customername;
        }

        if (!StringUtil.isEmpty(printInfoModle.keName)) {
            receiverName = printInfoModle.keName;
        } else {
            receiverName = customerName;
        }


        tsc.addText(24, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, "示例商贸公司");//公司名称


        tsc.addBox(0, 90, w, h, 4);
        tsc.addText(8, 102, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "收货单位");
        tsc.addText(120, 102, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, receiverName);

        tsc.addBar(0, 138, w, 3);

        tsc.addText(8, 150, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "收货地址");
        tsc.addText(120, 150, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, deliveryName);


        // The vertical divider covers the two fixed 48-dot rows from y 90 to 186 that hold the
        // receiver and address labels.
        tsc.addBar(112, 90, 3, 96);

        tsc.addBar(0, 186, w, 3);


        tsc.addText(8, 198, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, companyName);//物流公司名称

        //右边单号二维码列
        int billX = w - 120;
        tsc.addBar(billX, 186, 3, 144);
        //二维码
        tsc.addQRCode(w - 104, 218, LabelCommand.EEC.LEVEL_L, 4, LabelCommand.ROTATION.ROTATION_0, printInfoModle.docno);//二维码

        tsc.addBar(0, 234, billX, 3);
        tsc.addBar(0, 282, billX, 3);

        //箱数
        tsc.addText(8, 294, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, boxInfo);

        //厂家信息
        tsc.addBar(0, 330, w, 3);
        tsc.addText(8, 350, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "公司地址: 示例市示例路1号");
        tsc.addText(8, 406, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "公司电话: 000-00000001 00000002");


        // Print and the cash-drawer pulse are put into the command buffer, so they run in order
        // after the label has been laid out.
        tsc.addPrint(1, 1);
        //开钱箱
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);

        Vector<Byte> datas = tsc.getCommand();
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        // The service takes the label command as a Base64 string, not as raw bytes.
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);

        try {
            int rel = gpService.sendLabelCommand(deviceId, str);
            // The returned int is used as an ordinal index into ERROR_CODE. A value outside that
            // range throws ArrayIndexOutOfBoundsException.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
