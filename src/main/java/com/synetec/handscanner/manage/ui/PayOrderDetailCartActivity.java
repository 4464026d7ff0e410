/*
 * Shows one sales order, quote or sales-return document, lets the user edit its header and lines,
 * and runs workflow actions on it against the ERP backend. onCreate first copies the header values
 * from the launching Intent's serialized map, then initView builds the form, sets title and
 * editability from the entry-point type and the document type, and starts the payment-type,
 * freight-type and detail requests. Each detail response refills the line list and totals and
 * rebuilds the bottom action bar from the button list the server sends. Actions build a Paramats
 * request, send it through ApiCaller2 and hand the reply to an inner listener that shows the
 * server message and then reloads the detail or closes the screen. The inherited loadDialog, mUser
 * and userToken are shared by all of these paths, so one response can dismiss a loading dialog
 * that another call opened.
 */
package com.synetec.handscanner.manage.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.adapt.HjSaleReturnAdapt;
import com.synetec.handscanner.adapt.HjTypeSearchAdapt;
import com.synetec.handscanner.adapt.HjWarehouseAdapt;
import com.synetec.handscanner.hjui.stock.HJGoodsDetailActivity;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.PayOrderDetailAdapt;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.KeyBoardUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ScrollViewWithListView;
import com.synetec.handscanner.util.SerializableMap;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Header state lives in the fields below: it starts from the Intent extras, the spinners and
 * dialogs change it, and the save and action requests read it back when they build their
 * parameters.
 */
public class PayOrderDetailCartActivity extends BaseActivity implements OnClickListener {
	/**
	 * Adapter over mTypes for the settlement spinner; the pay-type callback refreshes it once the
	 * list has loaded.
	 */
	HjTypeSearchAdapt mHjTypeSearchAdapt;
	/**
	 * Adapter over mFreightType for the freight spinner; the deliver-type callback refreshes it
	 * once the list has loaded.
	 */
	HjTypeSearchAdapt mHjTypeSearchAdapt2;
	/**
	 * Line adapter bound to accessortyList. The code changes its delete mode and its type at run
	 * time instead of creating a new adapter.
	 */
	PayOrderDetailAdapt mPayOrderDetailAdapt;
	/**
	 * The same list instance is handed to the adapter, so detail responses refill it with
	 * clear/addAll and do not replace it.
	 */
	List<Map<String, Object>> accessortyList;
	ScrollViewWithListView mlvAccessory;
	/**
	 * etJianshou is shown and filled only for return documents (types 3 and 5). Its text is sent
	 * as reduceAmount when a return is saved or when more return lines are added.
	 */
	EditText etRemark, etOtherIncome, etDiscoutMoney, etJianshou;//扣减部分运费
	Spinner mSpAccoutSettlemType, mSpFreightType, spOtherIncomeType;
	LinearLayout lyLogisticsInfo;
	TextView tvlogisiticsCompany, tvLogisticsNo, tvDeliveryAddress, 
			tvProjectCount, tvRealTotalMoney, tvOrderStatus, mTvLogisticsCompany, 
			tvTotalMoney;
	/**
	 * showNonErp is the delivery dialog and fillDialog is the customer-info dialog. A successful
	 * delivery dismisses both and sets both to null.
	 */
	Dialog showNonErp, fillDialog;
	/**
	 * The company name and id come from the detail response and from the company picker.
	 * logisticStr keeps the last tracking number typed, so a delivery retried after updateCustomer
	 * sends the same number again.
	 */
	String logisticscompanyStr, logisticIdStr, logisticStr;
	Button btnViewLogistics, btnSalesCancelled, btnSign, btnShenghe, 
			btnDeliverGoods, btnReverseOrder, btnDeleteOrder, btnSave, 
			btnCloseOreder;
	/**
	 * Holds the most recent confirmation dialog from showMyDialog. Each call overwrites it, and
	 * the success listeners dismiss whatever it holds at that moment.
	 */
	Dialog myDialog;
	//判断从哪个入口进入
	int type=-1;
	//判断所属的
	int orderType=0;//销售单（线下） 0 网上订单（线上）1 报价单2
	/**
	 * The header strings default to "" so that a key missing from the Intent map leaves an empty
	 * string, not null, for setText and for the request parameters.
	 */
	String midStr="", //主表id
		   customeridStr="",//终端客户
		   mdateStr="",//制单日期
		   mCustomStr="",//终端客户中文
		   strdecamtStr="",//签收金额
		   mDoctypeStr="", //制单类型     判断是什么单据类型的
		   mDecamtStr="",//折让金额
		   mOpamtStr="",//其他收入
		   mRemarks="",//备注
		   mDocnoStr="";//制单号
	String remarks;
	/**
	 * Parsed as a double and compared with 1 when initView picks the title and orderType.
	 */
	double mIsonline=0;//是否网上
	/**
	 * Also updated from the "flag" of the chosen settlement row. showNonErpDialog compares it with
	 * 6 together with the user's isERP value.
	 */
	double paymentflag;//结算方式标志位，6为代收
	double returntype;//退货类型
	/**
	 * 0 means no freight type is known yet. In that case the deliver-type callback adopts the id
	 * of the first row.
	 */
	int mdeliverid = 0;//运费类型
	/**
	 * 0 means no settlement type is known yet. In that case the pay-type callback adopts the id of
	 * the first row.
	 */
	int mPaymentid = 0;//结算方式
	/**
	 * Seeded from the tapped return line in initReturnDialog and then updated by that dialog's
	 * warehouse spinner; sent with the line edit.
	 */
	int whid;//仓库id
	/**
	 * Seeded from the line's "reason" value and then updated by the reason spinner. The async
	 * reason list uses it to preselect the matching row.
	 */
	int mReturnReasonId;//退货原因
	/**
	 * The "autamt" value from the last detail response, rounded to two places. It is 0 until that
	 * response arrives, and saveSalesOrderMaster rejects any discount greater than it.
	 */
	double autorealvalue;//实际金额
	/**
	 * Other-income code from the Intent. initView maps 1, 3 and 4 to spinner positions 1, 2 and 3;
	 * any other value leaves position 0.
	 */
	double mOptype = 0;// 其他收入类型
	/**
	 * Code sent as "optype"; it stays "" for spinner position 0 and until the spinner listener
	 * reports a selection.
	 */
	String otherIncomeType = "";
	List<Map<String, Object>> otherType;
	LinearLayout lyAddProduct, lyBottomStatus;
	TextView tvCustom, tvDate, tvCode;
	TextView tvTitle, mTvStatus;
	
