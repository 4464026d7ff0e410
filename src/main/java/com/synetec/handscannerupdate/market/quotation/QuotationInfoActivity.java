/*
 * Shows one sales document and its item lines. onCreate reads the document id and number from the
 * launching Intent, then initView binds the views and sets which sections are shown. initView ends
 * by calling getXiaoInfo, which sends a "SalQuoteAction.GetSalQuoteById" request carrying the
 * signed-in user's ids and token. The GetXiaoInfo callback fills the header fields from the first
 * headTable row and refills the shared xiaoInfoModles list from detailTable, and MyAdapter then
 * draws one list row per entry. The logistics link opens ViewLogisticsActivity for the same
 * document id.
 */
package com.synetec.handscannerupdate.market.quotation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.ViewLogisticsActivity;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.XiaoShouInfoModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 销售单详情
 */
public class QuotationInfoActivity extends BaseActivity implements View.OnClickListener {
	//销售单id
	String danId = "";
	// 销售单号
	String danHao = "";
	RelativeLayout rl_back;
	TextView title;
	RelativeLayout rl_search;
	ScrollView scrollView;
	RelativeLayout rl_saoMa;
	RelativeLayout rl_mianDan;
	TextView tv_name;
	TextView tv_isFaHuo;
	TextView tv_danHao;
	TextView tv_time;
	TextView tv_xianJin;
	TextView tv_zhangHu;
	TextView tv_jieState;
	TextView tv_songHuoState;
	TextView tv_songHuoState1;
	TextView tv_heJi;
	TextView tv_shiShou;
	TextView tv_money;
	TextView tv_money1;
	EditText et_jianShou;
	EditText et_shouHuoAdress;
	EditText et_lianXiMan;
	EditText et_phone;
	EditText et_remark;
	EditText et_wuLiuHao;
	TextView tv_wuLiuName;
	RelativeLayout rl_searchWuLiu;
	EditText et_lianXiState;
	TextView tv_remark;
	TextView tv_mengDanHao;
	TextView tv_mengDate;
	TextView tv_department;
	LinearLayout lr_xianJin;
	LinearLayout lr_jianShou;
	LinearLayout lr_jieState;
	LinearLayout lr_songHuoState;
	LinearLayout lr_songHuoState1;
	LinearLayout lr_tuiHuo;
	LinearLayout lr_jianShouText;
	LinearLayout lr_lianMeng;
	LinearLayout lr_0;
	LinearLayout lr_1;
	LinearLayout lr_2;
    LinearLayout lr_remark_salereturn;

    TextView tv_remark_salereturn;
	TextView tv_tuiHuoState;


