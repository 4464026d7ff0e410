package com.synetec.handscanner.manage.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.manage.adapt.ReudceInventoryMethodAdapt;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上架及减少库存的方法: explains the ways stock is reduced for goods on the shelf; the rows can be
 * ticked one at a time (the first is ticked at the start). Nothing is sent to the server.
 */
public class ReducedInventoryMethodActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reduced_inventory_method);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("减少库存的方法");
		findViewById(R.id.rl_back).setOnClickListener(this);

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(method("拍下减库存", "买家拍下商品即减少库存，存在恶拍风险。"));
		list.add(method("付款减库存", "买家拍下并完成付款方减少库存，存在超卖风险。"));
		ListView lvMethod = (ListView) findViewById(R.id.lv_method);
		lvMethod.setAdapter(new ReudceInventoryMethodAdapt(this, list));
	}

	private static Map<String, Object> method(String name, String detail) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", name);
		map.put("detail", detail);
		return map;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
		}
	}
}
