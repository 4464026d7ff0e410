/*
 * Shows a paged, pull-to-refresh list of parts that match the search filters passed in. It lets
 * the user add a tapped part to the current quote document, edit the line the document already
 * holds for it, or register a shortage. A tap either opens an in-stock, urgent or alliance dialog
 * at once, or first asks the server through judgeHaveMid whether the document holds the part.
 * getHistoryMoney then loads past prices and binds the open dialog again. Each add or edit
 * callback updates the running count and total, saves them and the selected-part list to
 * SharedPreferences, and sends a local broadcast.
 */
package com.synetec.handscannerupdate.market.quotation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.MarketCatCaiSearchActivity;
import com.synetec.handscanner.manage.ui.MarketCatLieBiaoMengActivity;
import com.synetec.handscanner.manage.ui.MarketCatLieBiaoSearchActivity;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.JudgeHaveMidModel;
import com.synetec.handscanner.mymodel.MengOtherModle;
import com.synetec.handscanner.mymodel.PeiLianMengInfoModle;
import com.synetec.handscanner.mymodel.SelectPeiHistoryModle;
import com.synetec.handscanner.mymodel.SelectPeiInfoModle;
import com.synetec.handscanner.mymodel.ZiYouPeiModle;
import com.synetec.handscanner.mymodel.ZiYouPeiSAG;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscanner.util.XListView.IXListViewListener;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报价单界面
 */
public class QuotationProdInfoActivity extends BaseActivity implements OnClickListener, OnItemClickListener, IXListViewListener{
	/**
	 * Tapping this bottom bar opens the document details screen and closes this screen together
	 * with the earlier screens of the flow.
	 */
	RelativeLayout bootmRelative;
	RelativeLayout rl_back;
	ImageView search;
	XListView xListView;
	/**
	 * Shows allDiNums, the number of lines added. initView hides it while that number is zero or
	 * less, and the add callbacks show it again.
	 */
	TextView numsRound;
	TextView jiaGeDiBu;
	TextView keNameDiBu;
	TextView shenHe;
	TextView baoJiaDan;
	/**
	 * Scroll-to-top button. Myadapter.getView sets its visibility from the position of whichever
	 * row it drew last.
	 */
	ImageView zhiDing;
	Myadapter mAdapter;
	/**
	 * Search filters from the launching screen. Every page request reads them, so a refresh or a
	 * load-more repeats the same query.
	 */
	ZiYouPeiSAG ziYouPeiSAG;
	/**
	 * The part whose dialog is open. onItemClick sets it, and every later request, price lookup
	 * and callback for that dialog reads it. A second tap before a callback runs therefore changes
	 * which part that callback updates.
	 */
	ZiYouPeiModle ziYouPeiNowModle;
	ArrayList<ZiYouPeiModle> ziYouPeis=new ArrayList<ZiYouPeiModle>();//自有配件
	/**
	 * Sends a local broadcast with pag "1" and the current danId1 after each successful add or
	 * edit.
	 */
	LocalBroadcastManager lbm;
	/**
	 * Assigned in initView. getXiuPeis and the response callbacks read and write the stored
	 * document state through it, so initView must run before any of them.
	 */
	SharedPreferencesHelper sp;
	/**
	 * Set in onCreate. The bottom-bar, audit and notify handlers pass this instance to
	 * FinishSelectActivity to close the screen.
	 */
	static QuotationProdInfoActivity activity;
	String shangJinJia="";//上次进价
	String shangShouJia="";//上次售价
	String shangBaoJia="";//上次报价
	/**
	 * Running total kept as a string and loaded from jiaGeDiBu1. Each add adds price times
	 * quantity through MyDoubleUtils.add, and each edit adds the new line total minus the old one.
	 */
	String allDiJiaGe;//底部总价格
	String keNameDiBu1;//底部客商名字
	/**
	 * Counts lines, not units: each successful add raises it by one whatever the quantity. It is
	 * loaded from numsRound1 in initView and written back after every add or edit.
	 */
	int allDiNums;//底部总数量
	/**
	 * Parts already on the document, restored from selectPeiInfos1. getView uses it to mark rows,
	 * the edit callbacks use it to find the old line total, and every change is saved back as
	 * JSON.
	 */
	List<SelectPeiInfoModle> selectPeiInfos = new ArrayList<SelectPeiInfoModle>();//已选择配件列表
	/**
	 * Index in ziYouPeis of the tapped row. setZKNums writes adjusted stock figures to this entry,
	 * so a list reload between the tap and the callback leaves it pointing at whatever row now has
	 * that index.
	 */
	int selectNowPosition;//当前已选的配件位置
	SelectPeiInfoModle selectPeiInfoModle;
	/**
	 * A value of 1 makes GetZiYouPeis replace the rows with the response, and 2 makes it append
	 * them. onRefresh and onLoadMore set it before each request.
	 */
	int isRefLodPag = 1;
	/**
	 * Page index sent to the server, starting at 1 with 10 rows per page. onLoadMore raises it
	 * before sending.
	 */
	int page=1;
	String keId = "";//客户id
	String danId = "";//单据id
	int zhanYong;
	int keYong;
	/**
	 * Warehouse chosen in the shortage dialog, sent as whid by queHuo. A picked row whose id is
	 * empty or "0" leaves it as the empty string.
	 */
	String cangQueId;
	Myadapter1 mAdapter1;
	/**
	 * Rows from the existence check for the tapped part, replaced on each check. Element 0
	 * supplies three things: the quantity shown in edit mode, the line id that the edit requests
	 * send as mid or id, and a purchase price that GtHistoryMoney prefers over history.
	 */
	ArrayList<JudgeHaveMidModel> isJudgeHaveModles = new ArrayList<JudgeHaveMidModel>();
	/**
	 * Only element 0 is read. onClickListener2 takes the supplier, price and stock labels from it,
	 * and getTianMengPeis takes vendor, brand and unit, so both need the list to be non-empty.
	 */
	ArrayList<PeiLianMengInfoModle> peiLianMengInfos = new  ArrayList<PeiLianMengInfoModle>();
	/**
	 * Filled from the dtLastPrice table of the price response. Only element 0 is used.
	 */
	List<SelectPeiHistoryModle> selectPeiHistorys = new ArrayList<SelectPeiHistoryModle>();
	/**
	 * 判断是订单中存在还是订单中不存在
	 * 1、订单中存在
	 * 2、订单中不存在
	 * 
	*/
	int pagIsTianOrXiu=0;
	
	/**
	 * 判断是哪种弹出框
	 * 1、有货
	 * 2、联盟
	 * 3、急件
	 * 
	*/
	int pagJi;
	
	/**
	 * Parallel lists built from productPriceInfo, where entry i of each comes from the same map
	 * entry. Myadapter1 shows key and value side by side, and choosing row i copies value i into
	 * the sale price box.
	 */
	List<Object> listKeyMomey = new ArrayList<Object>();
	List<Object> listValuesMomey = new ArrayList<Object>();
	/**
	 * Part picked on the alliance-other screen and delivered under request code 230.
	 * onClickListener2_New and getTianMengPeis_New read it.
	 */
	MengOtherModle mengOtherModle = new MengOtherModle();
	boolean booIsTian;
	/**
	 * Reads the search filters, the document ids and the stored part list before initView.
	 * initView sends the first page request, and the adapter reads selectPeiInfos as soon as rows
	 * arrive.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lbm=LocalBroadcastManager.getInstance(this);
		activity=this;
		setContentView(R.layout.activity_quotation_prod_info);
		// Without this extra, getZiYouPeis fails inside its try block and no list loads.
		ziYouPeiSAG = (ZiYouPeiSAG)getIntent().getSerializableExtra("ziYouPeiSAG");
		
		
		/* 读取客户id和单据id */
		SharedPreferencesHelper helper = new SharedPreferencesHelper(this);
		// Elsewhere danId1 is compared with the empty string to tell whether a document exists
		// yet. The first successful add stores the new document id under that key.
		keId = helper.getString("keId1");
		danId = helper.getString("danId1");
		
		/* 先获取之前已经选过的配件列表 */
		Gson gson = new Gson();
		// The clear acts on the list created at field initialisation, which the next line replaces
		// with the list parsed from the stored JSON.
		selectPeiInfos.clear();
		// The TypeToken carries the generic list type, so Gson builds SelectPeiInfoModle objects
		// rather than maps.
		selectPeiInfos = gson.fromJson(helper.getString("selectPeiInfos1"), new TypeToken<List<SelectPeiInfoModle>>() {}.getType());
		
