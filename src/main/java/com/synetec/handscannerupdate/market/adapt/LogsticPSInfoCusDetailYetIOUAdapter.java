/*
 * Lists receivables, each with a slot for an IOU photo. A row with no iou_img shows an upload
 * prompt, and a row that has one shows the image area with a delete button. Tapping the prompt or
 * long-pressing the image opens SelectPicPopupWindow04, and the chosen option goes back with the
 * row position to PhotoSucess.sucessPhoto. A tap on the image calls lookPic and a tap on delete
 * calls delPic. sucessPhoto is skipped while no listener is set, but lookPic and delPic are called
 * directly, so setPhotoSucess has to be called before those taps.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.manage.ui.SelectPicPopupWindow04;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.mymodle.PlanListInfoCusDetailModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class LogsticPSInfoCusDetailYetIOUAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;
    /**
     * Receives photo pick, view and delete events for a row; it is set only through
     * setPhotoSucess.
     */
    PhotoSucess photoSucess;
    public LogsticPSInfoCusDetailYetIOUAdapter(Context context,List<Object> mList){
        this.context=context;
        this.mList=mList;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // A new view caches its six child lookups in a ViewHolder tag, and recycled views reuse
        // that holder.
        if (view==null){
            vh=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.item_logsticpsinfo_cusdetail_yet_iou,null);
            vh.tv_yet_IOU= (TextView) view.findViewById(R.id.tv_yet_IOU);
            vh.tv_yet_IOUDocno= (TextView) view.findViewById(R.id.tv_yet_IOUDocno);
            vh.tv_yet_IOUPut= (TextView) view.findViewById(R.id.tv_yet_IOUPut);
            vh.rl_yet_IOUPut= (RelativeLayout) view.findViewById(R.id.rl_yet_IOUPut);
            vh.img_yet_IOUPut= (ImageView) view.findViewById(R.id.img_yet_IOUPut);
            vh.img_del_yet_IOUPut= (ImageView) view.findViewById(R.id.img_del_yet_IOUPut);
            view.setTag(vh);
        }else {
            vh= (ViewHolder) view.getTag();
        }
        PlanListInfoCusDetailModle modle= (PlanListInfoCusDetailModle) mList.get(position);
        // The listeners below use this copy to anchor the popup at this row's image view.
        final ViewHolder finalVh = vh;
        vh.tv_yet_IOUPut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup's sucess callback passes its chosen option as po, which is forwarded
                // with the row position; a failue result does nothing.
                new SelectPicPopupWindow04(context, 2, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int po) {
                        if (photoSucess!=null){
                            photoSucess.sucessPhoto(po,position);
                        }
                    }

                    @Override
                    public void failue() {

                    }
                }).showAtLocation(finalVh.img_yet_IOUPut, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        });
        vh.img_yet_IOUPut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoSucess.lookPic(position);
            }
        });
        // Long-press opens the same picker as the upload prompt, so a photo already taken can be
        // replaced.
        vh.img_yet_IOUPut.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new SelectPicPopupWindow04(context, 2, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int po) {
                        if (photoSucess!=null){
                            photoSucess.sucessPhoto(po,position);
                        }
                    }

                    @Override
                    public void failue() {

                    }
                }).showAtLocation(finalVh.img_yet_IOUPut, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Returning true consumes the long press, so the plain click handler that opens
                // lookPic does not also fire.
                return true;
            }
        });
        vh.img_del_yet_IOUPut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoSucess.delPic(position);
            }
        });
        vh.tv_yet_IOU.setText(modle.recamt);//应收总额
        // The receivable number is shown behind the prefix "应收单 ".
        vh.tv_yet_IOUDocno.setText("应收单 "+modle.billcode);//应收编号
        MyUILUtils.displayImage(modle.iou_img,vh.img_yet_IOUPut);
        // Both views are set in each branch because recycled views keep the visibility left by the
        // previous row.
        if (StringUtil.isEmpty(modle.iou_img)){
            vh.tv_yet_IOUPut.setVisibility(View.VISIBLE);
            vh.rl_yet_IOUPut.setVisibility(View.GONE);
        }else {
            vh.tv_yet_IOUPut.setVisibility(View.GONE);
            vh.rl_yet_IOUPut.setVisibility(View.VISIBLE);
        }
        return view;
    }
 public void setPhotoSucess(PhotoSucess photoSucess){
     this.photoSucess=photoSucess;
 }
    class ViewHolder{
        TextView tv_yet_IOU;
        TextView tv_yet_IOUDocno;
        TextView tv_yet_IOUPut;
        RelativeLayout rl_yet_IOUPut;
        ImageView img_yet_IOUPut;
        ImageView img_del_yet_IOUPut;
    }

    /**
     * The position argument is always the adapter row index captured in getView; page is the
     * option picked in the popup.
     */
    public interface PhotoSucess{
        void sucessPhoto(int page,int position);
        void delPic(int position);
        void lookPic(int position);
    }
}
