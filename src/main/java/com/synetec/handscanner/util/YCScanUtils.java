/*
 * Checks whether a scanned barcode should be looked up for the logged-in user, queries a remote
 * service for that barcode's record, and reports the outcome through a callback. Both public entry
 * points store the caller's context and callback on one shared instance and then hand off to
 * getYCBarCode, whose response handler builds a YCModel from the reply. The response handler reads
 * the stored callback when the reply arrives, so a second call made before then replaces the
 * callback the first reply will reach.
 */
package com.synetec.handscanner.util;

import android.content.Context;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.User;
import com.synetec.handscannerupdate.mymodle.YCModel;

import java.util.List;
import java.util.Map;

public class YCScanUtils {
	Context context;
	public static YCScanUtils ycScanUtils;
	User mUser;
	/**
	 * Creates the shared instance on the first call and returns that same instance on every later
	 * call.
	 */
	public static YCScanUtils getInstence() {
		if (ycScanUtils == null) {
			ycScanUtils = new YCScanUtils();
		}
		return ycScanUtils;
	}
	YCScan_sucessOrError ycScan_sucessOrError;
	
	public interface YCScan_sucessOrError{
		public void sucess(YCModel ycmodel);

		public void failue();

	}
	
	/**
	 * Sends no request when no user is logged in, the user's series_type is not "1", or
	 * StringUtil.isMatches rejects the barcode; in those cases failue is called at once.
	 */
	public void setIsYC(Context contxt ,String barcode,YCScan_sucessOrError ycScan_sucessOrErrors){
		ycScan_sucessOrError=ycScan_sucessOrErrors;
		context=contxt;
		mUser = AppContext.getInstance().getUserBean();
		if(mUser!=null && StringUtil.isSame(mUser.series_type,"1") && StringUtil.isMatches(barcode)){
			getYCBarCode( barcode);
		}else{
			ycScan_sucessOrErrors.failue();
		}
	}

	/**
	 * Applies the same user gate as setIsYC but checks the barcode with ycBarcodeRule, so
	 * "1234567890" passes and a 12-character code fails.
	 */
	public void getYcBarcode(Context contxt, String barcode, YCScan_sucessOrError ycScan_sucessOrErrors){
		ycScan_sucessOrError=ycScan_sucessOrErrors;
		context=contxt;
		mUser = AppContext.getInstance().getUserBean();
		boolean isRule = ycBarcodeRule(barcode);
		if(mUser!=null && StringUtil.isSame(mUser.series_type,"1") && isRule){
			getYCBarCode( barcode);
		}else{
			ycScan_sucessOrErrors.failue();
		}
	}

	// 10位且以1开头,或长度不少于27位
	public boolean ycBarcodeRule(String barcode) {
		if (barcode != null && !StringUtil.isEmpty(barcode)) {
			// Example: "2234567890" has length 10 but does not start with "1", so it reaches the
			// length check, and 10 < 27 returns false.
			if (barcode.length() == 10 && barcode.substring(0, 1).equals("1")) {
				return true;
			} else if (barcode.length() >= 27 ) {
					return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	private void getYCBarCode(String barcode) {
		// Reads mUser.rentid, so callers must already have checked that mUser is non-null.
		Paramats paramat = new Paramats("DmsEpcAction.GetBarcodeInfo",mUser.rentid);
		paramat.setParameter("barcode", barcode);
		// The handler keeps the queried barcode so that onResponseFailed can apply its length
		// rule.
		ApiCaller2 ac = new ApiCaller2(new GetYCBarCode(context,barcode));
		ac.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramat, context, false);
	}

	private class GetYCBarCode extends DefaultHttpCallback {
		String barcode;
		public GetYCBarCode(Context mContext,String barcode) {
			super(mContext);
			this.barcode=barcode;
		}
		@Override
        public void onResponseSuccess(String t) {
			ReturnValue rtn = GsonUtil.getPerson(t, ReturnValue.class);
			if (rtn != null) {
				List<Map<String, Object>> tb = rtn.getDataTableFieldValue("dt");
				// Only the first row of table "dt" is read, and a missing or empty table is
				// reported as failure.
				if (tb != null && tb.size() != 0) {

					String drawingno = "";
					String vendorthreecode = "";	
					String prodmarkcode = "";
					String barcode = "";
					String qty = "";

					// Each field is null-checked before toString; this barcode is the value from
					// the returned row, not the one that was queried.
					barcode = StringUtil.parseEmpty(tb.get(0).get("barcode") != null ? tb.get(0).get("barcode").toString() : "");
					drawingno = StringUtil.parseEmpty(tb.get(0).get("drawingno") != null ? tb.get(0).get("drawingno").toString() : "");
					prodmarkcode = StringUtil.parseEmpty(tb.get(0).get("prodmarkcode") != null ? tb.get(0).get("prodmarkcode").toString() : "");
					vendorthreecode = StringUtil.parseEmpty(tb.get(0).get("vendorthreecode") != null ? tb.get(0).get("vendorthreecode").toString() : "");
					qty = StringUtil.parseEmpty(tb.get(0).get("qty") != null ? tb.get(0).get("qty").toString() : "");

					YCModel ycModel = new YCModel();

					ycModel.barcode = barcode;
					ycModel.drawingno = drawingno;
					ycModel.prodmarkcode = prodmarkcode;
					ycModel.vendorthreecode = vendorthreecode;
					ycModel.qty = qty;
					// A row with an empty drawingno is reported as failure even though its other
					// fields were read.
					if (!StringUtil.isEmpty(ycModel.drawingno)) {
						ycScan_sucessOrError.sucess (ycModel);
					} else {
						ycScan_sucessOrError.failue();
					}
				} else {
					ycScan_sucessOrError.failue();
				}
			} else {
				ycScan_sucessOrError.failue();
			}
		}

		@Override
        public void onResponseFailed(String t) {
			ReturnValue rtn = GsonUtil.getPerson(t, ReturnValue.class);
			
			// When the request fails, a queried barcode of 27 or more characters is still reported
			// as sucess with a null model, so sucess handlers must accept null.
			if(!StringUtil.isEmpty(barcode) && barcode.length()>=27){
				ycScan_sucessOrError.sucess(null);
			}else{
				ycScan_sucessOrError.failue();
			}
		}
	}

}
