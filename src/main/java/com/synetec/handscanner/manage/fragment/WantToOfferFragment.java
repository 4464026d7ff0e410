/*
 * Shows the enquiry detail lines passed in the arguments under "tableEnquiryOrderDetails" as a
 * list backed by WantToOfferPriceAdapt. The host must be an InquryOfferActivity, because onAttach
 * casts to it.
 */
package com.synetec.handscanner.manage.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.synetec.handscanner.manage.adapt.WantToOfferPriceAdapt;
import com.synetec.handscanner.manage.ui.InquryOfferActivity;
import com.synetec.handscanner.model.TableEnquiryOrderDetail;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WantToOfferFragment extends BaseFragment
{
	InquryOfferActivity mActivity;

	List<TableEnquiryOrderDetail> tableEnquiryOrderDetails;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		mActivity = (InquryOfferActivity) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		super.onCreateView(inflater, container, savedInstanceState);

		Bundle bundle = getArguments();

		Serializable md = bundle.getSerializable("tableEnquiryOrderDetails");

		if (md != null)
		{
			tableEnquiryOrderDetails = (List<TableEnquiryOrderDetail>) md;
		}

		View view = inflater.inflate(R.layout.fragment_want_to_offer, null);

		initView(view);

		return view;
	}

	/**
	 * The detail list must have arrived in the arguments, because it is copied into the rows
	 * without a null check. The row list and adapter are local, so the fragment keeps no handle on
	 * either.
	 */
	private void initView(View view)
	{

		ListView lv_want_to_price = (ListView) view.findViewById(R.id.lv_want_to_price);
		List<Object> mList = new ArrayList<Object>();
		mList.addAll(tableEnquiryOrderDetails);
		WantToOfferPriceAdapt mWantToOfferPriceAdapt = new WantToOfferPriceAdapt(mActivity, mList);

		lv_want_to_price.setAdapter(mWantToOfferPriceAdapt);
	}
}
