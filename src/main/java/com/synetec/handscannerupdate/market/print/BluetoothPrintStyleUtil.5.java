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
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.prints.PrinterBean;
import com.synetec.handscannerupdate.basis.prints.WifiPrinterUtil;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Builds TSC label commands for an 8x5 shipping label and sends them either over a network socket
 * (WifiPrinterUtil) or through a GpService printer id. isFirst is shared instance state, so
 * concurrent calls on one instance can race on it.
 */
public class BluetoothPrintStyleUtil {

    private Handler handler = new Handler();
    boolean isFirst;
    private Context mContext;

    // 8*5标签打印（网口打印机）
    public void sendLabel_8_5(int size, PrinterBean printerBean, PrintInfoModle printInfoModle,
                              int tag_x, int tag_y, int start_X, boolean isFirst) {
        // Stored on the instance because the worker thread below reads and clears it through
        // BluetoothPrintStyleUtil.this, so only the first label of a batch emits HOME.
        this.isFirst = isFirst;
        final PrinterBean printerBean2 = printerBean;
        final PrintInfoModle modle = printInfoModle;

        final WifiPrinterUtil printerUtis = new WifiPrinterUtil();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Port must be all digits before Integer.valueOf runs, otherwise the parse would
                // throw on the worker thread.
                if (!StringUtil.isMatches(printerBean2.port)) {
                    // This toast is shown directly from the worker thread, unlike the connection
                    // failure below, which is posted through handler.
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                    return;
                }
                boolean isConn = false;
                // openport blocks on the network, which is why the whole job runs on a new Thread
                // instead of the caller's thread.
                isConn = printerUtis.openport(printerBean2.ip, Integer.valueOf(printerBean2.port));
                if (!isConn) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                } else {
                    modle.time = MyTimeUtils.getTime1();
                    LabelCommand tsc = new LabelCommand();
                    // Size is given as tag_x*10 by tag_y*10, so the arguments are in centimetres
                    // and become millimetre sizes, e.g. 8 and 5 give 80 by 50.
                    tsc.addSize(tag_x * 10, tag_y * 10);
                    tsc.addGap(1);
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
                    tsc.addReference(10, 0);
                    // HOME is sent only once per batch; later labels skip it because the flag is
                    // cleared right after.
                    if (BluetoothPrintStyleUtil.this.isFirst) {
                        tsc.addHome();
                        BluetoothPrintStyleUtil.this.isFirst = false;
                    }
                    tsc.addCls();
                    // chainname 为 null 时抛出异常
                    modle.chainname.length();
                    // Dots at 8 per mm: tag_x=8 gives tag_xs = 8*80-10 = 630. tag_ys uses tag_y+1,
                    // so tag_y=5 gives 6*80-10 = 470, larger than the 5 cm label height of 400
                    // dots.
                    int tag_xs = tag_x * 80 - 10;
                    int tag_ys = (tag_y + 1) * 80 - 10;
                    // Left title column width is 10% of the width (63 for tag_xs=630). cellHeight
                    // is 12% of tag_ys (56.4 for 470) and is subtracted from every row y to pull
                    // the layout upward.
                    double pxHeight = (double) tag_xs * 0.1;
                    double cellHeight = tag_ys * 0.12;
                    // The outer box's bottom edge uses tag_y*80-5 rather than tag_ys, so it stays
                    // inside the physical label while the inner rows are laid out against tag_ys.
                    tsc.addBox(10, 5, tag_xs, start_X + tag_y * 80 - 5, 1);
                    //横线：收货人区域下方
                    tsc.addBar(0, start_X + (int) (tag_ys * 0.5 - cellHeight), tag_xs, 1);
                    //横线：备注区域下方
                    tsc.addBar(0, start_X + (int) (tag_ys * 0.75 - cellHeight), tag_xs, 1);
                    //横线：物流区域下方
                    tsc.addBar(0, start_X + (int) (tag_ys * 0.90 - cellHeight), tag_xs, 1);
                    //竖线：左侧标题栏右边界
                    tsc.addBar((int) (pxHeight), (int) (start_X + tag_ys * 0.15 - cellHeight), 1, (int) (tag_ys * 0.75));
                    //竖线：备注与代收货款之间
                    tsc.addBar((int) (tag_xs - (tag_xs * 0.36)), (int) (start_X + tag_ys * 0.5 - cellHeight), 1, (int) (tag_ys * 0.25));

                    //竖排标题：收货人、备注、物流
                    addVerticalTextWithArray(new String[]{"收", "货", "人"}, (int) (((int) pxHeight - 24f) / 2f), start_X + (int) (tag_ys * 0.15 - cellHeight), (int) (tag_ys * 0.35), tsc);
                    // (pxHeight-24)/2 centres a 24-dot-wide character in the title column, e.g.
                    // (63-24)/2 = 19.
                    addVerticalTextWithArray(new String[]{"备", "注"}, (int) (((int) pxHeight - 24f) / 2f), start_X + (int) (tag_ys * 0.5 - cellHeight), (int) (tag_ys * 0.25), tsc);//中间
                    addVerticalTextWithArray(new String[]{"物", "流"}, (int) (((int) pxHeight - 24f) / 2f), start_X + (int) (tag_ys * 0.75 - cellHeight), (int) (tag_ys * 0.15), tsc);//底部
                    //收货地址分行，每行17个字
                    String address = modle.adress;
                    // Address is cut into lines of 17 characters; anything past 51 characters is
                    // dropped.
                    String add1 = "";
                    String add2 = "";
                    // adress, customername and remark are dereferenced without null checks, so a
                    // null value throws and ends the thread without sending anything.
                    if (modle.adress.length() > 17) {
                        address = modle.adress.substring(0, 17);
                        add1 = modle.adress.substring(17);
                        if (modle.adress.length() > 34) {
                            add1 = modle.adress.substring(17, 34);
                            add2 = modle.adress.substring(34);
                            if (modle.adress.length() > 51) {
                                add2 = modle.adress.substring(34, 51);
                            }
                        }
                    }
                    // Contact name is shown only when it differs from keName and is not empty, so
                    // the same name is not printed twice.
                    StringBuilder sbPhone = new StringBuilder();
                    if (!modle.customername.equals(modle.keName) && !StringUtil.isEmpty(modle.customername)) {
                        sbPhone.append(modle.customername + "  ");
                    }
                    if (!StringUtil.isEmpty(modle.tel)) {
                        sbPhone.append(modle.tel);
                    }
                    ArrayList<String> shopinfo = new ArrayList<>();
                    shopinfo.add(modle.keName);
                    shopinfo.add(sbPhone.toString());
                    ArrayList<String> addressList = new ArrayList<>();
                    addressList.add(address);
                    if (!StringUtil.isEmpty(add1)) {
                        addressList.add(add1);
                    }
                    if (!StringUtil.isEmpty(add2)) {
                        addressList.add(add2);
                    }
                    //------------------收货人信息及地址----------------------
                    for (int i = 0; i < shopinfo.size(); i++) {
                        // The 35% recipient band is split evenly across all lines. Each text is
                        // centred in its slot, e.g. 3 lines: 470*0.35/3 = 54.8 per slot, offset
                        // (54.8-24)/2 = 15.4.
                        double addLength = (tag_ys * 0.35 / (shopinfo.size() + addressList.size()) - 24f) / 2.0;
                        double addY = (double) start_X + tag_ys * 0.15 - cellHeight + addLength + i * (tag_ys * 0.35 / (shopinfo.size() + addressList.size()));
                        tsc.addText((int) pxHeight + 10, (int) addY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                                LabelCommand.FONTMUL.MUL_2, shopinfo.get(i));
                    }
                    // Address lines continue from slot 2 because shopinfo always holds exactly two
                    // entries (name and phone).
                    for (int i = 2; i < addressList.size() + 2; i++) {
                        double addLength = (tag_ys * 0.35 / (shopinfo.size() + addressList.size()) - 24f) / 2.0;
                        double addY = (double) start_X + tag_ys * 0.15 - cellHeight + addLength + i * (tag_ys * 0.35 / (shopinfo.size() + addressList.size()));
                        tsc.addText((int) pxHeight + 10, (int) addY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                                LabelCommand.FONTMUL.MUL_1, addressList.get(i - 2));
                    }
                    //----------------------------二维码---------------------------------------------------------------
                    int qrcodelenth = 120;

                    // QR module size 4 with the area reserved at 120 dots; docno is appended
                    // unencoded to the URL.
                    tsc.addQRCode(tag_xs - qrcodelenth - 10, (int) (start_X + tag_ys * 0.15 - cellHeight + 10)
                            , LabelCommand.EEC.LEVEL_L, 4, LabelCommand.ROTATION.ROTATION_0, "https://r.label.example?a=xb&c=" + modle.docno);
                    //订单号
                    tsc.addText(tag_xs - qrcodelenth - 10 - 12,
                            (int) (start_X + tag_ys * 0.15 - cellHeight + 10 + qrcodelenth + 8),
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, modle.docno);
                    String remark = modle.remark;
                    String remark1 = "";
                    String remark2 = "";
                    String remark3 = "";
                    // Characters per remark line = (64% of width - title column - 20) / 24 dots
                    // per character, e.g. (403.2-63-20)/24 = 13. This is 0 or less on very narrow
                    // labels, which makes substring throw.
                    int shop_remark_count = (int) ((((tag_xs) * 0.64) - (int) pxHeight - 20) / 24f);
                    // Remark is limited to four lines; text beyond 4*shop_remark_count characters
                    // is dropped.
                    if (modle.remark.length() > shop_remark_count) {
                        remark = modle.remark.substring(0, shop_remark_count);
                        remark1 = modle.remark.substring(shop_remark_count);
                        if (modle.remark.length() > shop_remark_count * 2) {
                            remark1 = modle.remark.substring(shop_remark_count, shop_remark_count * 2);
                            remark2 = modle.remark.substring(shop_remark_count * 2);
                            if (modle.remark.length() > shop_remark_count * 3) {
                                remark2 = modle.remark.substring(shop_remark_count * 2, shop_remark_count * 3);
                                remark3 = modle.remark.substring(shop_remark_count * 3);
                                if (modle.remark.length() > shop_remark_count * 4) {
                                    remark3 = modle.remark.substring(shop_remark_count * 3, shop_remark_count * 4);
                                }
                            }
                        }
                    }
                    //备注
                    ArrayList<String> remarkInfo = new ArrayList<>();
                    remarkInfo.add(remark);
                    if (!StringUtil.isEmpty(remark1)) {
                        remarkInfo.add(remark1);
                    }
                    if (!StringUtil.isEmpty(remark2)) {
                        remarkInfo.add(remark2);
                    }
                    if (!StringUtil.isEmpty(remark3)) {
                        remarkInfo.add(remark3);
                    }
                    for (int i = 0; i < remarkInfo.size(); i++) {
                        double addLength = (tag_ys * 0.25 / remarkInfo.size() - 24f) / 2.0;
                        double addY = (double) start_X + tag_ys * 0.5 - cellHeight + addLength + i * (tag_ys * 0.25 / remarkInfo.size());
                        tsc.addText((int) pxHeight + 10, (int) addY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                                LabelCommand.FONTMUL.MUL_1, remarkInfo.get(i));
                    }
                    //代收货款
                    tsc.addText((int) (tag_xs - (tag_xs * 0.36) + 5), (int) (start_X + tag_ys * 0.5 - cellHeight + 5), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, "代收货款:");

                    //代收金额

                    if (!StringUtil.isEmpty(modle.behalfamt)) {

                        // Each amount character is assumed to be 24 dots wide, used to centre the
                        // amount in the right 36% column.
                        double behalfamt = 24f * modle.behalfamt.length();
                        tsc.addText((int) (tag_xs - (tag_xs * 0.36) + 5 + (tag_xs * 0.36 - (behalfamt)) / 2), (int) (start_X + 0.59 * tag_ys - cellHeight), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                                LabelCommand.FONTMUL.MUL_2, "￥" + modle.behalfamt);
                    }

                    //物流公司&电话
                    StringBuilder stringBuilder = new StringBuilder();
                    if (!StringUtil.isEmpty(modle.wuLiuName)) {
                        stringBuilder.append(modle.wuLiuName + "   ");
                    }
                    if (!StringUtil.isEmpty(modle.wuLiuPhone)) {
                        stringBuilder.append(modle.wuLiuPhone);
                    }
                    // Centres the double-height (48-dot) logistics text inside the 15% band.
                    double addLength2 = (tag_ys * 0.15 - 48f) / 2.0;
                    tsc.addText((int) pxHeight + 10, (int) (start_X + tag_ys * 0.75 - cellHeight + addLength2), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, stringBuilder.toString());
                    //箱号左侧竖线
                    tsc.addBar((int) (tag_xs - (tag_xs * 0.26)), (int) (start_X + tag_ys * 0.75 - cellHeight), 1, (int) (tag_ys * 0.15));
                    //箱号

                    tsc.addText((int) (tag_xs - (tag_xs * 0.26) + ((tag_xs * 0.26) - 96f) / 2.0), (int) (start_X + addLength2 + tag_ys * 0.75 - cellHeight),
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "箱:" + modle.xiangHao + "/" + size);

                    // The footer y uses pxHeight, a horizontal width, as its row height.
                    double startY = start_X + tag_ys * 0.9 - cellHeight + (pxHeight - 24f) / 2.0;
                    tsc.addText(15, (int) startY - 5 - 12, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, "注意：提货时请当场验货，谢谢合作！");

                    // printlabel issues the print after the raw commands; this method never adds
                    // PRINT to tsc itself, unlike the GpService path.
                    byte[] labelData = GpUtils.ByteTo_byte(tsc.getCommand());
                    printerUtis.sendcommand(labelData);
                    printerUtis.printlabel(1, 1);
                    printerUtis.closeport();
                }
            }
        }).start();
    }

    /**
     * 进行字符串的分割处理，传入所要分割字符串，和最大允许最大字节数，返回分割好的字符串。
     * @param str       所需分割字符串
     * @param maxLeight 所允许的最大长度
     * @return          分割后的字符串list
     */
    public ArrayList<String> getShopRemarks(String str, int maxLeight) {
        // Splits by display width: a character whose default-charset byte length is 3 is counted
        // as 2 (two ASCII widths), and all others count as their byte length. A character that
        // would exceed maxLeight starts a new chunk.
        ArrayList<String> temp = new ArrayList<String>();
        int count = 0; // 存放当前累加值
        int index = 0; // 存放当前下标值
        int eachLong = 0;// 存放对应位数的字节数

        String splitStr = "";
        StringBuilder sb = new StringBuilder();

        while (index < str.length()) {
            splitStr = str.substring(index, index + 1);
            eachLong = splitStr.getBytes().length;
            if (eachLong == 3) {
                eachLong = 2;
            }
            count = count + eachLong;
            // An exact fit closes the chunk at once, so the trailing add below can append an empty
            // string. An empty input returns a list holding one empty string.
            if (count == maxLeight) { // 拼装完毕，加入字符串队列中，清除StringBuilder中的内容
                sb.append(splitStr);
                temp.add(sb.toString());
                sb.delete(0, sb.toString().length()); // 清除StringBuilder中的内容
                count = 0;
            } else if (count < maxLeight) { // 累计字节数还不够，那继续累计
                sb.append(splitStr);
            } else { // 加上这个字符后，发现字节会超出，先保存已累计的内容，
                // 再从这个字符开始重新累加。
                temp.add(sb.toString());
                sb.delete(0, sb.toString().length()); // 清除StringBuilder中的内容
                sb.append(splitStr);
                count = eachLong;
            }
            index = index + 1;
        }
        temp.add(sb.toString());// 加上最后剩余的字符串
        return temp;
    }

    //拼接二维码链接
    public String getMarkDecnoCode(String docno, String remarkstr, String decno) {
        // Parameters are joined without URL encoding.
        String code = "https://r.label.example?a=SS&c=" + docno + "&cid=" + remarkstr + "&r=" + decno;
        return code;
    }

    // 8*5标签打印（GpService）
    public void sendLabel_8_5_NC(int size, int printerId, GpService mGpService, PrintInfoModle modle,
                              int tag_x, int tag_y, int start_X, boolean isFirst) {
        // Same flag handling as the network path, but it runs on the calling thread, so HOME is
        // cleared synchronously.
        this.isFirst = isFirst;
        modle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(tag_x * 10, tag_y * 10);
        tsc.addGap(1);
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(10, 0);
        if (this.isFirst) {
            tsc.addHome();
            this.isFirst = false;
        }
        tsc.addCls();
        // chainname 为 null 时抛出异常
        modle.chainname.length();
        int tag_xs = tag_x * 80 - 10;
        int tag_ys = (tag_y + 1) * 80 - 10;

        StringBuilder sbPhone = new StringBuilder();
        // customername, chainname and keName are dereferenced directly, so null values throw on
        // the caller's thread.
        if (!modle.customername.equals(modle.keName)&&!StringUtil.isEmpty(modle.customername)) {
            sbPhone.append(modle.customername+"  ");
        }
        if (!StringUtil.isEmpty(modle.tel)) {
            sbPhone.append(modle.tel);
        }
        ArrayList<String> shopinfo = new ArrayList<>();
        shopinfo.add(modle.keName);
        shopinfo.add(sbPhone.toString());
        // A behalfamt that parses to 0.0 prints only the label, without an amount.
        shopinfo.add("代收货款:"+ (MyIntegerUtils.parseDouble(modle.behalfamt) == 0.0 ? "" : "￥" + modle.behalfamt));
        shopinfo.add("箱:"+modle.xiangHao+"/"+size);
        shopinfo.add("物流公司:"+modle.wuLiuName);

        //------------------逐行打印标签内容----------------------
        for (int i=0;i<shopinfo.size();i++) {
            // Rows are spaced at one fifth of 90% of tag_ys, and each later row adds an extra 16
            // dots to make room for taller fonts. Row 3 (box count) sits right-aligned on row 2's
            // band, and row 4 uses slot i-1 to fill the gap.
            if (i==0){
                double addLength1=0.03*tag_ys+i*(0.9*tag_ys/5.0)+16;
                tsc.addText(20, (int) (addLength1),
                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_3,StringUtil.isEmpty(shopinfo.get(i))?"":shopinfo.get(i));
            }else if (i==1){
                double addLength=0.03*tag_ys+i*(0.9*tag_ys/5.0)+32;
                tsc.addText(20, (int) (addLength ),
                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_3, StringUtil.isEmpty(shopinfo.get(i))?"":shopinfo.get(i));
            }else if (i==2){
                double addLength=0.03*tag_ys+i*(0.9*tag_ys/5.0)+48;
                tsc.addText(20, (int) (addLength ),
                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, StringUtil.isEmpty(shopinfo.get(i))?"":shopinfo.get(i));
            }else if (i==3) {
                double addLength=0.03*tag_ys+0.9*tag_ys/5.0*2.0+48+48;
                tsc.addText(tag_xs-160-10-6, (int) (addLength ),
                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,StringUtil.isEmpty(shopinfo.get(i))?"":shopinfo.get(i));
            }else if (i==4) {
                double addLength=0.03*tag_ys+(i-1)*(0.9*tag_ys/5.0)+64;
                tsc.addText(20, (int) (addLength ),
                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, StringUtil.isEmpty(shopinfo.get(i))?"":shopinfo.get(i));
            }

        }
        tsc.addPrint(1, 1);
        // Pulses cash-drawer pin F5 after printing, with both timings at 255.
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        Vector<Byte> datas = tsc.getCommand(); //发送数据
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        // GpService takes the label command bytes as a Base64 string.
        String sss = Base64.encodeToString(bytes, Base64.DEFAULT);
        int rs;
        try {
            rs = mGpService.sendLabelCommand(printerId, sss);
            // Treats the return value as an index into ERROR_CODE, so a value outside that range
            // throws ArrayIndexOutOfBoundsException, which this catch does not handle.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                // mContext is never assigned in this class, so the toast receives whatever the
                // field holds, which may be null.
                Toast.makeText(mContext, GpCom.getErrorText(r),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
}
