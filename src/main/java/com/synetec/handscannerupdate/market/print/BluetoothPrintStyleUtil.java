package com.synetec.handscannerupdate.market.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Base64;
import android.widget.Toast;

import com.gprinter.aidl.GpService;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpCom;
import com.gprinter.command.GpUtils;
import com.gprinter.command.LabelCommand;
import com.gprinter.command.LabelCommand.DIRECTION;
import com.gprinter.command.LabelCommand.FONTMUL;
import com.gprinter.command.LabelCommand.FONTTYPE;
import com.gprinter.command.LabelCommand.MIRROR;
import com.gprinter.command.LabelCommand.ROTATION;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.prints.PrinterBean;
import com.synetec.handscannerupdate.basis.prints.WifiPrinterUtil;
import com.synetec.handscannerupdate.mymodle.PackageInfoDataModle;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 蓝牙打印样式工具类: builds the TSC shipping labels (one sendLabel_W_H_X per label size and layout)
 * and the ESC/label bills and package lists, and sends them either through a bound GpService by
 * printer id or over a network socket (WifiPrinterUtil) to a PrinterBean ip/port. Layout
 * positions are mostly fractions of the box size, so they scale with the label.
 */
public class BluetoothPrintStyleUtil {
	/**
	 * Holds whether the next label should start with a home command. Each send method overwrites
	 * it from its argument, and all methods share it, so calls on one instance should not overlap.
	 */
	boolean isFirst;
	/**
	 * Created on the thread that builds this object (it needs a Looper there). Results from the
	 * worker threads are posted here so toasts run on that thread.
	 */
	private Handler handler = new Handler();
	private Context mContext;

	public BluetoothPrintStyleUtil(Context mContext) {
		this.mContext = mContext;
	}

	/**发送标签指令*/
	public void sendLabel(int maxCtns, int printerId, GpService gpService, PrintInfoModle printInfoModle, int labelWidth, int labelHeight, int offsetTop,
			boolean isFirst) {
		// Home is sent only when the caller passes isFirst as true. The field is reset, but each
		// call overwrites it from the argument.
		this.isFirst = isFirst;
		// Stamps the print time onto the caller's model object.
		printInfoModle.time = MyTimeUtils.getTime1();
		LabelCommand tsc = new LabelCommand();
		// The box below is drawn at 80 dots per unit. For labelWidth 10, boxWidth = 10*80-10 = 790
		// dots.
		tsc.addSize(labelWidth * 10, labelHeight * 10); // 标签尺寸
		tsc.addGap(1); // 间距
		tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL); // 打印方向
		tsc.addReference(10, 0); // 参考点
		if (this.isFirst) {
			tsc.addHome(); // 归位
			this.isFirst = false;
		}
		tsc.addCls(); // 清除打印缓冲区
		String chainName = printInfoModle.chainname;
		//////////////////////////////////// 外框 ////////////////////////////
		int lineWidth = 1;
		// The 10 dots subtracted keep the right and bottom border inside the printable area.
		int boxWidth = labelWidth * 80 - 10;
		int boxHeight = labelHeight * 80 - 10;
		// Text at MUL_1 width takes 24 dots per character. A 6-character name is 144 dots wide and
		// is centred in the left 70% of the first row. chainname must not be null.
		int line1w = (int) (chainName.length() * 24f);
		int receiveWidth = (int) (boxWidth * 0.1);
		tsc.addBox(0, offsetTop, boxWidth, offsetTop + boxHeight, 1); // 边框
		int lineHeight = (int) (boxHeight * 0.15);
		tsc.addBar(0, lineHeight + offsetTop, boxWidth, lineWidth); // 横线1
		tsc.addBar(0, (int) (boxHeight * 0.5) + offsetTop, boxWidth, lineWidth); // 横线2
		tsc.addBar(0, (int) (boxHeight * 0.75) + offsetTop, boxWidth, lineWidth); // 横线3
		tsc.addBar(0, (int) (boxHeight * 0.9) + offsetTop, boxWidth, lineWidth); // 横线未尾-
		// Rows are split at 15%, 50%, 75% and 90% of boxHeight. This vertical line runs from 15%
		// to 90%, dividing the caption column from the content.
		tsc.addBar(receiveWidth, (int) (offsetTop + boxHeight * 0.15), lineWidth, (int) (boxHeight * 0.75)); // 最左竖线V
		// Marks the remark column at 64% of boxWidth. substrLen2 keeps the remark text left of it.
		tsc.addBar((int) (boxWidth - boxWidth * 0.36), (int) (boxHeight * 0.5 + offsetTop), lineWidth, (int) (boxHeight * 0.25)); // 备注栏 V
		//////////////////////////////////// 第一行 ////////////////////////////
		tsc.addText((int) ((boxWidth - boxWidth * 0.30 - line1w) / 2.0), (int) (offsetTop + (boxHeight * 0.15 - 48) / 2.0), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
				LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, chainName); // 门店名
		// 216 dots is the assumed width of the phone text, centred in the right 30% of the first
		// row.
		tsc.addText((int) (boxWidth - boxWidth * 0.30 + (boxWidth * 0.3 - 216) / 2.0), (int) (offsetTop + (boxHeight * 0.15 - 24) / 2.0), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
				LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "咨询:" + printInfoModle.mobile); // 总电话
		//////////////////////////////////// 收货人  备注 物流 ////////////////////////////
		String[] receiver = {"收", "货", "人"};
		String[] memo = {"备", "注"};
		String[] wuliu = {"物", "流"};

		int strWidth = (int) (24F);

		addVerticalTextWithArray(receiver, (int) ((receiveWidth - strWidth) / 2F), lineHeight + offsetTop, (int) (boxHeight * 0.35), tsc);
		addVerticalTextWithArray(memo, (int) ((receiveWidth - strWidth) / 2F), (int) (boxHeight * 0.5) + offsetTop, (int) (boxHeight * 0.25), tsc);
		addVerticalTextWithArray(wuliu, (int) ((receiveWidth - strWidth) / 2F), (int) (boxHeight * 0.75) + offsetTop, lineHeight, tsc);
		//////////////////////////////////// 收件人信息 ////////////////////////

		// 拆分地址，每行17个字，最多3行
		int substrLen = 17;
		String line2 = printInfoModle.adress;
		String line3 = null;
		String line4 = null;

		// Wraps the address at 17 characters, with at most 3 lines; anything past 51 characters is
		// not printed. A 40-character address gives lines of 17, 17 and 6. adress must not be
		// null.
		if (printInfoModle.adress.length() > substrLen) {
			line2 = printInfoModle.adress.substring(0, substrLen);
			line3 = printInfoModle.adress.substring(substrLen);
			if (printInfoModle.adress.length() > substrLen*2) {
				line3 = printInfoModle.adress.substring(substrLen, substrLen*2);
				line4 = printInfoModle.adress.substring(substrLen*2);
				if (printInfoModle.adress.length() > substrLen*3) {
					line4 = printInfoModle.adress.substring(substrLen*2, substrLen*3);
				}
			}
		}

		// 收件人
		StringBuilder printInfoModleStringBuilder = new StringBuilder();
		// customername is dereferenced before the empty check, so it must not be null. It is
		// skipped when it equals keName, to avoid printing the name twice.
		if (!printInfoModle.customername.equals(printInfoModle.keName) && !StringUtil.isEmpty(printInfoModle.customername)) {
			printInfoModleStringBuilder.append(printInfoModle.customername + "  ");
		}
		if (!StringUtil.isEmpty(printInfoModle.tel)) {
			printInfoModleStringBuilder.append(printInfoModle.tel);
		}

		// The first two rows are name and phone, printed double height.
		ArrayList<String> strings1 = new ArrayList<String>();
		strings1.add(printInfoModle.keName);
		strings1.add(printInfoModleStringBuilder.toString());

		ArrayList<String> strings22 = new ArrayList<String>();
		strings22.add(line2);
		if (!StringUtil.isEmpty(line3))
			strings22.add(line3);
		if (!StringUtil.isEmpty(line4))
			strings22.add(line4);

		// The 35% band is shared evenly among all rows. With 2 name rows and 2 address rows and
		// boxHeight 790, each row is 69 dots and text is centred in it.
		for (int i = 0; i < strings1.size(); i++) {
			tsc.addText(
					receiveWidth + 10,
					(int) (offsetTop + boxHeight * 0.15
							+ (boxHeight * 0.35 / (strings1.size() + strings22.size()) - 24) / 2.0
							+ i
							* (boxHeight * 0.35 / (strings1.size() + strings22.size()))), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
					LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, strings1.get(i));
		}
		// Starts at 2 because strings1 always holds two entries, so address rows follow them in
		// the same grid.
		for (int i = 2; i < strings22.size() + 2; i++) {
			tsc.addText(
					receiveWidth + 10,
					(int) (offsetTop + boxHeight * 0.15
							+ (boxHeight * 0.35 / (strings1.size() + strings22.size()) - 24) / 2.0
							+ i
							* (boxHeight * 0.35 / (strings1.size() + strings22.size()))), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
					LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, strings22.get(i - 2));
		}


		// 二维码
		tsc.addQRCode(boxWidth - 120 - 10, (int) (offsetTop + boxHeight * 0.15 + 10.0), LabelCommand.EEC.LEVEL_L,
				4, LabelCommand.ROTATION.ROTATION_0, "https://r.labels.example?a=xb&c=" + printInfoModle.docno);
		tsc.addText(boxWidth - 120 - 10 - 12, (int) (offsetTop + boxHeight * 0.15 + 10.0 + 120),
				LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, printInfoModle.docno);

		//////////////////////////////////// 备注 ////////////////////////////
		int substrLen2 = (int)((boxWidth * 0.64 - receiveWidth - 20)/24);
		String line2m = printInfoModle.remark;
		String line3m = "";
		String line4m = "";
		String line5m = "";

		// Splits the remark into at most 4 lines; text beyond 4*substrLen2 is not printed. remark
		// must not be null.
		if (printInfoModle.remark.length() > substrLen2) {
			line2m = printInfoModle.remark.substring(0, substrLen2);
			line3m = printInfoModle.remark.substring(substrLen2);
			if (printInfoModle.remark.length() > substrLen2*2) {
				line3m = printInfoModle.remark.substring(substrLen2, substrLen2*2);
				line4m = printInfoModle.remark.substring(substrLen2*2);
				if (printInfoModle.remark.length() > substrLen2*3) {
					line4m = printInfoModle.remark.substring(substrLen2*2, substrLen2*3);
					line5m = printInfoModle.remark.substring(substrLen2*3);
					if (printInfoModle.remark.length() > substrLen2*4) {
						line5m = printInfoModle.remark.substring(substrLen2*3, substrLen2*4);
					}
				}
			}
		}

		// Only the first line is always added, so an empty remark still yields one (blank) row and
		// no division by zero.
		ArrayList<String> strings = new ArrayList<>();
		strings.add(line2m);
		if (!StringUtil.isEmpty(line3m))
			strings.add(line3m);
		if (!StringUtil.isEmpty(line4m))
			strings.add(line4m);
		if (!StringUtil.isEmpty(line5m))
			strings.add(line5m);

