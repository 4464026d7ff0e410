/*
 * Binds a list of purchase-document records to swipeable rows and turns each row's swipe actions
 * into calls on the hosting WareHouseProduceActivity. getView reads the record's btnname to decide
 * which action buttons to show, and each button forwards the row position and an action key to the
 * activity's operationDocno. The price-audit action first opens a full-screen freight dialog
 * (setJiaDialog, wired by lisnerItem) and reports the chosen freight type and amount back through
 * YetJiaSucess. The touch and swipe listeners share currentOpen, so at most one row is tracked as
 * swiped open.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscannerupdate.warehouse.CommonWarehouse;
import com.synetec.handscannerupdate.warehouse.WareHouseProduceActivity;
import com.synetec.handscannerupdate.warehouse.model.GetFreightTypes;
import com.synetec.handscannerupdate.warehouse.model.GetPurPurchases;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * Each item in mList is cast to GetPurPurchases in getView, so the list must hold only that type
 * or binding throws ClassCastException.
 */
public class WareHouseProduceAdapt extends BaseAdapter {
     Context context;
    List<Object> mList;
    /**
     * Stays null when the adapter is built with any other Context; every action callback checks
     * it, so there the buttons only close the swipe.
     */
    WareHouseProduceActivity wareHouseProduceActivity;
    /**
     * The list is kept by reference, so changes the caller makes to it show after
     * notifyDataSetChanged.
     */
    public WareHouseProduceAdapt(Context context,
                                 List<Object> mList) {
        this.context = context;
        this.mList = mList;
        if(context instanceof WareHouseProduceActivity){
            wareHouseProduceActivity= (WareHouseProduceActivity) context;
        }
    }
    /**
     * Position of the row whose swipe layout is open, or -1 when none is; written by the swipe
     * listener and read by the row touch listener.
     */
    public int currentOpen = -1;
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
        // Ids are positions, so an id stops matching its record once the list is reordered or
        // shrinks.
        return position;
    }

    /**
     * Inflates a row only when there is no view to recycle, then rebinds all state, because a
     * recycled view still carries the previous record's visibility and listeners.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_u_warehouse_produce_item, null);
            viewholder.tv_time = convertView.findViewById(R.id.tv_time);
            viewholder.tv_company_name = convertView.findViewById(R.id.tv_company_name);
            viewholder.tv_money = convertView.findViewById(R.id.tv_money);
            viewholder.tv_detail = convertView.findViewById(R.id.tv_detail);
            viewholder.tv_name = convertView.findViewById(R.id.tv_name);
            viewholder.iv_isfinish = convertView.findViewById(R.id.iv_isfinish);
            viewholder.tvDelete = convertView.findViewById(R.id.tv_delete);
            viewholder.ly_click = convertView.findViewById(R.id.ly_click);
            viewholder.tv_status=convertView.findViewById(R.id.tv_status);
            viewholder. swipeLayout=convertView.findViewById(R.id.swipe_refresh_layout);
            viewholder. tv_pay_type=convertView.findViewById(R.id.tv_pay_type);

            viewholder. tv_dayin=convertView.findViewById(R.id.tv_dayin);
            viewholder. tv_shushen=convertView.findViewById(R.id.tv_shushen);
            viewholder. tv_tucang_notice=convertView.findViewById(R.id.tv_tucang_notice);
            viewholder. tv_shenhe=convertView.findViewById(R.id.tv_shenhe);
            viewholder. tv_tuihuo=convertView.findViewById(R.id.tv_tuihuo);
            viewholder. tv_jiashen=convertView.findViewById(R.id.tv_jiashen);
            viewholder. tv_doc=convertView.findViewById(R.id.tv_doc);

            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        // Closing first makes a recycled row appear shut; notifyDataSetChanged in the touch
        // listener relies on this to close all open rows.
        viewholder.swipeLayout.close();
        final GetPurPurchases getPurPurchases= (GetPurPurchases) mList.get(position);
        final  SwipeLayout swipeLayout=viewholder.swipeLayout;
        // Swiping stays off unless btnname is non-empty; a record with no actions cannot be swiped
        // open.
        swipeLayout.setSwipeEnabled(false);
        // Each action test below is a substring check on btnname, so a value such as
        // "btnAudit,btnDelete" shows both the btnAudit and btnDelete buttons.
        if(!StringUtil.isEmpty(getPurPurchases.btnname)){
            viewholder.swipeLayout.setSwipeEnabled(true);
            // The print button appears for any non-empty btnname and calls operationDocnoPrint
            // rather than operationDocno.
            viewholder.tv_dayin.setVisibility(View.VISIBLE);
            viewholder.tv_dayin.setOnClickListener(new View.OnClickListener() {//打印
                @Override
                public void onClick(View v) {
                    if(wareHouseProduceActivity!=null){
                        wareHouseProduceActivity.operationDocnoPrint(position);
                    }
                    swipeLayout.close();
                }
            });
              // The button listeners capture the final position and record of this binding, so
              // each click acts on the row as it was bound.
              if(getPurPurchases.btnname.contains("btnQtyAudit")){
                  viewholder.swipeLayout.setSwipeEnabled(true);
                  viewholder.tv_shushen.setVisibility(View.VISIBLE);
                  viewholder.tv_shushen.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          if(wareHouseProduceActivity!=null){
                              wareHouseProduceActivity.operationDocno(position,"btnQtyAudit","","");
                          }
                          swipeLayout.close();
                      }
                  });
              }else{
                  viewholder.tv_shushen.setVisibility(View.GONE);
              }
            // Unlike the other actions, btnPriceAudit does not call the activity straight away; it
            // opens the freight dialog, and only a confirm there calls operationDocno.
            if(getPurPurchases.btnname.contains("btnPriceAudit")){
                viewholder.swipeLayout.setSwipeEnabled(true);
                viewholder.tv_jiashen.setVisibility(View.VISIBLE);
                viewholder.tv_jiashen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                           // Pre-fills the dialog with the record's current freight type name, id
                           // and total; the row closes only after confirm, since failue does
                           // nothing.
                           setJiaDialog(getPurPurchases.freighttypename, getPurPurchases.freighttype, getPurPurchases.totalfreightamt, new YetJiaSucess() {
                                @Override
                                public void sucess(String freightTypeId, String freightMoney) {
                                    if(wareHouseProduceActivity!=null){
                                        wareHouseProduceActivity.operationDocno(position, "btnPriceAudit",freightTypeId,freightMoney);
                                    }
                                    swipeLayout.close();
                                }
                                @Override
                                public void failue() {
                                }
                            });
                    }
                });
            }else{
                viewholder.tv_jiashen.setVisibility(View.GONE);
            }
            // Empty strings stand for the freight type id and amount on every action except
            // btnPriceAudit.
            if(getPurPurchases.btnname.contains("btnAudit")){
                viewholder.swipeLayout.setSwipeEnabled(true);
                viewholder.tv_shenhe.setVisibility(View.VISIBLE);
                viewholder.tv_shenhe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(wareHouseProduceActivity!=null){
                            wareHouseProduceActivity.operationDocno(position, "btnAudit","","");
                        }
                        swipeLayout.close();
                    }
                });
            }else{
                viewholder.tv_shenhe.setVisibility(View.GONE);
            }
            if(getPurPurchases.btnname.contains("btnPurReturn")){
                viewholder.swipeLayout.setSwipeEnabled(true);
                viewholder.tv_tuihuo.setVisibility(View.VISIBLE);
                viewholder.tv_tuihuo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(wareHouseProduceActivity!=null){
                            wareHouseProduceActivity.operationDocno(position,"btnPurReturn","","");
                        }
                        swipeLayout.close();
                    }
                });
            }else{
                viewholder.tv_tuihuo.setVisibility(View.GONE);
            }
            if(getPurPurchases.btnname.contains("btnDelete")){
                viewholder.swipeLayout.setSwipeEnabled(true);
                viewholder.tvDelete.setVisibility(View.VISIBLE);
                viewholder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(wareHouseProduceActivity!=null){
                            wareHouseProduceActivity.operationDocno(position,"btnDelete","","");
                        }
                        swipeLayout.close();
                    }
                });
            }else{
                viewholder.tvDelete.setVisibility(View.GONE);
            }
            if(getPurPurchases.btnname.contains("btnSyncToIn")){
                viewholder.swipeLayout.setSwipeEnabled(true);
                viewholder.tv_tucang_notice.setVisibility(View.VISIBLE);
                viewholder.tv_tucang_notice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(wareHouseProduceActivity!=null){
                            wareHouseProduceActivity.operationDocno(position,"btnSyncToIn","","");
                        }
                        swipeLayout.close();
                    }
                });
            }else{
                viewholder.tv_tucang_notice.setVisibility(View.GONE);
            }
        }

        // States 0 and 1 both show the same iv_code image; any other state hides the icon.
        if (getPurPurchases.state == 0) {
            viewholder.iv_isfinish.setVisibility(View.VISIBLE);
            viewholder.iv_isfinish.setImageResource(R.mipmap.iv_code);
        } else if (getPurPurchases.state == 1) {
            viewholder.iv_isfinish.setVisibility(View.VISIBLE);
            viewholder.iv_isfinish.setImageResource(R.mipmap.iv_code);
        } else {
            viewholder.iv_isfinish.setVisibility(View.GONE);
        }

            if (getPurPurchases != null) {
                viewholder.tv_doc.setText(getPurPurchases.docno);
                viewholder.tv_company_name.setText(getPurPurchases.vendorname);
                // The amount is shown through StringUtil.exactValue rather than set raw.
                viewholder.tv_money.setText(StringUtil.exactValue(getPurPurchases.tlamt));
                viewholder.tv_status.setText(getPurPurchases.statename);
                viewholder.tv_detail.setText(getPurPurchases.detailname);
                viewholder.tv_name.setText(getPurPurchases.empname);
                viewholder.tv_pay_type.setText(getPurPurchases.paymentname+","+getPurPurchases.delivername);
                viewholder.tv_time.setText(getPurPurchases.datesstring);
            }
        final TextView tvDelete=viewholder.tvDelete;
        // The tag holds the position this row is bound to now; the swipe callbacks compare it with
        // the position they captured, so a callback whose captured position differs from the
        // current binding leaves currentOpen alone.
        tvDelete.setTag(position);
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener
                () {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // Only a swipe layout that is actually on screen records itself as the open row.
                if (layout.isShown()) {
                    if ((int) tvDelete.getTag() == position) {
                        currentOpen = position;
                    }
                }
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
                // Clears currentOpen only when this row, still bound to the same position, was the
                // one that closed.
                int i = (int) tvDelete.getTag();
                if (i == position) {
                    currentOpen = -1;
                }
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float
                    yvel) {

            }
        });
        // Touching a row body closes swipes: if any row is open, a full rebind closes them all
        // through the close at the top of getView; otherwise this row's own layout is closed.
        viewholder.ly_click.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The activity's setIsScollview is called before either close path.
                if(currentOpen!=-1){
                    if(wareHouseProduceActivity!=null){
                        wareHouseProduceActivity.setIsScollview();
                     }
                    notifyDataSetChanged();
                }
                else if(swipeLayout.isShown()){
                    if(wareHouseProduceActivity!=null){
                        wareHouseProduceActivity.setIsScollview();
                     }
                    swipeLayout.close();
                }
                // Returning false leaves the touch unconsumed, so the row's normal click handling
                // still runs.
                return false;
            }
        });
        return convertView;
    }

    /**
     * 运费
     */
    public void setJiaDialog(final  String freightTypeName, final String freightTypeId, final String freightMoney,final YetJiaSucess yetJiaSucess){

        // The context must be an Activity, as the casts below require; showing is skipped while
        // the activity is finishing.
        final Dialog dialog = new Dialog(context,R.style.Theme_Transparent);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_u_jia, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        if (!dialog.isShowing()&&!((Activity)context).isFinishing()) {
            dialog.show();
        }
        // Wiring after show is fine because the listeners only act on later clicks.
        lisnerItem(view,dialog,freightTypeName, freightTypeId, freightMoney,yetJiaSucess);
        Display d = ((Activity)context).getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  // 获取对话框当前的参数值
        // The factor 1.0 makes the dialog window the full size of the default display, e.g.
        // 720x1280 for a 720x1280 screen.
        p.height = (int) (d.getHeight() * 1.0);   // 高度设置为屏幕的高度
        p.width = (int) (d.getWidth() * 1.0);    // 宽度设置为屏幕的宽度

        dialog.getWindow().setAttributes(p);     // 设置生效
    }
    /**
     * Fills the dialog fields from the record and wires three buttons: the freight-type picker,
     * confirm and cancel.
     */
    public void lisnerItem(View view, final Dialog dialog, final  String freightTypeNameD, final String freightTypeIdD, final String freightMoneyD, final YetJiaSucess yetJiaSucess){
        // A one-element array lets the anonymous listeners replace the chosen freight type id,
        // which a captured local could not do.
        final String[] freight_moneyId = {""};
        final EditText et_freightType=view.findViewById(R.id.et_freightType);
        final EditText et_freightMoney=view.findViewById(R.id.et_freightMoney);
        final ImageView img_freightType=view.findViewById(R.id.img_freightType);
        TextView tvOk=view.findViewById(R.id.tv_ok);
        TextView tvCancle=view.findViewById(R.id.tv_cancle);
        et_freightType.setText(freightTypeNameD);
        // Without a new pick the confirmed id stays the record's original freight type id.
        freight_moneyId[0] =freightTypeIdD;
        et_freightMoney.setText(freightMoneyD);
        img_freightType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must also be a BaseActivity, whose mUser is passed to the
                // freight-type lookup.
                CommonWarehouse.getFreightTypes(1, context, ((BaseActivity) context).mUser, new BaseActivity.BaseResult() {
                    @Override
                    public void sucess(Object result) {
                        if(result==null){
                            return;
                        }
                        // A null result leaves the fields unchanged; otherwise the list is shown
                        // in a popup anchored to the bottom centre.
                        List<GetFreightTypes> list= (List<GetFreightTypes>) result;
                        if(list!=null){
                            new SelectPicPopupWindow03((BaseActivity) context, 13, (List) list, new SelectPicPopupWindow03.ClickInemListener() {
                                @Override
                                public void result(Object object) {
                                    GetFreightTypes getFreightTypes= (GetFreightTypes) object;
                                    // Picking an entry updates both the hidden id and the visible
                                    // name, keeping the two in step.
                                    freight_moneyId[0] =getFreightTypes.id;
                                    et_freightType.setText(getFreightTypes.name);
                                }
                            }).showAtLocation(
                                    img_freightType, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }

                    @Override
                    public void failue() {
                    }
                });
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is passed on as typed, with no parsing or range check here, so an
                // empty field sends an empty string.
                dialog.dismiss();
                yetJiaSucess.sucess(freight_moneyId[0],et_freightMoney.getText().toString());
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; lisnerItem never calls failue, so the caller hears
                // nothing on cancel.
                dialog.dismiss();
            }
        });
    }
    /**
     * Callback for the freight dialog: sucess carries the chosen freight type id and the amount
     * text.
     */
    public interface  YetJiaSucess{
        void sucess(String freightTypeId,String freightTypeMoney);
        void failue();
    }

    /**
     * Caches one row's views in its tag so recycled rows skip repeated findViewById lookups.
     */
    class Viewholder {
        TextView tv_time, tv_company_name, tv_money, tv_detail,
                tv_name,tv_status,tv_pay_type,tv_doc;
        ImageView iv_isfinish;
        TextView tvDelete;
        LinearLayout ly_click;
        SwipeLayout  swipeLayout;
        TextView tv_dayin;
        TextView tv_shushen;
        TextView tv_shenhe;
        TextView tv_tucang_notice;
        TextView tv_tuihuo;
        TextView tv_jiashen;
    }

}