		initView();
	}
	
	/**
	 * 初始化view
	 *
	*/
	public void initView(){
		// sp is assigned here rather than in onCreate. The callbacks and getXiuPeis read it, so
		// this method must run first.
		sp=new SharedPreferencesHelper(this);
		rl_back=(RelativeLayout)findViewById(R.id.rl_back);
		zhiDing=(ImageView)findViewById(R.id.zhiding);
		search=(ImageView)findViewById(R.id.search);
		xListView=(XListView)findViewById(R.id.listView);
		numsRound=(TextView)findViewById(R.id.numsround);
		jiaGeDiBu=(TextView)findViewById(R.id.jiage);
		keNameDiBu=(TextView)findViewById(R.id.dianNameBootm);
		shenHe=(TextView)findViewById(R.id.shenHe);
		baoJiaDan=(TextView)findViewById(R.id.baojiadan);
		bootmRelative=(RelativeLayout)findViewById(R.id.bootmRelative01);
		rl_back.setOnClickListener(this);
		search.setOnClickListener(this);
		shenHe.setOnClickListener(this);
		zhiDing.setOnClickListener(this);
		baoJiaDan.setOnClickListener(this);
		bootmRelative.setOnClickListener(this);
		xListView.setOnItemClickListener(this);
		// Both pull gestures are enabled and routed to onRefresh and onLoadMore through the
		// listener set below.
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		mAdapter=new Myadapter();
		xListView.setAdapter(mAdapter);
		// First load: page is 1 and isRefLodPag starts at 1, so the response replaces the empty
		// list.
		getZiYouPeis(ziYouPeiSAG, page);
		
		/* 通过sharedpreference获取几个基本字段 */
		SharedPreferencesHelper helper = new SharedPreferencesHelper(this);
		// numsRound1 must hold an integer string here. Otherwise Integer.parseInt throws and
		// onCreate fails.
		allDiNums = Integer.parseInt(helper.getString("numsRound1"));
		allDiJiaGe = helper.getString("jiaGeDiBu1");
		keNameDiBu1 = helper.getString("keNameDiBu1");
		// With no lines yet, only the count badge is hidden; both branches show the total and the
		// customer name. For example, a stored "3" shows the badge with 3.
		if(allDiNums>0){
			numsRound.setText(allDiNums+"");//数量
			numsRound.setVisibility(View.VISIBLE);
			numsRound.setBackgroundColor(Color.parseColor("#3399FF"));
			jiaGeDiBu.setText("￥"+StringUtil.exactValue(""+allDiJiaGe));//总报价
			jiaGeDiBu.setVisibility(View.VISIBLE);
			keNameDiBu.setText(keNameDiBu1);
		}else{
			numsRound.setVisibility(View.INVISIBLE);
			jiaGeDiBu.setVisibility(View.VISIBLE);
			jiaGeDiBu.setText("￥"+StringUtil.exactValue(""+allDiJiaGe));//总报价
			keNameDiBu.setText(keNameDiBu1);//总客商名字
		}
		// With no document id yet, neither action button shows. The add callbacks reveal them once
		// a line is saved.
		if(StringUtil.isEmpty(danId)){
			shenHe.setVisibility(View.GONE);
			baoJiaDan.setVisibility(View.GONE);
		}
		// The audit button is hidden and the notify label set even when a document exists. The add
		// callbacks later choose which buttons show, based on str_isSaleStoreMinusQty.
		shenHe.setVisibility(View.GONE);
		baoJiaDan.setText("通知配货");
	}
	
	/**
	 * Guards against sending the audit or notify request twice. It is cleared before a request and
	 * set again in both the success and failure paths of ShenHeInfo and BaoJiaInfo. While it is
	 * false, a further tap only shows the loading dialog.
	 */
	private boolean isButtonClick = true;
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.rl_back:
				finish();
				break;
			case R.id.bootmRelative01:
				// The ids are read from preferences rather than the fields, because an add on this
				// screen may have stored a new document id after the screen opened.
				SharedPreferencesHelper helper = new SharedPreferencesHelper(this);
				Intent intent = new Intent(this, QuotationDetailsActivity.class);
				intent.putExtra("danId", helper.getString("danId1"));
				intent.putExtra("keId", helper.getString("keId1"));
				intent.putExtra("keNewName", keNameDiBu.getText().toString());
				startActivity(intent);
				// After the details screen starts, this screen and the search and details screens
				// known through their static activity fields are closed.
				FinishSelectActivity.getInstance().finishActivity(activity);
				FinishSelectActivity.getInstance().finishActivity(QuotationSearchActivity.activity);
				FinishSelectActivity.getInstance().finishActivity(QuotationDetailsActivity.activity);
				
				break;
			case R.id.zhiding:
				xListView.setSelection(0);
				break;
			case R.id.shenHe:
				// Re-read because an add may have just created the document and stored its id. An
				// empty id means there is nothing to audit.
				danId = new SharedPreferencesHelper(this).getString("danId1");
				if(!"".equals(danId)){
					if(isButtonClick){
						isButtonClick = false;
						shenHeInfo();
					}else{
						showLoadDialog(); 
						return;
					}
				}else{
					ToastUtil.showToast(this, "没有单号无法审核单据！");
				}
				break;
			case R.id.baojiadan:
				// Same guard as the audit button. danId1 is read afresh because the first add may
				// have set it.
				danId = new SharedPreferencesHelper(this).getString("danId1");
				if(!"".equals(danId)){
					if(isButtonClick){
						isButtonClick = false;
						baoJiaInfo();
					}else{
						showLoadDialog(); 
					}
				}else{
					ToastUtil.showToast(this, "没有单号无法通知配货！");
				}
				break;
			// The search icon returns to the previous screen by finishing this one.
			case R.id.search:
				finish();
				break;
		}
	}
	
	@Override
	public void onRefresh() {
		//下拉刷新
		this.page = 1;
		// A refresh starts over from page 1 and tells the callback to replace the rows, not append
		// to them.
		isRefLodPag = 1;
		getZiYouPeis(ziYouPeiSAG, page);
	}
	@Override
	public void onLoadMore() {
		//上拉加载更多
		isRefLodPag = 2;
		// page is raised before the request. If the request fails, the failure callback steps it
		// back, so the next load-more asks for the same page.
		page=page+1;
		getZiYouPeis(ziYouPeiSAG, page);
	}
	/**
	 * Binds ziYouPeis to the list rows. getItem and getItemId return placeholders, so click
	 * handling works from positions rather than adapter items.
	 */
	class Myadapter extends BaseAdapter{
		public Myadapter() {
			super();
		}
		@Override
		public int getCount() {
			return ziYouPeis.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// A row is inflated once and then reused through the ViewHolder tag. Every field below
			// is rebound on each call, so a reused row shows the current part.
			if (convertView == null) {
				holder=new ViewHolder();
				convertView=LayoutInflater.from(QuotationProdInfoActivity.this).inflate(R.layout.item_quotation_prodinfo, null);
				holder.image = (ImageView)convertView.findViewById(R.id.image);
				holder.yanJing = (ImageView)convertView.findViewById(R.id.yanjing);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.nameInfo = (TextView) convertView.findViewById(R.id.nameInfo);
				holder.zaitu = (TextView) convertView.findViewById(R.id.zaitu);
				holder.weiru = (TextView) convertView.findViewById(R.id.weiru);
				holder.zhanyong = (TextView) convertView.findViewById(R.id.zhanyong);
				holder.kucun = (TextView) convertView.findViewById(R.id.kucun);
				holder.keyong = (TextView) convertView.findViewById(R.id.keyong);
				holder.quehuo = (TextView) convertView.findViewById(R.id.quehuo);
				holder.shoujiashangci = (TextView) convertView.findViewById(R.id.shoujiashangci);
				holder.shoujia = (TextView) convertView.findViewById(R.id.shoujia);
				holder.relative03 = (RelativeLayout) convertView.findViewById(R.id.relative03);
				holder.numsround = (TextView) convertView.findViewById(R.id.numsround);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			/**
			 * 缺货登记
			 *
			*/
			holder.quehuo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(QuotationProdInfoActivity.this);
					View view = LayoutInflater.from(QuotationProdInfoActivity.this).inflate(R.layout.dialog_markcatquehuo, null);
					builder.setView(view);
					AlertDialog dialog = builder.show();
					// Passes the product id and the store name. The store name becomes the default
					// warehouse label in the shortage dialog.
					onClickListener(view,dialog,ziYouPeis.get(position).getProdid().toString(),ziYouPeis.get(position).getStorename());
				}
			});
			// Opens the sales-history search screen with no extras.
			holder.relative03.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(QuotationProdInfoActivity.this, MarketCatLieBiaoSearchActivity.class);
					startActivity(intent);
				}
			});
			/**
			 * 设置图片
			 *
			*/
			String defaultImage = ziYouPeis.get(position).getDefaultimage();
			// defaultimage may list several paths separated by commas, and only the first is
			// loaded. An empty value shows the placeholder picture instead.
			String[] image_path = defaultImage.split(",");
			if("".equals(ziYouPeis.get(position).getDefaultimage())){
				holder.image.setImageResource(R.mipmap.pictures_no);
			}else{
				MyUILUtils.displayImage(image_path[0], holder.image);
			}
			/**
			 * 标题
			 *
			*/
			if("".equals(ziYouPeis.get(position).getCode())){
				holder.name.setText(ziYouPeis.get(position).getCode()+ziYouPeis.get(position).getName());
			}else{
				holder.name.setText(ziYouPeis.get(position).getCode()+"  "+ziYouPeis.get(position).getName());
			}
			
			// keYongNums comes from cansale after MyStringUtil.SubZero and is later given to
			// Integer.parseInt. cansale must therefore reduce to a whole-number string such as
			// "5".
			String keYongNums = MyStringUtil.SubZero(ziYouPeis.get(position).getCansale());
			holder.nameInfo.setText(ziYouPeis.get(position).getStorename()+"  "+ziYouPeis.get(position).getDrawingno()+
					"  "+ziYouPeis.get(position).getFitcarname()+"  "+ziYouPeis.get(position).getAddressname()+"  "+ziYouPeis.get(position).getSpec());
			holder.zaitu.setText("在途："+MyStringUtil.SubZero(ziYouPeis.get(position).getOnlineqty().toString()));
			holder.weiru.setText("未入："+MyStringUtil.SubZero(ziYouPeis.get(position).getPurnotdepot().toString()));
			holder.zhanyong.setText("占用："+MyStringUtil.SubZero(ziYouPeis.get(position).getUsedforsell().toString()));
			holder.kucun.setText("库存："+MyStringUtil.SubZero(ziYouPeis.get(position).getFqty().toString()));
			holder.keyong.setText("可用："+keYongNums);
			holder.shoujiashangci.setText("售价:（上次） "+StringUtil.parseEmptyPrice(ziYouPeis.get(position).getLastsaleprice().toString()));
			holder.shoujia.setText("售价:"+StringUtil.parseEmptyPrice(ziYouPeis.get(position).getSaleprice().toString()));
			// Available stock decides which control shows. "3" hides the shortage button and shows
			// the available count, while "0" or less shows the shortage button instead.
			if(Integer.parseInt(keYongNums) > 0){
				holder.quehuo.setVisibility(View.GONE);
				holder.keyong.setVisibility(View.VISIBLE);
			}else{
				holder.quehuo.setVisibility(View.VISIBLE);
				holder.keyong.setVisibility(View.GONE);
			}
			// Marks the row when selectPeiInfos already holds the part. Entries carrying the
			// urgent warehouse name match on product id text alone. Other entries must match both
			// product id and warehouse id, compared as numbers, so "12" and "12.0" are equal. The
			// loop stops at the first match, so the flag ends true if any entry matches.
			boolean booIs = false;
			for(int i=0;i<selectPeiInfos.size();i++){
				if(selectPeiInfos.get(i).getSelectCangName().equals("急件仓")){
					if(ziYouPeis.get(position).getProdid().toString().equals(selectPeiInfos.get(i).getSelectPeiId())){
						booIs = true;
						break;
					}else{
						booIs = false;
					}
				}else{
					if(StringUtil.parseDouble(ziYouPeis.get(position).getProdid())==StringUtil.parseDouble(selectPeiInfos.get(i).getSelectPeiId())){
						if(StringUtil.parseDouble(ziYouPeis.get(position).getWhid())==StringUtil.parseDouble(selectPeiInfos.get(i).getSelectCangId())){
							booIs = true;
							break;
						}else{
							booIs = false;
						}
					}else{
						booIs = false;
					}
				}
					
			}
			
			// Rows already on the document show a red badge; all other rows hide it.
			if(booIs==false){
				holder.numsround.setVisibility(View.GONE);
			}else{
				holder.numsround.setVisibility(View.VISIBLE);
				holder.numsround.setBackgroundColor(Color.RED);
			}
			
			// zhiDing is shared by all rows, so its visibility follows the last row drawn. Drawing
			// index 10 or beyond shows it, and drawing index 9 or less hides it again.
			if(position>=10){
				zhiDing.setVisibility(View.VISIBLE);
			}else{
				zhiDing.setVisibility(View.GONE);
			}
			// A part with no image opens the camera screen under request code 99, and a result
			// code of 3 reloads the list in onActivityResult. A part with images opens the image
			// viewer at index "0".
			holder.image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if("".equals(ziYouPeis.get(position).getDefaultimage())){
						Intent intent = new Intent(QuotationProdInfoActivity.this, PhotographActivity.class);
						intent.putExtra("peiId", ziYouPeis.get(position).getProdid().toString());
						intent.putExtra("biaoTi", ziYouPeis.get(position).getName());
						startActivityForResult(intent, 99);
					}else{
						Intent intent = new Intent(QuotationProdInfoActivity.this, ImageDisposeActivity.class);
						intent.putExtra("peiId", ziYouPeis.get(position).getProdid().toString());
						intent.putExtra("selectPosition", "0");
						intent.putExtra("pagXianShi", "2");
						startActivity(intent);
					}
				}
			});
			return convertView;
		}
	}
	/**
	 * Holds a row's child views so getView looks them up once per inflated row.
	 */
	class ViewHolder{
		ImageView image;
		ImageView yanJing;
		TextView name;
		TextView nameInfo;
		TextView zaitu;
		TextView weiru;
		TextView zhanyong;
		TextView kucun;
		TextView keyong;
		TextView quehuo;
		TextView shoujiashangci;
		TextView shoujia;
		RelativeLayout relative03;
		TextView numsround;
	}
	/**
	 * Records the tapped part and its index, then opens a dialog. The code treats the list
	 * position as one more than the ziYouPeis index, so position 1 maps to index 0.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
		SharedPreferencesHelper helper = new SharedPreferencesHelper(this);
		ziYouPeiNowModle = ziYouPeis.get(arg2-1);
		selectNowPosition = arg2-1;
		// Without a document id the part cannot be on the document yet, so the dialog opens in add
		// mode at once. cansale above 0 gives the in-stock dialog, otherwise the urgent one. With
		// an id, judgeHaveMid asks the server first and its callback picks the dialog.
		if("".equals(helper.getString("danId1"))){
			if(Integer.parseInt(MyStringUtil.SubZero(ziYouPeiNowModle.getCansale()))>0){
				//可用数量大于0，则进入有货（正常）界面
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				View view = LayoutInflater.from(this).inflate(R.layout.dialog_markcatzhengchang, null);
				// The dialog is shown from the builder first; its window is then sized to the full
				// display and given the inflated view as its content.
				AlertDialog dialog = builder.show();
				Display d = getWindowManager().getDefaultDisplay();
				WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
				p.width = (int) (d.getWidth()); //宽度设置为屏幕宽度
				p.height = (int) (d.getHeight());
				dialog.getWindow().setAttributes(p);     //设置生效
				dialog.getWindow().setContentView(view);
				// Clearing FLAG_ALT_FOCUSABLE_IM lets the edit boxes inside the dialog take soft
				// keyboard input.
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				pagJi=1;
				pagIsTianOrXiu = 2;//  1 代表修 2代表天
				// pagJi and pagIsTianOrXiu are set before these calls. The first bind uses
				// whatever prices the fields already hold, and GtHistoryMoney reads pagJi to bind
				// the same dialog again once fresh prices arrive.
				onClickListener1(view, dialog);
				getHistoryMoney(view, dialog);
			}else{
				//可用数量不大于0，弹出急件界面
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				View view = LayoutInflater.from(this).inflate(R.layout.dialog_markcatjijian, null);
				AlertDialog dialog = builder.show();
				Display d = getWindowManager().getDefaultDisplay();
				WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
				p.width = (int) (d.getWidth()); //宽度设置为屏幕宽度
				p.height = (int) (d.getHeight());
				dialog.getWindow().setAttributes(p);     //设置生效
				dialog.getWindow().setContentView(view);
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				pagJi=3;
				pagIsTianOrXiu = 2;//  1 代表修 2代表天
				onClickListener3(view, dialog);
				getHistoryMoney(view, dialog);
			}
		}else{
			judgeHaveMid(ziYouPeiNowModle);
		}
	}
	
	/**
	 * 判断报价单中是否存在这配件
	*/
	public void judgeHaveMid(ZiYouPeiModle zyPeiModle){
		// JudgeHaveMid dismisses the loading dialog shown here in both outcomes. The request
		// carries the part's product and warehouse ids and the document id from danId1.
		showLoadDialog();
		SharedPreferencesHelper helper = new SharedPreferencesHelper(this);
		Paramats paramats = new Paramats("SalQuoteAction.ExistsSalQuoteInfoByProdId",mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("customerXpartsId", mUser.xpartscompanyid);
		paramats.setParameter("customerId", keId);
		paramats.setParameter("prodId", zyPeiModle.getProdid().toString());
		paramats.setParameter("mid", helper.getString("danId1"));
		paramats.setParameter("whid", zyPeiModle.getWhid().toString());
		new ApiCaller2(new JudgeHaveMid(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
	}
	
	/**
	 * 获取上次进价 上次售价
	*/
	public void getHistoryMoney(View view, AlertDialog dialog){
		// No loading dialog is shown, so the open dialog stays usable while prices load;
		// GtHistoryMoney binds it again when they arrive. This reads ziYouPeiNowModle, so it must
		// follow the assignment in onItemClick.
		Paramats paramats = new Paramats("SalesOrderAction.GetProductPriceInfoByProdId",mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("prodId", ziYouPeiNowModle.getProdid().toString());
		paramats.setParameter("whid", ziYouPeiNowModle.getWhid().toString());
		paramats.setParameter("customerId", keId);
		new ApiCaller2(new GtHistoryMoney(this, view, dialog)).entrace(Constant.getErpUrl(this), paramats, this, false);
	}
	
	/**
	 * 点击条目后的弹出框有货(正常)
	 * @param view
	 * @param dialog
	 */
	public void onClickListener1(View view, final AlertDialog dialog){
		/** 弹出时显示软键盘 */
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// Binds the in-stock dialog. It runs twice per dialog, once on opening and once from
		// GtHistoryMoney. Each run resets the quantity and sale price boxes and replaces the
		// listeners, so text typed before the prices arrive is overwritten.
		RelativeLayout relative02 = (RelativeLayout)view.findViewById(R.id.relative02);
		TextView okButton = (TextView) view.findViewById(R.id.ok);
		TextView chahuo = (TextView) view.findViewById(R.id.cancle);
		TextView oldMoney = (TextView) view.findViewById(R.id.oldMoney);
		EditText numsEdit = (EditText) view.findViewById(R.id.numsEdit);
		EditText xiaoshouEdit = (EditText) view.findViewById(R.id.xiaoshouEdit);
		ImageView xiala = (ImageView)view.findViewById(R.id.xiaLaImage);
		// This listener is replaced by the one set further down, since a view keeps only its last
		// click listener.
		relative02.setOnClickListener(this);
		// Shows the last sale price from the most recent price response. On the first bind this
		// can still be the value loaded for the previously tapped part.
		oldMoney.setText(shangShouJia);
		xiaoshouEdit.setText(ziYouPeiNowModle.getSaleprice());
		// Edit mode (1) fills the quantity from the existing line, while add mode leaves it empty.
		if(pagIsTianOrXiu==1){
			numsEdit.setText(isJudgeHaveModles.get(0).getQty().toString());
		}else{
			numsEdit.setText("");
		}
		
		chahuo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		relative02.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tapping the last-price row copies that price into the sale price box.
				xiaoshouEdit.setText(shangShouJia);
			}
		});
		
		xiala.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Hides the keyboard, then builds a popup listing the price entries from
				// listKeyMomey and listValuesMomey as they stand when it opens.
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
				View view2 = LayoutInflater.from(QuotationProdInfoActivity.this).inflate(R.layout.pop_menulist, null);
				ListView listview = (ListView) view2.findViewById(R.id.menulist);
				LinearLayout linearall = (LinearLayout) view2.findViewById(R.id.linearall);
				TextView xiaoshoulishi = (TextView) view2.findViewById(R.id.xiaoshoulishi);
				TextView caigoulishi = (TextView) view2.findViewById(R.id.caigoulishi);
				linearall.setVisibility(View.VISIBLE);
				mAdapter1 = new Myadapter1();
				listview.setAdapter(mAdapter1);
				// The popup is as wide as the last-price row plus the sale price box, and it drops
				// down under the box.
				final PopupWindow popupW=new PopupWindow(view2,relative02.getWidth()+xiaoshouEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
				popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));//设置pop透明效果 
				popupW.setAnimationStyle(R.style.PopupAnimationDown);
				popupW.update();
				popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				popupW.setTouchable(true); 
				popupW.setOutsideTouchable(true);
				popupW.setFocusable(true);
				popupW.showAsDropDown(xiaoshouEdit, 0, 0); 
				// The two history links open the sales and purchase history screens for this part
				// and close the popup.
				xiaoshoulishi.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//跳转到售出历史界面
						Intent intent = new Intent(QuotationProdInfoActivity.this, MarketCatLieBiaoSearchActivity.class);
						intent.putExtra("keId", keId);
						intent.putExtra("peiId", ziYouPeiNowModle.getProdid().toString());
						intent.putExtra("keName", keNameDiBu1);
						startActivity(intent);
						popupW.dismiss();
					}
				});
				caigoulishi.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//跳转到采购历史界面
						Intent intent = new Intent(QuotationProdInfoActivity.this, MarketCatCaiSearchActivity.class);
						intent.putExtra("peiId", ziYouPeiNowModle.getProdid().toString());
						startActivity(intent);
						popupW.dismiss();
					}
				});
				
				listview.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View view2, int arg2, long arg3) {
						// Choosing row i puts value i of the price list into the sale price box.
						xiaoshouEdit.setText(listValuesMomey.get(arg2).toString());
						popupW.dismiss();
					}
				});
			}
		});
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both boxes must be filled. Only the exact quantity text "0" is refused, and the
				// quantity is not parsed here. The price is parsed, so "abc" ends in the format
				// toast, and "0" or "-1" ends in the zero toast.
				if(!"".equals(numsEdit.getText().toString())&&!"".equals(xiaoshouEdit.getText().toString())){
					try{
						// pagIsTianOrXiu picks the request: 1 edits the existing line, and any
						// other value adds a new one.
						if(pagIsTianOrXiu == 1){
							if("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString())<=0){
								ToastUtil.showToast(QuotationProdInfoActivity.this, "数量或价格不能修改为0！");
							}else{
								getXiuPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), dialog);
							}
						}else{
							if("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString())<=0){
								ToastUtil.showToast(QuotationProdInfoActivity.this, "数量或价格不能为0！");
							}else{
								getTianPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), dialog);
							}
						}
					}catch(Exception e){
						ToastUtil.showToast(QuotationProdInfoActivity.this, "数据格式不正确！");
					}
					
				}else{
					ToastUtil.showToast(QuotationProdInfoActivity.this, "数量或者价格不能为空！");
				}
			}
		});
	}
	
	
	/**
	 * 点击条目后的弹出框联盟
	 * @param view
	 * @param dialog
	 */
	public void onClickListener2(View view, final AlertDialog dialog){
		/** 弹出时显示软键盘 */
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// Binds the alliance dialog from element 0 of peiLianMengInfos and the latest prices. Like
		// the other binders, it can run again after the price response and resets the boxes each
		// time.
		RelativeLayout relative20 = (RelativeLayout)view.findViewById(R.id.relative20);
		RelativeLayout relative02 = (RelativeLayout)view.findViewById(R.id.relative02);
		RelativeLayout relative022 = (RelativeLayout)view.findViewById(R.id.relative022);
		TextView okButton = (TextView) view.findViewById(R.id.ok);
		TextView chahuo = (TextView) view.findViewById(R.id.cancle);
		TextView dangqian = (TextView) view.findViewById(R.id.dangqian);
		TextView gongsi = (TextView) view.findViewById(R.id.gongsi);
		TextView jiage = (TextView) view.findViewById(R.id.jiage);
		TextView kucun = (TextView) view.findViewById(R.id.kucun);
		TextView qita = (TextView) view.findViewById(R.id.qita);
		TextView keyong = (TextView) view.findViewById(R.id.keyong);
		TextView xialaround = (TextView) view.findViewById(R.id.xialaround);
		xialaround.setBackgroundColor(Color.parseColor("#FF0000"));
		TextView jijian = (TextView) view.findViewById(R.id.jijian);
		TextView oldMoney = (TextView) view.findViewById(R.id.oldCaiMoney);
		TextView oldMoney2 = (TextView) view.findViewById(R.id.oldMoney);
		ImageView gou = (ImageView)view.findViewById(R.id.gou);
		ImageView xiala = (ImageView)view.findViewById(R.id.xiaLaImage);
		EditText gongYingShangEdit = (EditText) view.findViewById(R.id.gongYingShangEdit);
		EditText jinJiaEdit = (EditText) view.findViewById(R.id.jinJiaEdit);
		// The purchase price box takes focus first.
		jinJiaEdit.requestFocus();
		EditText numsEdit = (EditText) view.findViewById(R.id.numsEdit);
		EditText xiaoshouEdit = (EditText) view.findViewById(R.id.xiaoshouEdit);
		// The supplier box is filled from the alliance data and cannot be edited.
		gongYingShangEdit.setEnabled(false);
		// Edit mode hides the relative20 row and the switch-to-urgent button; add mode shows both.
		if(pagIsTianOrXiu==1){
			relative20.setVisibility(View.GONE);
			jijian.setVisibility(View.GONE);
		}else{
			relative20.setVisibility(View.VISIBLE);
			jijian.setVisibility(View.VISIBLE);
		}
		
		
		gongsi.setText(peiLianMengInfos.get(0).getVendorName());
		jiage.setText(peiLianMengInfos.get(0).getCusLevelPrice());
		kucun.setText(peiLianMengInfos.get(0).getStkqty());
		gongYingShangEdit.setText(peiLianMengInfos.get(0).getVendorName());
		keyong.setText(peiLianMengInfos.get(0).getStkqty().toString());
		jinJiaEdit.setText(shangJinJia);
		if(pagIsTianOrXiu==1){
			numsEdit.setText(isJudgeHaveModles.get(0).getQty().toString());
		}else{
			numsEdit.setText("");
		}
		xiaoshouEdit.setText(ziYouPeiNowModle.getSaleprice());
		oldMoney.setText(shangJinJia);
		oldMoney2.setText(shangShouJia);
		
		// These taps refresh only the shown last-price labels, not the edit boxes.
		relative022.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				oldMoney.setText(shangJinJia);
			}
		});
		relative02.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				oldMoney2.setText(shangShouJia);
			}
		});
		chahuo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		// Switching to urgent closes this dialog and opens the urgent dialog in add mode. It then
		// loads prices, so GtHistoryMoney binds that dialog with pagJi 3.
		jijian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(QuotationProdInfoActivity.this);
				View view = LayoutInflater.from(QuotationProdInfoActivity.this).inflate(R.layout.dialog_markcatjijian, null);
				AlertDialog dialog = builder.show();
				Display d = getWindowManager().getDefaultDisplay();
				WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
				p.width = (int) (d.getWidth()); //宽度设置为屏幕宽度
				p.height = (int) (d.getHeight());
				dialog.getWindow().setAttributes(p);     //设置生效
				dialog.getWindow().setContentView(view);
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				pagJi=3;
				pagIsTianOrXiu = 2;//  1 代表修 2代表天
				onClickListener3(view, dialog);
				getHistoryMoney(view, dialog);
			}
		});
		xiala.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				View view2 = LayoutInflater.from(QuotationProdInfoActivity.this).inflate(R.layout.pop_menulist, null);
				ListView listview = (ListView) view2.findViewById(R.id.menulist);
				LinearLayout linearall = (LinearLayout) view2.findViewById(R.id.linearall);
				TextView xiaoshoulishi = (TextView) view2.findViewById(R.id.xiaoshoulishi);
				TextView caigoulishi = (TextView) view2.findViewById(R.id.caigoulishi);
				linearall.setVisibility(View.VISIBLE);
				mAdapter1 = new Myadapter1();
				listview.setAdapter(mAdapter1);
				final PopupWindow popupW=new PopupWindow(view2,relative02.getWidth()+xiaoshouEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
				popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));//设置pop透明效果 
				popupW.setAnimationStyle(R.style.PopupAnimationDown);
				popupW.update();
				popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				popupW.setTouchable(true); 
				popupW.setOutsideTouchable(true);
				popupW.setFocusable(true);
				popupW.showAsDropDown(xiaoshouEdit, 0, 0);
				xiaoshoulishi.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//跳转到售出历史界面
						Intent intent = new Intent(QuotationProdInfoActivity.this, MarketCatLieBiaoSearchActivity.class);
						intent.putExtra("keId", keId);
						intent.putExtra("peiId", ziYouPeiNowModle.getProdid().toString());
						intent.putExtra("keName", keNameDiBu1);
						startActivity(intent);
					}
				});
				caigoulishi.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//跳转到采购历史界面
						Intent intent = new Intent(QuotationProdInfoActivity.this, MarketCatCaiSearchActivity.class);
						intent.putExtra("peiId", ziYouPeiNowModle.getProdid().toString());
						startActivity(intent);
					}
				});
				listview.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,	int arg2, long arg3) {
						xiaoshouEdit.setText(listValuesMomey.get(arg2).toString());
						popupW.dismiss();
					}
				});
			}
		});
		// Opens the alliance-other screen with the drawing number and customer under request code
		// 230, and closes this dialog. onActivityResult then opens onClickListener2_New with the
		// returned part.
		qita.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到联盟其它界面
				Intent intent = new Intent(QuotationProdInfoActivity.this, MarketCatLieBiaoMengActivity.class);
				intent.putExtra("tuHao", ziYouPeiNowModle.getDrawingno());
				intent.putExtra("keId", keId);
				startActivityForResult(intent, 230);
				dialog.dismiss();
			}
		});
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same checks as the in-stock dialog. The purchase price box goes to the request
				// as typed; on add it is sent only when filled.
				if(!"".equals(numsEdit.getText().toString())&&!"".equals(xiaoshouEdit.getText().toString())){
					try{
						if(pagIsTianOrXiu==1){
							if("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString())<=0){
								ToastUtil.showToast(QuotationProdInfoActivity.this, "数量或者价格不能修改为0！");
							}else{
								getXiuMengPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), jinJiaEdit.getText().toString(), dialog);
							}
						}else{
							if("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString())<=0){
								ToastUtil.showToast(QuotationProdInfoActivity.this, "数量或者价格不能为0！");
							}else{
								getTianMengPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), jinJiaEdit.getText().toString(), dialog);
							}
						}
					}catch(Exception e){
						ToastUtil.showToast(QuotationProdInfoActivity.this, "数据格式不正确！");
					}
				}else{
					ToastUtil.showToast(QuotationProdInfoActivity.this, "数量或者价格不能为空！");
				}
			}
		});
	}
	
	/**
	 * 点击条目后的弹出框急件
	 * @param view
	 * @param dialog
	 */
	public void onClickListener3(View view, final AlertDialog dialog){
		/** 弹出时显示软键盘 */
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// Binds the urgent dialog, which adds a purchase price box. The last purchase price fills
		// both the label and that box. The box is sent as orprice on add and as oprice on edit.
		EditText jinja = (EditText) view.findViewById(R.id.jinJiaEdit);
		TextView oldCaiMoney = (TextView) view.findViewById(R.id.oldCaiMoney);
		RelativeLayout relative022 = (RelativeLayout) view.findViewById(R.id.relative022);
		EditText numsEdit = (EditText) view.findViewById(R.id.numsEdit);
		EditText xiaoshouEdit = (EditText) view.findViewById(R.id.xiaoshouEdit);
		TextView oldMoney = (TextView) view.findViewById(R.id.oldMoney);
		RelativeLayout relative02 = (RelativeLayout)view.findViewById(R.id.relative02);
		ImageView xiala = (ImageView)view.findViewById(R.id.xiaLaImage);
		TextView okButton = (TextView) view.findViewById(R.id.ok);
		TextView chahuo = (TextView) view.findViewById(R.id.cancle);
		// All four registrations are replaced by the listeners set further down, since a view
		// keeps only its last click listener.
		relative022.setOnClickListener(this);
		relative02.setOnClickListener(this);
		okButton.setOnClickListener(this);
		chahuo.setOnClickListener(this);
		oldCaiMoney.setText(shangJinJia);
		oldMoney.setText(shangShouJia);
		jinja.setText(shangJinJia);
		xiaoshouEdit.setText(ziYouPeiNowModle.getSaleprice());
		if(pagIsTianOrXiu==1){
			numsEdit.setText(isJudgeHaveModles.get(0).getQty().toString());
		}else{
			numsEdit.setText("");
		}
		// The row taps copy the last sale price and the last purchase price back into their boxes.
		relative02.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				xiaoshouEdit.setText(shangShouJia);
		}
		});
		relative022.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			jinja.setText(shangJinJia);
			}
		});
		chahuo.setOnClickListener(new OnClickListener() {
		@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Validation matches the other dialogs: both boxes filled, quantity not the text
				// "0", and price parsed and above 0.
				if(!"".equals(numsEdit.getText().toString())&&!"".equals(xiaoshouEdit.getText().toString())){
					try{
						if(pagIsTianOrXiu==1){
							if("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString())<=0){
								ToastUtil.showToast(QuotationProdInfoActivity.this, "数量或者价格不能修改为0！");
							}else{
								getXiuJiPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), jinja.getText().toString(), dialog);
							}
						}else{
							if("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString())<=0){
								ToastUtil.showToast(QuotationProdInfoActivity.this, "数量或者价格不能为0！");
							}else{
								getTianJiPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), jinja.getText().toString(), dialog);
							}
						}
					}catch(Exception e){
						ToastUtil.showToast(QuotationProdInfoActivity.this, "数据格式不正确！");
					}
				}else{
					ToastUtil.showToast(QuotationProdInfoActivity.this, "数量或者价格不能为空！");
				}
			}
		});
		// Same price dropdown as the in-stock dialog, anchored under the sale price box.
		xiala.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				View view2 = LayoutInflater.from(QuotationProdInfoActivity.this).inflate(R.layout.pop_menulist, null);
				ListView listview = (ListView) view2.findViewById(R.id.menulist);
				LinearLayout linearall = (LinearLayout) view2.findViewById(R.id.linearall);
				TextView xiaoshoulishi = (TextView) view2.findViewById(R.id.xiaoshoulishi);
				TextView caigoulishi = (TextView) view2.findViewById(R.id.caigoulishi);
				linearall.setVisibility(View.VISIBLE);
				mAdapter1 = new Myadapter1();
				listview.setAdapter(mAdapter1);
				final PopupWindow popupW=new PopupWindow(view2,relative02.getWidth()+xiaoshouEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
				popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));//设置pop透明效果 
				popupW.setAnimationStyle(R.style.PopupAnimationDown);
				popupW.update();
				popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				popupW.setTouchable(true); 
				popupW.setOutsideTouchable(true);
				popupW.setFocusable(true);
				popupW.showAsDropDown(xiaoshouEdit, 0, 0);
				xiaoshoulishi.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//跳转到售出历史界面
						Intent intent = new Intent(QuotationProdInfoActivity.this, MarketCatLieBiaoSearchActivity.class);
						intent.putExtra("keId", keId);
						intent.putExtra("peiId", ziYouPeiNowModle.getProdid().toString());
						intent.putExtra("keName", keNameDiBu1);
						startActivity(intent);
						popupW.dismiss();
					}
				});
				caigoulishi.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//跳转到采购历史界面
						Intent intent = new Intent(QuotationProdInfoActivity.this, MarketCatCaiSearchActivity.class);
						intent.putExtra("peiId", ziYouPeiNowModle.getProdid().toString());
						startActivity(intent);
						popupW.dismiss();
					}
				});
				listview.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,	int arg2, long arg3) {
						xiaoshouEdit.setText(listValuesMomey.get(arg2).toString());
						popupW.dismiss();
					}
				});
			}
		});
	}
	
	/**
	 * Binds the shortage dialog for one part, where id is the product id that queHuo sends and
	 * name is the default warehouse label. The warehouse label and its icon open the same picker.
	 * The handling-type label opens a two-item popup.
	 */
	public void onClickListener(View view, final AlertDialog dialog,final String id,String name){
		TextView okButton = (TextView) view.findViewById(R.id.ok);
		TextView cancelButton = (TextView) view.findViewById(R.id.cancle);
		final TextView chuliEdit = (TextView) view.findViewById(R.id.chuliEdit);
		final EditText quehuoEdit = (EditText) view.findViewById(R.id.quehuoEdit);
		EditText yushouEdit = (EditText) view.findViewById(R.id.yushouEdit);
		EditText beizhuEdit = (EditText) view.findViewById(R.id.beizhuEdit);
		final TextView cangKu=(TextView)view.findViewById(R.id.cangKu);
		ImageView image_cangKu=(ImageView)view.findViewById(R.id.image_cangKu);
		cangKu.setText(name);
		cangKu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Picks a row from mPublicList in the base class, and the chosen map's id and name
				// update cangQueId and the label. The picker closes first unless the screen is
				// finishing.
				showPublicDialog(1, 6, "1", "", QuotationProdInfoActivity.this,new HandleDialogItemClickEvent() {
					@Override
					public void itemclick(int position) {
						if (mPublicDialog != null && !isFinishing()) {
							mPublicDialog.dismiss();
						}
						Map map = mPublicList.get(position);
						if(!StringUtil.isEmpty(map.get("id"))){
							cangQueId=map.get("id").toString();
							// An id of "0" is stored as the empty string, the same as a missing
							// id.
							if(StringUtil.isSame("0", cangQueId)){
								cangQueId = "";
							}
						}else{
							cangQueId="";
						}
						// A missing name leaves the label unchanged, even though cangQueId has
						// already been updated above.
						if(!StringUtil.isEmpty(map.get("name"))){
							String name=map.get("name").toString();
							cangKu.setText(name);
						}
					}
				});
			}
		});
		// Same picker behaviour as tapping the warehouse label.
		image_cangKu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showPublicDialog(1, 6, "1", "", QuotationProdInfoActivity.this,new HandleDialogItemClickEvent() {
					@Override
					public void itemclick(int position) {
						if (mPublicDialog != null && !isFinishing()) {
							mPublicDialog.dismiss();
						}
						Map map = mPublicList.get(position);
						if(!StringUtil.isEmpty(map.get("id"))){
							cangQueId=map.get("id").toString();
							if(StringUtil.isSame("0", cangQueId)){
								cangQueId = "";
							}
						}else{
							cangQueId="";
						}
						if(!StringUtil.isEmpty(map.get("name"))){
							String name=map.get("name").toString();
							cangKu.setText(name);
						}
					}
				});
			}
		});
		chuliEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				View view = LayoutInflater.from(QuotationProdInfoActivity.this).inflate(R.layout.pop_menulist, null);
				ListView listview = (ListView) view.findViewById(R.id.menulist);
				
				// The list text has leading spaces, but the label receives the plain words. queHuo
				// compares the label with the first word exactly, so the word set at the first
				// index must stay identical to the one queHuo tests.
				List<String> strings = new ArrayList<String>();
				strings.add("   缺货");
				strings.add("   补货");
				listview.setAdapter(new ArrayAdapter<String>(QuotationProdInfoActivity.this, android.R.layout.simple_list_item_1,strings));
				final PopupWindow popupW=new PopupWindow(view,chuliEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
				popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));//设置pop透明效果 
				popupW.setAnimationStyle(R.style.PopupAnimationDown);
				popupW.update();
				popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				popupW.setTouchable(true); 
				popupW.setOutsideTouchable(true);
				popupW.setFocusable(true);
				popupW.showAsDropDown(chuliEdit, 0, 0); 
				listview.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
						// Index 0 and index 1 set the label; any other index only closes the
						// popup.
						if(arg2==0){
							chuliEdit.setText("缺货");
							popupW.dismiss();
						}else if(arg2==1){
							chuliEdit.setText("补货");
							popupW.dismiss();
						}else{
							popupW.dismiss();
						}
					}
				});
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only the quantity is required. Price, handling type and remark may be empty and
				// are sent as they are.
				if("".equals(quehuoEdit.getText().toString())){
					ToastUtil.showToast(QuotationProdInfoActivity.this, "缺货数量不能为空!");
				}else{
					queHuo(quehuoEdit.getText().toString(), yushouEdit.getText().toString(), chuliEdit.getText().toString(), beizhuEdit.getText().toString(), dialog,id);
				}
			}
		});
	}
	
	/**
	 * 缺货登记
	*/
	public void queHuo(String qty, String price, String type, String remark, AlertDialog dialog, String prodId){
		// GueHuo closes the loading dialog. The whid sent is cangQueId as the last warehouse pick
		// left it.
		showLoadDialog();
		try {
			Paramats paramats = new Paramats("SalesOrderAction.SetProductRequire",mUser.rentid);
			paramats.setParameter("rentid", mUser.rentid);
			paramats.setParameter("chainid", mUser.chainid);
			paramats.setParameter("userid", mUser.userid);
			paramats.setParameter("usertoken", userToken);
			paramats.setParameter("prodId", prodId);
			paramats.setParameter("qty", qty);
			paramats.setParameter("customerId", keId);
			paramats.setParameter("price", price);
			paramats.setParameter("whid", cangQueId);
			// Only the exact first label text sends flag "0". Any other label text, including
			// whatever the label holds before a choice is made, sends "1".
			if("缺货".equals(type)){
				/* 0缺货 1补货 */
				paramats.setParameter("replenishmentFlag", "0");
			}else{
				paramats.setParameter("replenishmentFlag", "1");
			}
			// The remark is sent exactly as the user typed it.
			paramats.setParameter("remarks", remark);
			new ApiCaller2(new GueHuo(this, dialog)).entrace(Constant.getErpUrl(this), paramats, this, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Sends the search filters with the given page, URL-decoding the name, place and car filters
	 * as UTF-8 first. Any exception is only logged, and no request is sent.
	 */
	public void getZiYouPeis(ZiYouPeiSAG ziYouPeiSAG,int page){
		try {
			showLoadDialog();
			Paramats paramats=new Paramats("SalesOrderAction.GetSaleOrderProducts",mUser.rentid);
			paramats.setParameter("rentid", mUser.rentid);
			paramats.setParameter("chainid", mUser.chainid);
			paramats.setParameter("userid", mUser.userid);
			paramats.setParameter("usertoken", userToken);
			paramats.setParameter("isZeroQty", ziYouPeiSAG.getIsGuoLv());//是否过滤
			paramats.setParameter("productCode", ziYouPeiSAG.getBianMa());
			paramats.setParameter("drawingNo", ziYouPeiSAG.getTuHao());
			paramats.setParameter("productName", URLDecoder.decode(ziYouPeiSAG.getPeiName(), "utf-8"));
			paramats.setParameter("productSpec", ziYouPeiSAG.getGuiGe());
			paramats.setParameter("addressName", URLDecoder.decode(ziYouPeiSAG.getCanDiName(), "utf-8"));
			paramats.setParameter("storeId", ziYouPeiSAG.getCangId());
			paramats.setParameter("vendorId", ziYouPeiSAG.getGongId());
			paramats.setParameter("fitCarName", URLDecoder.decode(ziYouPeiSAG.getCheName(), "utf-8"));
			paramats.setParameter("fitCarId", ziYouPeiSAG.getCheId());
			paramats.setParameter("customerId", ziYouPeiSAG.getKeId());
			// The page size is fixed at 10, so for page 3 the request carries PageIndex 3 and
			// PageSize 10.
			Pager page1 = new Pager();
			page1.PageIndex = page;
			page1.PageSize = 10;
			paramats.Pager = page1;
			new ApiCaller2(new GetZiYouPeis(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
		} catch (Exception e) {
			Log.e(e.toString());
		}
	}
	/**
	 * Handles one page of products. The loading dialog closes first in both outcomes.
	 */
	private class GetZiYouPeis extends DefaultHttpCallback {
		public GetZiYouPeis(Context context) {
			super(context); 
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			List<ZiYouPeiModle> lists = person.getPersons("dtProducts",ZiYouPeiModle.class);
			
			// On refresh, an empty result keeps the current rows and shows a toast; otherwise the
			// response replaces the rows.
			if (isRefLodPag == 1) {
				if(lists == null || lists.size() == 0){
					ToastUtil.showToast(QuotationProdInfoActivity.this, "查找不到相关产品信息!");
					xListView.stopRefresh();
					xListView.setResult(-1);
					xListView.stopLoadMore();
				}else{
					ziYouPeis.clear();
					ziYouPeis.addAll(lists);
					mAdapter.notifyDataSetChanged();
					xListView.stopRefresh();
					xListView.setResult(ziYouPeis.size());
					xListView.stopLoadMore();
				}
			}else if (isRefLodPag == 2) {
				if (person.getPersons("dtProducts",ZiYouPeiModle.class).size()==0) {
					xListView.setResult(-2);
					xListView.stopLoadMore();
				}else {
					ziYouPeis.addAll(person.getPersons("dtProducts",ZiYouPeiModle.class));
					mAdapter.notifyDataSetChanged();
					xListView.stopRefresh();
					xListView.setResult(person.getPersons("dtProducts",ZiYouPeiModle.class).size());
					xListView.stopLoadMore();
				}
			}
		}

		@Override
		public void onResponseFailed(String error) {
			dismissLoadDialog();
			ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(),getString(R.string.server_error));
			}
			// A failed load-more steps the page back so the next one asks for it again.
			if (isRefLodPag == 2) {
				page--;
			}
			xListView.stopRefresh();
			xListView.stopLoadMore();
		}
	}
	
	/*审核接口 ShenHe
	*/
	public void shenHeInfo(){
		// Sends the audit request for the current document, using the number from danHao1 and the
		// id in danId that onClick refreshed just before. ShenHeInfo resets isButtonClick in both
		// outcomes.
		showLoadDialog("正在审核");
		Paramats paramats = new Paramats("AuditDocno", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("userName", mUser.username);
		paramats.setParameter("ifErp", mUser.isERP);
		paramats.setParameter("xpartsId", mUser.xpartscompanyid);
		paramats.setParameter("billType", "SO");
		paramats.setParameter("state", "1");
		paramats.setParameter("docno", sp.getString("danHao1"));
		paramats.setParameter("id", danId);
		new ApiCaller2(new ShenHeInfo(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
	}
	/**
	 * On success, opens the quotation list screen and closes this screen and the flow's earlier
	 * screens through their static activity fields. On failure, shows the server message or a
	 * generic error and leaves the screen open.
	 */
	class ShenHeInfo extends DefaultHttpCallback {
		public ShenHeInfo(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String result) {
			isButtonClick = true;
			dismissLoadDialog();
			ToastUtil.showToast(QuotationProdInfoActivity.this, "审核成功！");
			Intent intent = new Intent(QuotationProdInfoActivity.this, QuotationActivity.class);
			startActivity(intent);
			FinishSelectActivity.getInstance().finishActivity(QuotationProdInfoActivity.activity);
			FinishSelectActivity.getInstance().finishActivity(QuotationSearchActivity.activity);
			FinishSelectActivity.getInstance().finishActivity(QuotationDetailsActivity.activity);
			FinishSelectActivity.getInstance().finishActivity(AddQuotationActivity.activity);
			FinishSelectActivity.getInstance().finishActivity(QuotationActivity.activity);
		}
		@Override
		public void onResponseFailed(String error) {
			isButtonClick = true;
			ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
				dismissLoadDialog();
			} else {
				ToastUtil.showToast(getApplicationContext(),getString(R.string.server_error));
				dismissLoadDialog();
			}
		}
	}
	
	/*有货配货 天  */
		public void getTianPeis(String nums, String xiaoshouPic, final AlertDialog dialog){
			// Adds an in-stock line with isexigence "0". For a new document mid is empty, and the
			// callback then stores the id the server returns. The header fields come from
			// preferences, and several are URL-decoded as UTF-8.
			try{
				showLoadDialog();
				SharedPreferencesHelper sp = new SharedPreferencesHelper(this);
				
				Paramats paramats = new Paramats("SalQuoteAction.AddSalQuoteDetail",mUser.rentid);
				paramats.setParameter("rentid", mUser.rentid);
				paramats.setParameter("chainid", mUser.chainid);
				paramats.setParameter("userid", mUser.userid);
				paramats.setParameter("usertoken", userToken);
				paramats.setParameter("vendorid", ziYouPeiNowModle.vebdorid);
				paramats.setParameter("mid", sp.getString("danId1"));
				paramats.setParameter("customerid", sp.getString("keId1"));
				paramats.setParameter("prodId", ziYouPeiNowModle.getProdid().toString());
				paramats.setParameter("whid", ziYouPeiNowModle.getWhid().toString());
				paramats.setParameter("qty", nums);
				paramats.setParameter("price", xiaoshouPic);
				paramats.setParameter("orprice", xiaoshouPic);
				paramats.setParameter("discountrate", "100");
				paramats.setParameter("paymentid", sp.getString("jieId1"));
				paramats.setParameter("departmentid", sp.getString("str_departmentId1"));
				paramats.setParameter("departmentname", sp.getString("str_department1"));
				paramats.setParameter("prodarea", URLDecoder.decode(sp.getString("adress1"), "utf-8"));
				paramats.setParameter("fitcar", ziYouPeiNowModle.getFitcarname());
				
				paramats.setParameter("stkid", ziYouPeiNowModle.getStkid());
				paramats.setParameter("decamt", sp.getString("zeRangMoney1"));
				paramats.setParameter("deliverid", sp.getString("songId1"));
				paramats.setParameter("deliveryaddr", URLDecoder.decode(sp.getString("adress1"), "utf-8"));
				paramats.setParameter("remarks", URLDecoder.decode(sp.getString("remark1"), "utf-8"));
				paramats.setParameter("logisticsid", sp.getString("wuId1"));
				paramats.setParameter("logisticsname", URLDecoder.decode(sp.getString("wuName1"), "utf-8"));
				
				paramats.setParameter("isexigence", "0");
				// The callback receives the quantity and price as typed, so it can update the
				// totals without reading the dialog again.
				new ApiCaller2(new GetTianPeis(this, dialog, nums, xiaoshouPic, ziYouPeiNowModle.getProdid().toString())).entrace(Constant.getErpUrl(this), paramats, this, false); 
			}catch(Exception e){
				
			}
		}
		
		/**
		 * Add result for an in-stock line. The part is recorded in selectPeiInfos and the stock
		 * figures are adjusted only when State is 1.
		 */
		private class GetTianPeis extends DefaultHttpCallback {
			String nums = "";
			String picXiaoShou = "";
			String prodId = "";
			AlertDialog dialog;
			public GetTianPeis(Context context, AlertDialog dialog, String nums, String picXiaoShou, String prodId) {
				super(context);
				this.dialog = dialog;
				this.nums = nums;
				this.picXiaoShou = picXiaoShou;
				this.prodId = prodId;
			}
			@Override
			public void onResponseSuccess(String result) {
				try {
					dismissLoadDialog();
					JSONObject object = new JSONObject(result);
					// Any State other than 1 shows the server's Message and closes the dialog,
					// leaving the totals and buttons untouched.
					if(object.getInt("State") == 1){
						ToastUtil.showToast(QuotationProdInfoActivity.this, "添加配件成功");
						dialog.dismiss();
						// Adds this line's value to the running total. A price of "12.5" and a
						// quantity of "4" give 50.0, which is formatted and added to allDiJiaGe.
						Double numDou_1 = Double.parseDouble(picXiaoShou)*Double.parseDouble(nums);
						allDiJiaGe = MyDoubleUtils.add(allDiJiaGe, MyDoubleUtils.formatDouble(numDou_1));
						jiaGeDiBu.setText("￥"+allDiJiaGe);
						jiaGeDiBu.setVisibility(View.VISIBLE);
						// The line count goes up by one per add, whatever the quantity.
						allDiNums++;
						numsRound.setText(allDiNums+"");
						numsRound.setVisibility(View.VISIBLE);
						numsRound.setBackgroundColor(Color.parseColor("#3399FF"));
						sp.putString("numsRound1", allDiNums+"");
						sp.putString("jiaGeDiBu1", StringUtil.exactValue(""+allDiJiaGe));
						// On the first add to a new document, the server returns the new id as
						// Items[0].Value. It is stored as danId1 for later adds, edits and the
						// action buttons.
						if("".equals(sp.getString("danId1"))){
							JSONObject object2 = (JSONObject) object.getJSONArray("Items").get(0);
							sp.putString("danId1", object2.getString("Value"));
						}
						// When str_isSaleStoreMinusQty equals "1", only the notify button shows.
						// Otherwise the audit button shows, and the other button takes the convert
						// label.
						if(AppContext.getInstance().get("str_isSaleStoreMinusQty")!=null && (StringUtil.isSame(AppContext.getInstance().get("str_isSaleStoreMinusQty").toString(), "1"))){
							shenHe.setVisibility(View.GONE);
							baoJiaDan.setText("通知配货");
							baoJiaDan.setVisibility(View.VISIBLE);
						}else{
							shenHe.setVisibility(View.VISIBLE);
							baoJiaDan.setText("转报价单");
							shenHe.setVisibility(View.VISIBLE);
							baoJiaDan.setVisibility(View.VISIBLE);
						}
					}else{
						ToastUtil.showToast(QuotationProdInfoActivity.this, object.getString("Message"));
						dialog.dismiss();
						return;
					}
					// The record keeps the warehouse name and id, so getView can match the row by
					// both product and warehouse.
					SelectPeiInfoModle selectPeiInfo = new SelectPeiInfoModle();
					selectPeiInfo.setSelectCangName(ziYouPeiNowModle.getStorename());
					selectPeiInfo.setSelectCangId(ziYouPeiNowModle.getWhid().toString());
					selectPeiInfo.setSelectPeiId(ziYouPeiNowModle.getProdid().toString());
					selectPeiInfo.setSelectNums(nums);
					selectPeiInfo.setPeiMoney(picXiaoShou);
					selectPeiInfos.add(selectPeiInfo);
					// Saved as JSON under selectPeiInfos1, so onCreate can restore it the next
					// time this screen opens.
					String adapJson = new Gson().toJson(selectPeiInfos);
					sp.putString("selectPeiInfos1", adapJson);
					Intent intent = new Intent("jason.broadcast.CJ");
					intent.putExtra("pag", "1");
					intent.putExtra("danId", sp.getString("danId1"));
					lbm.sendBroadcast(intent);
					booIsTian = true;
					// Moves the added quantity between the row's stock figures and refreshes the
					// list, which also redraws the row's marker.
					setZKNums(1, nums);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			/**
			 * Closes both the part dialog and the loading dialog, whether or not the error body
			 * parses.
			 */
			@Override
			public void onResponseFailed(String error) {
				ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
				if (person != null) {
					ToastUtil.showToast(getApplicationContext(), person.Message);
					dialog.dismiss();
					dismissLoadDialog();
				} else {
					ToastUtil.showToast(getApplicationContext(),getString(R.string.server_error));
					dialog.dismiss();
					dismissLoadDialog();
				}
			}
		}
		
		/*联盟配货 天
		*/
			public void getTianMengPeis(String nums, String xiaoshouPic, String jianJia, final AlertDialog dialog){
				// Adds an alliance line for the tapped part. The purchase price is sent only when
				// filled. Vendor, brand and unit come from element 0 of peiLianMengInfos, and
				// vendorXpartsId comes from the search filters.
				showLoadDialog();
				SharedPreferencesHelper sp = new SharedPreferencesHelper(this);
				Paramats paramats = new Paramats("SalesOrderAction.InsertLeagueProductDetail",mUser.rentid);
				paramats.setParameter("rentid", mUser.rentid);
				paramats.setParameter("chainid", mUser.chainid);
				paramats.setParameter("userid", mUser.userid);
				paramats.setParameter("usertoken", userToken);
				paramats.setParameter("customerId", sp.getString("keId1"));
				paramats.setParameter("paymentId", sp.getString("jieId1"));
				paramats.setParameter("departmentid", sp.getString("str_departmentId1"));
				paramats.setParameter("departmentname", sp.getString("str_department1"));
				paramats.setParameter("decAmt", sp.getString("zeRangMoney1"));
				paramats.setParameter("deliverId", sp.getString("songId1"));
				paramats.setParameter("deliveryAddr", sp.getString("adress1"));
				paramats.setParameter("remarks", sp.getString("remark1"));
				paramats.setParameter("mid", sp.getString("danId1"));
				paramats.setParameter("logisticsId", sp.getString("wuId1"));
				paramats.setParameter("logisticsName", sp.getString("wuName1"));
				paramats.setParameter("receiver", sp.getString("shouHuoRen1"));
				paramats.setParameter("receiverPhone", sp.getString("shouHuoPhone1"));
				
				paramats.setParameter("prodId", ziYouPeiNowModle.getProdid().toString());
				paramats.setParameter("whid", ziYouPeiNowModle.getWhid().toString());
				paramats.setParameter("prodCode", ziYouPeiNowModle.getCode());
				paramats.setParameter("prodName", ziYouPeiNowModle.getName());
				paramats.setParameter("fitcar", ziYouPeiNowModle.getFitcarname());
				paramats.setParameter("spec", ziYouPeiNowModle.getSpec());
				paramats.setParameter("drowingNo", ziYouPeiNowModle.getDrawingno());
				paramats.setParameter("vendorId", peiLianMengInfos.get(0).getMyprodid());
				paramats.setParameter("qty", nums);
				paramats.setParameter("orPrice", xiaoshouPic);
				paramats.setParameter("price", xiaoshouPic);
				if(!StringUtil.isEmpty(jianJia)){
					paramats.setParameter("purPrice", jianJia);
				}
				paramats.setParameter("brandName", peiLianMengInfos.get(0).getBrandname());
				paramats.setParameter("unitName", peiLianMengInfos.get(0).getUnitname());
				paramats.setParameter("prodArea", ziYouPeiNowModle.getAddressname());
				paramats.setParameter("vendorXpartsId", ziYouPeiSAG.getMengId());
				new ApiCaller2(new GetTianMengPeis(this, dialog, nums, xiaoshouPic)).entrace(Constant.getErpUrl(this), paramats, this, false);
			}
			
			/**
			 * Uses the same totals, document id and button handling as the in-stock add. It
			 * records the part and refreshes the list, but does not call setZKNums, so the row's
			 * stock figures stay as they were.
			 */
			private class GetTianMengPeis extends DefaultHttpCallback {
				String nums = "";
				String picXiaoShou = "";
				AlertDialog dialog;
				public GetTianMengPeis(Context context, AlertDialog dialog, String nums, String picXiaoShou) {
					super(context);
					this.dialog = dialog;
					this.nums = nums;
					this.picXiaoShou = picXiaoShou;
				}
				@Override
				public void onResponseSuccess(String result) {
					try {
						dismissLoadDialog();
						JSONObject object = new JSONObject(result);
						if(object.getInt("State") == 1){
							ToastUtil.showToast(QuotationProdInfoActivity.this, "添加配件成功");
							dialog.dismiss();
							Double numDou_1 = Double.parseDouble(picXiaoShou)*Double.parseDouble(nums);
							allDiJiaGe = MyDoubleUtils.add(allDiJiaGe, MyDoubleUtils.formatDouble(numDou_1));
							jiaGeDiBu.setText("￥"+allDiJiaGe);
							jiaGeDiBu.setVisibility(View.VISIBLE);
							allDiNums++;
							numsRound.setText(allDiNums+"");
							numsRound.setVisibility(View.VISIBLE);
							numsRound.setBackgroundColor(Color.parseColor("#3399FF"));
							sp.putString("numsRound1", allDiNums+"");
							sp.putString("jiaGeDiBu1", StringUtil.exactValue(""+allDiJiaGe));
							if("".equals(sp.getString("danId1"))){
								JSONObject object2 = (JSONObject) object.getJSONArray("Items").get(0);
								sp.putString("danId1", object2.getString("Value"));
							}
							SelectPeiInfoModle selectPeiInfo = new SelectPeiInfoModle();
							selectPeiInfo.setSelectCangName(ziYouPeiNowModle.getStorename());
							selectPeiInfo.setSelectCangId(ziYouPeiNowModle.getWhid().toString());
							selectPeiInfo.setSelectPeiId(ziYouPeiNowModle.getProdid().toString());
							selectPeiInfo.setSelectNums(nums);
							selectPeiInfo.setPeiMoney(picXiaoShou);
							selectPeiInfos.add(selectPeiInfo);
							String adapJson = new Gson().toJson(selectPeiInfos);
							sp.putString("selectPeiInfos1", adapJson);
							mAdapter.notifyDataSetChanged();
							Intent intent = new Intent("jason.broadcast.CJ");
							intent.putExtra("pag", "1");
							intent.putExtra("danId", sp.getString("danId1"));
							lbm.sendBroadcast(intent);
							if(AppContext.getInstance().get("str_isSaleStoreMinusQty")!=null && (StringUtil.isSame(AppContext.getInstance().get("str_isSaleStoreMinusQty").toString(), "1"))){
								shenHe.setVisibility(View.GONE);
								baoJiaDan.setText("通知配货");
								baoJiaDan.setVisibility(View.VISIBLE);
							}else{
								shenHe.setVisibility(View.VISIBLE);
								baoJiaDan.setText("转报价单");
								shenHe.setVisibility(View.VISIBLE);
								baoJiaDan.setVisibility(View.VISIBLE);
							}
						}else{
							// On a State other than 1, both dialogs close and nothing is recorded.
							ToastUtil.showToast(QuotationProdInfoActivity.this, object.getString("Message"));
							dialog.dismiss();
							dismissLoadDialog();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onResponseFailed(String error) {
					ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
					if (person != null) {
						ToastUtil.showToast(getApplicationContext(), person.Message);
						dialog.dismiss();
						dismissLoadDialog();
					} else {
						ToastUtil.showToast(getApplicationContext(),getString(R.string.server_error));
						dialog.dismiss();
						dismissLoadDialog();
					}
				}
			}
		
	/*急件配货 天
	*/
		public void getTianJiPeis(String nums, String xiaoshouPic, String orPrice, final AlertDialog dialog){
			// Adds an urgent line with isexigence "1". The entered purchase price goes as orprice,
			// while price carries the sale price.
			try{
				showLoadDialog();
				SharedPreferencesHelper sp = new SharedPreferencesHelper(this);
				Paramats paramats = new Paramats("SalQuoteAction.AddSalQuoteDetail",mUser.rentid);
				paramats.setParameter("rentid", mUser.rentid);
				paramats.setParameter("chainid", mUser.chainid);
				paramats.setParameter("userid", mUser.userid);
				paramats.setParameter("usertoken", userToken);
				paramats.setParameter("vendorid", ziYouPeiNowModle.vebdorid);
				paramats.setParameter("mid", sp.getString("danId1"));
				paramats.setParameter("isexigence", "1");
				paramats.setParameter("customerId", sp.getString("keId1"));
				paramats.setParameter("prodId", ziYouPeiNowModle.getProdid().toString());
				paramats.setParameter("whid", ziYouPeiNowModle.getWhid().toString());
				paramats.setParameter("qty", nums);
				paramats.setParameter("price", xiaoshouPic);
				paramats.setParameter("orprice", orPrice);
				paramats.setParameter("discountrate", "100");
				paramats.setParameter("paymentid", sp.getString("jieId1"));
				paramats.setParameter("departmentid", sp.getString("str_departmentId1"));
				paramats.setParameter("departmentname", sp.getString("str_department1"));
				paramats.setParameter("prodarea", URLDecoder.decode(sp.getString("adress1"), "utf-8"));
				paramats.setParameter("fitcar", ziYouPeiNowModle.getFitcarname());
				
				paramats.setParameter("stkid", ziYouPeiNowModle.getStkid());
				paramats.setParameter("decamt", sp.getString("zeRangMoney1"));
				paramats.setParameter("deliverid", sp.getString("songId1"));
				paramats.setParameter("deliveryaddr", URLDecoder.decode(sp.getString("adress1"), "utf-8"));
				paramats.setParameter("remarks", URLDecoder.decode(sp.getString("remark1"), "utf-8"));
				paramats.setParameter("logisticsid", sp.getString("wuId1"));
				paramats.setParameter("logisticsname", URLDecoder.decode(sp.getString("wuName1"), "utf-8"));
				new ApiCaller2(new GetTianJiPeis(this, dialog, nums, xiaoshouPic)).entrace(Constant.getErpUrl(this), paramats, this, false); 
			}catch(Exception e){
				
			}
		}
		
		/**
		 * Works like the in-stock add callback, but records the part under the fixed urgent
		 * warehouse name, so getView matches it by product id alone. It leaves the stock figures
		 * untouched.
		 */
		private class GetTianJiPeis extends DefaultHttpCallback {
			String nums = "";
			String picXiaoShou = "";
			AlertDialog dialog;
			public GetTianJiPeis(Context context, AlertDialog dialog, String nums, String picXiaoShou) {
				super(context);
				this.dialog = dialog;
				this.nums = nums;
				this.picXiaoShou = picXiaoShou;
			}
			@Override
			public void onResponseSuccess(String result) {
				try {
					dismissLoadDialog();
					JSONObject object = new JSONObject(result);
					if(object.getInt("State") == 1){
						ToastUtil.showToast(QuotationProdInfoActivity.this, "添加配件成功");
						dialog.dismiss();
						Double numDou_1 = Double.parseDouble(picXiaoShou)*Double.parseDouble(nums);
						allDiJiaGe = MyDoubleUtils.add(allDiJiaGe, MyDoubleUtils.formatDouble(numDou_1));
						jiaGeDiBu.setText("￥"+allDiJiaGe);
						jiaGeDiBu.setVisibility(View.VISIBLE);
						allDiNums++;
						numsRound.setText(allDiNums+"");
						numsRound.setVisibility(View.VISIBLE);
						numsRound.setBackgroundColor(Color.parseColor("#3399FF"));
						sp.putString("numsRound1", allDiNums+"");
						sp.putString("jiaGeDiBu1", StringUtil.exactValue(""+allDiJiaGe));
						if("".equals(sp.getString("danId1"))){
							JSONObject object2 = (JSONObject) object.getJSONArray("Items").get(0);
							sp.putString("danId1", object2.getString("Value"));
						}
						if(AppContext.getInstance().get("str_isSaleStoreMinusQty")!=null && (StringUtil.isSame(AppContext.getInstance().get("str_isSaleStoreMinusQty").toString(), "1"))){
							shenHe.setVisibility(View.GONE);
							baoJiaDan.setText("通知配货");
							baoJiaDan.setVisibility(View.VISIBLE);
						}else{
							shenHe.setVisibility(View.VISIBLE);
							baoJiaDan.setText("转报价单");
							shenHe.setVisibility(View.VISIBLE);
							baoJiaDan.setVisibility(View.VISIBLE);
						}
					}else{
						ToastUtil.showToast(QuotationProdInfoActivity.this, object.getString("Message"));
						dialog.dismiss();
						return;
					}
					SelectPeiInfoModle selectPeiInfo = new SelectPeiInfoModle();
					// This literal must match the one getView tests for urgent entries.
					selectPeiInfo.setSelectCangName("急件仓");
					selectPeiInfo.setSelectPeiId(ziYouPeiNowModle.getProdid().toString());
					selectPeiInfo.setSelectCangId(ziYouPeiNowModle.getWhid().toString());
					selectPeiInfo.setSelectNums(nums);
					selectPeiInfo.setPeiMoney(picXiaoShou);
					selectPeiInfos.add(selectPeiInfo);
					String adapJson = new Gson().toJson(selectPeiInfos);
					sp.putString("selectPeiInfos1", adapJson);
					mAdapter.notifyDataSetChanged();
					Intent intent = new Intent("jason.broadcast.CJ");
					intent.putExtra("pag", "1");
					intent.putExtra("danId", sp.getString("danId1"));
					lbm.sendBroadcast(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onResponseFailed(String error) {
				ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
				if (person != null) {
					ToastUtil.showToast(getApplicationContext(), person.Message);
					dialog.dismiss();
					dismissLoadDialog();
				} else {
					ToastUtil.showToast(getApplicationContext(),getString(R.string.server_error));
					dialog.dismiss();
					dismissLoadDialog();
				}
			}
		}
	
		
	/*修改有货配件
	*/
	public void getXiuPeis(String nums, String picXiaoShou,  final AlertDialog dialog){
		// Edits the existing in-stock line with isexigence "0". Here mid carries the line id from
		// element 0 of isJudgeHaveModles, not the document id.
		showLoadDialog();
		Paramats paramats = new Paramats("SalQuoteAction.EditSalQuoteDetailInfo",mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("customerId", sp.getString("keId1"));
		paramats.setParameter("prodId", ziYouPeiNowModle.getProdid().toString());
		paramats.setParameter("mid", isJudgeHaveModles.get(0).getId().toString());
		paramats.setParameter("qty", nums);
		paramats.setParameter("price", picXiaoShou);
		paramats.setParameter("orprice", picXiaoShou);
		paramats.setParameter("discountrate", "100");
		try {
			paramats.setParameter("prodarea", URLDecoder.decode(sp.getString("adress1"), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		paramats.setParameter("fitcar", ziYouPeiNowModle.getFitcarname());
		
		paramats.setParameter("isexigence", "0");
		new ApiCaller2(new GetXiuPeis(this, dialog, nums, picXiaoShou, ziYouPeiNowModle.getProdid().toString())).entrace(Constant.getErpUrl(this), paramats, this, false);
	}
	
	//进入或者调整过售出数量的话，则显示到界面
	public void setZKNums(int type, String nums){
		// Adjusts the tapped row's cansale and usedforsell after an add (type 1) or an edit (any
		// other type), then refreshes the list.
		String getZhanYongNums = ziYouPeis.get(selectNowPosition).getCansale();
		String getKeYongNums = ziYouPeis.get(selectNowPosition).getUsedforsell();
		// The old quantity comes from the last existence check. When this runs after an edit, that
		// check still holds the quantity from before the edit.
		String oldNums = isJudgeHaveModles != null && isJudgeHaveModles.size() != 0 ? isJudgeHaveModles.get(0).getQty().toString() : "";
		
		String zNums1 = "" ;
		String kNums1 = "";
		// Add: cansale "10", usedforsell "2" and quantity "3" become "7.0" and "5.0", stored as
		// double text.
		if(type == 1){
			double zhanYongNums = MyIntegerUtils.parseDouble(getZhanYongNums)-MyIntegerUtils.parseDouble(nums);
			double kuCunKeYongNums = MyIntegerUtils.parseDouble(getKeYongNums)+MyIntegerUtils.parseDouble(nums);
			zNums1 = zhanYongNums+"";
			kNums1 = kuCunKeYongNums+"";
			ziYouPeis.get(selectNowPosition).setCansale(zNums1);
			ziYouPeis.get(selectNowPosition).setUsedforsell(kNums1);
		}else{
			/*  如果初始的售出数量大于修改今后的售出数量，则可用数量增加
			 * 如果修改之后的数量大于初始的数量，则可用数量减少
			 */
			if(MyIntegerUtils.parseDouble(oldNums) > MyIntegerUtils.parseDouble(nums)){
				// Quantity lowered from 5 to 3: the difference of 2 goes back to cansale and comes
				// off usedforsell.
				double shaiJian = MyIntegerUtils.parseDouble(oldNums)-MyIntegerUtils.parseDouble(nums);
				double nums1 = MyIntegerUtils.parseDouble(getZhanYongNums)+shaiJian;
				double nums2 = MyIntegerUtils.parseDouble(getKeYongNums)-shaiJian;
				zNums1 = nums1+"";
				kNums1 = nums2+"";
				ziYouPeis.get(selectNowPosition).setCansale(zNums1);
				ziYouPeis.get(selectNowPosition).setUsedforsell(kNums1);
			}else{
				// Quantity raised from 3 to 5: cansale loses 2 and usedforsell gains 2. An
				// unchanged quantity moves 0.
				double shaiJian = MyIntegerUtils.parseDouble(nums)-MyIntegerUtils.parseDouble(oldNums);
				double nums1 = MyIntegerUtils.parseDouble(getZhanYongNums)-shaiJian;
				double nums2 = MyIntegerUtils.parseDouble(getKeYongNums)+shaiJian;
				zNums1 = nums1+"";
				kNums1 = nums2+"";
				ziYouPeis.get(selectNowPosition).setCansale(zNums1);
				ziYouPeis.get(selectNowPosition).setUsedforsell(kNums1);
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Handles an in-stock edit: it updates the total and the stored records, then adjusts the
	 * row's stock figures.
	 */
	class GetXiuPeis extends DefaultHttpCallback {
		String nums = "";
		String xiaoPic = "";
		String prodId = "";
		AlertDialog dialog;
		public GetXiuPeis(Context context, AlertDialog dialog, String nums, String xiaoPic, String prodId) {
			super(context);
			this.dialog = dialog;
			this.nums = nums;
			this.xiaoPic = xiaoPic;
			this.prodId = prodId;
		}
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ToastUtil.showToast(QuotationProdInfoActivity.this, "修改成功");
			dialog.dismiss();
			// Every stored entry with the same product id is updated, whatever its warehouse. An
			// old quantity of 2 at 10.0 and a new quantity of 3 at 10.0 add 10.0 to the total; the
			// entry then takes the new values.
			for(int i=0;i<selectPeiInfos.size();i++){
				if(selectPeiInfos.get(i).getSelectPeiId().toString().equals( ziYouPeiNowModle.getProdid().toString())){
					Double oldNums = Double.parseDouble(selectPeiInfos.get(i).getSelectNums())*Double.parseDouble(selectPeiInfos.get(i).getPeiMoney());
					Double newNums = Double.parseDouble(nums)*Double.parseDouble(xiaoPic);
					allDiJiaGe = MyDoubleUtils.add(allDiJiaGe, MyDoubleUtils.sub(newNums, oldNums));
					selectPeiInfos.get(i).setSelectNums(nums);
					selectPeiInfos.get(i).setPeiMoney(xiaoPic);
				}
			}
			jiaGeDiBu.setText("￥"+StringUtil.exactValue(""+allDiJiaGe));
			jiaGeDiBu.setVisibility(View.VISIBLE);
			// An edit leaves the line count unchanged, but it is saved again together with the new
			// total.
			sp.putString("numsRound1", allDiNums+"");
			sp.putString("jiaGeDiBu1", StringUtil.exactValue(""+allDiJiaGe));
			String adapJson = new Gson().toJson(selectPeiInfos);
			sp.putString("selectPeiInfos1", adapJson);
			Intent intent = new Intent("jason.broadcast.CJ");
			intent.putExtra("pag", "1");
			intent.putExtra("danId", sp.getString("danId1"));
			lbm.sendBroadcast(intent);
			// Runs last, while isJudgeHaveModles still holds the quantity from before the edit.
			setZKNums(2, nums);
		}
		@Override
		public void onResponseFailed(String error) {
			ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(QuotationProdInfoActivity.this, person.Message);
				dialog.dismiss();
				dismissLoadDialog();
			} else {
				ToastUtil.showToast(QuotationProdInfoActivity.this,getString(R.string.server_error));
				dialog.dismiss();
				dismissLoadDialog();
			}
		}
	}
	
	/*修改联盟配件
	*/
	public void getXiuMengPeis(String nums, String xiaoPic, String purPrice, final AlertDialog dialog){
		// Edits an alliance line by the line id from element 0 of isJudgeHaveModles. The purchase
		// price box is sent even when empty.
		showLoadDialog();
		Paramats paramats = new Paramats("EditSaleOrderDetial",mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("prodId", ziYouPeiNowModle.getProdid().toString());
		paramats.setParameter("id", isJudgeHaveModles.get(0).getId().toString());
		paramats.setParameter("qty", nums);
		paramats.setParameter("price", xiaoPic);
		paramats.setParameter("purPrice", purPrice);
		
		new ApiCaller2(new GetXiuMengPeis(this, dialog, nums, xiaoPic)).entrace(Constant.getErpUrl(this), paramats,  this, false);
		
	}
	/**
	 * Same total and record update as the in-stock edit, without the stock adjustment.
	 */
	class GetXiuMengPeis extends DefaultHttpCallback {
		String nums = "";
		String xiaoPic = "";
		AlertDialog dialog;
		public GetXiuMengPeis(Context context, AlertDialog dialog, String nums, String xiaoPic) {
			super(context);
			this.dialog = dialog;
			this.nums = nums;
			this.xiaoPic = xiaoPic;
		}
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ToastUtil.showToast(QuotationProdInfoActivity.this, "修改成功");
			dialog.dismiss();
			for(int i=0;i<selectPeiInfos.size();i++){
				if(selectPeiInfos.get(i).getSelectPeiId().toString().equals( ziYouPeiNowModle.getProdid().toString())){
					Double oldNums = Double.parseDouble(selectPeiInfos.get(i).getSelectNums())*Double.parseDouble(selectPeiInfos.get(i).getPeiMoney());
					Double newNums = Double.parseDouble(nums)*Double.parseDouble(xiaoPic);
					allDiJiaGe = MyDoubleUtils.add(allDiJiaGe, MyDoubleUtils.sub(newNums, oldNums));
					selectPeiInfos.get(i).setSelectNums(nums);
					selectPeiInfos.get(i).setPeiMoney(xiaoPic);
				}
			}
			jiaGeDiBu.setText("￥"+StringUtil.exactValue(""+allDiJiaGe));
			jiaGeDiBu.setVisibility(View.VISIBLE);
			sp.putString("numsRound1", allDiNums+"");
			sp.putString("jiaGeDiBu1", StringUtil.exactValue(""+allDiJiaGe));
			String adapJson = new Gson().toJson(selectPeiInfos);
			sp.putString("selectPeiInfos1", adapJson);
			Intent intent = new Intent("jason.broadcast.CJ");
			intent.putExtra("pag", "1");
			intent.putExtra("danId", sp.getString("danId1"));
			lbm.sendBroadcast(intent);
		}
		@Override
		public void onResponseFailed(String error) {
			ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(QuotationProdInfoActivity.this, person.Message);
				dialog.dismiss();
				dismissLoadDialog();
			} else {
				ToastUtil.showToast(QuotationProdInfoActivity.this,getString(R.string.server_error));
				dialog.dismiss();
				dismissLoadDialog();
			}
		}
	}
	
	/* 修改急件 
	*/
	public void getXiuJiPeis(String nums, String xiaoPic, String oprice, final AlertDialog dialog){
		// Edits an urgent line. The purchase price box goes as oprice, vendorId is sent empty, and
		// isexigence is "1".
		showLoadDialog();
		Paramats paramats = new Paramats("SalQuoteAction.EditSalQuoteDetailInfo",mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("customerid", sp.getString("keId1"));
		paramats.setParameter("prodId", ziYouPeiNowModle.getProdid().toString());
		paramats.setParameter("qty", nums);
		paramats.setParameter("price", xiaoPic);
		paramats.setParameter("oprice", oprice);
		paramats.setParameter("discountrate", "100");
		try {
			paramats.setParameter("prodarea", URLDecoder.decode(sp.getString("adress1"), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		paramats.setParameter("fitcar", ziYouPeiNowModle.getFitcarname());
		
		paramats.setParameter("mid", isJudgeHaveModles.get(0).getId().toString());
		paramats.setParameter("vendorId", "");
		paramats.setParameter("isexigence", "1");
		
		new ApiCaller2(new GetXiuJiPeis(this, dialog, nums, xiaoPic)).entrace(Constant.getErpUrl(this), paramats, this, false);
	}
	/**
	 * Same as the alliance edit callback: the totals and stored records are updated, but the stock
	 * figures are not.
	 */
	class GetXiuJiPeis extends DefaultHttpCallback {
		String nums = "";
		String xiaoPic = "";
		AlertDialog dialog;
		public GetXiuJiPeis(Context context, AlertDialog dialog, String nums, String xiaoPic) {
			super(context);
			this.dialog = dialog;
			this.nums = nums;
			this.xiaoPic = xiaoPic;
		}
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ToastUtil.showToast(QuotationProdInfoActivity.this, "修改成功");
			dialog.dismiss();
			for(int i=0;i<selectPeiInfos.size();i++){
				if(selectPeiInfos.get(i).getSelectPeiId().toString().equals( ziYouPeiNowModle.getProdid().toString())){
					Double oldNums = Double.parseDouble(selectPeiInfos.get(i).getSelectNums())*Double.parseDouble(selectPeiInfos.get(i).getPeiMoney());
					Double newNums = Double.parseDouble(nums)*Double.parseDouble(xiaoPic);
					allDiJiaGe = MyDoubleUtils.add(allDiJiaGe, MyDoubleUtils.sub(newNums, oldNums));
					selectPeiInfos.get(i).setSelectNums(nums);
					selectPeiInfos.get(i).setPeiMoney(xiaoPic);
				}
			}
			jiaGeDiBu.setText("￥"+StringUtil.exactValue(""+allDiJiaGe));
			jiaGeDiBu.setVisibility(View.VISIBLE);
			sp.putString("numsRound1", allDiNums+"");
			sp.putString("jiaGeDiBu1", StringUtil.exactValue(""+allDiJiaGe));
			String adapJson = new Gson().toJson(selectPeiInfos);
			sp.putString("selectPeiInfos1", adapJson);
			Intent intent = new Intent("jason.broadcast.CJ");
			intent.putExtra("pag", "1");
			intent.putExtra("danId", sp.getString("danId1"));
			lbm.sendBroadcast(intent);
		}
		@Override
		public void onResponseFailed(String error) {
			ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(QuotationProdInfoActivity.this, person.Message);
				dialog.dismiss();
				dismissLoadDialog();
			} else {
				ToastUtil.showToast(QuotationProdInfoActivity.this,getString(R.string.server_error));
				dialog.dismiss();
				dismissLoadDialog();
			}
		}
	}
	
	/*通知配货 BaoJiaInfo
	*/
	public void baoJiaInfo(){
		// Sends the notify request for the document in danId, with the current user as auditor.
		// BaoJiaInfo resets isButtonClick in both outcomes.
		showLoadDialog("正在通知配货！");
		Paramats paramats = new Paramats("SalQuoteAction.CheckNoticeDeliver",mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("auditId", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("auditName", mUser.username);
		paramats.setParameter("mid", danId);
		new ApiCaller2(new BaoJiaInfo(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
	}
	/**
	 * On success, returns to the quotation list and closes the flow's screens, as ShenHeInfo does.
	 */
	class BaoJiaInfo extends DefaultHttpCallback {
		public BaoJiaInfo(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String result) {
			isButtonClick = true;
			dismissLoadDialog();
			ToastUtil.showToast(QuotationProdInfoActivity.this, "通知配货成功！");
			Intent intent = new Intent(QuotationProdInfoActivity.this, QuotationActivity.class);
			startActivity(intent); 
			FinishSelectActivity.getInstance().finishActivity(QuotationProdInfoActivity.activity);
			FinishSelectActivity.getInstance().finishActivity(QuotationSearchActivity.activity);
			FinishSelectActivity.getInstance().finishActivity(QuotationDetailsActivity.activity);
			FinishSelectActivity.getInstance().finishActivity(AddQuotationActivity.activity);
			FinishSelectActivity.getInstance().finishActivity(QuotationActivity.activity);
			
		}
		@Override
		public void onResponseFailed(String error) {
			isButtonClick = true;
			ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
				dismissLoadDialog();
			} else {
				ToastUtil.showToast(getApplicationContext(),getString(R.string.server_error));
				dismissLoadDialog();
			}
		}
	}
	
	/* 缺货登记回调 */
		class GueHuo extends DefaultHttpCallback {
			/**
			 * Closes the shortage dialog whether or not the server accepts the entry. The loading
			 * dialog is closed after the try block, so a body that is not JSON still clears it.
			 */
			AlertDialog dialog;
			public GueHuo(Context context, AlertDialog dialog) {
				super(context);
				this.dialog = dialog;
			}
			@Override
			public void onResponseSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					if(object.getInt("State") == 1){
						ToastUtil.showToast(QuotationProdInfoActivity.this, "缺货登记成功");
						dialog.dismiss();
					}else{
						ToastUtil.showToast(QuotationProdInfoActivity.this, object.getString("Message"));
						dialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissLoadDialog();
			}
			@Override
			public void onResponseFailed(String error) {
				ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
				if (person != null) {
					ToastUtil.showToast(getApplicationContext(), person.Message);
					dismissLoadDialog();
					dialog.dismiss();
				} else {
					ToastUtil.showToast(getApplicationContext(),
							getString(R.string.server_error));
					dismissLoadDialog();
					dialog.dismiss();
				}
				dismissLoadDialog();
			}
		}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 230 comes from the alliance-other screen, opened by either alliance dialog. The
		// returned part opens the second alliance dialog in add mode. No price request is made, so
		// the prices shown are those from the latest price response.
		if(requestCode==230 && resultCode==RESULT_OK){
			mengOtherModle = (MengOtherModle) data.getSerializableExtra("mengOtherModle");
			AlertDialog.Builder builder = new AlertDialog.Builder(QuotationProdInfoActivity.this);
			View view = LayoutInflater.from(QuotationProdInfoActivity.this).inflate(R.layout.dialog_markcatlianmeng2, null);
			AlertDialog dialog = builder.show();
			Display d = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
			p.width = (int) (d.getWidth()); //宽度设置为屏幕宽度
			p.height = (int) (d.getHeight());
			dialog.getWindow().setAttributes(p);     //设置生效
			dialog.getWindow().setContentView(view);
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			pagJi=2;
			pagIsTianOrXiu = 2;//  1 代表修 2代表天
			onClickListener2_New(view, dialog);
		}else if(requestCode==99 && resultCode==3){
			// Result 3 from the camera screen reloads from page 1, replacing the rows.
			Log.e("图片拍照进来");
			this.page = 1;
			isRefLodPag = 1;
			getZiYouPeis(ziYouPeiSAG, page);
		}
	}
	
	class ViewHolder1{
		TextView baojia;
		TextView jiageMoney;
	}
	/**
	 * Rows of the price dropdown, where row i shows key i and value i from the parallel lists.
	 */
	class Myadapter1 extends BaseAdapter{
		@Override
		public int getCount() {
			return listValuesMomey.size();
		}
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			ViewHolder1 holder;
			if (convertView == null) {
				holder=new ViewHolder1();
				convertView=LayoutInflater.from(QuotationProdInfoActivity.this).inflate(R.layout.popupwindow1_quotation_prod, null);
				holder.baojia = (TextView) convertView.findViewById(R.id.baojia);
				holder.jiageMoney = (TextView) convertView.findViewById(R.id.jiageMoney);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder1)convertView.getTag();
			}
			holder.baojia.setText(listKeyMomey.get(arg0).toString());
			holder.jiageMoney.setText(listValuesMomey.get(arg0).toString());
			return convertView;
		}
	}
	
	
	/** 描述 ：判断是否存在中间表
	 */
	private class JudgeHaveMid extends DefaultHttpCallback {
		/**
		 * Handles the existence check for the tapped part: it stores the returned rows and opens
		 * the dialog in add or edit mode.
		 */
		public JudgeHaveMid(Context context) {super(context); }
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue value = MyGsonUtils.parseJSON(result, ReturnValue.class);
			// A missing existsProd counts as "0", meaning the part is not on the document.
			String isTrueOrFalse = value.getReturnItemValue("existsProd")==null ? "0" : value.getReturnItemValue("existsProd").toString();
			List<JudgeHaveMidModel> isJudgeHaveModles1 = value.getPersons("dt", JudgeHaveMidModel.class);
			
			// Cleared first, so rows from an earlier part never reach the dialogs or the edit
			// requests.
			isJudgeHaveModles.clear();
			if(isJudgeHaveModles1 != null){
				isJudgeHaveModles.addAll(isJudgeHaveModles1);
			}
				
			// Any exception below ends the handler with no dialog opened, such as a non-integer
			// cansale or an empty row list on the urgent branch.
			try{
				
				// Part not on the document: cansale above 0 opens the in-stock dialog, otherwise
				// the urgent one, both in add mode (2).
				if(StringUtil.isSame(isTrueOrFalse, "0")){
					
					if(Integer.parseInt(MyStringUtil.SubZero(ziYouPeiNowModle.getCansale()))>0){
						//可用数量大于0，则进入有货（正常）界面
						AlertDialog.Builder builder = new AlertDialog.Builder(QuotationProdInfoActivity.this);
						View view = LayoutInflater.from(QuotationProdInfoActivity.this).inflate(R.layout.dialog_markcatzhengchang, null);
						AlertDialog dialog = builder.show();
						Display d = getWindowManager().getDefaultDisplay();
						WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
						p.width = (int) (d.getWidth()); //宽度设置为屏幕宽度
						p.height = (int) (d.getHeight());
						dialog.getWindow().setAttributes(p);     //设置生效
						dialog.getWindow().setContentView(view);
						dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						pagJi=1;
						pagIsTianOrXiu = 2;//  1 代表修 2代表天
						onClickListener1(view, dialog);
						getHistoryMoney(view, dialog);
					}else{
						//可用数量不大于0，弹出急件界面
						AlertDialog.Builder builder = new AlertDialog.Builder(QuotationProdInfoActivity.this);
						View view = LayoutInflater.from(QuotationProdInfoActivity.this).inflate(R.layout.dialog_markcatjijian, null);
						AlertDialog dialog = builder.show();
						Display d = getWindowManager().getDefaultDisplay();
						WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
						p.width = (int) (d.getWidth()); //宽度设置为屏幕宽度
						p.height = (int) (d.getHeight());
						dialog.getWindow().setAttributes(p);     //设置生效
						dialog.getWindow().setContentView(view);
						dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						pagJi=3;
						pagIsTianOrXiu = 2;//  1 代表修 2代表天
						onClickListener3(view, dialog);
						getHistoryMoney(view, dialog);
					}
				}else{
					
					// Part on the document: edit mode (1). With stock, the in-stock dialog opens.
					// Without stock, the line's isexigence decides: "1" opens the urgent dialog
					// and any other value the in-stock one. For example, cansale "0" with
					// isexigence "1" opens the urgent dialog filled with the line's quantity.
					if(Integer.parseInt(MyStringUtil.SubZero(ziYouPeiNowModle.getCansale()))>0){
						//可用数量大于0，则进入有货（正常）界面
						AlertDialog.Builder builder = new AlertDialog.Builder(QuotationProdInfoActivity.this);
						View view = LayoutInflater.from(QuotationProdInfoActivity.this).inflate(R.layout.dialog_markcatzhengchang, null);
						AlertDialog dialog = builder.show();
						Display d = getWindowManager().getDefaultDisplay();
						WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
						p.width = (int) (d.getWidth()); //宽度设置为屏幕宽度
						p.height = (int) (d.getHeight());
						dialog.getWindow().setAttributes(p);     //设置生效
						dialog.getWindow().setContentView(view);
						dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						pagJi=1;
						pagIsTianOrXiu = 1;//  1 代表修 2代表天
						onClickListener1(view, dialog);
						getHistoryMoney(view, dialog);
					}else{
						
						if("1".equals(MyStringUtil.SubZero(isJudgeHaveModles.get(0).getIsexigence()))){//急件
							AlertDialog.Builder builder = new AlertDialog.Builder(QuotationProdInfoActivity.this);
							View view = LayoutInflater.from(QuotationProdInfoActivity.this).inflate(R.layout.dialog_markcatjijian, null);
							AlertDialog dialog = builder.show();
							Display d = getWindowManager().getDefaultDisplay();
							WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
							p.width = (int) (d.getWidth()); //宽度设置为屏幕宽度
							p.height = (int) (d.getHeight());
							dialog.getWindow().setAttributes(p);     //设置生效
							dialog.getWindow().setContentView(view);
							dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
							pagJi=3;
							pagIsTianOrXiu = 1;//  1 代表修 2代表天
							onClickListener3(view, dialog);
							getHistoryMoney(view, dialog);
						}else{
							AlertDialog.Builder builder = new AlertDialog.Builder(QuotationProdInfoActivity.this);
							View view = LayoutInflater.from(QuotationProdInfoActivity.this).inflate(R.layout.dialog_markcatzhengchang, null);
							AlertDialog dialog = builder.show();
							Display d = getWindowManager().getDefaultDisplay();
							WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
							p.width = (int) (d.getWidth()); //宽度设置为屏幕宽度
							p.height = (int) (d.getHeight());
							dialog.getWindow().setAttributes(p);     //设置生效
							dialog.getWindow().setContentView(view);
							dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
							pagJi=1;
							pagIsTianOrXiu = 1;//  1 代表修 2代表天
							onClickListener1(view, dialog);
							getHistoryMoney(view, dialog);
						}
					}
				}
			}catch(Exception e){
				
			}
			
		}
		@Override
		public void onResponseFailed(String error) {
			dismissLoadDialog();
			ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(),getString(R.string.server_error));
			}
		}
	}
	
	
	/**
	 * Stores the last purchase, sale and quoted prices for the tapped part, binds the open dialog
	 * again with them, and rebuilds the price dropdown lists.
	 */
	class GtHistoryMoney extends DefaultHttpCallback {
		View view;
		AlertDialog dialog;
		public GtHistoryMoney(Context context, View view, AlertDialog dialog) {
			super(context);
			this.view = view;
			this.dialog = dialog;
		}
		@Override
		public void onResponseSuccess(String result) {
			ReturnValue value = MyGsonUtils.parseJSON(result, ReturnValue.class);
			// An empty dtLastPrice leaves the earlier history rows in place. The check below
			// repeats that test, so those rows are not used.
			if(!"".equals(value.getReturnItemValue("dtLastPrice"))){
				selectPeiHistorys.clear();
				selectPeiHistorys.addAll(value.getPersons("dtLastPrice", SelectPeiHistoryModle.class));
			}
			
			// A purchase price above 0 on the existing line wins over history, and then only
			// shangJinJia changes. The sale and quoted prices keep the values from the previous
			// response.
			if(isJudgeHaveModles==null || isJudgeHaveModles.size() == 0 || MyIntegerUtils.parseDouble(isJudgeHaveModles.get(0).getPurprice())<=0){
				//有采购价取采购价   没有采购价取上次采购价
				if(!"".equals(value.getReturnItemValue("dtLastPrice")) && selectPeiHistorys.size()!=0){
					//上次进价
					shangJinJia = selectPeiHistorys.get(0).getPurlastprice();
					shangShouJia = selectPeiHistorys.get(0).getLastsaleprice();
					shangBaoJia = selectPeiHistorys.get(0).getQoutedprice();
					
					// Each price is handled the same way. Empty becomes a formatted 0.00, and text
					// containing "*" is kept as is. Anything else is parsed and passed to
					// MyDoubleUtils.formatDouble, so a non-numeric value without "*" throws here.
					if("".equals(shangJinJia)){
						shangJinJia = MyDoubleUtils.formatDouble(Double.parseDouble("0.00"));
					}else if(!shangJinJia.contains("*")){
						shangJinJia = MyDoubleUtils.formatDouble(Double.parseDouble(shangJinJia));
					}
				
					if("".equals(shangShouJia)){
						shangShouJia = MyDoubleUtils.formatDouble(Double.parseDouble("0.00"));
					}else if(!shangShouJia.contains("*")){
						shangShouJia = MyDoubleUtils.formatDouble(Double.parseDouble(shangShouJia));
					}
					
					if("".equals(shangBaoJia)){
						shangBaoJia = MyDoubleUtils.formatDouble(Double.parseDouble("0.00"));
					}else if(!shangBaoJia.contains("*")){
						shangBaoJia = MyDoubleUtils.formatDouble(Double.parseDouble(shangBaoJia));
					}
				}else{
					// With no history rows, all three prices are set to "0.00".
					shangJinJia = "0.00";
					shangShouJia = "0.00";
					shangBaoJia = "0.00";
				}
			}else{
				//上次进价以修改后的进价
				shangJinJia = isJudgeHaveModles.get(0).getPurprice();
			}
			
			// pagJi picks the binder: 1 means in-stock, 2 means alliance, and any other value
			// means urgent.
			if(pagJi==1){
				onClickListener1(view, dialog);
			}else if(pagJi==2){
				onClickListener2(view, dialog);
			}else{
				onClickListener3(view, dialog);
			}
			
			// Each map entry of each productPriceInfo row adds one key and one value. The dropdown
			// reads these lists only when it is opened, after this runs.
			listKeyMomey.clear();
			listValuesMomey.clear();
			List<Map<String, Object>> modles1 = value.getDataTableFieldValue("productPriceInfo");
			if(modles1 != null){
				for(Map<String, Object> modles2 : modles1){
					for (Map.Entry<String, Object> entry: modles2.entrySet()) {
						Object key1 =  entry.getKey();
						Object values1 = entry.getValue();
						listKeyMomey.add(key1);
						listValuesMomey.add(values1);
					}
				}
			}
		}
		@Override
		public void onResponseFailed(String error) {
			// Shows a toast only when the body parses with a non-zero State and a message. The
			// dialog keeps the values from its first bind.
			ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
			if (person != null && person.State != 0 && !StringUtil.isEmpty(person.Message)) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
			}
		}
	}
	
	/**
	 * 描述 ：联盟其它界面选中配件后的弹出框
	 *
	 * @param view
	 * @param dialog
	 */
	public void onClickListener2_New(View view, final AlertDialog dialog){
		/** 弹出时显示软键盘 */
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		
		// Binds the second alliance dialog from mengOtherModle, always in add mode and with an
		// empty quantity.
		RelativeLayout relative02 = (RelativeLayout)view.findViewById(R.id.relative02);
		RelativeLayout relative022 = (RelativeLayout)view.findViewById(R.id.relative022);
		TextView okButton = (TextView) view.findViewById(R.id.ok);
		TextView chahuo = (TextView) view.findViewById(R.id.cancle);
		TextView dangqian = (TextView) view.findViewById(R.id.dangqian);
		TextView gongsi = (TextView) view.findViewById(R.id.gongsi);
		TextView jiage = (TextView) view.findViewById(R.id.jiage);
		TextView kucun = (TextView) view.findViewById(R.id.kucun);
		TextView qita = (TextView) view.findViewById(R.id.qita);
		TextView xialaround = (TextView) view.findViewById(R.id.xialaround);
		xialaround.setBackgroundColor(Color.parseColor("#FF0000"));
		TextView jijian = (TextView) view.findViewById(R.id.jijian);
		TextView oldMoney = (TextView) view.findViewById(R.id.oldCaiMoney);
		TextView oldMoney2 = (TextView) view.findViewById(R.id.oldMoney);
		ImageView gou = (ImageView)view.findViewById(R.id.gou);
		ImageView xiala = (ImageView)view.findViewById(R.id.xiaLaImage);
		EditText gongYingShangEdit = (EditText) view.findViewById(R.id.gongYingShangEdit);
		EditText jinJiaEdit = (EditText) view.findViewById(R.id.jinJiaEdit);
		EditText numsEdit = (EditText) view.findViewById(R.id.numsEdit);
		EditText xiaoshouEdit = (EditText) view.findViewById(R.id.xiaoshouEdit);
		gongYingShangEdit.setEnabled(false);
		gongsi.setText(mengOtherModle.getMengName());
		jiage.setText(mengOtherModle.getMengJiaGe());
		kucun.setText(mengOtherModle.getMengKuCun());
		gongYingShangEdit.setText(mengOtherModle.getMengName());
		jinJiaEdit.setText(shangJinJia);
		numsEdit.setText("");
		xiaoshouEdit.setText(ziYouPeiNowModle.getSaleprice());
		oldMoney.setText(shangJinJia);
		oldMoney2.setText(shangShouJia);
		
		// These taps blank the shown last-price labels.
		relative022.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				oldMoney.setText("");
			}
		});
		relative02.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				oldMoney2.setText("");
			}
		});
		chahuo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		jijian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(QuotationProdInfoActivity.this);
				View view = LayoutInflater.from(QuotationProdInfoActivity.this).inflate(R.layout.dialog_markcatjijian, null);
				AlertDialog dialog = builder.show();
				Display d = getWindowManager().getDefaultDisplay();
				WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
				p.width = (int) (d.getWidth()); //宽度设置为屏幕宽度
				p.height = (int) (d.getHeight());
				dialog.getWindow().setAttributes(p);     //设置生效
				dialog.getWindow().setContentView(view);
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				pagJi=3;
				pagIsTianOrXiu = 2;//  1 代表修 2代表天
				onClickListener3(view, dialog);
				getHistoryMoney(view, dialog);
			}
		});
		xiala.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				View view2 = LayoutInflater.from(QuotationProdInfoActivity.this).inflate(R.layout.pop_menulist, null);
				ListView listview = (ListView) view2.findViewById(R.id.menulist);
				LinearLayout linearall = (LinearLayout) view2.findViewById(R.id.linearall);
				TextView xiaoshoulishi = (TextView) view2.findViewById(R.id.xiaoshoulishi);
				TextView caigoulishi = (TextView) view2.findViewById(R.id.caigoulishi);
				linearall.setVisibility(View.VISIBLE);
				mAdapter1 = new Myadapter1();
				listview.setAdapter(mAdapter1);
				final PopupWindow popupW=new PopupWindow(view2,relative02.getWidth()+xiaoshouEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
				popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));//设置pop透明效果 
				popupW.setAnimationStyle(R.style.PopupAnimationDown);
				popupW.update();
				popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				popupW.setTouchable(true); 
				popupW.setOutsideTouchable(true);
				popupW.setFocusable(true);
				popupW.showAsDropDown(xiaoshouEdit, 0, 0); 
				xiaoshoulishi.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//跳转到售出历史界面
						Intent intent = new Intent(QuotationProdInfoActivity.this, MarketCatLieBiaoSearchActivity.class);
						intent.putExtra("keId", keId);
						intent.putExtra("peiId", ziYouPeiNowModle.getProdid().toString());
						intent.putExtra("keName", keNameDiBu1);
						startActivity(intent);
					}
				});
				caigoulishi.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//跳转到采购历史界面
						Intent intent = new Intent(QuotationProdInfoActivity.this, MarketCatCaiSearchActivity.class);
						intent.putExtra("peiId", ziYouPeiNowModle.getProdid().toString());
						startActivity(intent);
					}
				});
				listview.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,	int arg2, long arg3) {
						xiaoshouEdit.setText(listValuesMomey.get(arg2).toString());
						popupW.dismiss();
					}
				});
			}
		});
		// Reopens the alliance-other picker under code 230 without closing this dialog, so a new
		// result opens another dialog on top of it.
		qita.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到联盟其它界面
				Intent intent = new Intent(QuotationProdInfoActivity.this, MarketCatLieBiaoMengActivity.class);
				intent.putExtra("tuHao", ziYouPeiNowModle.getDrawingno());
				intent.putExtra("keId", keId);
				startActivityForResult(intent, 230);
			}
		});
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Checks that both boxes are filled, that the quantity is not the text "0", and
				// that the price parses above 0, then adds through getTianMengPeis_New.
				if(!"".equals(numsEdit.getText().toString())&&!"".equals(xiaoshouEdit.getText().toString())){
					try{
						if("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString())<=0){
							ToastUtil.showToast(QuotationProdInfoActivity.this, "数量或者价格不能修改为0！");
						}else{
							if("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString())<=0){
								ToastUtil.showToast(QuotationProdInfoActivity.this, "数量或者价格不能为0！");
							}else{
								getTianMengPeis_New(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), jinJiaEdit.getText().toString(), dialog);
							}
						}
					}catch(Exception e){
						ToastUtil.showToast(QuotationProdInfoActivity.this, "数据格式不正确!");
					}
				}else{
					ToastUtil.showToast(QuotationProdInfoActivity.this, "数量或者价格不能为空！");
				}
			}
		});
	}
	
	/**
	 *
	 * 描述 ：联盟配货 天，使用联盟其它界面选中的配件
	 */
	public void getTianMengPeis_New(String nums, String xiaoshouPic, String jianJia, final AlertDialog dialog){
		// Adds the part picked on the alliance-other screen. Product, warehouse, vendor and
		// alliance ids come from mengOtherModle. fitcar and spec are sent empty, and the purchase
		// price is sent only when filled.
		showLoadDialog();
		SharedPreferencesHelper sp = new SharedPreferencesHelper(this);
		Paramats paramats = new Paramats("SalesOrderAction.InsertLeagueProductDetail",mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("customerId", sp.getString("keId1"));
		paramats.setParameter("paymentId", sp.getString("jieId1"));
		paramats.setParameter("departmentid", sp.getString("str_departmentId1"));
		paramats.setParameter("departmentname", sp.getString("str_department1"));
		paramats.setParameter("decAmt", sp.getString("zeRangMoney1"));
		paramats.setParameter("deliverId", sp.getString("songId1"));
		paramats.setParameter("deliveryAddr", sp.getString("adress1"));
		paramats.setParameter("remarks", sp.getString("remark1"));
		paramats.setParameter("mid", sp.getString("danId1"));
		paramats.setParameter("logisticsId", sp.getString("wuId1"));
		paramats.setParameter("logisticsName", sp.getString("wuName1"));
		paramats.setParameter("receiver", sp.getString("shouHuoRen1"));
		paramats.setParameter("receiverPhone", sp.getString("shouHuoPhone1"));
		
		paramats.setParameter("prodId", mengOtherModle.getNewPeiId());
		paramats.setParameter("whid", mengOtherModle.getCangId());
		paramats.setParameter("prodCode", mengOtherModle.getPeiBianMa());
		paramats.setParameter("prodName", mengOtherModle.getPeiName());
		paramats.setParameter("fitcar", "");
		paramats.setParameter("spec", "");
		paramats.setParameter("drowingNo", mengOtherModle.getTuHao());
		paramats.setParameter("vendorId", mengOtherModle.getGongId());
		paramats.setParameter("qty", nums);
		paramats.setParameter("orPrice", xiaoshouPic);
		paramats.setParameter("price", xiaoshouPic);
		if(!StringUtil.isEmpty(jianJia)){
			paramats.setParameter("purPrice", jianJia);
		}
		paramats.setParameter("brandName", mengOtherModle.getPinPai());
		paramats.setParameter("unitName", mengOtherModle.getDanWei());
		paramats.setParameter("prodArea", mengOtherModle.getCanDi());
		paramats.setParameter("vendorXpartsId", mengOtherModle.getLianXunId());
		new ApiCaller2(new GetTianMengPeis_New(this, dialog, nums, xiaoshouPic)).entrace(Constant.getErpUrl(this), paramats, this, false);
	}
	
	/**
	 * Uses the same totals, document id and button handling as the other add callbacks. The stored
	 * record holds only the product id, price and quantity, with no warehouse, and the row's stock
	 * figures are left unchanged.
	 */
	private class GetTianMengPeis_New extends DefaultHttpCallback {
		String nums = "";
		String picXiaoShou = "";
		AlertDialog dialog;
		public GetTianMengPeis_New(Context context, AlertDialog dialog, String nums, String picXiaoShou) {
			super(context);
			this.dialog = dialog;
			this.nums = nums;
			this.picXiaoShou = picXiaoShou;
		}
		@Override
		public void onResponseSuccess(String result) {
			try {
				dismissLoadDialog();
				JSONObject object = new JSONObject(result);
				if(object.getInt("State") == 1){
					ToastUtil.showToast(QuotationProdInfoActivity.this, "添加配件成功");
					dialog.dismiss();
					Double numDou_1 = Double.parseDouble(picXiaoShou)*Double.parseDouble(nums);
					allDiJiaGe = MyDoubleUtils.add(allDiJiaGe, MyDoubleUtils.formatDouble(numDou_1));
					jiaGeDiBu.setText("￥"+allDiJiaGe);
					jiaGeDiBu.setVisibility(View.VISIBLE);
					allDiNums++;
					numsRound.setText(allDiNums+"");
					numsRound.setVisibility(View.VISIBLE);
					numsRound.setBackgroundColor(Color.parseColor("#3399FF"));
					sp.putString("numsRound1", allDiNums+"");
					sp.putString("jiaGeDiBu1", StringUtil.exactValue(""+allDiJiaGe));
					if("".equals(sp.getString("danId1"))){
						JSONObject object2 = (JSONObject) object.getJSONArray("Items").get(0);
						sp.putString("danId1", object2.getString("Value"));
					}
					if(AppContext.getInstance().get("str_isSaleStoreMinusQty")!=null && (StringUtil.isSame(AppContext.getInstance().get("str_isSaleStoreMinusQty").toString(), "1"))){
						shenHe.setVisibility(View.GONE);
						baoJiaDan.setText("通知配货");
						baoJiaDan.setVisibility(View.VISIBLE);
					}else{
						shenHe.setVisibility(View.VISIBLE);
						baoJiaDan.setText("转报价单");
						shenHe.setVisibility(View.VISIBLE);
						baoJiaDan.setVisibility(View.VISIBLE);
					}
					
					SelectPeiInfoModle selectPeiInfo = new SelectPeiInfoModle();
					selectPeiInfo.setSelectPeiId(mengOtherModle.getNewPeiId());
					selectPeiInfo.setPeiMoney(picXiaoShou);
					selectPeiInfo.setSelectNums(nums);
					selectPeiInfos.add(selectPeiInfo);
					String adapJson = new Gson().toJson(selectPeiInfos);
					sp.putString("selectPeiInfos1", adapJson);
					mAdapter.notifyDataSetChanged();
					Intent intent = new Intent("jason.broadcast.CJ");
					intent.putExtra("pag", "1");
					intent.putExtra("danId", sp.getString("danId1"));
					lbm.sendBroadcast(intent);
				}else{
					ToastUtil.showToast(QuotationProdInfoActivity.this, object.getString("Message"));
					dialog.dismiss();
					dismissLoadDialog();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		@Override
		public void onResponseFailed(String error) {
			ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
				dialog.dismiss();
				dismissLoadDialog();
			} else {
				ToastUtil.showToast(getApplicationContext(),getString(R.string.server_error));
				dialog.dismiss();
				dismissLoadDialog();
			}
		}
	}
}
