package com.synetec.handscanner.manage.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.JudgeHaveMidModel;
import com.synetec.handscanner.mymodel.PeiLianMengInfoModle;
import com.synetec.handscanner.mymodel.ZiYouPeiModle;
import com.synetec.handscanner.mymodel.ZiYouPeiSAG;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Map;

public class MarketCatLieBiaoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener
{
	String keId = "";
	String danId = "";
	SharedPreferencesHelper sp;
	/**
	 * A static reference to the activity lets other screens call it. It keeps pointing at the last
	 * instance assigned.
	 */
	public static MarketCatLieBiaoActivity activity;
	ZiYouPeiSAG ziYouPeiSAG;
	ZiYouPeiModle ziYouPeiNowModle;
	String numsTemp;
	String picXiaoShouTemp;
	String numsTempPeis;
	String xiaoPicTemp;
	AlertDialog dialogTemp;
	AlertDialog dialogTempPeis;
	String cangQueId;
	/**
	 * The first entry of this list is the detail row that the edit requests act on.
	 */
	ArrayList<JudgeHaveMidModel> isJudgeHaveModles = new ArrayList<JudgeHaveMidModel>();

	/**
	 * 缺货处理对话框
	 * */
	public void onClickListener(View convertView, final AlertDialog dialog, final String peiId, String cangName)
	{
		TextView okView = (TextView) convertView.findViewById(R.id.ok);
		TextView cancleView = (TextView) convertView.findViewById(R.id.cancle);
		final TextView chuliEdit = (TextView) convertView.findViewById(R.id.chuliEdit);
		final EditText quehuoEdit = (EditText) convertView.findViewById(R.id.quehuoEdit);
		final EditText yushouEdit = (EditText) convertView.findViewById(R.id.yushouEdit);
		final EditText beizhuEdit = (EditText) convertView.findViewById(R.id.beizhuEdit);
		final TextView cangKu = (TextView) convertView.findViewById(R.id.cangKu);// 仓库
		ImageView cangKuIcon = (ImageView) convertView.findViewById(R.id.image_cangKu);// 仓库
		cangKu.setText(cangName);
		// 选择仓库
		cangKu.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The same picker is opened from both the warehouse text and its icon; both
				// handlers write the same cangQueId and label, so any change to one must be made
				// to the other.
				showPublicDialog(1, 6, "1", "", MarketCatLieBiaoActivity.this, new BaseActivity.HandleDialogItemClickEvent()
				{

					@Override
					public void itemclick(int i)
					{
						// Dismissing only while the activity is alive avoids touching a dialog
						// whose window is already gone.
						if (mPublicDialog != null && !isFinishing())
						{
							mPublicDialog.dismiss();
						}
						Map map = mPublicList.get(i);
						if (!StringUtil.isEmpty(map.get("id")))
						{
							cangQueId = map.get("id").toString();
							// An id of "0" stands for all warehouses and is sent as an empty whid,
							// as is a missing id, so cangQueId is never "0" when the request goes
							// out.
							if (StringUtil.isSame("0", cangQueId))// 全部传空
							{
								cangQueId = "";
							}
						}
						else
						{
							cangQueId = "";
						}
						// The label is left unchanged when the chosen row has no name, even though
						// cangQueId has already been updated.
						if (!StringUtil.isEmpty(map.get("name")))
						{
							String name = map.get("name").toString();
							cangKu.setText(name);
						}
					}
				});
			}
		});
		// 选择仓库
		cangKuIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showPublicDialog(1, 6, "1", "", MarketCatLieBiaoActivity.this, new BaseActivity.HandleDialogItemClickEvent()
				{
					@Override
					public void itemclick(int i)
					{
						if (mPublicDialog != null && !isFinishing())
						{
							mPublicDialog.dismiss();
						}
						Map map = mPublicList.get(i);
						if (!StringUtil.isEmpty(map.get("id")))
						{
							cangQueId = map.get("id").toString();
							if (StringUtil.isSame("0", cangQueId))// 全部传空
							{
								cangQueId = "";
							}
						}
						else
						{
							cangQueId = "";
						}
						if (!StringUtil.isEmpty(map.get("name")))
						{
							String name = map.get("name").toString();
							cangKu.setText(name);
						}
					}
				});
			}
		});
		chuliEdit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				View popView = LayoutInflater.from(MarketCatLieBiaoActivity.this).inflate(R.layout.pop_menulist, null);
				final ListView menuList = (ListView) popView.findViewById(R.id.menulist);
				ArrayList<String> list = new ArrayList<String>();
				list.add("   缺货");
				list.add("   补货");
				menuList.setAdapter(new ArrayAdapter<String>(MarketCatLieBiaoActivity.this, android.R.layout.simple_list_item_1, list));
				// The popup is as wide as the handling field it drops from.
				final PopupWindow popupW = new PopupWindow(popView, chuliEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
				// A transparent background is set so that outside touches can close the popup
				// while it shows no frame of its own.
				popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
				popupW.setAnimationStyle(R.style.PopupAnimationDown);
				popupW.update();
				popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				popupW.setTouchable(true);
				popupW.setOutsideTouchable(true);
				popupW.setFocusable(true);
				popupW.showAsDropDown(chuliEdit, 0, 0);
				menuList.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
					{
						// Only rows 0 and 1 change the handling text; any other position just
						// closes the menu.
						if (position == 0)
						{
							chuliEdit.setText("缺货");
							popupW.dismiss();
						}
						else if (position == 1)
						{
							chuliEdit.setText("补货");
							popupW.dismiss();
						}
						else
						{
							popupW.dismiss();
						}
					}
				});
			}
		});
		cancleView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		okView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Only the shortage quantity is required; an empty price, handling type or remark
				// is passed through as an empty string.
				if ("".equals(quehuoEdit.getText().toString()))
				{
					ToastUtil.showToast(MarketCatLieBiaoActivity.this, "缺货数量不能为空!");
				}
				else
				{
					queHuo(quehuoEdit.getText().toString(), yushouEdit.getText().toString(), chuliEdit.getText().toString(), beizhuEdit.getText().toString(), dialog, peiId);
				}
			}
		});
	}

	// 缺货
	public void queHuo(String num, String jia, String fangfa, String beizhu, AlertDialog dialog, String peiId)
	{
		showLoadDialog();
		try
		{
			Paramats parmats = new Paramats("SalesOrderAction.SetProductRequire", mUser.rentid);
			parmats.setParameter("rentid", mUser.rentid);
			parmats.setParameter("chainid", mUser.chainid);
			parmats.setParameter("userid", mUser.userid);
			parmats.setParameter("usertoken", userToken);
			parmats.setParameter("prodId", peiId);
			parmats.setParameter("qty", num);
			parmats.setParameter("customerId", keId);
			parmats.setParameter("price", jia);
			parmats.setParameter("whid", cangQueId);
			// Only the exact text "缺货" maps to flag 0; every other value of chuliEdit, including
			// whatever text it shows before the menu is used, is sent as 1.
			if ("缺货".equals(fangfa))
			{
				parmats.setParameter("replenishmentFlag", "0");
			}
			else
			{
				parmats.setParameter("replenishmentFlag", "1");
			}
			// The remark is URL-decoded before sending. If decoding throws, the request is never
			// sent and the loading dialog opened above is not closed here.
			parmats.setParameter("remarks", URLDecoder.decode(beizhu, "utf-8"));
			new ApiCaller2(new GueHuo(this, dialog)).entrace(Constant.getErpUrl(this), parmats, this, false);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}

	String pw1;
	String pw2;
	String pw3;

	/**
	 * 添加自由配
	 * */
	public void getTianPeis(String num, String price, AlertDialog dialog, Dialog dd)
	{
		try
		{
			showLoadDialog();
			// Quantity, price and dialog are kept in fields as well as passed to the callback, so
			// later code can still read the values of the last add request.
			this.numsTempPeis = num;
			this.picXiaoShouTemp = price;
			this.dialogTempPeis = dialog;
			SharedPreferencesHelper sp = new SharedPreferencesHelper(this);
			Paramats parmats = new Paramats("AddSaleOrderDetial", mUser.rentid);
			parmats.setParameter("rentid", mUser.rentid);
			parmats.setParameter("chainid", mUser.chainid);
			parmats.setParameter("userid", mUser.userid);
			parmats.setParameter("usertoken", userToken);
			// Order header values such as order id, customer, payment, department, delivery and
			// logistics are read from preferences, not from keId and danId on this activity. Those
			// values must already be saved before any add call.
			parmats.setParameter("mid", sp.getString("danId"));
			parmats.setParameter("customerId", sp.getString("keId"));
			parmats.setParameter("prodId", ziYouPeiNowModle.getProdid().toString());
			parmats.setParameter("whid", ziYouPeiNowModle.getWhid().toString());
			parmats.setParameter("qty", num);
			parmats.setParameter("price", price);
			parmats.setParameter("orprice", price);
			parmats.setParameter("paymentid", sp.getString("jieId"));
			parmats.setParameter("departmentid", sp.getString("str_departmentId"));
			parmats.setParameter("departmentname", sp.getString("str_department"));
			parmats.setParameter("decamt", sp.getString("zeRangMoney"));
			parmats.setParameter("deliverid", sp.getString("songId"));
			// Address, remark and logistics name are stored URL-encoded and decoded here. A
			// decoding failure lands in the empty catch, and nothing is sent.
			parmats.setParameter("deliveryaddr", URLDecoder.decode(sp.getString("adress"), "utf-8"));
			parmats.setParameter("remarks", URLDecoder.decode(sp.getString("remark"), "utf-8"));
			parmats.setParameter("logisticsid", sp.getString("wuId"));
			parmats.setParameter("logisticsname", URLDecoder.decode(sp.getString("wuName"), "utf-8"));
			// At most one override password is sent, chosen in the order pw1, pw2, pw3. A
			// non-empty pw1 hides pw2 and pw3 even when they are also set.
			if (!StringUtil.isEmpty(pw1))
			{
				parmats.setParameter("pwdSaleLimitCostPrice", pw1);
			}
			else if (!StringUtil.isEmpty(pw2))
			{
				parmats.setParameter("pwdSysLimit", pw2);
			}
			else if (!StringUtil.isEmpty(pw3))
			{
				parmats.setParameter("pwdSaleLimitPrice", pw3);
			}
			// The callback gets the product id read again from ziYouPeiNowModle. That model must
			// not change between building the request and creating the callback.
			new ApiCaller2(new GetTianPeis(this, dialogTempPeis, numsTempPeis, picXiaoShouTemp, ziYouPeiNowModle.getProdid().toString(), dd)).entrace(Constant.getErpUrl(this), parmats, this, false);
		}
		catch (Exception e)
		{
		}
	}

	ArrayList<PeiLianMengInfoModle> peiLianMengInfos = new ArrayList<PeiLianMengInfoModle>();

	/**
	 * 修改自由配件
	 * */
	public void getXiuPeis(String num, String price, AlertDialog dialog, Dialog dd)
	{
		showLoadDialog();
		this.numsTemp = num;
		this.xiaoPicTemp = price;
		this.dialogTemp = dialog;
		Paramats parmats = new Paramats("EditSaleOrderDetial", mUser.rentid);
		parmats.setParameter("rentid", mUser.rentid);
		parmats.setParameter("chainid", mUser.chainid);
		parmats.setParameter("userid", mUser.userid);
		parmats.setParameter("usertoken", userToken);
		parmats.setParameter("prodId", ziYouPeiNowModle.getProdid().toString());
		// The detail row to edit is always the first entry of isJudgeHaveModles. The list must
		// hold at least one entry, or get(0) throws before any request is made.
		parmats.setParameter("id", isJudgeHaveModles.get(0).getId().toString());
		parmats.setParameter("qty", num);
		parmats.setParameter("price", price);
		parmats.setParameter("orprice", price);
		if (!StringUtil.isEmpty(pw1))
		{
			parmats.setParameter("pwdSaleLimitCostPrice", pw1);
		}
		else if (!StringUtil.isEmpty(pw2))
		{
			parmats.setParameter("pwdSysLimit", pw2);
		}
		else if (!StringUtil.isEmpty(pw3))
		{
			parmats.setParameter("pwdSaleLimitPrice", pw3);
		}
		new ApiCaller2(new GetXiuPeis(this, dialogTemp, numsTemp, xiaoPicTemp, ziYouPeiNowModle.getProdid().toString(), dd)).entrace(Constant.getErpUrl(this), parmats, this, false);
	}

	/**
	 * 修改联盟配件
	 * */
	public void getXiuMengPeis(String num, String price, String purPrice, AlertDialog dialog)
	{

		showLoadDialog();
		Paramats parmats = new Paramats("EditSaleOrderDetial", mUser.rentid);
		parmats.setParameter("rentid", mUser.rentid);
		parmats.setParameter("chainid", mUser.chainid);
		parmats.setParameter("userid", mUser.userid);
		parmats.setParameter("usertoken", userToken);
		parmats.setParameter("prodId", ziYouPeiNowModle.getProdid().toString());
		parmats.setParameter("id", isJudgeHaveModles.get(0).getId().toString());
		// Unlike the free-part edit, this edit also sends the warehouse of the current part and a
		// purchase price, but no override passwords.
		parmats.setParameter("whid", ziYouPeiNowModle.getWhid().toString());
		parmats.setParameter("qty", num);
		parmats.setParameter("price", price);
		parmats.setParameter("purPrice", purPrice);
		new ApiCaller2(new GetXiuMengPeis(this, dialog, num, price)).entrace(Constant.getErpUrl(this), parmats, this, false);

	}

	/**
	 * 修改紧急配
	 * */
	public void getXiuJiPeis(String num, String price, String purPrice, AlertDialog dialog)
	{

		showLoadDialog();
		Paramats parmats = new Paramats("SalesOrderAction.UpdateExigenceDetail", mUser.rentid);
		parmats.setParameter("rentid", mUser.rentid);
		parmats.setParameter("chainid", mUser.chainid);
		parmats.setParameter("userid", mUser.userid);
		parmats.setParameter("usertoken", userToken);
		parmats.setParameter("prodId", ziYouPeiNowModle.getProdid().toString());
		parmats.setParameter("qty", num);
		parmats.setParameter("price", price);
		parmats.setParameter("purPrice", purPrice);
		// The emergency edit takes the order id from the danId field, while the emergency add
		// reads "danId" from preferences. Both must hold the same order.
		parmats.setParameter("mid", danId);
		parmats.setParameter("id", isJudgeHaveModles.get(0).getId().toString());
		// The vendor is always sent empty for this edit.
		parmats.setParameter("vendorId", "");

		new ApiCaller2(new GetXiuJiPeis(this, dialog, num, price)).entrace(Constant.getErpUrl(this), parmats, this, false);
	}

	/**
	 * 添加紧急配
	 * */
	public void getTianJiPeis(String num, String price, String purPrice, AlertDialog dialog)
	{
		try
		{
			showLoadDialog();
			SharedPreferencesHelper sp = new SharedPreferencesHelper(this);
			Paramats parmats = new Paramats("SalesOrderAction.InsertExigenceDetail", mUser.rentid);
			parmats.setParameter("rentid", mUser.rentid);
			parmats.setParameter("chainid", mUser.chainid);

			parmats.setParameter("userid", mUser.userid);
			parmats.setParameter("usertoken", userToken);
			parmats.setParameter("mid", sp.getString("danId"));
			parmats.setParameter("customerId", sp.getString("keId"));
			parmats.setParameter("prodId", ziYouPeiNowModle.getProdid().toString());
			parmats.setParameter("whid", ziYouPeiNowModle.getWhid().toString());
			// The emergency add uses its own names for quantity and price, exigenceQty and
			// orderPrice, instead of qty and price.
			parmats.setParameter("exigenceQty", num);
			parmats.setParameter("orderPrice", price);

			parmats.setParameter("purPrice", purPrice);

			parmats.setParameter("paymentid", sp.getString("jieId"));
			parmats.setParameter("departmentid", sp.getString("str_departmentId"));
			parmats.setParameter("departmentname", sp.getString("str_department"));
			parmats.setParameter("decamt", sp.getString("zeRangMoney"));
			parmats.setParameter("deliverid", sp.getString("songId"));
			parmats.setParameter("deliveryaddr", URLDecoder.decode(sp.getString("adress"), "utf-8"));
			parmats.setParameter("remarks", URLDecoder.decode(sp.getString("remark"), "utf-8"));
			parmats.setParameter("logisticsid", sp.getString("wuId"));
			parmats.setParameter("logisticsname", URLDecoder.decode(sp.getString("wuName"), "utf-8"));
			new ApiCaller2(new GetTianJiPeis(this, dialog, num, price)).entrace(Constant.getErpUrl(this), parmats, this, false);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 添加联盟配
	 * */
	public void getTianMengPeis(String num, String danjia, String purPrice, AlertDialog dialog)
	{

		showLoadDialog();
		SharedPreferencesHelper sp = new SharedPreferencesHelper(this);
		Paramats parmats = new Paramats("SalesOrderAction.InsertLeagueProductDetail", mUser.rentid);
		parmats.setParameter("rentid", mUser.rentid);
		parmats.setParameter("chainid", mUser.chainid);
		parmats.setParameter("userid", mUser.userid);
		parmats.setParameter("usertoken", userToken);
		parmats.setParameter("customerId", sp.getString("keId"));
		parmats.setParameter("paymentId", sp.getString("jieId"));
		parmats.setParameter("departmentid", sp.getString("str_departmentId"));
		parmats.setParameter("departmentname", sp.getString("str_department"));
		parmats.setParameter("decAmt", sp.getString("zeRangMoney"));
		parmats.setParameter("deliverId", sp.getString("songId"));
		// Here address, remark and logistics name are sent as stored in preferences, without the
		// URL decoding used by the other add requests. Keys on this request are also mixed-case,
		// for example paymentId and decAmt.
		parmats.setParameter("deliveryAddr", sp.getString("adress"));
		parmats.setParameter("remarks", sp.getString("remark"));
		parmats.setParameter("mid", sp.getString("danId"));
		parmats.setParameter("logisticsId", sp.getString("wuId"));
		parmats.setParameter("logisticsName", sp.getString("wuName"));
		parmats.setParameter("receiver", sp.getString("shouHuoRen"));
		parmats.setParameter("receiverPhone", sp.getString("shouHuoPhone"));
		parmats.setParameter("prodId", ziYouPeiNowModle.getProdid().toString());
		parmats.setParameter("whid", ziYouPeiNowModle.getWhid().toString());
		parmats.setParameter("prodCode", ziYouPeiNowModle.getCode());
		parmats.setParameter("prodName", ziYouPeiNowModle.getName());
		parmats.setParameter("fitcar", ziYouPeiNowModle.getFitcarname());
		parmats.setParameter("spec", ziYouPeiNowModle.getSpec());
		parmats.setParameter("drowingNo", ziYouPeiNowModle.getDrawingno());
		// Vendor id, brand and unit come from the first entry of peiLianMengInfos, so that list
		// must be filled before this is called.
		parmats.setParameter("vendorId", peiLianMengInfos.get(0).getMyprodid());
		parmats.setParameter("qty", num);
		parmats.setParameter("orPrice", danjia);
		parmats.setParameter("price", danjia);
		// purPrice is left out entirely when empty rather than sent blank.
		if (!StringUtil.isEmpty(purPrice))
		{
			parmats.setParameter("purPrice", purPrice);
		}
		parmats.setParameter("brandName", peiLianMengInfos.get(0).getBrandname());
		parmats.setParameter("unitName", peiLianMengInfos.get(0).getUnitname());
		parmats.setParameter("prodArea", ziYouPeiNowModle.getAddressname());
		// The league vendor id comes from ziYouPeiSAG, so that filter object must be set before a
		// league part is added.
		parmats.setParameter("vendorXpartsId", ziYouPeiSAG.getMengId());

		new ApiCaller2(new GetTianMengPeis(this, dialog, num, danjia)).entrace(Constant.getErpUrl(this), parmats, this, false);
	}

	/**
	 * 分页获取配件列表
	 * */
	public void getZiYouPeis(ZiYouPeiSAG sag, int pageIndex)
	{
		try
		{
			showLoadDialog();
			Paramats parmats = new Paramats("SalesOrderAction.GetSaleOrderProducts", mUser.rentid);
			parmats.setParameter("rentid", mUser.rentid);
			parmats.setParameter("chainid", mUser.chainid);
			parmats.setParameter("userid", mUser.userid);
			parmats.setParameter("usertoken", userToken);
			// Every filter field of sag is sent as it is, so clearing a filter means setting that
			// field to empty in sag.
			parmats.setParameter("isZeroQty", sag.getIsGuoLv());
			parmats.setParameter("productCode", sag.getBianMa());
			parmats.setParameter("drawingNo", sag.getTuHao());
			// Name, origin and vehicle filters are URL-decoded before sending. A failure is only
			// logged, and the page request is skipped.
			parmats.setParameter("productName", URLDecoder.decode(sag.getPeiName(), "utf-8"));
			parmats.setParameter("productSpec", sag.getGuiGe());
			parmats.setParameter("addressName", URLDecoder.decode(sag.getCanDiName(), "utf-8"));
			parmats.setParameter("storeId", sag.getCangId());
			parmats.setParameter("vendorId", sag.getGongId());
			parmats.setParameter("fitCarName", URLDecoder.decode(sag.getCheName(), "utf-8"));
			parmats.setParameter("fitCarId", sag.getCheId());
			parmats.setParameter("customerId", sag.getKeId());
			parmats.setParameter("brandname", sag.brandname);
			parmats.setParameter("typeName", sag.typeName);
			Pager p = new Pager();
			p.PageIndex = pageIndex;
			// Pages hold 10 rows. A pageIndex of 3, for example, asks for rows 21 to 30 if the
			// index starts at 1, and the caller must keep that numbering in step with the list.
			p.PageSize = 10;
			// The pager is shared through a static field, so the page settings stay in effect for
			// later requests until they are replaced.
			com.synetec.handscanner.model.Pager = p;
			new ApiCaller2(new GetZiYouPeis(this)).entrace(Constant.getErpUrl(this), parmats, this, false);
		}
		catch (Exception e)
		{
			Log.e(e.toString());
		}
	}

	/**
	 * 审核单据
	 * */
	public void shenHeInfo()
	{
		showLoadDialog("正在审核");
		Paramats parmats = new Paramats("AuditDocno", mUser.rentid);
		parmats.setParameter("rentid", mUser.rentid);
		parmats.setParameter("chainid", mUser.chainid);
		parmats.setParameter("userid", mUser.userid);
		// The audit takes its token from mUser and its document number from the sp field, not a
		// new helper. That field must be set before this runs.
		parmats.setParameter("usertoken", mUser.userToken);
		parmats.setParameter("userName", mUser.username);
		parmats.setParameter("ifErp", mUser.isERP);
		parmats.setParameter("xpartsId", mUser.xpartscompanyid);
		// The audit is fixed to bill type "SO" with state "1".
		parmats.setParameter("billType", "SO");
		parmats.setParameter("state", "1");
		parmats.setParameter("docno", sp.getString("danHao"));
		parmats.setParameter("id", danId);
		new ApiCaller2(new ShenHeInfo(this)).entrace(Constant.getErpUrl(this), parmats, this, false);
	}

}
