/*
 * Shows product search results as swipeable rows with a picture, code, name, drawing number and
 * supplier. Swiping a row reveals two actions: extract the product into an add screen, or open a
 * statistics search to relate it. The context is cast to QpyProdSearchActivity, which is used to
 * start screens and to report scrolling. currentOpen tracks which row is swiped open. Touching any
 * row while one is open redraws the list, and that closes the open row because each bind closes
 * its row. bullet and bulletId are set by the host and passed along with every relate request.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.manage.ui.AddShopProduceActivity;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscannerupdate.first.AllStatisticsSearchActivity;
import com.synetec.handscannerupdate.market.QpyProdSearchActivity;
import com.synetec.handscannerupdate.mymodle.ProdMoreParmtModel;
import com.synetec.handscannerupdate.mymodle.QpyProdBean;
import com.synetec.wmsboard.R;

import java.util.List;

public class QpyProdSearchAdapter extends BaseAdapter {
	Context context;
	List<QpyProdBean> mList;
	/**
	 * Set from outside and put into ProdMoreParmtModel each time a relate action starts.
	 */
	public String bulletId, bullet;
	QpyProdSearchActivity qpyProdSearchActivity;
	/**
	 * Position of the row whose relate action was tapped last, left for the host to read when the
	 * result returns.
	 */
	public int myPosition;

	/**
	 * Position of the row whose swipe menu is open, or -1 when none is open.
	 */
	int currentOpen = -1;

	public QpyProdSearchAdapter(Context context, List<QpyProdBean> mList) {
		this.context = context;
		this.mList = mList;
		qpyProdSearchActivity = (QpyProdSearchActivity) context;
	}

	@Override
	public int getCount() {

		return mList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHodler hodler;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_qpy_select_prod, null);
			hodler.ly_click = (LinearLayout) convertView
					.findViewById(R.id.ly_click);
			hodler.img_prodPic = (ImageView) convertView
					.findViewById(R.id.img_prodPic);
			hodler.tv_prodCode = (TextView) convertView
					.findViewById(R.id.tv_prodCode);
			hodler.tv_OE = (TextView) convertView.findViewById(R.id.tv_OE);
			hodler.tv_supplyName = (TextView) convertView
					.findViewById(R.id.tv_supplyName);
			hodler.swipeLayout = (SwipeLayout) convertView
					.findViewById(R.id.swipe_refresh_layout);
			hodler.tv_extract = (TextView) convertView
					.findViewById(R.id.tv_extract);
			hodler.tv_relevance = (TextView) convertView
					.findViewById(R.id.tv_relevance);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		final QpyProdBean bean = mList.get(position);
		// Every bind closes the row, so a reused view never shows the swipe menu of an item it
		// held before.
		hodler.swipeLayout.close();
		final SwipeLayout swipeLayout = hodler.swipeLayout;
		final TextView tv_relevance = hodler.tv_relevance;
		// The tag records which position this view now shows. Listeners added by earlier binds of
		// the same view compare it with their own position and act only when the two still match.
		hodler.tv_relevance.setTag(position);
		swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
			@Override
			public void onClose(SwipeLayout layout) {
				if ((int) tv_relevance.getTag() == position) {
					currentOpen = -1;
				}
			}

			@Override
			public void onHandRelease(SwipeLayout layout, float xvel,
									  float yvel) {
			}

			@Override
			public void onOpen(SwipeLayout layout) {
				if (layout.isShown()
						&& (int) tv_relevance.getTag() == position) {
					currentOpen = position;
				}

			}

			@Override
			public void onStartClose(SwipeLayout layout) {
			}

			@Override
			public void onStartOpen(SwipeLayout layout) {
			}

			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset,
								 int topOffset) {
			}

		});
		hodler.ly_click.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// With no row open, a touch closes this row if it is shown and tells the activity.
				// With a row open, it tells the activity and redraws the whole list, which closes
				// the open row through the close call in each bind. Returning false leaves the
				// touch for normal handling.
				if (currentOpen == -1) {
					if (swipeLayout.isShown()) {
						qpyProdSearchActivity.setIsScollview();
						swipeLayout.close();
					}
				} else {
					qpyProdSearchActivity.setIsScollview();
					notifyDataSetChanged();
				}
				return false;
			}
		});
		hodler.tv_extract.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						AddShopProduceActivity.class);
				// Reads the item at this position at tap time, not the bean captured during the
				// bind.
				intent.putExtra("Qpy_Prod", mList.get(position));
				qpyProdSearchActivity.startActivity(intent);
			}
		});
		hodler.tv_relevance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				swipeLayout.close();
				myPosition = position;
				// relationid is parsed as an integer. A value above zero means the product is
				// already related and sends request code 100; otherwise code 101 is sent. For
				// example, "5" gives 100 and "0" gives 101. The extras are the same in both cases,
				// so the host tells them apart only by the code.
				if (MyIntegerUtils.parseInt(bean.relationid) > 0) {
					Intent intent = new Intent(context,
							AllStatisticsSearchActivity.class);
					intent.putExtra("pag", "14_1");
					intent.putExtra(
							"PROD_DATA",
							new ProdMoreParmtModel(bean.drawingno, bean.name,
									bullet, bulletId));
					qpyProdSearchActivity.startActivityForResult(intent, 100);
				} else {
					Intent intent = new Intent(context,
							AllStatisticsSearchActivity.class);
					intent.putExtra("pag", "14_1");
					intent.putExtra(
							"PROD_DATA",
							new ProdMoreParmtModel(bean.drawingno, bean.name,
									bullet, bulletId));
					qpyProdSearchActivity.startActivityForResult(intent, 101);
				}
			}
		});
		hodler.tv_prodCode.setText(StringUtil.parseEmpty(bean.code + " "
				+ bean.name));
		// featurecodes is appended as it is, while the other parts go through parseEmpty.
		hodler.tv_OE.setText(StringUtil.parseEmpty(bean.drawingno)
				+" "+StringUtil.parseEmpty(bean.fitcarname)
				+" "+StringUtil.parseEmpty(bean.addressname)
				+" "+StringUtil.parseEmpty(bean.spec)
				+" "+bean.featurecodes);
		hodler.tv_supplyName.setText("供应商: "
				+ bean.suppliername);
		// An empty supplier name overwrites the text set just above with the no-data label.
		if (StringUtil.isEmpty(bean.suppliername)) {
			hodler.tv_supplyName.setText("供应商: " + "暂无数据");
		}
		MyUILUtils.displayProdImage(
				bean.defaultimage,
				hodler.img_prodPic);
		// The label on the relate button uses the same relationid test as its click handler.
		if (MyIntegerUtils.parseInt(bean.relationid) > 0) {
			hodler.tv_relevance.setText("关联\n配件");
		} else {
			hodler.tv_relevance.setText("重新\n关联");
		}
		return convertView;
	}

	class ViewHodler {
		ImageView img_prodPic;
		TextView tv_OE;
		TextView tv_prodCode;
		TextView tv_supplyName;
		LinearLayout ly_click;
		TextView tv_extract, tv_relevance;
		SwipeLayout swipeLayout;
	}

}
