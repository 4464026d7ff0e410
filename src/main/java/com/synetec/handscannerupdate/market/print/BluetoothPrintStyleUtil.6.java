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
import java.util.List;

/**
 * 蓝牙打印格式管理类
 */
public class BluetoothPrintStyleUtil {

    boolean isFirst = false;
    private Handler handler = new Handler();
    private Context mContext;

    public void sendLabel_8_5_NC(final int allNums, final PrinterBean printerBean, final PrintInfoModle info, final int _width, final int _height, int labelsNumber, boolean isFirst) {
        // The flag is stored on the instance because the worker thread reads and clears it later.
        // Only the first label of a run gets the HOME command.
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String port = printerBean.port;
                // The port string must be all digits before Integer.valueOf runs below. Otherwise
                // the parse would throw on this worker thread.
                if (!StringUtil.isMatches(port)) {
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                    return;
                }
                if (!printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
                    // The connection failure is reported through the handler so the toast is
                    // posted from the thread that created the Handler, not from this worker.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                    return;
                }
                //=====================================标签打印===========================================
                info.time = MyTimeUtils.getTime1();
                LabelCommand tsc = new LabelCommand();
                // The caller's width and height are multiplied by 10 before they reach the label
                // size command.
                tsc.addSize(_width * 10, _height * 10); // 设置标签尺寸，按照实际尺寸设置
                tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
                tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
                tsc.addReference(10, 0);// 设置原点坐标
                // 只在首次打印时发送 HOME 指令
                if (BluetoothPrintStyleUtil.this.isFirst) {
                    tsc.addHome();
                    BluetoothPrintStyleUtil.this.isFirst = false;
                }
                tsc.addCls();// 清除打印缓冲区
                /**
                 * 文字：起始 x,y  字体型号：  旋转  x方向   y方向    打印内容
                 */
                String chainname = info.chainname;
                // Layout width is in dots, at 80 dots per unit of _width minus a 10 dot margin.
                // For example, _width 10 gives 790.
                int w = _width * 80 - 10;
                // Layout height counts one extra unit of _height. For example, _height 8 gives
                // (8+1)*80-10 = 710.
                int h = (_height + 1) * 80 - 10;
                int length = chainname.length();
                double l = h;

                StringBuilder sb = new StringBuilder();
                // The customer name is printed only when it is non-empty and differs from keName,
                // so the same name is never printed twice.
                if (!info.customername.equals(info.keName) && !StringUtil.isEmpty(info.customername)) {
                    sb.append(info.customername + "  ");
                }
                if (!StringUtil.isEmpty(info.tel)) {
                    sb.append(info.tel);
                }
                List<String> content = new ArrayList<>();
                content.add(info.keName);
                content.add(sb.toString());
                // A zero or unparsable amount prints only the caption, with no currency sign.
                content.add("代收货款:" + (MyIntegerUtils.parseDouble(info.behalfamt) == 0.0 ? "" : "￥" + info.behalfamt));
                content.add("箱:" + info.xiangHao + "/" + allNums);//第几箱
                content.add("物流公司:" + info.wuLiuName);
                // Rows are spaced 0.9*l/5 apart, starting 0.03*l from the top, plus a growing
                // extra offset. With l = 710 the pitch is 127.8, so row 0 sits at y = 21 + 16 =
                // 37.
                for (int j = 0; j < content.size(); j++) {
                    if (j == 0) {
                        tsc.addText(20, (int) (0.03 * l + j * (0.9 * l / 5.) + 16), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_3,
                                StringUtil.isEmpty(content.get(j)) ? "" : content.get(j));
                    } else if (j == 1) {
                        tsc.addText(20, (int) (0.03 * l + j * (0.9 * l / 5.) + 32), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_3,
                                StringUtil.isEmpty(content.get(j)) ? "" : content.get(j));
                    } else if (j == 2) {
                        tsc.addText(20, (int) (0.03 * l + j * (0.9 * l / 5.) + 48), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                                StringUtil.isEmpty(content.get(j)) ? "" : content.get(j));
                    } else if (j == 3) {
                        // The box count goes at the right edge, 176 dots in from w, on the
                        // vertical level of row 2 plus 96 dots. It does not take a row of its own.
                        tsc.addText(w - 160 - 10 - 6, (int) (0.03 * l + 0.9 * l / 5. * 2 + 48 + 48), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                StringUtil.isEmpty(content.get(j)) ? "" : content.get(j));
                    } else if (j == 4) {
                        // The logistics line uses slot j-1 so it fills the row the box count
                        // leaves free on the left.
                        tsc.addText(20, (int) (0.03 * l + (j - 1) * (0.9 * l / 5.) + 64), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                                StringUtil.isEmpty(content.get(j)) ? "" : content.get(j));
                    }
                }

                // The command must be sent before printlabel asks for one copy, and the port is
                // closed only after both.
                byte[] data = GpUtils.ByteTo_byte(tsc.getCommand());
                printerUtils.sendcommand(data);
                printerUtils.printlabel(1, 1);
                printerUtils.closeport();
            }
        }).start();
    }

    public void sendLabel_10_8_RW1(int allNums, int mId, GpService mGpService, PrintInfoModle info, int width, int height, int extra, boolean isFirst) {
        // This method runs on the caller's thread, so the flag is read and cleared immediately.
        this.isFirst = isFirst;
        info.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(width * 10, height * 10); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(10, 0);// 设置原点坐标

        // 只在首次打印时发送 HOME 指令
        if (this.isFirst) {
            tsc.addHome();
            this.isFirst = false;
        }

        //================================================================================================
        tsc.addCls();// 清除打印缓冲区

        /**
         * 文字：起始 x,y  字体型号：  旋转  x方向   y方向    打印内容
         */
        String chainname = info.chainname;
        int w = width * 80 - 10;
        // Unlike sendLabel_8_5_NC, this height has no extra unit. For example, height 8 gives 630.
        int h = height * 80 - 10;

        //==========================================================================
        int height2 = h / 8;
        // The right box edges are measured from w. For example, width 10 gives w = 790, x2 = 766
        // and x1 = 594.
        int x2 = w - 12 - 12;
        int x1 = x2 - 86 * 2;
        String title = "";
        // keName takes precedence over customername whenever it is non-empty. If both are empty,
        // the title stays "".
        if (!StringUtil.isEmpty(info.customername)) {
            title = info.customername;
        }
        if (!StringUtil.isEmpty(info.keName)) {
            title = info.keName;
        }
        String customerdpt = info.tel;
        String logistics = info.wuLiuName;
        String docno = info.docno;
        String box = info.xiangHao;
        String num = allNums + "";
        int off1 = 0;
        int off2 = 0;
        // Two-digit and three-or-more-digit box numbers are shifted left so the wider triple-size
        // text stays inside the box.
        if (box.length() >= 3) {
            off1 = -60;
        } else if (box.length() >= 2) {
            off1 = -15;
        }
        // Totals of three or more digits are shifted left for the same reason.
        if (num.length() >= 3) {
            off2 = -24;
        }

        // The title is cut to its first 25 characters so one line of double-size text fits the
        // label.
        if (title.length() > 25) {
            title = title.substring(0, 25);
        }

        // The outer frame starts at y = 111, just below the 96 dot offset that all lower rows add.
        tsc.addBox(0, 111, w - 5 - 20, (int) (h - 0.5 * height2) + 96 - 40 - 16, 1);

        //标题
        tsc.addText(10, 100 + 26, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, title);
        //电话
        tsc.addText(10, height2 + 20 + 96, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, customerdpt);

        //onLineD
        tsc.addBar(10, (int) (height2 * 1.65 + 20 + 4) + 96, w - 12 - 20, 1);
        //物流公司
        tsc.addText(8 + 10, (int) (height2 * 2.1 + 20 + 8) + 96, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "货运公司");
        tsc.addText(138, (int) (height2 * 1.8 + 20 + 8) + 96 + 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, logistics);
        //onLineD
        tsc.addBar(138, (int) (height2 * 2.5 + 20 + 8) + 96 + 20, w - 130 - 12 - 20, 1);
        //代收货款
        int y1 = (int) (height2 * 3.1 + 20 + 2) + 96;
        tsc.addText(8 + 10, y1, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "代收货款");
        tsc.addText(138, y1 + 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "");
        //onLineD
        int y2 = (int) (height2 * 3.5 + 20 + 2) + 96;
        tsc.addBar(138, y2 + 20, w - 130 - 213 - 6 - 40, 1);
        //ebcode
        tsc.add1DBarcode(20, height2 * 4 + 20 + 2 + 96, LabelCommand.BARCODETYPE.CODE128, height2, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, 2, 60, docno);

        //box
        int y3 = (int) (height2 * 3.3 + 20 + 2) + 96;
        int y4 = height2 * 5 + 10 + 10 + 96;
        // This box frames the box number and total. It spans from the y3 row down to y4.
        tsc.addBox(x1 - 40, (int) (y3), x2 - 40 + 12, y4, 1);

        //===================================================
        int i = x1 + 73;
        //箱  标题右边值
        tsc.addText(i + off1 - 40, y2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_3,
                box);
        //共多少箱
        tsc.addText(x1 + 10 - 40, (int) (height2 * 4.6 + 20 + 2) + 96, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, "共   箱");

        //多少箱
        tsc.addText(i + off2 - 40, (int) (height2 * 4.4 + 20 + 2) + 96, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                num);


        //===========下半部==========
        int y6 = (int) (height2 * 5.5 + 20 + 2) + 96;
        //店名
        tsc.addText(10, y6 - 16, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, "示例商行");
        // The address line and the second phone number share y7, so they print on the same line.
        int y7 = (int) (height2 * 6.3 + 20 + 2) + 96 - 16;
        //地址
        tsc.addText(10, y7, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "示例大道1号");
        //电话
        tsc.addText(x1 + 2 - 40 - 40, (int) (height2 * 5.7 + 20 + 2) + 96 - 16, LabelCommand.FONTTYPE.FONT_3, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "0000-0000 0001");
        tsc.addText(x1 + 2 - 40 - 40, y7, LabelCommand.FONTTYPE.FONT_3, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "0000-0000 0002");
        //onLineV
        tsc.addBar(x1 - 10 - 40 - 40, y6, 1, (int) (height2 * 1.3) - 32);
        //打印
        tsc.addPrint(1, 1);
        //钱箱指令
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        //==========================================================================
        byte[] data = GpUtils.ByteTo_byte(tsc.getCommand());
        // The service takes the command as a Base64 string, not raw bytes.
        String strBase64 = Base64.encodeToString(data, Base64.DEFAULT);
        int rel;
        try {
            rel = mGpService.sendLabelCommand(mId, strBase64);
            // The result code is used as an ordinal into ERROR_CODE. A value outside the enum's
            // range throws ArrayIndexOutOfBoundsException, which this catch does not handle.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            // A remote failure is only logged, so the user sees no message.
            e.printStackTrace();
        }
        //================================================================================================

    }
}
