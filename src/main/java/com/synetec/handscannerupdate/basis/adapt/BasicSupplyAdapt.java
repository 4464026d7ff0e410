/*
 * Renders supplier records with the same row layout, badges and swipe tracking as the customer
 * list, reading the supplier detail format resource instead of the customer one. The receive
 * action is hidden, and the order action is relabelled '云店铺' on a blue background. Tapping it
 * passes the supplier's xpartsid to the hosting SupplyActivity's getSld. The public currentOpen
 * field records the open row's position (-1 for none); swipe listeners keep it current, and
 * touching a row body uses it to close rows. Call and text actions start phone and messaging
 * intents through the host activity.
 */
package com.synetec.handscannerupdate.basis.adapt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.SupplyActivity;
import com.synetec.handscannerupdate.basis.model.CustomerOrSupplierModel;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 供应商适配器
 *
 */
public class BasicSupplyAdapt extends BaseAdapter {

    Context context;
    SupplyActivity mBasicCustomActivity;
    List<CustomerOrSupplierModel> mList;
    /**
     * Written by the swipe listeners' onOpen and onClose and read by the row touch handler; -1
     * means no row is open.
     */
    public int currentOpen=-1;//当前打开的位置

    public BasicSupplyAdapt(Context context,
                           List<CustomerOrSupplierModel> mList) {
        this.context = context;
        this.mList = mList;
        // Other contexts leave the host null; only the getSld call and the scroll toggle check for
        // that.
        if (context instanceof SupplyActivity){
            mBasicCustomActivity=(SupplyActivity)context;
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {
        View view = null;
        Viewholder viewholder = null;
        if (convertView == null) {
            viewholder=new Viewholder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.view_u_custom_item, null);
            viewholder.tv_company_name=(TextView) view.findViewById(R.id.tv_company_name);
            viewholder.tv_name=(TextView) view.findViewById(R.id.tv_name);
            viewholder.tv_level=(TextView) view.findViewById(R.id.tv_level);
            viewholder.tv_meng=(TextView) view.findViewById(R.id.tv_meng);
            viewholder.tv_dian=(TextView) view.findViewById(R.id.tv_dian);
            viewholder.ll_click= (LinearLayout) view.findViewById(R.id.ll_click);
            viewholder.swipeLayout= (SwipeLayout) view.findViewById(R.id.swipe_refresh_layout);
            viewholder.tv_receive= (TextView) view.findViewById(R.id.tv_receive);
            viewholder.tv_daixiadan= (TextView) view.findViewById(R.id.tv_daixiadan);
            viewholder.tv_tel= (TextView) view.findViewById(R.id.tv_tel);
            viewholder.tv_email= (TextView) view.findViewById(R.id.tv_email);
            viewholder.tv_detial= (TextView) view.findViewById(R.id.tv_detial);
            view.setTag(viewholder);
        }else{
            view=convertView;
            viewholder= (Viewholder) view.getTag();
        }
        // Set on every bind, so rows are hidden and relabelled no matter which path produced the
        // view.
        viewholder.tv_receive.setVisibility(View.GONE);
        viewholder.tv_daixiadan.setText("云店铺");
        // The blue colour is read through the host activity's resources, not through the context
        // field.
        viewholder.tv_daixiadan.setBackgroundColor(mBasicCustomActivity.getResources().getColor(R.color.blue_color));
        SwipeLayout swipeLayout=viewholder.swipeLayout;
        // A recycled row may still be open from the position it showed before.
        swipeLayout.close();//确保在getview时是关闭状态

        final CustomerOrSupplierModel customerOrSupplierModel=mList.get(position);
        viewholder.tv_company_name.setText(customerOrSupplierModel.name);
        viewholder.tv_name.setText(customerOrSupplierModel.linkname);
        viewholder.tv_level.setText(customerOrSupplierModel.custypename);
        // Same badge mapping as the customer list: 0 and 4 hide both, 1 and 3 show only tv_dian, 2
        // shows only tv_meng, and other values leave the recycled state.
        switch (customerOrSupplierModel.leaguereation){
            case 0:
                viewholder.tv_dian.setVisibility(View.GONE);
                viewholder.tv_meng.setVisibility(View.GONE);
                break;
            case 1:
                viewholder.tv_meng.setVisibility(View.GONE);
                viewholder.tv_dian.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewholder.tv_meng.setVisibility(View.VISIBLE);
                viewholder.tv_dian.setVisibility(View.GONE);
                break;
            case 3:
                viewholder.tv_dian.setVisibility(View.VISIBLE);
                viewholder.tv_meng.setVisibility(View.GONE);
                break;
            case 4:
                viewholder.tv_dian.setVisibility(View.GONE);
                viewholder.tv_meng.setVisibility(View.GONE);
                break;
        }

        // Uses the supplier format resource with the same three arguments as the customer list:
        // sale count and return count through StringUtil.subZeroAndDot, and the balance through
        // StringUtil.exactValue.
        viewholder.tv_detial.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_supply_item_details), StringUtil.subZeroAndDot(Integer.toString(customerOrSupplierModel.salenums)),
                StringUtil.subZeroAndDot(customerOrSupplierModel.returnnums), StringUtil.exactValue(customerOrSupplierModel.balanceamt))));


        final TextView tv_receive = viewholder.tv_receive;

        // Records the position this row now shows, so listeners that captured an earlier position
        // can tell that the row has moved to another one.
        tv_receive.setTag(position);

        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // Records the open position only when the layout is on screen and the row still
                // shows the position this listener captured.
                if(layout.isShown()){
                    if((int)tv_receive.getTag()==position){
                        currentOpen=position;
                    }
                }
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                // Clears currentOpen only when the closing row still shows this listener's
                // position. A close from a row that has since moved leaves the current value
                // alone.
                if((int)tv_receive.getTag()==position){
                    currentOpen=-1;
                }
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });

        // The swipe layout stays open after this click; only the getSld request is made.
        viewholder.tv_daixiadan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null!=mBasicCustomActivity){
                    // xpartsid is passed as it is, with no string conversion as in the customer
                    // list.
                    mBasicCustomActivity.getSld(customerOrSupplierModel.xpartsid);
                }
            }
        });

        viewholder.tv_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the toast with the context field, then closes the row.
                ToastUtil.showToast(context, "图示");
                swipeLayout.close();
            }
        });

        viewholder.tv_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials the number directly and needs the CALL_PHONE permission; an
                // empty mobile number shows a toast instead.
                if (!StringUtil.isEmpty(customerOrSupplierModel.mobileno)){
                    Intent intent = new Intent(
                            Intent.ACTION_CALL, Uri.parse("tel:"
                            + customerOrSupplierModel.mobileno));
                    mBasicCustomActivity.startActivity(intent);
                }else{
                    ToastUtil.showToast("手机号为空");
                }
            }
        });

        viewholder.tv_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(customerOrSupplierModel.mobileno)){
                    // The smsto: scheme opens a messaging app addressed to the number, with an
                    // empty sms_body extra.
                    Intent intent = new Intent(
                            Intent.ACTION_SENDTO, Uri.parse("smsto:"
                            + customerOrSupplierModel.mobileno));
                    intent.putExtra("sms_body", "");
                    mBasicCustomActivity.startActivity(intent);
                }else{
                    ToastUtil.showToast("手机号为空");
                }
            }
        });

        viewholder.ll_click.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When any row is open, the touch redraws the list, and every getView closes its
                // swipe layout, so all rows close. False lets the touch reach other handlers.
                if(currentOpen!=-1){
                    if (null!=mBasicCustomActivity){
                        mBasicCustomActivity.setIsScollview();
                    }
                    notifyDataSetChanged();
                }else{
                    // With no open position recorded, this row is closed if it is on screen, and
                    // the host's scroll toggle runs first.
                    if(swipeLayout.isShown()){
                        if (null!=mBasicCustomActivity){
                            mBasicCustomActivity.setIsScollview();
                        }
                        swipeLayout.close();
                        return false;
                    }
                }
                return false;
            }
        });
        return view;
    }

    class Viewholder {
        TextView tv_daixiadan, tv_receive, tv_dian,
                tv_meng, tv_company_name, tv_name, tv_level, tv_tel, tv_email,tv_detial;
        LinearLayout ll_click;
        SwipeLayout swipeLayout;
    }
}
