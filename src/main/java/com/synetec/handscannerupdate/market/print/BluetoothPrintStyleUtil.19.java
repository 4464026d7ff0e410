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
 * Builds the same box-shipping label as TSC commands for two routes: a GpService connection or a
 * network printer reached by IP and port. Coordinates are in printer dots and are tuned for the 10
 * x 8 layout the method names carry.
 */
public class BluetoothPrintStyleUtil {

    private Context mContext;

    private Handler handler = new Handler();

    /**
     * Sends one label through the GpService port id. isFirst is stored in a field so a caller can
     * emit the home command only before the first label of a batch.
     */
    public void sendLabel_10_8_YH(int allNums, int id, GpService mGpService, PrintInfoModle printInfoModle, int _width, int _height, int copies, boolean isFirst) {
        this.isFirst = isFirst;
        printInfoModle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        // 设置标签尺寸，按照实际尺寸设置
        tsc.addSize(_width * 10, _height * 10);
        // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addGap(1);
        // 设置打印方向
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        // 设置原点坐标
        tsc.addReference(10, 0);
        //打印位置
        if (this.isFirst) {
            // addHome is sent only once per batch, then the flag is cleared so later labels in the
            // same run do not re-home the paper.
            tsc.addHome();
            this.isFirst = false;
        }

        // 撤销打印缓冲
        tsc.addCls();
        String chainname = printInfoModle.chainname;
        // Layout widths scale with _width and heights with _height. For example, _width 10 gives
        // pc_80 = 800 and _height 8 gives label_height = 640, so the outer box spans y 202 to 518
        // (640 - 10 - 112).
        int pc_80 = 80 * _width;//宽度
        int pc_10 = 10;//宽度
        int label_height = 80 * _height;//高度
        // These strings concatenate model fields directly, so a null field prints as the text
        // "null".
        String CH_1 = "箱号：" + printInfoModle.docno;
        String CH_2 = "代收：" + printInfoModle.behalfamt;
        String CH_3 = printInfoModle.tel;
        String TH_1 = "共" + allNums + "箱";
        String TH_2 = printInfoModle.wuLiuName;
        String TH_3 = "物流电话：" + printInfoModle.wuLiuPhone;
        String TH_4 = "打包员：" + AppContext.getInstance().getUserBean().username;
        // keName is checked after customername, so it wins when both are non-empty. If both are
        // empty the name cell is left blank.
        String customerName = "";
        if (!StringUtil.isEmpty(printInfoModle.customername))
            customerName = printInfoModle.customername;
        if (!StringUtil.isEmpty(printInfoModle.keName))
            customerName = printInfoModle.keName;

        // 绘制文字(x,  y,  字体,   旋转角度,   x轴放大,  y轴放大,      内容)
        tsc.addText((pc_80 - pc_10 - 10 - 48 * 8) / 2
                , 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_2, "示例商贸");
        // The title x is centred by assuming the title is 48*8 dots wide. With pc_80 = 800 that
        // gives (800 - 10 - 10 - 384) / 2 = 198.
        tsc.addText(32
                , 106, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_2, "专营：别克 雪佛兰 凯油拉克");
        // widthSize is the inner padding in dots, and halfSize (4) is the vertical nudge applied
        // to text inside each cell.
        int widthSize =8;
        //左右上下
        tsc.addBox(pc_10, 202, pc_80 - pc_10 - 10, label_height - 10 - 112, 1);
        //从上到下
        tsc.addBar(66, 202, 1, (label_height - 10 - 112) - 202);
        // 文字在格子内的纵向偏移
        int halfSize = (int) (widthSize * 0.5);
        //名称
        tsc.addText(66 + widthSize
                , 210 + halfSize
                , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, customerName);
        //从左到右
        tsc.addBar(66
                , 266
                , pc_80 - pc_10 - 20 - 56
                , 1);
        //竖
        tsc.addBar(pc_80 - pc_10 - 10 - 400
                , 266
                , 1
                , 16 * widthSize);
        //代收
        tsc.addText(pc_80 - pc_10 - 10 - 400 + widthSize
                , 274 + halfSize
                , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, CH_2);
        //共多少
        tsc.addText(pc_80 - pc_10 - 10 - 400 + widthSize
                , 338 + halfSize
                , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, TH_1);
        //箱号
        tsc.addText(66 + widthSize
                , 274 + halfSize
                , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, CH_1);
        //从左到右
        tsc.addBar(66, 330
                , pc_80 - pc_10 - 20 - 56
                , 1);
        //电话
        tsc.addText(66 + widthSize
                , 338 + halfSize
                , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, CH_3);

        //接货人
        tsc.addText(26, 210,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "接");
        // The single characters 接/货/人 and 要/求 are stacked down the left column at a 64-dot pitch.
        // This matches the row lines at 266, 330, 394 and 458, so each character sits in its own
        // row.
        tsc.addText(26, 274,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "货");
        tsc.addText(26, 338,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "人");


        // This full-width rule separates the receiver block (rows from 202 to 394) from the
        // requirement block below it. Its width, pc_80 - 30, ends at the box's right edge near
        // pc_80 - 10.
        tsc.addBar(pc_10, 394
                , pc_80 - pc_10 - 20
                , 1);


        //要求
        tsc.addText(26, 402,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "要");

        tsc.addText(26, 466,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "求");

        //物流公司名称
        tsc.addText(66 + widthSize
                , 402 + halfSize,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, TH_2);


        //最后下面那根线
        tsc.addBar(66, 458
                , pc_80 - pc_10 - 20 - 56, 1);
        // The right-hand column starts at pc_80 - 420 (380 for _width 10). The vertical bars at
        // that x are 16 * widthSize = 128 dots tall in the upper block and 64 dots in the lower
        // block, which covers exactly two rows and one row.
        tsc.addText(66 + widthSize, 466 + halfSize
                , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "示例商贸电话：00000000");


        //超右边那挑杠
        tsc.addBar(pc_80 - pc_10 - 10 - 400
                , 394
                , 1, 8 * widthSize);


        //电话
        tsc.addText(pc_80 - pc_10 - 10 - 400 + widthSize, 402 + halfSize
                , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, TH_3);


        // The barcode carries docno in CODE128 with the human-readable line disabled, 48 dots
        // high, narrow and wide bars of 2 and 4 dots. A long docno can push it into the packer
        // text placed to its right.
        tsc.add1DBarcode(34,
                530, LabelCommand.BARCODETYPE.CODE128, 48,
                LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, 2, 4, printInfoModle.docno);
        // The packer name comes from the logged-in user in AppContext. That user must be loaded
        // before printing, or the username lookup fails here.
        tsc.addText(pc_80 - pc_10 - 312
                , 522 + halfSize
                , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, TH_4);
        tsc.addText(194, 578 + halfSize
                , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                "注意：提货时请当场验货，谢谢合作！");
        // One set and one copy are printed per call. The copies argument does not feed into this
        // command.
        tsc.addPrint(1, 1);
        // A cash-drawer pulse is appended after the print command, so it fires after the label has
        // been queued.
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        Vector<Byte> datas3 = tsc.getCommand(); //获取打印指令
        // GpService takes the command as a Base64 string rather than raw bytes, so the
        // Vector<Byte> is flattened and encoded first.
        String sss = Base64.encodeToString(GpUtils.ByteTo_byte(datas3), Base64.DEFAULT);
        try {
            int rel3 = mGpService.sendLabelCommand(id, sss);
            // The returned int is used as an ordinal into ERROR_CODE. A value outside the enum
            // range throws an index exception, and the catch below does not handle it.
            GpCom.ERROR_CODE r3 = GpCom.ERROR_CODE.values()[rel3];
            if (r3 != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r3), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            // A RemoteException (service gone) is only logged, so the caller gets no signal that
            // the label was not sent.
            e.printStackTrace();
        }


    }

