package com.synetec.handscannerupdate.market.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.synetec.wmsboard.R;

public class BluetoothPrintStyleUtil {

    private Context mContext;
    boolean isFirst;
    private Handler handler = new Handler();


    /**
     * 物流标签（通过打印服务发送）
     */
    public void sendLabel_10_8_SF_9(int allnum, int id, GpService mGpService, PrintInfoModle printInfoModle, int _width, int _height, int type, boolean isFirst) {
        // The field keeps the caller's flag, so the home command is emitted only on calls that
        // pass true; a later call passing true emits it again.
        this.isFirst = isFirst;
        // The print time is written back into the shared model before the label is built, so the
        // caller sees it changed.
        printInfoModle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        //实现方法addSize
        tsc.addSize(_width * 10, _height * 10);
        //实现方法addGap
        tsc.addGap(1);
        //实现方法addDirection
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        //实现方法addReference
        tsc.addReference(10, 0);
        if (this.isFirst) {
            // 首次打印先走到标签起始位置
            tsc.addHome();
            this.isFirst = false;
        }
        // 清除标签模板
        tsc.addCls();
        String orinMsg = printInfoModle.chainname;
        // The 10 held back on the right and bottom keeps the 4-wide box border on the label.
        int lineRight = _width * 80 - 10;
        int lineBottom = _height * 80 - 10;
        String title = AppContext.getInstance().getUserBean().chainname;
        String phone = printInfoModle.tel;
        String logistics = printInfoModle.wuLiuName;
        String heji = printInfoModle.behalfamt;
        String boxnum = "第" + printInfoModle.xiangHao + "箱，共" + allnum + "箱";
        String clientName = !StringUtil.isEmpty(printInfoModle.customername) ? printInfoModle.customername : "";
        // The receiver falls back from keName to customername, and to an empty string when both
        // are empty.
        String consignee = !StringUtil.isEmpty(printInfoModle.keName) ? printInfoModle.keName : (clientName);
        //标题
        tsc.addText(24, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, title);
        // 表格
        tsc.addBox(0, 10 + 80, lineRight, lineBottom, 4);
        //第一行
        tsc.addText(8, 46 + 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "收货单位");
        // Every table row is shifted down 80 to leave a band for the title at y 34.
        tsc.addText(120, 38 + 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_3, consignee);
        //第二行
        tsc.addBar(0, 130 + 80, lineRight, 3);
        tsc.addText(8, 158 + 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "收货电话");
        tsc.addText(120, 158 + 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, phone);
        // This divider runs from y 90 to 498, the full table height, and separates the captions
        // from the values, which all start at x 120.
        tsc.addBar(112, 10 + 80, 3, 408);
        // 第三行
        tsc.addBar(0, 226 + 80, lineRight, 3);
        tsc.addText(8, 254 + 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "物流公司");
        tsc.addText(120, 254 + 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, logistics);
        // 二维码
        int QRCodeWidth = 192;
        // The QR column starts 168 left of the right edge; with lineRight 790 the divider is at
        // 622 and the code at 654.
        int dleft = lineRight - 168;
        // A height of 192 from y 306 ends at 498, exactly on the fifth-row line, so the divider
        // closes the third and fourth rows.
        tsc.addBar(dleft, 226 + 80, 3, QRCodeWidth);
        tsc.addQRCode(lineRight - 136, 274 + 80, LabelCommand.EEC.LEVEL_L, 5, LabelCommand.ROTATION.ROTATION_0, printInfoModle.docno);
        //第四行
        tsc.addBar(0, 322 + 80, dleft, 3);
        tsc.addText(8, 350 + 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "代收金额");
        tsc.addText(120, 350 + 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, heji);
        //第五行
        tsc.addBar(0, 418 + 80, lineRight, 3);
        tsc.addText(8, 438 + 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_3, boxnum);

        tsc.addPrint(1, 1);
        // 开钱箱
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        // The print service takes the command as a Base64 string, not raw bytes.
        String sss = Base64.encodeToString(GpUtils.ByteTo_byte(tsc.getCommand()), Base64.DEFAULT);
        int rel;
        try {
            rel = mGpService.sendLabelCommand(id, sss);
            // The returned int is used as an ordinal of ERROR_CODE, so it must fall inside that
            // enum's range.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                // A failure shows a toast only; the label is not retried and nothing is returned
                // to the caller.
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 物流标签（通过网络打印机发送）
     */
    public void sendLabel_10_8_SF_9(int allnum, PrinterBean bean, PrintInfoModle printInfoModle, int _width, int _height, int type, boolean isFirst) {
        // The flag is stored here but read and cleared on the worker thread, so overlapping calls
        // share one field.
        this.isFirst = isFirst;
        WifiPrinterUtil printer = new WifiPrinterUtil();
        // Socket work runs off the calling thread; the method returns before anything is printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The port is checked as digits before Integer.valueOf, which would throw on other
                // text.
                if (!StringUtil.isMatches(bean.port)) {
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                    return;
                }
                if (!printer.openport(bean.ip, Integer.valueOf(bean.port))) {
                    // The toast is posted through the handler, created with this object, so it
                    // shows on that thread's looper.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                    return;
                }
                // From here on the layout repeats the service version, coordinate for coordinate;
                // change both together.
                printInfoModle.time = MyTimeUtils.getTime1();
                LabelCommand tsc = new LabelCommand();
                //实现方法addSize
                tsc.addSize(_width * 10, _height * 10);
                //实现方法addGap
                tsc.addGap(1);
                //实现方法addDirection
                tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
                //实现方法addReference
                tsc.addReference(10, 0);
                if (BluetoothPrintStyleUtil.this.isFirst) {
                    // 首次打印先走到标签起始位置
                    tsc.addHome();
                    BluetoothPrintStyleUtil.this.isFirst = false;
                }
                // 清除标签模板
                tsc.addCls();
                String orinMsg = printInfoModle.chainname;
                int lineRight = _width * 80 - 10;
                int lineBottom = _height * 80 - 10;
                String title = AppContext.getInstance().getUserBean().chainname;
                String phone = printInfoModle.tel;
                String logistics = printInfoModle.wuLiuName;
                String heji = printInfoModle.behalfamt;
                String boxnum = "第" + printInfoModle.xiangHao + "箱，共" + allnum + "箱";
                String clientName = !StringUtil.isEmpty(printInfoModle.customername) ? printInfoModle.customername : "";
                String consignee = !StringUtil.isEmpty(printInfoModle.keName) ? printInfoModle.keName : (clientName);
                //标题
                tsc.addText(24, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, title);
                // 表格
                tsc.addBox(0, 10 + 80, lineRight, lineBottom, 4);
                //第一行
                tsc.addText(8, 46 + 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "收货单位");
                tsc.addText(120, 38 + 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_3, consignee);
                //第二行
                tsc.addBar(0, 130 + 80, lineRight, 3);
                tsc.addText(8, 158 + 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "收货电话");
                tsc.addText(120, 158 + 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, phone);
                tsc.addBar(112, 10 + 80, 3, 408);
                // 第三行
                tsc.addBar(0, 226 + 80, lineRight, 3);
                tsc.addText(8, 254 + 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "物流公司");
                tsc.addText(120, 254 + 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, logistics);
                // 二维码
                int QRCodeWidth = 192;
                int dleft = lineRight - 168;
                tsc.addBar(dleft, 226 + 80, 3, QRCodeWidth);
                tsc.addQRCode(lineRight - 136, 274 + 80, LabelCommand.EEC.LEVEL_L, 5, LabelCommand.ROTATION.ROTATION_0, printInfoModle.docno);
                //第四行
                tsc.addBar(0, 322 + 80, dleft, 3);
                tsc.addText(8, 350 + 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "代收金额");
                tsc.addText(120, 350 + 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, heji);
                //第五行
                tsc.addBar(0, 418 + 80, lineRight, 3);
                tsc.addText(8, 438 + 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_3, boxnum);

                //实现方法sendcommand()
                byte[] bytes = GpUtils.ByteTo_byte(tsc.getCommand());
                // This sends only the drawing commands; the print is issued by printlabel and no
                // cash-drawer command follows, unlike the service version.
                printer.sendcommand(bytes);
                printer.printlabel(1, 1);
                // The port is opened and closed per label, so every call opens a fresh connection.
                printer.closeport();
            }
        }).start();
    }

    /**
     * 带图片的俄文物流标签
     */
    public void sendLabel_7_5_MZ(int allnum, int id, GpService mGpService, PrintInfoModle printInfoModle, int _width, int _height, int type, boolean isFirst) {
        this.isFirst = isFirst;
        printInfoModle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(_width * 10, _height * 10);
        tsc.addGap(1);
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(10, 0);
        if (this.isFirst) {
            // 首次打印先走到标签起始位置
            tsc.addHome();
            this.isFirst = false;
        }
        // 清除标签模板
        tsc.addCls();
        String orinMsg = printInfoModle.chainname;
        int lineRight = _width * 80 - 10;
        int lineBottom = _height * 80 - 10;
        // Box index and total follow the same numbers as the Chinese label's count line.
        String index = "мест" + printInfoModle.xiangHao + "/итог" + allnum;
        String mdh = printInfoModle.docno;
        String clientName = !StringUtil.isEmpty(printInfoModle.customername) ? printInfoModle.customername : "";
        String consignee = !StringUtil.isEmpty(printInfoModle.keName) ? printInfoModle.keName : (clientName);
        //标题
        tsc.addBox(0, 10, lineRight, lineBottom, 3);
        tsc.addText(24, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, "EAC");
        tsc.addText(120, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, consignee);
        tsc.addBar(0, 106, lineRight, 3);
        // This short divider spans only the header row, from y 10 to 106, beside the mark.
        tsc.addBar(112, 10, 3, 96);
        tsc.addText(24, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "Отправитель");
        tsc.addBar(0, 154, lineRight, 3);
        // The sender text is split over two lines at y 162 and 186 to fit the row between 154 and
        // 218.
        tsc.addText(24, 162, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "г.ПримерскООО<СеверТорг>");
        tsc.addText(24, 186, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "Торг>");
        tsc.addBar(0, 218, lineRight, 3);
        tsc.addText(24, 226, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, index);
        // The document number sits at x 344 on the same row as the box count.
        tsc.addText(344, 226, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, mdh);
        tsc.addBar(0, 266, lineRight, 3);
        // The three images are decoded from app resources on every call, so mContext must be set
        // before this method runs.
        Bitmap bitmap1 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.manzouli_1);
        Bitmap bitmap2 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.manzouli_2);
        Bitmap bitmap3 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.manzouli_3);
        // The images share y 274, just under the line at 266, and are drawn with different bitmap
        // modes and widths 96, 96 and 56.
        tsc.addBitmapByMethod(40, 274, LabelCommand.BITMAP_MODE.XOR, 96, bitmap1);
        tsc.addBitmapByMethod(216, 274, LabelCommand.BITMAP_MODE.OR, 96, bitmap2);
        tsc.addBitmapByMethod(448, 274, LabelCommand.BITMAP_MODE.OVERWRITE, 56, bitmap3);
        tsc.addPrint(1, 1);
        // 开钱箱
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        String sss = Base64.encodeToString(GpUtils.ByteTo_byte(tsc.getCommand()), Base64.DEFAULT);
        int rel;
        try {
            rel = mGpService.sendLabelCommand(id, sss);
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
