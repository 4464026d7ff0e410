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
import com.gprinter.command.LabelCommand.DIRECTION;
import com.gprinter.command.LabelCommand.FONTMUL;
import com.gprinter.command.LabelCommand.FONTTYPE;
import com.gprinter.command.LabelCommand.MIRROR;
import com.gprinter.command.LabelCommand.ROTATION;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.prints.PrinterBean;
import com.synetec.handscannerupdate.basis.prints.WifiPrinterUtil;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;

public class BluetoothPrintStyleUtil {

    private Context mContext;
    private Handler handler = new Handler();

    boolean isFirst;

    //   15_10
    public void sendLabel_15_10_HJ(int allNums, final PrinterBean printerBean, final PrintInfoModle printInfoModle, final int _width, final int _height, int _speed, boolean isFirst) {
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        // The socket work runs on a new thread so the caller never blocks. Each call opens its own
        // connection and closes it at the end.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!StringUtil.isMatches(printerBean.port)) {
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                    return;
                }
                // The port has passed the digit check, but a digit string beyond int range still
                // makes Integer.valueOf throw here.
                boolean b = printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port));
                if (!b) {
                    // The failure message is posted through the handler so the toast is shown from
                    // the thread that created the handler, not from this worker thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                    return;
                }
                printInfoModle.time = MyTimeUtils.getTime1();
                LabelCommand tsc = new LabelCommand();
                // Height is passed before width because every element is drawn at ROTATION_270.
                // The label is laid out sideways compared with sendLabel_10_8_RZ_JL.
                tsc.addSize(_height * 10, _width * 10);
                tsc.addGap(1);
                tsc.addDirection(DIRECTION.BACKWARD, MIRROR.NORMAL);
                tsc.addReference(10, 0);
                // Home is only added while isFirst is set, then the flag is cleared. Later labels
                // on this instance skip it until a caller passes true again.
                if (BluetoothPrintStyleUtil.this.isFirst) {
                    tsc.addHome();
                    BluetoothPrintStyleUtil.this.isFirst = false;
                }
                tsc.addCls();

                String shanghuname = printInfoModle.chainname;
                // For example, a width of 10 gives _x = 790. Most y positions below are measured
                // back from this edge.
                int _x = _width * 80 - 10;
                int _y = _height * 80 - 10;

                String docno = printInfoModle.docno;
                String wuliuname = printInfoModle.wuLiuName;
                String fetchusername = printInfoModle.deliver_typename;

                int xiaoJi = 24;

                String boxNum = "共" + allNums + "箱";
                String xiangHao = printInfoModle.xiangHao;

                String address = "地址：" + printInfoModle.adress;
                int diZhiLengh = 160;

                String printtime = "打印信息：" + MyTimeUtils.getTime1();
                String printusername = "操作员：" + AppContext.getInstance().getUserBean().username;

                // keName falls back to customername, then to an empty string, so the text command
                // never gets null from these two fields.
                String customerName = !StringUtil.isEmpty(printInfoModle.customername) ? printInfoModle.customername : "";
                String keName = !StringUtil.isEmpty(printInfoModle.keName) ? printInfoModle.keName : customerName;
                String cName = !StringUtil.isEmpty(printInfoModle.customername) ? "联系人：" + printInfoModle.customername : "";
                // When both fields are set, keName wins over customername for the contact line.
                cName = !StringUtil.isEmpty(printInfoModle.keName) ? "联系人：" + printInfoModle.keName : cName;

                int xiangHao_x = 0;     //  箱号
                // The box-number y is _x - xiangHao_x. That is 120 for one character and 136 for
                // two. A longer value leaves xiangHao_x at 0, so it starts at _x.
                xiangHao_x = StringUtil.parseEmpty(xiangHao).length() <= 1 ? _x - diZhiLengh - xiaoJi + 64 : xiangHao_x;
                xiangHao_x = StringUtil.parseEmpty(xiangHao).length() == 2 ? _x - diZhiLengh - xiaoJi + 48 : xiangHao_x;

                int xx = 0;     //  共几箱
                // "共N箱" has 3 characters for a one-digit N, giving y = 152 + 16 = 168. A two-digit
                // N gives 176. Three or more digits leave xx at 0, so y becomes _x + 16.
                xx = StringUtil.parseEmpty(boxNum).replaceAll(" ", "").length() <= 3 ? _x - diZhiLengh - xiaoJi + 32 : xx;
                xx = StringUtil.parseEmpty(boxNum).replaceAll(" ", "").length() == 4 ? _x - diZhiLengh - xiaoJi + 24 : xx;

                tsc.addBox(0, 10, _y, _x, 1);
                // _x - (_x - 248 - xiaoJi) always works out to 272, whatever the width.
                tsc.add1DBarcode(34, _x - (_x - 248 - xiaoJi), LabelCommand.BARCODETYPE.CODE128, 80, LabelCommand.READABEL.DISABLE, ROTATION.ROTATION_270, 2, 4, docno);
                tsc.addText(138, _x - xiaoJi, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_270, FONTMUL.MUL_3, FONTMUL.MUL_3, keName);  //客户名称
                // This also cancels _x and always works out to 344.
                tsc.addText(138, _x - (_x - diZhiLengh - xiaoJi - 160), FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_270, FONTMUL.MUL_1, FONTMUL.MUL_2, docno);
                tsc.addText(226, _x - xiangHao_x, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_270, FONTMUL.MUL_2, FONTMUL.MUL_2, xiangHao);
                tsc.addText(282, _x - xx + 16, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_270, FONTMUL.MUL_1, FONTMUL.MUL_2, boxNum);
                tsc.addText(250, _x - xiaoJi, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_270, FONTMUL.MUL_2, FONTMUL.MUL_2, "货运公司：");
                tsc.addText(250, _x - 264, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_270, FONTMUL.MUL_2, FONTMUL.MUL_2, wuliuname + "        " + fetchusername);
                tsc.addBox(216, 40, 336, 184, 1);
                tsc.addBar(370, 0, 1, _x);   // 竖线
                tsc.addText(378 + (int) (8 * 0.5), _x - xiaoJi, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_270, FONTMUL.MUL_1, FONTMUL.MUL_2, cName);
                tsc.addText(426 + (int) (8 * 0.5), _x - xiaoJi, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_270, FONTMUL.MUL_1, FONTMUL.MUL_2, address);
                tsc.addBar(466, 0, 1, _x);   // 竖线
                tsc.addText(474 + (int) (8 * 0.5), _x - xiaoJi, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_270, FONTMUL.MUL_1, FONTMUL.MUL_2, "发货人：示例商行   000-00000000");
                tsc.addText(522 + (int) (8 * 0.5), _x - xiaoJi, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_270, FONTMUL.MUL_1, FONTMUL.MUL_2, "地址：示例市示例区示例路1号");
                tsc.addBar(562, 0, 1, _x);   // 竖线
                tsc.addText(594, _x - xiaoJi, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_270, FONTMUL.MUL_2, FONTMUL.MUL_1, printtime);
                tsc.addText(594, _x - 344, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_270, FONTMUL.MUL_2, FONTMUL.MUL_1, printusername);

                // The command is turned into a byte array for the raw socket send.
                byte[] bytes = GpUtils.ByteTo_byte(tsc.getCommand());
                printerUtils.sendcommand(bytes);
                // In this path the print count is sent as a separate call after the layout, not
                // inside tsc.
                printerUtils.printlabel(1, 1);
                printerUtils.closeport();
            }
        }).start();

    }

    //   10_8
    public void sendLabel_10_8_RZ_JL(int allNums, int selectnum, GpService mGpService, final PrintInfoModle printInfoModle, final int _width, final int _height, int _speed, boolean isFirst) {
        this.isFirst = isFirst;
        printInfoModle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        // Here width comes first because the layout is drawn at ROTATION_0.
        tsc.addSize(_width * 10, _height * 10);
        tsc.addGap(1);
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(10, 0);
        if (this.isFirst) {
            tsc.addHome();
            this.isFirst = false;
        }
        tsc.addCls();

        String shanghuname = printInfoModle.chainname;
        int _x = _width * 80 - 10;
        int _y = _height * 80 - 10;

        String boxnum = "箱号：" + printInfoModle.docno;     //订单号
        String daiShouAmount = "代收：" + printInfoModle.behalfamt;    //代收金额
        String keHu = printInfoModle.tel;      //客户电话
        String fahuoxinxi = "共" + allNums + "箱";
        String wuliu = printInfoModle.wuLiuName;
        String wuliudianhua = "物流电话：" + printInfoModle.wuLiuPhone;
        String printusername = "打包员：" + AppContext.getInstance().getUserBean().username;
        String customerName = !StringUtil.isEmpty(printInfoModle.customername) ? printInfoModle.customername : "";
        String name = !StringUtil.isEmpty(printInfoModle.keName) ? printInfoModle.keName : customerName;

        // With a width of 10, _x = 790, so x = (790 - 394) / 2 - 160 = 38.
        tsc.addText((_x - 10 - 384) / 2 - 160, 34, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_3, FONTMUL.MUL_2, "（示例部）示例商户");    //客户名称
        tsc.addText(32, 106, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_2, FONTMUL.MUL_1, "长城 尼桑 五十铃 上汽大通 中兴");    //客户品牌
        tsc.addText(0, 106 + 48, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_2, FONTMUL.MUL_1, "江淮帅铃 萨普拓路者 曙光 皮卡SUV");    //客户品牌

        tsc.addBox(10, 106 + 48 + 48, _x - 10, _y - 112, 1);
        // The bar height is the box height minus the 202 rows above the box top, so it runs down
        // to _y - 112.
        tsc.addBar(66, 106 + 48 + 48, 1, _y - 112 - 106 - 48 - 48);   //  竖线

        // p is 4. It shifts larger text down so it lines up with the smaller text in the same row.
        int p = (int) (8 * 0.5);  //字体大小差值

        tsc.addText(74, 210 + p, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_2, FONTMUL.MUL_2, name);    //客户名称

        //第一个横线
        tsc.addBar(66, 106 + 48 + 48 + 64, _x - 20 - 56, 1);
        // Both this bar and the text after it sit at _x - 410 (+8), so the right-hand column moves
        // with the label width.
        tsc.addBar(_x - 10 - 400, 106 + 48 + 48 + 64, 1, 128);   // 竖线

        tsc.addText(_x - 10 - 400 + 8, 274 + p, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_2, FONTMUL.MUL_2, daiShouAmount);   //代收金额
        tsc.addText(_x - 10 - 400 + 8, 338 + p, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_2, fahuoxinxi);  //发货信息

        tsc.addText(74, 274 + p, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_2, boxnum);  //单号
        //第二个横线
        tsc.addBar(66, 330, _x - 20 - 56, 1);
        tsc.addText(74, 338 + p, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_2, FONTMUL.MUL_2, keHu);

        tsc.addText(26, 210, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_2, "接");  //接
        tsc.addText(26, 210 + 64, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_2, "货");  //货
        tsc.addText(26, 210 + 128, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_2, "人");  //人

        //横线
        tsc.addBar(10, 474 - 80, _x - 10 - 10, 1);
        tsc.addText(26, 482 - 80, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_2, "要");  //要
        tsc.addText(26, 546 - 80, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_2, "求");  //求
        tsc.addText(74, 482 - 80 + p, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_2, FONTMUL.MUL_2, wuliu);
        tsc.addBar(66, 458, _x - 20 - 56, 1);

        tsc.addText(74, 546 - 80 + p, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_2, "示例商户电话：000-0000000");
        tsc.addBar(_x - 10 - 400, 474 - 80, 1, 112 - 48);

        tsc.addText(_x - 10 - 400 + 8, 482 - 80 + p, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_2, wuliudianhua);

        tsc.add1DBarcode(34, 530, LabelCommand.BARCODETYPE.CODE128, 48, LabelCommand.READABEL.DISABLE, ROTATION.ROTATION_0, 2, 4, printInfoModle.docno);

        tsc.addText(_x - 312, 522 + p, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_2, printusername);
        tsc.addText(194, 578 + p, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_2, "注意：提货时请当场验货，谢谢合作！");

        // Here the print count and cash-drawer pulse are added to the command itself, because the
        // whole command goes through the service in one call.
        tsc.addPrint(1, 1);
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);

        // The service takes the command as a string, so the bytes are Base64-encoded first.
        String command = Base64.encodeToString(GpUtils.ByteTo_byte(tsc.getCommand()), Base64.DEFAULT);
        try {

            int rel = 0;
            rel = mGpService.sendLabelCommand(selectnum, command);
            // rel is used as an index into the ERROR_CODE values. A return value outside that
            // range throws ArrayIndexOutOfBoundsException, which the RemoteException catch does
            // not handle.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT)
                        .show();
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