		for (int i = 0; i < strings.size(); i++) {
			tsc.addText(receiveWidth + 10, (int) (boxHeight * 0.5 + offsetTop + (boxHeight * 0.25 / strings.size() - 24) / 2.0 + i * (boxHeight * 0.25 / strings.size())),
					LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, strings.get(i));
		}
		tsc.addText((int) (boxWidth - boxWidth * 0.36 + 5), (int) (boxHeight * 0.5 + offsetTop + 5.0), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
				"代收货款:");
		// Centres the amount in the 36% column at 24 dots per character.
		if (!StringUtil.isEmpty(printInfoModle.behalfamt))
				tsc.addText((int) (boxWidth - boxWidth * 0.36 + 5 + (boxWidth * 0.36 - printInfoModle.behalfamt.length() * 24f) / 2.0), // 与"代收货款:"对齐
			(int) (offsetTop + 0.59 * boxHeight), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "￥" + printInfoModle.behalfamt);
		//////////////////////////////////// 物流信息最后一栏 ////////////////////////////
		StringBuilder logisticsInfo = new StringBuilder();
		if (!StringUtil.isEmpty(printInfoModle.wuLiuName)) {
			logisticsInfo.append(printInfoModle.wuLiuName + "   ");
		}
		if (!StringUtil.isEmpty(printInfoModle.wuLiuPhone)) {
			logisticsInfo.append(printInfoModle.wuLiuPhone);
		}
		tsc.addText(receiveWidth + 10, (int) (offsetTop + boxHeight * 0.75 + (boxHeight * 0.15 - 48) / 2.0),
				LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, logisticsInfo.toString());
		// Separates the box-number cell (right 26%) from the logistics text in the 75–90% row.
		tsc.addBar((int) (boxWidth - boxWidth * 0.26), (int) (offsetTop + boxHeight * 0.75), lineWidth, lineHeight); // 箱号栏 V
		tsc.addText((int) (boxWidth - boxWidth * 0.26 + (boxWidth * 0.26 - 96) / 2.0),
                    (int) (offsetTop + (boxHeight * 0.15 - 48) / 2.0 + boxHeight * 0.75), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                    LabelCommand.FONTMUL.MUL_2, "箱:" + printInfoModle.xiangHao+"/"+maxCtns);
		//////////////////////////////////// 第5行 ////////////////////////////
		tsc.addText(5, (int) (offsetTop + boxHeight * 0.9 + (boxWidth * 0.1 - 24) / 2.0) - 5, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
				"注意：提货时请当场验货，谢谢合作！");
		//////////////////////////////////// 打印 ////////////////////////////
		tsc.addPrint(1, 1); // 打印
		// Pulses the cash drawer after the label prints.
		tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255); // 打印标签后 开钱箱

		Vector<Byte> datas = tsc.getCommand(); // 指令数据
		// sendLabelCommand takes the command bytes as a Base64 string.
		String str = Base64.encodeToString(GpUtils.ByteTo_byte(datas), Base64.DEFAULT); //str即为编码后的字符串


		try {
			int rel = gpService.sendLabelCommand(printerId, str);
			GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
			// Only non-success codes are shown to the user.
			if (r != GpCom.ERROR_CODE.SUCCESS) {
				Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
			}
		} catch (RemoteException e) {
			// A failed remote call is only logged, and nothing is shown to the user.
			e.printStackTrace();
		}


	}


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


	/**
	 * The label is built and sent on a new background thread, so this returns before printing
	 * finishes. width and height are passed to addSize times 10, and drawing coordinates use them
	 * times 80, so width 10 and height 8 give a 100 x 80 size and a 790 x 630 drawing area.
	 */
	public void sendLabel_10_8_RW1(final int allNums, final PrinterBean printerBean, final PrintInfoModle info,int width, int height, int distence, boolean first) {
		isFirst = first;

        WifiPrinterUtil wifiPrinterUtil = new WifiPrinterUtil();

		new Thread(new Runnable() {
			@Override
			public void run() {
				// This runs before Integer.valueOf below, which would throw on a non-numeric port.
				// This toast is shown from the worker thread, unlike the connection-failure toast,
				// which is posted to the handler.
				if(!StringUtil.isMatches(printerBean.port)){
					ToastUtil.showToast(mContext, "端口必须为纯数字！");
					return;
				}
				// The port is only opened here and is closed after printlabel. If it cannot be
				// opened, nothing is built or sent.
				if (!wifiPrinterUtil.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
					BluetoothPrintStyleUtil.this.handler.post(new Runnable() {
						public void run() {
							ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
						}
					});
				} else {
					info.time = MyTimeUtils.getTime1();
					LabelCommand tsc = new LabelCommand();

					tsc.addSize(width * 10, height * 10);  //设置标签尺寸，
					tsc.addGap(1);                        //设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0

					//设置打印方向
					tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
					//设置原点坐标
					tsc.addReference(10, 0);

					// HOME is sent only on the first label of a run. The flag is cleared, so later
					// calls with first=false skip it.
					if (isFirst) {
						tsc.addHome();
						isFirst = false;
					}

					// CLS clears the image buffer, so each label starts blank. It must come after
					// the size, gap, direction and reference setup.
					tsc.addCls();

					String shopName = info.chainname;

					// The drawing area is 80 dots per width unit minus a 10-dot margin. With
					// height 8, heightMM is 630 and jiange is 630/8 = 78 (integer division). Every
					// row below is placed at a multiple of jiange.
					int widthMM = (width * 80) - 10;      //标签宽
					int heightMM = (height * 80) - 10;     //标签高

					int jiange = heightMM / 8;       //间隔

					// x is the right edge used for the box-number frame, and middleX is its left
					// side. With width 10, widthMM is 790, x is 766 and middleX is 594.
					int x = widthMM - 24;        //最大X坐标
					int middleX = x - 172;       //中间X坐标

					String destAddr = "";       //目的地址，不可为null
					// keName is checked last, so it wins over customername when both are set.
					// destAddr stays "" rather than null when neither is set, because length() is
					// called on it below.
					if (!StringUtil.isEmpty(info.customername)) {
						destAddr = info.customername;
					}
					if(!StringUtil.isEmpty(info.keName)){
						destAddr = info.keName;
					}
					String tel = info.tel;    //客户电话
					String logName = info.wuLiuName;  //物流公司名
					String orderNo = info.docno;    //订单编号
					String xiangHaoStr = info.xiangHao;      //箱号
					String packageNumberStr = allNums + "";   //总包裹数量

					int marginXiangHao = 0;
					// Longer box numbers are shifted left so the MUL_3 text stays inside its
					// frame. A null xiangHao throws here.
					if (xiangHaoStr.length() >= 3) {
						marginXiangHao = -60;
					} else if (xiangHaoStr.length() >= 2) {
						marginXiangHao = -15;
					}

					int margin = 0;
					// Counts of three or more digits are shifted 24 dots left.
					if (packageNumberStr.length() >= 3) {
						margin = -24;
					}

					// Keeps at most 25 characters so the MUL_2 address line fits the label width.
					if (destAddr.length() > 25) {
						destAddr = destAddr.substring(0, 25);
					}


					// Every y coordinate has +96 added, which shifts the whole layout down from
					// the reference origin.
					tsc.addBox(0, 96 + 15, widthMM - 5 - 20, (int) (heightMM - 0.5 * jiange) + 96 - 40 - 16,1);
					//订单上的第一个文字目的地
					tsc.addText(10, 96 + 30, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
							LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, destAddr);

					//订单上的第二个文字电话号码
					tsc.addText(10, jiange + 20 + 96, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
							LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, tel);

					//订单上的第一排线
					tsc.addBar(10, (int) (jiange * 1.65 + 20 + 4) + 96, widthMM - 12 - 20, 1);

					//订单上的第三个文字物流公司
					tsc.addText(18, (int) (2.1 * jiange + 20 + 8) + 96, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
							LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "货运公司");

					//物流公司名称
					tsc.addText(138, (int) (1.8 * jiange + 20 + 8) + 96 + 20,
							LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
							LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, logName);

					//订单上的第二排线
					tsc.addBar(138, (int) (2.5 * jiange + 20 + 8) + 96 + 20, (int) (widthMM - 130 - 12) - 20, 1);

					//第四个文字
					tsc.addText(18, (int) (3.1 * jiange + 20 + 2) + 96, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
							LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "代收货款");

					//代收货款金额
					tsc.addText(138, (int) (3.1 * jiange + 20 + 2) + 96 + 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
							LabelCommand.ROTATION.ROTATION_0,
							LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "");

					//订单上面的第三排线
					tsc.addBar(138, (int) (3.5 * jiange + 20 + 2) + 96 + 20, (int) (widthMM - 130 - 213 - 6) - 40, 1);

					//添加条形码
					tsc.add1DBarcode(20, 4*jiange + 20 + 2 + 96, LabelCommand.BARCODETYPE.CODE128, jiange, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, 2, 60, orderNo);

					//箱号外框
					tsc.addBox(middleX - 40, (int) (3.3 * jiange + 20 + 2) + 96, x - 40 + 12, (5 * jiange + 10 + 10) + 96, 1);

					//箱号
					tsc.addText(middleX + 73 - 40 + marginXiangHao, (int) (3.5 * jiange + 20 + 2) + 96, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
							LabelCommand.ROTATION.ROTATION_0,
							LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_3, xiangHaoStr);

					//总箱数
					tsc.addText(middleX + 10 - 40, (int) (4.6 * jiange + 20 + 2) + 96,
							LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
							LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, "共   箱");

					// The count is drawn over the gap inside "共   箱". Its x uses the same base as
					// the box number, but with margin instead of marginXiangHao.
					tsc.addText(middleX + 73 - 40 + margin, (int) (4.4 * jiange + 20 + 2) + 96,
							LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
							LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, packageNumberStr);

					//第六个文字
					tsc.addText(10, (int) (5.5 * jiange + 20 + 2) + 96 - 16,
							LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
							LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, "示例商行");

					// The text lines below are fixed strings, printed the same on every label.
					tsc.addText(10, (int) (6.3 * jiange + 20 + 2) + 96 - 16,
							LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
							LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "示例大道一段");

					//第七个文字
					tsc.addText(middleX + 2 - 40 -40, (int) (5.7 * jiange + 20 + 2) + 96 - 16,
							LabelCommand.FONTTYPE.FONT_3, LabelCommand.ROTATION.ROTATION_0,
							LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "0000-0000 0001");

					tsc.addText(middleX + 2 - 40 - 40, (int) (6.3 * jiange + 20 + 2) + 96 - 16,
							LabelCommand.FONTTYPE.FONT_3, LabelCommand.ROTATION.ROTATION_0,
							LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "0000-0000 0002");

					// A 1-dot-wide vertical bar separates the fixed footer text blocks. Its height
					// is 1.3*jiange - 32, so 69 dots when jiange is 78.
					tsc.addBar(middleX - 10 - 40 - 40, (int) (5.5 * jiange + 20 + 2) + 96, 1, (int) (1.3 * jiange) - 32);

					// The command list is packed into raw bytes for the socket. printlabel then
					// triggers the print, and closeport always runs after a successful open.
					byte[] dgt = GpUtils.ByteTo_byte(tsc.getCommand());
					wifiPrinterUtil.sendcommand(dgt);
					wifiPrinterUtil.printlabel(1, 1);
					wifiPrinterUtil.closeport();
				}
			}
		}).start();
	}


	/**
	 * Runs on the caller's thread, and the toast needs mContext. Rows from the phone number down
	 * are shifted 40 dots lower than in the Wi-Fi layout, and the barcode 60 dots lower. The fixed
	 * footer rows are not drawn here.
	 */
	public void sendLabel_10_8_RW2(int allNums, int printId, GpService mGpService, PrintInfoModle model,int width, int height, int distence, boolean first) {
		isFirst = first;

		model.time = MyTimeUtils.getTime1();
		LabelCommand tsc = new LabelCommand();

		tsc.addSize(width * 10, height * 10);  //设置标签尺寸，
		tsc.addGap(1);                        //设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0

		//设置打印方向
		tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
		//设置原点坐标
		tsc.addReference(10, 0);

		if (isFirst) {
			tsc.addHome();
			isFirst = false;
		}

		tsc.addCls();

		String shopName = model.chainname;

		int widthMM = (width * 80) - 10;      //标签宽
		int heightMM = (height * 80) - 10;     //标签高

		int jiange = heightMM / 8;       //间隔

		int x = widthMM - 24;        //最大X坐标
		int middleX = x - 172;       //中间X坐标

		String destAddr = "";       //目的地址，不可为null
		if (!StringUtil.isEmpty(model.customername)) {
			destAddr = model.customername;
		}
		if(!StringUtil.isEmpty(model.keName)){
			destAddr = model.keName;
		}
		String tel = model.tel;    //客户电话
		String logName = model.wuLiuName;  //物流公司名
		String orderNo = model.docno;    //订单编号
		String xiangHaoStr = model.xiangHao;      //箱号
		String packageNumberStr = allNums + "";   //总包裹数量

		int marginXiangHao = 0;
		// Uses the same box-number offsets as the Wi-Fi layout.
		if (xiangHaoStr.length() >= 3) {
			marginXiangHao = -60;
		} else if (xiangHaoStr.length() >= 2) {
			marginXiangHao = -15;
		}

		int margin = 0;
		if (packageNumberStr.length() >= 3) {
			margin = -24;
		}

		if (destAddr.length() > 25) {
			destAddr = destAddr.substring(0, 25);
		}


		tsc.addBox(0, 96 + 15, widthMM - 5 - 20, (int) (heightMM - 0.5 * jiange) + 96 - 40 - 16,1);
		//订单上的第一个文字目的地
		tsc.addText(10, 96 + 30, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
				LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, destAddr);

		//订单上的第二个文字电话号码
		tsc.addText(10, jiange + 20 + 96 + 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
				LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, tel);

		//订单上的第一排线
		tsc.addBar(10, (int) (jiange * 1.65 + 20 + 4) + 96 + 40, widthMM - 12 - 20, 1);

		//订单上的第三个文字物流公司
		tsc.addText(18, (int) (2.1 * jiange + 20 + 8) + 96 + 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
				LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "货运公司");

		//物流公司名称
		tsc.addText(138, (int) (1.8 * jiange + 20 + 8) + 96 + 40 + 20,
				LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
				LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, logName);

		//订单上的第二排线
		tsc.addBar(138, (int) (2.5 * jiange + 20 + 8) + 96 + 40 + 20, (int) (widthMM - 130 - 12) - 20, 1);

		//第四个文字
		tsc.addText(18, (int) (3.1 * jiange + 20 + 2) + 96 + 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
				LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "代收货款");

		//代收货款金额
		tsc.addText(138, (int) (3.1 * jiange + 20 + 2) + 96 + 40 + 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
				LabelCommand.ROTATION.ROTATION_0,
				LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "");

		//订单上面的第三排线
		tsc.addBar(138, (int) (3.5 * jiange + 20 + 2) + 96 + 40 + 20, (int) (widthMM - 130 - 213 - 6) - 40, 1);

		//添加条形码
		tsc.add1DBarcode(20, 4*jiange + 20 + 2 + 96 + 60, LabelCommand.BARCODETYPE.CODE128, jiange, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, 2, 60, orderNo);

		//箱号外框
		tsc.addBox(middleX - 40, (int) (3.3*jiange + 20 + 2) + 96 + 40, x - 40 + 12, (5 * jiange + 10 + 10) + 96 + 40, 1);

		//箱号
		tsc.addText(middleX + 73 - 40 + marginXiangHao, (int) (3.5 * jiange + 20 + 2) + 96 + 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
				LabelCommand.ROTATION.ROTATION_0,
				LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_3, xiangHaoStr);

		//总箱数
		tsc.addText(middleX + 10 - 40, (int) (4.6 * jiange + 20 + 2) + 96 + 40,
				LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
				LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, "共   箱");

		tsc.addText(middleX + 73 - 40 + margin, (int) (4.4 * jiange + 20 + 2) + 96 + 40,
				LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
				LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, packageNumberStr);

		// Unlike the Wi-Fi path, the print and cash-drawer commands are put into the label command
		// itself, because the service receives one command string.
		tsc.addPrint(1, 1);
		tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
		byte[] bytes = GpUtils.ByteTo_byte(tsc.getCommand());
		// GpService takes the command as a Base64 string, not as raw bytes.
		String str = Base64.encodeToString(bytes, Base64.DEFAULT);
		try {
			int rs = mGpService.sendLabelCommand(printId, str);
			// The return code is used as an index into ERROR_CODE, so a code outside that enum
			// throws ArrayIndexOutOfBoundsException.
			GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
			if (r != GpCom.ERROR_CODE.SUCCESS) {
				Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
			}
		} catch (RemoteException e) {
			// A failed remote call is only logged, and the user is not told.
			e.printStackTrace();
		}
	}


    /**
     * Builds one 10x8 label, then connects, sends and prints on a worker thread so the socket I/O
     * stays off the caller's thread; the connection failure message is posted back through
     * handler.
     */
    public void sendLabel_10_8_RW2(final int allNums, final PrinterBean printerBean, final PrintInfoModle printInfoModle, final int width, final int height, int xiangShu, boolean isFirst) {
        // Stored on the instance so the worker thread can clear it once the home command has been
        // queued.
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The port must be all digits before Integer.valueOf, otherwise parsing would
                // throw inside the thread.
                if (!StringUtil.isMatches(printerBean.port)) {
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                    return;
                }
                boolean b = printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port));
                if (!b) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                } else {
                    // The print time is stamped only after the printer connection succeeded.
                    printInfoModle.time = MyTimeUtils.getTime1();

                    LabelCommand tsc = new LabelCommand();
                    // Size is passed as the given width and height times 10, e.g. 10 x 8 becomes
                    // 100 x 80.
                    tsc.addSize(width * 10, height * 10); // 设置标签尺寸，按照实际尺寸设置
                    tsc.addGap(1); // 设置标签间隙
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
                    tsc.addReference(10, 0);// 设置原点坐标

                    // Home is sent only on the first label of a run, so later labels skip
                    // realignment.
                    if (BluetoothPrintStyleUtil.this.isFirst) {
                        tsc.addHome();  //回到原位
                        BluetoothPrintStyleUtil.this.isFirst = false;
                    }
                    tsc.addCls();// 清除打印缓冲区

                    String chainName = printInfoModle.chainname;
                    // Drawing area in dots, e.g. width 10, height 8 gives mW 790 and mH 630,
                    // itemWidth 630 / 8 = 78 (integer division), right 766, boxLeft 594.
                    int mW = width * 80 - 10;
                    int mH = height * 80 - 10;
                    int itemWidth = mH / 8;
                    int right = mW - 24;
                    int boxLeft = right - 172;
                    String customerName = "";
                    if (!StringUtil.isEmpty(printInfoModle.customername)) {
                        customerName = printInfoModle.customername;
                    }
                    // keName takes priority over customername when both are non-empty.
                    if (!StringUtil.isEmpty(printInfoModle.keName)) {
                        customerName = printInfoModle.keName;
                    }

                    String tel = printInfoModle.tel;
                    String wuLiuName = printInfoModle.wuLiuName;
                    String docno = printInfoModle.docno;
                    String xiangHao = printInfoModle.xiangHao;
                    String nums = "" + allNums;
                    // 箱号、箱数位数较多时向左偏移
                    int addY1 = 0;
                    int addY2 = 0;
                    // A box number of two or more digits is moved left (-15 for two, -60 for three
                    // or more) so it stays inside the count box; a count of three or more digits
                    // moves 24 left.
                    if (xiangHao.length() >= 3)
                        addY1 = -60;
                    else if (xiangHao.length() >= 2) {
                        addY1 = -15;
                    }

                    if (nums.length() >= 3)
                        addY2 = -24;
                    // Limited to 25 characters so the double-size name fits on one line.
                    if (customerName.length() > 25) {
                        customerName = customerName.substring(0, 25);
                    }


                    // All row positions below share the +96 +40 offset, so moving this box means
                    // moving every row with it.
                    tsc.addBox(0, 111, mW - 5 - 20, (int) (mH - 0.5 * itemWidth) + 96 - 40 - 16, 1);
                    tsc.addText(10, 126,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                            customerName);


                    //收件人区域
                    tsc.addText(10, itemWidth + 20 + 96 + 40,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                            tel);
                    tsc.addBar(10, (int) (itemWidth * 1.65 + 20.0 + 4.0) + 96 + 40, mW - 12 - 20, 1);

                    tsc.addText(18, (int) (itemWidth * 2.1 + 20.0 + 8.0) + 96 + 40,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                            "货运公司");
                    tsc.addText(138, (int) (itemWidth * 1.8 + 20.0 + 8.0) + 96 + 40 + 20,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                            wuLiuName);
                    tsc.addBar(138, (int) (itemWidth * 2.5 + 20.0 + 8.0) + 96 + 40 + 20, mW - 130 - 12 - 20, 1);

                    // The cash-on-delivery row reuses collectY for its blank value, 20 dots lower.
                    int collectY = (int) (itemWidth * 3.1 + 20.0 + 2.0) + 96 + 40;
                    tsc.addText(18, collectY,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                            "代收货款");
                    tsc.addText(138, collectY + 20,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                            "");
                    int xiangHaoY = (int) (itemWidth * 3.5 + 20.0 + 2.0) + 96 + 40;
                    tsc.addBar(138, xiangHaoY + 20, mW - 130 - 213 - 6 - 40, 1);


                    // The barcode height equals one row (itemWidth), so a taller label gives a
                    // taller barcode.
                    tsc.add1DBarcode(20, itemWidth * 4 + 20 + 2 + 96 + 60, LabelCommand.BARCODETYPE.CODE128, itemWidth, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, 2, 60, docno);
                    // right and boxLeft both shift 40 left, so the count box keeps its width while
                    // moving away from the edge.
                    right -= 40;
                    tsc.addBox(boxLeft - 40, (int) (itemWidth * 3.3 + 20.0 + 2.0) + 96 + 40, right + 12, itemWidth * 5 + 10 + 10 + 96 + 40, 1);
                    // numX is the shared left edge for the box number and the total count, before
                    // their addY shifts.
                    int numX = boxLeft + 73 - 40;
                    tsc.addText(numX + addY1, xiangHaoY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_3, xiangHao);


                    tsc.addText(10 + boxLeft - 40, (int) (itemWidth * 4.6 + 20.0 + 2.0) + 96 + 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, "共   箱");
                    tsc.addText(numX + addY2, (int) (itemWidth * 4.4 + 20.0 + 2.0) + 96 + 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, nums);

                    // Nothing drawn after this line reaches the printer.
                    Vector<Byte> sendData = tsc.getCommand();

                    byte[] bs = GpUtils.ByteTo_byte(sendData);

                    // Send, then print one copy, then close, in that order; closing first would
                    // drop the print.
                    printerUtils.sendcommand(bs);
                    printerUtils.printlabel(1, 1);
                    printerUtils.closeport();


                }
            }
        }).start();
    }


    /**
     * 打印8x6标签并通过打印服务发送
     *
     * @param xiangShu       总箱数
     * @param printerIndex   打印机序号
     * @param gpService      打印服务
     * @param printInfoModle 打印内容
     * @param width          标签宽度
     * @param height         标签高度
     */
    public void sendLabel_8_6_SLS(int xiangShu, int printerIndex, GpService gpService, PrintInfoModle printInfoModle, int width, int height, int xiangHao, boolean isFirst) {
        // Same header sequence as the 10x8 label, but built and sent on the calling thread.
        this.isFirst = isFirst;
        printInfoModle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();


        tsc.addSize(width * 10, height * 10); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(1); // 设置标签间隙
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(10, 0);// 设置原点坐标

        if (this.isFirst) {
            tsc.addHome();  //回到原位
            this.isFirst = false;
        }
        tsc.addCls();// 清除打印缓冲区

        String chainName = printInfoModle.chainname;
        // Same scale as the 10x8 label, e.g. width 8, height 6 gives mW 630 and mH 470.
        int mW = width * 80 - 10;
        int mH = height * 80 - 10;
        String customerName = "";
        if (!StringUtil.isEmpty(printInfoModle.customername)) {
            customerName = printInfoModle.customername;
        }
        if (!StringUtil.isEmpty(printInfoModle.keName)) {
            customerName = printInfoModle.keName;
        }


        String adress = printInfoModle.adress;
        String tel = printInfoModle.tel;
        // Count text reads "第n箱/共m箱", with the box number from printInfoModle and the total from
        // xiangShu.
        String wuLiuName = "第" + printInfoModle.xiangHao + "箱/共" + xiangShu + "箱";
        String docno = printInfoModle.docno;


        tsc.addText(192, 10,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                "SAMPLE示例");

        //补充货物明细
        tsc.addText(152, 66,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                "全车系 轴承 球头 摆臂 橡胶件");
        // boxRight is the outer frame edge; barWidth keeps every row divider 10 dots inside it.
        int boxRight = mW - 10;
        tsc.addBox(10, 122, boxRight, mH - 10, 1);

        // offset is 4 and nudges each row's text a little below its divider.
        int offset = (int) (8 * 0.5);
        tsc.addText(34, 130 + offset,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "收货单位");
        tsc.addText(178, 130 + offset,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                customerName);
        // Vertical divider from y 122 down 192 dots to y 314, splitting label from value for the
        // first four rows.
        tsc.addBar(154, 122, 1, 192);


        int barWidth = boxRight - 10;
        tsc.addBar(10, 170, barWidth, 1);
        tsc.addText(34, 178 + offset,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "收货地址");
        tsc.addText(178, 178 + offset,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                adress);


        tsc.addBar(10, 218, barWidth, 1);


        tsc.addText(34, 226 + offset,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "收货电话");
        tsc.addText(178, 226 + offset,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                tel);


        tsc.addBar(10, 266, barWidth, 1);
        tsc.addText(34, 274 + offset,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "件数");
        tsc.addText(178, 274 + offset,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                wuLiuName);
        // Second divider at x 106 for the count and box-number rows, which is why the box-number
        // value starts at 130.
        tsc.addBar(106, 266, 1, 192);


        tsc.addBar(10, 314, barWidth, 1);
        tsc.addText(34, 322 + offset,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "箱号");
        tsc.addText(130, 322 + offset,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                docno);


        tsc.addBar(10, 362, barWidth, 1);
        tsc.addText(18 + offset, 386 + offset,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                "发货人");
        int senderWidth = boxRight - 106;
        // Centres a line assumed 192 dots wide in the space right of x 106; the next line assumes
        // 296 dots.
        tsc.addText(106 + (senderWidth - 192) / 2, 370 + offset,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "示例直营店");
        tsc.addText(106 + (senderWidth - 296) / 2, 418 + offset,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "示例科技园02000000000");
        // The print command is part of the same buffer here, unlike the 10x8 label, which prints
        // through printlabel.
        tsc.addPrint(1, 1);

        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        byte[] bytes = GpUtils.ByteTo_byte(tsc.getCommand());
        // 编码成base64
        String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        int rel;
        try {
            rel = gpService.sendLabelCommand(printerIndex, base64);
            // The returned code is used as an ordinal into ERROR_CODE, so a value outside that
            // range throws.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext,
                        GpCom.getErrorText(r), Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (RemoteException e) {
            // A failed remote call is only logged; the user sees no message.
            e.printStackTrace();
        }
    }


    /**
     * Builds one TSPL label and sends it over a raw network socket on a background thread, so the
     * caller never blocks on the connection. Width and Height are label sizes in centimetres, and
     * range is not read.
     */
    public void sendLabel_8_6_SLS(final int allNums, final PrinterBean printerBean, final PrintInfoModle modle, final int Width, final int Height, int range, boolean isFirst) {
        // The isFirst flag is held in a field because the worker thread reads and clears it after
        // this method has returned.
        this.isFirst=isFirst;
        final WifiPrinterUtil printerUtils=new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The port must be all digits, because Integer.valueOf below throws on anything
                // else. This toast runs on the worker thread, unlike the connection-failure toast,
                // which goes through handler.
                if(!StringUtil.isMatches(printerBean.port)){
                    ToastUtil.showToast(mContext,"端口必须为纯数字！");
                    return;
                }
                // The port stays open only for this one label. It is closed after printing, and it
                // is never closed on the failure path, because opening it did not succeed.
                boolean b = printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port));
                if(!b){
                    // Toasts have to be shown on the thread that created handler, which is the
                    // thread that constructed this object.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext,"连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                }else {
                    modle.time= MyTimeUtils.getTime1();
                    LabelCommand tsc = new LabelCommand();
                    // The size is passed in millimetres, for example 8 becomes 80.
                    tsc.addSize(Width*10,Height*10); // 设置标签尺寸，按照实际尺寸设置
                    tsc.addGap(1); // 设置标签间隙
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
                    tsc.addReference(10, 0);// 设置原点坐标
                    // The HOME command, which calibrates the gap, is sent only for the first label
                    // of a batch, and the flag is then cleared so later labels skip it.
                    if(BluetoothPrintStyleUtil.this.isFirst) {
                        tsc.addHome();  //设置原点偏移，根据实际偏差距离设置
                        BluetoothPrintStyleUtil.this.isFirst=false;
                    }
                    tsc.addCls();// 清除打印缓冲区
                    String wuliumingcheng = modle.chainname;
                    // Both width and height are converted to printer dots at 8 dots per
                    // millimetre, minus a 10-dot margin. For example, 8 gives 8*80-10 = 630.
                    int width=Width*80-10;
                    int height=Height*80-10;


                    String lxr;
                    // If both names are filled in, keName wins, because it is checked after
                    // customername and overwrites it. If neither is filled in, an empty string is
                    // printed.
                    if (!StringUtil.isEmpty(modle.customername)) {
                        lxr=modle.customername;
                    }else {
                        lxr = "";
                    }
                    if (!StringUtil.isEmpty(modle.keName)) {
                        lxr=modle.keName;
                    }
                    String db = modle.adress;
                    String lxdh =modle.tel;
                    String xs= "第"+modle.xiangHao + "箱/共" + allNums + "箱";
                    String bian = modle.docno;

                    tsc.addText(192, 10, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,"EXAMPLE示例");
                    tsc.addText(152, 66, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,"全车系 轴承 球头 摆臂 橡胶件");


                    tsc.addBox(10,122, width-10, height-10, 1);  //外边框

                    // Each table row is 38+10 = 48 dots tall. The rows start at y=122, just under
                    // the header text.
                    int add1=10; //每行高度中除38之外的附加值
                    int begin=122; //开始Y轴位置
                    int add2=8; //文字距横线的偏移
                    // The text sits 8+4 = 12 dots below the line that starts its row.
                    tsc.addText(34, begin+(int)(add2*0.5)+add2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,"收货单位");
                    tsc.addText(178, begin+(int)(add2*0.5)+add2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,lxr);
                    // This vertical divider is 192 dots tall, which is four rows of 48. It stops
                    // at the piece-count row, where a shorter divider at x=106 takes over.
                    tsc.addBar(154, begin, 1, 192);  //小竖线
                    tsc.addBar(10, begin+add1+38, width-20, 1);  //小横线
                    begin=begin+add1+38;
                    tsc.addText(34, begin+(int)(add2*0.5)+add2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,"收货地址");
                    tsc.addText(178, begin+(int)(add2*0.5)+add2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,db);
                    tsc.addBar(10, begin+add1+38, width-20, 1);  //小横线
                    begin=begin+add1+38;
                    tsc.addText(34, begin+(int)(add2*0.5)+add2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,"收货电话");
                    tsc.addText(178, begin+(int)(add2*0.5)+add2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,lxdh);
                    tsc.addBar(10, begin+add1+38, width-20, 1);  //小横线
                    begin=begin+add1+38;
                    tsc.addText(34, begin+(int)(add2*0.5)+add2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,"件数");
                    tsc.addText(178, begin+(int)(add2*0.5)+add2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,xs);
                    tsc.addBar(106, begin, 1, 192);  //小竖线
                    tsc.addBar(10, begin+add1+38, width-20, 1);  //小横线
                    begin=begin+add1+38;
                    tsc.addText(34, begin+(int)(add2*0.5)+add2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,"箱号");
                    tsc.addText(130, begin+(int)(add2*0.5)+add2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,bian);
                    tsc.addBar(10, begin+add1+38, width-20, 1);  //小横线
                    // The sender block is placed at fixed y positions 370 to 418, under the five
                    // rows that start at 122. It therefore assumes a label height that leaves room
                    // for them.
                    tsc.addText(18+(int)(add2*0.5), 386+(int)(add2*0.5), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,"发货人");
                    // This centres the text in the space to the right of x=106, using 192 and 296
                    // as the text widths. With width=630, the first line starts at
                    // 106+(630-10-106-192)/2 = 267.
                    tsc.addText(106+(width-10-106-192)/2, 370+(int)(add2*0.5), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,"示例汽配门市");
                    tsc.addText(106+(width-10-106-296)/2, 418+(int)(add2*0.5), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,"示例路1号01000000000");

                    Vector<Byte> dd = tsc.getCommand();
                    byte[] sendata = GpUtils.ByteTo_byte(dd);
                    printerUtils.sendcommand(sendata);
                    // No PRINT command is added to tsc, so printing is started here by a separate
                    // call after the body has been sent.
                    printerUtils.printlabel(1,1);
                    printerUtils.closeport();
                }
            }
        }).start();
    }

    /**
     * 传入8个参数
     *
     * @param allNums        总箱数
     * @param mPrinterIndex  打印机id
     * @param mGpService     打印服务
     * @param modle          打印需要的数据
     * @param Width          标签宽度
     * @param Height         标签高度
     * @param range          未使用
     * @param isFirst        首标签校准 ， 非首标签打印
     */
    public void sendLabel_10_8_HJ(final int allNums, final int mPrinterIndex, GpService mGpService, final PrintInfoModle modle, final int Width, final int Height, int range, boolean isFirst) {
        this.isFirst=isFirst;
        modle.time= MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(Width*10,Height*10); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(1); // 设置标签间隙
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(10, 0);// 设置原点坐标
        if(this.isFirst) {
            tsc.addHome();  //设置原点偏移，根据实际偏差距离设置
            this.isFirst=false;
        }
        tsc.addCls();// 清除打印缓冲区
        String wuliumingcheng = modle.chainname;
        // Width in dots is Width*80-10. For example, 10 cm gives 790.
        int width=Width*80-10;
        int height=Height*80-10;
        String bian = modle.docno;

        String wluhumingcheng=modle.wuLiuName; //货运公司
        String shoujian="共 "+allNums+" 箱"; //收件总箱数
        String xiangH = modle.xiangHao; //此箱数
        String keqiang="地址："+ modle.adress;
        String dayinshijian="打印信息："+ MyTimeUtils.getTime1();
        String caozuoren="操作员："+AppContext.getInstance().getUserBean().username;
        String shouhuo;
        if (!StringUtil.isEmpty(modle.customername)) {
            shouhuo=modle.customername;
        }else {
            shouhuo = "";
        }
        if (!StringUtil.isEmpty(modle.keName)) {
            shouhuo=modle.keName;
        }
        String lxr;
        // The name shown in the header follows the same keName-over-customername rule as the
        // contact line, with the same empty fallback.
        if (!StringUtil.isEmpty(modle.customername)) {
            lxr="联系人："+modle.customername;
        }else {
            lxr = "";
        }
        if (!StringUtil.isEmpty(modle.keName)) {
            lxr="联系人："+modle.keName;
        }

        tsc.addBox(0,10, width, height, 1);  //外边框

        int d1=88;
        int d2=160;
        int right=0;
        int k1=24;
        int p1=24;
        int p2=24;
        // The x position of the box number is shifted right for shorter strings so that it looks
        // centred in the 160-dot box. One character adds 64, two characters add 48, and three or
        // more characters leave right at 0.
        if(StringUtil.parseEmpty(xiangH).length()<=1){
            right=width-d2-p1+64;
        }else if(StringUtil.parseEmpty(xiangH).length()<=2){
            right=width-d2-p1+48;
        }
        int p3=0;
        // The same centring is applied to the total-count text after spaces are removed. For
        // example, "共 5 箱" becomes "共5箱", which is three characters, so 32 is added. Longer
        // strings leave p3 at 0.
        if(StringUtil.parseEmpty(shoujian).replaceAll(" ","").length()<=3){
            p3=width-d2-p1+32;
        }else if(StringUtil.parseEmpty(shoujian).replaceAll(" ","").length()<=4){
            p3=width-d2-p1+24;
        }
        // The barcode's right edge is placed about d1 dots to the left of the box-number column.
        // Readable text is turned off because the document number is printed separately below it.
        tsc.add1DBarcode(width-d2-d1-k1, 34, LabelCommand.BARCODETYPE.CODE128, 80, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, 2, 4, bian);
        tsc.addText(k1, 138, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, shouhuo);
        tsc.addText(width-d2-p1, 138, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,bian);
        tsc.addText(right, 226, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,xiangH);// 绘制箱号
        tsc.addText(p3,282, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,shoujian);
        tsc.addText(p2,250, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,"货运公司：");
        tsc.addText(144,250, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,wluhumingcheng+"  汽运");

        // The box spans x from width-184 to width-24 and y from 210 to 346. It encloses the box
        // number and the total count.
        tsc.addBox(width-d2-p1,210, width-p1, 346, 1);  //箱号框

        int add1=8; //文字距横线的偏移
        int begin=370; //开始Y轴位置
        tsc.addBar(0, begin, width, 1);  //小横线
        tsc.addText(p1, begin+(int)(add1*0.5)+add1, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,lxr);
        begin=begin+48;
        tsc.addText(p1, begin+(int)(add1*0.5)+add1, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,keqiang);
        begin=begin+48;
        tsc.addBar(0, begin, width, 1);  //小横线
        tsc.addText(p1, begin+(int)(add1*0.5)+add1, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,"发货人：示例商行   010-00000000");
        begin=begin+48;
        tsc.addText(p1, begin+(int)(add1*0.5)+add1, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,"地址：示例市示例区示例路1号");
        begin=begin+48;
        tsc.addBar(0, begin, width, 1);  //小横线
        tsc.addText(p1, begin+24, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,dayinshijian);
        tsc.addText(344, begin+24, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,caozuoren);

        tsc.addPrint(1, 1); // 打印标签
        // The cash-drawer pulse comes after PRINT in the command buffer, so it is sent once the
        // label has printed.
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        Vector<Byte> datas = tsc.getCommand(); // 发送数据
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        // The service takes the command bytes as a Base64 string, not as raw bytes.
        String sss = Base64.encodeToString(bytes, Base64.DEFAULT);
        int rel;
        try {
            rel = mGpService.sendLabelCommand(mPrinterIndex, sss);
            // The returned int is used as an ordinal of ERROR_CODE. A value outside that range
            // throws ArrayIndexOutOfBoundsException, which the RemoteException catch does not
            // handle.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                // Toast.makeText must be called on a thread with a Looper, so this method is
                // expected to be called from the UI thread.
                Toast.makeText(mContext,GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Draws one box label on a background thread and sends it over a network port through
     * WifiPrinterUtil. HOME is emitted only when isFirsts is true. Any failure shows a toast and
     * prints nothing.
     */
    public void sendLabel_10_8_HJ(final int allNums,final PrinterBean printerBean,final PrintInfoModle printInfoModle, final int _width, final int _height,final int spare,boolean isFirsts) {//绘制一张10 X 8的标签
        this.isFirst=isFirsts;
        final WifiPrinterUtil printerUtils=new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The port is checked first because Integer.valueOf below would throw on a
                // non-numeric port.
                if (!StringUtil.isMatches(printerBean.port)) {
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                    return;
                }

                if (!printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
                    // The connection failure toast is posted through the handler, so it runs on
                    // the thread that created this object rather than the worker thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                } else {
                    printInfoModle.time = MyTimeUtils.getTime1();
                    //设置标签尺寸，按照实际尺寸设置
                    LabelCommand tsc = new LabelCommand();
                    // addSize gets the label size scaled by 10. The box edges below use 80 per
                    // unit minus a 10 margin, so a 10 x 8 label gives boxRight 790 and boxBottom
                    // 630.
                    tsc.addSize(_width*10, _height*10);
                    tsc.addGap(1);
                    // 设置标签方向
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
                    tsc.addReference(10, 0);
                    // HOME is sent only for the first label of a run; the flag is cleared right
                    // away so later labels skip it.
                    if (isFirst) {
                        tsc.addHome();
                        isFirst = false;
                    }
                    // 清除打印缓冲区
                    tsc.addCls();

                    String orderNo=printInfoModle.chainname;
                    int boxRight=_width*80-10;
                    int boxBottom=_height*80-10;
                    String adress="";
                    String customername="";
                    String keName="";
                    String xiangHao="共 "+ allNums+" 箱";
                    String xiangHao1=printInfoModle.xiangHao;
                    String wuLiuName= printInfoModle.wuLiuName;
                    String deliverId=printInfoModle.docno;

                    String deliverUserAdress="地址："+printInfoModle.adress;
                    String time="打印信息："+MyTimeUtils.getTime1();
                    String operator="操作员："+ AppContext.getInstance().getUserBean().username;

                    if(!StringUtil.isEmpty(printInfoModle.customername)){
                        customername = printInfoModle.customername;
                    }
                    // The large heading shows keName when it is present and falls back to
                    // customername otherwise. Both empty leave it blank.
                    adress=customername;
                    if(!StringUtil.isEmpty(printInfoModle.keName)){
                        adress = printInfoModle.keName;
                    }
                    // The contact line follows the same order: keName wins over customername.
                    if(!StringUtil.isEmpty(printInfoModle.customername)){
                        keName = "联系人："+printInfoModle.customername;
                    }
                    if(!StringUtil.isEmpty(printInfoModle.keName)){
                        keName = "联系人："+printInfoModle.keName;
                    }

                    int deltay_xana=0;
                    //根据箱号位数长度确定文字横向位置
                    if(StringUtil.parseEmpty(xiangHao1).length()<=1){
                        deltay_xana=boxRight-160-24+64;
                    }else if(StringUtil.parseEmpty(xiangHao1).length()<=2){
                        deltay_xana=boxRight-160-24+48;
                    }
                    int deltay_xana1=0;
                    // With spaces removed, "共N箱" has length 3 for one digit and 4 for two digits,
                    // giving boxRight-152 or boxRight-160. Three or more digits keep x = 0.
                    if(StringUtil.parseEmpty(xiangHao).replaceAll(" ","").length()<=3){
                        deltay_xana1=boxRight-160-24+32;
                    }else if(StringUtil.parseEmpty(xiangHao).replaceAll(" ","").length()<=4){
                        deltay_xana1=boxRight-160-24+24;
                    }


                    // This is the outer frame, starting 10 dots down and ending at the computed
                    // right and bottom edges.
                    tsc.addBox(0, 1*10, boxRight, boxBottom, 1);//left top rigth bottom thikness

                    // The barcode carries docno with its readable text disabled. The same value is
                    // printed as text beside it.
                    tsc.add1DBarcode(boxRight-248-24, 30+4, LabelCommand.BARCODETYPE.CODE128, 80,
                            LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, 2, 4, deliverId);

                    tsc.addText(24, 136+2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2,LabelCommand.FONTMUL.MUL_2,adress);
                    tsc.addText(boxRight-160-24, 136+2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_2,deliverId);
                    tsc.addText(deltay_xana, 224+2, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2,LabelCommand.FONTMUL.MUL_2,xiangHao1);
                    tsc.addText(deltay_xana1, 282, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_2,xiangHao);

                    tsc.addText(0+24, 250, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_2,"货运公司：");

                    tsc.addText(120+24, 250, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_2,wuLiuName+"  "+"汽运");

                    // This box frames the box-number column from y 210 to 346. Its left edge
                    // matches the docno text x, boxRight-184.
                    tsc.addBox(boxRight-160-24, 1*80+34+96, boxRight-24*1, 346, 1);
                    // The horizontal bars at 370, 466 and 562 split the label into the recipient,
                    // sender and footer bands.
                    tsc.addBar(0, 370, boxRight, 1);
                    // delta works out to 4 and nudges each text row below its separator bar.
                    double x=8*0.5;
                    int delta=(int)x;
                    tsc.addText(24, 378+delta, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_1,keName);
                    tsc.addText(24, 426+delta, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_1,deliverUserAdress);

                    tsc.addBar(0, 466, boxRight, 1);
                    tsc.addText(24, 474+delta, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_1,"发货人：示例商行   000-00000000");
                    tsc.addText(24, 522+delta, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_1,"地址：示例大道100号");

                    tsc.addBar(0, 562, boxRight, 1);
                    tsc.addText(24, 586, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_1,time);

                    tsc.addText(344, 586, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_1,operator);

                    // The queued commands are flattened into a byte array for the raw port.
                    byte[] bs = GpUtils.ByteTo_byte(tsc.getCommand());
                    printerUtils.sendcommand(bs);
                    printerUtils.printlabel(1,1);
                    // The port is closed after every label, so each call opens its own connection.
                    printerUtils.closeport();
                }
            }
        }).start();
    }



    /**
     * This draws a 15 x 10 label and sends it through the GpService printer id on the calling
     * thread. Note that _height comes before _width here, the reverse of sendLabel_10_8_HJ.
     * Everything is rotated 270 degrees, so x steps across the bands and y is measured back from
     * boxBottom.
     */
    public void sendLabel_15_10_HJ(int allNums,int id, GpService mGpService, PrintInfoModle printInfoModle, int _height, int _width,final int spare,boolean isFirsts) {
        this.isFirst=isFirsts;
        printInfoModle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();

        tsc.addSize(_width*10, _height*10);
        tsc.addGap(1);
        // 设置标签方向
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(10, 0);
        if (isFirst) {
            tsc.addHome();
            isFirst = false;
        }
        // 清除打印缓冲区
        tsc.addCls();

        String orderNo=printInfoModle.chainname;
        int boxBottom=_height*80-10;
        int boxRight=_width*80-10;
        String adress="";
        String customername="";
        String keName="";
        String xiangHao="共"+ allNums+"箱";
        String xiangHao1=printInfoModle.xiangHao;
        String wuLiuName= printInfoModle.wuLiuName;
        String deliver_typename= printInfoModle.deliver_typename;
        String deliverId=printInfoModle.docno;

        String deliverUserAdress="地址："+printInfoModle.adress;
        String time="打印信息："+MyTimeUtils.getTime1();
        String operator="操作员："+ AppContext.getInstance().getUserBean().username;

        if(!StringUtil.isEmpty(printInfoModle.customername)){
            customername = printInfoModle.customername;
        }
        adress=customername;
        if(!StringUtil.isEmpty(printInfoModle.keName)){
            adress = printInfoModle.keName;
        }
        if(!StringUtil.isEmpty(printInfoModle.customername)){
            keName = "联系人："+printInfoModle.customername;
        }
        if(!StringUtil.isEmpty(printInfoModle.keName)){
            keName = "联系人："+printInfoModle.keName;
        }

        int deltay_xana=0;
        //根据箱号位数长度确定文字纵向位置
        if(StringUtil.parseEmpty(xiangHao1).length()<=1){
            deltay_xana=boxBottom-160-24+64;
        }else if(StringUtil.parseEmpty(xiangHao1).length()<=2){
            deltay_xana=boxBottom-160-24+48;
        }
        int deltay_xana1=0;
        if(StringUtil.parseEmpty(xiangHao).replaceAll(" ","").length()<=3){
            deltay_xana1=boxBottom-160-24+32;
        }else if(StringUtil.parseEmpty(xiangHao).replaceAll(" ","").length()<=4){
            deltay_xana1=boxBottom-160-24+24;
        }


        tsc.addBox(0, 1*10, boxRight, boxBottom, 1);//left top rigth bottom thikness
        // boxBottom-(boxBottom-248-24) always equals 272, whatever the label height.
        tsc.add1DBarcode(34, boxBottom-(boxBottom-248-24), LabelCommand.BARCODETYPE.CODE128, 80,
                LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_270, 2, 4, deliverId);
        tsc.addText(24+114, (boxBottom-24), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270,
                LabelCommand.FONTMUL.MUL_3,LabelCommand.FONTMUL.MUL_3,adress);
        // This y likewise reduces to 344.
        tsc.addText(24+114, boxBottom-(boxBottom-160-24-160), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270,
                LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_2,deliverId);
        tsc.addText(226, boxBottom-(deltay_xana), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270,
                LabelCommand.FONTMUL.MUL_2,LabelCommand.FONTMUL.MUL_2,xiangHao1);
        // The +16 shifts the box count relative to the box number in the rotated layout.
        tsc.addText(282, boxBottom-(deltay_xana1)+16, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270,
                LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_2,xiangHao);
        tsc.addText(24+226, boxBottom-(24), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270,
                LabelCommand.FONTMUL.MUL_2,LabelCommand.FONTMUL.MUL_2,"货运公司：");


        tsc.addText(24+226, boxBottom-264, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270,
                LabelCommand.FONTMUL.MUL_2,LabelCommand.FONTMUL.MUL_2,wuLiuName+"        "+deliver_typename);

        // This is a fixed box around the box-number area. Unlike the 10 x 8 layout, it does not
        // scale with the label size.
        tsc.addBox(216, 40, 336, 184, 1);
        // The vertical bars at 370, 466 and 562 are the rotated counterparts of the horizontal
        // separators.
        tsc.addBar(370, 0, 1, boxBottom);
        double x=8*0.5;
        int delta=(int)x;
        tsc.addText(378+delta, (boxBottom-24), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270,
                LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_2,keName);
        tsc.addText(426+delta, (boxBottom-24), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270,
                LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_2,deliverUserAdress);

        tsc.addBar(466, 0, 1, boxBottom);
        tsc.addText(474+delta, (boxBottom-24), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270,
                LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_2,"发货人：示例商行   000-00000000");
        tsc.addText(522+delta, (boxBottom-24), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270,
                LabelCommand.FONTMUL.MUL_1,LabelCommand.FONTMUL.MUL_2,"地址：示例大道100号");

        tsc.addBar(562, 0, 1, boxBottom);
        tsc.addText(594, (boxBottom-24), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270,
                LabelCommand.FONTMUL.MUL_2,LabelCommand.FONTMUL.MUL_1,time);

        tsc.addText(594, boxBottom-344, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270,
                LabelCommand.FONTMUL.MUL_2,LabelCommand.FONTMUL.MUL_1,operator);
        // PRINT is queued here inside the command itself, instead of being a separate call as with
        // the network port.
        tsc.addPrint(1, 1);
        // A cash-drawer pulse is appended after the print command, so it fires with every label.
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        // The service takes the command as Base64 text, not raw bytes.
        String strBase64 = Base64.encodeToString(GpUtils.ByteTo_byte(tsc.getCommand()), Base64.DEFAULT);
        try {
            int rel = mGpService.sendLabelCommand(id, strBase64);
            // rel is used directly as an ordinal into ERROR_CODE. Only non-success codes show a
            // toast.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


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


    /**
     * [网络打印机] 10*8 装箱标签（江铃部）
     */
    public void sendLabel_10_8_RZ_JL(final int allNums, final PrinterBean printerBean, final PrintInfoModle printInfoModle
            , final int labelw, final int labelh, final int speed,boolean isFirst ) {
        // The flag is stored on the instance because the worker thread reads and clears it. Calls
        // that overlap on one instance share this field.
        this.isFirst = isFirst ;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        // The printer socket is opened and written on a worker thread so the network I/O stays off
        // the caller's thread. The call returns before the label is sent, and nothing reports back
        // when the job finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!StringUtil.isMatches(printerBean.port)) {
                    // This toast runs on the worker thread, not through handler.post like the
                    // connection-failure toast below.
                    ToastUtil.showToast(mContext,"端口必须为纯数字！");
                    return;
                }
                // Integer.valueOf is only reached after the digits-only check above, so a
                // non-numeric port never gets here. A digit string too long for an int still
                // throws NumberFormatException.
                Boolean aBoolean = printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port));
                if (!aBoolean) {
                    // The failure toast is posted through handler, a Handler created with the
                    // object. It therefore runs on the thread that constructed this util, normally
                    // the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });


                } else {
                    printInfoModle.time = MyTimeUtils.getTime1();
                    LabelCommand tsc = new LabelCommand();
                    //设置标签的大小
                    tsc.addSize(labelw * 10, labelh * 10);
                    // 设置标签间隙
                    tsc.addGap(1);


                    // 打印方向：反向，不镜像
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
                    // 设置参考点
                    tsc.addReference(10, 0);
                    // HOME is sent only on the first label of a run. The flag is then cleared, so
                    // later labels sent through this instance skip it until a caller passes true
                    // again.
                    if (BluetoothPrintStyleUtil.this.isFirst) {
                        // 设置打印开始位置
                        tsc.addHome();
                        BluetoothPrintStyleUtil.this.isFirst = false;
                    }

                    // 清除打印缓冲区
                    tsc.addCls();



                    int xs = 10;
                    int ys = 10;
                    String site = printInfoModle.chainname;
                    /**
                     * 辅助线,画表格
                     */
                    int drawX = labelw * 80 - xs;
                    // Label size is given in cm, and 80 dots per cm is assumed. For example, 10×8
                    // gives drawX = 800 - 10 = 790 and drawY = 640 - 10 = 630.
                    int drawY = labelh * 80 - ys;
                    // 收货人：keName 为空时用 customername
                    String customerName = !StringUtil.isEmpty(printInfoModle.customername) ? printInfoModle.customername : "";
                    // keName wins over customername. If both are empty the receiver prints as an
                    // empty string.
                    String receiver = !StringUtil.isEmpty(printInfoModle.keName) ? printInfoModle.keName : customerName;

                    /**
                     * 抬头
                     */
                    tsc.addText((drawX - xs - 384) / 2 - 160, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_2, "（江铃部）示例公司");
                    // These header lines use fixed x positions that do not scale with labelw,
                    // unlike the title, so they only line up on the 10-cm layout.
                    tsc.addText(32, 106, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, "长城 尼桑 五十铃 上汽大通 中兴");
                    tsc.addText(0, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, "江淮帅铃 萨普拓路者 曙光 皮卡SUV");

                    /**
                     * 大框:左上一点,右下一点
                     */
                    tsc.addBox(xs, ys + 192, drawX - xs, drawY - 112, 1);
                    // This vertical rule at x = 66 splits off the narrow left column that holds
                    // the stacked 接/货/人 and 要/求 captions. Every cell's x below is measured from
                    // it.
                    tsc.addBar(xs + 56, ys + 192, 1, (drawY - 112) - (ys + 192));

                    // 文字在格内的垂直偏移
                    int textOffset = (int) (8 * 0.5);

                    /**
                     * 收货人名称
                     */
                    int siteXs = xs + 56 + 8;
                    // For the fixed xs/ys, the first cell's text lands at (74, 214): the box top
                    // at 202, plus 8 of padding, plus textOffset 4.
                    int siteYs = ys + 192 + 8 + textOffset;
                    tsc.addText(siteXs, siteYs, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, receiver);

                    /**
                     * 代收
                     */
                    int frontXs = xs + 56;
                    // The row grid is 64 dots per row. The receiver row runs 202–266, the two
                    // 代收/箱号 rows run 266–394, and the 要求 rows follow from 394.
                    int frontYs = ys + 192 + 64;
                    // For a 10-cm width this rule length is 790 - 76 = 714 dots.
                    int frontDrawX = drawX - 20 - 56;
                    int frontDrawY = frontYs + 128;
                    tsc.addBar(frontXs, frontYs, frontDrawX, 1);
                    // This is the x of the column divider for the right cells. For width 10 it is
                    // 790 - 10 - 400 = 380.
                    int splitXs = drawX - xs - 400;
                    // The divider is 128 dots tall, so it spans only the two 代收/箱号 rows and not
                    // the receiver row above.
                    tsc.addBar(splitXs, frontYs, 1, frontDrawY - frontYs);
                    tsc.addText(splitXs + 8, frontYs + 8 + textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, "代收：" + printInfoModle.behalfamt);

                    /**
                     * 箱数
                     */
                    tsc.addText(splitXs + 8, frontYs + 8 + textOffset + 64, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "共" + allNums + "箱");
                    /**
                     * 箱号
                     */
                    tsc.addText(frontXs + 8, frontYs + 8 + textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "箱号：" + printInfoModle.docno);
                    tsc.addBar(xs + 56, frontYs + 64, frontDrawX, 1);
                    tsc.addText(frontXs + 8, frontYs + 8 + textOffset + 64, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, printInfoModle.tel);

                    /**
                     * 接
                     * 货
                     * 人
                     */
                    tsc.addText(xs + 16, ys + 192 + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "接");
                    tsc.addText(xs + 16, frontYs + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "货");
                    tsc.addText(xs + 16, frontYs + 72, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "人");

                    /**
                     * 要求:物流名称、公司电话、物流电话
                     */
                    tsc.addBar(xs, frontYs + 128, drawX - 20, 1);
                    tsc.addText(xs + 16, frontYs + 128 + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "要");
                    tsc.addText(xs + 16, frontYs + 128 + 72, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "求");

                    tsc.addText(frontXs + 8, frontYs + 128 + 8 + textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, printInfoModle.wuLiuName);

                    tsc.addBar(xs + 56, frontYs + 128 + 64, frontDrawX, 1);
                    tsc.addText(frontXs + 8, frontYs + 128 + 72 + textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "示例公司电话：0000-0000000  0000000  0000000  0000000");
                    // Only the 物流名称 row is split here, with a 64-dot divider. The company-phone
                    // row below runs the full width.
                    tsc.addBar(splitXs, frontYs + 128, 1, 64);
                    tsc.addText(splitXs + 8, frontYs + 128 + 8 + textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "物流电话：" + printInfoModle.wuLiuPhone);

                    //条形码
                    tsc.add1DBarcode(10 + 24, 530, LabelCommand.BARCODETYPE.CODE128, 48, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, 2, 4, printInfoModle.docno);
                    //打包员

                    tsc.addText(drawX - 312, 522 + textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "打包员：" + AppContext.getInstance().getUserBean().username);
                    //注意
                    tsc.addText(194, 578 + textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "注意：提货时请当场验货，谢谢合作！");




                    // The whole label is built in memory and sent as one write. The TSC commands
                    // are collected in tsc and flattened to bytes here.
                    byte[] bytes = GpUtils.ByteTo_byte(tsc.getCommand());
                    printerUtils.sendcommand(bytes);
                    // The PRINT command is issued through printerUtils here, and is not part of
                    // the tsc buffer as it is in the GpService path. The port is closed right
                    // after, with no wait for the printer to finish.
                    printerUtils.printlabel(1, 1);
                    printerUtils.closeport();

                }
            }
        }).start();
    }


    /**
     * 10*8(尼桑)
     */
    public void sendLabel_10_8_RZ_NS(int allNums, int mPrinterIndex, GpService mGpService, final PrintInfoModle printInfoModle, int labelw, int labelh, int speed, boolean isFirst) {
        // Unlike the network variant, this method runs on the caller's thread. It builds the job
        // and sends it synchronously through the bound GpService, and it reports errors with a
        // Toast on mContext.
        this.isFirst = isFirst ;
        printInfoModle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        //设置标签的大小
        tsc.addSize(labelw * 10, labelh * 10);
        // 设置标签间隙
        tsc.addGap(1);



        // 打印方向：反向，不镜像
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        // 设置参考点
        tsc.addReference(10, 0);
        // The home flag is set and cleared on the instance, as in the network variant. Only the
        // first label sent by this instance after isFirst=true emits HOME.
        if(this.isFirst){
            // 设置打印开始位置
            tsc.addHome();
            this.isFirst = false;
        }

        // 清除打印缓冲区
        tsc.addCls();


        int xs = 10;
        int ys = 10;

        // site is read but never drawn on this label.
        String site = printInfoModle.chainname;

        /**
         * 辅助线,画表格
         */
        int drawX = labelw * 80 - xs;
        // This uses the same 80-dots-per-cm grid as the network variant. Every fixed offset below,
        // such as 192, 112, 400 and 530, assumes a 10×8 label.
        int drawY = labelh * 80 - ys;
        // 收货人：keName 为空时用 customername
        String customerName = !StringUtil.isEmpty(printInfoModle.customername) ? printInfoModle.customername : "";
        String receiver = !StringUtil.isEmpty(printInfoModle.keName) ? printInfoModle.keName : customerName;

        /**
         * 抬头
         */
        tsc.addText((drawX - xs - 384) / 2 - 160, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_2, "（尼桑部）示例公司");
        tsc.addText(32, 106, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, "长城 尼桑 五十铃 上汽大通 中兴");
        tsc.addText(0, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, "江淮帅铃 萨普拓路者 曙光 皮卡SUV");

        /**
         * 大框:左上一点,右下一点
         */
        tsc.addBox(xs, ys + 192, drawX - xs, drawY - 112, 1);
        tsc.addBar(xs + 56, ys + 192, 1, (drawY - 112) - (ys + 192));

        // 文字在格内的垂直偏移
        int textOffset = (int) (8 * 0.5);

        /**
         * 收货人名称
         */
        int siteXs = xs + 56 + 8;
        int siteYs = ys + 192 + 8 + textOffset;
        tsc.addText(siteXs, siteYs , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, receiver);

        /**
         * 代收
         */
        int frontXs = xs + 56;
        int frontYs = ys + 192 + 64;
        int frontDrawX = drawX - 20 - 56;
        int frontDrawY = frontYs + 128;
        tsc.addBar(frontXs, frontYs, frontDrawX, 1);
        /**
         * 分割线
         */
        int splitXs = drawX - xs - 400;
        tsc.addBar(splitXs, frontYs, 1, frontDrawY - frontYs);
        tsc.addText(splitXs + 8, frontYs + 8 + textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, "代收："+ printInfoModle.behalfamt);


        /**
         * 箱数
         */
        tsc.addText(splitXs + 8, frontYs + 8 + textOffset + 64, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "共"+allNums+"箱");
        /**
         * 箱号
         */
        tsc.addText(frontXs + 8, frontYs + 8 + textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2 , "箱号："+printInfoModle.docno);
        tsc.addBar(xs + 56, frontYs + 64, frontDrawX, 1);
        tsc.addText(frontXs + 8, frontYs + 8 + textOffset + 64, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2 , printInfoModle.tel);



        /**
         * 接
         * 货
         * 人
         */
        tsc.addText(xs + 16, ys + 192 + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "接");
        tsc.addText(xs + 16, frontYs + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "货");
        tsc.addText(xs + 16, frontYs + 72, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "人");

        /**
         * 要求:物流名称、公司电话、物流电话
         */
        tsc.addBar( xs, frontYs+128, drawX - 20, 1);
        tsc.addText(xs + 16, frontYs+128+8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "要");
        tsc.addText(xs + 16, frontYs+128+72, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "求");

        tsc.addText(frontXs+8, frontYs + 128+8+textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, printInfoModle.wuLiuName);

        tsc.addBar( xs + 56, frontYs+128+64, frontDrawX, 1);
        tsc.addText( frontXs+8, frontYs + 128+72+textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "示例公司电话：0000-0000000  0000000  0000000  0000000");
        tsc.addBar(splitXs, frontYs+128, 1, 64);
        tsc.addText(splitXs + 8, frontYs + 128+8+textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "物流电话："+ printInfoModle.wuLiuPhone);

        //条形码
        tsc.add1DBarcode(10+24, 530, LabelCommand.BARCODETYPE.CODE128, 48, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, 2, 4, printInfoModle.docno);
        //打包员
        tsc.addText( drawX - 312, 522 + textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "打包员："+ AppContext.getInstance().getUserBean().username);
        //注意
        tsc.addText(194, 578+textOffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2 , "注意：提货时请当场验货，谢谢合作！");

        // 打印标签
        tsc.addPrint(1, 1);
        // 打开钱箱
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        // The command buffer already holds PRINT and the cash-drawer pulse, so the service only
        // has to forward it.
        Vector<Byte> datas = tsc.getCommand();
        // 发送数据
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        int rel;
        try {
            // The job is Base64-encoded first because the service takes the label job as a String
            // rather than raw bytes.
            rel = mGpService.sendLabelCommand(mPrinterIndex, str);
            // The return code is used as an index into ERROR_CODE, so it has to be a valid
            // ordinal. Any other value throws ArrayIndexOutOfBoundsException, and the catch below
            // only handles RemoteException.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Does all port work on a new thread, so it returns at once. The caller gets no result, and
     * any failure shows only as a toast.
     */
    public void sendLabel_10_8_RZ_NS(final int allNums, final PrinterBean printerBean, final PrintInfoModle printInfoModle,
                                     final int width , final int height , final int gap, boolean isFirst){//尼桑部
        // Stored in the field because the thread reads it later. The print head is homed only on
        // the first label of a run, and the field is then cleared so later labels skip it.
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The port must be all digits before Integer.valueOf below, or parsing would throw
                // on this thread.
                if (!StringUtil.isMatches(printerBean.port)){
                    ToastUtil.showToast(mContext,"端口必须为纯数字！");
                    return;
                }

                // If the port cannot be opened, nothing is built or sent. The toast is posted
                // through the handler to run on the handler's thread.
                if (!printerUtils.openport(printerBean.ip,Integer.valueOf(printerBean.port))){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext,"连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                }else {
                    // Writes the print time into the caller's model as a side effect, before the
                    // label is built.
                    printInfoModle.time = MyTimeUtils.getTime1();
                    LabelCommand tsc = new LabelCommand();
                    tsc.addSize(10* width, 10* height); // 设置标签尺寸，按照实际尺寸设置
                    tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
                    tsc.addReference(0+10, 0);// 设置原点坐标
                    // Reads the field, not the parameter, so the first-label flag is cleared for
                    // this instance.
                    if (BluetoothPrintStyleUtil.this.isFirst){
                        tsc.addHome();
                        BluetoothPrintStyleUtil.this.isFirst = false;
                    }
                    tsc.addCls();// 清除打印缓冲区

                    String headName = printInfoModle.chainname;
                    // Dots per size unit. For example, width 10 gives 10*4*20-10 = 790, and height
                    // 8 gives labelHeight 630.
                    int labelWidth = width *4*20-10;
                    int labelHeight = height *4*20-10;


                    //主体
                    String boxNum = "箱号：" + printInfoModle.docno;
                    String behalfAmt = "代收：" + printInfoModle.behalfamt;
                    String custTel = printInfoModle.tel;
                    String boxNumTotal = "共" + allNums + "箱";
                    String logisticsComp = printInfoModle.wuLiuName;
                    String logisticsTel = "物流电话：" + printInfoModle.wuLiuPhone;
                    String printPerson = "打包员：" + AppContext.getInstance().getUserBean().username;

                    String consigneeName = "";
                    // keName takes priority over customername when both are set. If both are empty
                    // the consignee cell prints blank.
                    if (!StringUtil.isEmpty(printInfoModle.customername)){
                        consigneeName = printInfoModle.customername;
                    }
                    if (!StringUtil.isEmpty(printInfoModle.keName)){
                        consigneeName = printInfoModle.keName;
                    }


                    //头部店名
                    tsc.addText((labelWidth-10-96*4)/2-160,34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_3 , LabelCommand.FONTMUL.MUL_2, "（尼桑部）示例商行");

                    //路线
                    tsc.addText(32,106, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2 , LabelCommand.FONTMUL.MUL_1, "长城 尼桑 五十铃 上汽大通 中兴");
                    // Starts at x 0, left of the first route line at 32, so the longer second line
                    // fits.
                    tsc.addText(0,154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2 , LabelCommand.FONTMUL.MUL_1, "江淮帅铃 萨普拓路者 曙光 皮卡SUV");

                    int mTop = 202;//品牌区域顶部
                    int mLeft = 10;//品牌区域左侧
                    // With labelWidth 790, the block spans x 10 to 780, so mWidth is 770.
                    int mRight = labelWidth-mLeft;////品牌区域右侧
                    // Leaves 112 dots at the bottom. With labelHeight 630, mBottom is 518 and
                    // mHeight is 316.
                    int mBottom = labelHeight -112;//品牌区域底部
                    int mWidth = mRight - mLeft;//品牌区域长
                    int mHeight =  mBottom - mTop;//品牌区域宽
                    int mSpacing = 8;
                    // This is 4. Two-high text is moved down by spacing plus this value, so it
                    // sits centred in a 64-high row.
                    int mHalfSpacing = (int) (mSpacing * 0.5);//文字在行内的下移量

                    //品牌区域
                    tsc.addBox(mLeft,mTop, mRight, mBottom,1);
                    // The vertical line 56 in from the left edge separates the one-character
                    // caption column from the data cells. Every data text starts 8 past it.
                    tsc.addBar(mLeft+56,mTop,1,mHeight);

                    tsc.addText(mLeft+56+8,mTop+mSpacing+mHalfSpacing,LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,

                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, consigneeName); //收货人

                    tsc.addBar(mLeft+56,mTop+64,mWidth-56,1);
                    // The right cell is 400 wide and runs down through two 64-high rows (128). It
                    // holds the collected amount and the box count beside the box number and
                    // phone.
                    tsc.addBar(mRight- 400,mTop+64,1,128);

                    //第一行
                    tsc.addText(mRight- 400+8,mTop+64+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, behalfAmt);//代收

                    //第二行
                    tsc.addText(mRight-400+8,mTop+64+64+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, boxNumTotal);//共2箱

                    tsc.addText(mLeft+56+8,mTop+64+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, boxNum);//箱号：003

                    tsc.addBar(mLeft+56,mTop+64+64,mWidth-56,1);//第二行下面的横线

                    tsc.addText(mLeft+56+8,mTop+64+64+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, custTel);//收货人电话


                    // The caption characters are drawn one per 64-high row at the same x, so they
                    // read vertically alongside their rows.
                    tsc.addText(mLeft+16,mTop+mSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "接");//接

                    tsc.addText(mLeft+16,mTop+64+mSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "货");//货
                    tsc.addText(mLeft+16,mTop+64+64+mSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "人");//人

                    //第二个rect
                    int mTop1 = mTop + 64+64+64;//第二个品牌区域顶部
                    int mLeft1 = mLeft;//第二个品牌区域左侧
                    int mRight1 = mRight;//第二个品牌区域右侧
                    tsc.addBar(mLeft1,mTop1,mRight1-mLeft1,1);

                    tsc.addText(mLeft1+16,mTop1+mSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "要");//要
                    tsc.addText(mLeft1+16,mTop1+64+mSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "求");//求

                    //物流公司名称
                    tsc.addText(mLeft1+56+8 ,mTop1+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, logisticsComp);//物流公司名称

                    tsc.addBar(mLeft1+56,mTop1+64,mRight1-mLeft1-56,1);// 下面的横线

                    tsc.addText(mLeft1+56+8 ,mTop1+64+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "示例商行电话：000-0000000  0000001  0000002  0000003");//公司电话

                    // This divider is only one row tall (64), so the company phone row below it
                    // runs the full width.
                    tsc.addBar(mRight1-400,mTop1,1,64);//物流电话左侧的竖线

                    tsc.addText(mRight1-400+8,mTop1+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, logisticsTel);//物流电话

                    //条形码
                    tsc.add1DBarcode(mLeft1+24,mTop1+64+64+mSpacing, LabelCommand.BARCODETYPE.CODE128, 48, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, 2, 4, printInfoModle.docno);
                    
                    //打包员
                    tsc.addText(labelWidth-312, mTop1+64+64+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, printPerson);

                    //温馨提示
                    tsc.addText(194 ,mTop1+64+64+56+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "注意：提货时请当场验货，谢谢合作！");


                    // The command is sent as raw bytes, then printed with one set and one copy,
                    // and the port is closed after that. Closing earlier would drop the print.
                    Vector<Byte> datas = tsc.getCommand(); // 发送标签
                    byte[] bytes = GpUtils.ByteTo_byte(datas);
                    printerUtils.sendcommand(bytes);
                    printerUtils.printlabel(1,1);
                    printerUtils.closeport();
                }
            }
        }).start();
    }



    /**
     * Builds and sends the label on the calling thread. The result code is checked through
     * GpService, and failures other than a RemoteException show as a toast.
     */
    public void sendLabel_10_8_RZ_CC(final int allNums, final int printerId, final GpService mGpService, final PrintInfoModle printInfoModle,
                                final int width , final int height , final int gap, final boolean isFirst){//长城部
        // Unlike the network version, this uses the final parameter only to seed the field, and it
        // checks the field directly.
        this.isFirst = isFirst;
        printInfoModle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(10* width, 10* height); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(0+10, 0);// 设置原点坐标
        if (this.isFirst){
            tsc.addHome();
            this.isFirst = false;
        }
        tsc.addCls();// 清除打印缓冲区

        String headName = printInfoModle.chainname;
        int labelWidth = width *4*20-10;
        int labelHeight = height *4*20-10;


        //主体
        String boxNum = "箱号：" + printInfoModle.docno;
        String behalfAmt = "代收：" + printInfoModle.behalfamt;
        String custTel = printInfoModle.tel;
        String boxNumTotal = "共" + allNums + "箱";
        String logisticsComp = printInfoModle.wuLiuName;
        String logisticsTel = "物流电话：" + printInfoModle.wuLiuPhone;
        String printPerson = "打包员：" + AppContext.getInstance().getUserBean().username;

        String consigneeName = "";
        if (!StringUtil.isEmpty(printInfoModle.customername)){
            consigneeName = printInfoModle.customername;
        }
        if (!StringUtil.isEmpty(printInfoModle.keName)){
            consigneeName = printInfoModle.keName;
        }


        //头部店名
        tsc.addText((labelWidth-10-96*4)/2-160,34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_3 , LabelCommand.FONTMUL.MUL_2, "（长城部）示例商行");

        //路线
        tsc.addText(32,106, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2 , LabelCommand.FONTMUL.MUL_1, "长城 尼桑 五十铃 上汽大通 中兴");
        tsc.addText(0,154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2 , LabelCommand.FONTMUL.MUL_1, "江淮帅铃 萨普拓路者 曙光 皮卡SUV");

        int mTop = 202;//品牌区域顶部
        int mLeft = 10;//品牌区域左侧
        int mRight = labelWidth-mLeft;////品牌区域右侧
        int mBottom = labelHeight -112;//品牌区域底部
        int mWidth = mRight - mLeft;//品牌区域长
        int mHeight =  mBottom - mTop;//品牌区域宽
        int mSpacing = 8;
        int mHalfSpacing = (int) (mSpacing * 0.5);//文字在行内的下移量

        //品牌区域
        tsc.addBox(mLeft,mTop, mRight, mBottom,1);
        tsc.addBar(mLeft+56,mTop,1,mHeight);

        tsc.addText(mLeft+56+8,mTop+mSpacing+mHalfSpacing,LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, consigneeName); //收货人

        tsc.addBar(mLeft+56,mTop+64,mWidth-56,1);
        tsc.addBar(mRight- 400,mTop+64,1,128);

        //第一行
        tsc.addText(mRight- 400+8,mTop+64+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, behalfAmt);//代收

        //第二行
        tsc.addText(mRight-400+8,mTop+64+64+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, boxNumTotal);//共2箱

        tsc.addText(mLeft+56+8,mTop+64+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, boxNum);//箱号：003

        tsc.addBar(mLeft+56,mTop+64+64,mWidth-56,1);//第二行下面的横线

        tsc.addText(mLeft+56+8,mTop+64+64+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, custTel);//收货人电话


        tsc.addText(mLeft+16,mTop+mSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "接");//接

        tsc.addText(mLeft+16,mTop+64+mSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "货");//货
        tsc.addText(mLeft+16,mTop+64+64+mSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "人");//人

        //第二个rect
        int mTop1 = mTop + 64+64+64;//第二个品牌区域顶部
        int mLeft1 = mLeft;//第二个品牌区域左侧
        int mRight1 = mRight;//第二个品牌区域右侧
        tsc.addBar(mLeft1,mTop1,mRight1-mLeft1,1);

        tsc.addText(mLeft1+16,mTop1+mSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "要");//要
        tsc.addText(mLeft1+16,mTop1+64+mSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "求");//求

        //物流公司名称
        tsc.addText(mLeft1+56+8 ,mTop1+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, logisticsComp);//物流公司名称

        tsc.addBar(mLeft1+56,mTop1+64,mRight1-mLeft1-56,1);// 下面的横线

        tsc.addText(mLeft1+56+8 ,mTop1+64+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "示例商行电话：000-0000000  0000001  0000002  0000003");//公司电话

        tsc.addBar(mRight1-400,mTop1,1,64);//物流电话左侧的竖线

        tsc.addText(mRight1-400+8,mTop1+mSpacing+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, logisticsTel);//物流电话

        //条形码
        tsc.add1DBarcode(mLeft1+24,mTop1+64+64+mSpacing, LabelCommand.BARCODETYPE.CODE128, 48, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, 2, 4, printInfoModle.docno);

        //打包员
        tsc.addText(labelWidth-312, mTop1+64+64+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, printPerson);

        //温馨提示
        tsc.addText(194 ,mTop1+64+64+56+mHalfSpacing, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "注意：提货时请当场验货，谢谢合作！");


        //开钱柜
        tsc.addPrint(1,1);
        // Added after the print command, so the drawer pulse goes out only once the label has been
        // queued.
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);

        // The service takes the command as a Base64 string rather than raw bytes.
        String str = Base64.encodeToString(GpUtils.ByteTo_byte(tsc.getCommand()), Base64.DEFAULT);
        try {
            int rel = mGpService.sendLabelCommand(printerId, str);
            // The returned int is used as the ordinal of ERROR_CODE. Any code other than SUCCESS
            // is shown as its error text.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if(r!= GpCom.ERROR_CODE.SUCCESS){
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            // A lost service connection is only logged. The user sees no message.
            e.printStackTrace();
        }

    }


    /**
     * Builds a 10 x 8 label and sends it to a network printer on a background thread. _width and
     * _height are scaled by 10 for the label size and by 80 for layout coordinates, so _width 10
     * and _height 8 give a 100 x 80 size and a 790 x 630 layout area.
     */
    public void sendLabel_10_8_RZ_CC(final int allNums,
                                     final PrinterBean printerBean,
                                     final PrintInfoModle printInfoModle,
                                     final int _width, final int _height, int labelSize, boolean isFirst) {
        // The flag is stored on the instance because the worker thread reads and clears it later.
        // Whichever label runs first sends the home command, and every label after it skips that
        // command.
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // The port must pass StringUtil.isMatches before Integer.valueOf parses it.
                // Otherwise the port is never parsed and no connection is tried.
                if (StringUtil.isMatches(printerBean.port)) {
                    // 1.判断是否能够连接上打印机
                    if (printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
                        // This overwrites the time on the caller's model as a side effect. It
                        // happens only when the connection opens.
                        printInfoModle.time = MyTimeUtils.getTime1();
                        // 2.发送指令

                        LabelCommand tsc = new LabelCommand();
                        tsc.addSize(_width * 10, _height * 10);
                        tsc.addGap(1);
                        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
                        tsc.addReference(10,0);
                        // The home command is sent at most once. Clearing the flag here means
                        // later calls skip it unless a caller passes true again.
                        if (BluetoothPrintStyleUtil.this.isFirst) {
                            tsc.addHome();
                            BluetoothPrintStyleUtil.this.isFirst = false;
                        }
                        // The clear command must come after the setup commands and before any
                        // drawing. Otherwise leftover image content could print on this label.
                        tsc.addCls();
                        // 打印
                        String qpyNmae = printInfoModle.chainname;
                        int _w = 10;//排版宽边距
                        int _h = 10;
                        // This is the layout width minus the margin. For _width 10 it is 10 * 80 -
                        // 10 = 790, and for _height 8 the height below is 630.
                        int pw = _width * 80 - _w;//P区宽
                        int ph = _height * 80 - _h;
                        String docNo = "箱号：" + printInfoModle.docno;
                        String xiangHao = "代收：" + printInfoModle.behalfamt;
                        String tel = printInfoModle.tel;
                        String allXiangShu = "共" + allNums + "箱";
                        String wuliuType = printInfoModle.wuLiuName;
                        String wLphone = "物流电话：" + printInfoModle.wuLiuPhone;

                        String name = "打包员：" + AppContext.getInstance().getUserBean().username;
                        String cusName = "";
                        // If keName is present it replaces customername, because it is checked
                        // second. If both are empty, the name prints as an empty string.
                        if (!StringUtil.isEmpty(printInfoModle.customername)) {
                            cusName = printInfoModle.customername;

                        }
                        if (!StringUtil.isEmpty(printInfoModle.keName)) {
                            cusName = printInfoModle.keName;
                        }
                        // With pw 790, the x position is (790 - 10 - 384) / 2 - 160 = 38.
                        tsc.addText((pw - _w - 384) / 2 - 160, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_2, "（示例部）示例商行");
                        tsc.addText(_w + 22, 106, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, "长城 尼桑 五十铃 上汽大通 中兴");
                        tsc.addText(0, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, "江淮帅铃 萨普拓路者 曙光 皮卡SUV");
                        //打印整体框
                        tsc.addBox(_w, 202, pw - _w, ph - 112, 1);
                        // This vertical bar runs from the top of the box to its bottom edge at ph
                        // - 112. With ph 630 that is 518, so the bar height is 518 - 202 = 316.
                        tsc.addBar(66, 202, 1, ph - 112 - 202);
                        tsc.addText(_w + 64, 214, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, cusName);
                        tsc.addBar(66, 266, pw - _w * 2 - 56, 1);
                        // With pw 790 this vertical line sits at x = 790 - 10 - 32 - 368 = 380.
                        // The right-hand texts start 8 to the right of it.
                        tsc.addBar(pw - _w - 32 - 368, 266, 1, 128);//竖线2
                        tsc.addText(pw - _w - 32 - 368 + 8, 278, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, xiangHao);
                        tsc.addText(pw - _w - 32 - 368 + 8, 342, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, allXiangShu);
                        tsc.addText(_w + 64, 278, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, docNo);
                        tsc.addBar(66, 330, pw - _w * 2 - 56, 1);
                        tsc.addText(_w + 64, 342, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, tel);
                        tsc.addText(_w + 16, 210, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "接");
                        tsc.addText(_w + 16, 274, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "货");
                        tsc.addText(_w + 16, 338, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "人");
                        tsc.addBar(_w, 394, pw - _w * 2, 1);

                        tsc.addText(_w + 16, 402, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "要");
                        tsc.addText(_w + 16, 466, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "求");
                        tsc.addText(_w + 64, 406, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, wuliuType);
                        tsc.addBar(66, 458, pw - _w * 2 - 56, 1);
                        tsc.addText(_w + 64, 470, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "示例公司电话：0000-0000001  0000002  0000003  0000004");
                        tsc.addBar(pw - _w - 32 - 368, 394, 1, 64);//竖线2
                        tsc.addText(pw - _w - 32 - 368 + 8, 406, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, wLphone);
                        tsc.add1DBarcode(_w + 24, 530, LabelCommand.BARCODETYPE.CODE128, 48, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, 2, 4, printInfoModle.docno);
                        tsc.addText(pw - 312, 526, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, name);
                        tsc.addText(194, 582, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "注意：提货时请当场验货，谢谢合作！");
                        // The command is only built here. Printing starts when printlabel is
                        // called after sendcommand, and the port is closed after both.
                        byte[] content = GpUtils.ByteTo_byte(tsc.getCommand());
                        printerUtils.sendcommand(content);
                        printerUtils.printlabel(1, 1);
                        printerUtils.closeport();
                    } else {
                        // The handler was created on the thread that built this object. Its toast
                        // is therefore shown on that thread, not on the worker thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                            }
                        });
                    }
                } else {
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                }
            }
        });
        thread.start();
    }




    /**
     * Builds a 9 x 5 label and sends it through GpService on the calling thread. The print and
     * cash drawer commands are part of this command buffer, not separate calls.
     */
    public void sendLabel_9_5(int allNums, int printerId,
                                GpService mGpService,
                                PrintInfoModle printInfoModle,
                                int _width, int _height, int labelSize, boolean isFirst) {
        this.isFirst = isFirst;
        printInfoModle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(_width * 10, _height * 10);
        tsc.addGap(1);
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(10, 0);
        if (this.isFirst) {
            tsc.addHome();
            this.isFirst = false;
        }
        tsc.addCls();
        // 打印
        String qpyNmae = printInfoModle.chainname;
        int _w = 10;//排版宽边距
        int _h = 10;
        // For _width 9 the layout width is 9 * 80 - 10 = 710. For _height 5 the height is 5 * 80 -
        // 10 = 390.
        int pw = _width * 80 - _w;//P区宽
        int ph = _height * 80 - _h;
        String qrCode = printInfoModle.docno;
        String qrCotent = "https://r.labels.example?a=xb&c=" + qrCode;
        String telPhone = printInfoModle.wuLiuName + "   " + printInfoModle.wuLiuPhone;
        String address = printInfoModle.arrivalplace;
        // The box count prints exactly as given. allNums is not checked against xiangHao.
        String xiangHao = "第" + printInfoModle.xiangHao + "箱/共" + allNums + "箱";
        String ruzhuPy = "";
        if (!StringUtil.isEmpty(printInfoModle.pycode)) {
            ruzhuPy = printInfoModle.pycode;
        }
        tsc.addBox(0, 10, pw, ph, 1);
        tsc.addText(_w + 14, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, ruzhuPy);
        int widthx = 4;//二维码大小
        // The code right-aligns the QR code using 30 modules per cell size. With pw 710 and widthx
        // 4, its x is 710 - 120 - 10 = 580.
        tsc.addQRCode(pw - 30 * widthx - 10, 34, LabelCommand.EEC.LEVEL_L, widthx, LabelCommand.ROTATION.ROTATION_0, qrCotent);
        tsc.addText(_w + 14, 162, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, telPhone);
        tsc.addText(_w + 14, 242, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, address);
        // This leaves room for 15 characters, 24 wide each, at the right edge. With pw 710 the
        // text starts at x = 350.
        tsc.addText(pw - 15 * 24, 338, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, xiangHao);
        // 打印标签
        tsc.addPrint(1, 1);
        // 打开钱箱
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        Vector<Byte> data = tsc.getCommand();
        // 发送数据
        String base64 = Base64.encodeToString(GpUtils.ByteTo_byte(data), Base64.DEFAULT);
        try {
            int rs = mGpService.sendLabelCommand(printerId, base64);
            // The returned int is used directly as an index into ERROR_CODE. A value outside that
            // range throws ArrayIndexOutOfBoundsException, which this catch block does not handle.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * This is the network printer form of the 9 x 5 label. The layout is the same as the GpService
     * form, but it leaves out the cash drawer command and calls printlabel separately.
     */
    public void sendLabel_9_5(final int allNums,
                                final PrinterBean printerBean,
                                final PrintInfoModle printInfoModle,
                                final int _width, final int _height, int labelSize, boolean isFirst) {
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // The port must pass StringUtil.isMatches before Integer.valueOf parses it.
                // Otherwise no connection is tried.
                if (StringUtil.isMatches(printerBean.port)) {
                    if (printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
                        printInfoModle.time = MyTimeUtils.getTime1();
                        LabelCommand tsc = new LabelCommand();
                        tsc.addSize(_width * 10, _height * 10);
                        tsc.addGap(1);
                        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
                        tsc.addReference(10, 0);
                        if (BluetoothPrintStyleUtil.this.isFirst) {
                            tsc.addHome();
                            BluetoothPrintStyleUtil.this.isFirst = false;
                        }
                        tsc.addCls();
                        String qpyNmae = printInfoModle.chainname;
                        int _w = 10;//排版宽边距
                        int _h = 10;
                        int pw = _width * 80 - _w;//P区宽
                        int ph = _height * 80 - _h;
                        String qrCode = printInfoModle.docno;
                        String qrCotent = "https://r.labels.example?a=xb&c="+ qrCode;
                        String telPhone = printInfoModle.wuLiuName + "   " + printInfoModle.wuLiuPhone;
                        String address = printInfoModle.arrivalplace;
                        String xiangHao = "第" + printInfoModle.xiangHao + "箱/共" + allNums + "箱";
                        String ruzhuPy = "";
                        if (!StringUtil.isEmpty(printInfoModle.pycode)) {
                            ruzhuPy = printInfoModle.pycode;
                        }

                        tsc.addBox(0, 10, pw, ph, 1);
                        tsc.addText(_w + 14, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, ruzhuPy);
                        int widthx = 4;//二维码大小
                        // With pw 710 and widthx 4, the QR code x is 580, the same as in the
                        // GpService form.
                        tsc.addQRCode(pw - 30 * widthx - 10, 34, LabelCommand.EEC.LEVEL_L, widthx, LabelCommand.ROTATION.ROTATION_0, qrCotent);
                        tsc.addText(_w + 14, 162, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, telPhone);
                        tsc.addText(_w + 14, 242, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, address);
                        tsc.addText(pw - 15 * 24, 338, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, xiangHao);
                        // 发送数据
                        byte[] buff = GpUtils.ByteTo_byte(tsc.getCommand());
                        // The order is send, then print, then close. Closing before printlabel
                        // would leave the buffered label unprinted on this connection.
                        printerUtils.sendcommand(buff);
                        printerUtils.printlabel(1, 1);
                        printerUtils.closeport();
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                            }
                        });
                    }
                } else {
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                }
            }
        });
        thread.start();
    }


    /**
     * Builds a 6 x 4 label and sends it through GpService. For _width 6 and _height 4 the layout
     * area is pw 470 by ph 310.
     */
    public void sendLabel_6_4(int allNums, int printerId,
                             GpService mGpService,
                             PrintInfoModle printInfoModle,
                             int _width, int _height, int labelSize, boolean isFirst) {
        this.isFirst = isFirst;
        printInfoModle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(_width * 10, _height * 10);
        tsc.addGap(1);
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(10, 0);
        if (this.isFirst) {
            tsc.addHome();
            this.isFirst = false;
        }
        tsc.addCls();

        // 打印
        String qpyNmae = printInfoModle.chainname;
        int _w = 10;//排版宽边距
        int _h = 10;
        int pw = _width * 80 - _w;//P区宽
        int ph = _height * 80 - _h;
        String qrCode = printInfoModle.docno;
        String qrCotent = "https://r.labels.example?a=xb&c=" + qrCode;
        String tel = printInfoModle.tel;
        String wuliuType = printInfoModle.wuLiuName;
        String address = "箱数：" + allNums;
        String isxiaofukuan = "代收：" + printInfoModle.behalfamt;
        String cusName = "";
        if (!StringUtil.isEmpty(printInfoModle.customername)) {
            cusName = printInfoModle.customername;

        }
        // keName takes priority over customername when both are set.
        if (!StringUtil.isEmpty(printInfoModle.keName)) {
            cusName = printInfoModle.keName;
        }
        // The name is limited to 14 characters so it stays to the left of the QR code on the
        // narrow label. Shorter names are left as they are.
        if (cusName.length() >= 14) {
            cusName = cusName.substring(0, 14);
        }
        tsc.addBox(0, 10, pw, ph, 1);
        tsc.addText(_w + 14, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, cusName);
        int marginright = 10;//右边距
        int widthx = 3;//二维码大小
        // The QR code is placed 80 plus the right margin in from the right edge. With pw 470 its x
        // is 380.
        tsc.addQRCode(pw - 80 - marginright, 34, LabelCommand.EEC.LEVEL_L, widthx, LabelCommand.ROTATION.ROTATION_0, qrCotent);
        int xXoffset = 3;//y偏移值
        tsc.addText(_w + 14, 34 + 72, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, tel);
        // This text is placed relative to the bottom edge. With ph 310, 310 - 24 * 3 = 238.
        tsc.addText(_w + 14, ph - 24 * xXoffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, wuliuType);
        // The box count and amount share a right-hand column. With pw 470 the x is 470 - 176 =
        // 294. The y values are 310 - 96 = 214 and, for the next line, 310 - 48 = 262.
        tsc.addText(pw - 11 * 16, ph - 32 * xXoffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, address);
        tsc.addText(pw - 11 * 16, ph - 16 * xXoffset, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, isxiaofukuan);

        // 打印标签
        tsc.addPrint(1, 1);
        // 打开钱箱
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        Vector<Byte> data = tsc.getCommand();
        // 发送数据
        String base64 = Base64.encodeToString(GpUtils.ByteTo_byte(data), Base64.DEFAULT);
        try {
            int rs = mGpService.sendLabelCommand(printerId, base64);
            // rs is used as an index into ERROR_CODE, as in the 9 x 5 form. Any code other than
            // SUCCESS shows its error text.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    
    /**
     * This builds a 6 by 4 sticker label and sends it over a TCP port on a background thread, then
     * returns at once. The printer port is opened and closed once per call. _gp is not read.
     */
    public void sendLabel_6_4(final int allNums, final PrinterBean printerBean, final PrintInfoModle printInfoModle, final int _width, final int _height, final int _gp, boolean isFirst) {
        // The caller's flag is copied to the field before the worker thread starts. The thread
        // reads and clears the field, not this parameter.
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The port must match before Integer.valueOf runs below. Otherwise a non-numeric
                // port would throw inside the thread instead of returning here.
                if (!StringUtil.isMatches(printerBean.port)) {
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                    return;
                }
                boolean openport = printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port));
                if (!openport) {
                    // A failed connection is reported through the handler, and the label is never
                    // built.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                    return;
                }
                // The time is refreshed on the shared model before each print, so the label
                // carries the moment of printing.
                printInfoModle.time = MyTimeUtils.getTime1();//这一步是为了获取最新时间
                LabelCommand tsc = new LabelCommand();
                tsc.addSize(_width * 10, _height * 10); // 设置标签尺寸，按照实际尺寸设置
                tsc.addGap(1); // 设置标签间隙
                tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
                tsc.addReference(10, 0);// 设置原点坐标
                // The flag lives on the instance and is cleared here, so only the first label
                // built after the caller passes true gets the HOME step. Later calls that pass
                // false skip it, and calling again with true adds it again.
                if (BluetoothPrintStyleUtil.this.isFirst) {
                    tsc.addHome();
                    BluetoothPrintStyleUtil.this.isFirst = false;
                }
                tsc.addCls();
                /*-----------------标准 6X4不干胶 条码 --------Start-----------*/

                final String mChianMName = printInfoModle.chainname; //品牌公司名

                // Label units are converted to printer dots at 80 per unit, less 10 for the
                // border. For a 6 by 4 label the box is 470 by 310 dots, while addSize above gets
                // 60 by 40.
                final int mWidth = _width * 80 - 10;
                int mHeight = _height * 80 - 10;
                //编号二维码
                final String mDocNO = "https://r.labels.example?a=xb&c=" + printInfoModle.docno; //单号
                final String mPackerTel = printInfoModle.tel;
                final String mConsignee = printInfoModle.wuLiuName;

                final String mDVal = "箱数：" + allNums;//箱数
                final String mDepart = "代收：" + printInfoModle.behalfamt;//代收金额

                String mCustomerName = "";
                if (!StringUtil.isEmpty(printInfoModle.customername)) {
                    mCustomerName = printInfoModle.customername; //客户名
                }
                // When both names are present, keName wins over customername. When both are empty,
                // an empty string is printed.
                if (!StringUtil.isEmpty(printInfoModle.keName)) {
                    mCustomerName = printInfoModle.keName; //客户名
                }
                // The customer name is cut to its first 14 characters so the double-height text
                // stays left of the QR code. Shorter names are left as they are.
                if (mCustomerName.length() >= 14) {
                    mCustomerName = mCustomerName.substring(0, 14);
                }

                tsc.addBox(0, 10, mWidth, mHeight, 1);   //标签外边框

                //客户名
                tsc.addText(24, 34,
                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        mCustomerName);

                // The QR code is placed 90 dots in from the right border at cell size 3, which is
                // x = 380 for a width of 6.
                tsc.addQRCode(mWidth - 80 - 10, 34, LabelCommand.EEC.LEVEL_L, 3, LabelCommand.ROTATION.ROTATION_0, mDocNO); //二维码条形码


                tsc.addText(24, 106,
                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        mPackerTel);   //电话

                // The logistics name sits two double-height lines above the bottom border: 310 -
                // 72 = 238 on a 4-high label.
                tsc.addText(24, mHeight - 24 - 24 * 2,
                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                        mConsignee);   //物流名称


                // The box count and collected amount share a left edge 176 dots in from the right
                // border, which is x = 294 on a 6-wide label.
                tsc.addText(mWidth - 80 * 2 - 16, mHeight - 48 - 48,
                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        mDVal); //箱数

                // The shift by 24 is applied after the box count is drawn, so it only moves the
                // collected-amount line. For a height of 4, that line lands at 310 - 24 - 24 = 262
                // and the box count at 310 - 96 = 214.
                mHeight = mHeight - 24;

                tsc.addText(mWidth - 80 * 2 - 16, mHeight - 24,
                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        mDepart); //代收

                /*-----------------标准 6X4不干胶 条码 --------END----------*/
                byte[] buff = GpUtils.ByteTo_byte(tsc.getCommand());
                // The command buffer is sent first and printlabel is issued separately. The port
                // is closed only after both.
                printerUtils.sendcommand(buff);
                //还是得打印命令
                printerUtils.printlabel(1, 1);
                printerUtils.closeport();
            }
        }).start();
    }

    
    /**
     * This builds an 8 by 5 shipping label and hands it to the GpService as a Base64 string, all
     * on the calling thread. The print step is included in the command itself, and the port is
     * never opened here.
     */
    public void sendLabel_8_5_GX(int max, int printerId, GpService mGpService, PrintInfoModle printInfoModle, int ledingType, int ginType, int left, boolean isFirst) {
        this.isFirst = isFirst;
        printInfoModle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(ledingType * 10, ginType * 10); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(1); // 设置标签间隙
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(10, 0);// 设置原点坐标
        if (this.isFirst) {
            tsc.addHome();
            this.isFirst = false;
        }
        tsc.addCls();

        final String mChianMName = printInfoModle.chainname; //品牌公司名
        // For 8 by 5 the box is 630 by 390 dots, so the box-number column starts at xiangX = 470
        // and is 160 dots wide.
        final int mWidth = ledingType * 80 - 10;
        final int mHeight = ginType * 80 - 10; //高度

        final String mPackerTel = "电话：" + printInfoModle.tel;
        final String mAddress = "收货地：" + printInfoModle.adress;
        final String mDepart = "代收：" + printInfoModle.behalfamt;//代收金额
        final String mXiangHao = "第" + printInfoModle.xiangHao + "箱/共" + max + "箱";
        final String mDocno = printInfoModle.docno; //单号
        final String mSendAddress = "发货地：" + printInfoModle.logisticsAddr;
        final String mLogisicsName = "物流公司：" + printInfoModle.wuLiuName;
        final String mLogisicsTel = "物流电话：" + printInfoModle.wuLiuPhone;
        // The packer name comes from the logged-in user held by AppContext, not from the print
        // model.
        String packName = "打包：" + AppContext.getInstance().getUserBean().username;
        final String mLogisicsRemark = "备注：" + printInfoModle.docRemarks;


        String mCustomerName = "";
        if (!StringUtil.isEmpty(printInfoModle.customername)) {
            mCustomerName = printInfoModle.customername; //客户名
        }
        if (!StringUtil.isEmpty(printInfoModle.keName)) {
            mCustomerName = printInfoModle.keName; //客户名
        }

        // 右侧箱号区的左边界
        int xiangX = mWidth - 16 * 10;


        tsc.addBox(0, 10, mWidth, mHeight, 1);   //标签外边框
        tsc.addText(24, 26,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                mCustomerName);
        // The divider under the customer name stops at the box-number column, so it does not cross
        // the QR code.
        tsc.addBar(0, (int) (26 + 40), mWidth - 16 * 10, 1);   //客户名分割线
        tsc.addText(24, (int) (26 + 56),
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                mPackerTel);   //电话

        tsc.addText(24, 122,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                mAddress);  //地址
        tsc.addText(24, 38 * 4 + 10,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                mDepart);   //代收

        //发货信息
        tsc.addBar(0, 40 * 5 + 2, mWidth, 1);   //分割线
        tsc.addText(24, 40 * 5 + 16 + 2,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                mSendAddress);   //发货地址


        tsc.addText(24, 40 * 6 + 16 + 2,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                mLogisicsName);   //物流名称

        tsc.addText(24, 40 * 7 + 16 + 2,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                mLogisicsTel);   //物流电话


        tsc.addBar(0, (int) (40 * 8 + 16 + 2), mWidth, 1);   //分割线

        tsc.addText(24, (int) (40 * 8 + 16 + 2 + 16),
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                packName);   //打包

        // The remark starts 320 dots left of the right border, which is x = 310 for a width of 8.
        // This puts it on the same row as the packer name.
        tsc.addText(mWidth - 16 * 20, (int) (40 * 8 + 16 + 2 + 16),
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                mLogisicsRemark);   //备注

        String mQrCode = mDocno;
        // The QR code at cell size 4 sits at x = mWidth - 122 (508 for a width of 8). This is
        // inside the 160-dot right column.
        tsc.addQRCode(mWidth - 120 - 10 + 8, 8 + 18, LabelCommand.EEC.LEVEL_L, 4, LabelCommand.ROTATION.ROTATION_0, mQrCode);

        tsc.addBar(xiangX, 66 + 56, 16 * 10, 1);   //箱号区分割线
        // The vertical divider runs 192 dots down from y = 10, reaching y = 202. This matches the
        // horizontal divider at 40 * 5 + 2.
        tsc.addBar(xiangX, 10, 1, 40 * 4 + 32);   //箱号区分割线

        tsc.addText(xiangX + 8, 66 + 72, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                mXiangHao);

        tsc.addText(xiangX + 8, 66 + 104,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                mQrCode);

        tsc.addPrint(1, 1);
        // The cash-drawer pulse on pin F5 is added after the print step, so it is sent in the same
        // command.
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);

        Vector<Byte> datas = tsc.getCommand(); // 打印命令数据
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        // GpService takes the command bytes as Base64 text rather than raw bytes.
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        try {
            int rel = mGpService.sendLabelCommand(printerId, str);
            // The returned int is used as an index into ERROR_CODE. Only a result other than
            // SUCCESS shows a toast.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext,
                        GpCom.getErrorText(r), Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (RemoteException e) {
            // A remote failure is only logged, and nothing is shown to the user.
            e.printStackTrace();
        }
    }



    /**
     * This is the network variant of the 8 by 5 label. The layout matches the GpService overload
     * above, but there is no cash-drawer step, and printing is triggered separately after the
     * send. _gp is not read.
     */
    public void sendLabel_8_5_GX(final int max, final PrinterBean printerBean, final PrintInfoModle printInfoModle, final int ledingType, final int ginType, final int _gp, boolean isFirst) {
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same check as the 6 by 4 path: a port that does not match returns before valueOf
                // can throw.
                if (!StringUtil.isMatches(printerBean.port)) {
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                    return;
                }
                boolean openport = printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port));
                // When the port cannot be opened, only a toast is queued. The else branch below is
                // the whole print path.
                if (!openport) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                } else {
                    printInfoModle.time = MyTimeUtils.getTime1();//这一步是为了获取最新时间
                    LabelCommand tsc = new LabelCommand();
                    tsc.addSize(ledingType * 10, ginType * 10); // 设置标签尺寸，按照实际尺寸设置
                    tsc.addGap(1); // 设置标签间隙
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
                    tsc.addReference(10, 0);// 设置原点坐标
                    if (BluetoothPrintStyleUtil.this.isFirst) {
                        tsc.addHome();
                        BluetoothPrintStyleUtil.this.isFirst = false;
                    }
                    tsc.addCls();

                    final String mChianMName = printInfoModle.chainname; //品牌公司名
                    final int mWidth = ledingType * 80 - 10;
                    final int mHeight = ginType * 80 - 10; //高度

                    final String mPackerTel = "电话：" + printInfoModle.tel;
                    final String mAddress = "收货地：" + printInfoModle.adress;
                    final String mDepart = "代收：" + printInfoModle.behalfamt;//代收金额
                    final String mXiangHao = "第" + printInfoModle.xiangHao + "箱/共" + max + "箱";
                    final String mDocno = printInfoModle.docno; //单号
                    final String mSendAddress = "发货地：" + printInfoModle.logisticsAddr;
                    final String mLogisicsName = "物流公司：" + printInfoModle.wuLiuName;
                    final String mLogisicsTel = "物流电话：" + printInfoModle.wuLiuPhone;
                    String packName = "打包：" + AppContext.getInstance().getUserBean().username;
                    final String mLogisicsRemark = "备注：" + printInfoModle.docRemarks;


                    String mCustomerName = "";
                    if (!StringUtil.isEmpty(printInfoModle.customername)) {
                        mCustomerName = printInfoModle.customername; //客户名
                    }
                    if (!StringUtil.isEmpty(printInfoModle.keName)) {
                        mCustomerName = printInfoModle.keName; //客户名
                    }


                    // 右侧箱号区的左边界
                    int xiangX = mWidth - 16 * 10;


                    tsc.addBox(0, 10, mWidth, mHeight, 1);   //标签外边框
                    tsc.addText(24, 26,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            mCustomerName);
                    // The divider ends at the column edge so the box-number area at xiangX stays
                    // separate.
                    tsc.addBar(0, (int) (26 + 40), mWidth - 16 * 10, 1);   //客户名分割线
                    tsc.addText(24, (int) (26 + 56),
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            mPackerTel);   //电话

                    tsc.addText(24, 122,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            mAddress);  //地址
                    tsc.addText(24, 38 * 4 + 10,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            mDepart);   //代收

                    //发货信息
                    tsc.addBar(0, 40 * 5 + 2, mWidth, 1);   //分割线
                    tsc.addText(24, 40 * 5 + 16 + 2,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            mSendAddress);   //发货地址


                    tsc.addText(24, 40 * 6 + 16 + 2,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            mLogisicsName);   //物流名称

                    tsc.addText(24, 40 * 7 + 16 + 2,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            mLogisicsTel);   //物流电话


                    tsc.addBar(0, (int) (40 * 8 + 16 + 2), mWidth, 1);   //分割线

                    tsc.addText(24, (int) (40 * 8 + 16 + 2 + 16),
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            packName);   //打包

                    tsc.addText(mWidth - 16 * 20, (int) (40 * 8 + 16 + 2 + 16),
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            mLogisicsRemark);   //备注

                    String mQrCode = mDocno;
                    tsc.addQRCode(mWidth - 120 - 10 + 8, 8 + 18, LabelCommand.EEC.LEVEL_L, 4, LabelCommand.ROTATION.ROTATION_0, mQrCode);

                    // These two bars frame the box-number column. The horizontal one at y = 122
                    // divides the QR code from the box count.
                    tsc.addBar(xiangX, 66 + 56, 16 * 10, 1);   //箱号区分割线
                    tsc.addBar(xiangX, 10, 1, 40 * 4 + 32);   //箱号区分割线

                    tsc.addText(xiangX + 8, 66 + 72, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            mXiangHao);

                    tsc.addText(xiangX + 8, 66 + 104,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            mQrCode);

                    /*-----------------标准 8X5不干胶 条码 --------End----------*/
                    byte[] buff = GpUtils.ByteTo_byte(tsc.getCommand());
                    // The port is closed only after printlabel, and only on this branch, because
                    // it was only opened here.
                    printerUtils.sendcommand(buff);
                    //还是得打印命令
                    printerUtils.printlabel(1, 1);
                    printerUtils.closeport();
                }
            }
        }).start();
    }


    // Send a 10x8 shipping label through the print service.
    public void sendLabel_10_8_YC(int sendCunt, int printerId, GpService gpService, PrintInfoModle modle, int wid, int hei, int type,boolean isFirsts) {

        // Copies the caller's flag so that the home command is added once, before the first label
        // only.
        isFirst=isFirsts;
        // This writes a new time into the caller's model as a side effect.
        modle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        //设置标签宽高
        tsc.addSize(wid * 10, hei * 10); // 设置标签纸的宽度和高度（mm）
        tsc.addGap(1); // 设置间隙
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(10, 0);  //设置偏移值
        // Home must come before clearing and drawing, so that the feed position is set before
        // anything is placed.
        if (isFirst) {
            tsc.addHome();
            isFirst = false;
        }
        tsc.addCls();

        String name = modle.chainname;
        // Drawing coordinates use 80 dots per wid unit, which is 8 dots per mm, less a 10-dot
        // margin. For example, wid=10 gives rigth=790 and hei=8 gives botm=630.
        int rigth = wid * 80 - 10;
        int botm = hei * 80 - 10;
        String samName = "银川"+ "—" + modle.adress;
        String time = "共 " + sendCunt + " 件";
        String time_head = "代收：" + modle.behalfamt;
        String wuLiuName = "货运部：" + modle.wuLiuName;

        String wuLiuType = "送货方式：" + modle.deliver_typename;
        String sn = modle.docno;
        String seller = "打包员：" + AppContext.getInstance().getUserBean().username +" "+MyTimeUtils.getTime1SS() ;
        String kcode = "";

        // If both names are set, the later check wins, so keName takes priority over customername.
        // If neither is set, the receiver line prints empty.
        if (!StringUtil.isEmpty(modle.customername)) {
            kcode = "收货人：" + modle.customername;
        }

        if (!StringUtil.isEmpty(modle.keName)) {
            kcode = "收货人：" + modle.keName;
        }

        //外边框
        tsc.addBox(0, 10, rigth - 10, botm - 10, 6); // 画图片边框

        tsc.addText(24, 34,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, samName);

        // 件数
        tsc.addText(rigth - 120, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, time);

        // The horizontal bars at y=104, 208, 312 and 520 split the label into rows. The text y
        // values (138, 242, 354, 434, 554) sit inside those rows, so moving a bar means moving its
        // text too.
        tsc.addBar(0, 40 + 64, rigth - 10, 3); // 画分割线
        //竖线
        tsc.addBar(rigth - 60 - 100, 10, 3, 96);
        // This bar divides the two middle rows at the right column. With wid=10 that is x=430,
        // just left of secondColumn=470.
        tsc.addBar(rigth - 360, 104, 3, 208);
        // This bar sits at a fixed x, so it does not move with wid. It separates the barcode from
        // the packer text below y=520.
        tsc.addBar(280, 520, 3, 96);

        //收货人
        tsc.addText(24, 138, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, kcode);

        // 右栏起始位置
        int secondColumn = rigth - 320;
        // The right column starts 320 dots from the right edge. For example, wid=10 gives x=470.
        tsc.addText(secondColumn, 138, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, time_head);
        tsc.addBar(0, 208, rigth - 10, 3); // 画分割线
        //货运部
        tsc.addText(24, 242,
                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2,
                wuLiuName);

        tsc.addText(secondColumn, 242, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, wuLiuType);

        tsc.addBar(0, 312, rigth - 10, 3); // 画分割线
        //电话
        tsc.addText(24, 354, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, "示例货运公司：0000-0000000");
        //货运人电话
        tsc.addText(secondColumn, 354, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, "0000 000    0000000");
        //地址
        tsc.addText(24, 434, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, "地址:示例省示例市示例路1号");
        tsc.addBar(0, 520, rigth - 10, 3); // 画分割线
        //条形码
        tsc.add1DBarcode(24, 554, LabelCommand.BARCODETYPE.CODE128,
                50, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0,
                2, 60, sn);
        // The packer text starts 480 dots from the right edge. With wid=10 that is x=310, to the
        // right of the bar at x=280.
        tsc.addText(rigth - 480, 554, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, seller);

        tsc.addPrint(1, 1); // 打印标签
        // The cash-drawer pulse is added only on the service path; the network path does not send
        // it.
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);

        Vector<Byte> datas = tsc.getCommand();
        // 发送数据
        byte[] bytes = com.gprinter.command.GpUtils.ByteTo_byte(datas);
        // The service takes the command bytes as a Base64 string rather than as raw bytes.
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        int rel;
        try {
            rel = gpService.sendLabelCommand(printerId, str);
            // The returned int is used as an index into ERROR_CODE's declaration order. Any
            // non-success result is shown as a toast.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            // A remote failure is only logged. The caller gets no error and no toast.
            e.printStackTrace();
        }

    }


    // Send a 10x8 shipping label to a network printer.
    public void sendLabel_10_8_YC(final int sendCunt, final PrinterBean printerBean, final PrintInfoModle printInfoModle, int wid, int hei, int type, boolean isFirsts) {
        isFirst =isFirsts;
        final WifiPrinterUtil printerUtils1 = new WifiPrinterUtil();
        // Opening the socket and sending run on a new thread for every call, so calls do not wait
        // for each other.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The port is checked to be all digits before Integer.valueOf is called.
                if (!StringUtil.isMatches(printerBean.port)) {
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                    return;
                }
                boolean isOpen = printerUtils1.openport(printerBean.ip, Integer.valueOf(printerBean.port));
                // A failed connection only shows a toast. Nothing is built or sent.
                if (!isOpen) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                } else {
                    // This writes a new time into the caller's model as a side effect.
                    printInfoModle.time = MyTimeUtils.getTime1();
                    LabelCommand labelCommand = new LabelCommand();
                    labelCommand.addSize(wid * 10, hei * 10); // 设置标签大小（mm）
                    labelCommand.addGap(1); // 设置标签之间的间隙（mm）
                    labelCommand.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
                    labelCommand.addReference(10, 0);//原点坐标
                    // isFirst is read here on the worker thread, after the field was set from
                    // isFirsts.
                    if (isFirst) {// 调节偏移
                        labelCommand.addHome();
                        isFirst = false;
                    }
                    labelCommand.addCls();

                    String name = printInfoModle.chainname;
                    int rigth = wid * 80 - 10;
                    int botm = hei * 80 - 10;
                    String samName = "银川"+ "—" + printInfoModle.adress;
                    String time = "共 " + sendCunt + " 件";
                    String time_head = "代收：" + printInfoModle.behalfamt;
                    String wuLiuName = "货运部：" + printInfoModle.wuLiuName;

                    String wuLiuType = "送货方式：" + printInfoModle.deliver_typename;
                    String sn = printInfoModle.docno;
                    String seller = "打包员：" + AppContext.getInstance().getUserBean().username +" "+MyTimeUtils.getTime1SS() ;
                    String kcode = "";

                    if (!StringUtil.isEmpty(printInfoModle.customername)) {
                        kcode = "收货人：" + printInfoModle.customername;
                    }

                    if (!StringUtil.isEmpty(printInfoModle.keName)) {
                        kcode = "收货人：" + printInfoModle.keName;
                    }

                    //外边框
                    labelCommand.addBox(0, 10, rigth - 10, botm - 10, 6); // 画图片边框

                    labelCommand.addText(24, 34,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, samName);

                    // 件数
                    labelCommand.addText(rigth - 120, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, time);

                    labelCommand.addBar(0, 40 + 64, rigth - 10, 3); // 画分割线
                    //竖线
                    labelCommand.addBar(rigth - 60 - 100, 10, 3, 96);
                    labelCommand.addBar(rigth - 360, 104, 3, 208);
                    labelCommand.addBar(280, 520, 3, 96);

                    //收货人
                    labelCommand.addText(24, 138, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, kcode);

                    // 右栏起始位置
                    int secondColumn = rigth - 320;
                    labelCommand.addText(secondColumn, 138, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, time_head);
                    labelCommand.addBar(0, 208, rigth - 10, 3); // 画分割线
                    //货运部
                    labelCommand.addText(24, 242,
                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2,
                            wuLiuName);

                    labelCommand.addText(secondColumn, 242, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, wuLiuType);

                    labelCommand.addBar(0, 312, rigth - 10, 3); // 画分割线
                    //电话
                    labelCommand.addText(24, 354, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, "示例货运公司：0000-0000000");
                    //货运人电话
                    labelCommand.addText(secondColumn, 354, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, "0000 000    0000000");
                    //地址
                    labelCommand.addText(24, 434, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, "地址:示例省示例市示例路1号");
                    labelCommand.addBar(0, 520, rigth - 10, 3); // 画分割线
                    //条形码
                    labelCommand.add1DBarcode(24, 554, LabelCommand.BARCODETYPE.CODE128,
                            50, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0,
                            2, 60, sn);
                    labelCommand.addText(rigth - 480, 554, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, seller);

                    // No print command is added to this command list. The print is sent separately
                    // at the step that follows.
                    Vector<Byte> datas = labelCommand.getCommand();

                    // 发送数据
                    byte[] bytes = com.gprinter.command.GpUtils.ByteTo_byte(datas);
                    // The order matters: the drawing commands are sent first, then the print
                    // command, then the port is closed. Closing earlier would drop the print.
                    printerUtils1.sendcommand(bytes);
                    printerUtils1.printlabel(1, 1);
                    printerUtils1.closeport();
                }
            }
        }).start();
    }




    /**
     * Builds one TSPL label and sends it through GpService to the printer with currentPrinterId.
     * all_count_00 and all_count_11 are the label width and height units. They feed addSize as ×10
     * and the dot layout as ×80−10. For example, 10 by 8 gives addSize(100, 80), maxsize_x 790 and
     * maxsize_yw 630. Every position on the label is derived from these two values, so narrower
     * labels shift or clip the right-hand column.
     */
    public void sendLabel_10_8_TZ(int sunnums, int currentPrinterId, GpService mGpService, final PrintInfoModle printInfoModle,
                                  final int all_count_00,final int all_count_11,final int position_info_model,boolean isFirst){
        // The caller's flag is copied into the shared field and then cleared below. Only the first
        // label of a run gets addHome, and later calls keep it off only if the caller passes false
        // again.
        this.isFirst = isFirst;
        printInfoModle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(10 * all_count_00, 10 * all_count_11); // 设置标签尺寸，按照实际尺寸设置



        tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0

        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);

        // 设置原点坐标
        tsc.addReference(10, 0);



        // 开始对一个label进行打印的初始化
        if (this.isFirst) {// 开始打印时只执行一次
            // addHome is queued before addCls, so the paper is positioned once and then the buffer
            // is cleared for this label.
            tsc.addHome();
            this.isFirst = false;
        }
        tsc.addCls(); // 清除打印缓冲区

        String header_1 = printInfoModle.chainname;
        // Worked numbers for width 10: maxsize_x = 790. The box then runs from x 10 to 780, and
        // shuXian = 380.
        int maxsize_x = all_count_00 * 80 - 10 ;
        int maxsize_yw = all_count_11 * 80 - 10 ;

        int max_y = 0;

        String textA_1 = "箱号："+ printInfoModle.docno;
        String textB_1 = "代收："+printInfoModle.behalfamt;
        String textC_1 = printInfoModle.tel;
        String textD_1 = "第"+ printInfoModle.xiangHao + "箱/"+ "共" + sunnums + "箱";

        String textA_2 = printInfoModle.wuLiuName;
        String textB_2 = "收货地："+ printInfoModle.adress;

        String textA_3 = MyTimeUtils.getTime1();
        String textB_3 = "发货地："+printInfoModle.logisticsAddr;

        String wuLiuPhone = "物流电话："+printInfoModle.wuLiuPhone;
        String dabaoPeople = "打包员："+AppContext.getInstance().getUserBean().username;

        String keName;
        // customername is the fallback and keName wins when both are present. If both are empty,
        // an empty string is printed so addText never gets null from here.
        if(!StringUtil.isEmpty(printInfoModle.customername)) {
            keName = printInfoModle.customername;
        }else{
            keName="";
        }
        if(!StringUtil.isEmpty(printInfoModle.keName)) {
            keName = printInfoModle.keName;
        }

