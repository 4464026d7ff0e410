/*
 * Implements a parts-photo screen: it shows how many store parts have photos, a monthly ranking of
 * who took the most photos, and a search box that turns typed or scanned codes into a part lookup.
 * initView wires the click listeners, sets year and month, and fires the totals and ranking
 * requests, whose inner DefaultHttpCallback classes fill the views when they answer. Codes come
 * from the search box, from the capture screen's result (request 99), or from a scan broadcast
 * registered in onResume and unregistered in onPause. Each source strips link-style codes down to
 * a bare code, shows it in et, and hands the raw strings to SaoMaRuleUtils.getBarcodeInPage, whose
 * success calls getProducts; GetProductsListener then opens part details or offers to add a new
 * part. The fields month and year are rewritten by getPaiRanking, and the sharing fields
 * targeUrlStr, txtStr and image01 are set in shareDialog and read later by the share helpers.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.produce.HjWeiShopActivity;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.mymodel.PaiRankingModle;
import com.synetec.handscanner.mymodel.PhotoAccessoriesModle;
import com.synetec.handscanner.mymodel.SearchModle1_1;
import com.synetec.handscanner.mymodel.SearchModle2_1;
import com.synetec.handscanner.mymodel.SearchModle2_3;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.BitmapUtil;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyTextViewUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.SaoMaRuleUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.view.CircleImageView;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.warehouse.IsFirstSouResult;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmsboard.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A single onClick serves the screen's own buttons and also the close button of part dialogs that
 * lisnerItem wires with this listener; dispatch goes by view id, not by the field that holds the
 * view.
 */
