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

/**
 * Builds the same shipping label two ways: over a raw Wi-Fi socket to a PrinterBean ip/port, or
 * through a bound GpService by printer id. Both methods share one isFirst flag, so calls should
 * not overlap.
 */
public class BluetoothPrintStyleUtil {

	private Context mContext;

	boolean isFirst;

	private Handler handler = new Handler();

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


}
