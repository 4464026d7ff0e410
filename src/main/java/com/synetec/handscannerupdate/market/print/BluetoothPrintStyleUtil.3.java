package com.synetec.handscannerupdate.market.print;

import android.content.Context;
import android.os.RemoteException;
import android.util.Base64;
import android.widget.Toast;

import com.gprinter.aidl.GpService;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpCom;
import com.gprinter.command.GpUtils;
import com.gprinter.command.LabelCommand;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.PackageInfoDataModle;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds ESC and label print jobs for bills and package lists and sends them
 * to the printer service, together with the text-width helpers they use.
 */
public class BluetoothPrintStyleUtil {

    boolean isFirst;	//是否第一次打印标签
	private Context mContext;

	/**
	 * @param printIndex 打印机索引
	 * @param mGpService print template service
	 * @param shipBean 单据数据
	 * @param isFirst 是否第一次打印
	 */
	public void printBillsESC(int printIndex, GpService mGpService, BillsPrintBean shipBean, boolean isFirst) {
		this.isFirst = isFirst;

		//抬头数据
		String title = shipBean.companyName;
		String subtitle = shipBean.companyTel;
		//配件总数量
		String totalCount = "";
		// Sums as strings through MyDoubleUtils starting from "", so with no parts the footer
		// shows whatever add returns for an empty sum.
		for (int i = 0; i < shipBean.parts.size(); i++) {
			totalCount = MyDoubleUtils.add(totalCount, shipBean.parts.get(i).number);
		}
		//表头数据集合
		List<String> headList = new ArrayList<String>();
		headList.add("------------------------------------------------");
		headList.add("单号：" + StringUtil.parseEmpty(shipBean.docno));
		headList.add("客户名称：" + StringUtil.parseEmpty(shipBean.customerName));
		headList.add("送货方式：" + StringUtil.parseEmpty(shipBean.delivery));
		headList.add("结算方式：" + StringUtil.parseEmpty(shipBean.settlement));
		headList.add("备注：" + StringUtil.parseEmpty(shipBean.remark));
		headList.add("------------------------------------------------");

		//表尾数据
		List<String> endList = new ArrayList<String>();
		endList.add("------------------------------------------------");
		endList.add("数量：" + totalCount);
		endList.add("金额：￥" + StringUtil.parseEmpty(shipBean.tatalPrice));
		endList.add("折让：￥" + StringUtil.parseEmpty(shipBean.discountPrice));
		endList.add("应收：￥" + StringUtil.parseEmpty(shipBean.receivablePrice));
		endList.add("------------------------------------------------");
		endList.add("业务开单：" + StringUtil.parseEmpty(shipBean.creatername));
		endList.add("客户签名：");
		endList.add("------------------------------------------------");


		//商家备注集合
		ArrayList<String> shopRemarksList = getShopRemarks(shipBean.merchantRemark, 46);

        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        esc.addPrintAndFeedLines((byte) 2);


        //标题
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);//设置打印居中
        esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_1, EscCommand.HEIGHT_ZOOM.MUL_2);
        esc.addText(title);
        esc.addPrintAndFeedLines((byte) 2);


        //副标题
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);//设置打印居中
        esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_1, EscCommand.HEIGHT_ZOOM.MUL_1);
        esc.addText(subtitle);
        esc.addPrintAndLineFeed();

        //表头
        for (int i = 0; i < headList.size(); i++) {
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);//设置打印居左
            esc.addText(StringUtil.parseEmpty(headList.get(i)));
            esc.addPrintAndLineFeed();
        }

        //配件

        for (int i = 0; i < shipBean.parts.size(); i++) {
            BillsPartsBean prod = shipBean.parts.get(i);

            // In "%1s" and "%2s" the digits are minimum widths, not argument indexes, so the
            // values print as they are.
            String temp = String.format("%1sx%2s", prod.number, "￥" + prod.price);
            int charIndex = (int) (getStrCharLength(temp) * 12f);//设置文字起始位置


            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);//设置打印靠左

            //计算第一行文字长度，判断转到第二行时是否需要分字
            int lineShift = 10;
            // Printable line is taken as 566 dots at 12 dots per half-width unit. Example:
            // quantity text "2x￥15" is 7 units (the ￥ counts 2), so charIndex = 84, line1Char =
            // 566 - 84 - 10 = 472, and charLineNum = 39 units remain for the name.
            int line1Char = 566 - charIndex - lineShift;//第一行字符长度，默认空置10px
            int charLineNum = (int) (line1Char / 12f);//每行的字符数量

            ////////第一行//默认只算一行////////
            esc.addText(StringUtil.parseEmpty(cutOutStr(String.format("%1d  %2s %2s", (i + 1), prod.code, prod.name), charLineNum)));//第一行字符

            ////////补全空格////////
            int line2Char = (line1Char - 3);//补全后的字符长度
            // Pads the cut name out to (line1Char - 3) / 12 units so the quantity and price that
            // follow line up in one column. It uses the same format string as the text above so
            // both are measured the same way.
            String line1 = appendOutStr(cutOutStr(String.format("%1d  %2s %2s", (i + 1), prod.code, prod.name), charLineNum), (int) (line2Char / 12f));//得到补全的空格
            esc.addText(line1);
            esc.addText(StringUtil.parseEmpty(temp));//数量和单价

            esc.addPrintAndLineFeed();
        }
        //表尾
        for (int i = 0; i < endList.size(); i++) {
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);//设置打印靠左
            esc.addText(StringUtil.parseEmpty(endList.get(i)));
            esc.addPrintAndLineFeed();
        }
        //商家备注
        for (int i = 0; i < shopRemarksList.size(); i++) {
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);//设置打印靠左
            esc.addText(StringUtil.parseEmpty(shopRemarksList.get(i)));
            esc.addPrintAndLineFeed();
        }
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);//设置打印居中
        //生成二维码
        esc.addSelectErrorCorrectionLevelForQRCode((byte) 0x31); // 设置纠错等级
        esc.addSelectSizeOfModuleForQRCode((byte) 4);// 设置qrcode模块大小
        // The QR payload is built from the bill number, bill id and the logged-in user's company
        // id, so printing needs a user bean on AppContext.
        esc.addStoreQRCodeData(getMarkDecnoCode(shipBean.docno,shipBean.id,AppContext.getInstance().getUserBean().xpartscompanyid)); // 设置qrcode内容
        esc.addPrintQRCode();
        esc.addPrintAndLineFeed();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);//设置打印居中
        esc.addText(StringUtil.parseEmpty("微信扫一扫，手机查看"));
        esc.addPrintAndLineFeed();
        esc.addPrintAndFeedLines((byte) 3);

        //按打印份数发送
        for (int j = 0; j < shipBean.printNums; j++) {
            byte[] bytes = GpUtils.ByteTo_byte(esc.getCommand());
            String sss = Base64.encodeToString(bytes, Base64.DEFAULT);
            int rs;
            try {
                rs = mGpService.sendEscCommand(printIndex, sss);
                // The service's int result is used directly as an ordinal of ERROR_CODE; a value
                // outside the enum would throw ArrayIndexOutOfBoundsException, which the
                // RemoteException catch does not handle.
                GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
                if (r != GpCom.ERROR_CODE.SUCCESS) {
                    // mContext is never assigned in this class, so the toast runs with a null
                    // context.
                    Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

	}

	/**
	 *
	 * @param mGpService print template service
	 * @param packInfos 装箱清单
	 * @param isFirst 是否第一次打印
	 */
	public void printBillsPackInfo(int printIndex, GpService mGpService, List<PackageInfoDataModle> packInfos, boolean isFirst) {
		this.isFirst = isFirst;
		int prosize = 24;//配件字体字号
        LabelCommand tsc = new LabelCommand();

        //计算高度 配件行高度+箱号行高度+固定留白
        int height = 0;
        for (int i = 0; i < packInfos.size(); i++) {
            // Label height is in millimetres at 8 dots per mm: each part takes 2 × 24 dots, and
            // each box adds 60 dots plus 100 dots of fixed margin. Example: 1 box with 3 parts
            // gives (24·6)/8 = 18 plus (60 + 100)/8 = 20, so 38 mm.
            height += (int) (prosize * (packInfos.get(i).listProds.size() * 2) / 8f);
        }
        int mTFNum = packInfos.size();        //箱数
        height += (int) ((30 * 2 * mTFNum + 100) / 8f);
        tsc.addSize(72, height);
        tsc.addGap(0);
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(5, 30);
        // Home is sent only on the first label of a session, and the flag is then cleared on this
        // instance so later jobs skip it.
        if (this.isFirst) {
            tsc.addHome();
            this.isFirst = false;
        }
        tsc.addCls();
        tsc.addSpeed(LabelCommand.SPEED.SPEED4);
        tsc.addDensity(LabelCommand.DENSITY.DNESITY10);
        int mPrintNumber = 0;

        //循环内容
        for (int pi = 0; pi < packInfos.size(); pi++) {

            tsc.addText(0, mPrintNumber, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, StringUtil.parseEmpty(packInfos.get(pi).packagecode));
            tsc.addText(360, mPrintNumber, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "统计：" + packInfos.get(pi).detailsAll + "项" + packInfos.get(pi).qtyAll + "件");
            // The box header row advances 48 dots, the same as a part row.
            mPrintNumber += 60 - 12;
            //输出配件
            for (int j = 0; j < packInfos.get(pi).listProds.size(); j++) {
                PackageInfoDataModle prod = packInfos.get(pi).listProds.get(j);

                String temp = prod.qty;
                // Quantity is right-aligned so that its text ends at dot 566. The part text
                // starting at x = 0 is cut so it stops 10 dots short of that.
                int charIndex = 566 - (int) (getStrCharLength(temp) * 12f);//设置文字起始位置
                tsc.addText(charIndex, mPrintNumber, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, StringUtil.parseEmpty(temp));

                //计算第一行文字长度，判断转到第二行时是否需要分字
                int lineShift = 10;
                int line1Char = charIndex - lineShift;//第一行字符长度，默认空置10px
                int charLineNum = (int) (line1Char / 12f);//每行的字符数量
                ////////第一行////////
                tsc.addText(0, mPrintNumber, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, StringUtil.parseEmpty(cutOutStr(String.format("%1d  %2s %2s %2s %2s", (j + 1), prod.prodcode, prod.prodname, prod.drowingno, prod.spec), charLineNum)));

                mPrintNumber += 48;
            }

        }


        tsc.addPrint(1, 1);
        // The drawer pulse is appended after the print command, so it goes out with every label
        // job.
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);

        byte[] bytes = GpUtils.ByteTo_byte(tsc.getCommand());
        String sss = Base64.encodeToString(bytes, Base64.DEFAULT);
        int rs;
        try {
            rs = mGpService.sendLabelCommand(printIndex,sss);
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param mGpService print template service
     * @param packInfosList 装箱清单
     * @param isFirst 是否第一次打印
     */
    public void printBillsESCPackInfo(int printIndex, GpService mGpService, List<PackageInfoDataModle> packInfosList, boolean isFirst) {
        this.isFirst = isFirst;
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        esc.addPrintAndFeedLines((byte) 2);

        //箱号及配件
        for (int i = 0; i < packInfosList.size(); i++) {
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);//设置打印居左
            esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_2, EscCommand.HEIGHT_ZOOM.MUL_1);
            // new Byte("100") parses the decimal string. Values above 127 would throw
            // NumberFormatException.
            esc.addSetLineSpacing(new Byte("100"));
            esc.addText(StringUtil.parseEmpty(packInfosList.get(i).packagecode));
            esc.addPrintAndLineFeed();
            esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_1, EscCommand.HEIGHT_ZOOM.MUL_1);
            esc.addSetLineSpacing(new Byte("70"));
            esc.addText("统计：" + packInfosList.get(i).detailsAll + "项" + packInfosList.get(i).qtyAll + "件");
            esc.addPrintAndLineFeed();
            //输出配件
            for (int j = 0; j < packInfosList.get(i).listProds.size(); j++) {
                PackageInfoDataModle prod = packInfosList.get(i).listProds.get(j);
                String temp = prod.qty;
                int charIndex = (int) (getStrCharLength(temp) * 12f);//设置文字起始位置
                esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);//设置打印靠左
                esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_1, EscCommand.HEIGHT_ZOOM.MUL_1);
                esc.addSetLineSpacing(new Byte("70"));
                //计算第一行文字长度，判断转到第二行时是否需要分字
                int lineShift = 10;
                int line1Char = 566 - charIndex - lineShift;//第一行字符长度，默认空置10px
                int charLineNum = (int) (line1Char / 12f);//每行的字符数量
                // The full line (code, name, drawing number, spec) is printed cut to charLineNum.
                // The padding below measures only number, code and name, so the quantity column
                // shifts whenever drawing number or spec add width.
                esc.addText(StringUtil.parseEmpty(cutOutStr(String.format("%1d  %2s %2s %2s %2s", (j + 1), prod.prodcode, prod.prodname, prod.drowingno, prod.spec), charLineNum)));//第一行字符

                ////////补全空格////////
                int line2Char = (line1Char - 3);//补全后的字符长度
                String line1 = appendOutStr(cutOutStr(String.format("%1d  %2s %2s", (j + 1), prod.prodcode, prod.prodname), charLineNum), (int) (line2Char / 12f));//得到补全的空格
                esc.addText(line1);
                esc.addText(StringUtil.parseEmpty(temp));//数量
                esc.addPrintAndLineFeed();
            }
        }
        esc.addPrintAndFeedLines((byte) 5);

        String sss = Base64.encodeToString(GpUtils.ByteTo_byte(esc.getCommand()), Base64.DEFAULT);
        int rs;
        try {
            rs = mGpService.sendEscCommand(printIndex,sss);
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 截取字符串长度，返回截取后的字符串
     *
     * @param str 原始字符串
     * @param len 返回长度
     * @return 返回的字符串
     */
    private String cutOutStr(String str, int len) {

        //长度足够时直接返回
        if ((str.length() * 2) < len)
            return str;
        StringBuilder temp = new StringBuilder();
        // Widths are counted in half-width units: a character taking 3 bytes in the platform
        // charset (typically a CJK character in UTF-8) counts 2, anything else counts its byte
        // length. The loop stops after the character that reaches len, so the result can overshoot
        // len by one wide character.
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            String c = str.substring(i, i + 1);
            temp.append(c);

            // getBytes() uses the platform default charset, so the 3-to-2 mapping only holds where
            // that charset encodes wide characters in 3 bytes.
            int tl = c.getBytes().length;
            if (tl == 3) {
                tl = 2;
            }
            count += tl;
            if (count >= len) {
                break;
            }
        }
        return temp.toString();
    }

    /**
     * 填充字符串
     *
     * @param str   原始字符串
     * @param charTotalLen 文字总长度
     * @return 返回填充字符串
     */
    private String appendOutStr(String str, int charTotalLen) {
        StringBuilder temp = new StringBuilder();
        //计算已有文字长度
        int line1Char = 0;
        for (int i = 0; i < str.length(); i++) {
            String c = str.substring(i, i + 1);
            int entity = c.getBytes().length;
            if (entity == 3) {//三位为双字节
                entity = 2;
            }
            line1Char += entity;
        }
        // Pads up to charTotalLen plus one space; if the text is already longer than that, the
        // loop never runs and an empty string is returned, so the quantity follows the text with
        // no gap.
        for (int i = 0; i < (charTotalLen - line1Char + 1); i++) {
            temp.append(" ");
        }
        return temp.toString();
    }

    /**
     * 计算字符个数，用以调整文字的位置
     *
     * @param c 字符串
     * @return 返回标准字符个数
     */
    private int getStrCharLength(String c) {
        int len = 0;
        for (int i = 0; i < c.length(); i++) {
            String ss = c.substring(i, i + 1);// 截取字符
            byte[] trans = ss.getBytes();
            int charLen = trans.length;
            if (charLen == 3) {
                charLen = 2;
            }
            len += charLen;
        }
        return len;
    }

}