	ListView lsitView;
	MyAdapter mAdapter;
	/**
	 * Shared by MyAdapter and the response callback. The callback clears and refills this same
	 * list object, so the adapter never needs a new reference, and getCount is zero until a
	 * response arrives.
	 */
	List<XiaoShouInfoModle> xiaoInfoModles = new ArrayList<XiaoShouInfoModle>();
	View view1,view2;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quotation_info);
		// getStringExtra returns null when the extra is absent, which replaces the empty-string
		// defaults; danId becomes the "id" request parameter and the id passed to the logistics
		// screen.
		danId=getIntent().getStringExtra("danId");
		danHao =  getIntent().getStringExtra("danHao") ;
		// initView must come after setContentView because it looks up views in that layout, and it
		// starts the network request only after every view it writes to is bound.
		initView();
	}

	public void initView(){
		// The layout is shared, and these two sections are not used on this screen.
		findViewById(R.id.rl_ceHua).setVisibility(View.GONE);
		findViewById(R.id.shoukuan).setVisibility(View.GONE);
		LinearLayout	ly_logsitic = (LinearLayout) findViewById(R.id.ly_logsitic);
		findViewById(R.id.tv_logsitic).setOnClickListener(this);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		title = (TextView) findViewById(R.id.title);
		rl_search = (RelativeLayout) findViewById(R.id.rl_search);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		rl_search.setVisibility(View.GONE);
		tv_name = (TextView) findViewById(R.id.name);
		tv_isFaHuo = (TextView) findViewById(R.id.isFaHuo);
		tv_danHao = (TextView) findViewById(R.id.danHao);
		tv_time = (TextView) findViewById(R.id.time);
		tv_xianJin = (TextView) findViewById(R.id.xianJin);
		tv_zhangHu = (TextView) findViewById(R.id.tv_zhangHu);

		tv_remark_salereturn = (TextView) findViewById(R.id.tv_remark_salereturn);
		tv_tuiHuoState = (TextView) findViewById(R.id.tv_tuiHuoState);

		tv_jieState = (TextView) findViewById(R.id.jieState);
		tv_songHuoState = (TextView) findViewById(R.id.songHuoState);
		tv_songHuoState1 = (TextView) findViewById(R.id.songHuoState1);
		tv_wuLiuName = (TextView) findViewById(R.id.wuLiuName);
		tv_department = (TextView) findViewById(R.id.tv_department);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		tv_mengDanHao = (TextView) findViewById(R.id.mengDanHao);
		tv_mengDate = (TextView) findViewById(R.id.mengDate);

		tv_heJi = (TextView) findViewById(R.id.heJi);
		tv_shiShou = (TextView) findViewById(R.id.shiShou);

		et_jianShou = (EditText) findViewById(R.id.jianShou);
		et_shouHuoAdress = (EditText) findViewById(R.id.shouHuoAdress);
		et_lianXiMan = (EditText) findViewById(R.id.lianXiMan);
		et_phone = (EditText) findViewById(R.id.phone);
		et_remark = (EditText) findViewById(R.id.remark);
		et_wuLiuHao = (EditText) findViewById(R.id.wuLiuHao);
		et_lianXiState = (EditText) findViewById(R.id.lianXiState);
		lr_xianJin = (LinearLayout) findViewById(R.id.lr_xianJin);
		lr_jieState = (LinearLayout) findViewById(R.id.lr_jieState);
		lr_songHuoState = (LinearLayout) findViewById(R.id.lr_songHuoState);
		lr_tuiHuo = (LinearLayout) findViewById(R.id.lr_tuiHuo);
		lr_jianShou = (LinearLayout) findViewById(R.id.lr_jianShou);
        lr_remark_salereturn = (LinearLayout) findViewById(R.id.lr_remark_salereturn);

		lr_jianShouText = (LinearLayout) findViewById(R.id.lr_jianShouText);
		lr_0 = (LinearLayout) findViewById(R.id.lr_0);
		lr_1 = (LinearLayout) findViewById(R.id.lr_1);
		lr_2 = (LinearLayout) findViewById(R.id.lr_2);
		lr_lianMeng = (LinearLayout) findViewById(R.id.lr_lianMeng);
		lr_songHuoState1 = (LinearLayout) findViewById(R.id.lr_songHuoState1);
		rl_saoMa = (RelativeLayout) findViewById(R.id.rl_saoMa);
		rl_mianDan = (RelativeLayout) findViewById(R.id.rl_mianDan);
		rl_searchWuLiu = (RelativeLayout) findViewById(R.id.rl_searchWuLiu);
		lsitView = (ListView) findViewById(R.id.lsitView);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);

		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_money1 = (TextView) findViewById(R.id.money);
		tv_money.setText("应收金额");
		title.setText("销售单");
		tv_remark.setText("备注");

		scrollView.smoothScrollTo(0, 20);
		ly_logsitic.setVisibility(View.VISIBLE);
		rl_back.setOnClickListener(this);

		// 是否显示隐藏退货
		lr_tuiHuo.setVisibility(View.GONE);

		// 判断控件的显示
		lr_lianMeng.setVisibility(View.GONE);
		lr_songHuoState1.setVisibility(View.GONE);
		lr_jianShou.setVisibility(View.VISIBLE);
        lr_remark_salereturn.setVisibility(View.GONE);

		lr_0.setVisibility(View.VISIBLE);
		lr_1.setVisibility(View.VISIBLE);
		lr_2.setVisibility(View.VISIBLE);
		lr_jianShouText.setVisibility(View.VISIBLE);

		view1.setVisibility(View.VISIBLE);
		view2.setVisibility(View.VISIBLE);
		// The adapter has to be attached before getXiaoInfo runs, because the success callback
		// calls mAdapter.notifyDataSetChanged.
		mAdapter = new MyAdapter();
		lsitView.setAdapter(mAdapter);

		getXiaoInfo();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_logsitic:
                Intent intent = new Intent(QuotationInfoActivity.this,
                        ViewLogisticsActivity.class);
                // A document number starting with "ss" in any letter case (for example "SS0012")
                // adds the extra ss=1. Any other number sends only the id.
                if (!StringUtil.isEmpty(danHao) && danHao.toLowerCase().startsWith("ss")) {
                    intent.putExtra("ss", 1);
                }
                intent.putExtra("id", danId);
                startActivity(intent);

                break;

            default:
                break;
        }
	}

	// 获取销售单详细
	public void getXiaoInfo() {
		// Both the success and the failure callback dismiss this dialog.
		showLoadDialog();
		// The user's rent, chain and user ids and token come from mUser, which this class
		// inherits; the document is looked up by danId.
		Paramats paramats = new Paramats("SalQuoteAction.GetSalQuoteById", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("id", danId);

		// Asks for page 1 with a page size of 999, so the detail lines come back in one page and
		// no further pages are requested here.
		Pager pager = new Pager();
		pager.PageIndex = 1;
		pager.PageSize = 999;
		paramats.Pager = pager;
		ApiCaller2 api = new ApiCaller2(new GetXiaoInfo(this));
		String url = Constant.getErpUrl(this);
		api.entrace(url, paramats, this, false);
	}

	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Row count follows the shared list, which the callback fills.
			return xiaoInfoModles.size();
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
			ViewHolder viewHolder = null;
			// Views are inflated and looked up only when no recycled row is supplied. The
			// ViewHolder stored as the tag lets a recycled row skip the findViewById calls.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(QuotationInfoActivity.this).inflate(R.layout.item_quotation_info, null);
				viewHolder.image = convertView.findViewById(R.id.image);
				viewHolder.name = convertView.findViewById(R.id.name);
				viewHolder.nameInfo = convertView.findViewById(R.id.nameInfo);
				viewHolder.nums = convertView.findViewById(R.id.nums);
				viewHolder.jiaGe = convertView.findViewById(R.id.jiaGe);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			MyUILUtils.displayImage(xiaoInfoModles.get(position).getDefaultimage(), viewHolder.image);
			// When the item has no image address, a placeholder drawable is set as the image's
			// background.
			if (StringUtil.isEmpty(xiaoInfoModles.get(position).getDefaultimage())) {
				viewHolder.image.setBackgroundDrawable(getResources().getDrawable(R.mipmap.a11111111));
			}
			// Joins code and name with two spaces, e.g. code "A1" and name "Pump" give "A1  Pump";
			// a null field prints as "null" under string concatenation.
			viewHolder.name.setText(xiaoInfoModles.get(position).getProdcode() + "  " + xiaoInfoModles.get(position).getProdname());

			// Drawing number, fitting car, area, spec and store name are joined the same way, each
			// separated by two spaces.
			viewHolder.nameInfo.setText(xiaoInfoModles.get(position).getDrowingno() + "  " + xiaoInfoModles.get(position).getFitcar() + "  "
					+ xiaoInfoModles.get(position).getProdarea() + "  " + xiaoInfoModles.get(position).getSpec() + "  " + xiaoInfoModles.get(position).getStorename());
			viewHolder.nums.setText("数量：" + xiaoInfoModles.get(position).getQty());
			viewHolder.jiaGe.setText("价格：" + xiaoInfoModles.get(position).getPrice());
			return convertView;
		}
	}

	class ViewHolder {
		ImageView image;
		TextView name;
		TextView nameInfo;
		TextView nums;
		TextView jiaGe;
	}

	private class GetXiaoInfo extends DefaultHttpCallback {
		public GetXiaoInfo(Context context) {
			super(context);
		}

		/**
		 * Turns a cell value into display text: null becomes "", and any other value uses its
		 * toString.
		 */
		private String textOf(Object value) {
			return value == null ? "" : value.toString();
		}

		@Override
		public void onResponseSuccess(String json) {
			// The dialog is dismissed before parsing, so it closes even if the data that follows
			// is empty.
			dismissLoadDialog();
			ReturnValue value = MyGsonUtils.parseJSON(json, ReturnValue.class);
			// Header values arrive as maps keyed by column name; only the first row is used.
			List<Map<String, Object>> personList = value.getDataTableFieldValue("headTable");

			if (personList != null && personList.size() != 0) {
				// Only the first row of headTable is read. A missing or null value in these fields
				// is shown as an empty string.
				tv_name.setText(textOf(personList.get(0).get("customername")));
				tv_isFaHuo.setText(textOf(personList.get(0).get("statename")));
				tv_danHao.setText(textOf(personList.get(0).get("docno")));
				tv_time.setText(textOf(personList.get(0).get("dates")));

				// These two amounts are appended straight after their labels without textOf, so a
				// missing value shows as the text "null".
				tv_heJi.setText("销售金额：" + personList.get(0).get("tlamt"));
				tv_shiShou.setText("减收金额：" + personList.get(0).get("decamt"));
				// 现金账户
				tv_xianJin.setText(textOf(personList.get(0).get("accname")));
				tv_jieState.setText(textOf(personList.get(0).get("paymentname")));

				// The same decamt value also fills the editable deduction field.
				et_jianShou.setText(textOf(personList.get(0).get("decamt")));
				tv_songHuoState.setText(textOf(personList.get(0).get("delivername")));
				et_shouHuoAdress.setText(textOf(personList.get(0).get("deliveryaddr")));
				et_lianXiMan.setText(textOf(personList.get(0).get("receiver")));
				et_phone.setText(textOf(personList.get(0).get("receiverphone")));
				et_remark.setText(textOf(personList.get(0).get("remarks")));
				et_wuLiuHao.setText(textOf(personList.get(0).get("freightcode")));
				tv_wuLiuName.setText(textOf(personList.get(0).get("logisticsname")));
				// Receiver and phone are combined into one field, e.g. "Li" and "123" give "Li
				// 123".
				et_lianXiState.setText(textOf(personList.get(0).get("receiver")) + "  " + textOf(personList.get(0).get("receiverphone")));
				// The amount gets a yuan-sign prefix; a missing autamt leaves just "￥".
				tv_money1.setText("￥" + textOf(personList.get(0).get("autamt")));
                // Same null handling as textOf, written inline.
                tv_department.setText(personList.get(0).get("departmentname")!=null?personList.get(0).get("departmentname").toString():"");
			}

			// Detail rows are mapped into XiaoShouInfoModle objects, one per list row.
			List<XiaoShouInfoModle> list = value.getPersons("detailTable", XiaoShouInfoModle.class);
			// Clearing first makes a repeated response replace the rows instead of adding to them;
			// when the list is null the table stays empty.
			xiaoInfoModles.clear();
			if (list != null) {
				xiaoInfoModles.addAll(list);
			}
			// Needed so the ListView asks getCount and getView again for the new contents.
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onResponseFailed(String text) {
			// The failure text is parsed as a ReturnValue; its Message is toasted only when
			// parsing gives a non-null result, and the dialog is dismissed in both cases.
			ReturnValue returnValue = GsonUtil.getPerson(text, ReturnValue.class);

			dismissLoadDialog();
			if (returnValue != null) {
				ToastUtil.showToast(QuotationInfoActivity.this, returnValue.Message);
			}
		}
	}
}