//       LOGO 信息
        String LOGO = "示例商行";
        String lOGO_defrule = "红岩、重汽、陕汽、全系配件";
        // Centres the wide logo text and then shifts it left. For width 10 this gives (790 − 10 −
        // 384) / 2 − 136 = 62. A width below about 7 makes the result negative.
        int x_logo = (maxsize_x - 10 - (8 * 48)) / 2 - (8 * 17);
        int y_logo = 34;
        tsc.addText(x_logo, y_logo , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_2,
                LOGO);
        // The tagline sits at a fixed x of 80, independent of label width, and 72 dots below the
        // logo top.
        tsc.addText(60 + 20, y_logo + 24*2 + 24, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1,
                lOGO_defrule);

        //       外框
        int x_border_top_lf = 20 - 10;
        int y_border_top_lf = 146;
        int x_border_bottom_rg = maxsize_x - x_border_top_lf;
        // 168 dots are kept under the box for the footer lines. For height 8 the bottom is 630 −
        // 168 = 462, so heights much smaller than 4 push the bottom above the top at 146.
        int y_border_bottom_rg = max_y + maxsize_yw - (88 + 80);//底部留给文字的高度
        int line_weight = 2;
        tsc.addBox(x_border_top_lf, y_border_top_lf, x_border_bottom_rg, y_border_bottom_rg, line_weight);

        int tiaoFB_Width = 56;
        // This vertical bar separates the 56-dot side column, which holds the single-character
        // captions, from the data cells.
        tsc.addBar(x_border_top_lf + tiaoFB_Width, y_border_top_lf, 2, y_border_bottom_rg - y_border_top_lf);

        // Each row is 64 dots high. The rows start at 146, 210, 274 and 338 (line2_y), then 402
        // and 466. The caption, text and bar offsets below all assume this pitch.
        int zhongHang = 64;
        // 文字在行内向下的偏移
        int textOffset = (int) (8 * 0.5);

        //接货人
        String textKeName = keName;
        int y_keName = y_border_top_lf + 8 + textOffset;
        tsc.addText(x_border_top_lf + tiaoFB_Width + 8, y_keName, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                textKeName);

        // The right column starts 400 dots left of the box's right edge. Its x is shared by the
        // phone cells and the lower logistics cells.
        int shuXian = x_border_bottom_rg - 400;
        // Inner horizontal bars start at the side-column divider, and their length is reduced by
        // the same 56 dots so they end at the box edge.
        tsc.addBar(x_border_top_lf + tiaoFB_Width, y_border_top_lf + zhongHang, x_border_bottom_rg - 56 - x_border_top_lf, 2);

        // 电话
        tsc.addBar(shuXian, y_border_top_lf + zhongHang, 2, zhongHang * 2);

        //电话
        String wuliuPhone = textC_1;
        int y_ = y_border_top_lf + zhongHang + 8 + textOffset;
        tsc.addText(shuXian + 8, y_ , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                wuliuPhone);


        //要货电话
        String yaohuoPhone = "";
        // The second phone cell is always drawn with an empty string. It keeps the cell layout
        // without any value from printInfoModle.
        tsc.addText(shuXian+8, y_border_top_lf + zhongHang * 2 + 8 + textOffset , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                yaohuoPhone);

        // Same y as the phone text in the right column, so the collected amount and the phone
        // share row two.
        int y_2 = y_border_top_lf + zhongHang + 8 + textOffset;
        tsc.addText(x_border_top_lf + tiaoFB_Width + 8, y_2 , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                textB_1);

        //第1行
        int wuliuY_1 = y_border_top_lf + zhongHang * 2;
        tsc.addBar(x_border_top_lf + tiaoFB_Width, wuliuY_1, x_border_bottom_rg - 56 - x_border_top_lf, 2);

        // The box count goes one row below the amount, in row three of the top block.
        int dihaoY = y_2 + zhongHang;
        tsc.addText(x_border_top_lf + tiaoFB_Width + 8, dihaoY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                textD_1);

        // The three captions 接/货/人 are stacked one per row in the side column, 8 dots below each
        // row top.
        tsc.addText(x_border_top_lf + 16, y_border_top_lf + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                "接");
        tsc.addText(x_border_top_lf + 16, y_border_top_lf + zhongHang + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                "货");
        tsc.addText(x_border_top_lf + 16, y_border_top_lf + zhongHang * 2 + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                "人");

        int line2_y = y_border_top_lf + zhongHang * 3;
        // This full-width bar starts at the box's left edge, unlike the inner bars. It crosses the
        // side column to split the top block from the lower block.
        tsc.addBar(x_border_top_lf, line2_y, x_border_bottom_rg - x_border_top_lf, 2);

        tsc.addText(x_border_top_lf + 16, line2_y + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                "要");
        tsc.addText(x_border_top_lf + 16, line2_y + zhongHang + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                "求");

        int y_5 = line2_y + 8 + textOffset;
        tsc.addText(x_border_top_lf + tiaoFB_Width + 8, y_5, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                textA_3);

        tsc.addBar(x_border_top_lf + tiaoFB_Width, line2_y + zhongHang, x_border_bottom_rg - 56 - x_border_top_lf, 2);

        int y_6 = line2_y + zhongHang + 8 + textOffset;
        tsc.addText(x_border_top_lf + tiaoFB_Width + 8, y_6, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                textB_2);

        // The right-column divider for the lower block spans the same two rows as the one drawn
        // for the top block.
        tsc.addBar(shuXian , line2_y, 2, zhongHang * 2);

        tsc.addText(shuXian + 8 , y_5, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                textA_2);

        tsc.addText(shuXian + 8 , y_6, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                textB_3);


        // Footer rows start 16 dots below the last lower row. For height 8, y_7 = 338 + 128 + 16 +
        // 4 = 486, which falls in the space reserved under the box (bottom 462).
        int y_7 = line2_y + zhongHang * 2 + 16 + textOffset;
        // The logistics phone is right-aligned by a fixed 312-dot offset from maxsize_x. For width
        // 10 that is x 478, on the same line as the packer name at the left.
        tsc.addText(maxsize_x - 39 * 8, y_7, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                wuLiuPhone);


        tsc.addText(x_border_top_lf , y_7, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                dabaoPeople);


        // Each footer line is placed relative to the one above: 40 dots below, then 56 dots for
        // the double-height hotline line.
        int y_8 =  y_7 + 40 ;
        String lianXiReXian = "联系热线：00000000   10000000000   00000001   10000000001";
        tsc.addText(x_border_top_lf  , y_8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                lianXiReXian);

        int y_9 = y_8 + 56;
        String zhuYi = "注意：提货时请当场验货，谢谢合作！";
        tsc.addText(x_border_top_lf + tiaoFB_Width + 8 + 120, y_9, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                zhuYi);

		// Print one set of one copy. The drawer pulse follows in the same command buffer.
		tsc.addPrint(1,1);
		tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);

        // The service takes the command bytes as a Base64 string, so the byte list is converted
        // and encoded before sending.
        String base64 = Base64.encodeToString(GpUtils.ByteTo_byte(tsc.getCommand()), Base64.DEFAULT);

        try {
            int flag = mGpService.sendLabelCommand(currentPrinterId, base64);
            // The returned int is taken as an index into the ERROR_CODE enum order. Anything other
            // than SUCCESS is shown to the user as a short toast.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[flag];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext,
                        GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }


    }




    /**
     * Wi-Fi variant of the same label. It returns at once, and all socket work, layout and sending
     * run on a new thread. The layout values below mirror the GpService variant, so a change to
     * one layout should be copied to the other. The only layout difference is the box line weight:
     * 1 here, 2 there.
     */
    public void sendLabel_10_8_TZ(final int sunnums, final PrinterBean printerBean, final PrintInfoModle printInfoModle,
                                  final int width,final int height,final int length,boolean isFirst){
        this.isFirst = isFirst;
        final WifiPrinterUtil wifiPrinterUtil = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The port must pass the numeric check before Integer.valueOf parses it, so a
                // non-numeric port never reaches the parse.
                if (StringUtil.isMatches(printerBean.port)) {
                    if (wifiPrinterUtil.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
                        // The print time is stamped only after the port opens. A failed connection
                        // leaves printInfoModle.time unchanged.
                        printInfoModle.time = MyTimeUtils.getTime1();
                        LabelCommand tsc = new LabelCommand();
                        tsc.addSize(10 * width, 10 * height); // 设置标签尺寸，按照实际尺寸设置



                        tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0

                        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);

                        // 设置原点坐标
                        tsc.addReference(10, 0);



                        // 开始对一个label进行打印的初始化
                        if (BluetoothPrintStyleUtil.this.isFirst) {// 开始打印时只执行一次
                            tsc.addHome();
                            BluetoothPrintStyleUtil.this.isFirst = false;
                        }
                        tsc.addCls(); // 清除打印缓冲区

                        String header_1 = printInfoModle.chainname;
                        // The dot sizes use the same formula as the GpService variant: width 10
                        // gives 790 and height 8 gives 630.
                        int maxsize_x = width * 80 - 10 ;
                        int maxsize_yw = height * 80 - 10 ;

                        int max_y = 0;

                        String textA_1 = "箱号："+ printInfoModle.docno;
                        String textB_1 = "代收："+printInfoModle.behalfamt;
                        String textC_1 = printInfoModle.tel;
                        String textD_1 = "第"+ printInfoModle.xiangHao + "箱/"+ "共" + sunnums + "箱";

                        String textA_2 = printInfoModle.wuLiuName;
                        String textB_2 = "收货地："+ printInfoModle.adress;

                        String textA_3 = MyTimeUtils.getTime1();
                        String textB_3 = "发货地："+printInfoModle.logisticsAddr;

                        String wuLiuPhone = "物流电话："+printInfoModle.wuLiuPhone;
                        String dabaoPeople = "打包员："+AppContext.getInstance().getUserBean().username;

                        String keName;
                        if(!StringUtil.isEmpty(printInfoModle.customername)) {
                            keName = printInfoModle.customername;
                        }else{
                            keName="";
                        }
                        if(!StringUtil.isEmpty(printInfoModle.keName)) {
                            keName = printInfoModle.keName;
                        }

//       LOGO 信息
                        String LOGO = "示例商行";
                        String lOGO_defrule = "红岩、重汽、陕汽、全系配件";
                        int x_logo = (maxsize_x - 10 - (8 * 48)) / 2 - (8 * 17);
                        int y_logo = 34;
                        tsc.addText(x_logo, y_logo , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_3, LabelCommand.FONTMUL.MUL_2,
                                LOGO);
                        tsc.addText(60 + 20, y_logo + 24*2 + 24, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1,
                                lOGO_defrule);

                        //       外框
                        int x_border_top_lf = 20 - 10;
                        int y_border_top_lf = 146;
                        int x_border_bottom_rg = maxsize_x - x_border_top_lf;
                        int y_border_bottom_rg = max_y + maxsize_yw - (88 + 80);//底部留给文字的高度
                        int line_weight = 1;
                        tsc.addBox(x_border_top_lf, y_border_top_lf, x_border_bottom_rg, y_border_bottom_rg, line_weight);

                        int tiaoFB_Width = 56;
                        tsc.addBar(x_border_top_lf + tiaoFB_Width, y_border_top_lf, 2, y_border_bottom_rg - y_border_top_lf);

                        int zhongHang = 64;
                        // 文字在行内向下的偏移
                        int textOffset = (int) (8 * 0.5);

                        //接货人
                        String textKeName = keName;
                        int y_keName = y_border_top_lf + 8 + textOffset;
                        tsc.addText(x_border_top_lf + tiaoFB_Width + 8, y_keName, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                                textKeName);

                        int shuXian = x_border_bottom_rg - 400;
                        tsc.addBar(x_border_top_lf + tiaoFB_Width, y_border_top_lf + zhongHang, x_border_bottom_rg - 56 - x_border_top_lf, 2);

                        // 电话
                        tsc.addBar(shuXian, y_border_top_lf + zhongHang, 2, zhongHang * 2);

                        //电话
                        String wuliuPhone = textC_1;
                        int y_ = y_border_top_lf + zhongHang + 8 + textOffset;
                        tsc.addText(shuXian + 8, y_ , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                wuliuPhone);


                        //要货电话
                        String yaohuoPhone = "";
                        tsc.addText(shuXian+8, y_border_top_lf + zhongHang * 2 + 8 + textOffset , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                yaohuoPhone);

                        int y_2 = y_border_top_lf + zhongHang + 8 + textOffset;
                        tsc.addText(x_border_top_lf + tiaoFB_Width + 8, y_2 , LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                                textB_1);

                        //第1行
                        int wuliuY_1 = y_border_top_lf + zhongHang * 2;
                        tsc.addBar(x_border_top_lf + tiaoFB_Width, wuliuY_1, x_border_bottom_rg - 56 - x_border_top_lf, 2);

                        int dihaoY = y_2 + zhongHang;
                        tsc.addText(x_border_top_lf + tiaoFB_Width + 8, dihaoY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                textD_1);

                        tsc.addText(x_border_top_lf + 16, y_border_top_lf + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                "接");
                        tsc.addText(x_border_top_lf + 16, y_border_top_lf + zhongHang + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                "货");
                        tsc.addText(x_border_top_lf + 16, y_border_top_lf + zhongHang * 2 + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                "人");

                        int line2_y = y_border_top_lf + zhongHang * 3;
                        tsc.addBar(x_border_top_lf, line2_y, x_border_bottom_rg - x_border_top_lf, 2);

                        tsc.addText(x_border_top_lf + 16, line2_y + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                "要");
                        tsc.addText(x_border_top_lf + 16, line2_y + zhongHang + 8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                "求");

                        int y_5 = line2_y + 8 + textOffset;
                        tsc.addText(x_border_top_lf + tiaoFB_Width + 8, y_5, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                textA_3);

                        tsc.addBar(x_border_top_lf + tiaoFB_Width, line2_y + zhongHang, x_border_bottom_rg - 56 - x_border_top_lf, 2);

                        int y_6 = line2_y + zhongHang + 8 + textOffset;
                        tsc.addText(x_border_top_lf + tiaoFB_Width + 8, y_6, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                textB_2);

                        tsc.addBar(shuXian , line2_y, 2, zhongHang * 2);

                        tsc.addText(shuXian + 8 , y_5, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                textA_2);

                        tsc.addText(shuXian + 8 , y_6, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                textB_3);


                        int y_7 = line2_y + zhongHang * 2 + 16 + textOffset;
                        tsc.addText(maxsize_x - 39 * 8, y_7, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                wuLiuPhone);


                        tsc.addText(x_border_top_lf , y_7, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                dabaoPeople);


                        int y_8 =  y_7 + 40 ;
                        String lianXiReXian = "联系热线：00000000   10000000000   00000001   10000000001";
                        tsc.addText(x_border_top_lf  , y_8, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                                lianXiReXian);

                        int y_9 = y_8 + 56;
                        String zhuYi = "注意：提货时请当场验货，谢谢合作！";
                        tsc.addText(x_border_top_lf + tiaoFB_Width + 8 + 120, y_9, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                zhuYi);

                        // The command is sent first, then printlabel issues the print of one set
                        // of one copy, and only then is the port closed. Closing earlier would
                        // drop the queued label.
                        byte[] buff = GpUtils.ByteTo_byte(tsc.getCommand()); //发送数据
                        wifiPrinterUtil.sendcommand(buff);
                        wifiPrinterUtil.printlabel(1 ,1);
                        wifiPrinterUtil.closeport();

                    }else{
                        // The failure toast is posted through handler, so it runs on the looper of
                        // the thread that constructed this object.
                        handler.post(new Runnable(){
                            public void run(){
                                ToastUtil.showToast(mContext,"连接不到打印机，请检查地址或者端口是否正确");
                            }
                        });
                    }
                } else {
                    ToastUtil.showToast(mContext,"端口必须为纯数字！");
                }
            }
        }).start();
    }

    /**
     * 10_7 标签打印 横向排版
     */
    public void sendLabel_10_7_HL(final int allNums, int id, GpService mGpService, final PrintInfoModle printInfoModle, int width, int height, int gap, boolean isFirst){
        // Stored on the instance so the home command is sent only for the first label of a run.
        // Later labels skip it and are not fed or aligned again.
        this.isFirst=isFirst;
        printInfoModle.time=MyTimeUtils.getTime1();
        LabelCommand tsc=new LabelCommand();

        // Width and height are multiplied by 10 before being passed as the label size. For the
        // 10_7 style, 10 and 7 become 100 x 70.
        tsc.addSize(width*10,height*10);// 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向

        tsc.addReference(10, 0);// 设置原点坐标

        if (isFirst) {
            tsc.addHome();
            this.isFirst=false;
        }

        tsc.addCls();
        String chainname =printInfoModle.chainname;
        // Layout width in dots is width*80 minus a 10-dot margin. For width 10 this gives 790, and
        // every horizontal rule and the outer box use it.
        int myWidth=width*80-10;
        String receiver=printInfoModle.receiver;
        String WuLiuName= printInfoModle.wuLiuName;
        String phone="电话："+ printInfoModle.receivemobile;
        String mpayname="付款方式："+printInfoModle.mpaymentname;
        String money=printInfoModle.behalfamt;
        String adress="收货地址："+printInfoModle.adress;
        String resark="备注："+printInfoModle.docRemarks;
        // The box number and the total are joined into one line. With xiangHao 2 and allNums 5 it
        // reads "第2箱，共5箱".
        String serialNumber="合计件数：第"+printInfoModle.xiangHao+"箱，共"+allNums+"箱";
        String idName="业务员："+printInfoModle.salemanname;
        String customername=StringUtil.isEmpty(printInfoModle.customername)?"":printInfoModle.customername;
        // The short name keName wins. If it is empty, the full customer name is used, and if that
        // is empty too, the field prints blank.
        String shortname=StringUtil.isEmpty(printInfoModle.keName)?customername:printInfoModle.keName;

        String company="示例汽配商行";
        String name="地址：示例市示例路1号";
        String sales="主营：各种皮卡SUV长城中兴汽车配件";
        String ios="各地电喷系统配件、易损汽车配件";
        String watch="监督电话：示例经理：13800000000      售后服务热线：400 000 0000";

        // 名称过长时只取前6个字符
        String rname=receiver.length()>6?receiver.substring(0,6):receiver;
        String mwuliu=WuLiuName.length()>6?WuLiuName.substring(0,6):WuLiuName;
        // Each text row sits 40 dots below the previous one, and every separator bar is drawn 8
        // dots above the next row.
        int itemY=74;

        tsc.addText(88, 10, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, company);
        // The frame runs from y=66 to y=306, enclosing the rows from the consignee down to the
        // remarks. The box-count row and the lines below it are drawn outside the frame.
        tsc.addBox(0, itemY-8, myWidth, itemY+232, 1);

        tsc.addText(8, itemY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "收货单位:");
        tsc.addText(112, itemY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, shortname);
        tsc.addBar(0, itemY+32, myWidth, 1);

        tsc.addText(8, itemY+40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "收货人:");
        tsc.addText(88, itemY+40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, rname);
        tsc.addBar(0, itemY+72, myWidth, 1);

        tsc.addText(8, itemY+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "物流公司:");
        tsc.addText(112, itemY+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, mwuliu);
        tsc.addBar(0, itemY+112, myWidth, 1);
        // An 80-dot vertical line at x=400 splits the receiver and logistics rows into two
        // columns. The phone and payment method go in the right column.
        tsc.addBar(400, itemY+32, 1, 80);

        tsc.addText(408, itemY+40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, phone);
        tsc.addText(408, itemY+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, mpayname);
        // The amount is printed at double width to the right of the payment method on the same
        // row.
        tsc.addText(672, itemY+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, money);

        tsc.addText(8, itemY+120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, adress);
        tsc.addText(8, itemY+160, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, resark);
        tsc.addBar(0, itemY+192, myWidth, 1);

        tsc.addText(8, itemY+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, serialNumber);
        tsc.addText(8, itemY+240, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, idName);
        tsc.addText(8, itemY+280, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, name);
        tsc.addText(8, itemY+320, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, sales);
        tsc.addText(8, itemY+360, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, ios);
        tsc.addText(8, itemY+400, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, watch);
        // The QR code encodes the document number and starts at y=354 (itemY+280). It sits at
        // x=480, to the right of the address and contact lines.
        tsc.addQRCode(480, 354, LabelCommand.EEC.LEVEL_L, 4, LabelCommand.ROTATION.ROTATION_0, printInfoModle.docno);

        // This prints one set and one copy of the label built above.
        tsc.addPrint(1, 1);
        // A cash-drawer pulse is added after the print step.
        tsc.addCashdrwer(LabelCommand.FOOT.F5,255,255);
        Vector<Byte> datas = tsc.getCommand(); // 发送数据
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        // The encoded commands are Base64-encoded because sendLabelCommand takes a String.
        String sss = Base64.encodeToString(bytes, Base64.DEFAULT);
        int rs;
        try {
            rs = mGpService.sendLabelCommand(id, sss);
            // The returned int is used as an ordinal of GpCom.ERROR_CODE. Only a non-SUCCESS
            // result shows a toast.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            if(r!= GpCom.ERROR_CODE.SUCCESS){
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * wifi 10_7 标签打印 横向排版
     */
    public void sendLabel_10_7_HL(final int allNums, final PrinterBean printerBean, final PrintInfoModle printInfoModle, final int width, final int height, int gap, boolean isFirst){
        // The flag is stored on the instance so the worker thread below can read and clear it;
        // only the first label of a run gets the home command.
        this.isFirst=isFirst;
        final WifiPrinterUtil printerUtils=new WifiPrinterUtil();
        // Socket I/O runs off the calling thread, because Android does not allow network access on
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Checks that the port is all digits before Integer.valueOf parses it, so a bad
                // port shows a message instead of throwing NumberFormatException.
                if(!StringUtil.isMatches(printerBean.port)){
                    ToastUtil.showToast(mContext,"端口必须为纯数字！");
                }else{
                    if(!printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))){
                        // The handler posts the toast to the thread that created this object,
                        // because the failure is found on the worker thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(mContext,"连接不到打印机，请检查地址或者端口是否正确");
                            }
                        });
                    }else{
                        printInfoModle.time=MyTimeUtils.getTime1();
                        // From here to the QR code, the layout matches the Bluetooth overload, so
                        // changes to positions must be made in both.
                        LabelCommand tsc=new LabelCommand();

                        tsc.addSize(width*10,height*10);// 设置标签尺寸，按照实际尺寸设置
                        tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
                        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向

                        tsc.addReference(10, 0);// 设置原点坐标

                        // The qualified field is used because this code runs inside an anonymous
                        // Runnable. Clearing the field means the next call skips the home command.
                        if (BluetoothPrintStyleUtil.this.isFirst) {
                            tsc.addHome();
                            BluetoothPrintStyleUtil.this.isFirst=false;
                        }

                        tsc.addCls();
                        String chainname =printInfoModle.chainname;
                        int myWidth=width*80-10;
                        int myHeights=height;
                        String receiver=printInfoModle.receiver;
                        String WuLiuName= printInfoModle.wuLiuName;
                        String phone="电话："+ printInfoModle.receivemobile;
                        String mpayname="付款方式："+printInfoModle.mpaymentname;
                        String money=printInfoModle.behalfamt;
                        String adress="收货地址："+printInfoModle.adress;
                        String resark="备注："+printInfoModle.docRemarks;
                        String serialNumber="合计件数：第"+printInfoModle.xiangHao+"箱，共"+allNums+"箱";
                        String idName="业务员："+printInfoModle.salemanname;
                        String customername=StringUtil.isEmpty(printInfoModle.customername)?"":printInfoModle.customername;
                        String shortname=StringUtil.isEmpty(printInfoModle.keName)?customername:printInfoModle.keName;

                        String company="示例汽配商行";
                        String name="地址：示例市示例路1号";
                        String sales="主营：各种皮卡SUV长城中兴汽车配件";
                        String ios="各地电喷系统配件、易损汽车配件";
                        String watch="监督电话：示例经理：13800000000      售后服务热线：400 000 0000";

                        // 名称过长时只取前6个字符
                        String rname=receiver.length()>6?receiver.substring(0,6):receiver;
                        String mwuliu=WuLiuName.length()>6?WuLiuName.substring(0,6):WuLiuName;
                        int itemY=74;

                        tsc.addText(88, 10, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, company);
                        tsc.addBox(0, itemY-8, myWidth, itemY+232, 1);

                        tsc.addText(8, itemY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "收货单位:");
                        tsc.addText(112, itemY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, shortname);
                        tsc.addBar(0, itemY+32, myWidth, 1);

                        tsc.addText(8, itemY+40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "收货人:");
                        tsc.addText(88, itemY+40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, rname);
                        tsc.addBar(0, itemY+72, myWidth, 1);

                        tsc.addText(8, itemY+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "物流公司:");
                        tsc.addText(112, itemY+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, mwuliu);
                        tsc.addBar(0, itemY+112, myWidth, 1);
                        tsc.addBar(400, itemY+32, 1, 80);

                        tsc.addText(408, itemY+40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, phone);
                        tsc.addText(408, itemY+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, mpayname);
                        tsc.addText(672, itemY+80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, money);

                        tsc.addText(8, itemY+120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, adress);
                        tsc.addText(8, itemY+160, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, resark);
                        tsc.addBar(0, itemY+192, myWidth, 1);

                        tsc.addText(8, itemY+200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, serialNumber);
                        tsc.addText(8, itemY+240, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, idName);
                        tsc.addText(8, itemY+280, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, name);
                        tsc.addText(8, itemY+320, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, sales);
                        tsc.addText(8, itemY+360, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, ios);
                        tsc.addText(8, itemY+400, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, watch);
                        tsc.addQRCode(480, 354, LabelCommand.EEC.LEVEL_L, 4, LabelCommand.ROTATION.ROTATION_0, printInfoModle.docno);
                        // This command holds no addPrint step; printlabel(1,1) after sendcommand
                        // triggers the print for the WiFi path.
                        Vector<Byte> datas = tsc.getCommand(); // 发送数据
                        byte[] bytes = GpUtils.ByteTo_byte(datas);

                        printerUtils.sendcommand(bytes);
                        printerUtils.printlabel(1,1);
                        // The port is opened and closed for each label, so every call makes its
                        // own connection.
                        printerUtils.closeport();
                    }
                }
            }
        }).start();
    }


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


    /**
     * Builds one shipping label as a TSC command, Base64-encodes it and sends it through the
     * GpService to printer id. It runs on the calling thread and reports a non-success result as a
     * toast.
     */
    public void sendLabel_10_7_HLJJ(int allNums, int id, GpService mGpService, PrintInfoModle info, int width, int height, int report, boolean isFirst) {

        this.isFirst = isFirst;
        info.time = MyTimeUtils.getTime1();

        LabelCommand tsc = new LabelCommand();
        // The size is passed as width and height times 10, so callers give the label dimensions in
        // units ten times larger than what addSize receives.
        tsc.addSize(width * 10, height * 10);
        tsc.addGap(1);
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(10, 0);
        // HOME is sent only on the first label of a batch, and the flag is cleared right after, so
        // later labels on this instance skip it until a caller passes true again.
        if (isFirst) {
            tsc.addHome();
            this.isFirst = false;
        }
        tsc.addCls();
        String jiGouName = info.chainname;
        // Box and bar extents come from the label size at 80 dots per size unit minus a 10-dot
        // margin; for example, a width of 10 gives 790 and a height of 7 gives 550.
        int bottom = 80 * width - 10;
        int right = 80 * height - 10;
        String receiver = info.receiver;
        String logisticsName = info.wuLiuName;
        String tel = "电话：" + info.receivemobile;
        String payMethodName = "付款方式：" + info.mpaymentname;
        String behalfamt = info.behalfamt;
        String shouHuoDiZhi = "收货地址：" + info.adress;
        String remark = "备注：" + info.docRemarks;
        String bianHao = "合计件数：第" + info.xiangHao + "箱，共" + allNums + "箱";
        String customername = StringUtil.isEmpty(info.customername) ? "" : info.customername;
        // The bill company prefers keName and falls back to customername, which becomes an empty
        // string when it is absent.
        String billCompany = StringUtil.isEmpty(info.keName) ? customername : info.keName;
        // The receiver and logistics names are cut to six characters so they fit in the cell
        // beside their captions. A null field throws here, before anything is sent.
        if (receiver.length() > 6) {
            receiver = receiver.substring(0, 6);
        }
        if (logisticsName.length() > 6) {
            logisticsName = logisticsName.substring(0, 6);
        }
        // The row rules (106, 146, 186, 266) and text baselines (8 dots below each rule) are fixed
        // dot positions. Only the outer box follows the width and height arguments, so smaller
        // labels may clip the fixed rows.
        tsc.addBox(0, 10, bottom, right, 1);
        tsc.addBox(0, 66, bottom, 306, 1);
        tsc.addText(8, 74, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "收货单位:");
        tsc.addText(112, 74, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, billCompany);

        tsc.addBar(0, 106, bottom, 1);
        tsc.addText(8, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "收货人:");
        tsc.addText(88, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, receiver);

        tsc.addBar(0, 146, bottom, 1);
        tsc.addText(8, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "物流公司:");
        tsc.addText(112, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, logisticsName);
        tsc.addBar(0, 186, bottom, 1);
        // A vertical divider spans the receiver and logistics rows (106 to 186), and the phone and
        // payment fields are placed to its right at x 408.
        tsc.addBar(400, 106, 1, 80);
        tsc.addText(408, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, tel);
        tsc.addText(408, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, payMethodName);
        tsc.addText(672, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, behalfamt);

        tsc.addText(8, 194, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, shouHuoDiZhi);
        tsc.addText(8, 234, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, remark);

        tsc.addBar(0, 266, bottom, 1);
        tsc.addText(8, 274, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, bianHao);
        // The QR code carries the document number at y 354, below the piece-count row.
        tsc.addQRCode(336, 314 + 40, LabelCommand.EEC.LEVEL_L, 6, LabelCommand.ROTATION.ROTATION_0, info.docno);
        // In this path the print and cash-drawer commands are embedded in the command stream,
        // whereas the network path prints through printlabel after sending.
        tsc.addPrint(1, 1);
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        Vector<Byte> datas = tsc.getCommand();
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        String sss = Base64.encodeToString(bytes, Base64.DEFAULT);
        int rs;
        try {
            // Any remote failure is swallowed here, so the caller gets no signal that the label
            // was not queued.
            rs = mGpService.sendLabelCommand(id, sss);
            // The returned int is used directly as an ordinal into ERROR_CODE, so a code outside
            // that enum's range throws ArrayIndexOutOfBoundsException instead of showing a toast.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Network variant: it opens a socket to printerBean.ip and port on a background thread, builds
     * the same layout, then sends, prints and closes the port. The isFirst flag is shared with the
     * other overload through the instance field.
     */
    public void sendLabel_10_7_HLJJ(final int allNums, final PrinterBean printerBean, final PrintInfoModle info, final int width, final int height, final int report, boolean isFirst) {
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A non-numeric port is rejected before Integer.valueOf so it cannot throw, though
                // this toast is raised from the worker thread rather than posted to the handler.
                if (!StringUtil.isMatches(printerBean.port)) {
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                    return;
                }
                if (!printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
                    // Connection-failure feedback is posted to the handler so the toast shows on
                    // the thread that created this utility.
                    handler.post(new Runnable() {
                        public void run() {
                            ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                } else {
                    info.time = MyTimeUtils.getTime1();
                    LabelCommand tsc = new LabelCommand();
                    tsc.addSize(width * 10, height * 10);
                    tsc.addGap(1);
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
                    tsc.addReference(10, 0);
                    if (BluetoothPrintStyleUtil.this.isFirst) {
                        tsc.addHome();
                        BluetoothPrintStyleUtil.this.isFirst = false;
                    }
                    tsc.addCls();
                    String jiGouName = info.chainname;
                    int bottom = 80 * width - 10;
                    int right = 80 * height - 10;
                    String receiver = info.receiver;
                    String logisticsName = info.wuLiuName;
                    String tel = "电话：" + info.receivemobile;
                    String payMethodName = "付款方式：" + info.mpaymentname;
                    String behalfamt = info.behalfamt;
                    String shouHuoDiZhi = "收货地址：" + info.adress;
                    String remark = "备注：" + info.docRemarks;
                    String bianHao = "合计件数：第" + info.xiangHao + "箱，共" + allNums + "箱";
                    String customername = StringUtil.isEmpty(info.customername) ? "" : info.customername;
                    String billCompany = StringUtil.isEmpty(info.keName) ? customername : info.keName;
                    if (receiver.length() > 6) {
                        receiver = receiver.substring(0, 6);
                    }
                    if (logisticsName.length() > 6) {
                        logisticsName = logisticsName.substring(0, 6);
                    }
                    tsc.addBox(0, 10, bottom, right, 1);
                    tsc.addBox(0, 66, bottom, 306, 1);
                    tsc.addText(8, 74, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "收货单位:");
                    tsc.addText(112, 74, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, billCompany);
                    tsc.addBar(0, 106, bottom, 1);
                    tsc.addText(8, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "收货人:");
                    tsc.addText(88, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, receiver);
                    tsc.addBar(0, 146, bottom, 1);
                    tsc.addText(8, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "物流公司:");
                    tsc.addText(112, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, logisticsName);
                    tsc.addBar(0, 186, bottom, 1);
                    tsc.addBar(400, 106, 1, 80);
                    tsc.addText(408, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, tel);
                    tsc.addText(408, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, payMethodName);
                    tsc.addText(672, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, behalfamt);

                    tsc.addText(8, 194, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, shouHuoDiZhi);
                    tsc.addText(8, 234, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, remark);
                    tsc.addBar(0, 266, bottom, 1);
                    tsc.addText(8, 274, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, bianHao);
                    tsc.addQRCode(336, 314 + 40, LabelCommand.EEC.LEVEL_L, 6, LabelCommand.ROTATION.ROTATION_0, info.docno);
                    Vector<Byte> datas = tsc.getCommand();
                    byte[] bytes = GpUtils.ByteTo_byte(datas);
                    // The port is closed only after the label bytes and the print command have
                    // been sent; closing it earlier would drop the job. If an exception is thrown
                    // before this point, the port stays open.
                    printerUtils.sendcommand(bytes);
                    printerUtils.printlabel(1, 1);
                    printerUtils.closeport();
                }
            }
        }).start();
    }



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


    /**长方形不干胶标签8*6*/
    public void sendLabel_8_6_FM1(final int allNums, final PrinterBean printerBean, final PrintInfoModle printInfoModle,
                                  final int width,final int height,int spare,final boolean isFirst) {
        this.isFirst=isFirst;

        final WifiPrinterUtil printerUtils=new WifiPrinterUtil();
        new Thread(){
            @Override
            public void run() {
                // This check runs on the worker thread, and this toast is not posted through
                // handler, unlike the connection-failure toast below. A non-numeric port ends the
                // job before any socket is opened. Integer.valueOf below relies on this check
                // passing.
                if (!StringUtil.isMatches(printerBean.port)) {
                    ToastUtil.showToast(mContext,"端口必须为纯数字！");
                    return;
                }
                if (!printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext,"连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                }else{
                    printInfoModle.time = MyTimeUtils.getTime1();

                    LabelCommand tsc = new LabelCommand();
                    // addSize takes millimetres, so a size of 8×6 cm is sent as 80×60.
                    tsc.addSize(width * 10, height * 10); // 设置标签尺寸，按照实际尺寸设置
                    tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
                    tsc.addReference(10, 0);// 设置原点坐标
                    // This reads the field, not the parameter, so a later call made before this
                    // thread runs can change whether HOME is sent. HOME is sent once, and then the
                    // flag is cleared so the next labels skip the gap search.
                    if (BluetoothPrintStyleUtil.this.isFirst) {// 如果是第一次打印，则查找
                        tsc.addHome();
                        BluetoothPrintStyleUtil.this.isFirst=false;
                    }
                    tsc.addCls();// 清除打印缓冲区



                    // 绘制简体中文
                    String chinaName=printInfoModle.chainname;
                    // Width and height are in centimetres. Both values use 80 dots per centimetre
                    // minus a 10-dot margin. For example, width 8 gives 630 as the right edge of
                    // the box and bars.
                    int heightAll=width*80-10;
                    // Height 6 gives 470 as the bottom edge of the outer box.
                    int heightAll1=height*80-10;

                    String adress = printInfoModle.adress;
                    String wuliuName = "物流公司: " + printInfoModle.wuLiuName;

                    String num = "第" + printInfoModle.xiangHao + "箱，共" + allNums + "箱";
                    // The name falls back in this order: keName if it is non-empty, then
                    // customername if it is non-empty, otherwise an empty string.
                    String keName2 = "";
                    String keName = printInfoModle.customername;
                    if (!StringUtil.isEmpty(keName)) {
                        keName2 = keName;
                    }
                    String keName3 = printInfoModle.keName;
                    if (!StringUtil.isEmpty(keName3)) {
                        keName = keName3;
                    } else {
                        keName = keName2;
                    }

                    // 绘制文字
                    tsc.addText(24, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_2, "示例商行");

                    tsc.addBox( 0, 90, heightAll, heightAll1, 4);

                    tsc.addText(8, 102, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, "收货单位");


                    tsc.addText(120, 102, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_1, keName);

                    tsc.addBar( 0, 138, heightAll, 3);


                    tsc.addText(8, 150, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, "收货地址");


                    tsc.addText(120, 150, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, adress);

                    tsc.addBar( 112, 90, 3, 96);

                    tsc.addBar( 0, 186, heightAll, 3);


                    tsc.addText(8, 198, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, wuliuName);

                    // This vertical bar splits off a 120-dot column on the right side that holds
                    // the QR code. The horizontal bars drawn below stop at heightAll-120 so they
                    // do not cross it.
                    tsc.addBar( (heightAll-120), 186, 3, 144);


                    // The QR code is placed 104 dots from the right edge, inside the 120-dot
                    // column made by the bar above.
                    tsc.addQRCode(heightAll-104,218, LabelCommand.EEC.LEVEL_L, 4, LabelCommand.ROTATION.ROTATION_0, printInfoModle.docno);


                    tsc.addBar( 0, 234, heightAll-120, 3);

                    tsc.addBar( 0, 282, heightAll-120, 3);

                    tsc.addText(8, 294, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, num);

                    tsc.addBar( 0, 330, heightAll, 3);

                    tsc.addText(8, 350, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, "公司地址: 示例路1号");

                    tsc.addText(8, 406, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, "公司电话: 000-00000000");



                    Vector<Byte> datas = tsc.getCommand();
                    byte[] bytes= GpUtils.ByteTo_byte(datas);
                    printerUtils.sendcommand(bytes);
                    // The print command goes through printlabel(1, 1) and not through
                    // tsc.addPrint. Both are sent before closeport, and closing first would drop
                    // the job.
                    printerUtils.printlabel(1, 1);
                    printerUtils.closeport();
                }
            }
        }.start();

    }

    /**打印标签*/
    public void sendLabel_10_7_YD(final int allNums,final int nPrinterIndex,final GpService mGpService,PrintInfoModle   printInfoModle,
                                  final int width, final int height, int spare,boolean isFirst) {
        this.isFirst=isFirst;

        // Unlike the first method, this one builds the whole label on the calling thread. Only the
        // service call leaves the process.
        printInfoModle.time = MyTimeUtils.getTime1();

        LabelCommand   tsc = new LabelCommand();

        tsc.addSize(width * 10, height * 10); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(10, 0);// 设置原点坐标
        if (BluetoothPrintStyleUtil.this.isFirst) {// 如果是第一次打印，则查找
            tsc.addHome();
            BluetoothPrintStyleUtil.this.isFirst=false;
        }
        tsc.addCls();// 清除打印缓冲区

        // 绘制简体中文
        String chinaName=printInfoModle.chainname;
        int heightAll=width*80-10;

        String receiver = printInfoModle.receiver;
        String wuliuName = printInfoModle.wuLiuName;

        String wuliuDianhua="电话："+printInfoModle.receivemobile;
        String fukuangStr="付款方式："+printInfoModle.mpaymentname;
        String daishou=printInfoModle.behalfamt;
        String reciverAdress="收货地址："+printInfoModle.adress;
        String remark="备注："+ printInfoModle.docRemarks;
        String allNumsStr="合计件数：第" + printInfoModle.xiangHao + "箱，共" + allNums + "箱";
        String yewuName="业务员："+printInfoModle.salemanname;

        String keName2 = "";
        String keName = printInfoModle.customername;
        if (!StringUtil.isEmpty(keName)) {
            keName2 = keName;
        }
        String keName3 = printInfoModle.keName;
        if (!StringUtil.isEmpty(keName3)) {
            keName = keName3;
        } else {
            keName = keName2;
        }


        // Receiver and logistics names are cut to 6 characters because they print at double width,
        // and longer names would run into the column that starts at x=400. Both fields must be
        // non-null, or length() throws.
        if(receiver.length()>6){
            receiver=receiver.substring(0,6);
        }
        if(wuliuName.length()>6){
            wuliuName=wuliuName.substring(0,6);
        }


        // 绘制文字
        tsc.addText(88, 10, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_2, "样板商行");

        // The outer box has a fixed bottom at 306, so it does not scale with height. Rows below
        // 306 print outside the frame.
        tsc.addBox( 0, 66, heightAll, 306, 1);

        tsc.addText(8, 74, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "收货单位:");


        tsc.addText(112, 74, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_1, keName);

        tsc.addBar( 0, 106, heightAll, 1);

        //收货人
        tsc.addText(8, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "收货人:");

        tsc.addText(88, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_1, receiver);

        tsc.addBar( 0, 146, heightAll, 1);

        //物流
        tsc.addText(8, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "物流公司:");


        tsc.addText(112, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_1, wuliuName);

        tsc.addBar( 0, 186, heightAll, 1);

        //额外添加的纵向
        tsc.addBar( 400, 106, 1, 80);
        tsc.addText(408, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, wuliuDianhua);

        tsc.addText(408, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, fukuangStr);

        // The collected-amount value sits at x=672. With width under 9 this is past heightAll, so
        // it lands outside the box.
        tsc.addText(672, 154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_1, daishou);

        tsc.addText(8, 194, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, reciverAdress);

        tsc.addText(8, 234, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, remark);

        tsc.addBar( 0, 266, heightAll, 1);

        //合计件数
        tsc.addText(8, 274, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_1, allNumsStr);

        //业务员：
        tsc.addText(8, 314, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, yewuName);


        tsc.addText(8, 354, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "地址：样板路2号");

        tsc.addText(8, 394, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "主营：各种皮卡SUV长城哈弗中兴等配件");

        tsc.addText(8, 434, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "各种电喷系列配件，易损汽车配件等");

        tsc.addText(8, 474, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1, "售后服务热线：000-00000000");



        //二维码
        tsc.addQRCode(480,354, LabelCommand.EEC.LEVEL_L, 4, LabelCommand.ROTATION.ROTATION_0, printInfoModle.docno);



        // The print and cash-drawer commands are part of this payload. The service is sent the job
        // with no separate print call.
        tsc.addPrint(1, 1);
        // 打开钱箱
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        Vector<Byte> datas = tsc.getCommand();
        // 发送数据
        byte[] bytes=GpUtils.ByteTo_byte(datas);
        // sendLabelCommand takes the raw command bytes as a Base64 string.
        String sss = Base64.encodeToString(bytes, Base64.DEFAULT);

        int rel;
        try {
            rel = mGpService.sendLabelCommand(nPrinterIndex, sss);
            // The returned int is used as an ordinal of ERROR_CODE. A value outside the enum range
            // throws ArrayIndexOutOfBoundsException, which the RemoteException catch does not
            // handle.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                // This runs on the caller's thread, so this method must be called from a Looper
                // thread for the toast to show.
                Toast.makeText(mContext,GpCom.getErrorText(r),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     *  10*7 wifi
     * @param allNums 总箱数
     * @param printerBean 打印机（地址、端口）
     * @param printInfoModle 打印内容信息实体类
     * @param width 长
     * @param height 宽
     * @param gap_h 缝隙高度，非间歇打印不用
     * @param isFirst 是否首次打印 用于初始化
     */
    public void sendLabel_10_7_YD(final int allNums,final PrinterBean printerBean,PrintInfoModle printInfoModle, int width, int height, int gap_h,boolean isFirst) {
        // The flag is stored on the instance, so two overlapping calls on one object share it and
        // only one of them may add the home command.
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(!StringUtil.isMatches(printerBean.port)) {
                    // This runs on the worker thread, not through handler.post like the connection
                    // error below, so the toast is shown off the main thread.
                    ToastUtil.showToast(mContext,"端口必须为纯数字！");
                    return;
                }

                // Integer.valueOf is reached only after the digits-only check above, but a digit
                // string longer than an int can hold still throws NumberFormatException here.
                if (!printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
                    // Both toasts are posted through a Handler built on the thread that
                    // constructed this object, so the object must be created on the main thread
                    // for the message to appear.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext,"连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                } else {
                    // The print time is written back into the passed-in model, so the caller's
                    // object changes as a side effect.
                    printInfoModle.time = MyTimeUtils.getTime1();
                    LabelCommand tsc = new LabelCommand();
                    //设置标签尺寸，按照实际尺寸设置
                    tsc.addSize(width*10, height*10);
                    //设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
                    tsc.addGap(1);

                    // 设置打印方向
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
                    //设置原点坐标
                    tsc.addReference(10, 0);

                    // The outer isFirst field is read here instead of the parameter because the
                    // worker thread clears it; only the first label of a run gets addHome, and
                    // later calls with isFirst false skip it.
                    if (BluetoothPrintStyleUtil.this.isFirst) {
                        tsc.addHome();
                        BluetoothPrintStyleUtil.this.isFirst = false;
                    }

                    //清除打印缓冲区
                    tsc.addCls();

                    String chainname = printInfoModle.chainname;  // 店铺名
                    // Line width in dots derived from the label width: a 10 cm label gives
                    // 10*80-10 = 790, which keeps the box and bars 10 dots inside the printable
                    // edge.
                    int hengXian1Width = width*80-10;
                    String receiver = printInfoModle.receiver; //收货人
                    String express = printInfoModle.wuLiuName; //物流公司
                    String p1 = "电话：" + printInfoModle.receivemobile;
                    String p2 = "付款方式："+ printInfoModle.mpaymentname; //付款方式
                    String p3 = printInfoModle.behalfamt;
                    String p4 = "收货地址：" + printInfoModle.adress;
                    String p5 = "备注：" + printInfoModle.docRemarks; //备注
                    String p6 = "合计件数：第" + printInfoModle.xiangHao + "箱，"+ "共" + allNums + "箱";
                    String p7 = "业务员：" + printInfoModle.salemanname;
                    // Falls back to an empty string when customername is empty, so keName is never
                    // null when passed to addText unless keName itself is set.
                    String customername = ""; //收货单位备用值（客户名称）
                    if (!StringUtil.isEmpty(printInfoModle.customername)) {
                        customername = printInfoModle.customername;
                    }
                    String keName = customername;   // 收货单位
                    if (!StringUtil.isEmpty(printInfoModle.keName)) {
                        keName = printInfoModle.keName;
                    }
                    // The receiver and logistics names are cut to 6 characters so their
                    // double-width text stays left of the vertical divider at x=400.
                    if (receiver.length() > 6) {
                        receiver = receiver.substring(0, 6);
                    }
                    if (express.length() > 6) {
                        express = express.substring(0, 6);
                    }

                    tsc.addText(88, 10, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                            "示例商行");

                    //画框
                    tsc.addBox(0,66,hengXian1Width, 320-14,1);
                    tsc.addText(8, 74, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            "收货单位:");
                    tsc.addText(112, 74, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1,
                            keName);

                    tsc.addBar(0,106, hengXian1Width,1);
                    tsc.addText(8, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            "收货人:");
                    tsc.addText(88, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1,
                            receiver);

                    tsc.addBar(0,146, hengXian1Width,1);
                    tsc.addText(8,154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            "物流公司:");
                    tsc.addText(112,154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1,
                            express);

                    tsc.addBar(0,186, hengXian1Width,1);
                    // This vertical divider spans the receiver and logistics rows (y 106 to 186),
                    // separating their left column from the phone and payment text at x=408.
                    tsc.addBar(400,106,1,80);

                    tsc.addText(408,114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            p1);
                    tsc.addText(408,154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            p2);

                    tsc.addText(672,154, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1,
                            p3);

                    tsc.addText(8,194, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            p4);
                    tsc.addText(8,234, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            p5);

                    tsc.addBar(0,266, hengXian1Width,1);

                    tsc.addText(8,274, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1,
                            p6);
                    tsc.addText(8,314, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            p7);
                    tsc.addText(8,354, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            "地址：示例路1号");
                    tsc.addText(8,394, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            "主营：各种皮卡SUV长城哈弗中兴等配件");
                    tsc.addText(8,434, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            "各种电喷系列配件，易损汽车配件等");
                    tsc.addText(8,474, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                            "售后服务热线：000-00000000");

                    // The QR code carries the document number and sits to the right of the bottom
                    // text lines, which begin at y=354.
                    tsc.addQRCode(480,354, LabelCommand.EEC.LEVEL_L ,4, LabelCommand.ROTATION.ROTATION_0, printInfoModle.docno);

                    // The command vector is flattened to a byte array and sent in one write before
                    // printlabel triggers a single copy.
                    Vector<Byte> datas = tsc.getCommand();
                    byte[] bs = GpUtils.ByteTo_byte(datas);
                    printerUtils.sendcommand(bs);

                    // Printing is triggered after the buffered commands are sent, and the port is
                    // closed on the same worker thread.
                    printerUtils.printlabel(1,1);
                    //关闭打开的端口
                    printerUtils.closeport();
                }
            }
        }).start();
    }


    /** 蓝牙打印机 10*8
     * @param allNums
     * @param printerIndex
     * @param mGpService
     * @param printInfoModle
     * @param width  
     * @param height
     * @param gap_h 缝隙高度，非间歇打印不用
     * @param isFirst 是否首次打印 用于初始化
     */
    public void sendLabel_10_8_YD(int allNums, int printerIndex, GpService mGpService,PrintInfoModle printInfoModle, int width, int height, int gap_h, boolean isFirst) {
        this.isFirst = isFirst;
        printInfoModle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        //设置标签尺寸，按照实际尺寸设置
        tsc.addSize(width*10, height*10);
        //设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addGap(1);

        // 设置打印方向
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        //设置原点坐标
        tsc.addReference(10, 0);

        // The same first-print rule as the WiFi path: addHome is added once, then the field is
        // cleared so later labels on this instance skip it.
        if (this.isFirst) {
            tsc.addHome();
            this.isFirst = false;
        }

        //清除打印缓冲区
        tsc.addCls();

        String chainname = printInfoModle.chainname;  // 店铺名
        // For a 10 x 8 label this gives 790 by 630 dots; the QR code below is anchored at (630,
        // 486) from these values, so it follows the bottom-right corner when the size changes.
        int labelWidth = width*80-10;
        int labelHeigth = (height*80) - 10;
        String receiver = "收货人: "+printInfoModle.receiver; //收货人
        String phone = "电话: " + printInfoModle.receivemobile;
        String address = "收货地址: " + printInfoModle.adress; //收货地址
        String pay = "付款方式: " + printInfoModle.mpaymentname; //付款方式
        String p3 = printInfoModle.behalfamt;
        String p4 = printInfoModle.wuLiuName;
        String remark = printInfoModle.docRemarks; //备注
        // A non-empty remark takes precedence over docRemarks.
        if (!StringUtil.isEmpty(printInfoModle.remark)) {
            remark = printInfoModle.remark;
        }
        remark = "备注: "+remark;
        String p6 = "第" + printInfoModle.xiangHao + "箱,"+ "共" + allNums + "箱";
        String customername = printInfoModle.customername;
        if (StringUtil.isEmpty(customername)) {
            customername = "";
        }

        String keName = customername;
        if (!StringUtil.isEmpty(printInfoModle.keName)) {
            keName = printInfoModle.keName;
        }
        // The whole remark line, including its "备注: " prefix, is capped at 25 characters so it
        // fits on one line of the label.
        if (remark.length() > 25) {
            remark = remark.substring(0, 25);
        }

        tsc.addText(24, 42, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "收货单位:");

        // 收货单位
        tsc.addText(136, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                keName);

        // 公司
        tsc.addText(24, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                "样例商店");

        // 收货人
        tsc.addText(24, 194, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                receiver);

        // 电话

        tsc.addText(24,250, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                phone);
        // 收货地址
        tsc.addText(24,306, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                address);
        tsc.addText(24,362, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                pay);

        tsc.addText(400,362, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                p3);

        // 物流公司
        tsc.addText(24,434, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "物流公司:");
        tsc.addText(136,426, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,
                p4);

        // 备注
        tsc.addText(24,498, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                remark);

        // 合计件数
        tsc.addText(24,562, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "合计件数:");
        // 几箱
        tsc.addText(136,554, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2,
                p6);

        tsc.addQRCode(labelWidth-160,labelHeigth-144, LabelCommand.EEC.LEVEL_L ,6, LabelCommand.ROTATION.ROTATION_0, printInfoModle.docno);
        // addPrint is placed inside the command here, unlike the WiFi path, because the whole
        // label is delivered to the service as one Base64 string.
        tsc.addPrint(1,1);
        // 打开钱箱
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);

        Vector<Byte> datas = tsc.getCommand();
        byte[] bs = GpUtils.ByteTo_byte(datas);
        // sendLabelCommand takes the command as a Base64 string, not raw bytes.
        String str = Base64.encodeToString(bs,
                Base64.DEFAULT);
        int rel;
        try {
            rel = mGpService.sendLabelCommand(printerIndex, str);
            // The int returned by sendLabelCommand is used as an ordinal into ERROR_CODE, so the
            // service's codes must line up with that enum's declaration order; an out-of-range
            // value throws ArrayIndexOutOfBoundsException.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if(r != GpCom.ERROR_CODE.SUCCESS){
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            // A RemoteException is only logged, so a lost service connection shows no message to
            // the user.
            e.printStackTrace();
        }
    }

    /**
     * Builds the YD-style box label and prints it over a network socket on a new thread, so the
     * call returns before the printer is reached or the label is printed.
     */
    public void sendLabel_10_8_YD(final int allNums, final PrinterBean printerBean,
                            final PrintInfoModle printInfoModle, final int _width, final int _height
                            ,int printsize,boolean isFirst) {
        // The flag is stored on the instance because the worker thread reads and clears it later,
        // so the next label built by this object skips the home command.
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The port must pass the digits-only check before Integer.valueOf, or that parse
                // would throw on the worker thread.
                if(!StringUtil.isMatches(printerBean.port)){
                    ToastUtil.showToast(mContext,"端口必须为纯数字！");
                    return;
                }
                boolean b = printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port));
                if(b == false){
                    // A failed connection is reported through the Handler, which posts the toast
                    // back to the thread that created this object.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext,"连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                }else {
                    printInfoModle.time = MyTimeUtils.getTime1();
                    LabelCommand tsc = new LabelCommand();
                    // The size is passed as the given dimensions times ten. For example, a 10 by 8
                    // label sends 100 by 80.
                    tsc.addSize(_width * 10, _height * 10);
                    tsc.addGap(1);

                    // Prints in the backward direction with no mirroring, so every text and QR
                    // position below is measured in that orientation.
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD,
                            LabelCommand.MIRROR.NORMAL);
                    tsc.addReference(10, 0);

                    // Home is sent only for the first label in a run. The flag is then cleared so
                    // later labels in the same run do not send it again.
                    if (BluetoothPrintStyleUtil.this.isFirst){
                        tsc.addHome();
                        BluetoothPrintStyleUtil.this.isFirst = false;
                    }
                    // Clears the image buffer so nothing from the previous label is printed with
                    // this one.
                    tsc.addCls();
                    String chainname = printInfoModle.chainname;
                    // The drawable area is the given size times 80 minus 10. For example, width 10
                    // gives 790 and height 8 gives 630. The QR code is placed from these values.
                    int width = _width * 80 - 10;
                    int height = _height * 80 - 10;

                    String contact = "收货人: " + printInfoModle.receiver;
                    String receivemobile = "电话: " + printInfoModle.receivemobile;
                    String receiveAddress = "收货地址: " + printInfoModle.adress;
                    String paymentName = "付款方式: " + printInfoModle.mpaymentname;
                    String behalfAmount = printInfoModle.behalfamt;
                    String logistics = printInfoModle.wuLiuName;
                    // A non-empty line remark is used first. Otherwise the document remark is
                    // used. Either way the text is prefixed with the label.
                    String remarks = "备注: " + (StringUtil.isEmpty(printInfoModle.remark) ? printInfoModle.docRemarks : printInfoModle.remark);
                    String currentBox = "第" + printInfoModle.xiangHao + "箱,共" + allNums + "箱";
                    // Starts as an empty string rather than the raw field, so an empty customer
                    // name never prints as a null value.
                    String customername = "";
                    if(!StringUtil.isEmpty(printInfoModle.customername)){
                        customername = printInfoModle.customername;
                    }
                    // A non-empty keName replaces the customer name. If both are empty, the
                    // receiving-unit line stays blank.
                    String keName  = customername;
                    if(!StringUtil.isEmpty(printInfoModle.keName)){
                        keName = printInfoModle.keName;
                    }

                    // The limit of 25 characters includes the four-character prefix, so at most 21
                    // characters of the remark itself fit on one line.
                    if(remarks.length() > 25){
                        remarks = remarks.substring(0,25);
                    }
                    // Labels use single size at a given y. The value beside each one uses double
                    // size and starts 8 dots higher, so both share one baseline.
                    tsc.addText(24, 42, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1,"收货单位:");
                    tsc.addText(136, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_2,keName);
                    tsc.addText(24, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_2, "示例商行");

                    tsc.addText(24, 194, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, contact);
                    tsc.addText(24, 250, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1,receivemobile);
                    tsc.addText(24, 306, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, receiveAddress);
                    tsc.addText(24, 362, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, paymentName);
                    tsc.addText(400, 362, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_2,  behalfAmount);
                    tsc.addText(24, 434, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1,"物流公司:");
                    tsc.addText(136, 426, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_2, logistics);
                    tsc.addText(24, 498, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, remarks);
                    tsc.addText(24, 562, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_1, "合计件数:");
                    // The box count is printed double height only, so the text stays narrow enough
                    // to fit beside the label.
                    tsc.addText(136, 554, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, currentBox);

                    // The QR code sits 160 across and 144 up from the far corner. With width 790
                    // and height 630, it starts at (630, 486).
                    tsc.addQRCode(width-160, height-144, LabelCommand.EEC.LEVEL_L, 6,
                            LabelCommand.ROTATION.ROTATION_0, printInfoModle.docno);
                    // The command is converted to a byte array once and sent in a single write,
                    // before the print and close steps.
                    byte[] command = GpUtils.ByteTo_byte(tsc.getCommand());
                    printerUtils.sendcommand(command);
                    // The print command is issued separately after the buffer is sent. The port is
                    // closed only after printing.
                    printerUtils.printlabel(1, 1);
                    printerUtils.closeport();
                }
            }
        }).start();
    }

    /**
     * Builds the FM-style bordered label and sends it through the GpService binder as a Base64
     * string. This runs on the calling thread.
     */
    public void sendLabel_10_8_FM(int allNums, int printerId, GpService mGpService,PrintInfoModle  printInfoModle,
                                    int _width, int _height,int printersize, boolean _isFirst) {
        isFirst = _isFirst;
        printInfoModle.time= MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(_width * 10, _height * 10);
        tsc.addGap(1);

        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD,
                LabelCommand.MIRROR.NORMAL);
        tsc.addReference(10, 0);

        if (isFirst){
            tsc.addHome();
            isFirst = false;
        }
        tsc.addCls();
        String chainname = printInfoModle.chainname;
        int width = _width * 80 - 10;
        int height = _height * 80 - 10;
        String adress = printInfoModle.adress;
        String wuLiuName ="物流公司: "+printInfoModle.wuLiuName;
        String behalfAmount =printInfoModle.behalfamt;
        String currentBox = "第"+printInfoModle.xiangHao + "箱，共" + allNums + "箱";
        String logisticareaname = printInfoModle.logisticareaname;
        String packager =  "打包员：" + AppContext.getInstance().getUserBean().username;
        String customername = "";
        if(!StringUtil.isEmpty(printInfoModle.customername)){
            customername = printInfoModle.customername;
        }
        String keName  = customername;
        if(!StringUtil.isEmpty(printInfoModle.keName)){
            keName = printInfoModle.keName;
        }
        String logistics = logisticareaname;
        // The empty check comes first so a null area name is never measured. Longer names are cut
        // to 10 characters to fit the cell to the right of the divider at x=360.
        if(!StringUtil.isEmpty(logistics) && logistics.length() > 10){
            logistics = logistics.substring(0,10);
        }
        tsc.addText(24, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_2, "示例贸易商行");
        // The outer border starts at y=90, below the title line, and runs to the computed width
        // and height.
        tsc.addBox(0, 90,width, height, 4);
        tsc.addText(8, 102, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, "收货单位");
        tsc.addText(120, 94, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_3, keName);
        tsc.addBar(0, 162, width, 3);


        tsc.addText(8,174, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, "收货地址");
        tsc.addText(120, 174, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, adress);
        // This vertical divider runs from y=90 down 144 dots, covering both the receiving-unit row
        // and the address row.
        tsc.addBar(112, 90, 3, 90+54);

        tsc.addBar(0, 90+144, width, 3);
        tsc.addText(8,246, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, wuLiuName);
        // The QR column starts 168 dots from the right edge. With width 790, that is x=622. Rows
        // below this point stop at that column.
        int xianStart = width - 168;
        int r = xianStart;
        // This bar runs down 216 dots from y=234, which is three 72-dot rows, ending at 450 where
        // the footer separator is drawn.
        tsc.addBar(r, 90+144, 3, 216);
        tsc.addQRCode(width - 136, 290, LabelCommand.EEC.LEVEL_L, 5,
                LabelCommand.ROTATION.ROTATION_0, printInfoModle.docno);

        // The rows are 72 dots apart: 234 for logistics, 306 for the amount, 378 for the box
        // count, and 450 for the footer.
        int twoY = 90+144+72;
        tsc.addBar(0, twoY, r, 3);
        tsc.addText(8,318, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, "代收金额:");
        tsc.addText(120, 318, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_2, behalfAmount);

        int thrY = twoY + 72;
        tsc.addBar(0, thrY, r, 3);
        tsc.addText(8,382, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_3, currentBox);
        int fengeY = thrY + 72;
        tsc.addBar(360, thrY, 3, fengeY - thrY);
        tsc.addText(368,390, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, logistics);
        tsc.addBar(0, fengeY, width, 3);
        tsc.addText(8,470, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, "公司地址: 示例路1号");
        tsc.addText(8,550, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, "公司电话: 000-00000000");

        tsc.addText(width - 400,550, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, packager);
        // Here the print command is built into the same buffer, unlike the socket variants, which
        // call printlabel separately.
        tsc.addPrint( 1, 1);
        // A drawer-kick command is appended after printing.
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        Vector<Byte> bytes = tsc.getCommand();
        // The service takes the command as Base64 text, not raw bytes.
        String str = Base64.encodeToString(GpUtils.ByteTo_byte(bytes), Base64.DEFAULT);
        try {
            int rel = mGpService.sendLabelCommand(printerId, str);
            // The returned int is used as an index into ERROR_CODE. A value outside that range
            // would throw ArrayIndexOutOfBoundsException.
            GpCom.ERROR_CODE r1 = GpCom.ERROR_CODE.values()[rel];
            if (r1 != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r1), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            // Binder failures are only logged, so the caller gets no failure signal.
            e.printStackTrace();
        }

    }


    /**
     * This has the same layout as the GpService FM variant, but it is sent over a network socket
     * on a new thread. Any layout change must be made in both.
     */
    public void sendLabel_10_8_FM(int allNums, final PrinterBean printerBean,
                                  final PrintInfoModle printInfoModle, final int _width, final int _height
            ,int printsize,boolean isFirst) {
        this.isFirst = isFirst;
        final  WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(!StringUtil.isMatches(printerBean.port)){
                    ToastUtil.showToast(mContext,"端口必须为纯数字！");
                    return;
                }
                boolean b = printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port));
                if(b == false){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext,"连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                }else {
                    printInfoModle.time= MyTimeUtils.getTime1();
                    LabelCommand tsc = new LabelCommand();
                    tsc.addSize(_width * 10, _height * 10);
                    tsc.addGap(1);

                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD,
                            LabelCommand.MIRROR.NORMAL);
                    tsc.addReference(10, 0);

                    if (BluetoothPrintStyleUtil.this.isFirst){
                        tsc.addHome();
                        BluetoothPrintStyleUtil.this.isFirst = false;
                    }
                    tsc.addCls();
                    String chainname = printInfoModle.chainname;
                    int width = _width * 80 - 10;
                    int height = _height * 80 - 10;
                    String adress = printInfoModle.adress;
                    String wuLiuName ="物流公司: "+printInfoModle.wuLiuName;
                    String behalfAmount =printInfoModle.behalfamt;
                    String currentBox = "第"+printInfoModle.xiangHao + "箱，共" + allNums + "箱";
                    String logisticareaname = printInfoModle.logisticareaname;
                    // This reads the current user from AppContext on the worker thread. If no user
                    // is set, the label cannot be built.
                    String packager =  "打包员：" + AppContext.getInstance().getUserBean().username;
                    String customername = "";
                    if(!StringUtil.isEmpty(printInfoModle.customername)){
                        customername = printInfoModle.customername;
                    }
                    String keName  = customername;
                    if(!StringUtil.isEmpty(printInfoModle.keName)){
                        keName = printInfoModle.keName;
                    }
                    String logistics = logisticareaname;
                    if(!StringUtil.isEmpty(logistics) && logistics.length() > 10){
                        logistics = logistics.substring(0,10);
                    }
                    tsc.addText(24, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_2, "示例贸易商行");
                    tsc.addBox(0, 90,width, height, 4);
                    tsc.addText(8, 102, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, "收货单位");
                    tsc.addText(120, 94, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_3, keName);
                    tsc.addBar(0, 162, width, 3);


                    tsc.addText(8,174, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, "收货地址");
                    tsc.addText(120, 174, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, adress);
                    tsc.addBar(112, 90, 3, 90+54);

                    tsc.addBar(0, 90+144, width, 3);
                    tsc.addText(8,246, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, wuLiuName);
                    int xianStart = width - 168;
                    int r = xianStart;
                    tsc.addBar(r, 90+144, 3, 216);
                    tsc.addQRCode(width - 136, 290, LabelCommand.EEC.LEVEL_L, 5,
                            LabelCommand.ROTATION.ROTATION_0, printInfoModle.docno);

                    int twoY = 90+144+72;
                    tsc.addBar(0, twoY, r, 3);
                    tsc.addText(8,318, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, "代收金额:");
                    tsc.addText(120, 318, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_2, behalfAmount);

                    int thrY = twoY + 72;
                    tsc.addBar(0, thrY, r, 3);
                    tsc.addText(8,382, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_3, currentBox);
                    int fengeY = thrY + 72;
                    tsc.addBar(360, thrY, 3, fengeY - thrY);
                    tsc.addText(368,390, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, logistics);
                    tsc.addBar(0, fengeY, width, 3);
                    tsc.addText(8,470, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, "公司地址: 示例路1号");
                    tsc.addText(8,550, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, "公司电话: 000-00000000");

                    tsc.addText(width - 400,550, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, packager);

                    // Unlike the service variant, no drawer-kick is appended here. Printing is
                    // triggered by printlabel after the send.
                    byte[] command = GpUtils.ByteTo_byte(tsc.getCommand());
                    printerUtils.sendcommand(command);
                    printerUtils.printlabel(1, 1);
                    printerUtils.closeport();
                }
            }
        }).start();
    }

    /*****************************************************定义打印类型和规格标签———————————————————————标签大小：8CM*6CM——————————————*****/
    // 8×6标签，通过蓝牙打印服务发送
    public void sendLabel_8_6_MW(int allNums,int connectState, GpService mGpService, PrintInfoModle printInfoModle,int num, int num1, int num2, boolean isFrist) {
        this.isFirst = isFrist;
        printInfoModle.time = MyTimeUtils.getTime1();
        int top =  10;
        int padding = 10;
        LabelCommand tsc = new LabelCommand();
        // Size and gap are set before anything is drawn; the drawing coordinates below are num*80
        // per unit, against num*10 passed here.
        tsc.addSize(num * 10, num1 * 10); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(10, 0);// 设置原点坐标
        // The home command is emitted only when the caller passes isFrist as true, and the flag is
        // then cleared for the rest of this call.
        if (isFirst) {
            tsc.addHome();
            isFirst = false;
        }
        // The buffer is cleared after setup and before the first shape, so each label starts
        // blank.
        tsc.addCls();
        String chainname = printInfoModle.chainname;
        String between = "共 "+allNums+" 件";
        String remarks ="备注："+ printInfoModle.docRemarks;
        String wuliu ="物流："+ printInfoModle.wuLiuName;
        // An empty customer name yields an empty string rather than a bare "收货单位：" prefix.
        String customer = StringUtil.isEmpty(printInfoModle.customername)?"":"收货单位："+printInfoModle.customername;
        // The keName value wins over customername; the customer line is only a fallback when
        // keName is empty.
        String consignee = StringUtil.isEmpty(printInfoModle.keName)?customer:"收货单位："+printInfoModle.keName;
        // The outer frame has its right and bottom edges inset by padding: for num=8 and num1=6
        // they are at 630 and 470.
        tsc.addBox(0, top,  num*80-padding, num1*80-padding,  1);
        tsc.addText(72, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,"示例物流服务站");
        tsc.addBar(0, 106, num*80-padding, 3);
        tsc.addText(24, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, consignee);
        // The count text is anchored 120 from the frame's right edge, at 510 when num=8, so it
        // sits right of the vertical divider.
        tsc.addText(num*80-padding-120, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, between);
        // The divider runs at num*80-136-padding (494 when num=8) and spans the row between the
        // bars at y=106 and y=202.
        tsc.addBar(num*80 - 136-padding, 106, 3, 96);
        tsc.addBar(0, 202, num*80-padding, 3);
        tsc.addText(24, 210, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, remarks);
        tsc.addBar(0, 274, num*80-padding, 3);
        tsc.addText(24, 298, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, wuliu);
        tsc.addBar(0, 370, num*80-padding, 3);
        tsc.addText(24, 394, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "公司地址：示例市示例大道1号");
        // The print command goes last, after every shape, so the whole layout is in the buffer
        // when it prints.
        tsc.addPrint(1, 1);
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        Vector<Byte> datas = tsc.getCommand();
        // The service takes the command bytes as a Base64 string, not as raw bytes.
        String sb= Base64.encodeToString(GpUtils.ByteTo_byte(datas),Base64.DEFAULT);
        try {
            int rel = mGpService.sendLabelCommand(connectState, sb);
            // The service's return value is used as an ordinal of GpCom.ERROR_CODE, so it must
            // fall within that enum's range or this lookup throws.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    // 8×6标签，通过网络打印机发送
    public void sendLabel_8_6_MW(int allNums,final PrinterBean printerBean, final PrintInfoModle printInfoModle, int num, int num1, int num2, boolean isFrist) {
        this.isFirst = isFrist;
        final WifiPrinterUtil dpUtil = new WifiPrinterUtil();
        // The socket work runs on a new thread; messages to the user on the connection failure
        // path go through handler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The port is checked for digits first, so the Integer.valueOf call below gets a
                // numeric string.
                if(!StringUtil.isMatches(printerBean.port)) {
                    ToastUtil.showToast(mContext,"端口必须为纯数字！");
                    return;
                }

                // Nothing is built or sent unless the port opens; on failure only a message is
                // shown.
                if (!dpUtil.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext,"连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                } else {
                    // The layout matches the Bluetooth 8×6 version but has no addPrint or cash
                    // drawer command; printing is triggered by printlabel below.
                    printInfoModle.time = MyTimeUtils.getTime1();
                    int top =  10;
                    int padding = 10;
                    LabelCommand tsc = new LabelCommand();
                    tsc.addSize(num * 10, num1 * 10); // 设置标签尺寸，按照实际尺寸设置
                    tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
                    tsc.addReference(10, 0);// 设置原点坐标
                    if (isFirst) {
                        tsc.addHome();
                        isFirst = false;
                    }
                    tsc.addCls();
                    String chainname = printInfoModle.chainname;
                    String between = "共 "+allNums+" 件";
                    String remarks ="备注："+ printInfoModle.docRemarks;
                    String wuliu ="物流："+ printInfoModle.wuLiuName;
                    String customer = StringUtil.isEmpty(printInfoModle.customername)?"":"收货单位："+printInfoModle.customername;
                    String consignee = StringUtil.isEmpty(printInfoModle.keName)?customer:"收货单位："+printInfoModle.keName;
                    tsc.addBox(0, top,  num*80-padding, num1*80-padding,  1);
                    tsc.addText(72, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2,"示例物流服务站");
                    tsc.addBar(0, 106, num*80-padding, 3);
                    tsc.addText(24, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, consignee);
                    tsc.addText(num*80-padding-120, 130, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, between);
                    tsc.addBar(num*80 - 136-padding, 106, 3, 96);
                    tsc.addBar(0, 202, num*80-padding, 3);
                    tsc.addText(24, 210, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, remarks);
                    tsc.addBar(0, 274, num*80-padding, 3);
                    tsc.addText(24, 298, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, wuliu);
                    tsc.addBar(0, 370, num*80-padding, 3);
                    tsc.addText(24, 394, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "公司地址：示例市示例大道1号");
                    byte[] command = GpUtils.ByteTo_byte(tsc.getCommand());
                    // The layout must be sent before printlabel, and the port is closed only after
                    // both.
                    dpUtil.sendcommand(command);
                    dpUtil.printlabel(1, 1);
                    dpUtil.closeport();
                }
            }
        }).start();
    }

    /*****************************************************定义打印类型和规格标签———————————————————————标签大小：10×8标签*****/
    // 10×8标签，通过蓝牙打印服务发送
    public void sendLabel_10_8_SF(int allNums,int connectState, GpService mGpService, PrintInfoModle printInfoModle,int num, int num1, int num2, boolean isFrist) {
        this.isFirst = isFrist;
        printInfoModle.time = MyTimeUtils.getTime1();
        int padding = 10;
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(num * 10, num1 * 10); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(10, 0);// 设置原点坐标
        if (isFirst) {
            tsc.addHome();
            isFirst = false;
        }
        tsc.addCls();
        String chainname = printInfoModle.chainname;
        // The sender line shows the logged-in user's chain name, not the chainname of
        // printInfoModle.
        String send =AppContext.getInstance().getUserBean().chainname;
        String receiveAddress = printInfoModle.adress;
        String wuliu =printInfoModle.wuLiuName;
        String behalfamt = printInfoModle.behalfamt;
        // The box text reads as "box xiangHao of allNums"; xiangHao comes from the model, and this
        // method does not check it against allNums.
        String between = "第"+printInfoModle.xiangHao+"箱，共"+allNums+"箱";
        String customer = StringUtil.isEmpty(printInfoModle.customername)?"":printInfoModle.customername;
        // The keName value wins over customername; unlike the 8×6 label, no "收货单位：" prefix is
        // added because a separate caption is drawn.
        String consignee = StringUtil.isEmpty(printInfoModle.keName)?customer:printInfoModle.keName;
        tsc.addText(24, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_2, send);
        // The frame starts at y=90, below the sender line, with line width 4; for num=10 and
        // num1=8 its edges are at 790 and 630.
        tsc.addBox(0, 90,  num*80-padding, num1*80-padding, 4 );
        tsc.addText(8, 126, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, "收货单位");
        tsc.addText(120, 118, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_3, consignee);
        tsc.addBar(0, 210, num*80-padding, 3);
        tsc.addText(8, 238, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, "收货地址");
        tsc.addText(120, 238, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,  LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, receiveAddress);
        // The caption column divider at x=112 runs from the frame top at y=90 down to the bar at
        // y=498 (90+408).
        tsc.addBar(112, 90, 3, 408);
        tsc.addBar(0, 306, num*80-padding, 3);
        tsc.addText(8, 334, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, "物流公司");
        tsc.addText(120, 334, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,  LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, wuliu);
        // The right column for the QR code starts at num*80-168-padding, 622 when num=10, and
        // spans y=306 to y=498.
        tsc.addBar(num*80 - 168-padding, 306, 3, 192);
        // The QR code encodes docno and is placed at num*80-padding-136, 654 when num=10, inside
        // the right column.
        tsc.addQRCode(num*80-padding-136, 354, LabelCommand.EEC.LEVEL_L, 5, LabelCommand.ROTATION.ROTATION_0,  printInfoModle.docno);
        // This bar stops at the QR column divider, so it splits only the left side into the
        // logistics and collection rows.
        tsc.addBar(0, 402, num*80 - 168-padding,3);
        tsc.addText(8, 430, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_2, "代收金额");
        tsc.addText(120, 430, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,   LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_2,behalfamt);
        tsc.addBar(0, 498, num*80-padding, 3);
        tsc.addText(8, 518, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_3, between);
        // The print command goes last, after every shape, so the whole layout is in the buffer
        // when it prints.
        tsc.addPrint(1, 1);
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        Vector<Byte> datas = tsc.getCommand();
        String sb= Base64.encodeToString(GpUtils.ByteTo_byte(datas),Base64.DEFAULT);
        try {
            // The service's return value is used as an ordinal of GpCom.ERROR_CODE, so it must
            // fall within that enum's range.
            int rel = mGpService.sendLabelCommand(connectState, sb);
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    // 10×8标签，通过网络打印机发送
    public void sendLabel_10_8_SF(int allNums,final PrinterBean printerBean, final PrintInfoModle printInfoModle,int num, int num1, int num2, boolean isFrist) {
        this.isFirst = isFrist;
        final WifiPrinterUtil dpUtil = new WifiPrinterUtil();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The port is checked for digits first, so the Integer.valueOf call below gets a
                // numeric string.
                if(!StringUtil.isMatches(printerBean.port)){
                    ToastUtil.showToast(mContext,"端口必须为纯数字！");
                    return;
                }
                // Nothing is built or sent unless the port opens; on failure only a message is
                // shown.
                if (!dpUtil.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext,"连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                } else {
                    // The layout matches the Bluetooth 10×8 version without addPrint or the cash
                    // drawer command; printing is triggered by printlabel below.
                    printInfoModle.time = MyTimeUtils.getTime1();
                    int padding = 10;
                    LabelCommand tsc = new LabelCommand();
                    tsc.addSize(num * 10, num1 * 10); // 设置标签尺寸，按照实际尺寸设置
                    tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
                    tsc.addReference(10, 0);// 设置原点坐标
                    if (isFirst) {
                        tsc.addHome();
                        isFirst = false;
                    }
                    tsc.addCls();
                    String chainname = printInfoModle.chainname;
                    String send =AppContext.getInstance().getUserBean().chainname;
                    String receiveAddress = printInfoModle.adress;
                    String wuliu =printInfoModle.wuLiuName;
                    String behalfamt = printInfoModle.behalfamt;
                    String between = "第"+printInfoModle.xiangHao+"箱，共"+allNums+"箱";
                    String customer = StringUtil.isEmpty(printInfoModle.customername)?"":printInfoModle.customername;
                    String consignee = StringUtil.isEmpty(printInfoModle.keName)?customer:printInfoModle.keName;
                    tsc.addText(24, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_2, send);
                    tsc.addBox(0, 90,  num*80-padding, num1*80-padding, 4 );
                    tsc.addText(8, 126, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, "收货单位");
                    tsc.addText(120, 118, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_3, consignee);
                    tsc.addBar(0, 210, num*80-padding, 3);
                    tsc.addText(8, 238, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, "收货地址");
                    tsc.addText(120, 238, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,  LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, receiveAddress);
                    tsc.addBar(112, 90, 3, 408);
                    tsc.addBar(0, 306, num*80-padding, 3);
                    tsc.addText(8, 334, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, "物流公司");
                    tsc.addText(120, 334, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,  LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, wuliu);
                    tsc.addBar(num*80 - 168-padding, 306, 3, 192);
                    tsc.addQRCode(num*80-padding-136, 354, LabelCommand.EEC.LEVEL_L, 5, LabelCommand.ROTATION.ROTATION_0,  printInfoModle.docno);
                    tsc.addBar(0, 402, num*80 - 168-padding,3);
                    tsc.addText(8, 430, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                            LabelCommand.FONTMUL.MUL_2, "代收金额");
                    tsc.addText(120, 430, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0,   LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_2,behalfamt);
                    tsc.addBar(0, 498, num*80-padding, 3);
                    tsc.addText(8, 518, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2,
                            LabelCommand.FONTMUL.MUL_3, between);
                    byte[] command = GpUtils.ByteTo_byte(tsc.getCommand());
                    // The layout must be sent before printlabel, and the port is closed only after
                    // both.
                    dpUtil.sendcommand(command);
                    dpUtil.printlabel(1, 1);
                    dpUtil.closeport();

                }
            }
        }).start();
    }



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


    /**
     * @param size           总箱数
     * @param printerBean    网络打印机
     * @param printInfoModle 数据
     * @param _width         宽度
     * @param _height        高度
     * @param num            未使用
     * @param isFirst        是第一次
     */
    public void sendLabel_7_5_MZ(int size, final PrinterBean printerBean, final PrintInfoModle printInfoModle, final int _width, final int _height, int num, boolean isFirst) {
        // The field is read again inside the worker thread, not at call time. A second call made
        // before the thread runs can replace the value that thread sees.
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Integer.valueOf below would throw on a non-numeric port, so this check must stay
                // ahead of it.
                if (!StringUtil.isMatches(printerBean.port)) {//端口是否为纯数字
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                    return;
                }
                if (!printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
                    // The handler was created with this object, so the toast runs on the thread
                    // that constructed it, not on this worker thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                } else {
                    printInfoModle.time = MyTimeUtils.getTime1();
                    LabelCommand tsc = new LabelCommand();
                    // Size is given as _width * 10 while drawing uses _width * 80 dots, so one
                    // unit of _width is 10 size units and 80 dots, which is 8 dots per size unit.
                    // For example, _width = 10 gives a size of 100 and a box width of 790.
                    tsc.addSize(_width * 10, _height * 10); // 设置标签尺寸，按照实际尺寸设置
                    tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
                    tsc.addReference(10, 0);
                    // addHome is sent once per isFirst = true, and the flag is cleared here so
                    // later labels do not repeat it.
                    if (BluetoothPrintStyleUtil.this.isFirst) {
                        tsc.addHome();
                        BluetoothPrintStyleUtil.this.isFirst = false;
                    }

                    // Clearing must come after the size, gap, direction and reference setup and
                    // before any drawing, or earlier drawing would be wiped.
                    tsc.addCls();// 清除打印缓冲区
                    String chainname = printInfoModle.chainname;
                    // The 10 dots taken off both sides keep the 3-dot border inside the printable
                    // area. For example, _width = 7 gives 550 and _height = 5 gives 390.
                    int width = _width * 80 - 10;
                    int height = _height * 80 - 10;
                    String fudao = "мест" + printInfoModle.xiangHao + "/итог" + size;
                    String docno = printInfoModle.docno;
                    String chainnamedrawee = "";
                    // keName is checked second, so it wins when both names are non-empty. If both
                    // are empty, an empty string is printed.
                    if (!StringUtil.isEmpty(printInfoModle.customername)) {
                        chainnamedrawee = printInfoModle.customername;
                    }
                    if (!StringUtil.isEmpty(printInfoModle.keName)) {
                        chainnamedrawee = printInfoModle.keName;
                    }

                    tsc.addBox(0, 10, width, height, 3);
                    // 绘制简体中文
                    tsc.addText(24, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, "EAC");


                    // The text starts at 24 + 96 so it sits to the right of the divider drawn at x
                    // = 112.
                    tsc.addText(24 + 96, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, chainnamedrawee);


                    tsc.addBar(0, 106, width, 3);
                    // The divider runs from y = 10 to 106 and ends on the horizontal bar at y =
                    // 106.
                    tsc.addBar(112, 10, 3, 96);
                    tsc.addText(24, 114, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "Отправитель");


                    tsc.addBar(0, 154, width, 3);
                    tsc.addText(24, 162, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "г.Улан-УдэООО<СеверЛогистик>");
                    tsc.addText(24, 162 + 24, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "Логистик>");


                    tsc.addBar(0, 218, width, 3);
                    tsc.addText(24, 226, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, fudao);
                    tsc.addText(344, 226, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, docno);
                    tsc.addBar(0, 266, width, 3);

                    Bitmap Bitmap1 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.manzouli_1);
                    Bitmap Bitmap2 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.manzouli_2);
                    Bitmap Bitmap3 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.manzouli_3);
                    // These three images are drawn with different modes: XOR, OR and OVERWRITE.
                    // Their widths are 96, 96 and 56 dots, at x = 40, 216 and 448.
                    tsc.addBitmapByMethod(40, 274, LabelCommand.BITMAP_MODE.XOR, 96, Bitmap1);
                    tsc.addBitmapByMethod(216, 274, LabelCommand.BITMAP_MODE.OR, 96, Bitmap2);
                    tsc.addBitmapByMethod(448, 274, LabelCommand.BITMAP_MODE.OVERWRITE, 56, Bitmap3);


                    // This command stream has no addPrint. Printing is started separately by
                    // printlabel after sendcommand.
                    byte[] labelCommand = GpUtils.ByteTo_byte(tsc.getCommand()); //生成指令字节
                    printerUtils.sendcommand(labelCommand);//发送tsc 指令
                    printerUtils.printlabel(1, 1);//执行打印
                    // The port is closed only on the success path. When openport fails, nothing
                    // here opens a port to close.
                    printerUtils.closeport();
                }
            }
        }).start();
    }


    /**
     * @param size           总箱数
     * @param printerid      打印机编号
     * @param mGpService     打印服务
     * @param printInfoModle 数据
     * @param _width         宽度
     * @param _height        高度
     * @param num            未使用
     * @param isFirst        是第一次
     */
    public void sendLabel_10_8_XA(int size, int printerid, GpService mGpService, PrintInfoModle printInfoModle, int _width, int _height, int num, boolean isFirst) {
        this.isFirst = isFirst;
        // time is set on the model before building the label but is not drawn on it.
        printInfoModle.time = MyTimeUtils.getTime1();
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(_width * 10, _height * 10); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(10, 0);
        if (this.isFirst) {
            tsc.addHome();
            this.isFirst = false;
        }

        tsc.addCls();// 清除打印缓冲区
        String chainname = printInfoModle.chainname;
        int width = _width * 80 - 10;
        int height = _height * 80 - 10;
        String pos = AppContext.getInstance().getUserBean().chainname;
        String wuLiuName = printInfoModle.wuLiuName;
        String behalfamt = printInfoModle.behalfamt;
        String tel = printInfoModle.tel;
        String fudao = "第" + printInfoModle.xiangHao + "箱，共" + size + "箱";
        String chainnamedrawee = "";
        if (!StringUtil.isEmpty(printInfoModle.customername)) {
            chainnamedrawee = printInfoModle.customername;
        }
        if (!StringUtil.isEmpty(printInfoModle.keName)) {
            chainnamedrawee = printInfoModle.keName;
        }

        // 绘制简体中文
        tsc.addText(24, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, pos);
        // The box starts at y = 90, leaving the top strip for the pos text drawn just above it.
        tsc.addBox(0, 90, width, height, 4);
        tsc.addText(8, 126, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "收货单位");
        tsc.addText(120, 118, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_3, chainnamedrawee);
        tsc.addBar(0, 210, width, 3);
        tsc.addText(8, 238, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "收货电话");
        tsc.addText(120, 238, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, tel);
        // The height 96 * 4 + 24 = 408 runs from y = 90 to 498, meeting the bottom bar at y = 498.
        tsc.addBar(112, 90, 3, 96 * 4 + 24);
        tsc.addBar(0, 306, width, 3);
        tsc.addText(8, 334, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "物流公司");
        tsc.addText(120, 334, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, wuLiuName);
        // This column divider runs from y = 306 to 498 (96 * 2 = 192). It marks off the right-hand
        // 168 dots for the QR code.
        tsc.addBar(width - 168, 306, 3, 96 * 2);

        //二维码
        tsc.addQRCode(width - 168 + 32, 354, LabelCommand.EEC.LEVEL_L, 5, LabelCommand.ROTATION.ROTATION_0,
                printInfoModle.docno);


        // This bar stops at width - 168 so it does not cross the QR column.
        tsc.addBar(0, 402, width - 168, 3);
        tsc.addText(8, 430, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "代收金额");
        tsc.addText(120, 430, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, behalfamt);
        tsc.addBar(0, 498, width, 3);
        tsc.addText(8, 518, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_3, fudao);


        // Unlike the network variant, this one puts the print command inside the stream, because
        // the service receives only this one command.
        tsc.addPrint(1, 1);// 打印标签
        // The cash drawer pulse is added after the print command, so it is sent once the label has
        // been printed.
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);



        byte[] bytes = GpUtils.ByteTo_byte(tsc.getCommand());
        // sendLabelCommand takes the command bytes as a Base64 string rather than a raw array.
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        try {
            int rel = mGpService.sendLabelCommand(printerid, str);
            // The returned int is used as an ordinal into ERROR_CODE. A value outside the enum's
            // range throws ArrayIndexOutOfBoundsException, which this catch does not handle.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();

            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }


    /**
     * @param size           总箱数
     * @param printerBean    网络打印机
     * @param printInfoModle 数据
     * @param _width         宽度
     * @param _height        高度
     * @param num            未使用
     * @param isFirst        是第一次
     */
    public void sendLabel_10_8_XA(int size, final PrinterBean printerBean, final PrintInfoModle printInfoModle, final int _width, final int _height, int num, boolean isFirst) {
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Integer.valueOf below needs a numeric port, so this check must run first.
                if (!StringUtil.isMatches(printerBean.port)) {//端口是否为纯数字
                    ToastUtil.showToast(mContext, "端口必须为纯数字！");
                    return;
                }
                if (!printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                } else {
                    printInfoModle.time = MyTimeUtils.getTime1();
                    LabelCommand tsc = new LabelCommand();
                    tsc.addSize(_width * 10, _height * 10); // 设置标签尺寸，按照实际尺寸设置
                    tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
                    tsc.addReference(10, 0);
                    // The flag is read from the enclosing instance, so it is shared with every
                    // other call on this object.
                    if (BluetoothPrintStyleUtil.this.isFirst) {
                        tsc.addHome();
                        BluetoothPrintStyleUtil.this.isFirst = false;
                    }

                    tsc.addCls();// 清除打印缓冲区
                    String chainname = printInfoModle.chainname;
                    int width = _width * 80 - 10;
                    int height = _height * 80 - 10;
                    String pos = AppContext.getInstance().getUserBean().chainname;
                    String wuLiuName = printInfoModle.wuLiuName;
                    String behalfamt = printInfoModle.behalfamt;
                    String tel = printInfoModle.tel;
                    String fudao = "第" + printInfoModle.xiangHao + "箱，共" + size + "箱";
                    String chainnamedrawee = "";
                    if (!StringUtil.isEmpty(printInfoModle.customername)) {
                        chainnamedrawee = printInfoModle.customername;
                    }
                    if (!StringUtil.isEmpty(printInfoModle.keName)) {
                        chainnamedrawee = printInfoModle.keName;
                    }

                    // 绘制简体中文
                    tsc.addText(24, 34, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, pos);
                    // The box starts at y = 90, below the pos header drawn at y = 34.
                    tsc.addBox(0, 90, width, height, 4);
                    tsc.addText(8, 126, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "收货单位");
                    tsc.addText(120, 118, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_3, chainnamedrawee);
                    tsc.addBar(0, 210, width, 3);
                    tsc.addText(8, 238, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "收货电话");
                    tsc.addText(120, 238, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, tel);
                    // The height 408 runs from y = 90 to 498, matching the bottom bar.
                    tsc.addBar(112, 90, 3, 96 * 4 + 24);
                    tsc.addBar(0, 306, width, 3);
                    tsc.addText(8, 334, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "物流公司");
                    tsc.addText(120, 334, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, wuLiuName);
                    // The QR column is the right-hand 168 dots, from y = 306 to 498.
                    tsc.addBar(width - 168, 306, 3, 96 * 2);

                    //二维码
                    tsc.addQRCode(width - 168 + 32, 354, LabelCommand.EEC.LEVEL_L, 5, LabelCommand.ROTATION.ROTATION_0,
                            printInfoModle.docno);


                    tsc.addBar(0, 402, width - 168, 3);
                    tsc.addText(8, 430, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "代收金额");
                    tsc.addText(120, 430, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, behalfamt);
                    tsc.addBar(0, 498, width, 3);
                    tsc.addText(8, 518, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                            LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_3, fudao);

                    // There is no addPrint in this stream. printlabel(1, 1) below triggers the
                    // print.
                    byte[] labelCommand = GpUtils.ByteTo_byte(tsc.getCommand()); //生成指令字节
                    printerUtils.sendcommand(labelCommand);//发送tsc 指令
                    printerUtils.printlabel(1, 1);//执行打印
                    printerUtils.closeport();
                }
            }
        }).start();
    }
}
