package com.synetec.handscanner.manage.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.mymodel.AllTrolleyModle;
import com.synetec.handscanner.mymodel.MarkCatPeisModle;
import com.synetec.handscanner.mymodel.SaoMaCangModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketCatFoundActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {
	MyAdapter2 mAdapter2;
	int xiaLaPag = 1;
    String danId="";
    TextView mengName;
	View view1;
	int selectCangPosition;
	ImageView cangName;
	AlertDialog dialog;
    List<MarkCatPeisModle> markCatPeis =new ArrayList<>();
   List< AllTrolleyModle> allTrollerys =new ArrayList<>();
    List< SaoMaCangModle> saoMaCangModles =new ArrayList<>();
		int page=1;
	    List<Object>  listKeyMomey=new ArrayList<>();
		List<Object>  listValuesMomey=new ArrayList<>();
	class ViewHoler {
		LinearLayout linearNoXiaLa;
		TextView cang,tv_skid,tv_unit;
		TextView danInfo, nums, nums1, danInfo1,mengName;
		

		LinearLayout linearOkXiaLa;
		TextView danInfoOk, numsOk, danInfo1Ok,guanLiYuan,time,dingName,danInfo1Ok5;
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count follows xiaLaPag: 1 lists markCatPeis, any other value lists allTrollerys.
			// getView checks the same flag, so both must read it the same way or rows would index
			// the wrong list.
			if (xiaLaPag == 1) {
				return markCatPeis.size();
			}
			return allTrollerys.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHoler holer;
			if (convertView == null) {
				holer = new ViewHoler();
				convertView = LayoutInflater.from(MarketCatFoundActivity.this)
						.inflate(R.layout.item_marketcatfound, null);
				holer.linearNoXiaLa = (LinearLayout) convertView
						.findViewById(R.id.linearNoXiaLa);
				holer.danInfo = (TextView) convertView
						.findViewById(R.id.danInfo);
				holer.nums = (TextView) convertView.findViewById(R.id.nums);
				holer.nums1 = (TextView) convertView.findViewById(R.id.nums1);
				holer.danInfo1 = (TextView) convertView
						.findViewById(R.id.danInfo1);
				holer.cang = (TextView) convertView.findViewById(R.id.cang);
				holer.tv_skid = (TextView) convertView.findViewById(R.id.tv_skid);
				holer.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
				holer.mengName=(TextView) convertView.findViewById(R.id.mengName);
				holer.linearOkXiaLa = (LinearLayout) convertView
						.findViewById(R.id.linearOkXiaLa);
				holer.danInfoOk = (TextView) convertView
						.findViewById(R.id.danInfoOk);
				holer.numsOk = (TextView) convertView.findViewById(R.id.numsOk);
				holer.danInfo1Ok = (TextView) convertView
						.findViewById(R.id.danInfo1Ok);
				holer.guanLiYuan = (TextView) convertView
						.findViewById(R.id.guanLiYuan);
				holer.time = (TextView) convertView.findViewById(R.id.time);
				holer.dingName = (TextView) convertView
						.findViewById(R.id.dingName);
				holer.danInfo1Ok5 = (TextView) convertView
						.findViewById(R.id.danInfo1Ok5);
				
				convertView.setTag(holer);
			} else {
				holer = (ViewHoler) convertView.getTag();
			}
			// Each recycled row carries both layouts. Every bind shows one and hides the other, so
			// a view reused after a mode switch does not keep the old layout visible.
			if (xiaLaPag == 1) {
				holer.linearNoXiaLa.setVisibility(View.VISIBLE);
				holer.linearOkXiaLa.setVisibility(View.GONE);

                holer.danInfo.setText(markCatPeis.get(position).getProdcode()
                                + "  " + markCatPeis.get(position).getProdname());
                // An empty price string shows as formatted 0.00. Any other value has its trailing
                // zeros and dot trimmed instead.
                if("".equals(markCatPeis.get(position).getPrice())){
                    double fprice = Double.parseDouble("0.00");
                    String formatDouble = MyDoubleUtils.formatDouble(fprice);
                    holer.nums.setText(formatDouble);
                }else{
                    String numStr = StringUtil.subZeroAndDot(markCatPeis.get(position).getPrice().toString());
                    holer.nums.setText(numStr);
                }

                holer.nums1.setText(markCatPeis.get(position).getQty().toString());
                holer.danInfo1.setText(markCatPeis.get(position).getDrowingno()+ "  " + markCatPeis.get(position).getFitcar()+ "  " + markCatPeis.get(position).getProdarea()+ "  " +markCatPeis.get(position).getSpec()+" "+markCatPeis.get(position).brandname);
                holer.cang.setText(markCatPeis.get(position).getStorename());
				holer.tv_skid.setText(markCatPeis.get(position).getStkid());
				holer.tv_unit.setText(StringUtil.parseEmpty(markCatPeis.get(position).unitname));
				// The tag is chosen by priority. Isexigence "1" gives 急 even when Ispushtovendor
				// is also "1". 盟 applies only when the first flag is not set, and everything else
				// gets 自.
				if (StringUtil.isSame("1",
						MyStringUtil.SubZero(markCatPeis.get(position).getIsexigence()))) {
					holer.mengName.setText("急");
				}else if(StringUtil.isSame("1",MyStringUtil.SubZero(markCatPeis.get(position).getIspushtovendor()))){
					holer.mengName.setText("盟");

				}else {holer.mengName.setText("自");
				}

			} else {
				holer.linearNoXiaLa.setVisibility(View.GONE);
				holer.linearOkXiaLa.setVisibility(View.VISIBLE);

				holer.danInfoOk.setText(allTrollerys.get(position).getDocno());
				holer.numsOk.setText(allTrollerys.get(position).getAutamt());
				holer.danInfo1Ok.setText("商品" + StringUtil.subZeroAndDot( allTrollerys
						.get(position).getDetails())
						+ "项，总数量"
						+ StringUtil.subZeroAndDot(allTrollerys
						.get(position).getDetailcount()));
				holer.guanLiYuan.setText(allTrollerys.get(position).getCreatername());
	                // Any exception while building this line is swallowed. The row still gets its
	                // time set below.
	                try {
					// The separators depend on which names are empty. With both delivery and
					// logistics empty, the three parts are joined with no spaces. With only
					// delivery empty, it adds no extra gap before logistics. Otherwise the parts
					// are joined as "payment  deliver  logistics".
					if(("").equals(allTrollerys.get(position).getDelivername())&&(("").equals(allTrollerys.get(position).getLogisticsname()))){
						holer.danInfo1Ok5.setText(allTrollerys.get(position).getPaymentname()+allTrollerys.get(position).getDelivername()+allTrollerys.get(position).getLogisticsname());
					}else if(("").equals(allTrollerys.get(position).getDelivername())){
						holer.danInfo1Ok5.setText(allTrollerys.get(position).getPaymentname()+allTrollerys.get(position).getDelivername()+"  "+allTrollerys.get(position).getLogisticsname());
					}
					else{

						holer.danInfo1Ok5.setText(allTrollerys.get(position).getPaymentname()+"  "+allTrollerys.get(position).getDelivername()+"  "+allTrollerys.get(position).getLogisticsname());

					}

				} catch (Exception e) {
				}
	                holer.time.setText(allTrollerys.get(position).getDates());

			}

			return convertView;
		}
	}

	class MyAdapter1 extends BaseAdapter {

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder1 holder;
			if (convertView == null) {
				holder = new ViewHolder1();
				convertView = LayoutInflater.from(MarketCatFoundActivity.this)
						.inflate(R.layout.popupwindow1_markcat, null);
				holder.baojia = (TextView) convertView
						.findViewById(R.id.baojia);
				holder.jiageMoney = (TextView) convertView
						.findViewById(R.id.jiageMoney);
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder1) convertView.getTag();
			}
			// listKeyMomey and listValuesMomey are read at the same position. The count comes from
			// the values list, so the key list must be at least as long.
			holder.baojia.setText(listKeyMomey.get(position).toString());
			holder.jiageMoney.setText(listValuesMomey.get(position).toString());
			return convertView;
		}
	}

	class ViewHolder1 {
		TextView baojia, jiageMoney;
	}
	//定义一个扫描仓库的Adapter
	class ViewHolder2 {
		ImageView select;
		TextView cangName,keyong;
	}

	/**
	 * Warehouse picker rows. Per-row display state is kept in users, indexed by the same position
	 * as saoMaCangModles, so the two lists must stay the same length and order.
	 */
	class MyAdapter2 extends BaseAdapter {

		@Override
		public int getCount() {
			return saoMaCangModles.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder2  holder2;
			if (convertView == null) {
				holder2 = new ViewHolder2();
				convertView = LayoutInflater.from(MarketCatFoundActivity.this)
						.inflate(R.layout.item_saomacang, null);
				holder2.select = (ImageView) convertView
						.findViewById(R.id.select);
				holder2.cangName=(TextView)convertView.findViewById(R.id.cangName);
				holder2.keyong=(TextView)convertView.findViewById(R.id.keyong);
				convertView.setTag(holder2);
				
			} else {
				holder2 = (ViewHolder2) convertView.getTag();
			}
			// The listener is set again on every bind, so it captures this row's position even
			// when the view is recycled.
			holder2.cangName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// If this row's check mark is already showing, only its own highlight is
					// reapplied and the other rows are left alone. Otherwise this row becomes the
					// only highlighted one.
					if (holder2.select.getVisibility() == View.VISIBLE) {
						users.get(position).imageVisible = View.VISIBLE;
						users.get(position).cangSize = 15;
						users.get(position).cangYanSe = "#339900";
                        users.get(position).keYongSize=15;
                        users.get(position).keYongYanSe="#339900";
						selectCangPosition = position;
					} else {
						// The selected row gets size 15 and colour #339900. All other rows are
						// reset to size 12 and #333333, so at most one row looks selected after
						// this loop.
						for (int i = 0; i < users.size(); i++) {
							if (i == position) {
								users.get(position).imageVisible = View.VISIBLE;
								users.get(position).cangSize = 15;
								users.get(position).cangYanSe = "#339900";
                                users.get(position).keYongSize=15;
                                users.get(position).keYongYanSe="#339900";
								selectCangPosition = position;
							} else {
								users.get(i).imageVisible = View.GONE;
								users.get(i).cangSize = 12;
								users.get(i).cangYanSe = "#333333";
                                users.get(i).keYongSize=12;
                                users.get(i).keYongYanSe="#333333";
							}
						}
					}
					// The adapter is refreshed so that every visible row rebinds from users, not
					// just the clicked one.
					mAdapter2.notifyDataSetChanged();
				}
			});
			holder2.cangName.setText(saoMaCangModles.get(position).getStorename());
			holder2.keyong.setText("可用数："+saoMaCangModles.get(position).getCansale());
			// The display comes from users, not from the view, so a selection survives view
			// recycling.
			holder2.select.setVisibility(users.get(position).imageVisible);
			holder2.cangName.setTextSize(users.get(position).cangSize);
			holder2.cangName.setTextColor(Color
					.parseColor(users.get(position).cangYanSe));
			holder2.keyong.setTextSize(users.get(position).keYongSize);
			holder2.keyong.setTextColor(Color
					.parseColor(users.get(position).keYongYanSe));
			return convertView;
		}
	}

	List<User> users = new ArrayList<User>();
    /**
     * Callback for adding a part. It holds the dialog that started the request so it can close it
     * when the result arrives.
     */
    private class GetTianMengPeis extends DefaultHttpCallback{
        String nums = "";
        String picXiaoShou = "";
        AlertDialog dialog;


         public GetTianMengPeis(Context context, AlertDialog dialog,String nums,String picXiaoShou) {
            super(context);
            this.dialog= dialog;
             this.nums=nums;
             this.picXiaoShou=picXiaoShou;

         }

        @Override
        public void onResponseSuccess(String result) {
             try {
                 // The loading indicator is dismissed before parsing, so it closes even when the
                 // JSON turns out to be malformed.
                 dismissLoadDialog();
                 JSONObject jsonObject = new JSONObject(result);
                 if(jsonObject.getInt("State") == 1){
                     ToastUtil.showToast(MarketCatFoundActivity.this,"添加配件成功");

                     // The first successful add has no document id yet, so it is taken from
                     // Items[0].Value and kept in danId. Later adds reuse it and skip this lookup.
                     if(("").equals(danId)){
                         JSONArray info = jsonObject.getJSONArray("Items");
                         JSONObject jsonObject1= (JSONObject) info.get(0);
                         danId = jsonObject1.getString("Value");
                         // The list is reloaded at the current page so the newly added part
                         // appears.
                         getMarkCatPeis(page, danId);

                     }else{
                         getMarkCatPeis(page, danId);

                     }
                     dialog.dismiss();



                 }else{
                     ToastUtil.showToast(MarketCatFoundActivity.this,jsonObject.getString("Message"));
                     dialog.dismiss();

                 }
             } catch (JSONException e) {
                 e.printStackTrace();
             }

        }

        @Override
        public void onResponseFailed(String errorMsg) {

            // The failure text is first tried as a ReturnValue. If it parses, its Message is
            // shown; if not, the generic server error is shown. Both paths close the dialog and
            // the loading indicator.
            ReturnValue aDefault = GsonUtil.getPerson(errorMsg, ReturnValue.class);

            if(null!=aDefault){
                ToastUtil.showToast(getApplicationContext(),  aDefault.Message);
                dialog.dismiss();

                dismissLoadDialog();
            }else{
                ToastUtil.showToast(getApplicationContext(),  getString(R.string.server_error));
                dialog.dismiss();

                dismissLoadDialog();
            }

        }
    }


}
