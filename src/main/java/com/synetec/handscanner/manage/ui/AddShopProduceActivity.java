/*
 * Provides the screen for creating a product or editing an existing one, and sends the result to
 * the ERP server. initData picks the mode: a non-empty "id" extra sets type 1, which loads the
 * product through GetProductInfo, while type 0 starts empty or prefilled from a "Qpy_Prod" extra.
 * Child screens supply images, category, car models, extra fields and search picks through
 * startActivityForResult request codes. Their results go into the fields that productAdd and
 * productEdit send. The finish button validates the form, sets isLoading, uploads local images
 * through addUpload to collect picurls, and then sends ProductAdd or ProductEdit. Extra price
 * names load separately into otherPrices, and fillPriceData merges them with the product row.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.ShopProduceAddImageViewAdapt;
import com.synetec.handscanner.manage.selectcar_update.ApplicableModelsUpdateActivity;
import com.synetec.handscanner.model.CarModel;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.ProduceInfo;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.Bimp;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.FileHelper;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ListUtils;
import com.synetec.handscanner.util.MyGridView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.basis.CommonBase;
import com.synetec.handscannerupdate.basis.adapt.OtherPriceAdapt;
import com.synetec.handscannerupdate.basis.model.OtherPrice;
import com.synetec.handscannerupdate.mymodle.MySearchPicModle;
import com.synetec.handscannerupdate.mymodle.QpyProdBean;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

// 新增商品

public class AddShopProduceActivity extends BaseActivity implements
		View.OnClickListener {
	MyGridView gridView;
	/**
	 * Image entries shown in the grid, each either a local file path or a remote address
	 * containing "http"; addUpload uses exactly that test to decide what to upload.
	 */
	ArrayList<String> mList = new ArrayList<>();
	/**
	 * mListTitle and mListNamePag run alongside mList with one entry per image, filled with ""
	 * wherever no title or package name is known.
	 */
	ArrayList<String> mListTitle = new ArrayList<>();
	ArrayList<String> mListNamePag = new ArrayList<>();

	ShopProduceAddImageViewAdapt mShopProduceAddImageViewAdapt;

	/**
	 * Paths chosen in the picker; they are handed to ImageDispose01Activity, and in edit mode the
	 * processed paths land here again for loading() to compress.
	 */
	ArrayList<String> selectImageView = new ArrayList<String>();

	EditText etCode;

	/**
	 * Scratch map reused by getMobileGetProductPriceName; it is cleared for every price row, so it
	 * holds one id-to-name pair at a time.
	 */
	private Map pricetableMap=new HashMap();
	/** 图号 */
	EditText etDrawno;

	/** 名称 */
	EditText etName;

	/** 商品描述 */
	EditText etDesc;

	/** 零售价 */
	EditText etPrice;

	String deleteCarIdStr;

	/** 库存 */
	EditText etInventory;

	/** 适配车型 */
	TextView tvCarFit;

	/** 类型 */
	TextView tvClass;

	TextView tvFinish;

	/** 类型的id */
	String classIdStr;

	/** 类型 */
	String classnameStr;

	/** 商品id，非空时为编辑 */
	String idStr = "";
	String nameStr = "";
	/**
	 * Loop counter shared with the background thread started by loading(); loading() resets it to
	 * 0 before each run.
	 */
	int i = 0;
	/**
	 * 0 adds a new product and 1 edits the one whose id came in; onClick, addUpload,
	 * AddUserPhotoCallback and onResume all branch on it.
	 */
	int type = 0;

	/** 适配车型 : 如：卡罗拉 */
	String fitcarnameStr;

	/** 车型易购存放的是车型id */
	String fitcarnameId;

	/** 规格 */
	String specStr;

	/** 配件编号 */
	String barcodeStr;
	/** 商品编号 */
	String prodCode = "";
	/** 包装数量 */
	String packnumberStr;

	// OED编号，原厂件号
	String featurecodeStr;

	/** 品牌名称 : 如：丰田 */
	String brandNameStr;

	/** 厂家名称: 如：广汽丰田 */
	String addressnameStr;

	/** 计量单位名称 */
	String unitnameStr;

	/** 商品图片urls,以逗号相隔 */
	String picurls = "";

	/** 商品分类id */
	String categoryidStr;

	/** 商品分类名称 */
	String categorynameStr;

	/** 重量 */
	String weight;

	/** 体积 */
	String volume;

	/** 当前是否上架判断 */
	int isShelf;

	/**
	 * Latest lists returned by the image screens; most results are appended into mList and its
	 * parallel lists rather than shown directly.
	 */
	ArrayList<String> listImagfeile = new ArrayList<>();
	ArrayList<String> listImageTitle = new ArrayList<>();
	ArrayList<String> listNamePag = new ArrayList<>();

	// 是否自动生产编码
	int isAutomaticCode;

	/**
	 * Created once with the price dialog and bound to otherPrices itself, so the cancel button can
	 * restore into that same list and only needs a redraw.
	 */
	private OtherPriceAdapt otherPriceAdapt;

	private Dialog otherPriceDialog;

	/**
	 * One entry per extra price type from the price-name request; each key is the price id and
	 * becomes the request parameter name when saving.
	 */
	List<OtherPrice> otherPrices = new ArrayList<>();

	/**
	 * Snapshot of otherPrices taken each time the dialog opens and copied back on cancel.
	 */
	List<OtherPrice> oldOtherPrices = new ArrayList<>();

	/** 易购平台使用选配车型 */
	ArrayList<CarModel> listPlatformTemp;

	/** 易购私有使用选配车型 */
	ArrayList<CarModel> listPrivatelyTemp;

	ArrayList<String> listEnd;

	// 图号 名称 价格 库存 上限 下限 标准库存 是否可编辑条码
	String tuHao = "", prodName = "", price = "", stocknumStr,
			upperlimit, lowerlimit, standardnumber, isEditBarCode;

	/**
	 * Name and drawing number of the product last picked from search; the search buttons do
	 * nothing while the fields still hold these values, so a picked product does not trigger the
	 * same search again.
	 */
	String oldNameStr;
	String oldDrawNoStr;
	/** 名称、图号搜索按钮 */
	private TextView tv_name_search, tv_drawno_search;

	String mPronameStr;
	String mDrawNoStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_shop_produce);
		// initData must run before initView, because initView reads type, prodCode, tuHao,
		// prodName, price and stocknumStr to fill fields and hide the search buttons.
		initData();
		initView();
		// In edit mode the form is filled later by the GetProductInfo response; in add mode it can
		// be prefilled at once from the QpyProdBean passed as "Qpy_Prod".
		if (type==1) {
			getProducts();
		} else {//从添加商品页面 传过来的数据
			QpyProdBean p = (QpyProdBean) getIntent().getSerializableExtra(
					"Qpy_Prod");
			if(null!=p){
				etDrawno.setText(StringUtil.parseEmpty(p.drawingno));
				etCode.setText(StringUtil.parseEmpty(p.code));
				etName.setText(StringUtil.parseEmpty(p.name));
				specStr=p.spec;
				brandNameStr=p.brandname;
				addressnameStr=p.addressname;
				fitcarnameStr = p.fitcarname;
				fitcarnameId = p.fitcarnameId;
				price=p.price;
				etPrice.setText(StringUtil.parseEmpty(price));
				if (!StringUtil.isEmpty(p.defaultimage)) {
					mList.add(p.defaultimage);
					mListTitle.add("");
					mListNamePag.add("");
					// Rebuilds the adapter with the title and package lists, replacing the one
					// from initView, so the single default image has matching "" entries.
					mShopProduceAddImageViewAdapt = new ShopProduceAddImageViewAdapt(
							this, mList, nameStr, mListTitle, mListNamePag);
					gridView.setAdapter(mShopProduceAddImageViewAdapt);
				}
				
				// A blank fitcarname shows the text "空" without the arrow; otherwise the arrow
				// alone marks that a car model is set.
				if (StringUtil.isEmpty(fitcarnameStr)) {
					tvCarFit.setText("空");
					tvCarFit.setCompoundDrawables(null, null, null, null);
				} else {
					tvCarFit.setText("");
					Drawable drawable = tvCarFit.getResources().getDrawable(
							R.mipmap.iv_car_more);
					// setCompoundDrawables draws a drawable only inside its bounds, so the bounds
					// are set to the image's natural size first; without this the arrow would not
					// appear.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					tvCarFit.setCompoundDrawables(null, null, drawable, null);
				}
			}
		}
		// Price names are requested in both modes, in parallel with the product load;
		// fillPriceData runs from both responses so values merge whichever arrives last.
		getMobileGetProductPriceName();
	}

	private void initData() {
		// Later decides the onlinestate that productAdd sends: 0 when this parses to 0, and 1
		// otherwise.
		isShelf = StringUtil.parseInt("" + AppContext.getInstance().get("whethershelves"));
		Intent intent = getIntent();
		if (intent != null) {
			idStr = intent.getStringExtra("id");
			nameStr = intent.getStringExtra("name");

			stocknumStr = intent.getStringExtra("stocknum");// 库存
			tuHao = intent.getStringExtra("tuHao");// 图号
			prodName = intent.getStringExtra("prodName");// 名称
			price = intent.getStringExtra("price");// 零售价
			prodCode = intent.getStringExtra("prodCode");// 商品编码
			// Starts as the passed product code; setdata and the "more" screen result may replace
			// it later.
			barcodeStr = prodCode; // 条形码
			// Only a non-empty id switches to edit mode; a missing or "" id keeps type 0.
			if (!StringUtil.isEmpty(idStr)) {
				type = 1;
			}
		}
	}

	/**
	 * 获取商品信息
	 */
	private void getProducts() {
		// The loading dialog stays up until GetProductsListener dismisses it on success or on
		// failure.
		showLoadDialog("加载中...");
		Paramats paramats = new Paramats("ProductsAction.GetProductInfo",
				mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("pid", idStr);
		ApiCaller2 caller = new ApiCaller2(new GetProductsListener(
				AddShopProduceActivity.this));
		String url = Constant.getErpUrl(this);
		caller.entrace(url, paramats, this, false);

	}

	private class GetProductsListener extends DefaultHttpCallback {

		public GetProductsListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String content) {
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(content,
					ReturnValue.class);
			// The same "table" rows are read twice: as ProduceInfo for the form, and as raw maps
			// so fillPriceData can look up price values by key.
			List<ProduceInfo> mList = returnValue.getPersons("table",
					ProduceInfo.class);
			ArrayList<Map> maps=(ArrayList<Map>) returnValue.getPersons("table", Map.class);
			// Kept only to be forwarded unchanged to the "more" screen.
			isEditBarCode = returnValue.getDataFieldValue("isEditBarCode");
			// Only the first row is used; an empty table leaves the form as initView filled it.
			if (mList != null && mList.size() > 0) {
				produceInfo = mList.get(0);
				produceInfo.weight = StringUtil.subZeroAndDot(produceInfo.weight);
				setdata(1);
			}
			// prodMap is set after produceInfo, so fillPriceData sees both here; it returns early
			// while either is null.
			if(maps!=null&&maps.size()>0){
				prodMap=maps.get(0);
				fillPriceData();
			}
		}

		@Override
		public void onResponseFailed(String errorMsg) {
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(errorMsg,
					ReturnValue.class);
			// The failure text is parsed as a ReturnValue; if it does not parse, no message is
			// shown.
			if (returnValue != null)
				ToastUtil.showToast(AddShopProduceActivity.this,
						returnValue.Message);
		}

	}

	private void getMobileGetProductPriceName() {
		// The callback turns each pricetable row with a non-empty id and name into one OtherPrice.
		// For example, rows {id "p2", name "Wholesale"} and {id "", name "X"} add only one entry,
		// with key "p2". A null id or name becomes "", so that row is dropped.
		CommonBase.mobileGetProductPriceName(this, mUser, new BaseResult() {

			@Override
			public void sucess(Object result) {
				ReturnValue returnValue = GsonUtil.getPerson(result.toString(), ReturnValue.class);
				if (returnValue!=null) {
					returnValue.getDataTableFieldValue2("table");
					List<Map<String, Object>> pricetable=(List<Map<String,Object>>)returnValue.getDataTableFieldValue("pricetable");
					if(pricetable!=null && pricetable.size()!=0){
						for (int i = 0; i < pricetable.size(); i++) {
							Map priceMap = pricetable.get(i);
							// Clearing per row means the entry loop below sees only the current
							// row's pair.
							pricetableMap.clear();
							pricetableMap.put(priceMap.get("id") == null ? "" : priceMap.get("id").toString(),
									priceMap.get("name") == null ? "" : priceMap.get("name").toString());
							if(pricetableMap!=null){
								Set set = pricetableMap.entrySet();
								for (Object aSet : set) {
									Map.Entry map = (Map.Entry) aSet;
									String s = map.getKey().toString();
									String s2 = map.getValue().toString();
									OtherPrice otherPrice = new OtherPrice(s, s2);
									if(!StringUtil.isEmpty(s) && !StringUtil.isEmpty(s2))
										otherPrices.add(otherPrice);

								}
							}
						}
					}
					// Called even when no rows came back; fillPriceData then has nothing to fill.
					fillPriceData();
				}
			}

			@Override
			public void failue() {

			}
		});

	}

	private void initView() {
		LinearLayout linearLayoutCode = (LinearLayout) findViewById(R.id.ly_code);
		// An "isautomaticcode" setting of 1 hides the code row and clears isAutomaticCode, so
		// productAdd and productEdit skip the empty-code check; any other value shows the row and
		// makes the code required.
		double isautomaticcode = StringUtil.parseDouble(AppContext
				.getInstance().get("isautomaticcode")
				+ "");
		if (isautomaticcode == 1) {
			isAutomaticCode = 0;
			linearLayoutCode.setVisibility(View.GONE);
		} else {
			isAutomaticCode = 1;
			linearLayoutCode.setVisibility(View.VISIBLE);
		}

		findViewById(R.id.tv_other_price).setOnClickListener(this);

		etCode = (EditText) findViewById(R.id.et_code);
		etCode.setText(prodCode);

		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("商品");

		LinearLayout linearLayoutInventory = (LinearLayout) findViewById(R.id.ly_inventory);
		// 返回
		findViewById(R.id.rl_back).setOnClickListener(this);
		gridView = (MyGridView) findViewById(R.id.iv_gridview);
		// Initial adapter built from idStr and nameStr; later image results swap in adapters that
		// also carry titles and package names.
		mShopProduceAddImageViewAdapt = new ShopProduceAddImageViewAdapt(this,
				mList, idStr, nameStr);
		// Images are editable unless an "isEdit" extra is present, whatever its value; setIsEnable
		// uses the same test to make the whole screen read-only.
		mShopProduceAddImageViewAdapt.setIsEdit(!getIntent().hasExtra("isEdit"));
		gridView.setAdapter(mShopProduceAddImageViewAdapt);

		// 图号
		etDrawno = (EditText) findViewById(R.id.et_drawno);
		etDrawno.setText(tuHao);
		etName = (EditText) findViewById(R.id.et_name);
		etName.setText(prodName);
		tv_name_search = (TextView) findViewById(R.id.tv_name_search);
		tv_drawno_search = (TextView) findViewById(R.id.tv_drawno_search);
		tv_drawno_search.setOnClickListener(this);
		tv_name_search.setOnClickListener(this);
		// Searching by name or drawing number is offered only when adding.
		if (type != 0) {
			tv_name_search.setVisibility(View.GONE);
			tv_drawno_search.setVisibility(View.GONE);
		}

		etDesc = (EditText) findViewById(R.id.et_desc);
		etPrice = (EditText) findViewById(R.id.et_price);
		etPrice.setText(price);
		etInventory = (EditText) findViewById(R.id.et_inventory);

		// When isERP parses to 1 the stock row is hidden and disabled; validate asks for stock
		// only when isERP parses to 0.
		if (StringUtil.parseDouble(mUser.isERP) == 1) {
			etInventory.setEnabled(false);
			linearLayoutInventory.setVisibility(View.GONE);
		}

		// The stock text is filled even when hidden, and productAdd and productEdit send whatever
		// the field holds.
		etInventory.setText(stocknumStr);
		tvClass = (TextView) findViewById(R.id.tv_class);
		TextView more = (TextView) findViewById(R.id.tv_more);
		tvCarFit = (TextView) findViewById(R.id.tv_car_fit);
		tvFinish = (TextView) findViewById(R.id.tv_finish);
		tvClass.setOnClickListener(this);
		tvFinish.setOnClickListener(this);
		more.setOnClickListener(this);
		tvCarFit.setOnClickListener(this);
		// Runs last because it disables views looked up above.
		setIsEnable();
	}

	private void getSearchMateriels(String keywordString, String proname) {
		// Exactly one of keyword (drawing number or scanned code) and proname (name) is filled;
		// the chosen ProduceInfo returns on request 103.
		Intent intent = new Intent(this, SelectProduceActivity.class);
		intent.putExtra("keyword", keywordString);
		intent.putExtra("proname", proname);
		startActivityForResult(intent, 103);
	}

	String caridsoneStr;
	String caridstwoStr;
	String caridsthreeStr;

	/**
	 * 设置数据
	 * 
	 * @param type
	 * 		1 商品详情 0 选择已有商品
	 */
	public void setdata(int type) {
		// Copies the product's fields into the activity fields that productAdd and productEdit
		// send, and into the visible inputs. With type 0 (a product picked from search) the
		// car-fit display is left to onResume.
		upperlimit = produceInfo.upperlimit;
		lowerlimit = produceInfo.lowerlimit;
		standardnumber = produceInfo.standardnumber;
		barcodeStr = produceInfo.barcode;
		specStr = produceInfo.spec;
		featurecodeStr = produceInfo.featurecodes;
		brandNameStr = produceInfo.brandname;
		addressnameStr = produceInfo.addressname;
		categoryidStr = produceInfo.categoryid;
		categorynameStr = produceInfo.categoryname;

		packnumberStr = produceInfo.packnumber;

		unitnameStr = produceInfo.unitname;

		// productEdit sends this value, and onResume in edit mode shows the arrow when it is
		// non-empty.
		fitcarnameStr = produceInfo.fitcarname;

		etDrawno.setText(produceInfo.drawingno);
		etCode.setText(produceInfo.code);
		etName.setText(produceInfo.name);
		etDesc.setText(produceInfo.remark);
		etPrice.setText(produceInfo.retailprice);
		tvClass.setText(produceInfo.typename);
		classnameStr = produceInfo.typename;
		classIdStr = produceInfo.typeid_;
		if (type == 1) {
			if (StringUtil.isEmpty(produceInfo.defaultcarname)) {
				tvCarFit.setText("空");
				tvCarFit.setCompoundDrawables(null, null, null, null);
			} else {
				tvCarFit.setText("");
				Drawable drawable = tvCarFit.getResources().getDrawable(
						R.mipmap.iv_car_more);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tvCarFit.setCompoundDrawables(null, null, drawable, null);
			}
		}

		// Images are appended to mList without clearing it first. imgurls is comma-separated and
		// empty pieces are skipped, so "a.jpg,,b.jpg" adds a.jpg and b.jpg; defaultimage is used
		// only when imgurls is empty.
		if (!StringUtil.isEmpty(produceInfo.imgurls)) {
			String[] info = produceInfo.imgurls.split(",");
			if (info.length > 0)
				for (String s : info) {
					if (!StringUtil.isEmpty(s))
						mList.add(s);
				}
		} else if (!StringUtil.isEmpty(produceInfo.defaultimage)) {
			mList.add(produceInfo.defaultimage);
		}
		// mList passes through ListUtils.removeDuplicate before the grid redraws.
		ListUtils.removeDuplicate(mList);
		if (mShopProduceAddImageViewAdapt != null)
			mShopProduceAddImageViewAdapt.notifyDataSetChanged();
	}

	/**
	 * The handler is created with the activity on the main thread, so paths posted by loading()'s
	 * worker thread reach mList and the adapter on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// These null checks let messages that arrive after onDestroy, which nulls mList and
			// the adapter, do nothing.
			if (msg.what == 1 && mShopProduceAddImageViewAdapt != null && mList != null) {
				// A message without obj only redraws; loading() sends one such message as its
				// last.
				if (msg.obj != null)
					mList.add((String) msg.obj);
				mShopProduceAddImageViewAdapt.notifyDataSetChanged();
			}
			super.handleMessage(msg);
		}
	};

	public void loading() {
		// Compresses the chosen images on a background thread, saves each as a file and posts its
		// path to the handler; a null or empty selection starts no thread.
		if (selectImageView == null)
			return;
		if (selectImageView.size() == 0)
			return;
		final ArrayList<String> images = selectImageView;
		i = 0;
		new Thread(new Runnable() {
			public void run() {
				// The counter i is a field, not a local, so each pass reads images.size()
				// again; for three chosen images it runs i = 0, 1, 2 and stops at 3. A picture
				// whose save returns null or throws is skipped rather than retried.
				while (true) {
					if (i == images.size())
						break;
					try {
						File file = FileHelper.saveBitmap(Bimp
								.revitionImageSize(images.get(i)));
						if (file != null) {
							// The path is handed to the main thread, which adds it to mList and
							// then redraws the grid.
							Message msg = new Message();
							msg.what = 1;
							msg.obj = file.getAbsolutePath();
							handler.sendMessage(msg);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					// 保存失败的图片跳过，避免死循环
					i++;
				}
				// After the loop, a message with no path forces one last redraw, even if no file
				// was saved.
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/** 是否正在提交，避免重复提交请求 */
	boolean isLoading = false;

	/** 上传图片 */
	private void addUpload() {
		if (mUser != null) {
			// picurls is rebuilt from scratch on each attempt, so a retry after a failed upload
			// does not repeat earlier addresses.
			picurls = "";
			showLoadDialog();
			List<File> files = new ArrayList<File>();
			// An entry without "http" is uploaded as a local file; others are kept with a trailing
			// comma. For example, remote u1, local /x.jpg and remote u2 give picurls "u1,u2," and
			// files [/x.jpg].
			for (int i = 0; i < mList.size(); i++) {
				String tmp = mList.get(i);
				if (!tmp.contains("http")) {
					files.add(new File(tmp));
				} else {
					if (!StringUtil.isEmpty(tmp) && tmp.contains("http"))
						picurls += tmp + ",";
				}
			}
			// With nothing to upload, the save request goes out at once carrying only the remote
			// addresses.
			if (files.size() == 0) {
				if (type == 1) {
					productEdit();
				} else if (type == 0) {
					productAdd();
				}
				return;
			}

			// On success this callback appends the server's reply to picurls and then saves the
			// product.
			ApiCaller as = new ApiCaller(new AddUserPhotoCallback(
					getApplicationContext()));
			Map<String, Object> para = new HashMap<String, Object>();
			para.put("userId", mUser.userid);
			para.put("userToken", userToken);
			para.put("chainId", mUser.chainid);
			para.put("rentId", mUser.rentid);
			// prodId is 0 here in both modes.
			para.put("prodId", 0);
			MultipartFormEntity mfe = new MultipartFormEntity(
					Constant.getUploadUrl(this));
			mfe.setTextFields(para);
			mfe.setFiles(files);
			as.call(mfe, this);
		} else
			isLoading = false;
	}

	class AddUserPhotoCallback extends DefaultHttpCallback {

		public AddUserPhotoCallback(Context context) {
			super(context);
		}

		@Override
		public void onRequestPrepared() {

		}

		@Override
		public void onResponseSuccess(String result) {
			// The reply is appended as is after the remote addresses' trailing comma; productAdd
			// removes one trailing comma before sending.
			picurls += result;
			if (type == 0)
				productAdd();
			else if (type == 1) {
				productEdit();
				setResult(RESULT_OK);
			}
		}

		@Override
		public void onResponseFailed(String errorMsg) {
			// Nothing is saved on failure; isLoading is reset so the finish button works again.
			dismissLoadDialog();
			isLoading = false;
			ToastUtil.showToast(getApplicationContext(), errorMsg);
		}
	}

	/**
	 * 其他价格弹窗
	 */
	public void initPriceDialog() {
		// Each entry is copied into a new OtherPrice, so changes made to otherPrices while the
		// dialog is open do not reach the snapshot.
		oldOtherPrices.clear();
		for (int i = 0; i < otherPrices.size(); i++) {
			OtherPrice op = otherPrices.get(i);
			oldOtherPrices.add(new OtherPrice(op.key, op.name, op.value));
		}
		// The dialog and its adapter are built on the first open and reused afterwards; only the
		// snapshot is retaken on each open.
		if (otherPriceDialog == null) {
			otherPriceDialog = new Dialog(this, R.style.alertView2);
			View inflate = LayoutInflater.from(this).inflate(
					R.layout.dialog_u_other_price, null);
			inflate.findViewById(R.id.tv_cancle).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Cancel refills otherPrices with the snapshot entries and redraws,
							// undoing every change since the dialog opened.
							otherPrices.clear();
							for (int i = 0; i < oldOtherPrices.size(); i++) {
								otherPrices.add(oldOtherPrices.get(i));
							}
							otherPriceAdapt.notifyDataSetChanged();
							if (otherPriceDialog != null)
								otherPriceDialog.dismiss();
						}
					});
			ListView lv_list = (ListView) inflate.findViewById(R.id.lv_list);
			// The adapter receives produceInfo as it is at first open; in add mode that can be
			// null.
			otherPriceAdapt = new OtherPriceAdapt(this, otherPrices,produceInfo);
			lv_list.setAdapter(otherPriceAdapt);
			inflate.findViewById(R.id.tv_save).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Save only closes the dialog; the values stay in otherPrices and go
							// out with the next productAdd or productEdit.
							if (otherPriceDialog != null
									&& otherPriceDialog.isShowing() && !isFinishing())
								otherPriceDialog.dismiss();
						}
					});
			Window dialogWindow = otherPriceDialog.getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			// 添加动画
			otherPriceDialog.getWindow().setWindowAnimations(R.style.mystyle);
			// The dialog is the screen width minus 32dp wide and a fixed 300dp high.
			int screenWidth = CommonUtil.getScreenWidth(this);
			dialogWindow.setLayout(
					screenWidth - CommonUtil.dip2px(this, 32),
					CommonUtil.dip2px(this, 300));
			otherPriceDialog.setContentView(inflate);
			// Touching outside closes the dialog like save does, without restoring the snapshot.
			otherPriceDialog.setCanceledOnTouchOutside(true);// 外部点击取消
		}
		if (otherPriceDialog != null && !otherPriceDialog.isShowing() && !isFinishing())
			otherPriceDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			// Leaving also deletes the temporary image cache directory.
			finish();
			FileHelper.deleteDir(FileHelper.CACHETEMPIMAGE);
			break;
		case R.id.tv_car_fit:
			// Passes the current selection lists, which may be null, plus the product; the new
			// selection comes back on request 101.
			Intent intent = new Intent(this,
					ApplicableModelsUpdateActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("produceInfo", produceInfo);
			intent.putExtra("fitcarnameStr", fitcarnameStr);
			intent.putExtra("fitcarnameId", fitcarnameId);
			intent.putExtra("listPlatformTemp", listPlatformTemp);
			intent.putExtra("listPrivatelyTemp", listPrivatelyTemp);
			startActivityForResult(intent, 101);
			break;
		case R.id.tv_more:
			// The "more" screen returns barcode, spec, brand, limits, weight, volume and the other
			// extra fields on request 102.
			Intent intent1 = new Intent(this, ShopProducMoreActivity.class);
			intent1.putExtra("produceInfo", produceInfo);
			intent1.putExtra("prodCode", prodCode);
			intent1.putExtra("brand", brandNameStr);
			intent1.putExtra("spec", specStr);
			intent1.putExtra("address", addressnameStr);
			intent1.putExtra("isEditBarCode", isEditBarCode);
			// Forwards the read-only state to the child screen.
			if (getIntent().hasExtra("isEdit")) {
				intent1.putExtra("isEdit", false);
			}
			startActivityForResult(intent1, 102);
			break;
		case R.id.tv_other_price: // 添加 其他价格
			// The price dialog opens only after price names have loaded; before that the tap does
			// nothing.
			if (otherPrices != null && otherPrices.size() > 0) {
				initPriceDialog();
			}
			break;
		case R.id.tv_class:
			Intent intent02 = new Intent(this, SelectShopClassficActivity.class);
			startActivityForResult(intent02, 100);
			break;
		case R.id.tv_finish:
			if (type == 0) {
				if (validate()) {
					// isLoading is set before any async work starts; a second tap while a save is
					// pending only shows the loading dialog again.
					if (!isLoading) {
						isLoading = true;
						// With images the flow goes through addUpload, which shows its own dialog;
						// without images the dialog is shown here before saving.
						if (mList != null && mList.size() > 0)
							addUpload();
						else {
							showLoadDialog();
							productAdd();
						}
					} else
						showLoadDialog();
				}
			} else if (type == 1) {
				// Editing needs the loaded produceInfo for its pid, so a tap before GetProductInfo
				// returns is ignored.
				if (produceInfo == null)
					return;
				if (validate()) {
					if (!isLoading) {
						isLoading = true;
						if (mList != null && mList.size() > 0)
							addUpload();
						else {
							loadDialog = DialogUtil.createLoadingDialog(this,
									getString(R.string.wait));
							loadDialog.setCanceledOnTouchOutside(false);
							if (loadDialog != null && !isFinishing())
								loadDialog.show();
							productEdit();
						}
					} else
						showLoadDialog();
				}
			}

			break;

		case R.id.tv_name_search:
			// This local nameStr hides the field of the same name inside this case.
			String nameStr = etName.getText().toString();
			if (StringUtil.isEmpty(nameStr))
				break;
			// Searches only when the text differs from the name of the last picked product.
			if (!StringUtil.isSame(oldNameStr, nameStr)) {
				getSearchMateriels("", nameStr);
			}
			break;
		case R.id.tv_drawno_search:// 图号搜索
			String drawnoStr = etDrawno.getText().toString();
			if (StringUtil.isEmpty(drawnoStr))
				break;
			if (!StringUtil.isSame(oldDrawNoStr, drawnoStr)) {
				getSearchMateriels(drawnoStr, "");
			}
			break;
		default:
			break;
		}
	}

	ProduceInfo produceInfo;

	private boolean validate() {
		// Checks drawing number, name and price in that order, and shows a toast for the first
		// empty one; the stock check applies only when isERP parses to 0, and the code check
		// happens later in productAdd and productEdit.
		String drawNo = etDrawno.getText().toString();
		if (StringUtil.isEmpty(drawNo)) {
			ToastUtil.showToast(getApplicationContext(), "图号不能为空");
			return false;
		}
		String name = etName.getText().toString();
		if (StringUtil.isEmpty(name)) {
			ToastUtil.showToast(getApplicationContext(), "名称不能为空");
			return false;
		}

		String price = etPrice.getText().toString();
		if (StringUtil.isEmpty(price)) {
			ToastUtil.showToast(getApplicationContext(), "价格不能为空");
			return false;
		}

		if (StringUtil.parseDouble(mUser.isERP) == 0) {
			String inventory = etInventory.getText().toString();
			if (StringUtil.isEmpty(inventory)) {
				ToastUtil.showToast(getApplicationContext(), "库存不能为空");
				return false;
			}
		}

		return true;
	}

	/**
	 * 编辑商品
	 */
	private void productEdit() {

		String barCode = etCode.getText().toString();
		// The code check lives here because it depends on isAutomaticCode; the flag was set before
		// this call, so a failure here must close the dialog and release isLoading.
		if (isAutomaticCode == 1 && StringUtil.isEmpty(barCode)) {
			ToastUtil.showToast(getApplicationContext(), "编码不能为空");
			dismissLoadDialog();
			isLoading = false;
			return;
		}
		Paramats paramats = new Paramats("ProductsAction.ProductEdit",
				mUser.rentid);
		// The pid comes from the loaded product, not from idStr.
		paramats.setParameter("pid", produceInfo.id);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("drawingno", etDrawno.getText().toString());
		paramats.setParameter("name", etName.getText().toString());
		paramats.setParameter("remark", etDesc.getText().toString());
		paramats.setParameter("retailprice", etPrice.getText().toString());
		paramats.setParameter("stocknum", etInventory.getText().toString());
		paramats.setParameter("typename", classnameStr);
		paramats.setParameter("typeid", classIdStr);
		paramats.setParameter("fitcarname", fitcarnameStr);
		// barcode comes from barcodeStr (set by setdata or the "more" screen), while code comes
		// from the visible code field.
		paramats.setParameter("barcode", StringUtil.parseEmpty(barcodeStr));
		paramats.setParameter("spec", specStr);
		paramats.setParameter("code", StringUtil.parseEmpty(barCode));
		paramats.setParameter("featurecodes", featurecodeStr);
		paramats.setParameter("brandname", brandNameStr);
		paramats.setParameter("addressname", addressnameStr);
		paramats.setParameter("categoryid", categoryidStr);
		paramats.setParameter("categoryname", categorynameStr);
		paramats.setParameter("packnumber", packnumberStr);
		paramats.setParameter("unitname", unitnameStr);
		paramats.setParameter("weight", weight);
		paramats.setParameter("volume", volume);
		paramats.setParameter("picurls", picurls);
		paramats.setParameter("upperlimit", upperlimit);
		paramats.setParameter("lowerlimit", lowerlimit);
		paramats.setParameter("standardnumber", standardnumber);
		// Extra prices are added only when the product row (prodMap) was loaded; each OtherPrice
		// key becomes a parameter name with its value.
		if(prodMap!=null){
			for (OtherPrice otherPrice : otherPrices) {
				paramats.setParameter(otherPrice.key, otherPrice.value);
			}
		}
		ApiCaller2 caller = new ApiCaller2(
				new ProductEditListener(AddShopProduceActivity.this));
		String url = Constant.getErpUrl(this);
		caller.entrace(url, paramats, this, false);
	}

	private class ProductEditListener extends DefaultHttpCallback {

		public ProductEditListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String content) {
			// On success the activity closes, so isLoading is not reset.
			dismissLoadDialog();
			setResult(RESULT_OK);
			ReturnValue returnValue = GsonUtil.getPerson(content,
					ReturnValue.class);
			ToastUtil.showToast(getApplicationContext(), returnValue.Message);
			finish();
		}

		@Override
		public void onResponseFailed(String errorMsg) {
			dismissLoadDialog();
			isLoading = false;
			ReturnValue returnValue = GsonUtil.getPerson(errorMsg,
					ReturnValue.class);
			if (returnValue != null)
				ToastUtil.showToast(AddShopProduceActivity.this,
						returnValue.Message);
		}
	}

	/**
	 * 添加新商品
	 */
	private void productAdd() {
		String barcode = etCode.getText().toString();
		// If the code is required but empty, the add is refused: the dialog closes and isLoading
		// is released so the user can correct the code and tap again.
		if (isAutomaticCode == 1 && StringUtil.isEmpty(barcode)) {
			dismissLoadDialog();
			isLoading = false;
			ToastUtil.showToast(getApplicationContext(), "编码不能为空");
			return;
		}

		// Of these six id buffers only epccaridsthree and caridsthree are filled below; the other
		// four are sent as "".
		StringBuffer epccaridsone = new StringBuffer();
		StringBuffer epccaridstwo = new StringBuffer();
		StringBuffer epccaridsthree = new StringBuffer();
		StringBuffer caridsone = new StringBuffer();
		StringBuffer caridstwo = new StringBuffer();
		StringBuffer caridsthree = new StringBuffer();

		Paramats paramats = new Paramats("ProductsAction.ProductAdd",
				mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("drawingno", etDrawno.getText().toString());
		paramats.setParameter("name", etName.getText().toString());
		paramats.setParameter("remark", etDesc.getText().toString());
		paramats.setParameter("retailprice", etPrice.getText().toString());
		paramats.setParameter("stocknum", etInventory.getText().toString());
		paramats.setParameter("typename", classnameStr);
		paramats.setParameter("typeid", classIdStr);
		paramats.setParameter("fitcarname", fitcarnameStr);
		paramats.setParameter("barcode", StringUtil.parseEmpty(barcodeStr));
		paramats.setParameter("spec", specStr);
		paramats.setParameter("code", barcode);
		paramats.setParameter("featurecodes", featurecodeStr);
		paramats.setParameter("brandname", brandNameStr);
		paramats.setParameter("addressname", addressnameStr);
		paramats.setParameter("categoryid", categoryidStr);
		paramats.setParameter("categoryname", categorynameStr);
		paramats.setParameter("packnumber", packnumberStr);
		paramats.setParameter("unitname", unitnameStr);
		// isShelf of 0 sends onlinestate 0; any other value sends 1.
		if (isShelf == 0) {
			paramats.setParameter("onlinestate", 0);
		} else {
			paramats.setParameter("onlinestate", 1);
		}
		if (!StringUtil.isEmpty(picurls)) {
			// Drops one trailing comma: "u1,u2," becomes "u1,u2", and "u1" is left unchanged.
			String ss = picurls.substring(picurls.length() - 1, picurls.length())
					.trim();
			if (StringUtil.isSame(ss, ","))
				picurls = picurls.substring(0, picurls.length() - 1);
		}
		paramats.setParameter("picurls", picurls);
		paramats.setParameter("weight", weight);
		paramats.setParameter("volume", volume);

		// 易购平台匹配车型
		if (listPlatformTemp != null && listPlatformTemp.size() != 0) {
			// Platform models are listed by uuid and private ones by id, each followed by a comma,
			// so uuids A and B give "A,B,".
			for (int i = 0; i < listPlatformTemp.size(); i++) {
				String uuidStr = listPlatformTemp.get(i).uuid;
				epccaridsthree.append(uuidStr).append(",");
			}
		}
		// 易购私有匹配车型
		if (listPrivatelyTemp != null && listPrivatelyTemp.size() != 0) {
			for (int i = 0; i < listPrivatelyTemp.size(); i++) {
				String idStr = listPrivatelyTemp.get(i).id;
				caridsthree.append(idStr).append(",");
			}
		}

		// 易购平台车型id
		paramats.setParameter("epccaridsone", epccaridsone.toString());
		paramats.setParameter("epccaridstwo", epccaridstwo.toString());
		paramats.setParameter("epccaridsthree", epccaridsthree.toString());
		// 易购私有车型id
		paramats.setParameter("caridsone", caridsone.toString());
		paramats.setParameter("caridstwo", caridstwo.toString());
		paramats.setParameter("caridsthree", caridsthree.toString());
		// isEpcCar is sent as "1" on every add.
		paramats.setParameter("isEpcCar", 1 + "");

		paramats.setParameter("upperlimit", upperlimit);
		paramats.setParameter("lowerlimit", lowerlimit);
		paramats.setParameter("standardnumber", standardnumber);

		// Every OtherPrice is sent, keyed by price id, whether or not prodMap was loaded.
		for (OtherPrice otherPrice : otherPrices) {
			paramats.setParameter(otherPrice.key, otherPrice.value);
		}
		ApiCaller2 caller = new ApiCaller2(new ProductAddListener(
				AddShopProduceActivity.this));
		String url = Constant.getErpUrl(this);
		caller.entrace(url, paramats, this, false);
	}

	private class ProductAddListener extends DefaultHttpCallback {
		public ProductAddListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String content) {
			// Records the add as an analytics event with both Umeng and Baidu before the screen
			// closes.
			MobclickAgent.onEvent(AddShopProduceActivity.this,
					"prod_add_newprod",
					UmengparameterUtils.setParameter());
			StatService.onEvent(AddShopProduceActivity.this,
					"prod_add_newprod", "prod_add_newprod",
					1, UmengparameterUtils.setParameter());
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(content,
					ReturnValue.class);
			ToastUtil.showToast(getApplicationContext(), returnValue.Message);
			setResult(RESULT_OK);
			finish();
		}

		@Override
		public void onResponseFailed(String errorMsg) {
			dismissLoadDialog();
			// The failed add leaves the form intact; releasing isLoading lets the user tap finish
			// again.
			isLoading = false;
			ReturnValue returnValue = GsonUtil.getPerson(errorMsg,
					ReturnValue.class);
			if (returnValue != null)
				ToastUtil.showToast(AddShopProduceActivity.this,
						returnValue.Message);
		}
	}

	public void addImageView() {
		Intent intent = new Intent(this, AddSelectImageViewActivity.class);
		// Tells the picker how many more images may be chosen for a total of 14: with 3 already
		// present, 11.
		intent.putExtra("selectcount", (14 - mList.size()));
		intent.putExtra("isshowphoto", true);
		startActivityForResult(intent, 99);
	}

	/** 从电子库选择图片 */
	public void searchPic() {
		Intent intent = new Intent(this, SearchPicActivity.class);
		// Searches the image library by code and drawing number; picks come back on request 199.
		intent.putExtra("prodCode", etCode.getText().toString());
		intent.putExtra("drawingNo", etDrawno.getText().toString());
		startActivityForResult(intent, 199);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 99 returns either a list of picked images or a barcode string; the scanner
		// started by scanCode also uses this code.
		if (resultCode == RESULT_OK && requestCode == 99) {
			if (data != null) {
				ArrayList<String> list = data.getStringArrayListExtra("result");
				ArrayList<String> list1 = new ArrayList<>();
				String result = data.getStringExtra("barcodeStr");

				if (list != null && list.size() > 0) {

					// The new pick replaces the previous selection, and each image gets "" as
					// title and package name for the processing screen, whose result comes back as
					// 25 with code 11.
					selectImageView.clear();

					selectImageView.addAll(list);

					Intent intent = new Intent(this,
							ImageDispose01Activity.class);
					intent.putExtra("listImagfeile", selectImageView);
					intent.putExtra("peiId", idStr);
					for (int i = 0; i < selectImageView.size(); i++) {
						list1.add("");
					}
					intent.putExtra("listImageTitle", list1);
					intent.putExtra("listNamePag", list1);
					startActivityForResult(intent, 25);
				} else if (!StringUtil.isEmpty(result)) {

					getSearchMateriels(result, "");
				}
			}

		} else if (requestCode == 25 && resultCode == 11) {
			// When idStr is non-null, even "", the processed files are compressed and posted
			// through loading(); otherwise the returned lists are appended and the grid gets a new
			// adapter.
			if (idStr != null) {
				ArrayList<String> listIma = data
						.getStringArrayListExtra("listImagfeile");
				selectImageView.clear();
				if (listIma != null) {
					selectImageView.addAll(listIma);
				}
				loading();
			} else {
				listImagfeile = data.getStringArrayListExtra("listImagfeile");
				listImageTitle = data
						.getStringArrayListExtra("listImageTitle");
				listNamePag = data.getStringArrayListExtra("listNamePag");
				if (listImagfeile != null) {
					mList.addAll(listImagfeile);
				}

				if (listImageTitle != null) {
					mListTitle.addAll(listImageTitle);
				}

				if (listNamePag != null) {
					mListNamePag.addAll(listNamePag);
				}

				mShopProduceAddImageViewAdapt = new ShopProduceAddImageViewAdapt(
						this, mList, nameStr, mListTitle, mListNamePag);
				mShopProduceAddImageViewAdapt
						.setIsEdit(!getIntent().hasExtra("isEdit"));
				gridView.setAdapter(mShopProduceAddImageViewAdapt);
			}
		} else if (requestCode == 100 && resultCode == RESULT_OK) {
			if (data != null) {

				classIdStr = data.getStringExtra("id");
				classnameStr = data.getStringExtra("name");
				tvClass.setText(classnameStr);
			}

		} else if (requestCode == 101 && resultCode == RESULT_OK) {
			if (data != null) {
				// These selections are read by productAdd; productEdit sends only fitcarnameStr.
				listPlatformTemp = (ArrayList<CarModel>) data
						.getSerializableExtra("listPlatformTemp");
				listPrivatelyTemp = (ArrayList<CarModel>) data
						.getSerializableExtra("listPrivatelyTemp");
			}
			tvCarFit.setText("");
			Drawable drawable = tvCarFit.getResources().getDrawable(
					R.mipmap.iv_car_more);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tvCarFit.setCompoundDrawables(null, null, drawable, null);
		} else if (RESULT_OK == resultCode && 102 == requestCode) {
			if (data != null) {
				// Every field is overwritten, so an extra the child screen did not set becomes
				// null here.
				barcodeStr = data.getStringExtra("barcode"); //商品编号
				specStr = data.getStringExtra("spec");	//商品规格
				featurecodeStr = data.getStringExtra("featurecodes");
				brandNameStr = data.getStringExtra("brandname");
				addressnameStr = data.getStringExtra("addressname");
				categoryidStr = data.getStringExtra("categoryid");
				categorynameStr = data.getStringExtra("categoryname");
				packnumberStr = data.getStringExtra("packnumber");
				unitnameStr = data.getStringExtra("unitname");
				upperlimit = data.getStringExtra("up_limit");
				lowerlimit = data.getStringExtra("low_limit");
				standardnumber = data.getStringExtra("biaozhunInventory");
				weight = data.getStringExtra("weight");
				volume = data.getStringExtra("volume");
			}
		} else if (RESULT_OK == resultCode && 103 == requestCode) {
			if (data != null) {
				// The picked product replaces produceInfo and fills the form through setdata(0);
				// its name and drawing number are remembered to hold back a repeat search.
				produceInfo=(ProduceInfo) data
						.getSerializableExtra("produceInfo");
				oldDrawNoStr=produceInfo.drawingno;
				oldNameStr=produceInfo.name;	
				setdata(0);
			}
		} else if (requestCode == 99) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					String productId = data.getStringExtra("productId");
					Intent intent = new Intent();
					intent.putExtra("barcodeStr", productId);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}

		else if (requestCode == 17 && resultCode == 11) {
			// Result 11 replaces the whole image list with listEnd and resets the adapter to the
			// form without titles.
			listEnd = data.getStringArrayListExtra("listEnd");
			mList.clear();
			if (listEnd != null) {
				mList.addAll(listEnd);
			}
			mShopProduceAddImageViewAdapt = new ShopProduceAddImageViewAdapt(
					this, mList, idStr, nameStr);
			mShopProduceAddImageViewAdapt
					.setIsEdit(!getIntent().hasExtra("isEdit"));
			gridView.setAdapter(mShopProduceAddImageViewAdapt);
		}

		else if (requestCode == 17 && resultCode == 12) {
			// Result 12 also replaces mList, then shows it with the returned title and package
			// lists instead of mListTitle and mListNamePag.
			listImagfeile.clear();
			listImageTitle.clear();
			listNamePag.clear();
			mList.clear();
			listImagfeile = data.getStringArrayListExtra("listImagfeile");
			listImageTitle = data.getStringArrayListExtra("listImageTitle");
			listNamePag = data.getStringArrayListExtra("listNamePag");
			if (listImagfeile != null) {
				mList.addAll(listImagfeile);
			}

			mShopProduceAddImageViewAdapt = new ShopProduceAddImageViewAdapt(
					this, mList, nameStr, listImageTitle, listNamePag);
			mShopProduceAddImageViewAdapt
					.setIsEdit(!getIntent().hasExtra("isEdit"));
			gridView.setAdapter(mShopProduceAddImageViewAdapt);
		}

		else if (requestCode == 18 && resultCode == 3) {
			// The "newShop" tag appends the returned images; any other tag reloads the product
			// from the server, and setdata(1) then appends its images to mList.
			String tag = data.getStringExtra("tag");
			if ("newShop".equals(tag)) {
				listImagfeile = data.getStringArrayListExtra("listImagfeile");
				listImageTitle = data.getStringArrayListExtra("listImageTitle");
				listNamePag = data.getStringArrayListExtra("listNamePag");
				if (listImagfeile != null) {
					mList.addAll(listImagfeile);
				}

				if (listImageTitle != null) {
					mListTitle.addAll(listImageTitle);
				}

				if (listNamePag != null) {
					mListNamePag.addAll(listNamePag);
				}

				mShopProduceAddImageViewAdapt = new ShopProduceAddImageViewAdapt(
						this, mList, nameStr, mListTitle, mListNamePag);
				mShopProduceAddImageViewAdapt
						.setIsEdit(!getIntent().hasExtra("isEdit"));
				gridView.setAdapter(mShopProduceAddImageViewAdapt);
			} else {
				getProducts();
			}
		}
		// 从电子库选择图片回调
		else if (requestCode == 199 && resultCode == RESULT_OK) {
			if (data != null) {
				// Each library picture is appended with "" as title and package name, keeping the
				// three lists aligned index by index; the grid gets the adapter built last.
				List<MySearchPicModle> list = (List<MySearchPicModle>) data
						.getSerializableExtra("mSelectList");
				for (int i = 0; i < list.size(); i++) {
					MySearchPicModle mySearchPicModle = list.get(i);
					mList.add(mySearchPicModle.pic);
					mListTitle.add("");
					mListNamePag.add("");
					mShopProduceAddImageViewAdapt = new ShopProduceAddImageViewAdapt(
							this, mList, nameStr, mListTitle, mListNamePag);
					mShopProduceAddImageViewAdapt
							.setIsEdit(!getIntent().hasExtra("isEdit"));
				}
				gridView.setAdapter(mShopProduceAddImageViewAdapt);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs again after every return from a child screen, so this display follows the
		// latest choice. When adding, the arrow shows once any car model is selected; when
		// editing, it shows when fitcarnameStr is non-empty.
		if (type == 0) {
			if ((listPlatformTemp != null && listPlatformTemp.size() != 0)
					|| (listPrivatelyTemp != null && listPrivatelyTemp.size() != 0)) {
				tvCarFit.setText("");
				Drawable drawable = tvCarFit.getResources().getDrawable(
						R.mipmap.iv_car_more);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tvCarFit.setCompoundDrawables(null, null, drawable, null);
			} else {
				tvCarFit.setText("空");
				tvCarFit.setCompoundDrawables(null, null, null, null);
			}
		} else {
			if (!StringUtil.isEmpty(fitcarnameStr)) {
				tvCarFit.setText("");
				Drawable drawable = tvCarFit.getResources().getDrawable(
						R.mipmap.iv_car_more);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tvCarFit.setCompoundDrawables(null, null, drawable, null);
			} else {
				tvCarFit.setText("空");
				tvCarFit.setCompoundDrawables(null, null, null, null);
			}
		}
	}

	@Override
	protected void onDestroy() {
		mList = null;
		selectImageView = null;
		mShopProduceAddImageViewAdapt = null;
		// Swaps in an empty layout after the fields above are nulled, so views of this screen stop
		// being held; a background upload thread still running from loading() keeps its own list
		// reference, and the handler skips its work once mList or the adapter is null.
		setContentView(R.layout.activiy_empty);
		System.gc();
		super.onDestroy();
	}

	public void scanCode() {
		// The scan result comes back on request 99, where a returned barcode string starts a
		// search.
		Intent intent = new Intent(this, MipcaActivityCapture.class);
		intent.putExtra("addepcdata", 1);
		startActivityForResult(intent, 99);
	}
	
	
	/**
	 * Raw first row of the product detail, used only for key lookups of price values.
	 */
	private Map prodMap;
	private void fillPriceData(){
		// Returns until both the product row and the product are loaded; since the price-name
		// callback also calls this, whichever response arrives second fills the values.
		if(produceInfo==null || prodMap==null)
			return;
		if(otherPrices!=null){
			for(OtherPrice op : otherPrices){
				if(prodMap.containsKey(op.key)){
					// Each matching price takes the product's value as text; a value of 12.5 under
					// key "p2" sets that entry to "12.5", and a null value becomes "null".
					op.value = String.valueOf(prodMap.get(op.key));
				}
			}
		}
	}
	
	public void setIsEnable(){
		// The presence of an "isEdit" extra, whatever its value, turns the screen read-only with a
		// notice.
		if(getIntent().hasExtra("isEdit")){
			gridView.setEnabled(false);
			etDrawno.setEnabled(false);
			etCode.setEnabled(false);
			etName.setEnabled(false);
			etDesc.setEnabled(false);
			etPrice.setEnabled(false);
			etInventory.setEnabled(false);
			tvClass.setEnabled(false);
			tvCarFit.setEnabled(false);
			tvFinish.setEnabled(false);
			tv_drawno_search.setEnabled(false);
			tv_name_search.setEnabled(false);
			findViewById(R.id.tv_other_price).setEnabled(false);
			ToastUtil.showToast("没有权限,请到ERP管理后台查看!");
		}
	}
	
}
