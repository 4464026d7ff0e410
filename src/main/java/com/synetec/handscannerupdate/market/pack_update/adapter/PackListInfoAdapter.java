/*
 * Binds a list of PackListInfoModle rows to a ListView. Each row shows either the product layout
 * (lr_null, when tag is 1) or the package-summary layout (lr_yet, for any other tag). The caller
 * sets tag, packType and isEdit through the three setters, and getView reads all three on every
 * bind, so new values show only on rows bound after the change. User taps are passed to the
 * registered PackListOnClick with the row's model, and nothing in the adapter changes the models.
 */
package com.synetec.handscannerupdate.market.pack_update.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class PackListInfoAdapter extends BaseAdapter {

    /**
     * Callbacks for taps on a row; each method receives the model bound to the tapped row: the
     * more icon, the checkbox area, the lr_returnDispose area and the lr_yet area.
     */
    public interface PackListOnClick{
        void editNums(PackListInfoModle packListInfoModle);
        void selectProd(PackListInfoModle packListInfoModle);
        void returnDispose(PackListInfoModle packListInfoModle);
        void lookPackInfo(PackListInfoModle packListInfoModle);
    }

    Context context;
    List<PackListInfoModle> mList;
    boolean isEdit;
    /**
     * Defaults to "3", which makes the packType switch in getView show both the checkbox area and
     * the more icon until another value is set.
     */
    String packType = "3";
    /**
     * Selects the row layout: 1 binds the product layout, and any other value binds the summary
     * layout and the tv_send switch cases.
     */
    int tag;
    PackListOnClick packListOnClick;

    public PackListInfoAdapter(Context context,List<PackListInfoModle> mList) {
        this.context=context;
        this.mList=mList;
    }

    /**
     * Only stores the value; rows already on screen keep their old layout until they are bound
     * again.
     */
    public void getTopParamt(int tag) {
        this.tag = tag;
    }


    public void getTopPackTypeParamt(String packType) {
        this.packType = packType;
    }

    public void getIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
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

    /**
     * Recycled rows are refreshed field by field, so every visibility set in one branch must also
     * be set in the other, or a reused view keeps the previous row's state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // Inflates and looks up the views once per new row view, then keeps them in a ViewHolder
        // stored as the view's tag so recycled views skip findViewById.
        if (convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_pack_listinfo,null);
            holder.lr_null=convertView.findViewById(R.id.lr_null);
            holder.rl_ck=convertView.findViewById(R.id.rl_ck);
            holder.ck=convertView.findViewById(R.id.ck);
            holder.img_title=convertView.findViewById(R.id.img_title);
            holder.tv_code=convertView.findViewById(R.id.tv_code);
            holder.tv_prodInfo=convertView.findViewById(R.id.tv_prodInfo);
            holder.tv_allNums=convertView.findViewById(R.id.tv_allNums);
            holder.lr_returnQty=convertView.findViewById(R.id.lr_returnQty);
            holder.tv_returnQty=convertView.findViewById(R.id.tv_returnQty);
            holder.tv_yQty=convertView.findViewById(R.id.tv_yQty);
            holder.img_more=convertView.findViewById(R.id.img_more);
            holder.lr_yet=convertView.findViewById(R.id.lr_yet);
            holder.tv_nums=convertView.findViewById(R.id.tv_nums);
            holder.tv_packNums=convertView.findViewById(R.id.tv_packNums);
            holder.tv_man=convertView.findViewById(R.id.tv_man);
            holder.tv_detail=convertView.findViewById(R.id.tv_detail);
            holder.tv_send=convertView.findViewById(R.id.tv_send);
            holder.lr_returnDispose=convertView.findViewById(R.id.lr_returnDispose);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }
        final PackListInfoModle packListInfoModle=mList.get(position);
        if (tag==1){
            holder.lr_null.setVisibility(View.VISIBLE);
            holder.lr_yet.setVisibility(View.GONE);
            MyUILUtils.displayProdImage(packListInfoModle.defaultimage, holder.img_title);
            holder.tv_code.setText(packListInfoModle.prodcode + " " + packListInfoModle.prodname);
            holder.tv_prodInfo.setText(packListInfoModle.drowingno+" "+packListInfoModle.fitcar+" "+packListInfoModle.prodarea+" "+packListInfoModle.spec+" "+packListInfoModle.featurecodes);
            holder.tv_allNums.setText(StringUtil.parseEmptyNumber(packListInfoModle.qtys));
            holder.tv_yQty.setText(StringUtil.parseEmptyNumber(packListInfoModle.yetQty));
            holder.tv_returnQty.setText(StringUtil.parseEmptyNumber(packListInfoModle.returnQty));
            // A positive return quantity shows its block. Otherwise the block is made INVISIBLE
            // rather than GONE, so the row keeps the same height and alignment.
            if (MyIntegerUtils.parseDouble(packListInfoModle.returnQty)>0){
                holder.lr_returnQty.setVisibility(View.VISIBLE);
            }else {
                holder.lr_returnQty.setVisibility(View.INVISIBLE);
            }

            // Edit mode controls the more icon and checkbox here, but the packType switch below
            // runs afterwards and overrides both when packType is "2" or "3".
            if (isEdit){
                holder.img_more.setVisibility(View.VISIBLE);
                holder.rl_ck.setVisibility(View.VISIBLE);
            }else {
                holder.img_more.setVisibility(View.GONE);
                holder.rl_ck.setVisibility(View.GONE);
            }

            // Compares yetQty with the value MyDoubleUtils.add returns for qtys and returnQty.
            // When yetQty is at least that value, the row gets the textround_linelv_f0_bgbai
            // background; otherwise it gets the white one.
            if (MyIntegerUtils.parseDouble(packListInfoModle.yetQty)>=MyIntegerUtils.parseDouble(MyDoubleUtils.add(packListInfoModle.qtys,packListInfoModle.returnQty))){
                holder.lr_null.setBackgroundResource(R.drawable.textround_linelv_f0_bgbai);
            }else {
                holder.lr_null.setBackgroundResource(R.drawable.textround_white);
            }


        }else {
            holder.lr_null.setVisibility(View.GONE);
            holder.lr_yet.setVisibility(View.VISIBLE);
            holder.tv_nums.setText(packListInfoModle.position);
            holder.tv_packNums.setText(packListInfoModle.packagecode);
            holder.tv_man.setText(packListInfoModle.creatername + "," + packListInfoModle.nailtime);
            //共1项1件
            holder.tv_detail.setText("共" + StringUtil.parseEmptyNumber(packListInfoModle.prod_details)
                    + "项" + StringUtil.parseEmptyNumber(packListInfoModle.qty) + "件");

            // The return-handling area shows only when all three hold: sdstate is "0", the
            // logged-in user's id equals the row's creater, and backqtys parses above zero.
            if (StringUtil.isSame(packListInfoModle.sdstate,"0") && StringUtil.isSame(AppContext.getInstance().getUserBean().userid, packListInfoModle.creater)
                    && MyIntegerUtils.parseDouble(packListInfoModle.backqtys) > 0) {
                holder.lr_returnDispose.setVisibility(View.VISIBLE);
            } else {
                holder.lr_returnDispose.setVisibility(View.GONE);
            }


            // Sets tv_send by tag. Tag 6 shows sender, freight company and freight code. Tag 4
            // shows a formatted HTML string with a fixed prefix when sdstate is "1", and otherwise
            // company and code only. Tags 5 and 2 remove the view, and tag 3 hides it but keeps
            // its space. Any other tag leaves tv_send as the recycled view last had it.
            switch (tag) {

                case 6:
                    holder.tv_send.setVisibility(View.VISIBLE);
                    holder.tv_send.setText(StringUtil.parseEmpty(packListInfoModle.sendusername) + "，" + StringUtil.parseEmpty(packListInfoModle.freightcompanyname) + "，" + StringUtil.parseEmpty(packListInfoModle.freightcode));
                    break;
                case 5:
                    holder.tv_send.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.tv_send.setVisibility(View.VISIBLE);
                    if (StringUtil.isSame(packListInfoModle.sdstate,"1")) {
                        // The activity_pack_send resource is filled by String.format with two
                        // arguments, and Html.fromHtml turns the result into styled text.
                        holder.tv_send.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_pack_send)
                                , "已发货，"
                                , StringUtil.parseEmpty(packListInfoModle.sendusername) + "，" + StringUtil.parseEmpty(packListInfoModle.freightcompanyname) + "，" + StringUtil.parseEmpty(packListInfoModle.freightcode))));
                    } else {
                        holder.tv_send.setText(StringUtil.parseEmpty(packListInfoModle.freightcompanyname) + "，" + StringUtil.parseEmpty(packListInfoModle.freightcode));
                    }
                    break;
                case 3:
                    holder.tv_send.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    holder.tv_send.setVisibility(View.GONE);
                    break;

            }
        }

        // Runs after the tag branch and takes precedence over isEdit. For "2" the checkbox area is
        // removed and the more icon is hidden but keeps its space. For "3" both are shown. Any
        // other value keeps what the earlier code set.
        switch (packType) {

            case "2":
                holder.rl_ck.setVisibility(View.GONE);
                holder.img_more.setVisibility(View.INVISIBLE);
                break;
            case "3":
                holder.rl_ck.setVisibility(View.VISIBLE);
                holder.img_more.setVisibility(View.VISIBLE);
                break;

        }

        // Checked state is set on every bind from the model's isSelect, because the recycled
        // CheckBox would otherwise show another row's state.
        if (packListInfoModle.isSelect){
            holder.ck.setChecked(true);
        }else {
            holder.ck.setChecked(false);
        }


        // Listeners are set again on every bind so that each captures this position's final model
        // rather than the one from the view's earlier use.
        holder.img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (packListOnClick != null) {
                    packListOnClick.editNums(packListInfoModle);
                }
            }
        });

        holder.rl_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (packListOnClick != null) {
                    packListOnClick.selectProd(packListInfoModle);
                }
            }
        });

        holder.lr_returnDispose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (packListOnClick != null) {
                    packListOnClick.returnDispose(packListInfoModle);
                }
            }
        });

        holder.lr_yet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (packListOnClick != null) {
                    packListOnClick.lookPackInfo(packListInfoModle);
                }
            }
        });



        return convertView;
    }


        /**
         * Holds the looked-up child views of one row view; it is created once per inflated view
         * and reused through the view's tag.
         */
        class ViewHolder{
            LinearLayout lr_null,lr_yet,lr_returnDispose,lr_returnQty;
            RelativeLayout rl_ck;
            CheckBox ck;
            ImageView img_title,img_more;
            TextView tv_code,tv_prodInfo,tv_allNums,tv_returnQty,tv_yQty
                    ,tv_nums,tv_packNums,tv_man,tv_send,tv_detail;
        }


    /**
     * While no listener is set, or after null is passed, every row tap is ignored because each
     * handler checks for null first.
     */
    public void setPackListOnClick(PackListOnClick packListOnClick) {
        this.packListOnClick = packListOnClick;
    }

}
