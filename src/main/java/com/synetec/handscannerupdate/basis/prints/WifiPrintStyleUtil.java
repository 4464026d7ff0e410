package com.synetec.handscannerupdate.basis.prints;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Base64;
import android.widget.Toast;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;
import com.gprinter.command.GpUtils;
import com.gprinter.command.LabelCommand;
import com.gprinter.command.LabelCommand.EEC;
import com.gprinter.command.LabelCommand.FONTMUL;
import com.gprinter.command.LabelCommand.FONTTYPE;
import com.gprinter.command.LabelCommand.FOOT;
import com.gprinter.command.LabelCommand.ROTATION;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.prints.xml_parse.XmlParsePrintModle;
import com.synetec.handscannerupdate.market.print.BillsPartsBean;
import com.synetec.handscannerupdate.market.print.BillsPrintBean;
import com.synetec.handscannerupdate.mymodle.PackageInfoDataModle;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WifiPrintStyleUtil {
	/**
	 * Scale applied to every template dimension; positions are then multiplied by 8 again, so a
	 * template value of 1 becomes 80 in LabelCommand x/y coordinates, while addSize gets the value
	 * times 10 only.
	 */
	private static final float mulSize = 10.0f;
	/**
	 * The QR cell size is the rectangle width divided by 0.5, so a width of 3 gives
	 * Math.round(6.0) = 6.
	 */
	private static final float QrcodeSizeScaling = 0.5f;
	private Context context;
	/**
	 * Set by each entry point and read by the builders, which add a HOME command and then set it
	 * to false, so within one run HOME goes out with the first command only.
	 */
	boolean isFirst;
	private Dialog loadDialog;
	/**
	 * Replaced with a new WifiPrinterUtil on every Wi-Fi print, which opens, writes to and closes
	 * the port within that one call.
	 */
	private WifiPrinterUtil printerUtils;
	/**
	 * Created on the thread that constructs this object, so that thread needs a Looper; runnables
	 * posted from the worker threads run on it.
	 */
	private Handler handler = new Handler();
	/**
	 * One entry per printed copy for the row being built; the builders lay its entries out left to
	 * right as label columns.
	 */
	List<Produce> mProdceTemp = new ArrayList<Produce>();
	
	public WifiPrintStyleUtil(Context context) {
		this.context = context;
	}
	
	/**
	 * Runs the batching on a new thread and prints each row over Wi-Fi; for example, with Columns
	 * "3" and one product whose printNumber is 7, rows are sent at counts 3 and 6 and the last
	 * single copy is sent after the loop.
	 */
	public void printCodeYD(final ArrayList<Produce> data,final PrinterBean printerBean,boolean isFirst,final List<XmlParsePrintModle> xmlParsePrintModles){
		this.isFirst = isFirst;
		new Thread(new Runnable(){
			@Override
			public void run() {
				int count = 0;
				for(Produce tempBean : data){
					for(int i = 0; i<tempBean.printNumber; i++){
						count++;
						mProdceTemp.add(tempBean);
						// With no template models the row size is 1, so every copy is sent as its
						// own command.
						if(isDivisibleBy(count, (xmlParsePrintModles == null || xmlParsePrintModles.size() == 0) ? 1 : MyIntegerUtils.parseInt(xmlParsePrintModles.get(0).Columns))){
							setOnlyPrintYD(printerBean, xmlParsePrintModles);
							mProdceTemp.clear();
						}
					}
				}
				// Sends the partial last row; when the count is an exact multiple the buffer was
				// already cleared, so nothing is sent twice.
				if(count>0){
					if(mProdceTemp.size()>0){
						setOnlyPrintYD(printerBean, xmlParsePrintModles);
						mProdceTemp.clear();
					}
				}
			}
		}).start();
	}

	/**
	 * Same batching as printCodeYD, but it runs on the caller's thread and each row is sent
	 * through the GpService to the given device id.
	 */
	public void printCode(int number, GpService mGpService,ArrayList<Produce> data,boolean isFirst,List<XmlParsePrintModle> xmlParsePrintModles){
		this.isFirst = isFirst;
		int count = 0;
		for(Produce tempBean : data){
			for(int i = 0; i<tempBean.printNumber; i++){
				count++;
				mProdceTemp.add(tempBean);
				if(isDivisibleBy(count, (xmlParsePrintModles == null || xmlParsePrintModles.size() == 0) ? 1 : MyIntegerUtils.parseInt(xmlParsePrintModles.get(0).Columns))){
					setOnlyPrint(number,mGpService,xmlParsePrintModles);
					mProdceTemp.clear();
				}
			}
		}
		if(count>0){
			if(mProdceTemp.size()>0){
				setOnlyPrint(number,mGpService,xmlParsePrintModles);
				mProdceTemp.clear();
			}
		}
	}

	/**
	 * The isFirst argument is passed to setOnlyMarkCodePrint, which stores it in the field before
	 * building.
	 */
	public void printDocno(final PrinterBean printerBean, final BillsPrintBean billsPrintBean,boolean isFirst){
		new Thread(new Runnable(){
			@Override
			public void run() {
				setOnlyMarkCodePrint(printerBean,billsPrintBean,isFirst);
			}
		}).start();
	}

	/**
	 * Builds and prints the package list on a worker thread; setPackInfoPrint stores isFirst
	 * itself.
	 */
	public void printPackInfo(final PrinterBean printerBean, final List<PackageInfoDataModle> packageInfoDatas,boolean isFirst){
		new Thread(new Runnable(){
			@Override
			public void run() {
				setPackInfoPrint(printerBean,packageInfoDatas,isFirst);
			}
		}).start();
	}

	/**
	 * Prints the printer's self-test page on a worker thread.
	 */
	public void printOnlyPrintInspectionPage(final PrinterBean printerBean){
		new Thread(new Runnable(){
			@Override
			public void run() {
				setOnlyPrintInspectionPage(printerBean);
			}
		}).start();
	}
	
	/**
	 * Builds one command for the row in mProdceTemp: sets up the page from the first template
	 * model, draws every model for each buffered product, then sends the bytes as Base64 through
	 * the service.
	 */
	public void setOnlyPrint(int deviceid,GpService mGpService,List<XmlParsePrintModle> xmlParsePrintModles) {
		// An empty default model is used when the list is null or empty, so the page setup still
		// parses its fields.
		XmlParsePrintModle xmlParsePrintModle = (xmlParsePrintModles == null || xmlParsePrintModles.size() == 0) ? new XmlParsePrintModle() : xmlParsePrintModles.get(0);
		float labelPageWidth = MyIntegerUtils.parseFloat(xmlParsePrintModle.PageWidth)*mulSize;
		float labelPageHeight= MyIntegerUtils.parseFloat(xmlParsePrintModle.PageHeight)*mulSize;
		float labelColumnGaps = MyIntegerUtils.parseFloat(xmlParsePrintModle.ColumnGaps)*mulSize;
		int labelConfirmGaps = 2;
		LabelCommand tsc = new LabelCommand();
		// The label width includes the column gap; for PageWidth "60" and ColumnGaps "2" the size
		// width is (600 + 20) = 620.
		tsc.addSize((int) (labelPageWidth + labelColumnGaps), (int) labelPageHeight);
		tsc.addGap(labelConfirmGaps);
		tsc.addSpeed(LabelCommand.SPEED.SPEED4);
		tsc.addDensity(LabelCommand.DENSITY.DNESITY6);// 打印指令的设定
		tsc.addOffset(0);
		tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
		tsc.addReference(14, 7);
		// HOME is added once per run; later rows go out without it.
		if(isFirst){
			tsc.addHome();
			isFirst = false;
		}
		tsc.addCls();
		int labelNum = 0;
		// labelNum is the column index of the current product and moves its fields right by one
		// column width per product.
		for(int i = 0;i<mProdceTemp.size();i++){
			Produce printBean = mProdceTemp.get(i);
			for(int j = 0;j<xmlParsePrintModles.size();j++){
				XmlParsePrintModle printModle = xmlParsePrintModles.get(j);
				String[] clientRectangleStarts = getClientRectangleValues(printModle.ClientRectangleStart);
				String[] clientRectangle = getClientRectangleValues(printModle.ClientRectangle);
				// x = (start x + rectangle x) * 80 + labelNum * PageWidth / Columns * 80 + gap *
				// 8; for PageWidth 60 and Columns 3 each column step is 20 * 80 = 1600.
				int mX = (int) (MyIntegerUtils.parseFloat(clientRectangleStarts[0])*mulSize*8+MyIntegerUtils.parseFloat(clientRectangle[0])*mulSize*8+labelNum*(MyIntegerUtils.parseFloat(xmlParsePrintModle.PageWidth)/MyIntegerUtils.parseFloat(xmlParsePrintModle.Columns)*mulSize)*8+labelColumnGaps*8);
				int mY = (int) (MyIntegerUtils.parseFloat(clientRectangleStarts[1])*mulSize*8+MyIntegerUtils.parseFloat(clientRectangle[1])*mulSize*8);
				float cRsX = MyIntegerUtils.parseFloat(clientRectangleStarts[2]);
				float cRsY = MyIntegerUtils.parseFloat(clientRectangleStarts[3]);
				// Type 1 draws text, 2 a QR code, 3 a solid bar; any other type draws nothing.
				switch (printModle.printType) {
					case 1://文本
						// Index 0 holds the whole template text and each later entry holds the
						// contents of one {...} placeholder.
						List<String> textValues = getTextValues(printModle.Text);
						List<String> textOptionsValues = getTextOptionsValues(printModle.TextOptions);
						int maxLineXY;
						int minLineXY;
						// For Angle "0" the line-width budget is the rectangle width (or the page
						// width if the rectangle runs past it) times 10 divided by 1.5, and the
						// rectangle height times 10 is the vertical budget; for example a width of
						// 4 gives 40 / 1.5 = 26 units.
						if(StringUtil.isSame(textOptionsValues.get(1), "0")){
							if(MyIntegerUtils.parseFloat(clientRectangleStarts[0])*mulSize+MyIntegerUtils.parseFloat(clientRectangle[0])*mulSize+MyIntegerUtils.parseFloat(clientRectangle[2])*mulSize-labelPageWidth>0)
								maxLineXY = (int) (labelPageWidth/1.5);
							else
								maxLineXY = (int) (MyIntegerUtils.parseFloat(clientRectangle[2])*mulSize/1.5);
							minLineXY = (int) (MyIntegerUtils.parseFloat(clientRectangle[3])*mulSize);
						}else{
							if(MyIntegerUtils.parseFloat(clientRectangleStarts[1])*mulSize+MyIntegerUtils.parseFloat(clientRectangle[1])*mulSize+MyIntegerUtils.parseFloat(clientRectangle[3])*mulSize-labelPageHeight>0)
								maxLineXY = (int) (labelPageHeight/1.5);
							else
								maxLineXY = (int) (MyIntegerUtils.parseFloat(clientRectangle[3])*mulSize/1.5);
							minLineXY = (int) (MyIntegerUtils.parseFloat(clientRectangle[2])*mulSize);
						}
						StringBuffer textSubStr = new StringBuffer();
						String spllitStr = "";
						String replacedStr = "";
						String strItem = "";
						// Each placeholder such as "P.code" is resolved by the key after the dot
						// in detailMaps, first as written and then lowercased, and it becomes ""
						// if neither is found. The placeholder is first swapped for a numbered
						// marker, and the marker is then replaced with Matcher.quoteReplacement,
						// so a $ or \ in the value is taken literally. replacedStr carries the
						// text so far, so every placeholder is applied to the already-substituted
						// text.
						for(int m=0;m<textValues.size();m++){
							if(m+1<textValues.size()){
								String[] strItems = textValues.get(m+1).split("\\.");
								if(strItems.length>1) {
									strItem = printBean.detailMaps.get(strItems[1]) != null ? printBean.detailMaps.get(strItems[1]).toString() : (printBean.detailMaps.get(strItems[1].toLowerCase()) != null ? printBean.detailMaps.get(strItems[1].toLowerCase()).toString() : "");
									String text = StringUtil.isEmpty(replacedStr) ? textValues.get(0).replaceAll(textValues.get(m+1),"3q3q3q3q"+ (m+1)) : replacedStr.replaceAll(textValues.get(m+1),"3q3q3q3q"+ (m+1));
									spllitStr = text.replaceAll("3q3q3q3q"+ (m+1),Matcher.quoteReplacement(strItem));
									replacedStr = spllitStr;
								}else{
									spllitStr = textValues.get(0);
								}
							}else{
								// A template without braces yields a one-element list and is
								// printed as written.
								if(textValues.size()==1){
									spllitStr = textValues.get(0);
								}
							}
						}
						// Braces are removed only after substitution, because the placeholder
						// patterns are matched inside them.
						String text = textSubStr.append(spllitStr.replaceAll("\\{","").replaceAll("\\}","")).toString();
						// Any LineLimit value other than "False" turns wrapping on; the vertical
						// budget then caps the number of lines.
						ArrayList<String> maxValuesList = getMaxValues(text,maxLineXY,StringUtil.isSame(textOptionsValues.get(0), "False")?false:true,minLineXY);
						for(int l=0;l<maxValuesList.size();l++){
							// Horizontal lines are stacked 40 apart going down; rotated lines step
							// 40 to the right and start at the bottom edge of the rectangle, since
							// they are drawn at 270 degrees.
							if(StringUtil.isSame(textOptionsValues.get(1), "0"))
								tsc.addText(mX, mY+(l*5*8), FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1, maxValuesList.get(l));
							else
								tsc.addText(mX+l*5*8, mY+(int)(MyIntegerUtils.parseFloat(clientRectangle[3])*mulSize*8), FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_270, FONTMUL.MUL_1, FONTMUL.MUL_1, maxValuesList.get(l));
						}
						break;
					case 2://二维码
						// The QR content carries the product id, the product code and the current
						// user's company id.
						tsc.addQRCode(mX,mY, EEC.LEVEL_L, Math.round(MyIntegerUtils.parseFloat(clientRectangle[2])/QrcodeSizeScaling),ROTATION.ROTATION_0, getDefaultimageUrl(printBean.prodid,printBean.prodcode,AppContext.getInstance().getUserBean().xpartscompanyid));
						break;
					case 3://条形码
						// The bar's width and height are the rectangle size scaled by 10 and then
						// 8, like the positions.
						tsc.addBar(mX,mY,(int) (MyIntegerUtils.parseFloat(clientRectangle[2])*mulSize*8), (int) (MyIntegerUtils.parseFloat(clientRectangle[3])*mulSize*8));
						break;
					default:
						break;
				}
			}
			labelNum++;
		}
		// One set of one copy is printed per row, and a cash-drawer pulse command follows it.
		tsc.addPrint(1,1);
		tsc.addCashdrwer(FOOT.F5, 255, 255);
		Vector<Byte> datas = tsc.getCommand();
		// sendLabelCommand takes the command bytes as a Base64 string.
		String str = Base64.encodeToString(GpUtils.ByteTo_byte(datas), Base64.DEFAULT);
		try {
			int rel = mGpService.sendLabelCommand(deviceid,str);
			// The returned int is used as an index into ERROR_CODE; any result other than SUCCESS
			// is shown as a toast with the library's error text.
			GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
			if(r != GpCom.ERROR_CODE.SUCCESS){
				Toast.makeText(context, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a receipt: a centred company name and phone, header lines, one line per part with its
	 * quantity and price aligned right, totals, wrapped merchant remarks and a QR code with a
	 * caption. It then prints printNums copies over Wi-Fi.
	 */
	public void setOnlyMarkCodePrint(PrinterBean printerBean, BillsPrintBean billsPrintBean,boolean isFirst) {
		this.isFirst = isFirst;
		printerUtils = new WifiPrinterUtil();
		// The port has to be all digits before Integer.valueOf parses it.
		if(!StringUtil.isMatches(printerBean.port)){
			ToastUtil.showToast(context,"端口必须为纯数字！");
			return;
		}
		if(!printerUtils.openport(printerBean.ip,Integer.valueOf(printerBean.port))) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast(context,"连接不到打印机，请检查地址或者端口是否正确");
				}
			});
			return;
		}
		String companyName = billsPrintBean.companyName;
		String tel = billsPrintBean.companyTel;
		String pats = "";
		// Part quantities are summed as a string through MyDoubleUtils.add, starting from "".
		for(int i = 0;i<billsPrintBean.parts.size();i++){
			BillsPartsBean billsPartsBean = billsPrintBean.parts.get(i);
			pats = MyDoubleUtils.add(pats,billsPartsBean.number);
		}
		ArrayList<String> mLines = new ArrayList<String>();
		mLines.add("------------------------------------------------");
		mLines.add("单号：" + StringUtil.parseEmpty(billsPrintBean.docno));
		mLines.add("客户名称：" + StringUtil.parseEmpty(billsPrintBean.customerName));
		mLines.add("送货方式：" + StringUtil.parseEmpty(billsPrintBean.delivery));
		mLines.add("结算方式：" + StringUtil.parseEmpty(billsPrintBean.settlement));
		mLines.add("备注：" + StringUtil.parseEmpty(billsPrintBean.remark));
		mLines.add("------------------------------------------------");
		ArrayList<String> mLines2 = new ArrayList<String>();
		mLines2.add("------------------------------------------------");
		mLines2.add("数量：" + pats);
		mLines2.add("金额：￥" + StringUtil.parseEmpty(billsPrintBean.tatalPrice));
		mLines2.add("折让：￥" + StringUtil.parseEmpty(billsPrintBean.discountPrice));
		mLines2.add("应收：￥" + StringUtil.parseEmpty(billsPrintBean.receivablePrice));
		mLines2.add("------------------------------------------------");
		mLines2.add("业务开单：" + StringUtil.parseEmpty(billsPrintBean.creatername));
		mLines2.add("客户签名：");
		mLines2.add("------------------------------------------------");
		ArrayList<String> mLines3 = new ArrayList<String>();
		// Merchant remarks are wrapped at 46 width units per line.
		mLines3 = getShopRemarks(billsPrintBean.merchantRemark, 46);
		LabelCommand tsc = new LabelCommand();
		// Each text row uses 2 * 24 = 48 dots, there are 7 extra half-rows, and 200 is added for
		// the QR block; dividing by 8 gives the size unit. For example, 7 header lines, 2 parts, 9
		// footer lines and 1 remark line give (14+7+4+18+2)*24 + 200 = 1280, so the height is 160.
		tsc.addSize(72, (int) (((mLines.size()*2+7+billsPrintBean.parts.size()*2+mLines2.size()*2+mLines3.size()*2)*24f+200f)/8f));
		tsc.addGap(0);// 两张标签之间发送定位信号
		tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);// 打印的方向
		tsc.addReference(5, 30);// 设置原点坐标
		if(this.isFirst){
			tsc.addHome();// 寻找标签的起始位置
			this.isFirst = false;
		}
		tsc.addCls();// 清除打印机缓存的内容
		tsc.addSpeed(LabelCommand.SPEED.SPEED4);
		tsc.addDensity(LabelCommand.DENSITY.DNESITY10);// 打印指令的设定
		int twonameLength = 12;
		int pageWidth = 566;
		// Centres text on a 566-wide page at 12 dots per width unit; a four-character Chinese name
		// is 8 units = 96 dots, so x = (566 - 96) / 2 = 235, clamped at 0.
		int str1Width = (int) ((pageWidth- (getStrCharLength(companyName)*twonameLength)) / 2f);
		int str2Width = (int) ((pageWidth- (getStrCharLength(tel)*twonameLength)) / 2f);
		tsc.addText((str1Width< 0?0:str1Width), 0,FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_2, companyName);// 打印文字(x坐标,y坐标,字体,旋转角度,x放大系数,y放大系数,具体的文字)
		tsc.addText((str1Width<0?0:str2Width), 72, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1, tel);// 打印文字(x坐标,y坐标,字体,旋转角度,x放大系数,y放大系数,具体的文字)
		for(int w=0;w<mLines.size();w++){
			// Header lines start at y 120 and are 48 apart.
			tsc.addText(0, (int) (120f+w*24f*2f), FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1, StringUtil.parseEmpty(mLines.get(w)));// 打印文字(x坐标,y坐标,字体,旋转角度,x放大系数,y放大系数,具体的文字)
		}
		for(int q=0;q<billsPrintBean.parts.size();q++){
			BillsPartsBean billsPartsBean = billsPrintBean.parts.get(q);
			// The quantity and price string is right-aligned by subtracting its width from 566;
			// the item description on the left is cut to (pageSet - 10) / 12 units so it stays
			// clear of the price.
			String mPrice = String.format("%1sx%2s", billsPartsBean.number,"￥"+billsPartsBean.price);
			int pageSet = 566-(int) (getStrCharLength(mPrice)*twonameLength);
			// Part rows start (header count * 2 + 5) * 24 down, which is below the last header
			// line, and are 48 apart.
			tsc.addText(pageSet, (int) ((mLines.size()*2+5)*24f+q*24f*2f), FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1, StringUtil.parseEmpty(mPrice));// 打印文字(x坐标,y坐标,字体,旋转角度,x放大系数,y放大系数,具体的文字)
			tsc.addText(0, (int) ((mLines.size()*2+5)*24f+q*24f*2f), FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1, StringUtil.parseEmpty(cutOutStr(String.format("%1d  %2s %2s",q+1,billsPartsBean.code,billsPartsBean.name),(int) ((pageSet-10)/(float) twonameLength))));// 打印文字(x坐标,y坐标,字体,旋转角度,x放大系数,y放大系数,具体的文字)
		}
		for(int h=0;h<mLines2.size();h++){
			tsc.addText(0, (int) ((mLines.size()*2+5+billsPrintBean.parts.size()*2)*24f+h*24f*2f), FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1, StringUtil.parseEmpty(mLines2.get(h)));// 打印文字(x坐标,y坐标,字体,旋转角度,x放大系数,y放大系数,具体的文字)
		}
		for(int n=0;n<mLines3.size();n++){
			tsc.addText(0, (int) ((mLines.size()*2+5+mLines2.size()*2+billsPrintBean.parts.size()*2)*24f+n*24f*2f), FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1, StringUtil.parseEmpty(mLines3.get(n)));// 打印文字(x坐标,y坐标,字体,旋转角度,x放大系数,y放大系数,具体的文字)
		}
		// The QR code sits at x 210 under all the text rows, and its caption is centred on a 520
		// width 150 dots lower.
		tsc.addQRCode(210, (int) ((mLines.size()*2+5+billsPrintBean.parts.size()*2+mLines2.size()*2+mLines3.size()*2)*24f),LabelCommand.EEC.LEVEL_L,4, LabelCommand.ROTATION.ROTATION_0, getMarkDecnoCode(billsPrintBean.docno,billsPrintBean.id,AppContext.getInstance().getUserBean().xpartscompanyid));
		int saomaLength = 12;
		int pageWidth2 = 520;
		int str3Width = (int) ((pageWidth2 - (getStrCharLength("微信扫一扫，手机查看")*saomaLength)) / 2f);
		tsc.addText(str3Width, (int) (24f*(mLines.size()*2+5+billsPrintBean.parts.size()*2+mLines2.size()*2+mLines3.size()*2)+150f), FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1, "微信扫一扫，手机查看");// 打印文字(x坐标,y坐标,字体,旋转角度,x放大系数,y放大系数,具体的文字)
		byte[] labelCommand = GpUtils.ByteTo_byte(tsc.getCommand());
		printerUtils.sendcommand(labelCommand);
		// The whole label is printed printNums times, then the port is closed.
		printerUtils.printlabel(1, billsPrintBean.printNums);
		printerUtils.closeport();
	}

	/**
	 * Prints each package's code and totals, then one line per product with its quantity aligned
	 * right, over Wi-Fi as one label.
	 */
	public void setPackInfoPrint(PrinterBean printerBean, List<PackageInfoDataModle> packageInfoDatas,boolean isFirst) {
		this.isFirst = isFirst;
		printerUtils = new WifiPrinterUtil();
		if(!StringUtil.isMatches(printerBean.port)){
			ToastUtil.showToast(context,"端口必须为纯数字！");
			return;
		}
		if(!printerUtils.openport(printerBean.ip,Integer.valueOf(printerBean.port))) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast(context,"连接不到打印机，请检查地址或者端口是否正确");
				}
			});
			return;
		}
		LabelCommand tsc = new LabelCommand();
		int cardH = 0;
		for(int i = 0;i<packageInfoDatas.size();i++){
			// Each product line adds 2 * 24 / 8 = 6 size units to the height.
			cardH += (int)(packageInfoDatas.get(i).listProds.size()*2*24f/8f);
		}
		// Each package header adds 60 dots and 100 dots of margin are added; for example, two
		// packages with 3 and 2 products give 18 + 12 + (220 / 8 = 27), so the height is 57.
		float cardHH = 30f*(packageInfoDatas.size()*2)+100f;
		tsc.addSize(72, cardH+(int)(cardHH/8f));
		tsc.addGap(0);// 两张标签之间发送定位信号
		tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);// 打印的方向
		tsc.addReference(5, 30);// 设置原点坐标
		if(this.isFirst){
			tsc.addHome();// 寻找标签的起始位置
			this.isFirst = false;
		}
		tsc.addCls();// 清除打印机缓存的内容
		tsc.addSpeed(LabelCommand.SPEED.SPEED4);
		tsc.addDensity(LabelCommand.DENSITY.DNESITY10);// 打印指令的设定
		int startY = 0;
		for(int i = 0;i<packageInfoDatas.size();i++){
			tsc.addText(0, startY, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_2, FONTMUL.MUL_1, StringUtil.parseEmpty(packageInfoDatas.get(i).packagecode));// 打印文字(x坐标,y坐标,字体,旋转角度,x放大系数,y放大系数,具体的文字)
			tsc.addText(360, startY, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1, "统计："+packageInfoDatas.get(i).detailsAll+"项"+packageInfoDatas.get(i).qtyAll+"件");// 打印文字(x坐标,y坐标,字体,旋转角度,x放大系数,y放大系数,具体的文字)
			// The header row uses 48 dots before the product rows begin.
			startY+=60-(12*1);
			int pageWidth = 566;
			for(int j=0;j<packageInfoDatas.get(i).listProds.size();j++){
				PackageInfoDataModle packageInfoDataModle = packageInfoDatas.get(i).listProds.get(j);
				String str2Text = packageInfoDataModle.qty;
				// The quantity is right-aligned at 566, and the description is cut to (str2Width -
				// 10) / 12 units so it ends before the quantity.
				int str2Width = pageWidth-(int)(getStrCharLength(str2Text)*12*1);
				tsc.addText(str2Width, startY, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1, StringUtil.parseEmpty(str2Text));// 打印文字(x坐标,y坐标,字体,旋转角度,x放大系数,y放大系数,具体的文字)
				tsc.addText(0, startY, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1, StringUtil.parseEmpty(cutOutStr(String.format("%1d  %2s %2s  %2s %2s",j+1,packageInfoDataModle.prodcode, packageInfoDataModle.prodname, packageInfoDataModle.drowingno, packageInfoDataModle.spec),(str2Width-10)/12)));// 打印文字(x坐标,y坐标,字体,旋转角度,x放大系数,y放大系数,具体的文字)
				startY+=48;
			}
		}
		byte[] labelCommand = GpUtils.ByteTo_byte(tsc.getCommand());
		printerUtils.sendcommand(labelCommand);
		printerUtils.printlabel(1, 1);
		printerUtils.closeport();
	}
	
	/**
	 * Lays out the row in mProdceTemp the same way as setOnlyPrint, but sends it over a Wi-Fi
	 * socket and prints one copy, without the print or cash-drawer commands in the built bytes. It
	 * reads the isFirst field set by printCodeYD.
	 */
	public void setOnlyPrintYD(final PrinterBean printerBean , List<XmlParsePrintModle> xmlParsePrintModles) {
		printerUtils = new WifiPrinterUtil();
		if(!StringUtil.isMatches(printerBean.port)){
			ToastUtil.showToast(context,"端口必须为纯数字！");
			return;
		}
		if(!printerUtils.openport(printerBean.ip,Integer.valueOf(printerBean.port))) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast(context,"连接不到打印机，请检查地址或者端口是否正确");
				}
			});
			return;
		}
		XmlParsePrintModle xmlParsePrintModle = (xmlParsePrintModles == null || xmlParsePrintModles.size() == 0) ? new XmlParsePrintModle() : xmlParsePrintModles.get(0);
		float labelPageWidth = MyIntegerUtils.parseFloat(xmlParsePrintModle.PageWidth)*mulSize;
		float labelPageHeight= MyIntegerUtils.parseFloat(xmlParsePrintModle.PageHeight)*mulSize;
		float labelColumnGaps = MyIntegerUtils.parseFloat(xmlParsePrintModle.ColumnGaps)*mulSize;
		int labelConfirmGaps = 2;
		LabelCommand tsc = new LabelCommand();
		tsc.addSize((int) (labelPageWidth + labelColumnGaps), (int) labelPageHeight);
		tsc.addGap(labelConfirmGaps);
		tsc.addSpeed(LabelCommand.SPEED.SPEED4);
		tsc.addDensity(LabelCommand.DENSITY.DNESITY6);// 打印指令的设定
		tsc.addOffset(0);
		tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
		tsc.addReference(14, 7);
		if(isFirst){
			tsc.addHome();
			isFirst = false;
		}
		tsc.addCls();
		int labelNum = 0;
		for(int i = 0;i<mProdceTemp.size();i++){
			Produce printBean = mProdceTemp.get(i);
			for(int j = 0;j<xmlParsePrintModles.size();j++){
				XmlParsePrintModle printModle = xmlParsePrintModles.get(j);
				String[] clientRectangleStarts = getClientRectangleValues(printModle.ClientRectangleStart);
				String[] clientRectangle = getClientRectangleValues(printModle.ClientRectangle);
				int mX = (int) (MyIntegerUtils.parseFloat(clientRectangleStarts[0])*mulSize*8+MyIntegerUtils.parseFloat(clientRectangle[0])*mulSize*8+labelNum*(MyIntegerUtils.parseFloat(xmlParsePrintModle.PageWidth)/MyIntegerUtils.parseFloat(xmlParsePrintModle.Columns)*mulSize)*8+labelColumnGaps*8);
				int mY = (int) (MyIntegerUtils.parseFloat(clientRectangleStarts[1])*mulSize*8+MyIntegerUtils.parseFloat(clientRectangle[1])*mulSize*8);
				float cRsX = MyIntegerUtils.parseFloat(clientRectangleStarts[2]);
				float cRsY = MyIntegerUtils.parseFloat(clientRectangleStarts[3]);
				switch (printModle.printType) {
					case 1://文本
						List<String> textValues = getTextValues(printModle.Text);
						List<String> textOptionsValues = getTextOptionsValues(printModle.TextOptions);
						int maxLineXY;
						int minLineXY;
						if(StringUtil.isSame(textOptionsValues.get(1), "0")){
							if(MyIntegerUtils.parseFloat(clientRectangleStarts[0])*mulSize+MyIntegerUtils.parseFloat(clientRectangle[0])*mulSize+MyIntegerUtils.parseFloat(clientRectangle[2])*mulSize-labelPageWidth>0)
								maxLineXY = (int) (labelPageWidth/1.5);
							else
								maxLineXY = (int) (MyIntegerUtils.parseFloat(clientRectangle[2])*mulSize/1.5);
							minLineXY = (int) (MyIntegerUtils.parseFloat(clientRectangle[3])*mulSize);
						}else{
							if(MyIntegerUtils.parseFloat(clientRectangleStarts[1])*mulSize+MyIntegerUtils.parseFloat(clientRectangle[1])*mulSize+MyIntegerUtils.parseFloat(clientRectangle[3])*mulSize-labelPageHeight>0)
								maxLineXY = (int) (labelPageHeight/1.5);
							else
								maxLineXY = (int) (MyIntegerUtils.parseFloat(clientRectangle[3])*mulSize/1.5);
							minLineXY = (int) (MyIntegerUtils.parseFloat(clientRectangle[2])*mulSize);
						}
						StringBuffer textSubStr = new StringBuffer();
						String spllitStr = "";
						String replacedStr = "";
						String strItem = "";
						for(int m=0;m<textValues.size();m++){
							if(m+1<textValues.size()){
								String[] strItems = textValues.get(m+1).split("\\.");
								if(strItems.length>1) {
									strItem = printBean.detailMaps.get(strItems[1]) != null ? printBean.detailMaps.get(strItems[1]).toString() : (printBean.detailMaps.get(strItems[1].toLowerCase()) != null ? printBean.detailMaps.get(strItems[1].toLowerCase()).toString() : "");
									String text = StringUtil.isEmpty(replacedStr) ? textValues.get(0).replaceAll(textValues.get(m+1),"3q3q3q3q"+ (m+1)) : replacedStr.replaceAll(textValues.get(m+1),"3q3q3q3q"+ (m+1));
									spllitStr = text.replaceAll("3q3q3q3q"+ (m+1),Matcher.quoteReplacement(strItem));
									replacedStr = spllitStr;
								}else{
									spllitStr = textValues.get(0);
								}
							}else{
								if(textValues.size()==1){
									spllitStr = textValues.get(0);
								}
							}
						}
						String text = textSubStr.append(spllitStr.replaceAll("\\{","").replaceAll("\\}","")).toString();
						ArrayList<String> maxValuesList = getMaxValues(text,maxLineXY,StringUtil.isSame(textOptionsValues.get(0), "False")?false:true,minLineXY);
						for(int l=0;l<maxValuesList.size();l++){
							if(StringUtil.isSame(textOptionsValues.get(1), "0"))
								tsc.addText(mX, mY+(l*5*8), FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1, maxValuesList.get(l));
							else
								tsc.addText(mX+l*5*8, mY+(int)(MyIntegerUtils.parseFloat(clientRectangle[3])*mulSize*8), FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_270, FONTMUL.MUL_1, FONTMUL.MUL_1, maxValuesList.get(l));
						}
						break;
					case 2://二维码
						tsc.addQRCode(mX,mY, EEC.LEVEL_L, Math.round(MyIntegerUtils.parseFloat(clientRectangle[2])/QrcodeSizeScaling),ROTATION.ROTATION_0, getDefaultimageUrl(printBean.prodid,printBean.prodcode,AppContext.getInstance().getUserBean().xpartscompanyid));
						break;
					case 3://条形码
						tsc.addBar(mX,mY,(int) (MyIntegerUtils.parseFloat(clientRectangle[2])*mulSize*8), (int) (MyIntegerUtils.parseFloat(clientRectangle[3])*mulSize*8));
						break;
					default:
						break;
				}
			}
			labelNum++;
		}
		byte[] labelCommand = GpUtils.ByteTo_byte(tsc.getCommand());
		printerUtils.sendcommand(labelCommand);
		printerUtils.printlabel(1, 1);
		printerUtils.closeport();
	}
	
	/**
	 * Sums width units per character: a character of 3 bytes in the default charset counts 2, and
	 * any other character counts its byte length, so "A中" is 1 + 2 = 3.
	 */
	private int getStrCharLength(String mStr){
		int backInt = 0;
        for (int i = 0; i < mStr.length(); i++) {
            int tempint = mStr.substring(i, i + 1).getBytes().length;
            if(tempint==3)tempint=2;
			backInt += tempint;
        }
		return backInt;
	}
	
	/**
	 * Returns the text unchanged when twice its length is below the limit; otherwise it appends
	 * characters until the total reaches the limit, keeping the character that crosses it. For
	 * example, "中中中中" with a limit of 5 returns "中中中" (6 units).
	 */
	private String cutOutStr(String mStr,int maxStrLenght){
		if(mStr.length()*2<maxStrLenght)
			return mStr;
		StringBuilder backSb = new StringBuilder();
		int tempIntLength = 0;
        for (int i = 0; i < mStr.length(); i++) {
        	String tempStr = mStr.substring(i, i + 1);
			backSb.append(tempStr);
            int tempint = tempStr.getBytes().length;
            if(tempint==3)tempint=2;
            tempIntLength+=tempint;
            if(tempIntLength>=maxStrLenght)break;
        }
		return backSb.toString();
	}
	
	/**
	 * The dialog is created once and reused later with an updated message; the context must be an
	 * Activity, because it is cast to one to check isFinishing.
	 */
	public void showLoadDialog(String message){
		if(loadDialog ==null){
			loadDialog = DialogUtil.createLoadingDialog(context, message);
		}
		DialogUtil.setLoadingMsg(message);
		if(loadDialog !=null && !loadDialog.isShowing() && !((Activity) context).isFinishing()){
			loadDialog.show();
		}
	}
	public void dismissLoadDialog(){
		if(loadDialog !=null && loadDialog.isShowing() && !((Activity) context).isFinishing()){
			loadDialog.dismiss();
		}
	}
	
	/**
	 * 默认二维码
	 */
	public String getDefaultimageUrl(String prodid,String code ,String cid) {
		// Fills in the product id, the code and the company id in that order; String.format turns
		// a null argument into "null".
		String format = "https://r.labelcode.example?a=p&pid=%s&pcd=%s&xid=%s";
		return String.format(format,prodid,code,cid);
	}

	/**
	 * 制单二维码
	 */
	public String getMarkDecnoCode(String docno,String id ,String cid) {
		// The docno fills c, the id fills cid and the company id fills r.
		String format = "https://r.labelcode.example?a=SS&c=%s&cid=%s&r=%s";
		return String.format(format,docno,id,cid);
	}
	
	/**
	 * 判断x能否被n整除(n为0时按1算), x<=0时返回false
	 */
	public boolean isDivisibleBy(int x,int n){
		// Java's % keeps the sign of x, so a negative n also works, for example 6 % -3 == 0.
		if(x<=0)return false;
		switch (n) {
			case 0:n=1;break;
		}
		return (x%n == 0)?true:false;
	}
	
	// 按字节宽度(中文算2)把文字分成每行不超过lengthInt的多行
	public ArrayList<String> getShopRemarks(String sourString, int lengthInt) {
		// Wraps by width units: a character that fills a line exactly ends it, and a character
		// that would overflow starts the next line with its own width. For example, with a limit
		// of 4, "abc中" gives "abc" and "中".
		ArrayList<String> backList = new ArrayList<String>();
		StringBuilder tempSb = new StringBuilder();
		int maxInt = 0;
        for (int i = 0; i < sourString.length(); i++) {
            String tempStr = sourString.substring(i, i + 1);
            int tempint = tempStr.getBytes().length;
            if(tempint==3)tempint=2;
            maxInt+=tempint;
			if(maxInt==lengthInt){
				tempSb.append(tempStr);
				backList.add(tempSb.toString());
				tempSb.delete(0, tempSb.toString().length());
				maxInt = 0;
			}else if(maxInt>lengthInt){
				backList.add(tempSb.toString());
				tempSb.delete(0, tempSb.toString().length());
				tempSb.append(tempStr);
				maxInt = tempint;
			}else{
				tempSb.append(tempStr);
			}
		}
        // The current line is always appended, so empty input gives one empty string, and text
        // that fills its last line exactly ends with an empty line.
        backList.add(tempSb.toString());
		return backList;
	}
	
	/**
	 * @param lineLimitBoolean 	是否换行 true:换行; false:只保留第一行
	 * @param maxLine 			可用高度, 每行占5
	 */
	public ArrayList<String> getMaxValues(String sourString, int lengthInt ,boolean lineLimitBoolean,int maxLine) {
		ArrayList<String> tempList = new ArrayList<String>();
		ArrayList<String> backList = new ArrayList<String>();
		StringBuilder tempSb = new StringBuilder();
		int maxInt = 0;
        for (int i = 0; i < sourString.length(); i++) {
            String tempStr = sourString.substring(i, i + 1);
            int tempint = tempStr.getBytes().length;
            if(tempint==3)tempint=2;
            maxInt+=tempint;
			if(maxInt==lengthInt){
				tempSb.append(tempStr);
				tempList.add(tempSb.toString());
				tempSb.delete(0, tempSb.toString().length());
				maxInt = 0;
			}else if(maxInt>lengthInt){
				tempList.add(tempSb.toString());
				tempSb.delete(0, tempSb.toString().length());
				tempSb.append(tempStr);
				maxInt = 0;
			}else{
				tempSb.append(tempStr);
			}
		}
        tempList.add(tempSb.toString());
        if(lineLimitBoolean){//换行
			// Each line takes 5 units of the budget, so maxLine 30 allows 6 lines, and a budget
			// under 5 gives no lines.
			int times = maxLine/5;
        	for(int j=0;j<tempList.size();j++){
				if(j<times)backList.add(tempList.get(j));//不多于剩余限制的纸张
			}
		}else{
        	// tempList always has at least the final line added above, so the first entry exists.
        	backList.add(tempList.size()!=0?tempList.get(0):"");
		}
		return backList;
	}
	
	/**
	 * Reads the object's own declared fields through reflection, including private ones but not
	 * inherited ones, into a map keyed by field name, and prints the class to standard output.
	 */
	public static Map<String, Object> objectToMap(Object obj) throws IllegalAccessException{  
        Map<String, Object> map = new HashMap<String, Object>();  
        Class<?> clazz = obj.getClass();
        System.out.println(clazz);
        for (Field field : clazz.getDeclaredFields()) {  
            field.setAccessible(true);  
            String fieldName = field.getName();  
            Object value = field.get(obj); 
            map.put(fieldName, value);  
        }
        return map;  
    }

	public List<String> getTextValues(String str){
		List<String> list = new ArrayList<String>();
		list.add(StringUtil.parseEmpty(str));
		// The lookbehind captures each run after a "{" up to before the next "}", so "A{x.y}B{z}"
		// adds "x.y" and "z" after the full text.
		Pattern pattern = Pattern.compile("(?<=\\{)[^\\}]+");
		Matcher matcher = pattern.matcher(StringUtil.parseEmpty(str));
		while (matcher.find()) {
			list.add(matcher.group());
		}
		return list;
	}
	
	public String[] getClientRectangleValues(String str){
		// The callers read indexes 0 to 3, so the string needs four comma-separated values;
		// String.split drops trailing empty parts.
		return str.split("\\,");
	}

	public List<String> getTextOptionsValues(String sourStr){
		List<String> list = new ArrayList<String>();
		// Missing options default to no wrapping and an angle of 0.
		if(sourStr == null || StringUtil.isEmpty(sourStr)){
			list.add("False");
			list.add("0");
			return list;
		}
		int lineLimitStart = sourStr.indexOf("LineLimit=");//关键字 包含lineLimit
		int angleStart = sourStr.indexOf("Angle=");//关键字 包含Angle
		String limitSourStr = sourStr.substring(lineLimitStart+10);//截取LineLimit后面
		String angleSourStr = sourStr.substring(angleStart+6);//截取Angle后面
		// The value runs up to the next comma or to the end, so "LineLimit=True,Angle=90" gives
		// ["True", "90"].
		String limitStr = limitSourStr.indexOf(",")>0?limitSourStr.substring(0, limitSourStr.indexOf(",")):limitSourStr;
		String angleStr = angleSourStr.indexOf(",")>0?angleSourStr.substring(0, angleSourStr.indexOf(",")):angleSourStr;
		list.add(limitStr);
		list.add(angleStr);
		return list;
	}

	/**
	 * @param str		内容
	 * @param vertical  true:竖直;false:水平
	 */
	public float getIsHorAlignmentXY(String parentX, String parentY, String str,boolean vertical){
		double atStr = getStrCharLength(str)*1.5;
		float mX = MyIntegerUtils.parseFloat(parentX)*mulSize*8;
		float mY = MyIntegerUtils.parseFloat(parentY)*mulSize*8;
		float measureW = (float) (atStr/2);
		float cmX = mX/2-measureW;
		float cmY = mY/2-measureW;
		return vertical?cmY:cmX;
	}

	/**
	 * Prints the printer's self-test page. The port must be all digits before it is parsed by
	 * Integer.valueOf.
	 */
	public void setOnlyPrintInspectionPage(PrinterBean printerBean){
		// Here both the port error and the connection error are posted to the Handler, since this
		// runs on the worker thread started by printOnlyPrintInspectionPage.
		printerUtils = new WifiPrinterUtil();
		if(!StringUtil.isMatches(printerBean.port)){
			handler.post(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast(context,"端口必须为纯数字！");
				}
			});
			return;
		}
		if(!printerUtils.openport(printerBean.ip,Integer.valueOf(printerBean.port))) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast(context,"连接不到打印机，请检查地址或者端口是否正确");
				}
			});
			return;
		}
		LabelCommand tsc = new LabelCommand();
		// The command holds only the self-test instruction, followed by printlabel(1, 1).
		tsc.addSelfTest();
		byte[] labelCommand = GpUtils.ByteTo_byte(tsc.getCommand());
		printerUtils.sendcommand(labelCommand);
		printerUtils.printlabel(1, 1);
		printerUtils.closeport();
	}
}