    /**
     * Shared by both send methods. It is set from the argument on each call and cleared after the
     * first home command.
     */
    boolean isFirst;


    /**
     * Network-printer variant. Socket work runs on a new thread because network I/O is not allowed
     * on the main thread, and all of the work happens inside that thread.
     */
    public void sendLabel_10_8_YH(final int allNums, final PrinterBean pb, final PrintInfoModle printInfoModle,
                                  final int _width, final int _height, final int copies, boolean isFirst) {
        // The flag is copied to the field before the thread starts, and the thread reads the field
        // rather than the argument.
        this.isFirst = isFirst;
        final WifiPrinterUtil jpl = new WifiPrinterUtil();
        new Thread(new Runnable() {
            public void run() {
                // The port must be all digits before Integer.valueOf is called. Otherwise valueOf
                // would throw a NumberFormatException inside the thread.
                if (!StringUtil.isMatches(pb.port)) {
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                    return;
                }
                // openport returns false on failure, and the error toast is posted through the
                // handler so it shows on the thread that created this object.
                if (!jpl.openport(pb.ip, Integer.valueOf(pb.port))) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                } else {

                        // The drawing below mirrors the GpService variant command for command. A
                        // layout change has to be made in both methods or the two routes will
                        // print different labels.
                        printInfoModle.time = MyTimeUtils.getTime1();
                        LabelCommand tsc = new LabelCommand();
                        // 设置标签尺寸，按照实际尺寸设置
                        tsc.addSize(_width * 10, _height * 10);
                        // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
                        tsc.addGap(1);
                        // 设置打印方向
                        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
                        // 设置原点坐标
                        tsc.addReference(10, 0);
                        //打印位置
                        if (BluetoothPrintStyleUtil.this.isFirst) {
                            tsc.addHome();
                            BluetoothPrintStyleUtil.this.isFirst = false;
                        }

                        // 撤销打印缓冲
                        tsc.addCls();
                        String chainname = printInfoModle.chainname;
                        int pc_80 = 80 * _width;//宽度
                        int pc_10 = 10;//宽度
                        int label_height = 80 * _height;//高度
                        String CH_1 = "箱号：" + printInfoModle.docno;
                        String CH_2 = "代收：" + printInfoModle.behalfamt;
                        String CH_3 = printInfoModle.tel;
                        String TH_1 = "共" + allNums + "箱";
                        String TH_2 = printInfoModle.wuLiuName;
                        String TH_3 = "物流电话：" + printInfoModle.wuLiuPhone;
                        String TH_4 = "打包员：" + AppContext.getInstance().getUserBean().username;
                        String customerName = "";
                        if (!StringUtil.isEmpty(printInfoModle.customername))
                            customerName = printInfoModle.customername;

                        if (!StringUtil.isEmpty(printInfoModle.keName))
                            customerName = printInfoModle.keName;

                        // 绘制文字(x,  y,  字体,   旋转角度,   x轴放大,  y轴放大,      内容)
                        tsc.addText((pc_80 - pc_10 - 10 - 48 * 8) / 2
                                , 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_2, "示例商贸");
                        tsc.addText(32
                                , 106, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                                LabelCommand.FONTMUL.MUL_2, "专营：别克 雪佛兰 凯油拉克");
                        int widthSize =8;
                        //左右上下
                        tsc.addBox(pc_10, 202, pc_80 - pc_10 - 10, label_height - 10 - 112, 1);
                        //从上到下
                        tsc.addBar(66, 202, 1, (label_height - 10 - 112) - 202);
                        // 文字在格子内的纵向偏移
                        int halfSize = (int) (widthSize * 0.5);
                        //名称
                        tsc.addText(66 + widthSize
                                , 210 + halfSize
                                , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, customerName);
                        //从左到右
                        tsc.addBar(66
                                , 266
                                , pc_80 - pc_10 - 20 - 56
                                , 1);
                        //竖
                        tsc.addBar(pc_80 - pc_10 - 10 - 400
                                , 266
                                , 1
                                , 16 * widthSize);
                        //代收
                        tsc.addText(pc_80 - pc_10 - 10 - 400 + widthSize
                                , 274 + halfSize
                                , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, CH_2);
                        //共多少
                        tsc.addText(pc_80 - pc_10 - 10 - 400 + widthSize
                                , 338 + halfSize
                                , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, TH_1);
                        //箱号
                        tsc.addText(66 + widthSize
                                , 274 + halfSize
                                , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, CH_1);
                        //从左到右
                        tsc.addBar(66, 330
                                , pc_80 - pc_10 - 20 - 56
                                , 1);
                        //电话
                        tsc.addText(66 + widthSize
                                , 338 + halfSize
                                , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, CH_3);

                        //接货人
                        tsc.addText(26, 210,
                                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "接");
                        tsc.addText(26, 274,
                                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "货");
                        tsc.addText(26, 338,
                                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "人");


                        tsc.addBar(pc_10, 394
                                , pc_80 - pc_10 - 20
                                , 1);


                        //要求
                        tsc.addText(26, 402,
                                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "要");

                        tsc.addText(26, 466,
                                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "求");

                        //物流公司名称
                        tsc.addText(66 + widthSize
                                , 402 + halfSize,
                                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, TH_2);


                        //最后下面那根线
                        tsc.addBar(66, 458
                                , pc_80 - pc_10 - 20 - 56, 1);
                        tsc.addText(66 + widthSize, 466 + halfSize
                                , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "示例商贸电话：00000000");


                        //超右边那挑杠
                        tsc.addBar(pc_80 - pc_10 - 10 - 400
                                , 394
                                , 1, 8 * widthSize);


                        //电话
                        tsc.addText(pc_80 - pc_10 - 10 - 400 + widthSize, 402 + halfSize
                                , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, TH_3);


                        tsc.add1DBarcode(34,
                                530, LabelCommand.BARCODETYPE.CODE128, 48,
                                LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, 2, 4, printInfoModle.docno);
                        tsc.addText(pc_80 - pc_10 - 312
                                , 522 + halfSize
                                , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, TH_4);
                        tsc.addText(194, 578 + halfSize
                                , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                "注意：提货时请当场验货，谢谢合作！");


                        // No addPrint is appended here. Printing is triggered separately by
                        // printlabel after the raw bytes are sent.
                        Vector<Byte> datas = tsc.getCommand(); //获取打印指令
                        byte[] bytes = GpUtils.ByteTo_byte(datas);
                        jpl.sendcommand(bytes);
                        // One set and one copy, matching addPrint(1, 1) in the GpService route.
                        // The copies argument is not used here either.
                        jpl.printlabel(1, 1);
                        // The port is closed only on this path. The failed-open path above never
                        // opened a port, so there is nothing to close there.
                        jpl.closeport();

                }
            }
        }).start();
    }


}