public class ShopPaiActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * relative05 holds the back button (rl_back) and relative06 holds the view whose id is
	 * relative05; onClick tells them apart by id, so the field names do not match the cases they
	 * trigger.
	 */
	RelativeLayout relative01,relative02,relative03,relative04,relative05,relative06;
	GridView grid;
	Dialog dialog;
	MyAdapter mAdapter;
	/**
	 * The four model fields below are replaced by each matching response callback; MyAdapter reads
	 * paiRanKingModle directly, so the ranking grid always shows the last parsed ranking.
	 */
	PhotoAccessoriesModle photoModle;//配件拍照拍照率
	SearchModle1_1 searchModle;//根据输入查询ID
	SearchModle2_1 searchModle2;//查询相信信息
	PaiRankingModle paiRanKingModle;//拍照排名
	TextView textPeiNums,textYouTuPercentage,textWuTuPercentage,title,
	textShang,textBen,textBiLi,textJianShu;
	/**
	 * After getDangMonth, month is the 1-based month without padding (for example "3");
	 * getPaiRanking may pad it to "03" and, for the previous month, lower it and possibly year
	 * too.
	 */
	String month,year;//获取当前月份,获取当前年份
	EditText et;
	ImageView serch, saoma;
	TextView rukuNums, chukuNums, baojiaNums;
	ProgressBar progress;
	View view;
	/**
	 * Sharing state: shareDialog sets all three, and sharePlater and initDialog read targeUrlStr
	 * and txtStr later, so these fields must be set before the share board buttons are used.
	 */
	UMImage image01 = null;
	String targeUrlStr = "";
	String txtStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_pai);
		initView();
	}
	
	public void initView(){
		relative01 = (RelativeLayout) findViewById(R.id.relative01);
		relative02 = (RelativeLayout) findViewById(R.id.relative02);
		relative03 = (RelativeLayout) findViewById(R.id.relative03);
		relative04 = (RelativeLayout) findViewById(R.id.relative04);
		relative05 = (RelativeLayout) findViewById(R.id.rl_back);
		relative06 = (RelativeLayout) findViewById(R.id.relative05);
		textPeiNums = (TextView) findViewById(R.id.peijianNum);
		textYouTuPercentage = (TextView) findViewById(R.id.youtuPercentage);
		textWuTuPercentage = (TextView) findViewById(R.id.wutuPercentage);
		title = (TextView) findViewById(R.id.tv_title);
		textShang = (TextView) findViewById(R.id.textShang);
		textBen = (TextView) findViewById(R.id.textBen);
		textBiLi = (TextView) findViewById(R.id.textBiLi);
		textJianShu = (TextView) findViewById(R.id.textJianShu);
		rukuNums = (TextView) findViewById(R.id.rukuNums);
		chukuNums = (TextView) findViewById(R.id.chukuNums);
		baojiaNums = (TextView) findViewById(R.id.baojiaNums);
		progress = (ProgressBar) findViewById(R.id.progress);
		serch = (ImageView) findViewById(R.id.search);
		saoma = (ImageView) findViewById(R.id.saoma);

		// The "this month" tab starts highlighted to match the getPaiRanking(1) call below.
		textBen.setTextColor(Color.parseColor("#FFB500"));
		title.setText("商品拍照");
		et = (EditText) findViewById(R.id.et);
		grid = (GridView) findViewById(R.id.grid);
		mAdapter = new MyAdapter();
		relative01.setOnClickListener(this);
		relative02.setOnClickListener(this);
		relative03.setOnClickListener(this);
		saoma.setOnClickListener(this);
		relative04.setOnClickListener(this);
		relative05.setOnClickListener(this);
		relative06.setOnClickListener(this);
		textShang.setOnClickListener(this);
		textBen.setOnClickListener(this);
		serch.setOnClickListener(this);
		// getDangMonth must run before getPaiRanking, which parses month and year with
		// Integer.parseInt and would fail on null.
		getDangMonth();
		getAllNums();
		getPaiRanking(1);

		// The callback's obj is handled as the entered code: it is cleared from the box, reduced
		// to a bare code for display, then sent raw to the barcode rule helper.
		editSearchKey(this, et, new BaseResult() {
		@Override public void sucess(Object obj) {
			String code = obj.toString();
			final String rawCode = obj.toString();
			et.setText("");
			//链接形式的二维码需要先取出其中的编码再查询
			if (code.toLowerCase().contains("http") && code.toLowerCase().contains("a=hj")) {
				int a = code.indexOf("c=");
				code = code.substring(a + 2);
				if (code.indexOf("&") > 0) {
					code = code.substring(0, code.indexOf("&"));
				}
			} else if (code.contains("http://ac.partshub.example/q/?")) {
				// For the fixed short-link prefix, the code is the value of p=, cut at the next
				// '&' when one follows.
				int a = code.indexOf("p=");
				code = code.substring(a + 2);
				if (code.contains("&")) {
					code = code.substring(0, code.indexOf("&"));
				}
			}
			// Only the display uses the extracted code; the lookup below is given rawCode and
			// obj.toString(), which are both the unmodified input.
			et.setText(code);
			// The mode argument is "0" here and in the search button, and "1" for the broadcast
			// and capture-screen paths; getProducts runs only if the helper reports success.
			SaoMaRuleUtils.getInstance().getBarcodeInPage(rawCode, obj.toString(),ShopPaiActivity.this,mUser,"0",new IsFirstSouResult() {
				@Override
				public void sucess(String obj) {
					getProducts(obj,rawCode);
				}
				@Override
				public void failue() {
				}
			});
		}
		@Override public void failue() {}});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume and removed in onPause, so hardware scans reach this screen
		// only while it is in the foreground. The callback receives the scanned code in code0 and
		// the unmodified scan in rawCode.
		Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
			@Override
			public void sucess(String code0, String code1, String rawCode) {
				et.setText("");
				String code = "";
				// For shelf links with a=hj, the x= value must equal the user's xpartscompanyid.
				// For example "...?a=hj&x=77&c=AB" gives companyid "77"; any other value shows a
				// "not this store's shelf" toast and stops before any lookup.
				if (code0.toLowerCase().contains("http") && code0.toLowerCase().contains("a=hj")) {
					int index = code0.indexOf("x=");
					String companyid = code0.substring(index + 2);
					if (companyid.indexOf("&") > 0) {
						companyid = companyid.substring(0, companyid.indexOf("&"));
					}
					if (!StringUtil.isSame(companyid, mUser.xpartscompanyid)) {
						ToastUtil.showToast("非本门店货架");
						return;
					}
					int a = code0.indexOf("c=");
					code = code0.substring(a + 2);
					if (code.indexOf("&") > 0) {
						code = code.substring(0, code.indexOf("&"));
					}
				} else if (code0.contains("http://ac.partshub.example/q/?")) {
					// A short-link scan takes its code from p=; any other scan is used as it is.
					int a = code0.indexOf("p=");
					code = code0.substring(a + 2);
					if (code.contains("&")) {
						code = code.substring(0, code.indexOf("&"));
					}
				} else {
					code =code0;
				}
				et.setText(code);
				// The order of arguments differs from the typed-search path: here the code comes
				// first and the raw scan second, with mode "1".
				SaoMaRuleUtils.getInstance().getBarcodeInPage(code0, rawCode,ShopPaiActivity.this,mUser,"1",new IsFirstSouResult() {
					@Override
					public void sucess(String obj) {
						getProducts(obj,rawCode);
					}

					@Override
					public void failue() {
					}
				});
			}
		});
		// The totals are fetched again on every resume, so counts changed in a screen opened from
		// here show up on return.
		getAllNums();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Common.getInstance(this).unRegisterScanBroadCast2_first();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The three pending-photo tiles open the same list screen; the "pag" extra ("1", "2" or
		// "3") tells it which list to show.
		case R.id.relative01://待拍入库
			Intent in = new Intent(this , RuKuActivity.class);
			in.putExtra("pag", "1");
			startActivity(in);
			break;
		case R.id.relative02://待拍出库
			Intent in2 = new Intent(this , RuKuActivity.class);
			in2.putExtra("pag", "2");
			startActivity(in2);
			break;
		case R.id.relative03://待拍报价
			Intent in3 = new Intent(this , RuKuActivity.class);
			in3.putExtra("pag", "3");
			startActivity(in3);
			break;
		case R.id.relative04://库存
			Intent kuCunIntent = new Intent(this, KuCunActivity.class);
			startActivity(kuCunIntent);
			break;
		// This id belongs to relative06, which only shows an "in development" toast.
		case R.id.relative05:
			ToastUtil.showToast(this,"开发中....");
			break;
		case R.id.rl_back://返回
			finish();
			break;
		// rl_close lives in the part dialog wired by lisnerItem and dismisses the activity's
		// dialog field; isFinishing guards against dismissing while the window is being torn down.
		case R.id.rl_close://关闭
			if (dialog != null) {
				if (!isFinishing()) {
					dialog.dismiss();
				}
			}
			break;
		case R.id.saoma://扫码
			// Request code 99 routes the scan result into onActivityResult; the edit screen
			// started from lisnerItem also uses 99.
			Intent saomaIntent = new Intent(ShopPaiActivity.this, MipcaActivityCapture.class);
			saomaIntent.putExtra("morevalue", 1);
			startActivityForResult(saomaIntent, 99);
			break;
		case R.id.search://搜索
			// An empty box only gets a toast; otherwise the text follows the same link-stripping
			// and lookup flow as the search-key callback in initView.
			if ("".equals(et.getText().toString())) {
				ToastUtil.showToast(this,"还没有输入任何内容哦");
			}else {
				String code0 = et.getText().toString();
				final String rawCode = et.getText().toString();
				et.setText("");
				//链接形式的二维码需要先取出其中的编码再查询
				if (code0.toLowerCase().contains("http") && code0.toLowerCase().contains("a=hj")) {
					int a = code0.indexOf("c=");
					code0 = code0.substring(a + 2);
					if (code0.indexOf("&") > 0) {
						code0 = code0.substring(0, code0.indexOf("&"));
					}
				} else if (code0.contains("http://ac.partshub.example/q/?")) {
					int a = code0.indexOf("p=");
					code0 = code0.substring(a + 2);
					if (code0.contains("&")) {
						code0 = code0.substring(0, code0.indexOf("&"));
					}
				}
				et.setText(code0);
				SaoMaRuleUtils.getInstance().getBarcodeInPage(rawCode, code0,this,mUser,"0",new IsFirstSouResult() {
					@Override
					public void sucess(String obj) {
						getProducts(obj,rawCode);
					}

					@Override
					public void failue() {
					}
				});
			}
			break;
		case R.id.textBen:
			// Tab switches call getDangMonth first because getPaiRanking(2) rewrites month and
			// year in place; without the reset, repeated taps on last month would keep stepping
			// back one month each time.
			textBen.setTextColor(Color.parseColor("#FFB500"));
			textShang.setTextColor(Color.parseColor("#666666"));
			getDangMonth();
			getPaiRanking(1);
			break;
		case R.id.textShang:
			getDangMonth();
			getPaiRanking(2);
			textBen.setTextColor(Color.parseColor("#666666"));
			textShang.setTextColor(Color.parseColor("#FFB500"));
			break;
		}
	}
	
	/**
	 * Fills a part detail view from the first element of each list: searchModle_2_3 gives
	 * descriptive fields, price and image, searchModle_2_4 gives the stock quantities, and
	 * searchModle_2_5 is only passed on to sharing. A null or empty list leaves its views
	 * untouched.
	 */
	public void lisnerItem(View view,final Dialog dialog,final List<SearchModle2_3> searchModle_2_3,final List<SearchModle2_3> searchModle_2_4,final List<SearchModle2_3> searchModle_2_5){
		final ImageView image = (ImageView) view.findViewById(R.id.image);
		final TextView explain = (TextView) view.findViewById(R.id.explain);
		final TextView textView01 = (TextView) view.findViewById(R.id.textView01);
		final TextView textView02_01 = (TextView) view.findViewById(R.id.textView02_01);
		final TextView textView02_022 = (TextView) view.findViewById(R.id.textView02_022);
		final TextView textView02_023 = (TextView) view.findViewById(R.id.textView02_023);
		final TextView textView02_024 = (TextView) view.findViewById(R.id.textView02_024);
		final TextView textView03 = (TextView) view.findViewById(R.id.textView03);
		// This grid is local to the dialog view and hides the ranking grid field of the same name.
		final GridView grid = (GridView) view.findViewById(R.id.grid);
		view.findViewById(R.id.rl_close).setOnClickListener(this);
		image.setOnClickListener(this);
		if (searchModle_2_3!=null&&searchModle_2_3.size()!=0) {
			String b = "";
			// The description runs to three lines: vehicle, name and drawing number; spec, feature
			// codes and remark; then address, brand and supplier. Null getters would appear in it
			// as the text "null".
			b = searchModle_2_3.get(0).getFitcarname()+searchModle_2_3.get(0).getName()+searchModle_2_3.get(0).getDrawingno()+"\n"+searchModle_2_3.get(0).getSpec()+"  "+searchModle_2_3.get(0).getFeaturecodes()+"  "+searchModle_2_3.get(0).getRemark()+"\n"+searchModle_2_3.get(0).getAddressname()+"  "+searchModle_2_3.get(0).getBrandname()+"  "+searchModle_2_3.get(0).getSupplyname();
			explain.setText(b);
			textView01.setText("仓位:" +searchModle_2_3.get(0).getStorename() +"  "+searchModle_2_3.get(0).getStkid());
			textView03.setText("零售价:" +searchModle_2_3.get(0).getRetailprice()+"                     "+ "电商价"+searchModle_2_3.get(0).getXpartsprice());
		}
		if (searchModle_2_4!=null&&searchModle_2_4.size()!=0) {
			textView02_01.setText(""+searchModle_2_4.get(0).getFqty());
			textView02_022.setText(""+searchModle_2_4.get(0).getOnlineqty());
			textView02_023.setText(""+searchModle_2_4.get(0).getUsedforsell());
			textView02_024.setText(""+searchModle_2_4.get(0).getCansale());
		}
		if (searchModle_2_3!=null&&searchModle_2_3.size()!=0) {
			MyUILUtils.displayImage(searchModle_2_3.get(0).getDefaultimage(), image);
		}
		// The tile positions handled below must stay in the same order as Myadapter1: details,
		// edit, photo, share.
		grid.setAdapter(new Myadapter1());
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("角标====" + position);
				// Details and edit send the id, plus stock as the fqty value or "" when no stock
				// row exists; the id extra is omitted when searchModle_2_3 is empty.
				if (position == 0) {//配件详情
					Intent in = new Intent(ShopPaiActivity.this,
							ProducePreviewActivity.class);
					if (searchModle_2_3!=null&&searchModle_2_3.size()!=0) {
						in.putExtra("id" , searchModle_2_3.get(0).getId()+"");
					}
					if (searchModle_2_4!=null&&searchModle_2_4.size()!=0) {
						in.putExtra("stocknum" , searchModle_2_4.get(0).getFqty());
					}else {
						in.putExtra("stocknum" , "");
					}
					startActivity(in);
				} else if (position == 1) {
					Intent in = new Intent(ShopPaiActivity.this,
							AddShopProduceActivity.class);//编辑配件界面
					if (searchModle_2_3!=null&&searchModle_2_3.size()!=0) {
						in.putExtra("id" , searchModle_2_3.get(0).getId()+"");
					}
					if (searchModle_2_4!=null&&searchModle_2_4.size()!=0) {
						in.putExtra("stocknum" , searchModle_2_4.get(0).getFqty());
					}else {
						in.putExtra("stocknum" , "");
					}
					// Because this also uses request 99, a result from the edit screen goes
					// through the scan-result handling in onActivityResult.
					startActivityForResult(in,99);
				} else if (position == 2) {
					Intent in = new Intent(ShopPaiActivity.this , PhotographActivity.class);
					if (searchModle_2_3!=null&&searchModle_2_3.size()!=0) {
						in.putExtra("peiId", "" + searchModle_2_3.get(0).getId());
						in.putExtra("biaoTi", searchModle_2_3.get(0).getName());
					}
					startActivity(in);
					dialog.dismiss();
				} else if (position == 3) {
					dialog.dismiss();
					shareDialog(searchModle_2_3,searchModle_2_4,searchModle_2_5);
				}
			}
		});
	}
	
	/**
	 * Requests the photo-coverage totals; ActivityCutMainAddListener01 reads the returned items by
	 * fixed position to fill the counters and progress bar.
	 */
	public void getAllNums(){
		/**
		 *拍照总数车配件总数，及所占比例
		 */
		Paramats paramats = new Paramats("ProductAction.GetTotalProductCount",mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainId", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		new ApiCaller2(new ActivityCutMainAddListener01(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
	}
	
	/**
	 * Prepares the share target before the share board opens. The link needs the shop prefix
	 * stored under "sldStr" in AppContext; if it is absent or empty, a toast says the micro shop
	 * is not open and nothing else happens. The board also opens only when the share text and the
	 * user's chainname are non-empty.
	 */
	protected void shareDialog(final List<SearchModle2_3> searchModle_2_3,final List<SearchModle2_3> searchModle_2_4,
							   final List<SearchModle2_3> searchModle_2_5) {
		// The standard platforms shown on the board; two custom buttons are added below for poster
		// and multi-image sharing.
		final SHARE_MEDIA[] display = { SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.SMS };


		image01 = null;
		if (searchModle_2_5!=null&&searchModle_2_5.size()!=0) {
			// The share image is the first image URL, or a bundled placeholder when that URL is
			// empty; with no image rows at all image01 stays null.
			if (!StringUtil.isEmpty(searchModle_2_5.get(0).getImgurl()))
				image01 = new UMImage(this, searchModle_2_5.get(0).getImgurl());
			else
				image01 = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.iv_shop_no));
		}
		targeUrlStr = "";
		Object sldStr = AppContext.getInstance().get("sldStr");
		if (sldStr != null) {
			if (!StringUtil.isEmpty(sldStr.toString())) {
				if (searchModle_2_3 != null && searchModle_2_3.size() != 0) {
					// The id is parsed as a double and cast to int, so an id such as "123.0"
					// becomes 123 in the link.
					targeUrlStr = "http://" + sldStr.toString() + ".partshub.example/weidian/Product/Detail?id=" + (int) StringUtil.parseDouble(searchModle_2_3.get(0).getId() + "");
				}
			} else {
				ToastUtil.showToast(this, "您还未开通微店");
			}
		} else {
			ToastUtil.showToast(this, "您还未开通微店");
		}
		if (!StringUtil.isEmpty(targeUrlStr)) {
			txtStr = "";

			if (searchModle_2_3 != null && searchModle_2_3.size() != 0) {
				if (!StringUtil.isEmpty(searchModle_2_3.get(0).getName())) {
					txtStr = txtStr + searchModle_2_3.get(0).getName();
				}
				if (!StringUtil.isEmpty(searchModle_2_3.get(0).getDrawingno())) {
					txtStr = txtStr + "/" + searchModle_2_3.get(0).getDrawingno();
				}
				if (!StringUtil.isEmpty(searchModle_2_3.get(0).getSpec())) {
					txtStr = txtStr + "/" + searchModle_2_3.get(0).getSpec();
				}
				if (!StringUtil.isEmpty(searchModle_2_3.get(0).getFitcarname())) {
					txtStr = txtStr + "/" + searchModle_2_3.get(0).getFitcarname();
				}
				if (!StringUtil.isEmpty(searchModle_2_3.get(0).getAddressname())) {
					txtStr = txtStr + "/" + searchModle_2_3.get(0).getAddressname();
				}
			}
			// Parts are joined with "/", so an empty name leaves a leading slash. For example,
			// drawing "A1" and spec "S" with no name build "/A1/S", and this step trims it to
			// "A1/S".
			if (!StringUtil.isEmpty(txtStr)) {
				String a = txtStr.charAt(0) + "";
				if (StringUtil.isSame("/", a)) {
					txtStr = txtStr.substring(1);
				}

			}

			if (!StringUtil.isEmpty(txtStr)) {
				if (!StringUtil.isEmpty(mUser.chainname)) {
					new ShareAction(this)
							.setDisplayList(display)
							.addButton("umeng_socialize_multi_share", "multishare", "multi_share", "multi_share")
							.addButton("umeng_socialize_bar_code_sharie", "barcodesharie", "barcode_sharin", "barcode_sharin")
							.setListenerList(umShareListener)
							.setShareboardclickCallback(new ShareBoardlistener() {
								@Override
								public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
									// Custom buttons are recognised by the mShowWord key given to
									// addButton; both need at least one row in searchModle_2_5
									// whose first image URL is non-empty.
									if (snsPlatform.mShowWord.equals("umeng_socialize_bar_code_sharie")) {
										//二维码分享
										if (searchModle_2_5 == null || searchModle_2_5.size() == 0) {
											ToastUtil.showToast(ShopPaiActivity.this, "还没有图片不能分享");
											return;
										}
										if (StringUtil.isEmpty(searchModle_2_5.get(0).getImgurl())) {
											ToastUtil.showToast(ShopPaiActivity.this, "还没有图片不能分享");
											return;
										}
										barcodeShareInitDialog(targeUrlStr,searchModle_2_3,searchModle_2_4,searchModle_2_5);
									} else if(snsPlatform.mShowWord.equals("umeng_socialize_multi_share")){
										//多图分享
										if (searchModle_2_5 == null || searchModle_2_5.size() == 0) {
											ToastUtil.showToast(ShopPaiActivity.this, "还没有图片不能分享");
											return;
										}
										if (StringUtil.isEmpty(searchModle_2_5.get(0).getImgurl())) {
											ToastUtil.showToast(ShopPaiActivity.this, "还没有图片不能分享");
											return;
										}
										// Every image URL is collected, empty ones included;
										// createSaveImageView skips the empty ones.
										// searchModle_2_3 is non-empty here because targeUrlStr is
										// only set when it is.
										List<String> images = new ArrayList<String>();
										for (int i = 0; i <searchModle_2_5.size() ; i++) {
											images.add(searchModle_2_5.get(i).getImgurl());
										}
										initDialog(images,searchModle_2_3.get(0).getName());
									}else {
										// SMS has no separate link field, so the URL is appended
										// to the shared txtStr field itself before the share is
										// sent.
										if (snsPlatform.mShowWord.equals("umeng_socialize_sms")) {
											txtStr = txtStr + targeUrlStr;
										}
										// Standard platforms share the link, with txtStr as text,
										// the chain name as title, and image01 as media.
										new ShareAction(ShopPaiActivity.this)
												.withTargetUrl(targeUrlStr)
												.withText(txtStr)
												.withTitle(mUser.chainname)
												.withMedia(image01)
												.setPlatform(share_media)
												.setCallback(umShareListener)
												.share();
									}
								}
							}).open();
				}
			}
		}
	}

	/**
	 * 介绍生成二维码前先需要产品主图和二维码
	 */
	private  void barcodeShareInitDialog(final String targeUrlStr,List<SearchModle2_3>searchModle_2_3, List<SearchModle2_3>searchModle_2_4,
										 List<SearchModle2_3>  searchModle_2_5){
		// Builds a poster dialog with the product image, name and a QR code of the shop link. The
		// view is inflated before the empty-list checks, which return without showing anything.
		final Dialog dialog = new Dialog(this, R.style.alertView);
		final View view = LayoutInflater.from(this).inflate(R.layout.dlg_bar_code_share , null);
		final LinearLayout  ly_content = (LinearLayout) view.findViewById(R.id.ly_content);
		CircleImageView iv_logo = (CircleImageView) view.findViewById(R.id.iv_logo);
		TextView tv_compane_name = (TextView) view.findViewById(R.id.tv_compane_name);
		TextView tv_tel = (TextView) view.findViewById(R.id.tv_tel);
		if (searchModle_2_5==null||searchModle_2_5.size()==0) {
			return;
		}
		if (searchModle_2_3.size()==0) {
			return;
		}
		final ImageView iv_produce = (ImageView) view.findViewById(R.id.iv_produce);
		ImageLoader loader = new ImageLoader(ShopPaiActivity.this);
		if (!StringUtil.isEmpty(searchModle_2_5.get(0).getImgurl())) {
			loader.DisplayImage(searchModle_2_5.get(0).getImgurl(), iv_produce, false);
		}
		TextView tv_produce_name = (TextView) view.findViewById(R.id.tv_produce_name);
		tv_produce_name.setText(searchModle_2_3.get(0).getName());
		final ImageView iv_qprcode = (ImageView) view.findViewById(R.id.iv_qprcode);
		// The QR bitmap is 155dp square, converted to pixels for this screen.
		Bitmap barcodeBit = BitmapUtil.createQRCode(targeUrlStr, CommonUtil.dip2px(this, 155));
		iv_qprcode.setImageBitmap(barcodeBit);
		LinearLayout ly_wx_share = (LinearLayout) view.findViewById(R.id.ly_wx_share);
		LinearLayout ly_wxcircle_share = (LinearLayout) view.findViewById(R.id.ly_wxcircle_share);
		LinearLayout ly_qqzon_share = (LinearLayout) view.findViewById(R.id.ly_qqzon_share);
		LinearLayout ly_download = (LinearLayout) view.findViewById(R.id.ly_download);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);
		// The poster is the screen width minus 105dp, with a 3:5 aspect from integer maths. For
		// example, a 1080px screen at density 3 gives 1080-315=765 wide and 765/3*5=1275 tall. The
		// save and share code renders with the same formula, so all three must stay in step.
		ly_content.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 105),
				(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 105)) / 3 * 5));
		window.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 105),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		//长按二维码打开微店页面

		iv_qprcode.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// A long press on the QR opens the shop page for the same URL in the in-app web
				// screen.
				Intent intent = new Intent(ShopPaiActivity.this, HjWeiShopActivity.class);
				intent.putExtra("weidianurl", targeUrlStr);
				startActivity(intent);
				return true;
			}
		});
		//朋友圈
		ly_wxcircle_share.setOnClickListener(new View.OnClickListener() {
			// Each share button renders the whole poster view to a bitmap through sharePlater
			// rather than sharing the product image.
			@Override public void onClick(View v) {
				sharePlater(SHARE_MEDIA.WEIXIN_CIRCLE,
						view);
			}
		});
		//qqkongjian
		ly_qqzon_share.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				sharePlater(SHARE_MEDIA.QZONE, view);
			}
		});

		//保存图片
		ly_download.setOnClickListener(new View.OnClickListener() {
			// Saves the rendered poster under the "partshub_img" name; a non-empty returned path
			// means success, and the file is then passed to CommonUtil.updateFileImageview.
			@Override public void onClick(View v) {
				String fileName = CommonUtil.saveCurrentImage(view,
						CommonUtil.getScreenWidth(ShopPaiActivity.this) - CommonUtil.dip2px(ShopPaiActivity.this, 105),
						(CommonUtil.getScreenWidth(ShopPaiActivity.this) - CommonUtil.dip2px(ShopPaiActivity.this, 105)) / 3 * 5,"partshub_img");
				if (!StringUtil.isEmpty(fileName)) {
					ToastUtil.showToast(ShopPaiActivity.this, "保存成功");
					File file = new File(fileName);
					CommonUtil.updateFileImageview(ShopPaiActivity.this, file);
				}
			}
		});

		//微信
		ly_wx_share.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				sharePlater(SHARE_MEDIA.WEIXIN,
						view);
			}
		});
		dialog.show();
	}

	/**
	 * Renders the poster view at the poster size and replaces image01 with it, so later shares
	 * that read image01 send the poster. Text and link come from txtStr and targeUrlStr as
	 * shareDialog left them.
	 */
	private void sharePlater(SHARE_MEDIA shareMedia, View view) {
		Bitmap dialogBitmap = CommonUtil.saveCurrentImage(view,
				CommonUtil.getScreenWidth(ShopPaiActivity.this) - CommonUtil.dip2px(ShopPaiActivity.this, 105),
				(CommonUtil.getScreenWidth(ShopPaiActivity.this) - CommonUtil.dip2px(ShopPaiActivity.this, 105)) / 3 * 5);
		image01 = new UMImage(ShopPaiActivity.this, dialogBitmap);
		new ShareAction(ShopPaiActivity.this)
				.setPlatform(shareMedia)
				.withTitle("[好配件店铺]" + mUser.chainname + ",名优配件产品火爆上线")
				.setCallback(umShareListener)
				.withText(txtStr)
				.withTargetUrl(targeUrlStr)
				.withMedia(image01)
				.share();
	}

	/**
	 * Saves one poster per image in the background, passes the text, chain name and link joined
	 * with "/" to CommonUtil.copy, and then shows a dialog whose OK button opens the WeChat app so
	 * the user can post the saved images.
	 */
	private void initDialog(final List<String> images,final String rids){
		createSaveImageView(images,rids);
		CommonUtil.copy(txtStr + "/" +mUser.chainname +"/" +targeUrlStr,ShopPaiActivity.this);
		final Dialog dialog = new Dialog(ShopPaiActivity.this, R.style.alertView);
		View view =	LayoutInflater.from(ShopPaiActivity.this).inflate(R.layout.dlg_multi_share, null);
		TextView tv_cancle = (TextView)view.findViewById(R.id.tv_cancle);
		TextView tv_ok = (TextView)view.findViewById(R.id.tv_ok);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);
		dialog.show();
		dialog.setContentView(view);
		window.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 85),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(true);
		//分享朋友圈
		tv_ok.setOnClickListener(new View.OnClickListener() {
			// OK launches the WeChat package through the package manager; a null launch intent
			// means it is not installed, and a toast is shown instead. The dialog is closed either
			// way.
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					if (!ShopPaiActivity.this.isFinishing()) {
						Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
						if (intent == null) {
							ToastUtil.showToast(ShopPaiActivity.this, "您还没安装微信");
						} else {
							startActivity(intent);
						}
						dialog.dismiss();
					}
				}
			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					if (!ShopPaiActivity.this.isFinishing()) {
						dialog.dismiss();
					}
				}
			}
		});
	}

	private void createSaveImageView(List<String> images,final String rids) {
		// One QR bitmap for targetUrlStr is built once and reused for every poster.
		Bitmap barcodeBit = BitmapUtil.createQRCode(targeUrlStr, CommonUtil.dip2px(ShopPaiActivity.this, 155));
		for (String imageUrl : images) {
			if (!StringUtil.isEmpty(imageUrl)) {
				showImageBarcode(rids, barcodeBit, imageUrl);
			}
		}
	}

	/**
	 * Builds a poster view in a dialog that is never shown; the view is only rendered to a file.
	 * Rendering waits for the product image, so each poster is saved from the image loader
	 * callback.
	 */
	private void showImageBarcode(String name,Bitmap barcodeBit,String imageUrl) {
		final Dialog dialog = new Dialog(this);
		final View view = LayoutInflater.from(ShopPaiActivity.this).inflate(R.layout.dlg_bar_code_share , null);
		final LinearLayout  ly_content = (LinearLayout) view.findViewById(R.id.ly_content);
		CircleImageView iv_logo = (CircleImageView) view.findViewById(R.id.iv_logo);
		TextView tv_compane_name = (TextView) view.findViewById(R.id.tv_compane_name);
		TextView tv_tel = (TextView) view.findViewById(R.id.tv_tel);
		final ImageView iv_produce = (ImageView) view.findViewById(R.id.iv_produce);
		TextView tv_produce_name = (TextView) view.findViewById(R.id.tv_produce_name);
		tv_produce_name.setText(name);
		final ImageView iv_qprcode = (ImageView) view.findViewById(R.id.iv_qprcode);
		iv_qprcode.setImageBitmap(barcodeBit);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);
		ly_content.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 105),
				(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 105)) / 3 * 5));
		window.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 105),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view);
		if (!StringUtil.isEmpty(imageUrl)) {
			// A failed load still saves the poster, just without the product image; a cancelled
			// load saves nothing.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
				@Override public void onLoadingStarted(String s, View v) {}
				@Override public void onLoadingFailed(String s, View v, FailReason failReason) {saveViewBitmap(view);}
				@Override public void onLoadingComplete(String s, View v,final Bitmap bitmap) {
					iv_produce.setImageBitmap(bitmap);
					saveViewBitmap(view);
				}
				@Override public void onLoadingCancelled(String s, View v) {}});
		}
	}

	private void saveViewBitmap(final View view) {
		// Rendering and saving run on a new thread, so the loader callback returns at once; the
		// screen-size maths is the same as in the visible poster.
		new Thread(new Runnable() {
			@Override public void run() {
				String fileName = CommonUtil.saveCurrentImage(view,
						CommonUtil.getScreenWidth(ShopPaiActivity.this) - CommonUtil.dip2px(ShopPaiActivity.this, 105),
						(CommonUtil.getScreenWidth(ShopPaiActivity.this) - CommonUtil.dip2px(ShopPaiActivity.this, 105)) / 3 * 5
						,"partshub_img");
				if (!StringUtil.isEmpty(fileName)) {
					File file = new File(fileName);
					CommonUtil.updateFileImageview(ShopPaiActivity.this, file);
				}
			}
		}).start();
	}



	/**
	 * UMShareListener 是友盟sdk的回调接口，有成功、失败、取消的回调。
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		/**
		 * @descrption 分享成功的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onResult(SHARE_MEDIA platform) {
			// The toast text starts with the platform enum's string form.
			Toast.makeText(ShopPaiActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}
		/**
		 * @descrption 分享失败的回调
		 * @param platform 平台类型
		 * @param t 错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(ShopPaiActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}
		/**
		 * @descrption 分享取消的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(ShopPaiActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};


	/**
	 * Looks up a part by code with the loading dialog shown; ActivityCutMainAddListener02 either
	 * offers to add the code as a part or goes on to getXiangInfo with the first match's id.
	 * Exceptions while building the request are only printed.
	 */
	public void getSearch(String code){
		showLoadDialog();
		try{
			Paramats paramats = new Paramats("ProductAction.SearchProductByCode",mUser.rentid);
			paramats.setParameter("rentid", mUser.rentid);
			paramats.setParameter("chainId", mUser.chainid);
			paramats.setParameter("userid", mUser.userid);
			paramats.setParameter("usertoken", mUser.userToken);
			paramats.setParameter("code", StringUtil.parseEmpty(code));
			new ApiCaller2(new ActivityCutMainAddListener02(this,code)).entrace(Constant.getErpUrl(this), paramats, this, false);
		}catch(Exception e){
			e.printStackTrace();
		}
   }
	
	/**
	 * Fetches the part by id; ActivityCutMainAddListener03 ignores the body and opens part details
	 * by code2.
	 */
	public void getXiangInfo(String str,final String code2){
		Paramats paramats = new Paramats("GetProducts",mUser.rentid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("id", str);
		new ApiCaller2(new ActivityCutMainAddListener03(this,code2)).entrace(Constant.getErpUrl(this), paramats, this, false);
	}
	
	/**
	 * Fixed four-tile menu for the part dialog; getItem and getItemId return placeholders because
	 * lisnerItem acts on position alone.
	 */
	class Myadapter1 extends BaseAdapter {
		Integer[] intePics = { R.mipmap.xiangqing, R.mipmap.bianji,
				R.mipmap.paizhaolan, R.mipmap.fenxiang };
		String[] strs = { "详情", "编辑", "拍照", "分享" };

		@Override
		public int getCount() {
			return intePics.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder1 viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder1();
				convertView = View.inflate(ShopPaiActivity.this,
						R.layout.item_gridview, null);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.item_grid_image);
				viewHolder.textView = (TextView) convertView
						.findViewById(R.id.item_grid_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder1) convertView.getTag();
			}
			viewHolder.imageView.setImageResource(intePics[position]);
			viewHolder.textView.setText(strs[position]);
			return convertView;
		}
	}

	class ViewHolder1 {
		ImageView imageView;
		TextView textView;
	}
	
	/**
	 * Ranking grid for up to five users, read straight from paiRanKingModle's first item.
	 */
	class MyAdapter extends BaseAdapter{
		
		/**
		 * Rank labels; getCount never returns more than 5, so the index into this array stays in
		 * range.
		 */
		String [] str = {"NO1","NO2","NO3","NO4","NO5"};
		public int getCount() {
			// The count is zero until a ranking has parsed with a non-null value list, otherwise
			// it is the list size capped at 5 (for example, 8 users give 5 cells).
			if (paiRanKingModle!=null&&paiRanKingModle.getItems()!=null&&paiRanKingModle.getItems().size()>0) {
				if (paiRanKingModle.getItems().get(0).getValue()!=null) {
					return paiRanKingModle.getItems().get(0).getValue().size()<=5?paiRanKingModle.getItems().get(0).getValue().size():5;
				}
			}
			return 0;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int arg0, View convertView, ViewGroup arg2) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(ShopPaiActivity.this, R.layout.item_daren, null);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
				viewHolder.textNoble = (TextView) convertView.findViewById(R.id.textView01);
				viewHolder.name = (TextView) convertView.findViewById(R.id.textView02);
				viewHolder.num = (TextView) convertView.findViewById(R.id.textView03);
				viewHolder.noName = (MyTextViewUtils) convertView.findViewById(R.id.noName);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			//判断是否要隐藏
			if(!"".equals(paiRanKingModle.getItems().get(0).getValue().get(arg0).getUserPortrait())){
				// A non-empty portrait URL shows the image; an empty one hides it and shows a grey
				// text avatar instead.
				viewHolder.imageView.setVisibility(View.VISIBLE);
				viewHolder.noName.setVisibility(View.GONE);
				MyUILUtils.displayImage(paiRanKingModle.getItems().get(0).getValue().get(arg0).getUserPortrait(),
						viewHolder.imageView
						);
			}else{
				viewHolder.imageView.setVisibility(View.GONE);
				viewHolder.noName.setVisibility(View.VISIBLE);
				viewHolder.noName.setBackgroundColor(Color.parseColor("#808080"));//设置颜色
				// The text avatar uses the whole name when it is one character and the last two
				// characters otherwise, for example "ABCD" gives "CD"; an empty name leaves the
				// text unset.
				if (paiRanKingModle.getItems().get(0).getValue().get(arg0).getUserName().length()!=0){
					if (paiRanKingModle.getItems().get(0).getValue().get(arg0).getUserName().length()==1) {//一个
						String str = paiRanKingModle.getItems().get(0).getValue().get(arg0).getUserName();
						viewHolder.noName.setText(str);
					}else {
						String str1 = paiRanKingModle.getItems().get(0).getValue().get(arg0).getUserName().substring(paiRanKingModle.getItems().get(0).getValue().get(arg0).getUserName().length()-2,
								paiRanKingModle.getItems().get(0).getValue().get(arg0).getUserName().length());
						viewHolder.noName.setText(str1);
					}
				}
			}
			viewHolder.textNoble.setText(str[arg0]);
			viewHolder.name.setText(paiRanKingModle.getItems().get(0).getValue().get(arg0).getUserName());
			viewHolder.num.setText(""+paiRanKingModle.getItems().get(0).getValue().get(arg0).getTotalCount());
			return convertView;
		}
	
	}
	
	class ViewHolder {
		ImageView imageView;
		TextView textNoble,name,num;
		MyTextViewUtils  noName;
	}
	
	/**
	 * Requests the photo ranking for one month as "year-MM": i==1 uses the current month, i==2 the
	 * previous one, and any other value does nothing. Both branches rewrite the month and year
	 * fields.
	 */
	public void getPaiRanking(int i){
		if (i==1) {//拍照排行
			showLoadDialog();
			/**
			 * 本月拍照排行
			 */
			Paramats paramats = new Paramats("ProductAction.GetUserRank",mUser.rentid);
			paramats.setParameter("rentid", mUser.rentid);
			paramats.setParameter("chainId", mUser.chainid);
			paramats.setParameter("userid", mUser.userid);
			paramats.setParameter("usertoken", mUser.userToken);
			// Pads one-digit months to two digits. For a month already padded, "03" parses to 3
			// and becomes "003", which the length-3 check trims back to "03", so repeated calls
			// stay at two digits.
			if (Integer.parseInt(month)<10) {
				month = "0"+month;
				if (month.length()==3) {
					month=month.substring(1, 3);
				}
			}
			paramats.setParameter("dates", ""+year+"-"+month);
			new ApiCaller2(new ActivityCutMainAddListener04(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
		}else if (i==2) {//上月排行
			showLoadDialog();
			/**
			 * 上月拍照排行
			 */
			Paramats paramats = new Paramats("ProductAction.GetUserRank",mUser.rentid);
			paramats.setParameter("rentid", mUser.rentid);
			paramats.setParameter("chainId", mUser.chainid);
			paramats.setParameter("userid", mUser.userid);
			paramats.setParameter("usertoken", mUser.userToken);
			// The January check expects the unpadded "1" that getDangMonth sets, and both tab
			// handlers call it first. January rolls back to December of the previous year, for
			// example "2024","1" becomes "2023","12".
			if (month.equals("1")) {
				//一月的上月是上一年的十二月
				year = ""+(Integer.parseInt(year)-1);
				month = "12";
			}else {
				// Other months step down by one and are padded: "3" gives "2", then "02"; "11"
				// gives "10" with no padding.
				month = ""+(Integer.parseInt(month)-1);
				if (Integer.parseInt(month)<10) {//如果是个位数
					month = "0"+month;
					if (month.length()==3) {
						month=month.substring(1, 3);
					}
				}
			}
			paramats.setParameter("dates", ""+year+"-"+month);
			new ApiCaller2(new ActivityCutMainAddListener04(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
		}
		
	}
	
	 /**
	  * Handles the ranking response and, on state 1, sets the adapter again so the grid redraws
	  * from the new paiRanKingModle.
	  */
	 class ActivityCutMainAddListener04 extends
	 DefaultHttpCallback {
	    public ActivityCutMainAddListener04(Context context) {
	        super(context);
	    }
	
	    @Override
	    public void onResponseSuccess(String result) {
	    	dismissLoadDialog();
	    	// Any state other than 1 shows the server message and keeps the previous grid
	    	// contents.
	    	paiRanKingModle= MyGsonUtils.parseJSON(result, PaiRankingModle.class);
	    	
	    	if (paiRanKingModle.getState()==1) {
	    		grid.setAdapter(mAdapter);
			}else {
				ToastUtil.showToast(ShopPaiActivity.this,paiRanKingModle.getMessage());
			}
	    }
	
	    @Override
	    public void onResponseFailed(String result) {
	        dismissLoadDialog();
	        // Failures show the server message when the body parses as a ReturnValue and the
	        // generic server error string when it does not; the other callbacks handle failure the
	        // same way.
	        ReturnValue datas = GsonUtil.getPerson(result, ReturnValue.class);
	        if (datas != null) {
	        	ToastUtil.showToast(getApplicationContext(), datas.Message);
	        } else {
	        	ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
	        }
	    }
	 }
	
	 class ActivityCutMainAddListener01 extends
	 DefaultHttpCallback {
	    public ActivityCutMainAddListener01(Context context) {
	        super(context);
	    }
	
	    @Override
	    public void onResponseSuccess(String result) {
	    	dismissLoadDialog();
	    	// Items are read by fixed position: 0 is the total, 2 and 4 are the with-photo and
	    	// without-photo percentages, and 5, 6 and 7 are the inbound, outbound and quote counts
	    	// still needing photos. A shorter list would throw.
	    	photoModle= MyGsonUtils.parseJSON(result, PhotoAccessoriesModle.class);
	    	if(photoModle.getState()==1){
	    		//拍照配件率,所有配件/拍照配件,配件所占比例
	    		textPeiNums.setText(""+getInt(photoModle.getItems().get(0).getValue()));
	    		textYouTuPercentage.setText(""+photoModle.getItems().get(2).getValue()+"%");
	    		textWuTuPercentage.setText(""+photoModle.getItems().get(4).getValue()+"%");
	    		textBiLi.setText(""+photoModle.getItems().get(2).getValue()+"%");
	    		textJianShu.setText(""+getInt(photoModle.getItems().get(0).getValue()));
	    		// The progress value is item 2 times 100, cast to int; for example 0.456 gives 45.
	    		double doub = photoModle.getItems().get(2).getValue()*100;
	    		progress.setProgress((int)doub);
	    		rukuNums.setText(getInt(photoModle.getItems().get(5).getValue())+"项待入库商品需拍照处理");
	    		chukuNums.setText(getInt(photoModle.getItems().get(6).getValue())+"项待出库商品需拍照处理");
	    		baojiaNums.setText(getInt(photoModle.getItems().get(7).getValue())+"项商品需拍照处理");
			}else {
				ToastUtil.showToast(ShopPaiActivity.this, photoModle.getMessage());
			}
	    }
	
	    @Override
	    public void onResponseFailed(String result) {
	        dismissLoadDialog();
	        ReturnValue datas = GsonUtil.getPerson(result, ReturnValue.class);
	        if (datas != null) {
	        	ToastUtil.showToast(getApplicationContext(), datas.Message);
	        } else {
	        	ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
	        }
	    }
	 }


	 class ActivityCutMainAddListener02 extends
	 DefaultHttpCallback {
	 	/**
	 	 * The searched code is kept so the not-found prompt and the add-part screen can show it.
	 	 */
	 	String code = "";
	    public ActivityCutMainAddListener02(Context context,String code) {
			 super(context);
			 this.code = code;
	    }
	
	    @Override
	    public void onResponseSuccess(String result) {
	    	dismissLoadDialog();
	    	searchModle = null;
	    	// The result is handled only when state is 1; other states give no message.
	    	searchModle = MyGsonUtils.parseJSON(result, SearchModle1_1.class);
	    	if (searchModle.getState()==1) {
	    		// With no match, a toast and a dialog at 90% of the screen width offer to open the
	    		// add-part screen with the code as the "tuHao" extra.
	    		if (searchModle.getItems().get(0).getValue().size()==0) {
					//没有匹配项
					ToastUtil.showToast(ShopPaiActivity.this, "没有搜索到任何的配件信息哦!");
					final Dialog dialogHandle = new Dialog(ShopPaiActivity.this, R.style.Theme_Transparent);
					View rootView = LayoutInflater.from(ShopPaiActivity.this).inflate(R.layout.dialog_u_first, null);
					dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialogHandle.setContentView(rootView);
					dialogHandle.show();
					Display display = getWindowManager().getDefaultDisplay();
					WindowManager.LayoutParams params = dialogHandle.getWindow().getAttributes(); //获取对话框当前的参数值
					params.width = (int) (display.getWidth() * 0.9);
					dialogHandle.getWindow().setAttributes(params);
					TextView tv_name = (TextView)rootView.findViewById(R.id.tv_name);
					TextView tv_add = (TextView)rootView.findViewById(R.id.tv_add);
					TextView tv_cancle = (TextView)rootView.findViewById(R.id.tv_cancle);
					tv_name.setText("内容"+ code + "未能有效识别,您是否要将此信息添加为配件?");
					tv_add.setOnClickListener(new View.OnClickListener() {
						@Override public void onClick(View view) {
							Intent intent = new Intent(ShopPaiActivity.this, AddShopProduceActivity.class);
							intent.putExtra("tuHao", code);
							startActivity(intent);
							dialogHandle.dismiss();
						}
					});
					tv_cancle.setOnClickListener(new View.OnClickListener() {
						@Override public void onClick(View view) {
							dialogHandle.dismiss();
						}
					});
				}else {
	    			// With matches, only the first match's id is used.
	    			String id = searchModle.getItems().get(0).getValue().get(0).getId();
	    			Log.e(""+id);
	    			getXiangInfo(id.toString(),code);
				}
			}
	    }
	
	    @Override
	    public void onResponseFailed(String result) {
	        dismissLoadDialog();
	        ReturnValue datas = GsonUtil.getPerson(result, ReturnValue.class);
	        if (datas != null) {
	        	ToastUtil.showToast(getApplicationContext(), datas.Message);
	        } else {
	        	ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
	        }
	    }
	 }

	/**
	 * On success it opens part details with the code alone and does not read the response body.
	 */
	class ActivityCutMainAddListener03 extends DefaultHttpCallback {
		String code = "";

		public ActivityCutMainAddListener03(Context context, String code) {
			super(context);
			this.code = code;
		}

		@Override
		public void onResponseSuccess(String result) {
			ShopPaiActivity.this.dismissLoadDialog();
			Intent in = new Intent(ShopPaiActivity.this, PartsDetailsActivity.class);// 配件详情
			in.putExtra("code", code);
			startActivity(in);
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue datas = GsonUtil.getPerson(result, ReturnValue.class);
			if (datas != null) {
				ToastUtil.showToast(ShopPaiActivity.this, datas.Message);
			} else {
				ToastUtil.showToast(ShopPaiActivity.this, getString(R.string.server_error));
			}
		}
	}

	/**
	 * Handles the scan lookup started by getProducts; the code given to it is the one sent to the
	 * server and the one shown if nothing is found.
	 */
	private class GetProductsListener extends DefaultHttpCallback {
		String code = "";

		public GetProductsListener(Context context,String code) {
			super(context);
			this.code = code;
		}

		@Override
		public void onResponseSuccess(String result) {
			ShopPaiActivity.this.dismissLoadDialog();
			// Rows come from the "table" part of the ReturnValue; GsonUtil.getPerson is
			// dereferenced without a null check here, unlike in the failure handler.
			List<Produce> date = GsonUtil.getPerson(result, ReturnValue.class).getPersons("table", Produce.class);
			if (date != null && date.size() != 0) {
				Intent in = new Intent(ShopPaiActivity.this, PartsDetailsActivity.class);// 配件详情
				in.putExtra("code", code);
				in.putExtra("id", StringUtil.parseEmpty(date.get(0).id));
				// The first row's id is passed with isFirstIn set to true, along with the code.
				in.putExtra("isFirstIn", true);
				startActivity(in);
			}else{
				// An empty table gives the same add-part prompt as the code search, with the code
				// as "tuHao".
				ToastUtil.showToast(ShopPaiActivity.this, "没有搜索到任何的配件信息哦!");
				final Dialog dialogHandle = new Dialog(ShopPaiActivity.this, R.style.Theme_Transparent);
				View rootView = LayoutInflater.from(ShopPaiActivity.this).inflate(R.layout.dialog_u_first, null);
				dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogHandle.setContentView(rootView);
				dialogHandle.show();

				Display display = getWindowManager().getDefaultDisplay();
				WindowManager.LayoutParams params = dialogHandle.getWindow().getAttributes(); //获取对话框当前的参数值
				params.width = (int) (display.getWidth() * 0.9);
				dialogHandle.getWindow().setAttributes(params);

				TextView tv_name = (TextView)rootView.findViewById(R.id.tv_name);
				TextView tv_add = (TextView)rootView.findViewById(R.id.tv_add);
				TextView tv_cancle = (TextView)rootView.findViewById(R.id.tv_cancle);
				tv_name.setText("内容"+ code + "未能有效识别,您是否要将此信息添加为配件?");
				tv_add.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View view) {
						Intent intent = new Intent(ShopPaiActivity.this, AddShopProduceActivity.class);
						intent.putExtra("tuHao", code);
						startActivity(intent);
						dialogHandle.dismiss();
					}
				});

				tv_cancle.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View view) {
						dialogHandle.dismiss();
					}
				});
			}

		}

		@Override
		public void onResponseFailed(String result) {
			ShopPaiActivity.this.dismissLoadDialog();
			ReturnValue datas = GsonUtil.getPerson(result, ReturnValue.class);
			// A failure that parses shows the server message and then the add-part prompt as well;
			// an unparsable failure only shows the generic server error.
			if (datas != null) {
				ToastUtil.showToast(ShopPaiActivity.this, datas.Message);
				ToastUtil.showToast(ShopPaiActivity.this, "没有搜索到任何的配件信息哦!");
				final Dialog dialogHandle = new Dialog(ShopPaiActivity.this, R.style.Theme_Transparent);
				View rootView = LayoutInflater.from(ShopPaiActivity.this).inflate(R.layout.dialog_u_first, null);
				dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogHandle.setContentView(rootView);
				dialogHandle.show();

				Display display = getWindowManager().getDefaultDisplay();
				WindowManager.LayoutParams params = dialogHandle.getWindow().getAttributes(); //获取对话框当前的参数值
				params.width = (int) (display.getWidth() * 0.9);
				dialogHandle.getWindow().setAttributes(params);

				TextView tv_name = (TextView) rootView.findViewById(R.id.tv_name);
				TextView tv_add = (TextView) rootView.findViewById(R.id.tv_add);
				TextView tv_cancle = (TextView) rootView.findViewById(R.id.tv_cancle);
				tv_name.setText("内容" +code + "未能有效识别,您是否要将此信息添加为配件?");
				tv_add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(ShopPaiActivity.this, AddShopProduceActivity.class);
						intent.putExtra("tuHao", code);
						startActivity(intent);
						dialogHandle.dismiss();
					}
				});

				tv_cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialogHandle.dismiss();
					}
				});
			} else {
				ToastUtil.showToast(ShopPaiActivity.this, getString(R.string.server_error));
			}

		}
	}

	/**
	 * 当前的年月
	 */
	public void getDangMonth(){
		 // Reads the current time in a fixed GMT+8 zone, so year and month follow that zone and
		 // not the device setting.
		 final Time time=new Time("GMT+8");
		 time.setToNow();
		 year =""+ time.year;
		 month = ""+time.month;
		 // Time.month is 0-based, so one is added: January becomes "1", with no padding.
		 month =Integer.valueOf(Integer.parseInt(month)+1).toString();
		 int day=time.monthDay;
		 int minute=time.minute;
		 int hour=time.hour;
		 int sec=time.second;
		 Log.e("_____________________"+month);
		 Log.e("_____________________"+year);
	}
	
	public int getInt(Double value){
		// The cast applies to value*10 before the integer division, so the result truncates toward
		// zero: 12.7 gives 127/10=12, and -12.7 gives -12. A null value would throw on unboxing.
		int a = (int) (value*10)/10;
		return a;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 99 comes from both the capture screen and the edit screen; only a RESULT_OK with
		// a "productId" extra leads to a lookup.
		if (requestCode == 99) {
			if (data != null) {
				if (resultCode == Activity.RESULT_OK) {
					if (data != null) {
						String productId = data.getStringExtra("productId");
						final String rawCode = data.getStringExtra("originalCode");
						final String code0 = data.getStringExtra("productId");
						// A missing productId shows a "no product scanned" toast and stops.
						if (productId == null) {
							Toast.makeText(ShopPaiActivity.this, "未扫到任何的产品的信息", Toast.LENGTH_SHORT).show();
							return;
						}else{
							et.setText("");
							String code = "";
							if (productId.toLowerCase().contains("http") && productId.toLowerCase().contains("a=hj")) {
								// code0 holds the same extra as productId, so the store check
								// reads x= from the same string. A mismatch with xpartscompanyid
								// stops with the "not this store's shelf" toast.
								int index = code0.indexOf("x=");
								String companyid = code0.substring(index + 2);
								if (companyid.indexOf("&") > 0) {
									companyid = companyid.substring(0, companyid.indexOf("&"));
								}
								if (!StringUtil.isSame(companyid, mUser.xpartscompanyid)) {
									ToastUtil.showToast("非本门店货架");
									return;
								}
								int a = productId.indexOf("c=");
								code = productId.substring(a + 2);
								if (code.indexOf("&") > 0) {
									code = code.substring(0, code.indexOf("&"));
								}
							} else if (productId.contains("http://ac.partshub.example/q/?")) {
								int a = productId.indexOf("p=");
								code = productId.substring(a + 2);
								if (code.contains("&")) {
									code = code.substring(0, code.indexOf("&"));
								}
							} else {
								code =productId;
							}
							et.setText(code);
							// As in the broadcast path, the helper gets the scanned value and the
							// original code with mode "1", and a success continues into
							// getProducts with the original code.
							SaoMaRuleUtils.getInstance().getBarcodeInPage(data.getStringExtra("productId"), rawCode,this,mUser,"1",new IsFirstSouResult() {
								@Override
								public void sucess(String obj) {
									getProducts(obj,rawCode);
								}

								@Override
								public void failue() {
								}
							});
						}
					}
				}
			}
		}
	}

	/**
	 * Sends the scan lookup; isQpyunBarcode is "1" when the original code contains "http" in any
	 * case, and "0" otherwise, including when originalCode is null (after StringUtil.parseEmpty).
	 */
	private void getProducts(String code, String originalCode){
		showLoadDialog();
		String isQpyunBarcode = "0";
		if (StringUtil.isContain(StringUtil.parseEmpty(originalCode).toLowerCase(), "http")) {
			isQpyunBarcode = "1";
		}
		Paramats paramats = new Paramats("ProductAction.ScanBarCode",mUser.rentid);
		paramats.setParameter("code", code);
		paramats.setParameter("rentid", mUser.rentid);
		// The chain key is spelled chainid here, unlike the chainId used in the other requests in
		// this class.
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("isQpyunBarcode", isQpyunBarcode);

		// GetProductsListener gets the looked-up code, not the original, so the details screen and
		// the not-found prompt show the code that was sent.
		new ApiCaller2(new GetProductsListener(this,code)).entrace(Constant.getErpUrl(this), paramats, this, false);
	}
}