	/**
	 * A value of 1 makes a type-4 screen show its sign button as already signed and disabled.
	 */
	double mSignIn = 0;//签收
	double mOperatestae = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order_detail);
		initData();
		initView();

	}
	/**
	 * Warehouse list shared by every return-line dialog. It is fetched only while it is empty, and
	 * later dialogs reuse the cached rows.
	 */
	List<Map<String, Object>> mWareHouses = new ArrayList<Map<String, Object>>();
	/**
	 * Copies each header value only when StringUtil.isEmpty reports it non-empty, so missing keys
	 * keep the field defaults. Ids are parsed as doubles and cast to int; for example "12.0"
	 * becomes 12.
	 */
	private void initData() {
		/*其他收入列表*/
		String[] show = this.getResources().getStringArray(R.array.other_income_type);
		otherType = new ArrayList<Map<String, Object>>();
		for (String msg : show) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", msg);
			otherType.add(map);
		}
		
		Intent intent = this.getIntent();
		if (intent != null) {
			// -1 when the extra is missing, which matches none of the type branches in initView.
			type = intent.getIntExtra("type", -1);
			SerializableMap myMap = (SerializableMap) intent.getSerializableExtra("serializableMap");
			// Without the serialized map every header field keeps its default, and the detail
			// request goes out with an empty id.
			if (myMap != null) {
				Map<String, Object> map = myMap.getMap();
				if (!StringUtil.isEmpty(map.get("signin"))) {
					mSignIn = StringUtil.parseDouble(map.get("signin")
							.toString());
				}
				if (!StringUtil.isEmpty(map.get("operatestae"))) {
					mOperatestae = StringUtil.parseDouble(map.get("operatestae")
							.toString());
				}
				if (!StringUtil.isEmpty(map.get("deliverid"))) {
					mdeliverid = (int) StringUtil.parseDouble(map.get("deliverid")
							.toString());
				}
				if (!StringUtil.isEmpty(map.get("paymentid"))) {
					mPaymentid = (int) StringUtil.parseDouble(map.get("paymentid")
							.toString());
				}
				if (!StringUtil.isEmpty(map.get("id"))) {
					midStr = map.get("id").toString();
				}
				if (!StringUtil.isEmpty(map.get("customerid"))) {
					customeridStr = map.get("customerid").toString();
				}
				if (!StringUtil.isEmpty(map.get("docno"))) {
					mDocnoStr = map.get("docno").toString();
				}
				if (!StringUtil.isEmpty(map.get("dates"))) {
					mdateStr = map.get("dates").toString();
				}
				// Entry types 3, 4 and 5 take the customer name from "customername"; every other
				// type reads "name".
				if (type == 3 || type == 4 || type == 5) {
					if (!StringUtil.isEmpty(map.get("customername"))) {
						mCustomStr = map.get("customername").toString();
					}
				} else {
					if (!StringUtil.isEmpty(map.get("name"))) {
						mCustomStr = map.get("name").toString();
					}
				}

				if (!StringUtil.isEmpty(map.get("isonline"))) {
					mIsonline = StringUtil.parseDouble((map.get(
							"isonline").toString()));
				}
				if (!StringUtil.isEmpty(map.get("doctype"))) {
					mDoctypeStr = map.get("doctype").toString();
				}
				if (!StringUtil.isEmpty(map.get("decamt"))) {
					mDecamtStr = map.get("decamt").toString();
				}
				if (!StringUtil.isEmpty(map.get("remarks"))) {
					mRemarks = map.get("remarks").toString();
				}
				if (!StringUtil.isEmpty(map.get("opamt"))) {
					mOpamtStr = map.get("opamt").toString();
				}
				if (!StringUtil.isEmpty(map.get("optype"))) {
					mOptype = StringUtil.parseDouble(map.get("optype").toString());
				}
				
				if (!StringUtil.isEmpty(map.get("returntypeid"))) {//退货类型
					returntype = StringUtil.parseDouble(map
							.get("returntypeid").toString());
				}
				if (!StringUtil.isEmpty(map.get("strdecamt"))) {//签收金额
					strdecamtStr = map.get("strdecamt").toString();
				}
				if (!StringUtil.isEmpty(map.get("paymentflag"))) {//结算方式标志位
					paymentflag = StringUtil.parseDouble(map.get("paymentflag").toString());
				}
			}
		}
	}

	/**
	 * Views are bound first, then the type branches adjust the layout, then the line adapter is
	 * created, and the three requests go out last because their callbacks touch the spinners and
	 * adapters set up above.
	 */
	private void initView() {
		lyLogisticsInfo = (LinearLayout) findViewById(R.id.ly_logistics_info);
		tvlogisiticsCompany = (TextView) findViewById(R.id.tv_logistics_company);
		tvLogisticsNo = (TextView) findViewById(R.id.tv_logistics_no);
		etJianshou=(EditText) findViewById(R.id.et_iianshou);//签收金额
		tvDeliveryAddress = (TextView) findViewById(R.id.tv_delivery_address);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		//初始化设置标题
		if (StringUtil.isSame(mDoctypeStr, "SO")) {
			tvTitle.setText("销售订单");
			orderType=0;//来自线下
		} else if (StringUtil.isSame(mDoctypeStr, "SQ")&&mIsonline == 1){
			tvTitle.setText("网上订单");
			orderType=1;//来自线上
		}else{
			orderType=2;//报价单
			tvTitle.setText("询价单");
		}
		tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
		findViewById(R.id.rl_back).setOnClickListener(this);
		tvCode = (TextView) findViewById(R.id.tv_code);
		tvCode.setText(mDocnoStr);
		mTvStatus = (TextView) findViewById(R.id.tv_status);
		tvDate = (TextView) findViewById(R.id.tv_date);
		tvDate.setText(mdateStr);
		LinearLayout lyDate = (LinearLayout) findViewById(R.id.ly_date);
		tvCustom = (TextView) findViewById(R.id.tv_custom);
		// An empty customer name shows the unsigned label for types 0 to 3 and a blank for every
		// other type.
		if (!StringUtil.isEmpty(mCustomStr)) {
			tvCustom.setText(mCustomStr);
		} else {
			if (type == 0 || type == 1 || type == 2) {
				tvCustom.setText("未签约");
			} else if (type == 3) {
				tvCustom.setText("未签约");
			} else {
				tvCustom.setText("");
			}
		}
		mSpAccoutSettlemType = (Spinner) findViewById(R.id.sp_accout_settlem_type);
		mTypes = new ArrayList<Map<String, Object>>();
		mHjTypeSearchAdapt = new HjTypeSearchAdapt(this, mTypes);
		mSpAccoutSettlemType.setAdapter(mHjTypeSearchAdapt);
		// Choosing a settlement row updates both the settlement id and paymentflag from that row's
		// "id" and "flag"; a row without these keys leaves the old values.
		mSpAccoutSettlemType.setOnItemSelectedListener(new OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
										Map<String, Object> map = mTypes.get(position);
										if (!StringUtil.isEmpty(map.get("id"))) {
											mPaymentid =(int) StringUtil
													.parseDouble(map.get("id")
															.toString());
										}
										if (!StringUtil.isEmpty(map.get("flag"))) {
											paymentflag =StringUtil
													.parseDouble(map.get("flag")
															.toString());
										}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
		mSpFreightType = (Spinner) findViewById(R.id.sp_freight_type);
		mFreightType = new ArrayList<Map<String, Object>>();
		mHjTypeSearchAdapt2 = new HjTypeSearchAdapt(this, mFreightType);
		mSpFreightType.setAdapter(mHjTypeSearchAdapt2);
		// Choosing a freight row updates mdeliverid from the row's "id"; a row without an id
		// leaves the previous value.
		mSpFreightType.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				Map<String, Object> map = mFreightType.get(position);
					if (!StringUtil.isEmpty(map.get("id"))) {
						mdeliverid = (int) StringUtil.parseDouble(map.get("id").toString());
					}
						 }
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				  }});
		etDiscoutMoney = (EditText) findViewById(R.id.et_discout_money);//折让金额
		etDiscoutMoney.setText(mDecamtStr);
		//折让金额的编辑事件
		etDiscoutMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Example: "12.345" has its dot at index 2, and 6 - 1 - 2 = 3 > 2, so the text
				// becomes subSequence(0, 5) = "12.34" with the cursor at the end.
				if(s.toString().contains(".")){  
                    if(s.length() - 1 - s.toString().indexOf(".") > 2){  
                        s = s.toString().subSequence(0,   
                                s.toString().indexOf(".") + 3);  
                        etDiscoutMoney.setText(s);  
                        etDiscoutMoney.setSelection(s.length());  
                    }  
                }   
				// substring(0) is the whole trimmed text, so this fires only when the field holds
				// exactly "."; the text then becomes "0." with the cursor after the dot.
				if(s.toString().trim().substring(0).equals(".")){  
                    s = "0" + s;  
                    etDiscoutMoney.setText(s);  
                    etDiscoutMoney.setSelection(2);  
                }   
				// Example: "05" starts with 0, is longer than one character and its second
				// character is "5", so the field is reset to "0". "0.5" passes unchanged.
				if(s.toString().startsWith("0") && s.toString().trim().length() > 1){  
                    if(!s.toString().substring(1, 2).equals(".")){  
                        etDiscoutMoney.setText(s.subSequence(0, 1));  
                        etDiscoutMoney.setSelection(1);  
                        return;  
                    }  
                }	
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) { 
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		 // 其他收入
		etOtherIncome = (EditText) findViewById(R.id.et_other_income);
		etOtherIncome.setText(mOpamtStr);
		// Applies the same two-decimal, leading-dot and leading-zero rules as the discount field.
		etOtherIncome.addTextChangedListener(new TextWatcher() { 
					@Override
					public void onTextChanged(CharSequence s,int start, int before, int count) { 
						
						if (s.toString().contains(".")) {// 判断字符串中是否有 .
							if (s.length() - 1 - s.toString().indexOf(".") > 2) { // 如果 . 后面的长度大于2
								// 那么把他截取出来
								s = s.toString().subSequence(0,
										s.toString().indexOf(".") + 3);
								etOtherIncome.setText(s);
								etOtherIncome.setSelection(s.length()); 
							}
						}
						if (s.toString().trim().substring(0).equals(".")) { // 如果第一个字符是 .
							s = "0" + s;// 那么就给他补上一个0
							etOtherIncome.setText(s);
							etOtherIncome.setSelection(2);
						}
						if (s.toString().startsWith("0")&& s.toString().trim().length() > 1) { // 如果第一个字符是0并且长度大于1
							if (!s.toString().substring(1, 2).equals(".")) {//但是第二个字符不是 . 
								etOtherIncome.setText(s.subSequence(0, 1));
								etOtherIncome.setSelection(1);
								return;
							}
						}						
					}  
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					} 
					@Override
					public void afterTextChanged(Editable s) {
					}
				});
		spOtherIncomeType = (Spinner) findViewById(R.id.sp_other_income_type);
		HjTypeSearchAdapt adapt = new HjTypeSearchAdapt(this, otherType);
		spOtherIncomeType.setAdapter(adapt);
		// Positions the spinner from the stored code before the listener is attached.
		if (mOptype == 1) {
			spOtherIncomeType.setSelection(1);
		} else if (mOptype == 3) {
			spOtherIncomeType.setSelection(2);
		} else if (mOptype == 4) {
			spOtherIncomeType.setSelection(3);
		}
		spOtherIncomeType.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Turns the spinner position back into the code sent as optype; for example
				// position 2 sends "3", and position 0 sends "".
				if (position == 0) {
					otherIncomeType = "";
				} else if (position == 1) {
					otherIncomeType = "1";
				} else if (position == 2) {
					otherIncomeType = "3";
				} else if (position == 3) {
					otherIncomeType = "4";
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		etRemark = (EditText) findViewById(R.id.et_remark);//备注
		etRemark.setText(mRemarks);
		
		lyAddProduct = (LinearLayout) findViewById(R.id.ly_add_produce);//添加零件
		lyAddProduct.setOnClickListener(this);
		tvProjectCount = (TextView) findViewById(R.id.tv_project_count);//项目
		tvTotalMoney = (TextView) findViewById(R.id.tv_total_money);//总计金额
		tvRealTotalMoney = (TextView) findViewById(R.id.tv_real_total_money);
		lyBottomStatus = (LinearLayout) findViewById(R.id.ly_bottom_status);
		btnCloseOreder = (Button) findViewById(R.id.btn_close_oreder);
		btnCloseOreder.setOnClickListener(this);// 关闭询价单
		btnSave = (Button) findViewById(R.id.btn_save);
		btnSave.setOnClickListener(this);// 保存
		btnDeleteOrder = (Button) findViewById(R.id.btn_delete_order);
		btnDeleteOrder.setOnClickListener(this);// 删除订单
		btnReverseOrder = (Button) findViewById(R.id.btn_reverse_order);//反下订单
		btnReverseOrder.setOnClickListener(this);
		btnDeliverGoods = (Button) findViewById(R.id.btn_deliver_goods);//发货
		btnDeliverGoods.setOnClickListener(this);
		btnShenghe = (Button) findViewById(R.id.btn_shenghe);//审核
		btnShenghe.setOnClickListener(this);
		btnSign = (Button) findViewById(R.id.btn_sign);//签收
		btnSign.setOnClickListener(this);
		btnSalesCancelled = (Button) findViewById(R.id.btn_sales_cancelled);//作废
		btnSalesCancelled.setOnClickListener(this);
		btnViewLogistics = (Button) findViewById(R.id.btn_view_logistics);//查看物流
		btnViewLogistics.setOnClickListener(this);
		// Every action button starts hidden. Only initbottomButton, from the server's button list,
		// or reserverOrder makes them visible again.
		hiddeBottomStatus();
		if (type == 0 || type == 1) {
		} else if (type == 2) {
			// For entry type 2 only online orders (orderType 1) are locked; offline orders and
			// quotes stay editable.
			if (orderType==1) {
				isEdit(false);
			}
		} else if (type == 3) {
			// An editable return: shows the deduction field filled from strdecamt, relabels the
			// add row, and hides the other-income controls, which do not apply to returns.
			tvTitle.setText("销售退货单");
			LinearLayout lyJianshou=(LinearLayout) findViewById(R.id.ly_jianshou);
			etJianshou.setText(strdecamtStr.trim());
			TextView add_continue_produce = (TextView) findViewById(R.id.tv_add_continue_produce);
			add_continue_produce.setText("继续选购");
			findViewById(R.id.rl_other_income_type).setVisibility(View.GONE);
			findViewById(R.id.ly_other).setVisibility(View.GONE);
			lyJianshou.setVisibility(View.VISIBLE);
			lyDate.setVisibility(View.VISIBLE);
		} else if (type == 4) {
			// Type 4 always locks the header. Online orders also lose the whole bottom bar; the
			// others get the sales title and the sign state taken from mSignIn.
			isEdit(false);
			//如果是来自线上的销售订单
			if (orderType==1) {
				lyBottomStatus.setVisibility(View.GONE);
				tvTitle.setText("网上订单");
			}else{
				tvTitle.setText("销售单");
				if (mSignIn == 1) {
					btnSign.setBackgroundDrawable(getResources().getDrawable(R.drawable.brown_back_corners_boder));
					btnSign.setText("已签收");
					btnSign.setEnabled(false);
				} else {
					btnSign.setOnClickListener(this);
				}
			}
			
		} else if (type == 5) {
			tvTitle.setText("销售退货单");
			LinearLayout lyJianshou=(LinearLayout) findViewById(R.id.ly_jianshou);
			etJianshou=(EditText) findViewById(R.id.et_iianshou);
			etJianshou.setText(strdecamtStr);
			findViewById(R.id.rl_other_income_type).setVisibility(View.GONE);
			findViewById(R.id.ly_other).setVisibility(View.GONE);
			lyJianshou.setVisibility(View.VISIBLE);
			lyDate.setVisibility(View.VISIBLE);
			isEdit(false);
		} else if (type == 6) {
			if (orderType==1) {
				tvTitle.setText("网上订单");
			}else if (orderType==2) {
				tvTitle.setText("询价订单");
			}
			isEdit(false);
		} else if(type==7){//物流信息
			lyLogisticsInfo.setVisibility(View.VISIBLE);
			isEdit(false);
		}
		
		mlvAccessory = (ScrollViewWithListView) findViewById(R.id.lv_accessory);
		accessortyList = new ArrayList<Map<String, Object>>();
		// An offline sales order opened from entry type 2 gives the adapter mode 0 instead of 2;
		// every other case passes the entry type through.
		if (orderType==0&&type==2) {
			mPayOrderDetailAdapt = new PayOrderDetailAdapt(this, accessortyList, 0);
		} else {
			mPayOrderDetailAdapt = new PayOrderDetailAdapt(this, accessortyList, type);
		}
		mlvAccessory.setAdapter(mPayOrderDetailAdapt);
		// The two type lists and the detail load are requested one after another, and their
		// responses can arrive in any order.
		getPayTypeList();
		getDeliverTypeList();
		getOrderDetail();
	}

	/**
	 * Hides the bar and every action button. lyAddProduct is not touched here; only
	 * initbottomButton and reserverOrder change it.
	 */
	private void hiddeBottomStatus() {
		 lyBottomStatus.setVisibility(View.GONE);
		 btnCloseOreder.setVisibility(View.GONE);// 关闭询价单
		 btnSave.setVisibility(View.GONE);// 保存
		 btnDeleteOrder.setVisibility(View.GONE);//删除订单
		 btnReverseOrder.setVisibility(View.GONE);//反下订单
		 btnDeliverGoods.setVisibility(View.GONE);//发货
		 btnShenghe.setVisibility(View.GONE);//审核
		 btnSign.setVisibility(View.GONE);//签收
		 btnSalesCancelled.setVisibility(View.GONE);//作废
		 btnViewLogistics.setVisibility(View.GONE);//查看物流
	}

	/**
	 * Switches the seven header inputs together; the line list is controlled separately through
	 * the adapter's delete mode and isenable.
	 */
	private void isEdit(boolean is) {
		if (is) {
			mSpAccoutSettlemType.setEnabled(true);
			mSpFreightType.setEnabled(true);
			etOtherIncome.setEnabled(true);
			etDiscoutMoney.setEnabled(true);
			spOtherIncomeType.setEnabled(true);
			etRemark.setEnabled(true);
			etJianshou.setEnabled(true);
		} else {
			etJianshou.setEnabled(false);
			mSpAccoutSettlemType.setEnabled(false);
			mSpFreightType.setEnabled(false);
			etOtherIncome.setEnabled(false);
			etDiscoutMoney.setEnabled(false);
			spOtherIncomeType.setEnabled(false);
			etRemark.setEnabled(false);
		}
	}

	/**
	 * Rebuilds the action bar from the server's button list. Each "BtnCode" maps to one view, and
	 * some codes also unlock editing. A null or empty list leaves everything hidden.
	 */
	private void initbottomButton(List<Map<String, Object>> list) {
		// Delete mode is turned off and the item click listener removed before the list is
		// applied, so only a "btnaddproduct" code in this response turns line editing back on.
		mPayOrderDetailAdapt.setIsShowdeleTe(0);
		mPayOrderDetailAdapt.notifyDataSetChanged();
		mlvAccessory.setOnItemClickListener(null);
		if (list != null && list.size() > 0) {
			// Hides everything first so that only the codes in this response end up visible, then
			// shows the bar itself.
			hiddeBottomStatus();// 先隐藏菜单
			lyBottomStatus.setVisibility(View.VISIBLE);
			for (Map<String, Object> btnMap : list) {
				if (!StringUtil.isEmpty(btnMap.get("BtnCode"))) {
					String ButtonCode = btnMap.get("BtnCode").toString();
					if (StringUtil.isSame(ButtonCode, "btnsave")) {// 保存
						// Showing the save button also unlocks the header inputs, since saving
						// sends their current values.
						isEdit(true);
						btnSave.setVisibility(View.VISIBLE);
					} else if (StringUtil.isSame(ButtonCode, "btnorderclose")) {// 询价单关闭
						btnCloseOreder.setVisibility(View.VISIBLE);
					} else if (StringUtil.isSame(ButtonCode, "btnaddproduct")) {// 添加零件
						lyAddProduct.setVisibility(View.VISIBLE);//添加零件
						// Besides showing the add row, this puts the adapter into delete mode and
						// sets isenable to 1, which showCustomDialog checks before it opens a line
						// editor.
						mPayOrderDetailAdapt.setIsShowdeleTe(1);
						mPayOrderDetailAdapt.notifyDataSetChanged();
						isenable=1;
					} else if (StringUtil.isSame(ButtonCode, "btncancelorder")) {// 反下订单
						btnReverseOrder.setVisibility(View.VISIBLE);
					} else if (StringUtil.isSame(ButtonCode, "btnsendrefund")) {// 发货退换货
						
					} else if (StringUtil.isSame(ButtonCode, "btnsendsend")) {// 发货
						btnDeliverGoods.setVisibility(View.VISIBLE);//发货
					} else if (StringUtil.isSame(ButtonCode, "btncheck")) {// 审核
						btnShenghe.setVisibility(View.VISIBLE);
					} else if (StringUtil.isSame(ButtonCode, "btnsign")) {// 签收
						btnSign.setVisibility(View.VISIBLE);
					} else if (StringUtil.isSame(ButtonCode, "btnsalcancel")) {// 销售订单作废
						
					} else if (StringUtil.isSame(ButtonCode, "btndelete")) {// 删除订单
						btnDeleteOrder.setVisibility(View.VISIBLE);
					} else if (StringUtil.isSame(ButtonCode, "btnviewlogistics")) {// 查看物流
						btnViewLogistics.setVisibility(View.VISIBLE);
					}
				}
			}
		} else {
			hiddeBottomStatus();
		}
	}

	/**
	 * 保存销售订单
	 */
	private void saveSalesOrderMaster() {
		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(),
					getString(R.string.no_login));
			return;
		}
		if (StringUtil.isEmpty(customeridStr)) {
			ToastUtil.showToast(getApplicationContext(), "先选择客户");
			return;
		}
		String opamt = etOtherIncome.getText().toString();
		// Example: other income "5" with spinner position 0 leaves otherIncomeType empty, so the
		// save stops here.
		if (StringUtil.parseDouble(opamt) > 0) {// 大于0必须选择其他收入类型
			if (StringUtil.isEmpty(otherIncomeType)) {
				ToastUtil.showToast(getApplicationContext(), "请选择其他收入类型");
				return;
			}
		}		
		String decamt = etDiscoutMoney.getText().toString();
		// Example: autorealvalue 100.00 with discount "120" is rejected. Before the first detail
		// response autorealvalue is 0, so any positive discount is rejected.
		if (autorealvalue<StringUtil.parseDouble(decamt)) {
			ToastUtil.showToast(getApplicationContext(), "折让金额不能大于总金额");
			return;
		}
		loadDialog = DialogUtil
				.createLoadingDialog(this, getString(R.string.wait));
		if (loadDialog != null && !isFinishing()) {
			loadDialog.show();
		}
		// Fields this screen does not edit go out as empty strings. decamt and remarks are read
		// from the live text fields, not from the values loaded in initData.
		Paramats mRequest = new Paramats("SaveSalesOrderMaster", mUser.rentid);
		mRequest.setParameter("rentid", mUser.rentid);
		mRequest.setParameter("chainid", mUser.chainid);
		mRequest.setParameter("userid", mUser.userid);
		mRequest.setParameter("usertoken", userToken);
		mRequest.setParameter("mid", midStr);//表id
		mRequest.setParameter("customerid", customeridStr);//客户id
		mRequest.setParameter("empid", "");
		mRequest.setParameter("paymentid", mPaymentid);
		mRequest.setParameter("deliverid", mdeliverid);
		mRequest.setParameter("accid", "");//结算账户id
		mRequest.setParameter("acccustomerid", "");
		mRequest.setParameter("decamt", etDiscoutMoney.getText().toString());
		mRequest.setParameter("priorityid", "");//优先级id
		mRequest.setParameter("deliveryaddr", tvDeliveryAddress.getText().toString());
		mRequest.setParameter("ticketno", "");
		mRequest.setParameter("taxtype", "");
		mRequest.setParameter("remarks", etRemark.getText().toString());//备注
		mRequest.setParameter("departmentid", "");
		mRequest.setParameter("opamt", opamt);//其他收入
		mRequest.setParameter("optype", otherIncomeType);
		mRequest.setParameter("logisticsid", "");//物流公司id
		mRequest.setParameter("logisticsname", "");
		mRequest.setParameter("floatingrate", "");
		mRequest.setParameter("serserverrecordid", "");
		mRequest.setParameter("serserverrecordname", "");
		mRequest.setParameter("stkid", "");

		ApiCaller2 caller = new ApiCaller2(new SaveSalesOrderMasterListener(this));
		caller.entrace(Constant.getErpUrl(this), mRequest, this, true);
		
	}
	
	/**
	 * Used for orderType 1 and 2. It applies the same other-income check as the sales-order save
	 * but has no customer or discount checks.
	 */
	public void saveOrder() {
		
		String opamt = etOtherIncome.getText().toString();
		if (StringUtil.parseDouble(opamt) > 0) {// 大于0必须选择其他收入类型
			if (StringUtil.isEmpty(otherIncomeType)) {
				ToastUtil.showToast(getApplicationContext(), "请选择其他收入类型");
				return;
			}
		}
		loadDialog = DialogUtil.createLoadingDialog(this,
				getString(R.string.wait));
		if (loadDialog != null && !isFinishing()) {
			loadDialog.show();
		}

		// This action takes the user id under "userId", while the sales-order save uses "userid";
		// keep each key as its action expects.
		Paramats mRequest = new Paramats("OrderManageAction.UpdateSalQuoteMaster", mUser.rentid);
		mRequest.setParameter("rentid", mUser.rentid);
		mRequest.setParameter("chainid", mUser.chainid); 
		mRequest.setParameter("usertoken", userToken);
		mRequest.setParameter("userId", mUser.userid);
		mRequest.setParameter("mid", midStr);
		mRequest.setParameter("decamt", etDiscoutMoney.getText().toString());//折让金额
		mRequest.setParameter("deliverid", mdeliverid);//运费	
		mRequest.setParameter("paymentid", mPaymentid);//结算方式	
		mRequest.setParameter("opamt", opamt);
		mRequest.setParameter("optype", otherIncomeType);

		UpdateSalQuoteMasterListener listener = new UpdateSalQuoteMasterListener(
				this);
		ApiCaller2 caller = new ApiCaller2(listener);// 线上订单
		caller.entrace(Constant.getErpUrl(this), mRequest, this, false);
	}
	
	/**
	 * On success sets the shared "refresh" key, shows the server message and reloads the detail.
	 */
	class UpdateSalQuoteMasterListener extends DefaultHttpCallback {

		public UpdateSalQuoteMasterListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String body) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			AppContext.getInstance().put("refresh", "refresh");
			ReturnValue person = GsonUtil
					.getPerson(body, ReturnValue.class);
			ToastUtil.showToast(getApplicationContext(), person.Message);
			getOrderDetail();// 重新加载
		}

		@Override
		public void onResponseFailed(String e) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			// If the failure body does not parse, the parse exception's own message is shown
			// instead.
			try {
				ReturnValue person = GsonUtil.getPerson(e,
						ReturnValue.class);
				ToastUtil.showmToast(PayOrderDetailCartActivity.this,
						person.Message, Toast.LENGTH_LONG);
			} catch (Exception e1) {
				ToastUtil.showmToast(PayOrderDetailCartActivity.this,
						e1.getMessage(), Toast.LENGTH_LONG);

			}
		}
	}
	/**
	 * 销售退货单的保存功能
	 */
	public void saveSaleReturn() {
		int customid = (int) StringUtil.parseDouble(customeridStr);
		String remark = etRemark.getText().toString();
		String reduceAmount = etJianshou.getText().toString();//扣减部分运费
		// The values passed are the current customer, freight, settlement, remark, deduction and
		// document id, with "0" and "" in the positions this screen does not fill.
		saveSalesReturnMaster(customid, "0", "" + mdeliverid, "" + mPaymentid, "0",
				remark, "0", "", "0", "0", reduceAmount, "", "", "", "0", "0",
				"0", midStr,
				new SaveSalesReturnMasterResult() {

					@Override
					public void sucess() {
						AppContext.getInstance().put("refresh", "refresh");
						getOrderDetail();// 重新加载
					}
				});
	}
	
	/**
	 * When the pay-type list arrives, selects the row whose id matches mPaymentid, or adopts the
	 * first row's id when none is set.
	 */
	private void getPayTypeList() {
		getPayTypeList(
				new GetPayTypeListRequestResult() {
					@Override
					public void sucess() {
						mHjTypeSearchAdapt.notifyDataSetChanged();
						// Example: mPaymentid 3 and a row at index 2 with id "3.0" select position
						// 2. If no row matches, the spinner keeps its position and mPaymentid
						// keeps 3.
						int len = 0;
						if (mPaymentid != 0) {
							for (len=0; len < mTypes.size(); len++) {
								Map<String, Object> map = mTypes.get(len);
								if (!StringUtil.isEmpty(map.get("id"))) {
									if ((int) StringUtil.parseDouble(map.get("id")
											.toString()) == mPaymentid) {
										mSpAccoutSettlemType.setSelection(len);
										break;
									}
								}
							}
						} else {
							// With no id yet, the first row's id is taken, which matches the
							// spinner's initial position 0.
							if (mTypes.size() > 0) {
								Map<String, Object> map = mTypes.get(0);
								if (!StringUtil.isEmpty(map.get("id"))) {
									mPaymentid = (int) StringUtil.parseDouble(map.get("id")
											.toString());
								}
							}
						}
					}
					@Override
					public void failue() {
					}
		}, 6);
	}

	/**
	 * Same matching as the pay-type list, applied to the freight spinner and mdeliverid.
	 */
	private void getDeliverTypeList() {
		getDeliverTypeList(0, 9,
				new GetDeliverTypeListRequestResult() {

					@Override
					public void sucess() {
						mHjTypeSearchAdapt2.notifyDataSetChanged();
						int len = 0;
						if (mdeliverid != 0) {
							for (len= 0; len < mFreightType.size(); len++) {
								Map<String, Object> map = mFreightType.get(len);
								if (!StringUtil.isEmpty(map.get("id"))) {
									if ((int) StringUtil.parseDouble(map.get("id")
											.toString()) == mdeliverid) {
										mSpFreightType.setSelection(len);
										break;
									}
								}
							}
						} else {
							if (mFreightType.size() > 0) {
								Map<String, Object> map = mFreightType.get(0);
								if (!StringUtil.isEmpty(map.get("id"))) {
									mdeliverid = (int) StringUtil.parseDouble(map.get("id")
											.toString());
								}
							}
						}
					}
		});
	}

	/**
	 * Routes clicks from the back area, the add row, every action button and the company field of
	 * the delivery dialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back://返回
				finish();
				break;
			case R.id.ly_add_produce:
				// A return opens the return-item screen with the document id, customer,
				// settlement, freight, deduction and remark as they are on screen now.
				if (type==3) {
					Intent intent = new Intent(this, PaySalesReturnTypeActivity.class);
					// A returntype of 2 adds the "stockreturn" extra.
					if (returntype == 2) {// 先退货后买货
						intent.putExtra("stockreturn", "stockreturn");
					}
					intent.putExtra("docnoStr", mDocnoStr);
					intent.putExtra("salesReceiptId", midStr);// 主表id
					intent.putExtra("customIdStr", customeridStr + "");
					intent.putExtra("resultType", mPaymentid + "");// 结算方式id
					intent.putExtra("settleType", mdeliverid + "");// 运费类型id
					intent.putExtra("reduceAmount", etJianshou.getText().toString());//扣减部分运费
					intent.putExtra("remark", etRemark.getText().toString());//备注
					startActivity(intent);
					break;
				}else{
					// Any other document opens the add-accessories screen with the header values
					// as they are on screen, including edits that have not been saved.
					Intent intent = new Intent(this, PayAddAccessories.class);
					intent.putExtra("customeridStr", customeridStr);//终端客户
					intent.putExtra("paymentidStr", mPaymentid+"");//结算方式id
					intent.putExtra("deliveridStr", mdeliverid+"");//运费类型
					intent.putExtra("remark", etRemark.getText().toString());
					intent.putExtra("decamtStr",etDiscoutMoney.getText().toString());//折让金额
					intent.putExtra("opamt", etOtherIncome.getText().toString());//其他收入
					intent.putExtra("optype", otherIncomeType);//其他收入类型
					intent.putExtra("doctype", mDoctypeStr);// 单类
					intent.putExtra("mIdStr", midStr);// 表ID
					startActivity(intent);
					break;
				}
				
			case R.id.btn_view_logistics:// 查看物流
				Intent intent2 = new Intent(this,
						ViewLogisticsActivity.class);
				intent2.putExtra("id", midStr);
				startActivity(intent2);
				break;
			case R.id.btn_shenghe://审核
				// showMyDialog codes: 0 audit, 1 sign, 2 delete, 4 reverse, 5 deliver without
				// logistics. Closing a quote below sends its request without a confirmation
				// dialog.
				showMyDialog(0);
				break;
			case R.id.btn_sign://签收
				showMyDialog(1);
				break;
			case R.id.btn_delete_order://删除
				showMyDialog(2);
				break;
			case R.id.btn_close_oreder://关闭订单
				turnOverQuotes();
				break;
			case R.id.btn_save://保存
				// Returns (type 3) save through the return helper; online orders and quotes use
				// saveOrder; offline sales orders use saveSalesOrderMaster.
				if (type == 3) {
					saveSaleReturn();
					break;
				}else{
					if (orderType==1||orderType==2) {//网上订单的保存
						saveOrder();
					}else if (orderType==0){//销售订单保存
						saveSalesOrderMaster();
					}
				}
				break;
			case R.id.btn_reverse_order:// 反下
				showMyDialog(4);
				break;
			case R.id.btn_deliver_goods://发货
				// Delivery first collects the logistics company and number; the request is sent
				// from that dialog.
				showNonErpDialog();
				break;
			// This case fires for the company field of the delivery dialog, which registers this
			// activity as its listener. The picker's mode and category arguments 0 and 4 are
			// passed through unchanged.
			case R.id.tv_logistics_company://物流公司
				showCustomDialog(0, logisticscompanyStr, 4, new HandleFullDialogItemClickEvent() {
							@Override
							public void itemclick(int position) {
								if (mfuzzyQueryDialog != null && !isFinishing()) {
									mfuzzyQueryDialog.dismiss();
								}
								// The chosen row's "customerid" is sent as the logistics id;
								// "17.0" becomes "17". If it fails to parse, the previous id is
								// kept.
								Map<String, Object> map = mListSearch.get(position);
								if (!StringUtil.isEmpty(map.get("myname"))) {
									logisticscompanyStr = map.get("myname").toString();
									mTvLogisticsCompany.setText(logisticscompanyStr);
								}
								if (!StringUtil.isEmpty(map.get("customerid"))) {
									try {
										logisticIdStr = (int) StringUtil
												.exactDoubleValue(map.get("customerid")
														.toString()) + "";
									} catch (NumberFormatException e) {
									}
								}
							}

							@Override
							public void setValue(String value) {
							}

							@Override
							public void noValueListenener() {
								// When the picker reports no value, both name and id are cleared,
								// so the delivery goes out without a company.
								logisticscompanyStr = "";
								logisticIdStr = "";
								mTvLogisticsCompany.setText("");
							}

				});
				break;
			default:
				break;
		}
	}

	/**
	 * 获取订单详情
	 */
	private void getOrderDetail() {
		if (!ConnectivityUtil.isOnline(this)) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			return;
		}

		if (mUser == null) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(this, getString(R.string.no_login));
			return;
		}

		Paramats mRequest = new Paramats("OrderManageAction.GetOrderDetail",mUser.rentid);
		mRequest.setParameter("rentid", mUser.rentid);//租户id
		mRequest.setParameter("chainid", mUser.chainid);//连锁id
		mRequest.setParameter("usertoken", mUser.userToken);//用户token
		mRequest.setParameter("userId", mUser.userid);//用户id
		mRequest.setParameter("vendorxpartsid", mUser.xpartscompanyid);//供应商id
		mRequest.setParameter("doctype", mDoctypeStr);
		mRequest.setParameter("id", midStr);

		GetOrderDetailListener getOrderDetailListener = new GetOrderDetailListener(this);
		ApiCaller2 caller = new ApiCaller2(getOrderDetailListener);
		caller.entrace(Constant.getErpUrl(this), mRequest, this, false);
	}

	class GetOrderDetailListener extends DefaultHttpCallback {

		public GetOrderDetailListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String body) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue person = GsonUtil.getPerson(body, ReturnValue.class);
			List<Map<String, Object>> mainList = person
					.getDataTableFieldValue("main");
			List<Map<String, Object>> bodytList = person
					.getDataTableFieldValue("body");
			// Besides the two tables, the response carries a status hint, a state name and a JSON
			// button list as plain data fields.
			String orderstae = person.getDataFieldValue("orderstate");// 提示
			String state_name = person.getDataFieldValue("state_name");// 状态
			String btnarray = person.getDataFieldValue("btnarray");// 按钮列表
			if (!StringUtil.isEmpty(btnarray)) {
				List<Map<String, Object>> btnList = JsonUtil.toMapList(btnarray);
				if (btnList != null && btnList.size() > 0) {
					// Only the first button entry is checked for the document code: "SQ" together
					// with IsOnLine 1 switches the adapter to online mode.
					Map<String, Object> btnMap = btnList.get(0);
					if (!StringUtil.isEmpty(btnMap.get("OrderCode"))) {
						if (!StringUtil.isEmpty(btnMap.get("IsOnLine"))) {
							if (StringUtil.isSame(btnMap.get("OrderCode").toString(), "SQ") && 
									StringUtil.parseDouble(btnMap.get("IsOnLine").toString())==1) {
								mPayOrderDetailAdapt.setorderType(1);
							}
						}
					}
				}
				// An empty or missing btnarray passes null, which leaves the whole bar hidden.
				initbottomButton(btnList);
			} else {
				initbottomButton(null);
			}
			// The status hint is shown only when it is non-empty.
			if (StringUtil.isEmpty(orderstae)) {
				tvOrderStatus.setVisibility(View.GONE);
			} else {
				tvOrderStatus.setVisibility(View.VISIBLE);
				tvOrderStatus.setText(orderstae);
			}
			
			mTvStatus.setText(state_name);
			// The list is refilled in place so the adapter keeps its binding; an empty body clears
			// the lines.
			if (bodytList != null && bodytList.size() > 0) {
				accessortyList.clear();
				accessortyList.addAll(bodytList);
			} else {
				accessortyList.clear();
			}
			mPayOrderDetailAdapt.notifyDataSetChanged();
			// Only the first main row is read. Keys missing from it leave the project count, total
			// and actual amount showing their old values.
			if (mainList != null && mainList.size() > 0) {
				Map<String, Object> mianMap = mainList.get(0);
				// 收货地址
				if (!StringUtil.isEmpty(mianMap.get("deliveryaddr"))) {
					tvDeliveryAddress.setText(mianMap.get("deliveryaddr").toString());
				} else {
					tvDeliveryAddress.setText("");
				}
				// 物流单号
				if (!StringUtil.isEmpty(mianMap.get("logisticsnum"))) {
					tvLogisticsNo.setText(mianMap.get("logisticsnum").toString());
				} else {
					tvLogisticsNo.setText("");
				}
				// 物流公司
				if (!StringUtil.isEmpty(mianMap.get("logisticsname"))) {
					logisticscompanyStr = mianMap.get("logisticsname").toString();
					tvlogisiticsCompany.setText(logisticscompanyStr);
				} else {
					tvlogisiticsCompany.setText("");
				}
				// 物流公司id
				if (!StringUtil.isEmpty(mianMap.get("logisticsid"))) {
					logisticIdStr = (int) StringUtil.exactDoubleValue(mianMap
							.get("logisticsid").toString()) + "";
				}
				// 项目
				if (!StringUtil.isEmpty(mianMap.get("details"))) {
					tvProjectCount.setText(mianMap.get("details").toString());
				}
				// 总计
				if (!StringUtil.isEmpty(mianMap.get("tlamt"))) {
					String tlamt=mianMap.get("tlamt").toString();
					tvTotalMoney.setText(tlamt);
				}
				// 实际金额
				if (!StringUtil.isEmpty(mianMap.get("autamt"))) {
					String autamt=mianMap.get("autamt").toString();
					try {
						if (!StringUtil.isEmpty(autamt)) {
							BigDecimal bd = new BigDecimal(autamt);
							bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
							autorealvalue = bd.doubleValue();
							DecimalFormat df = new DecimalFormat("####,####,####,####,###0.00");
							tvRealTotalMoney.setText(df.format(autorealvalue));
						}
					} catch (Exception e) {
						autorealvalue = StringUtil.parseDouble(autamt);
						tvRealTotalMoney.setText(autorealvalue + "");
					}
				}
			}
		}

		@Override
		public void onResponseFailed(String e) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			try {
				ReturnValue person = GsonUtil.getPerson(e, ReturnValue.class);
				ToastUtil.showmToast(PayOrderDetailCartActivity.this, person.Message, Toast.LENGTH_LONG);
			} catch (Exception e1) {
				ToastUtil.showmToast(PayOrderDetailCartActivity.this, e1.getMessage(), Toast.LENGTH_LONG);
			}
		}
	}

	/**
	 * turnOverQuotes 关闭询价单
	 */
	private void turnOverQuotes() {

		if (!ConnectivityUtil.isOnline(this)) {
			return;
		}

		if (mUser == null) {
			ToastUtil.showToast(this, getString(R.string.no_login));
			return;
		}
		loadDialog = DialogUtil
				.createLoadingDialog(this, getString(R.string.wait));
		if (loadDialog != null && !isFinishing()) {
			loadDialog.show();
		}
		Paramats mRequest = new Paramats("OrderManageAction.TurnOverQuotes",mUser.rentid);
		mRequest.setParameter("userid", mUser.userid);
		mRequest.setParameter("usertoken", userToken);
		mRequest.setParameter("rentid", mUser.rentid);
		mRequest.setParameter("chainid", mUser.chainid);
		mRequest.setParameter("id", midStr);
		mRequest.setParameter("docType", "SQ");
		TurnOverQuotesListener getOrderDetailListener = new TurnOverQuotesListener(
				this);
		ApiCaller2 caller = new ApiCaller2(getOrderDetailListener);
		caller.entrace(Constant.getErpUrl(this), mRequest, this, false);
	}

	/**
	 * SaleSignIn 签收
	 */
	private void SaleSignIn() {
		if (!ConnectivityUtil.isOnline(this)) {
			return;
		}
		if (mUser == null) {
			ToastUtil.showToast(this, getString(R.string.no_login));
			return;
		}
		Paramats mRequest = new Paramats("OrderManageAction.SaleSignIn", mUser.rentid);
		mRequest.setParameter("userid", mUser.userid);
		mRequest.setParameter("username", mUser.username);
		mRequest.setParameter("usertoken", userToken);
		mRequest.setParameter("rentid", mUser.rentid);
		mRequest.setParameter("chainid", mUser.chainid);
		mRequest.setParameter("chainid", mUser.isERP);
		mRequest.setParameter("mid", midStr);
		SaleSignInListener getOrderDetailListener = new SaleSignInListener(this);
		ApiCaller2 caller = new ApiCaller2(getOrderDetailListener);
		caller.entrace(Constant.getErpUrl(this), mRequest, this, false);
	}

	class TurnOverQuotesListener extends DefaultHttpCallback {

		public TurnOverQuotesListener(Context context) {
			super(context);
		}

		/**
		 * Shows the message, sets the "refresh" key and closes the screen.
		 */
		@Override
		public void onResponseSuccess(String body) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue person = GsonUtil
					.getPerson(body, ReturnValue.class);
			ToastUtil.showToast(getApplicationContext(), person.Message);
			AppContext.getInstance().put("refresh", "refresh");
			finish();
		}

		@Override
		public void onResponseFailed(String e) {
			try {
				if (loadDialog != null && !isFinishing()) {
					loadDialog.dismiss();
				}
				ReturnValue person = GsonUtil.getPerson(e,
						ReturnValue.class);
				ToastUtil.showmToast(PayOrderDetailCartActivity.this,
						person.Message, Toast.LENGTH_LONG);
			} catch (Exception e1) {
				ToastUtil.showmToast(PayOrderDetailCartActivity.this,
						e1.getMessage(), Toast.LENGTH_LONG);

			}
		}
	}

	/**
	 * Success disables the sign button, restyles it as signed and sets RESULT_OK for the caller. A
	 * failure leaves the confirmation dialog open.
	 */
	class SaleSignInListener extends DefaultHttpCallback {

		public SaleSignInListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String body) {
			ReturnValue person = GsonUtil.getPerson(body, ReturnValue.class);
			ToastUtil.showToast(getApplicationContext(), person.Message);
			btnSign.setEnabled(false);
			if (myDialog != null && !isFinishing()) {
				myDialog.dismiss();
			}
			btnSign.setBackgroundDrawable(getResources().getDrawable(R.drawable.brown_back_corners_boder));
			btnSign.setText("已签收");
			setResult(RESULT_OK);
		}
		@Override
		public void onResponseFailed(String e) {
			try {
				ReturnValue person = GsonUtil.getPerson(e, ReturnValue.class);
				ToastUtil.showmToast(PayOrderDetailCartActivity.this,person.Message, Toast.LENGTH_LONG);
			} catch (Exception e1) {
				ToastUtil.showmToast(PayOrderDetailCartActivity.this,e1.getMessage(), Toast.LENGTH_LONG);

			}
		}
	}
	
	private class SaveSalesOrderMasterListener extends DefaultHttpCallback {

		public SaveSalesOrderMasterListener(Context context) {
			super(context);
		}

		/**
		 * The reload is requested before the reply is parsed. A null parse result shows nothing,
		 * and an empty message shows the default saved text.
		 */
		@Override
		public void onResponseSuccess(String body) {
			LogFactory.createLog().i(body);
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			AppContext.getInstance().put("refresh", "refresh");
			getOrderDetail();// 重新加载
			ReturnValue person = GsonUtil.getPerson(body, ReturnValue.class);
			if (person != null) {
				if (StringUtil.isEmpty(person.Message)) {
					ToastUtil.showToast(getApplicationContext(), "保存成功");
				} else {
					ToastUtil.showToast(getApplicationContext(),
							person.Message);
				}
			}
		}

		@Override
		public void onResponseFailed(String e) {
			// A reply that does not parse shows the generic server-error string.
			ReturnValue person = GsonUtil.getPerson(e, ReturnValue.class);
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(),
						getString(R.string.server_error));
			}
		}
	}
	
	/**
	 * deleteSaleOrder 删除销售单
	 */
	public void deleteSaleOrder() {
		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(),
					getString(R.string.no_login));
			return;
		}
		loadDialog = DialogUtil
				.createLoadingDialog(this, getString(R.string.wait));
		if (loadDialog != null && !isFinishing()) {
			loadDialog.show();
		}
		Paramats mRequest;
		if (orderType==2) {
			 mRequest = new Paramats("OrderManageAction.DeleteQuoteById", mUser.rentid);	
		}else{
			mRequest = new Paramats("DeleteSaleOrder", mUser.rentid);	
		}
		
		mRequest.setParameter("rentid", mUser.rentid);
		mRequest.setParameter("chainid", mUser.chainid);
		mRequest.setParameter("userid", mUser.userid);
		mRequest.setParameter("usertoken", userToken);
		mRequest.setParameter("id", midStr);
		DeleteSaleOrderListener getOrderDetailListener = new DeleteSaleOrderListener(
				this);
		ApiCaller2 caller = new ApiCaller2(getOrderDetailListener);
		caller.entrace(Constant.getErpUrl(this), mRequest, this, false);
	}

	/**
	 * showMyDialog 参数类型： 0 审核 1 签收 2 删除 3 发货 4 反下订单 5 确定发货
	 */
	private void showMyDialog(final int mycumsom) {//显示弹出框
		myDialog = new Dialog(this, R.style.alertView);
		View myView = LayoutInflater.from(this).inflate(R.layout.dlg_shengheorsign,null);
		TextView tv_sale_code=(TextView) myView.findViewById(R.id.tv_sale_code);
		tv_sale_code.setText(mDocnoStr);//销售单号
		TextView tv_tishi=(TextView) myView.findViewById(R.id.tv_tishi);
		if (mycumsom==1) {
			tv_tishi.setText("是否确定要签收?");
			tv_sale_code.setVisibility(View.GONE);//销售单号显示隐藏
		}else if (mycumsom==0) {
			// Return documents ask for a plain audit; other documents ask about converting to a
			// sales order.
			if (type == 3) {
				tv_tishi.setText("是否确定要审核该单据?");
			} else {
				tv_tishi.setText("是否确定您确定要审核转为销售单吗?");
			}
			tv_sale_code.setVisibility(View.VISIBLE);//销售单号显示隐藏
		} else if (mycumsom==3) {//发货
			tv_tishi.setText("您确定要发货生成销售单吗？");
			tv_sale_code.setVisibility(View.GONE);//销售单号显示隐藏
		}else if (mycumsom==2) {//删除
			tv_tishi.setText("您是否确定要删除该单据?");
			tv_sale_code.setVisibility(View.GONE);//销售单号显示隐藏
		}else if (mycumsom==4) {//反下
			tv_tishi.setText("您是否确定要反下订 该订单？");
			tv_sale_code.setVisibility(View.GONE);//销售单号显示隐藏
		}else if (mycumsom==5) {//确定发货
			tv_tishi.setText("物流公司、物流单号为空，是否继续发货");
			tv_sale_code.setVisibility(View.VISIBLE);//销售单号显示隐藏
		}
		TextView tv_ok=(TextView) myView.findViewById(R.id.tv_ok);
		TextView tv_cancle=(TextView) myView.findViewById(R.id.tv_cancle);
		Window window=myDialog.getWindow();
		window.setGravity(Gravity.CENTER);//设置window布局
		window.setWindowAnimations(R.style.mystyle);//设置window的动画效果
		myDialog.show();
		myDialog.setContentView(myView);
		int screenWidth = CommonUtil.getScreenWidth(this);
		// The dialog is two thirds of the screen width; a 1080-pixel screen gives 720.
		window.setLayout(screenWidth * 2 / 3, LayoutParams.WRAP_CONTENT);
		myDialog.setCanceledOnTouchOutside(true);// 外部点击取消
		myDialog.show();
		tv_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Audit mode: returns send 1; entry type 2 with an online order or quote sends 5;
				// everything else sends 0. Example: type 2 with orderType 2 sends 5.
				if (mycumsom == 0) {
					int type2;
					if (type == 3) {
						type2 = 1;
					} else {
						type2 = type == 2
								&& orderType != 0 ? 5
								: 0;
					}
					// A successful audit sets the "refresh" key, dismisses the dialog and closes
					// the screen. A failure leaves the dialog open.
					auditDocno(type2, mDocnoStr, midStr,customeridStr,new BaseAuditDocnoResult() {
										@Override
										public void sucess() {
											AppContext.getInstance().put("refresh", "refresh");
											if (myDialog != null && !isFinishing()) {
												myDialog.dismiss();
											}
											finish();
										}

										@Override
										public void failue(ReturnValue ret) {
										}
							});
				} else if (mycumsom == 1) {// 签收
					SaleSignIn();
				} else if (mycumsom == 2) {// 删除
					deleteSaleOrder();
				} else if (mycumsom ==3) {// 发货
					// Code 3 clears the company name and delivers with an empty tracking number.
					logisticscompanyStr="";
					deliverGoods("");
				}else if (mycumsom ==4) {// 反下订单
					reverseOrderQuote();
				}else if (mycumsom ==5) {// 确定发货
					// Code 5 delivers with whatever tracking number was typed in the delivery
					// dialog, which may be empty.
					deliverGoods(logisticStr);
				}
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myDialog != null && !isFinishing()) {
					myDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 反下订单
	 * reverseOrderQuote
	 */
	public void reverseOrderQuote() {

		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(),
					getString(R.string.no_login));
			return;
		}

		loadDialog = DialogUtil
				.createLoadingDialog(this, getString(R.string.wait));
		if (loadDialog != null && !isFinishing()) {
			loadDialog.show();
		}

		Paramats mRequest = new Paramats("OrderManageAction.ReverseOrderQuote", mUser.rentid);
		mRequest.setParameter("rentid", mUser.rentid);
		mRequest.setParameter("chainid", mUser.chainid);
		mRequest.setParameter("userid", mUser.userid);
		mRequest.setParameter("usertoken", userToken);
		mRequest.setParameter("id", midStr);
		mRequest.setParameter("iserp", mUser.isERP);
		ReverseOrderQuoteListener getOrderDetailListener = new ReverseOrderQuoteListener(this);
		ApiCaller2 caller = new ApiCaller2(getOrderDetailListener);
		caller.entrace(Constant.getErpUrl(this), mRequest, this, false);
	}

	private class ReverseOrderQuoteListener extends DefaultHttpCallback {

		public ReverseOrderQuoteListener(Context context) {
			super(context);
		}

		/**
		 * The loading dialog is left open here; the reload's response dismisses it. reserverOrder
		 * sets a local button set first, and the reload then replaces it through initbottomButton
		 * if the server sends buttons.
		 */
		@Override
		public void onResponseSuccess(String body) {
			LogFactory.createLog().i(body);
			if (myDialog != null && !isFinishing()) {
				myDialog.dismiss();
			}
			ReturnValue person = GsonUtil.getPerson(body, ReturnValue.class);
			ToastUtil.showToast(getApplicationContext(), person.Message);
			AppContext.getInstance().put("refresh", "refresh");
			reserverOrder();
			getOrderDetail();
		}

		@Override
		public void onResponseFailed(String e) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue person = GsonUtil.getPerson(e, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(),getString(R.string.server_error));
			}
		}
	}
	
	/**
	 * 反下订单成功后，显示相应的菜单
	 */
	private void reserverOrder() {
		isEdit(true);
		hiddeBottomStatus();
		 btnSave.setVisibility(View.VISIBLE);// 保存
		 btnCloseOreder.setVisibility(View.VISIBLE);// 报价单关闭
	if (orderType==1) {
			lyAddProduct.setVisibility(View.GONE);
		} else {
			lyAddProduct.setVisibility(View.VISIBLE);
		}
		// Mode 0 is the same adapter mode that offline sales orders get in initView.
		mPayOrderDetailAdapt.setType(0);
		mPayOrderDetailAdapt.notifyDataSetChanged();
	}

	private class DeleteSaleOrderListener extends DefaultHttpCallback {

		public DeleteSaleOrderListener(Context context) {
			super(context);
		}

		/**
		 * Closes the screen after the message and the "refresh" key.
		 */
		@Override
		public void onResponseSuccess(String body) {
			LogFactory.createLog().i(body);
			ReturnValue person = GsonUtil.getPerson(body, ReturnValue.class);
			ToastUtil.showToast(getApplicationContext(), person.Message);
			AppContext.getInstance().put("refresh", "refresh");
			finish();
		}

		@Override
		public void onResponseFailed(String e) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue person = GsonUtil.getPerson(e, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(),
						getString(R.string.server_error));
			}
		}
	}

	/**
	 * Delivery dialog: delivers directly when both company and tracking number are filled;
	 * otherwise it asks for confirmation or blocks, depending on the settlement flag.
	 */
	private void showNonErpDialog() {
		showNonErp = new Dialog(this, R.style.alertView);
		View view = LayoutInflater.from(this).inflate(R.layout.dlg_non_erp_deliver_goods, null);
		mTvLogisticsCompany = (TextView) view.findViewById(R.id.tv_logistics_company);
		mTvLogisticsCompany.setOnClickListener(this);
		final EditText etNoLogistics = (EditText) view.findViewById(R.id.et_no_logistics);
		TextView okBtn = (TextView) view.findViewById(R.id.tv_ok);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		Window window = showNonErp.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);// 添加动画
		showNonErp.show();
		showNonErp.setContentView(view);

		
		int screenWidth = CommonUtil.getScreenWidth(this);
		window.setLayout(screenWidth * 2 / 3, LayoutParams.WRAP_CONTENT);
		showNonErp.setCanceledOnTouchOutside(true);// 外部点击取消
		showNonErp.show();

		// Pre-filled with the last known company, either from the detail response or from an
		// earlier pick.
		mTvLogisticsCompany.setText(logisticscompanyStr);
		mTvLogisticsCompany.setOnClickListener(this);
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values are written back to fields so that deliverGoods and any retry after
				// updateCustomer use them.
				logisticscompanyStr = mTvLogisticsCompany.getText().toString();
				logisticStr = etNoLogistics.getText().toString();
				if (!StringUtil.isEmpty(logisticscompanyStr) && !StringUtil.isEmpty(logisticStr)) {
					deliverGoods(logisticStr);
				} else {
					// Example: paymentflag 6 with isERP "1" and an empty tracking number is
					// blocked with a toast. Any other combination goes on to confirmation code 5.
					if (paymentflag==6&&StringUtil.parseDouble(mUser.isERP)==1) {
						ToastUtil.showToast(getApplicationContext(), "结算方式代收,物流公司和单号不能为空");
					}else{
						showMyDialog(5);
					}
					 // 弹出是否继续发货
				}
			}
		});

		tv_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view1) {
				if (showNonErp != null && !isFinishing()) {
					showNonErp.dismiss();
				}
			}
		});
	}

	/**
	 * deliverGoods(发货)
	 */
	public void deliverGoods(String logisticsnum) {
		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(),getString(R.string.no_login));
			return;
		}
		loadDialog = DialogUtil.createLoadingDialog(this,getString(R.string.wait));
		if (loadDialog != null && !isFinishing()) {
			loadDialog.show();
		}
		Paramats mRequest = new Paramats("AuditDocno", mUser.rentid);
		mRequest.setParameter("rentid", mUser.rentid);
		mRequest.setParameter("chainid", mUser.chainid);
		mRequest.setParameter("userid", mUser.userid);
		mRequest.setParameter("usertoken", userToken);
		mRequest.setParameter("xpartsid", mUser.xpartscompanyid);
		mRequest.setParameter("billType", mDoctypeStr);
		mRequest.setParameter("logisticsid", logisticIdStr);
		mRequest.setParameter("logisticsnum", logisticsnum);
		mRequest.setParameter("logisticscompany", logisticscompanyStr);
		mRequest.setParameter("operation", "send");
		mRequest.setParameter("iserp", mUser.isERP);
		mRequest.setParameter("state", 1);
		mRequest.setParameter("docno", mDocnoStr);
		mRequest.setParameter("id", midStr);
		mRequest.setParameter("username", mUser.username);

		DeliverGoodsListener saveRechargeRecordListener = new DeliverGoodsListener(this);
		ApiCaller2 caller = new ApiCaller2(saveRechargeRecordListener);
		caller.entrace(Constant.getErpUrl(this), mRequest, this, false);
	}

	private class DeliverGoodsListener extends DefaultHttpCallback {

		public DeliverGoodsListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String body) {
			LogFactory.createLog().i(body);
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			// Both dialogs that can lead to a delivery are dismissed and set to null before the
			// screen closes.
			if (showNonErp != null && !isFinishing()) {
				showNonErp.dismiss();
				showNonErp = null;
			}
			if (fillDialog != null && !isFinishing()) {
				fillDialog.dismiss();
				fillDialog = null;
			}
			ReturnValue person = GsonUtil
					.getPerson(body, ReturnValue.class);
			if (!StringUtil.isEmpty(person.Message)) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
			}
			AppContext.getInstance().put("refresh", "refresh");
			finish();
		}

		@Override
		public void onResponseFailed(String e) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue person = GsonUtil.getPerson(e, ReturnValue.class);
			if (person != null) {
				// State -2 opens the customer-info dialog with blank fields. Once updateCustomer
				// succeeds, its listener repeats the delivery. Other failures show only the
				// message.
				if (person.State == -2) {
					fillShenheInfo("", "", "");
				} else {
					ToastUtil.showToast(getApplicationContext(), person.Message);
				}
			} else {
				ToastUtil.showToast(getApplicationContext(),getString(R.string.server_error));
			}
		}
	}

	/**
	 * The dialog stays open until it is cancelled or a delivery succeeds, because only
	 * DeliverGoodsListener dismisses it after a save.
	 */
	private void fillShenheInfo(String tel, String phone, String address) {
		fillDialog = new Dialog(this, R.style.alertView);
		View view = LayoutInflater.from(this).inflate(R.layout.dlg_fill_shenghe_info, null);
		final EditText etPhone = (EditText) view.findViewById(R.id.et_phone);
		etPhone.setText(phone);
		final EditText etTel = (EditText) view.findViewById(R.id.et_tel);
		etTel.setText(tel);
		final EditText etAddress = (EditText) view.findViewById(R.id.et_address);
		etAddress.setText(address);
		Button cancel = (Button) view.findViewById(R.id.bn_cancle);
		Button confirm = (Button) view.findViewById(R.id.bn_ok);

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (fillDialog != null && !isFinishing()) {
					fillDialog.dismiss();
				}
			}
		});
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String phone1 = etPhone.getText().toString();
				String phone2 = etTel.getText().toString();
				String newAddress = etAddress.getText().toString();
				updateCustomer(phone1, phone2, newAddress);
			}
		});
		Window window = fillDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);// 添加动画
		fillDialog.show();
		fillDialog.setContentView(view);
		fillDialog.setCanceledOnTouchOutside(true);// 外部点击取消
		fillDialog.show();
	}

	/**
	 * updateCustomer(编辑客户)
	 * 
	 * @param address
	 * @param phone2
	 * @param phone1
	 */
	private void updateCustomer(String phone1, String phone2, String address) {
		if (StringUtil.isEmpty(phone1)) {
			ToastUtil.showToast(getApplicationContext(), "电话号码不能为空");
			return;
		}
		if (StringUtil.isEmpty(phone2)) {
			ToastUtil.showToast(getApplicationContext(), "固定电话不能为空");
			return;
		}
		if (StringUtil.isEmpty(address)) {
			ToastUtil.showToast(getApplicationContext(), "地址不能为空");
			return;
		}
		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(),
					getString(R.string.no_login));
			return;
		}
		Paramats mRequest = new Paramats("UpdateCustomer", mUser.rentid);
		mRequest.setParameter("rentid", mUser.rentid);
		mRequest.setParameter("chainid", mUser.chainid);
		mRequest.setParameter("userid", mUser.userid);
		mRequest.setParameter("usertoken", userToken);
		mRequest.setParameter("customeid", customeridStr);
		mRequest.setParameter("orderid", midStr);
		mRequest.setParameter("address", address);
		mRequest.setParameter("tel", phone2);
		mRequest.setParameter("phone", phone1);

		UpdateCustomerListener saveRechargeRecordListener = new UpdateCustomerListener(this);
		ApiCaller2 caller = new ApiCaller2(saveRechargeRecordListener);
		caller.entrace(Constant.getErpUrl(this), mRequest, this, false);
	}

	private class UpdateCustomerListener extends DefaultHttpCallback {

		public UpdateCustomerListener(Context context) {
			super(context);
		}

		/**
		 * Retries the delivery with the stored tracking number; its listener then closes both
		 * dialogs.
		 */
		@Override
		public void onResponseSuccess(String body) {
			LogFactory.createLog().i(body);
			deliverGoods(logisticStr);
		}

		@Override
		public void onResponseFailed(String e) {
			ReturnValue person = GsonUtil.getPerson(e, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(),getString(R.string.server_error));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Object salereturnrefresh = AppContext.getInstance().get("qpysalreturntfresh");

		if (!StringUtil.isEmpty(AppContext.getInstance().get("qpysalecartfresh")) || !StringUtil.isEmpty(salereturnrefresh)) {
			getOrderDetail();// 重新加载
			AppContext.getInstance().put("qpysalreturntfresh", "");
			AppContext.getInstance().put("qpysalecartfresh", "");
		}
	}

	/**
	 * Opens the goods detail for a line: "prodid" is sent as an int string ("123.0" becomes
	 * "123"), with order 1 and the line's store name.
	 */
	public void showdetail(int position) {
		Map<String, Object> mCurrentMap = accessortyList.get(position);
		Intent intent = new Intent(this, HJGoodsDetailActivity.class);
		if (!StringUtil.isEmpty(mCurrentMap.get("prodid"))) {
			intent.putExtra("mid", (int) StringUtil.parseDouble(mCurrentMap.get("prodid").toString()) + "");
		}
		intent.putExtra("order", 1);
		if (!StringUtil.isEmpty(mCurrentMap.get("storename"))) {
			intent.putExtra("whiname", mCurrentMap.get("storename").toString());
		}
		startActivity(intent);
	}
	
	/**
	 * Set to 1 only by the "btnaddproduct" code in initbottomButton. While it is 0, tapping a line
	 * opens no editor.
	 */
	int isenable = 0;// 0不允许修改 1允许修改
	/**
	 * Takes a zero-based line position and opens the return-line editor for type 3 or the
	 * order-line editor otherwise.
	 */
	public void showCustomDialog(int positin) { // positin从0开始
		if (isenable == 1) {
			Map<String, Object> map = accessortyList.get(positin);
			if (type == 3) {
				initReturnDialog(map);
			} else {
				initDialog(map);
			}
		}
	}

	/**
	 * Return-line editor: shows the quantity as a positive number and preselects the reason and
	 * warehouse by id, then sends an edit whose quantity is negated again.
	 */
	private void initReturnDialog(final Map<String, Object> mCurrentMap) {
		if (!StringUtil.isEmpty(mCurrentMap.get("wid"))) {
			whid = (int) StringUtil.parseDouble(mCurrentMap.get("wid").toString());
		}
		if (!StringUtil.isEmpty(mCurrentMap.get("reason"))) {
			mReturnReasonId = (int) StringUtil.parseDouble(mCurrentMap.get("reason").toString());
		}
		final Dialog dialog = new Dialog(this, R.style.alertView);
		View view = LayoutInflater.from(this).inflate(R.layout.dlg_alert_return_goods, null);
		final EditText etReturnGoodsCount = (EditText) view.findViewById(R.id.et_return_goods_count);// 数量
		final EditText etReturnGoodsPrice = (EditText) view.findViewById(R.id.et_return_goods_price);// 单价

		if (!StringUtil.isEmpty(mCurrentMap.get("qty"))) {
			double qty = StringUtil.parseDouble(mCurrentMap.get("qty").toString());
			// Example: a stored quantity of -2 is shown as "2.0".
			if (qty < 0) {
				qty = qty * (-1);
			}
			etReturnGoodsCount.setText(qty + "");
		}

		if (!StringUtil.isEmpty(mCurrentMap.get("price"))) {
			etReturnGoodsPrice.setText(mCurrentMap.get("price").toString());
		}

		final Spinner spResonType = (Spinner) view.findViewById(R.id.sp_return_goods_reson);// 退货原因
		final List<Map<String, Object>> reasonType = new ArrayList<Map<String, Object>>();
		final HjSaleReturnAdapt mHjSaleReturnAdapt = new HjSaleReturnAdapt(this, reasonType);
		spResonType.setAdapter(mHjSaleReturnAdapt);

		spResonType.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> map = reasonType.get(position);
				if (!StringUtil.isEmpty(map.get("id"))) {
					mReturnReasonId = (int) StringUtil.parseDouble(map.get("id").toString());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Reasons load asynchronously. Once they arrive, the row whose id equals mReturnReasonId
		// is selected.
		bindsReturnReasonItme(new SaleReturnResult() {

			@Override
			public void sucess(List<Map<String, Object>> list) {
				if (list != null && list.size() > 0) {
					reasonType.clear();
					reasonType.addAll(list);
					mHjSaleReturnAdapt.notifyDataSetChanged();
					for (int i = 0; i < list.size(); i++) {
						Map<String, Object> myMap = list.get(i);
						if (!StringUtil.isEmpty(myMap.get("id"))) {
							if (StringUtil.parseDouble(myMap.get("id").toString()) == mReturnReasonId) {
								spResonType.setSelection(i);
								break;
							}
						}
					}
				}
			}

			@Override
			public void failue() {
			}
		});

		final Spinner spWareouse = (Spinner) view.findViewById(R.id.sp_wareouse);// 仓库
		final HjWarehouseAdapt mHjWarehouseAdapt = new HjWarehouseAdapt(this, mWareHouses);
		spWareouse.setAdapter(mHjWarehouseAdapt);
		Button cancel = (Button) view.findViewById(R.id.bn_cancle);
		Button confirm = (Button) view.findViewById(R.id.bn_ok);

		// With cached warehouses the matching row is selected at once; otherwise the list is
		// fetched, cached in mWareHouses, and matched when it arrives. A failed fetch clears the
		// cache.
		if (mWareHouses.size() != 0) {
			for (int i = 0; i < mWareHouses.size(); i++) {
				Map<String, Object> myMap = mWareHouses.get(i);
				if (!StringUtil.isEmpty(myMap.get("id"))) {
					if (StringUtil.parseDouble(myMap.get("id").toString()) == whid) {
						spWareouse.setSelection(i);
						break;
					}
				}
			}
		} else {
			GetStoresList("", "1", "",
					new GetWarehouseListRequestResult() {

						@Override
						public void sucess(List<Map<String, Object>> list) {
							if (list != null && list.size() > 0) {
								mWareHouses.clear();
								mWareHouses.addAll(list);
								mHjWarehouseAdapt.notifyDataSetChanged();
								for (int i = 0; i < mWareHouses.size(); i++) {
									Map<String, Object> map = mWareHouses.get(i);
									if (!StringUtil.isEmpty(map.get("id"))) {
										if (StringUtil.parseDouble(map.get("id")
												.toString()) == whid) {
											spWareouse.setSelection(i);
											break;
										}
									}
								}
							}
						}

						@Override
						public void failue() {
							mWareHouses.clear();
							mHjWarehouseAdapt.notifyDataSetChanged();
						}
			});
		}

		spWareouse.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> map = mWareHouses.get(position);
				if (!StringUtil.isEmpty(map.get("id"))) {
					whid = (int) StringUtil.parseDouble(map.get("id").toString());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dialog != null && !isFinishing()) {
					dialog.dismiss();
				}
			}
		});
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String qtyStr = etReturnGoodsCount.getText().toString();
				String priceStr = etReturnGoodsPrice.getText().toString();
				String remarks = etRemark.getText().toString();
				// The line's "detailid" is cast to an int string, so "8.0" becomes "8".
				String detailid = (int) StringUtil.parseDouble(mCurrentMap.get("detailid").toString()) + ""; // 明细id
				if (StringUtil.isEmpty(qtyStr) || StringUtil.parseDouble(qtyStr) <= 0) {
					ToastUtil.showToast(getApplicationContext(), "数量要大于0");
					return;
				}
				// The quantity is sent negative; entering "2" sends "-2.0".
				qtyStr = StringUtil.parseDouble(qtyStr) * (-1) + "";

				if (StringUtil.isEmpty(priceStr) || StringUtil.parseDouble(priceStr) <= 0) {
					ToastUtil.showToast(getApplicationContext(), "价格要大于0");
					return;
				}
				KeyBoardUtil.hideSoftInput(PayOrderDetailCartActivity.this);
				if (dialog != null && !isFinishing()) {
					dialog.dismiss();
				}
				// Sends the reason, returntype cast to int, the warehouse and the screen's remark.
				// The dialog is already closed, and success reloads the detail.
				editSalesReturnDetial(detailid, qtyStr, priceStr,
						mReturnReasonId, (int) returntype, midStr,
						whid + "", remarks, new BaseResult() {
							@Override
							public void sucess(Object value) {
								getOrderDetail();
							}
							@Override
							public void failue() {
							}
						});
			}
		});
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);// 添加动画
		dialog.show();
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);// 外部点击取消
		dialog.show();

	}

	/**
	 * Order-line editor: quantity and price are limited to two decimals, both must be above zero,
	 * and then editSaleOrderDetial sends them.
	 */
	private void initDialog(final Map<String, Object> msMap) {
		final Dialog dialog = new Dialog(this, R.style.alertView);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dlg_alert_accessories, null);
		final EditText etAccessoriesCount = (EditText) view
				.findViewById(R.id.et_accessories_count);// 数量
		if (!StringUtil.isEmpty(msMap.get("qty"))) {
			etAccessoriesCount.setText(msMap.get("qty").toString().trim());
		}
		final EditText etAccessoriesPrice = (EditText) view
				.findViewById(R.id.et_accessories_price);// 单价
		if (!StringUtil.isEmpty(msMap.get("price"))) {
			etAccessoriesPrice.setText(msMap.get("price").toString());
		}
		Button cancel = (Button) view.findViewById(R.id.bn_cancle);
		Button confirm = (Button) view.findViewById(R.id.bn_ok);
		etAccessoriesPrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(".")) {// 判断字符串中是否有 .
					if (s.length() - 1 - s.toString().indexOf(".") > 2) { // 如果 . 后面的长度大于2
						// 那么把他截取出来
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						etAccessoriesPrice.setText(s);
						etAccessoriesPrice.setSelection(s.length()); 
					}
				}
				if (s.toString().trim().substring(0).equals(".")) { // 如果第一个字符是 .
					s = "0" + s;// 那么就给他补上一个0
					etAccessoriesPrice.setText(s);
					etAccessoriesPrice.setSelection(2);
				}
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) { // 如果第一个字符是0并且长度大于1
					if (!s.toString().substring(1, 2).equals(".")) { // 但是第二个字符不是 .
						etAccessoriesPrice.setText(s.subSequence(0, 1));
						etAccessoriesPrice.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		etAccessoriesCount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(".")) {// 判断字符串中是否有 .
					if (s.length() - 1 - s.toString().indexOf(".") > 2) { // 如果 . 后面的长度大于2
						// 那么把他截取出来
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						etAccessoriesCount.setText(s);
						etAccessoriesCount.setSelection(s.length()); 
					}
				}
				if (s.toString().trim().substring(0).equals(".")) { // 如果第一个字符是 .
					s = "0" + s;// 那么就给他补上一个0
					etAccessoriesCount.setText(s);
					etAccessoriesCount.setSelection(2);

				}
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) { // 如果第一个字符是0并且长度大于1
					if (!s.toString().substring(1, 2).equals(".")) { // 但是第二个字符不是 .
						etAccessoriesCount.setText(s.subSequence(0, 1));
						etAccessoriesCount.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && !isFinishing()) {
					dialog.dismiss();
				}
			}
		});
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyBoardUtil.hideSoftInput(PayOrderDetailCartActivity.this);
				String mAccessorieesCount = etAccessoriesCount.getText()
						.toString();
				String mAllPirce = etAccessoriesPrice.getText().toString();
				if (StringUtil.isEmpty(mAccessorieesCount)
						|| StringUtil.parseDouble(mAccessorieesCount) <= 0) {
					ToastUtil.showToast(getApplicationContext(),
							"数量要大于0");
					return;
				}
				if (StringUtil.isEmpty(mAllPirce)
						|| StringUtil.parseDouble(mAllPirce) <= 0) {
					ToastUtil.showToast(getApplicationContext(),
							"价格要大于0");
					return;
				}
				if (dialog != null && !isFinishing()) {
					dialog.dismiss();
				}
				editSaleOrderDetial(msMap, mAccessorieesCount,mAllPirce);
			}
		});
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);// 添加动画
		dialog.show();
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);// 外部点击取消
		dialog.show();
	}
	
	/**
	 * A line without an "id" is skipped silently. Quotes ("SQ") use the quote quantity action;
	 * other documents use the sales-order line edit.
	 */
	protected void editSaleOrderDetial(Map<String, Object> msMap,String qty,String allPirce) {
		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(),
					getString(R.string.no_login));
			return;
		}

		if (StringUtil.isEmpty(msMap.get("id"))) {
			return;
		}
		loadDialog = DialogUtil
				.createLoadingDialog(this, getString(R.string.wait));
		if (loadDialog != null && !isFinishing()) {
			loadDialog.show();
		}

		// Ids go out with one decimal place: "15" becomes "15.0". An id that does not parse is
		// sent as "".
		String detailedid = "";
		try {
			BigDecimal bd = new BigDecimal(msMap.get("id").toString());
			detailedid = bd.setScale(1, BigDecimal.ROUND_HALF_UP)
					.toPlainString();
		} catch (Exception e) {
			detailedid = "";
		}
		
		String prodid = "";
		try {
			BigDecimal bd = new BigDecimal(msMap.get("prodid").toString());
			prodid = bd.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
			prodid = "";
		}
		Paramats mRequest;
		if (StringUtil.isSame(mDoctypeStr, "SQ")) {
			mRequest = new Paramats("OrderManageAction.UpdateQuoteDetailQty", mUser.rentid);
		} else {
			mRequest = new Paramats("EditSaleOrderDetial", mUser.rentid);
		}
		mRequest.setParameter("rentid", mUser.rentid);
		mRequest.setParameter("chainid", mUser.chainid);
		mRequest.setParameter("userid", mUser.userid);
		mRequest.setParameter("usertoken", userToken);
		mRequest.setParameter("qty", qty);
		mRequest.setParameter("id", detailedid);
		mRequest.setParameter("prodid", prodid);
		// The line amount is price times quantity; price "12.5" with quantity "3" sends 37.5. The
		// discount rate is fixed at 100.
		mRequest.setParameter("orprice", BigDecimal.valueOf(StringUtil.parseDouble(allPirce))
				.multiply(BigDecimal.valueOf(StringUtil.parseDouble(qty))).doubleValue());
		mRequest.setParameter("price", allPirce);
		mRequest.setParameter("discountrate", "100");//折扣率
		mRequest.setParameter("guideid", "");//促销id
		mRequest.setParameter("remark", "");
		mRequest.setParameter("prodarea", "");
		mRequest.setParameter("fitcar", "");

		EditSaleOrderDetialListener getOrderDetialListener = new EditSaleOrderDetialListener(
				this);
		ApiCaller2 caller = new ApiCaller2(getOrderDetialListener);
		caller.entrace(Constant.getErpUrl(this), mRequest, this, false);
	}

	private class EditSaleOrderDetialListener extends DefaultHttpCallback {

		public EditSaleOrderDetialListener(Context context) {
			super(context);
		}

		/**
		 * Shows the message, sets the "refresh" key and reloads, which also dismisses the loading
		 * dialog again.
		 */
		@Override
		public void onResponseSuccess(String body) {
			LogFactory.createLog().i(body);
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue person = GsonUtil.getPerson(body, ReturnValue.class);
			ToastUtil.showToast(getApplicationContext(), person.Message);
			AppContext.getInstance().put("refresh", "refresh");
			getOrderDetail();// 加载订单详情
		}

		@Override
		public void onResponseFailed(String e) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue person = GsonUtil.getPerson(e, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(),
						getString(R.string.server_error));
			}
		}
	}

	/**
	 * Asks for confirmation before deleting a line by its detail id.
	 */
	public void showDeleteDialog(final String detailid) {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("您确认要删除吗？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								deleteSaleOrderDetial(detailid);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	public void deleteSaleOrderDetial(String detialId) {
		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(),
					getString(R.string.no_login));
			return;
		}
		// Returns delete through the return helper with the id cast to int ("8.0" becomes 8) and
		// reload on success.
		if (type == 3) {
			int id = (int) StringUtil.parseDouble(detialId);
			deleteSalesReturnDetial(id, midStr, new BaseResult() {
				@Override
				public void sucess(Object value) {
					getOrderDetail();
				}
				@Override
				public void failue() {
				}
			});
		} else {
			loadDialog = DialogUtil
					.createLoadingDialog(this, getString(R.string.wait));
			if (loadDialog != null && !isFinishing()) {
				loadDialog.show();
			}
			Paramats mRequest = null;
			// Line delete is routed by doctype: SQ through the quote action, every other doctype
			// as a sales order, as the line edit does. Return documents (type 3) are handled by
			// the branch above.
			if (!StringUtil.isSame(mDoctypeStr, "SQ")) {
				mRequest = new Paramats("DeleteSaleOrderDetial", mUser.rentid);
			} else {
				mRequest = new Paramats("OrderManageAction.DeleteQuoteDetailQty", mUser.rentid);
			}
			mRequest.setParameter("rentid", mUser.rentid);
			mRequest.setParameter("chainid", mUser.chainid);
			mRequest.setParameter("userid", mUser.userid);
			mRequest.setParameter("usertoken", userToken);
			mRequest.setParameter("mid", midStr);
			mRequest.setParameter("id", detialId);

			DeleteSaleOrderDetialListener getOrderDetialListener = new DeleteSaleOrderDetialListener(
					this);
			ApiCaller2 caller = new ApiCaller2(getOrderDetialListener);
			caller.entrace(Constant.getErpUrl(this), mRequest, this, false);
		}
	}

	private class DeleteSaleOrderDetialListener extends DefaultHttpCallback {

		public DeleteSaleOrderDetialListener(Context context) {
			super(context);
		}

		/**
		 * The loading dialog opened for the delete is dismissed by the reload's response, not
		 * here.
		 */
		@Override
		public void onResponseSuccess(String body) {
			LogFactory.createLog().i(body);
			ReturnValue person = GsonUtil.getPerson(body, ReturnValue.class);
			ToastUtil.showToast(getApplicationContext(), person.Message);
			AppContext.getInstance().put("refresh", "refresh");
			getOrderDetail();// 加载订单详情
		}

		@Override
		public void onResponseFailed(String e) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue person = GsonUtil.getPerson(e, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(),
						getString(R.string.server_error));
			}
		}
	}
}
