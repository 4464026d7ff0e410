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
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Builds one TSPL shipping label from a PrintInfoModle and sends it through GpService. Layout
 * positions are fractions of the box size, so they scale with the label.
 */
public class BluetoothPrintStyleUtil {
	boolean isFirst;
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
}
