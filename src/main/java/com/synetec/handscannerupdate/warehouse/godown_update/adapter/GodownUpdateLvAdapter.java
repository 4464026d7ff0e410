/*
 * Binds GoDownUpdateModle rows into item cards that show stkid, a status line, product code and
 * details, total and remaining quantities, and an image, with icons that report clicks to a
 * GodownUpdateCLick listener. The header values passed to getTopParamt decide the wording and
 * which controls show: the reftype of the given GetStockOutAndInList picks between two label sets,
 * and docnoScanType 1 turns on the editing controls. getTopParamt has to run before the list is
 * first drawn, because getView reads getStockOutAndInList without a null check.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class GodownUpdateLvAdapter extends BaseAdapter {
    Context context;
    List<GoDownUpdateModle> mList;
    /**
     * Optional receiver of row clicks. It stays null until setGodownUpdateCLick is called, and
     * every handler checks it at click time.
     */
    GodownUpdateCLick godownUpdateCLick;
    public GodownUpdateLvAdapter(Context context, List<GoDownUpdateModle> mList) {
        this.context = context;
        this.mList = mList;
    }
    GetStockOutAndInList getStockOutAndInList;
    /**
     * Value 1 turns on the editing controls in getView. Value 2 marks items done when
     * docnoScanTypeTemp defers to it.
     */
    int docnoScanType  ;
    /**
     * When this holds -99, the status line falls back to docnoScanType; any other value is used
     * directly.
     */
    int docnoScanTypeTemp  ;
    /**
     * Stores header state that each later getView call reads. Rows already on screen keep their
     * old look until they are bound again.
     */
    public void getTopParamt(int docnoScanType , int docnoScanTypeTemp,GetStockOutAndInList getStockOutAndInList){
        this.docnoScanType = docnoScanType;
        this.docnoScanTypeTemp = docnoScanTypeTemp;
        this.getStockOutAndInList = getStockOutAndInList;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup){
        ViewHolder vh;
        if(null==view){
            vh = new ViewHolder();
            view = LayoutInflater.from(context)
                    .inflate(R.layout.item_godown_u_lv,null);
            vh.tv_skid = (TextView)view.findViewById(R.id.tv_skid);

            vh.tv_type = (TextView)view.findViewById(R.id.tv_type);
            vh.tv_code = (TextView)view.findViewById(R.id.tv_code);
            vh.tv_prodInfo = (TextView)view.findViewById(R.id.tv_prodInfo);
            vh.tv_allNums = (TextView)view.findViewById(R.id.tv_allNums);


            vh.lr_nullQty = (LinearLayout)view.findViewById(R.id.lr_nullQty);
            vh.tv_tv_nullQtyTag = (TextView)view.findViewById(R.id.tv_tv_nullQtyTag);
            vh.tv_nullQty = (TextView)view.findViewById(R.id.tv_nullQty);


            vh.img_edit = (ImageView)view.findViewById(R.id.img_edit);
            vh.img_editStkid = (ImageView)view.findViewById(R.id.img_editStkid);
            vh.img_title = (ImageView)view.findViewById(R.id.img_title);
            vh.img_more = (ImageView)view.findViewById(R.id.img_more);
            view.setTag(vh);
        }else {
            vh = (ViewHolder)view.getTag();
        }
        GoDownUpdateModle goDownUpdateModle = mList.get(i);

        // Rows without a stkid show a gray placeholder whose wording depends on reftype. The text
        // color is set in both branches because recycled cells keep the previous color.
        if (StringUtil.isEmpty(goDownUpdateModle.stkid)) {
            if (getStockOutAndInList.reftype == 1){
                vh.tv_skid.setText("指定货架");
            }else {
                vh.tv_skid.setText("未指定货架");
            }

            vh.tv_skid.setTextColor(context.getResources().getColor(R.color.color_huise));
        } else {
            vh.tv_skid.setText(goDownUpdateModle.stkid);
            vh.tv_skid.setTextColor(context.getResources().getColor(R.color.color_black));
        }
        if (getStockOutAndInList.reftype == 1){
            vh.tv_tv_nullQtyTag.setText("待提");
        }else {
            vh.tv_tv_nullQtyTag.setText("待拣");
        }

        // The status line has three cases. If picknullqty parses to 0, it shows pickqtytemp and
        // the box count. If some quantity is picked, it shows the reftype wording with counts in
        // red. Otherwise the scan state decides.
        if(MyIntegerUtils.parseDouble(goDownUpdateModle.picknullqty) == 0){
            vh.tv_type.setText("完成 " +goDownUpdateModle.pickqtytemp  +"含("+ getPackNums(goDownUpdateModle) +")箱");
            vh.tv_type.setTextColor(context.getResources().getColor(R.color.color_shenBlack));
        }else if(MyIntegerUtils.parseDouble(goDownUpdateModle.pickqtytemp) > 0){

            if (getStockOutAndInList.reftype == 1){
                vh.tv_type.setText("提货: " +goDownUpdateModle.pickqtytemp+"含(" + getPackNums(goDownUpdateModle) +")箱");
            }else {
                vh.tv_type.setText("拣货: " +goDownUpdateModle.pickqtytemp+"含(" + getPackNums(goDownUpdateModle) +")箱");
            }
            vh.tv_type.setTextColor(context.getResources().getColor(R.color.color_shenRed));
        }else {

            // Here docnoScanTypeTemp is used unless it is -99, and only value 2 gives the done
            // label. For example, temp -99 with docnoScanType 2 shows done, while temp 1 with
            // docnoScanType 2 shows the waiting label.
            if (getStockOutAndInList.reftype == 1) {
                if(docnoScanTypeTemp == -99){
                    if(docnoScanType == 2){
                        vh.tv_type.setText("已完成");
                    }else {
                        vh.tv_type.setText("待提货");
                    }
                }else {
                    if(docnoScanTypeTemp == 2){
                        vh.tv_type.setText("已完成");
                    }else {
                        vh.tv_type.setText("待提货");
                    }
                }
            } else {
                if(docnoScanTypeTemp == -99){
                    if(docnoScanType == 2){
                        vh.tv_type.setText("已完成");
                    }else {
                        vh.tv_type.setText("待拣货");
                    }
                }else {
                    if(docnoScanTypeTemp == 2){
                        vh.tv_type.setText("已完成");
                    }else {
                        vh.tv_type.setText("待拣货");
                    }
                }
            }

            vh.tv_type.setTextColor(context.getResources().getColor(R.color.color_juse));

        }

        vh.tv_code.setText(goDownUpdateModle.prodcode+" " +goDownUpdateModle.prodname);

        vh.tv_prodInfo.setText(goDownUpdateModle.drowingno+" "+goDownUpdateModle.fitcar +" "+ goDownUpdateModle.prodarea + " " +goDownUpdateModle.spec+" "+goDownUpdateModle.featurecodes);

        vh.tv_allNums.setText(goDownUpdateModle.qty);

        vh.tv_nullQty.setText(goDownUpdateModle.picknullqty);


        MyUILUtils.displayImage(goDownUpdateModle.defaultimage, vh.img_title);

        // In scan mode the edit icon and remaining-quantity row show. With reftype 1 the more icon
        // is removed, and the stkid edit icon appears only when stkid is empty; other reftypes
        // show the more icon instead.
        if(docnoScanType==1){
            vh.img_edit.setVisibility(View.VISIBLE);

            if (getStockOutAndInList.reftype == 1){
                vh.img_more.setVisibility(View.GONE);

                if (StringUtil.isEmpty(goDownUpdateModle.stkid)) {
                    vh.img_editStkid.setVisibility(View.VISIBLE);
                }else{
                    vh.img_editStkid.setVisibility(View.GONE);
                }
            }else {
                vh.img_more.setVisibility(View.VISIBLE);
                vh.img_editStkid.setVisibility(View.GONE);
            }
            vh.lr_nullQty.setVisibility(View.VISIBLE);

        }else {
            // Outside scan mode, the remaining-quantity row, and for reftypes other than 1 the
            // more icon, become INVISIBLE and keep their space; the other controls use GONE and
            // collapse.
            vh.img_edit.setVisibility(View.GONE);

            if (getStockOutAndInList.reftype == 1){
                vh.img_more.setVisibility(View.GONE);
            }else {
                vh.img_more.setVisibility(View.INVISIBLE);
            }
            vh.lr_nullQty.setVisibility(View.INVISIBLE);
            vh.img_editStkid.setVisibility(View.GONE);
        }


        // Listeners are set on every bind, not only at inflation, so a recycled cell's handlers
        // act on this row's model rather than the one it showed before.
        vh.img_more.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(godownUpdateCLick!=null){
                    godownUpdateCLick.morePackInfo(goDownUpdateModle);
                }
            }
        });

        vh.img_editStkid.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The visibility conditions are checked again at click time against the current
                // field values, so a header change made after binding stops the call.
                if(godownUpdateCLick!=null &&  StringUtil.isEmpty(goDownUpdateModle.stkid) && getStockOutAndInList.reftype == 1 && docnoScanType==1){
                    godownUpdateCLick.assignNullSkid(goDownUpdateModle);
                }
            }
        });

        // Tapping the placeholder stkid text triggers the same assignNullSkid call as the icon,
        // under the same conditions.
        vh.tv_skid.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(godownUpdateCLick!=null &&  StringUtil.isEmpty(goDownUpdateModle.stkid) && getStockOutAndInList.reftype == 1 && docnoScanType==1){
                    godownUpdateCLick.assignNullSkid(goDownUpdateModle);
                }
            }
        });


        // Rows with isbarcode "1" that are not isScanOnly get the bihui icon and all others get
        // bilan; a click calls editProdNums in either case.
        if(StringUtil.isSame(goDownUpdateModle.isbarcode,"1") && !goDownUpdateModle.isScanOnly){
            vh.img_edit.setImageResource(R.mipmap.bihui);
        }else {
            vh.img_edit.setImageResource(R.mipmap.bilan);
        }

        vh.img_edit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(godownUpdateCLick!=null){
                    godownUpdateCLick.editProdNums(goDownUpdateModle);
                }
            }
        });
        return view;
    }

    class ViewHolder
    {
        TextView tv_skid;
         ImageView img_editStkid;

        TextView tv_type;
        ImageView img_more;
        TextView tv_code;
        TextView tv_prodInfo;
        TextView tv_allNums;
        TextView tv_nullQty;

        LinearLayout lr_nullQty;
        TextView tv_tv_nullQtyTag;
        ImageView img_edit;// 扫描中可编辑
        ImageView img_title;
    }


    public void setGodownUpdateCLick(GodownUpdateCLick godownUpdateCLick){
        this.godownUpdateCLick = godownUpdateCLick;
    }

    /**
     * Each callback receives the row's model. assignNullSkid fires only for rows with an empty
     * stkid, morePackInfo fires from the more icon, and editProdNums fires from the edit icon.
     */
    public interface GodownUpdateCLick{
        void assignNullSkid(GoDownUpdateModle goDownUpdateModle);
        void morePackInfo(GoDownUpdateModle goDownUpdateModle);
        void editProdNums(GoDownUpdateModle goDownUpdateModle);
    }

    /**
     * Counts the codeInfos entries that have a non-empty box_code, adding one per entry through
     * MyDoubleUtils starting from "0"; three entries, two with box codes, give two. codeInfos must
     * not be null.
     */
    public String getPackNums(GoDownUpdateModle goDownUpdateModle){
        String nums = "0";
        for(int i=0;i<goDownUpdateModle.codeInfos.size();i++){
            if(!StringUtil.isEmpty(goDownUpdateModle.codeInfos.get(i).box_code)){
                nums = nums = MyDoubleUtils.add(nums,"1");
            }
        }

        return nums;
    }

}
