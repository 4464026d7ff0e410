/*
 * Lists a delivery's contents grouped by document or by part, with a summary line above. The host
 * must call getTopDatas with the delivery id and a label flag before the view is created, since
 * initView reads both. Each onCreateView runs initView, which sets the adapter to grouping 1 and
 * fetches by document. The switch button flips between groupings 1 and 2, tells the adapter the
 * mode and fetches again. GetPackDatas replaces the whole list and the summary with each answer.
 */
package com.synetec.handscannerupdate.market;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.SwitchButton;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.adapt.ForwardingInfoUpdateAdapter;
import com.synetec.handscannerupdate.mymodle.ForwardingInfoUpdateModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装箱列表
 */
public class ForwardingInfoUpdateFragment extends BaseFragment implements android.view.View.OnClickListener{

	/*主布局id*/
	ListView lv;
	/*切换布局的id*/
	SwitchButton switchButton;
	/*显示切换的文本的id*/
	TextView  tv_nums,tv_name;

	View view;
	/**
	 * Host activity kept from onAttach; the adapter and the callback use it instead of
	 * getActivity().
	 */
	Activity activity;
	List<Object> mList= new ArrayList<Object>();
	ForwardingInfoUpdateAdapter forwardingInfoUpdateAdapter;
	/**
	 * Only changes the label: 0 shows the by-document label and any other value the by-package
	 * label, while both load the byDoc grouping.
	 */
	int pagOrDocno;
	/**
	 * Sent as deliveryId in every request.
	 */
	String deliveryId;
	/*** 保存宿主Activity
	 * @param activity*/
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	public void getTopDatas(String deliveryId, int pagOrDocno){
		this.deliveryId = deliveryId;
		this.pagOrDocno = pagOrDocno;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(view == null){
			view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_forwardinginfoupdate, null);
		}else{
			if(view.getParent() != null){
				ViewGroup group = (ViewGroup) view.getParent();
				group.removeView(view);
			}
		}
		// initView runs on every onCreateView, cached view or not, so each return to this fragment
		// fetches by document again.
		initView();
		return view;
	}

	/**
	 * 初始化界面
	 */
	public void initView() {
		switchButton = (SwitchButton) view.findViewById(R.id.switchButton);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_nums = (TextView) view.findViewById(R.id.tv_nums);
		lv = (ListView) view.findViewById(R.id.lv);
		switchButton.setOnClickListener(this);

		forwardingInfoUpdateAdapter = new ForwardingInfoUpdateAdapter(activity, mList);
		lv.setAdapter(forwardingInfoUpdateAdapter);

		//初始化完毕后，开始加载状态
		forwardingInfoUpdateAdapter.getTopDatas(1);
		getInfoDatas(1);
		if(pagOrDocno == 0){
			tv_name.setText("按单据显示");
		}else{
			tv_name.setText("按箱包显示");
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.switchButton){
			// The handler sets the checked state itself: checked means by part (type 2), unchecked
			// by document (type 1). The adapter is told the mode before the request is sent.
			if(switchButton.isChecked()){
				switchButton.setChecked(false);
				if(pagOrDocno == 0){
					tv_name.setText("按单据显示");
				}else{
					tv_name.setText("按箱包显示");
				}
				forwardingInfoUpdateAdapter.getTopDatas(1);
				getInfoDatas(1);
			}else{
				switchButton.setChecked(true);
				tv_name.setText("按配件显示");
				forwardingInfoUpdateAdapter.getTopDatas(2);
				getInfoDatas(2);
			}
		}
	}

	/**
	 * 设置上面的描述文字
	 */
	public void setHeadTextMessage(List<ForwardingInfoUpdateModle> listTop){
		if(listTop != null && listTop.size() != 0){
			// Uses only the first summary row. Example: docs 3, prods 5, qtys 12 gives
			// 合计:3个单据,共5项,12件.
			tv_nums.setText("合计:"+listTop.get(0).docs+"个单据,共"+listTop.get(0).prods+"项,"+listTop.get(0).qtys+"件");
		}else{
			tv_nums.setText("合计:");
		}
	}

	/**
	 * 获取箱包数据
	 * @param type 1:按单据分组获取,2:按配件获取
	 */
	public void getInfoDatas(int type) {
		showLoadDialog();
		Paramats paramats=new Paramats("SalDeliveryAction.GetDeliveryDetailsByGroup",mUser.rentid);
		paramats.setParameter("deliveryId",deliveryId);
		// Any type other than 1 asks for byProd.
		if(type == 1){
			paramats.setParameter("groupBy", "byDoc");
		}else{
			paramats.setParameter("groupBy", "byProd");
		}
		ApiCaller2 apiCaller = new ApiCaller2(new GetPackDatas(activity));
		apiCaller.entrace(Constant.getErpUrl(getActivity()), paramats, getActivity(),false);
	}

	/* 获取箱包*/
	private class GetPackDatas extends DefaultHttpCallback {

		public GetPackDatas(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String response) {
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(response,ReturnValue.class);
			List<ForwardingInfoUpdateModle> packDatasModle = returnValue.getPersons("dt",ForwardingInfoUpdateModle.class);
			List<ForwardingInfoUpdateModle> listTop = returnValue.getPersons("dtSum",ForwardingInfoUpdateModle.class);	//获取头部集合
			// No paging: each answer replaces the list, and the dtSum table sets the summary.
			mList.clear();
			mList.addAll(packDatasModle);
			forwardingInfoUpdateAdapter.notifyDataSetChanged();
			setHeadTextMessage(listTop);
		}

		public void onResponseFailed(String response) {
			dismissLoadDialog();
			// A failure empties the list and leaves the summary as its bare label, so rows from
			// the other grouping do not stay on screen.
			mList.clear();
			forwardingInfoUpdateAdapter.notifyDataSetChanged();
			ReturnValue returnValue = GsonUtil.getPerson(response,ReturnValue.class);
			// The activity kept at attach, as the answer may come after the fragment has left it.
			if(returnValue != null){
				ToastUtil.showToast(activity, returnValue.Message);
			}else{
				ToastUtil.showToast(activity, activity.getString(R.string.server_error));
			}
			setHeadTextMessage(null);
		}
	}
}
