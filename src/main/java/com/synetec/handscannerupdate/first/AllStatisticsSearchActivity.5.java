package com.synetec.handscannerupdate.first;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.manage.ui.MarketCatSearchActivity;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.market.PartSelectActivity;
import com.synetec.handscannerupdate.mymodle.ProdMoreParmtModel;
import com.synetec.handscannerupdate.warehouse.WarehouseEditAdddActivity;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有查询界面
 *
 */
public class AllStatisticsSearchActivity extends BaseActivity implements OnClickListener{

    /**
     * Screen code such as "3_1" or "9_3". getView branches on it to decide what each row shows.
     * The OK and cancel handlers also branch on it for "9_3", "10_2", "13_1" and "14_1".
     */
    String pag = "";
    MyAdapter mAdapter;
    /**
     * Search values keyed by row position. Rows write into it as the user types or picks. OK sends
     * the whole map to the next screen or back as the result, and the clear dialog empties it.
     */
    Map<Integer, SaveSearchModel> map = new HashMap<Integer, SaveSearchModel>();
    /**
     * The row that launched the last search or scan activity. Each launcher sets it just before
     * startActivityForResult, so the returned value can be applied to the right row.
     */
    int currentSlectPosition=0;
    ListView listView;
    /**
     * Number of rows. The query buttons show only on the row at itemNums-1, and the OK validation
     * loops 0..itemNums-1, so this must match the adapter's row count.
     */
    int itemNums;
    private ProdMoreParmtModel prodMoreParmtModel;

    /**
     * When 0, the date rows of "8_1" (8, 9), "11_2" (last row) and "11_7" (5) seed a default range
     * into map on every bind.
     */
    int isStartPag;


    /**
     * Holds the row's views. It is built fresh on every getView call and stored in the row's tag,
     * but nothing reads the tag back.
     */
    class ViewHolder {
        LinearLayout lr_style_text, lr_style_time,lr_chaXun;
        TextView tv_style_text_title, tv_style_text_context, tv_style_time_title, tv_style_time_chuanJiantimeStart, tv_style_time_chuanJiantimeEnd;
        TextView tv_ok, tv_cancle,tv_congZhiSearch,tvtishi;
        LineEditText et_style_text_context;
        RelativeLayout rl_style_text_imgChang,rl_congZhiSearch;
        ImageView img_style_text_imgChang;
        View view1;
    }

    /**
     * 给 lisview 做数据集适配器
     */
    class MyAdapter extends BaseAdapter {

        /**
         * Every call inflates a new row and ignores convertView. Because the views are new, each
         * listener and TextWatcher below is attached exactly once per view, and the values shown
         * come from map rather than from a recycled view.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	final ViewHolder holder = new ViewHolder();
            View view = LayoutInflater.from(AllStatisticsSearchActivity.this).inflate(R.layout.item_u_allstatiscssearch, null);
            holder.lr_style_text = (LinearLayout) view.findViewById(R.id.lr_style_text);
            holder.tvtishi= (TextView) view.findViewById(R.id.tishi);
            holder.tv_style_text_title = (TextView) view.findViewById(R.id.tv_style_text_title);
            holder.tv_style_text_context = (TextView) view.findViewById(R.id.tv_style_text_context);
            holder.et_style_text_context = (LineEditText) view.findViewById(R.id.et_style_text_context);
            holder.rl_style_text_imgChang = (RelativeLayout) view.findViewById(R.id.rl_style_text_imgChang);
            holder.img_style_text_imgChang = (ImageView) view.findViewById(R.id.img_style_text_imgChang);
            holder.lr_style_time = (LinearLayout) view.findViewById(R.id.lr_style_time);
            holder.tv_style_time_title = (TextView) view.findViewById(R.id.tv_style_time_title);
            holder.tv_style_time_chuanJiantimeStart = (TextView) view.findViewById(R.id.tv_style_time_chuanJiantimeStart);
            holder.tv_style_time_chuanJiantimeEnd = (TextView) view.findViewById(R.id.tv_style_time_chuanJiantimeEnd);
            holder.lr_chaXun = (LinearLayout) view.findViewById(R.id.lr_chaXun);
            holder.tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            holder.tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
            holder.tv_congZhiSearch= (TextView) view.findViewById(R.id.tv_congZhiSearch);
            holder.rl_congZhiSearch= (RelativeLayout) view.findViewById(R.id.rl_congZhiSearch);
            holder.view1= view.findViewById(R.id.view1);

            view.setTag(holder);

            // Each pag branch passes a style code from 0 to 4 to xianOrYing for each position. In
            // the shown branches, 0 and 2 rows are read through et_style_text_context, 1 and 4
            // rows through tv_style_text_context, and 3 rows through the start and end time
            // fields.
            if ("1".equals(pag)) {//  供应商采购单据
                if (position == 0) {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else if (position == 1) {
                    xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    // The time-range layout is reused here for an amount range, so the title and
                    // hints override the date wording.
                    holder.tv_style_time_title.setText("应收账款");
                    holder.tv_style_time_chuanJiantimeStart.setHint("范围下限");
                    holder.tv_style_time_chuanJiantimeEnd.setHint("范围上限");
                }
            } else if ("2".equals(pag)) {//供应商采购退货
                if (position == 0) {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else if (position == 1) {
                    xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_time_title.setText("应收账款");
                    holder.tv_style_time_chuanJiantimeStart.setHint("范围下限");
                    holder.tv_style_time_chuanJiantimeEnd.setHint("范围上限");
                }
            } else if ("3_1".equals(pag)) {// 客户 - 客户销售单据 范围筛选
                // Positions not listed in this chain (above 10) get no xianOrYing call and keep
                // the inflated layout's default visibility. The same holds for positions not
                // covered in later branches.
                if (position == 0 || position == 3) {
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else if (position == 1 || position == 2 || position == 5 || position == 6 || position == 7 || position == 8 || position == 9 || position == 10) {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else if (position == 4) {
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            } else if ("3_2".equals(pag)) {//客户 - 客户销售
                if (position == 0) {
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            } else if ("3_3".equals(pag)) {// 客户销售退货
                if (position == 0) {
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else if (position == 1) {
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            } else if ("3_4".equals(pag)) {// 客户期初单
                xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            } else if ("3_5".equals(pag)) {//客户应收单
                xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            } else if ("3_6".equals(pag)) {//3_6销售补单
                xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            } else if ("4_1".equals(pag)) {//4_1零售销售
                if (position == 0 || position == 3) {
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else if (position == 4) {
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            } else if ("4_2".equals(pag)) {//4_2零售退货
                if (position == 0) {
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            } else if ("4_3".equals(pag)) {//4_3会员卡发卡销卡
                if (position == 0) {
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else if (position == 1) {
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            } else if ("4_4".equals(pag)) {//4_4物流销售单据
                xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            } else if ("4_5".equals(pag)) {//4_5零售应收单
                xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            } else if ("4_6".equals(pag)) {//4_6零售销售补单
                xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            } else if ("5_1".equals(pag)) {//调拨单
                if (position == 0) {
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else if (position == 1) {
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            } else if ("5_2".equals(pag)) {//5_2单品调拨记录
                xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            } else if ("5_3".equals(pag)) {//5_3其他
                xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            } else if ("5_4".equals(pag)) {//5_4 仓库间调拨
                xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            } else if ("6_1".equals(pag)) {//报损单
                if (position == 0 || position == 3) {
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else if (position == 2) {
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else if (position == 4) {
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            } else if ("6_2".equals(pag)) {//报溢单
                if (position == 0) {
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else if (position == 1) {
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            } else if ("6_3".equals(pag)) {// 6_3其他
                xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            } else if ("7_1".equals(pag)) {//7_1 盘点记录
                if (position == 0) {
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else if (position == 3) {
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            } else if ("7_2".equals(pag)) {//7_2 仓库间调拨
                if (position == 0) {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else {
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            } else if ("7_3".equals(pag)) {//7_3外调进仓单
                if (position == 0) {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else {
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            } else if("7_4".equals(pag)){//7_4 外调出仓单
                if (position == 0) {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } else {
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            }else if ("8_1".equals(pag)) {//客户

                // Rows 0, 6 and 7 open a search-history screen from the icon, or an inline edit
                // from the text. Their text is restored from map so a value picked earlier
                // survives a redraw.
                if (position == 0 || position == 6 || position == 7) {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                } else if(position == 1) {
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else if(position == 8|| position == 9){
                    xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    if(position==8){
                        holder.tv_style_time_title.setText("创建时间");
                        holder.tv_style_time_chuanJiantimeStart.setHint("请输入时间");
                        holder.tv_style_time_chuanJiantimeEnd.setHint("请输入时间");
                    }else{
                        holder.tv_style_time_title.setText("最近联系时间");
                        holder.tv_style_time_chuanJiantimeStart.setHint("请输入时间");
                        holder.tv_style_time_chuanJiantimeEnd.setHint("请输入时间");
                    }
                }else{
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                }

                // This captures the text at bind time. showTopEdit receives this snapshot, not
                // whatever the field shows when it is clicked later.
                final String contentStr=holder.tv_style_text_context.getText().toString();
                if(position==0||position==6||position==7){
                	holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
            		   @Override
            		   public void onClick(View v) {
            			   currentSlectPosition = position;
                           Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
            			   if (position == 0) {
                               intent.putExtra("data_source", "customer");//客户搜索
                               // Request codes identify the source when the result arrives. In the
                               // branches shown, 107 is always the customer search, 100 the
                               // supplier search, 101 the staff search, 102 the department search
                               // and 104 the handler (staff) search.
                               startActivityForResult(intent, 107);
                           }else if (position == 6) {
                               intent.putExtra("type", "75");
                               startActivityForResult(intent, 120);
            			   }else{
            				   intent.putExtra("type", "76");
                               startActivityForResult(intent, 121);
            			   }
            		   }
            	    });
                	holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
          		        @Override
          		        public void onClick(View v) {
            			   if (position == 0) {
              			       showTopEdit(position, 0, 0, contentStr);
            			   }else if(position == 6){
                               showTopEdit(position, 0, 75, contentStr);
            			   }
            			   if(position == 7){
                               showTopEdit(position, 0, 76, contentStr);
            			   }
          		       }
          	        });

                }

                // Order matters. The defaults are saved into map first, so the getMapModel reads
                // just below return them. Without the save, the reads would overwrite the fields
                // just set.
                if (position == 8 || position ==9) {
                    if (isStartPag == 0) {
                        // Default range: from the date returned by getOld30Dates up to the date
                        // returned by getTime1.
                        String startTime = MyTimeUtils.getOld30Dates();
                        String endTime = MyTimeUtils.getTime1();
                        holder.tv_style_time_chuanJiantimeStart.setText(startTime);
                        holder.tv_style_time_chuanJiantimeEnd.setText(endTime);
                        saveMapModel(position, "", "", startTime, endTime, "billingdate");
                    }
                    // Index 2 is the start time and index 3 the end time, matching the 4th and 5th
                    // arguments of saveMapModel.
                    holder.tv_style_time_chuanJiantimeStart.setText(getMapModel(position, 2));
                    holder.tv_style_time_chuanJiantimeEnd.setText(getMapModel(position, 3));

                    // The last argument of showTimeDialog differs per row (0 for row 8, 3 for row
                    // 9); start and end of the same row share it.
                    if(position ==8){
                        showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 0);
                        showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 0);
                    }else {
                        showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 3);
                        showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 3);
                    }
                }

                if(position == 1 ){
                	// onTextChanged fires on every keystroke, so map always holds the latest full
                	// text under this row's position.
                	holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
        				@Override
        				public void onTextChanged(CharSequence s, int start, int before, int count) {
        					saveMapModel(position, "",s.toString(), "", "", "telPhone");
        				}

        				@Override
        				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        				@Override
        				public void afterTextChanged(Editable s) {}
        			});
                }

                if (position == 2) {
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The second argument of getbottomData selects which list is offered.
                            // 21 and 22 recur across screens on rows labelled 跟进人/业务员 and similar.
                            getbottomData(position, 31);
                        }
                    });

                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 31);
                        }
                    });

                }else  if (position == 3) {//  跟进人
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {//选择
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 21);
						 }
                    });

                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 21);
                        }
                    });

                }else  if (position == 4) {//  业务员
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {//选择
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 22);
                        }
                    });

                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 22);
                        }
                    });

                }else  if (position == 5) {//  客户类型
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {//选择
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 30);
                        }
                    });

                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 30);
                        }
                    });

                }

            } else if ("8_2".equals(pag)) {//供应商
                if (position == 0){
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                }else if(position == 1){
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else{
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                }
                // The supplier row on "8_2" also uses code 1 for showTopEdit, as in "9_1", "10_1"
                // and "15_1"; code 0 is the customer equivalent.
                final String contentStr=holder.tv_style_text_context.getText().toString();
                if(position == 0 ){
                	holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
         		   @Override
         		   public void onClick(View v) {
         			   currentSlectPosition = position;
                        Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                        intent.putExtra("data_source", "supplier");//供应商搜索
                        startActivityForResult(intent, 100);
         		   }
         	    });
                	holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
           		   @Override
           		   public void onClick(View v) {
         			   showTopEdit(position, 0, 1, contentStr);
           		   }
           	   });

                }
                if(position == 1 ){
                	holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
        				@Override
        				public void onTextChanged(CharSequence s, int start, int before, int count) {
        					saveMapModel(position, "", s.toString(), "", "", "telPhone");
        				}
        				@Override
        				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        				@Override
        				public void afterTextChanged(Editable s) {}
        			});
                }

                if (position == 2) {//负责人
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 32);
                        }
                    });

                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 32);
                        }
                    });

                }else  if (position == 3) {// 跟进人
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 21);
                        }
                    });

                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 21);
                        }
                    });

                }else  if (position == 4) {//  业务员
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 22);
                        }
                    });

                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 22);
                        }
                    });

                }else  if (position == 5) {//  供应商类型
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 30);
                        }
                    });

                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 30);
                        }
                    });

                }

            } else if ("8_3".equals(pag)) {//最近联系
                if (position == 0) {
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else {
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }

            } else if ("8_4".equals(pag)) {

                if (position == 0){
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else{
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }

            } else if("9_1".equals(pag)){
                if (position == 0||position == 5||position ==6){
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    final String contentStr=holder.tv_style_text_context.getText().toString();
                    if(position == 0 ){
                    	holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
           		   @Override
       		           public void onClick(View v) {
           			   currentSlectPosition = position;
                           Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                           intent.putExtra("data_source", "supplier");//供应商搜索
                           startActivityForResult(intent, 100);
           		   }
           	    });
                    	holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
              		   @Override
              		   public void onClick(View v) {
            			   showTopEdit(position, 0, 1, contentStr);
              		   }
              	   });
                    }else if(position == 5||position == 6){
                    	holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
         		   @Override
         		   public void onClick(View v) {
         			   currentSlectPosition = position;
                        Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                        if(position == 5){
                        intent.putExtra("data_source", "staff");//员工搜索
                        startActivityForResult(intent, 101);
                        }else{
                        intent.putExtra("data_source", "department");//部门搜索
                        startActivityForResult(intent, 102);
                        }
         		   }
         	    });
                    	holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
          		   @Override
          		   public void onClick(View v) {
          			   if (position == 5) {
            			   showTopEdit(position, 0, 9, contentStr);
          			   }else{
            			   showTopEdit(position, 0, 10, contentStr);
          			   }
          		   }
          	   });
                    }
                }else if(position == 3){
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    // The text is restored before the watcher is attached. Setting it afterwards
                    // would trigger onTextChanged and re-save the same value.
                    holder.et_style_text_context.setText(getMapModel(position, 1));
                    holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
        				@Override
        				public void onTextChanged(CharSequence s, int start, int before, int count) {
        					saveMapModel(position, "", s.toString(), "", "", "doc");
        				}

        				@Override
        				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        				@Override
        				public void afterTextChanged(Editable s) {}
        			});
                }else if(position == 4){
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This view is bound only for position 4, so the else branch is never
                            // taken here.
                            if (position == 4) {
                                getbottomData(position, 20);
                            }else{
                                getbottomData(position, 19);
                            }                        }
                    });
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
    				    @Override
    				    public void onClick(View v) {  				        
						   if (position == 4) {
                               getbottomData(position, 20);
						   }else{
                               getbottomData(position, 19);
						   }
    				    }
    			   });
                }else{
                    // Rows 1 and 2 fall through to here, since 0, 3, 4, 5 and 6 are handled above.
                    // Row 1 is the billing date and row 2 the audit date.
                    xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_time_chuanJiantimeStart.setText(getMapModel(position, 2));
                    holder.tv_style_time_chuanJiantimeEnd.setText(getMapModel(position, 3));

                    if(position==1){
                        holder.tv_style_time_title.setText("开单日期");
                        holder.tv_style_time_chuanJiantimeStart.setHint("");
                        holder.tv_style_time_chuanJiantimeEnd.setHint("");
                        showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 0);
                        showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 0);
                    }else {
                        holder.tv_style_time_title.setText("审核日期");
                        holder.tv_style_time_chuanJiantimeStart.setHint("");
                        holder.tv_style_time_chuanJiantimeEnd.setHint("");
                        showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 3);
                        showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 3);
                    }
                }
            }else if("9_2".equals(pag)){
                if (position == 0){
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else if(position == 1){
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else if(position == 2){
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else{
                    xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_time_title.setText("创建时间");
                    holder.tv_style_time_chuanJiantimeStart.setHint("2015-10-1");
                    holder.tv_style_time_chuanJiantimeEnd.setHint("2016-12-1");
                }
            }else if(("9_3").equals(pag)){//供应商:添加采购计划单
                // Hides the hint for every row by default. Only rows 0, 1 and 2 turn it back on
                // below, to mark the fields that OK requires.
                holder.tvtishi.setVisibility(View.INVISIBLE);
                if (position == 0) {//供应商姓名
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tvtishi.setVisibility(View.VISIBLE);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    final String contentStr=holder.tv_style_text_context.getText().toString();

                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
        				@Override
        				public void onClick(View arg0) {
        					currentSlectPosition = position;
        					Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                            intent.putExtra("data_source", "supplier");//供应商搜索
                            // The extra "tag"=1 is sent only from the purchase-plan screens "9_3"
                            // and "10_2". It distinguishes their supplier search from the plain
                            // one.
                            intent.putExtra("tag",1);
                            startActivityForResult(intent, 100);
        				}
        			});
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
  				        @Override
  				        public void onClick(View v) {
        					showTopEdit(position, 0, 22, contentStr);
  				        }
  			        });

                }else if(position == 4||position ==5){
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.et_style_text_context.setText(getMapModel(position, 1));

                    holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
        				@Override
        				public void onTextChanged(CharSequence s, int start, int before, int count) {
        					// Position 4 is the total freight and position 5 the remark. OK checks
        					// the freight total against row 3 (freight type).
        					if (position == 4) {
        						saveMapModel(position, "", s.toString(), "", "", "totalfreight");
        					}else if(position == 5){
        						saveMapModel(position, "", s.toString(), "", "", "remark");
        					}
        				}
        				@Override
        				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        				@Override
        				public void afterTextChanged(Editable s) {}
        			});

                }else{
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    if (position == 1 || position == 2) {
                        holder.tvtishi.setVisibility(View.VISIBLE);
                    }
                    holder.tv_style_text_context.setText(getMapModel(position, 1));

                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(position == 1){
                                getbottomData(position, 21);
                            }else if(position == 2){
                                getbottomData(position, 22);
                            }else if(position == 3){
                                getbottomData(position, 23);
                            }  
                        }
                    });
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
      				    @Override
     				    public void onClick(View v) {
     				    	if(position == 1){
                                getbottomData(position, 21);
     				    	}else if(position == 2){
                                getbottomData(position, 22);
     				    	}else if(position == 3){
                                getbottomData(position, 23);
     				    	}  				    	
                        }
    				});

                }

                // On "9_3" and "10_2", OK adds parts rather than querying, and the reset control
                // is hidden.
                holder.tv_ok.setText("添加配件");
                holder.tv_congZhiSearch.setVisibility(View.GONE);
                holder.view1.setVisibility(View.GONE);
            }else if("10_1".equals(pag)){//零售
                if (position == 0||position ==5||position == 6){
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    // Unlike the other branches, this local is not final. It can still be captured
                    // because it is never reassigned, which makes it effectively final.
                    String contentStr=holder.tv_style_text_context.getText().toString();
                    holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
             		   @Override
         		   public void onClick(View v) {
             			  currentSlectPosition = position;
                            Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                            if (position == 0) {
                                intent.putExtra("data_source", "supplier");//供应商搜索
                                startActivityForResult(intent, 100);
                            }else if (position == 5) {
                                intent.putExtra("data_source", "staff");//员工搜索
                                startActivityForResult(intent, 101);
                            }else if(position == 6){
                                intent.putExtra("data_source", "department");//部门搜索
                                startActivityForResult(intent, 102);
                            }
         		   }
         	    });

                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
               		   @Override
              		   public void onClick(View v) {
              			   if (position == 0) {
                 			   showTopEdit(position, 0, 1, contentStr);
                			   }else if (position == 5) {
                				   showTopEdit(position, 0, 9, contentStr);	
                			   }else{
                    			   showTopEdit(position, 0, 10, contentStr);	  
                               }
              		   }
              	   });

                }else if(position == 4){
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
              		   @Override
              		   public void onClick(View v) {
              			   // Only position 4 reaches this listener, so the position 5 branch (29)
              			   // does not run.
              			   if(position == 4){
                              getbottomData(position, 20);
              			   }else if(position == 5){
                             getbottomData(position, 29);
              			   }
              		   }
              	   });
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                		@Override
                		public void onClick(View v) {
                			if(position == 4){
                                getbottomData(position, 20);
                			}else if(position == 5){
                              getbottomData(position, 29);
                			}
                		}
                	});
                }else if(position == 3){
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.et_style_text_context.setText(getMapModel(position, 1));
                    holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
        				@Override
        				public void onTextChanged(CharSequence s, int start, int before, int count) {
        					saveMapModel(position, "", s.toString(), "", "", "doc");
        				}
        				@Override
        				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        				@Override
        				public void afterTextChanged(Editable s) {}
        			});
                }else{
                    xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);

                    if(position==1){
                        holder.tv_style_time_title.setText("开单日期");
                    }else {
                        holder.tv_style_time_title.setText("审核日期");
                    }
                    holder.tv_style_time_chuanJiantimeStart.setText(getMapModel(position, 2));
                    holder.tv_style_time_chuanJiantimeEnd.setText(getMapModel(position, 3));

                    if(position==1){
                        showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 0);
                        showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 0);
                    }else {
                        showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 3);
                        showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 3);
                    }
                }
            } else if("10_2".equals(pag)){//采购
                if (position == 0){//供应商姓名
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tvtishi.setVisibility(View.VISIBLE);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    final String contentStr=holder.tv_style_text_context.getText().toString();
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
           				@Override
           				public void onClick(View arg0) {
           					currentSlectPosition = position;
           					Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                               intent.putExtra("data_source", "supplier");//供应商搜索
                               intent.putExtra("tag", 1);
                               startActivityForResult(intent, 100);
           				}
           			});
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
    				        @Override
    				        public void onClick(View v) {
    				        	showTopEdit(position, 0, 22, contentStr);
    				        }
    			    });
                }else if(position == 1||position == 2||position == 3){
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    if (position == 1 || position == 2) {
                        holder.tvtishi.setVisibility(View.VISIBLE);
                    }else{
                        holder.tvtishi.setVisibility(View.INVISIBLE);
                    }
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {                            
                            if(position == 1){
                            	getbottomData(position, 21);
                            }else if(position == 2){
                            	getbottomData(position, 22);
                            }else if(position == 3){
                            	getbottomData(position, 37);
                            }
                        }
                    });
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
      				    @Override
     				    public void onClick(View v) {
     				    	if(position == 1){
                             getbottomData(position, 21);
     				    	}else if(position == 2){
                             getbottomData(position, 22);
     				    	}else if(position == 3){
                             getbottomData(position, 37);
     				    	}    				    			
     				    }
    				});

                }else{
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.et_style_text_context.setText(getMapModel(position, 1));
                    holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
             				@Override
             				public void onTextChanged(CharSequence s, int start, int before, int count) {
             					if (position == 4) {
             						saveMapModel(position, "", s.toString(), "", "", "totalfreight");
             					}else if(position == 5){
             						saveMapModel(position, "", s.toString(), "", "", "remark");
             					}
             				}
             				@Override
             				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
             				@Override
             				public void afterTextChanged(Editable s) {}
             		});
                }

                holder.tv_ok.setText("添加配件");
                holder.tv_congZhiSearch.setVisibility(View.GONE);
                holder.view1.setVisibility(View.GONE);
            }else if("11_1".equals(pag)){//员工 - 发货单
                if (position == 0||position ==5||position == 6){
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.et_style_text_context.setText(getMapModel(position, 1));
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                		@Override
                		public void onClick(View v) {
                			currentSlectPosition = position;
                            // Rows 0, 5 and 6 scan a code rather than search. morevalue=1 is
                            // passed to the scanner, and 99, 105 and 106 tell the result which row
                            // to fill.
                            Intent intent = new Intent(AllStatisticsSearchActivity.this, MipcaActivityCapture.class);
                			intent.putExtra("morevalue", 1);
                			if(position == 0){
                				startActivityForResult(intent, 99);//单号
                			}else if(position == 5){
                				startActivityForResult(intent, 105);
                			}else if(position == 6){
                				startActivityForResult(intent, 106);//物流单号
                			}
                			
                		}
                	});
                    holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
          				@Override
          				public void onTextChanged(CharSequence s, int start, int before, int count) {
          				    // Each scan row saves its text under its own key: doc, deliverynumber
          				    // or numberlogistics.
          				    if(position == 0){
          				    	saveMapModel(position, "", s.toString(), "", "", "doc");
          				    }else if(position == 5){
          				    	saveMapModel(position, "", s.toString(), "", "", "deliverynumber");
          				    }else if(position == 6){
          				    	saveMapModel(position, "", s.toString(), "", "", "numberlogistics");
          				    }
          				}
          				@Override
          				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
          				@Override
          				public void afterTextChanged(Editable s) {}
          			});
                }else if(position == 1||position==2||position ==7){
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    final String contentStr=holder.tv_style_text_context.getText().toString();
                    holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
              		   @Override
          		   public void onClick(View v) {
              			  currentSlectPosition = position;
                             Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
          			   if (position == 1) {
          				   intent.putExtra("data_source", "customer");//销售客户搜索
                            startActivityForResult(intent, 107);
          			   }else if(position == 2){
          				   intent.putExtra("data_source", "staff");//经手人搜索
                            startActivityForResult(intent, 104);
          			   }else{
          				   intent.putExtra("data_source", "freight_company");//货运公司搜索
                            startActivityForResult(intent, 108);
          			   }
          		   }
          	    });
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
             		   @Override
             		   public void onClick(View v) {
             			   if (position == 1) {
               		       	 showTopEdit(position, 0, 0, contentStr);
             			   }else if(position == 2){
               		       	 showTopEdit(position, 0, 11, contentStr);
             			   }else{
               		       	 showTopEdit(position, 0, 4, contentStr);
             			   }
             		   }
             	   });

                }else if(position == 3||position == 4||position == 9){
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(position == 3){
                                getbottomData(position, 21);
                            }else if(position == 4){
                                getbottomData(position, 22);
                            }else if(position == 9){
                                getbottomData(position, 27);
                            }
                        }
                    });
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(position == 3){
                                getbottomData(position, 21);
                            }else if(position == 4){
                                getbottomData(position, 22);
                            }else if(position == 9){
                                getbottomData(position, 27);
                            }
                        }
                    });
                }else{
                    xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_time_chuanJiantimeStart.setText(getMapModel(position, 2));
                    holder.tv_style_time_chuanJiantimeEnd.setText(getMapModel(position, 3));
                    showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 0);
                    showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 0);

                }
            }else if("11_2".equals(pag)){//员工业务记录
                if (position == 0) {//单号
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.et_style_text_context.setText(getMapModel(position, 1));
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                		@Override
                		public void onClick(View arg0) {
                			currentSlectPosition = position;
                            Intent intent = new Intent(AllStatisticsSearchActivity.this, MipcaActivityCapture.class);
                			intent.putExtra("morevalue", 1);
                			if(position== 0){
                				startActivityForResult(intent, 99);
                			}
                		}
                	});

                	holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
          				@Override
          				public void onTextChanged(CharSequence s, int start, int before, int count) {
          					  if(position == 0){
          						  saveMapModel(position, "", s.toString(), "", "", "doc");
          					  }
          				}
          				@Override
          				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
          				@Override
          				public void afterTextChanged(Editable s) {}
          			});
                } else if (position == 1 || position == 2) {
                         xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                         holder.tv_style_text_context.setText(getMapModel(position, 1));
                         final String contentStr=holder.tv_style_text_context.getText().toString();
                         holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 currentSlectPosition = position;
                                 Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                                 if (position == 1) {
                                     intent.putExtra("data_source", "customer");//销售客户搜索
                                     startActivityForResult(intent, 107);
                                 } else if (position == 2) {
                                     intent.putExtra("data_source", "staff");//经手人搜索
                                     startActivityForResult(intent, 104);
                                 }
                             }
                         });

                         holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 if (position == 1) {
                                     showTopEdit(position, 0, 0, contentStr);
                                 } else if (position == 2) {
                                     showTopEdit(position, 0, 11, contentStr);
                                 }
                             }
                         });

                } else if (position == 3 || position == 4 || position == 5) {
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (position == 3) {
                                getbottomData(position, 21);
                            } else if (position == 4) {
                                getbottomData(position, 22);
                            } else if (position == 5) {
                                getbottomData(position, 41);
                            }
                        }
                    });
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (position == 3) {
                                getbottomData(position, 21);
                            } else if (position == 4) {
                                getbottomData(position, 22);
                            } else if (position == 5) {
                                getbottomData(position, 41);
                            }
                        }
                    });
                } else {
                    xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_time_title.setText("创建时间");
                    if (isStartPag == 0) {
                        String startTime = MyTimeUtils.getOld30Dates();
                        String endTime = MyTimeUtils.getTime1();
                        holder.tv_style_time_chuanJiantimeStart.setText(startTime);
                        holder.tv_style_time_chuanJiantimeEnd.setText(endTime);
                        saveMapModel(position, "", "", startTime, endTime, "billingdate");
                    }
                    holder.tv_style_time_chuanJiantimeStart.setText(getMapModel(position, 2));
                    holder.tv_style_time_chuanJiantimeEnd.setText(getMapModel(position, 3));
                    showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 0);
                    showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 0);
                }
            }else if("11_3".equals(pag)){//员工 - 收款记录
            	 if(position == 0){
                     xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            	 }else if(position == 1 || position == 2){
                     xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            	 }else if(position == 4){
                     xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                     holder.tv_style_time_title.setText("创建时间");
                     holder.tv_style_time_chuanJiantimeStart.setHint("2015-10-1");
                     holder.tv_style_time_chuanJiantimeEnd.setHint("2016-12-1");
            	 }else {
                     xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            	 }
            }else if("11_4".equals(pag)){//员工 - 转账记录
                if (position == 0||position ==5||position == 6){
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else if(position == 1 ||position == 2 ||position == 7){
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else if(position == 4|| position == 5|| position == 9){
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else{
                    xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_time_title.setText("创建时间");
                    holder.tv_style_time_chuanJiantimeStart.setHint("2015-10-1");
                    holder.tv_style_time_chuanJiantimeEnd.setHint("2016-12-1");
                }
            }else if("11_5".equals(pag)){//员工 - 盘点记录
                if (position == 0 || position == 1) {
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else if(position == 2){
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);               
                }else{
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);   
                }
            
            }else if("11_6".equals(pag)){//员工 - 支出记录 
                if(position == 0){
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            	 }else if(position == 1 || position == 2){
                     xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            	 }else if(position == 6){
                     xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                     holder.tv_style_time_title.setText("时间间区");
                     holder.tv_style_time_chuanJiantimeStart.setHint("2015-10-1");
                     holder.tv_style_time_chuanJiantimeEnd.setHint("2016-12-1");
            	 }else {
                     xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
            	 }
              }else if("11_7".equals(pag)){//员工 - 费用记录
                  if (position == 0 ||position == 3){
                      xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                      holder.et_style_text_context.setText(getMapModel(position, 1));
                      holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                  		@Override
                  		public void onClick(View v) {
                  			currentSlectPosition = position;
                              Intent intent = new Intent(AllStatisticsSearchActivity.this, MipcaActivityCapture.class);
                  			if(position == 0){
                  			intent.putExtra("morevalue", 1);
                     			startActivityForResult(intent, 99);//单号
                  			}else if(position == 3){
                                intent.putExtra("morevalue", 1);
                  				startActivityForResult(intent, 106);//运单号
                  			}
                  			
                  		}
                  	});
                      holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
            				@Override
            				public void onTextChanged(CharSequence s, int start, int before, int count) {
            					if(position == 0){
            						saveMapModel(position, "", s.toString(), "", "", "doc");
            					}else if(position == 3){
            						saveMapModel(position, "", s.toString(), "", "", "numberlogistics");
            					}
            				}
            				@Override
            				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            				@Override
            				public void afterTextChanged(Editable s) {}
            			});
                  }else if(position != 5){
                      xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                      holder.tv_style_text_context.setText(getMapModel(position, 1));
                      final String contentStr=holder.tv_style_text_context.getText().toString();
                      holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                		@Override
                		public void onClick(View arg0) {
                  			 currentSlectPosition = position;
                             Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                  			if (position == 1) {
                  				intent.putExtra("data_source", "customer");//销售客户搜索
                  				  startActivityForResult(intent, 107);
                  			}else if(position == 2){
                  				intent.putExtra("data_source", "staff");//经手人搜索 
                  				 startActivityForResult(intent, 104);
                  			}else if(position == 4){
                  				intent.putExtra("data_source", "freight_company");//货运公司搜索
                  				 startActivityForResult(intent, 108);
                  			}else if(position == 5){
                  				intent.putExtra("data_source", "link_man");//联系人搜索
                  				 startActivityForResult(intent, 124);
                  			}
                  	    }
                      });

                      holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
               		   @Override
               		   public void onClick(View v) {
               			if (position == 1) {
                  		       showTopEdit(position, 0, 0, contentStr);
                			}else if(position == 2){
                  		       showTopEdit(position, 0, 17, contentStr);
                			}else if(position == 4){
                  		       showTopEdit(position, 0, 4, contentStr);
                			}else if(position == 5){
                  		       showTopEdit(position, 0, 16, contentStr);
                			}
               		   }
               	    });
                  }else{
                      xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                      holder.tv_style_time_title.setText("时间间区");
                      if (isStartPag == 0) {
                          // Uses getOld1Datas for the default start, where the other default
                          // ranges use getOld30Dates.
                          String startTime = MyTimeUtils.getOld1Datas();
                          String endTime = MyTimeUtils.getTime1();
                          holder.tv_style_time_chuanJiantimeStart.setText(startTime);
                          holder.tv_style_time_chuanJiantimeEnd.setText(endTime);
                          saveMapModel(position, "", "", startTime, endTime, "billingdate");
                      }
                      holder.tv_style_time_chuanJiantimeStart.setText(getMapModel(position, 2));
                      holder.tv_style_time_chuanJiantimeEnd.setText(getMapModel(position, 3));
                      showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 0);
                      showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 0);
                  }
              }else if("12_1".equals(pag)){//供应商对账单
                if (position == 0){//单号
                    xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.et_style_text_context.setText(getMapModel(position, 1));
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                		@Override
                		public void onClick(View arg0) {
                			currentSlectPosition = position;
                            Intent intent = new Intent(AllStatisticsSearchActivity.this, MipcaActivityCapture.class);
                			intent.putExtra("morevalue", 1);
                   			startActivityForResult(intent, 99);//单号
                		}
                	});
                	holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
          				@Override
          				public void onTextChanged(CharSequence s, int start, int before, int count) {
          					  saveMapModel(position, "", s.toString(), "", "", "doc");
          				}
          				@Override
          				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
          				@Override
          				public void afterTextChanged(Editable s) {}
          			});
                }else if(position == 1){
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.et_style_text_context.setText(getMapModel(position, 1));
                    holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
          				@Override
          				public void onTextChanged(CharSequence s, int start, int before, int count) {
          					  saveMapModel(position, "", s.toString(), "", "", "sourceunit");
          				}
          				@Override
          				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
          				@Override
          				public void afterTextChanged(Editable s) {}
          			});
                }else if(position == 2||position == 3){
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    final String contentStr=holder.tv_style_text_context.getText().toString();
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                		@Override
                		public void onClick(View arg0) {
                			currentSlectPosition = position;
                            Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                                if (position == 2) {
                                    intent.putExtra("data_source", "store");//仓库搜索
                                    startActivityForResult(intent, 103);
                                }else if(position == 3){
                                    intent.putExtra("data_source", "staff");//经手人搜索 
                                    startActivityForResult(intent, 104);
                                }
                		}
                	});

                	holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
            		   @Override
                	 public void onClick(View v) {
                			 if (position == 2) {
                    	         showTopEdit(position, 0, 12, contentStr);
	    					}else if(position == 3){
                   	             showTopEdit(position, 0, 11, contentStr);
	    					}
            		   }
            	    });

                }else if(position == 4){
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 26);
                        }
                    });
                    holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getbottomData(position, 26);
                        }
                    });
                }else if(position == 6||position == 7){
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    if(position == 6){
                        holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getbottomData(position, 22);
                            }
                        });
                        holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getbottomData(position, 22);
                            }
                        });
                    }else{
                        holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getbottomData(position, 21);
                            }
                        });
                        holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getbottomData(position, 21);
                            }
                        });
                    }
                }else if(position == 5){
                    xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_time_title.setText("开单日期");
                    holder.tv_style_time_chuanJiantimeStart.setText(getMapModel(position, 2));
                    holder.tv_style_time_chuanJiantimeEnd.setText(getMapModel(position, 3));
                    showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 0);
                    showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 0);
                }
            }else if("12_2".equals(pag)){//供应商成本调整单
                if (position == 0){//单号
                	xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
              	    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                		@Override
                		public void onClick(View arg0) {
                			currentSlectPosition = position;
                            Intent intent = new Intent(AllStatisticsSearchActivity.this, MipcaActivityCapture.class);
                			intent.putExtra("morevalue", 1);
                   			startActivityForResult(intent, 99);
                		}
                	});
                	 holder.et_style_text_context.setText(getMapModel(position, 1));
                	 holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
           				@Override
           				public void onTextChanged(CharSequence s, int start, int before, int count) {
           					 saveMapModel(position, "", s.toString(), "", "", "doc");
           				}
           				@Override
           				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
           				@Override
           				public void afterTextChanged(Editable s) {}
           			});
                }else if(position == 1){//员工
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    final String contentStr=holder.tv_style_text_context.getText().toString();
                    if(position == 1){
                    	holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
        		        @Override
        		        public void onClick(View v) {
        			     currentSlectPosition = position;
                            Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                             intent.putExtra("data_source", "staff");//员工搜索
                            startActivityForResult(intent, 101);
              		   }
              	     });
                    	holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
         		        @Override
         		        public void onClick(View v) {
         			        showTopEdit(position, 0, 9, contentStr);
         		        }
         	        });
                    }
                }else if(position == 2||position == 3){
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    if(position == 2){
                        holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getbottomData(position, 24);
                            }
                        });
                        holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getbottomData(position, 24);
                            }
                        });
                    }else if(position == 3){
                        holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getbottomData(position, 25);
                            }
                        });
                        holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getbottomData(position, 25);
                            }
                        });
                    }
                }else if(position == 4){
                  	xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_time_title.setText("盘点日期");
                    holder.tv_style_time_chuanJiantimeStart.setText(getMapModel(position, 2));
                    holder.tv_style_time_chuanJiantimeEnd.setText(getMapModel(position, 3));
                    // Mode 2 for both ends, unlike the mode 0 used for billing dates elsewhere.
                    showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 2);
                    showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 2);
                }
            }else if("12_3".equals(pag)){//供应商往来账
                if (position == 0){//供应商
                	xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else if(position == 3){//结算方式
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else{
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                } 
            }else if("12_4".equals(pag)){//供应商采购合同
                if (position == 0) {//合同名称
                	 xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else if(position == 1||position == 3){
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position); 
                }else if(position == 2){
                    xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_time_title.setText("开单日期");
                    holder.tv_style_time_chuanJiantimeStart.setHint("2015-10-1");
                    holder.tv_style_time_chuanJiantimeEnd.setHint("2016-12-1");
                }
            }else if("12_5".equals(pag)){//供应商往来单
                if (position == 0) {
                	 xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else if(position == 3){
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position); 
                }else{
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }
            }else if("12_6".equals(pag)){//供应商付款记录
                if (position == 0) {//供应商
                	 xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else if(position == 1){//经手人
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else if(position == 3){//创建时间
                	xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                	holder.tv_style_time_title.setText("创建时间");
                    holder.tv_style_time_chuanJiantimeStart.setHint("2015-10-1");
                    holder.tv_style_time_chuanJiantimeEnd.setHint("2016-12-1");
                }else{
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position); 
                }
            }else if("12_7".equals(pag)){//供应商收款记录
                if (position == 0||position == 1) {
                	 xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else if(position == 2){//结算方式
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position); 
                }else{
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position); 
                }
            }else if("13_1".equals(pag)){//退货补货
                 if (position == 0||position ==3||position == 7){
                     xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                     // Resets the shared flag isLogsticClickPsSearch each time one of these rows
                     // is drawn.
                     AppContext.getInstance().put("isLogsticClickPsSearch", null);
				     holder.rl_style_text_imgChang.setVisibility(View.VISIBLE);
				     holder.tv_style_text_context.setBackgroundResource(R.drawable.textround14);
				     holder.tv_style_text_context.setEnabled(true);
                     holder.tv_style_text_context.setText(getMapModel(position, 1));
                     String contentStr=holder.tv_style_text_context.getText().toString();
                     holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                 		@Override
                 		public void onClick(View v) {
                 			currentSlectPosition = position;
                             Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                 			if (position == 0) {//配件搜索
                                // Row 0 opens MarketCatSearchActivity with pag "1" under request
                                // 200, not the search-history screen that was created above.
                                Intent intent1 = new Intent(AllStatisticsSearchActivity.this, MarketCatSearchActivity.class);
                                  intent1.putExtra("pag", "1");
                                startActivityForResult(intent1, 200);                      				
                 			}else if(position == 7){
                                 intent.putExtra("data_source", "freight_company");//货运公司搜索
                                 startActivityForResult(intent, 108);
                 			}else if(position == 3){
         				        intent.putExtra("data_source", "department");//部门搜索
         				        startActivityForResult(intent, 102);
         			     }
                 		}
                 	});
                     holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
             		   @Override
             		   public void onClick(View v) {
             			   if (position == 0) {
                 		       	showTopEdit(position, 0, 21, contentStr);
             			   }else if(position == 7){
                 		       showTopEdit(position, 0, 4, contentStr);
             			   }else if(position == 3) {
                 		       showTopEdit(position, 0, 10, contentStr);
             			   }
             		   }
             	      });
                 }else if (position == 6||position == 8||position == 9){
                     xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                     holder.et_style_text_context.setText(getMapModel(position, 1));
                     holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
        				@Override
        				public void onTextChanged(CharSequence s, int start, int before, int count) {
	   					     if(position == 6){
	        					saveMapModel(position, "", s.toString(), "", "", "billnumber");
	   					     }else if(position == 8){
	        					saveMapModel(position, "", s.toString(), "", "", "reductionamount");
	   					     }else if(position == 9){
	        					saveMapModel(position, "", s.toString(), "", "", "remark");
	   					     }
        				}
        				@Override
        				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        				@Override
        				public void afterTextChanged(Editable s) {}
        			});
                }else{
                     xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                     holder.tv_style_text_context.setText(getMapModel(position, 1));
                     holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
          				     @Override
          				     public void onClick(View v) {
          				    	if (position == 1) {//配件类别
              				       getbottomData(position, 21);
          				    	}else if(position == 2){//车型
              				       getbottomData(position, 22);
          				    	}else if(position == 4){
                                   getbottomData(position, 26);
                  			    }else if(position == 5){
                                   getbottomData(position, 28);
                  			    }
          				     }
          			     });
                     holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {//选择
                		@Override
                		public void onClick(View v) {
                			if (position == 1) {//配件类别
                   				getbottomData(position, 21);
               				}else if(position == 2){//车型
                   				getbottomData(position, 22);
               				}else if(position == 4){
                               getbottomData(position, 26);
            			    }else if(position == 5){
                               getbottomData(position, 28);
            			    }
               			}
               		});
                }
                // On "13_1" both buttons choose a return mode, handled by setReturnType: cancel
                // means by stock (2), OK means by sale (1).
                holder.tv_cancle.setText("按库存退货");
                holder.tv_ok.setText("按销售退货");

                if(position == 0||position == 1||position == 2){
                	holder.tvtishi.setVisibility(View.VISIBLE);
                }
            }else if("13_2".equals(pag)){//商家
                if (position == 0) {
                    xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }else if(position == 4){//店铺
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                }else if(position == 5){//发卡员
                    xianOrYing(4, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                }else{
                     xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                }

                final String contentStr=holder.tv_style_text_context.getText().toString();
                holder.tv_style_time_chuanJiantimeStart.setText(getMapModel(position, 2));
                holder.tv_style_time_chuanJiantimeEnd.setText(getMapModel(position, 3));
                if(position == 0){
                	// Row 0 uses mode 1 for the start and mode 0 for the end.
                	showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 1);
                	showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 0);
                }

                // This is attached on every row of "13_2", but it only saves for rows 1 to 3
                // (account, name, phone).
                holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
    				@Override
    				public void onTextChanged(CharSequence s, int start, int before, int count) {
	   					 if(position == 1){
	   						 saveMapModel(position, "", s.toString(), "", "", "zhangHao");
	   					 }else if(position == 2){
	        				 saveMapModel(position, "", s.toString(), "", "", "xingMing");
	   					 }else if(position == 3){
	        				 saveMapModel(position, "", s.toString(), "", "", "telPhone");
	   					 }
    				}
    				@Override
    				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    				@Override
    				public void afterTextChanged(Editable s) {}
    			});

                if(position == 4){
                	holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
         		   @Override
     		       public void onClick(View v) {
         			   currentSlectPosition = position;
                        Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                            intent.putExtra("data_source", "shop");//店铺搜索
                            startActivityForResult(intent, 130);
         		   }
         	    });

                	holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
           		   @Override
             		   public void onClick(View v) {
                             showTopEdit(position, 0, 13, contentStr);
             		   }
             	     });

                }

                if(position == 5){
            		holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {//选择发卡员
        		        @Override
        		        public void onClick(View v) {
        			       getbottomData(position, 40);
        		        }
        	        });

        	       holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
       		       @Override
        		       public void onClick(View v) {
        			       getbottomData(position, 40);
        		       }
        	       });
        	    }
                // Set after the watcher is attached, so this restore also passes through
                // onTextChanged and re-saves the same value.
                if(position == 1||position == 2||position == 3){
                    holder.et_style_text_context.setText(getMapModel(position, 1));
                }
            }else if("14_1".equals(pag)){//配件
                if (position != 0 && position != 3){
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                    holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                		@Override
                		public void onClick(View v) {
                			currentSlectPosition = position;
                            Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                			if (position == 1) {
                 				intent.putExtra("data_source", "product");//产品或类别搜索
                                startActivityForResult(intent, 300);
                			}else if(position == 2){
                 				intent.putExtra("data_source", "fitcar");//车型搜索
                                startActivityForResult(intent, 301);
                			}else if(position == 4){
                 				intent.putExtra("data_source", "place_origin");//产地搜索
                                startActivityForResult(intent, 302);
                			}
                		}
                	});

                 final String   contentStr=holder.tv_style_text_context.getText().toString();
                 holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
            		   @Override
            		   public void onClick(View v) {
        		       	   	if (position == 1) {
        		       	   		showTopEdit(position, 0, 2, contentStr);
        		       	   	}else if(position == 2){
        		       	   		showTopEdit(position, 0, 3, contentStr);
        		       	   	}else if(position == 4){
        		       		   showTopEdit(position, 0, 7, contentStr);
        		       	   	}
           		        }
           	    });
                }else{
                	 xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                	 // Rows 0 and 3 are restored from map only when prodMoreParmtModel is set.
                	 if (prodMoreParmtModel != null && position == 0) {
                		   holder.et_style_text_context.setText(getMapModel(position, 1));
                	    }
                	 if (prodMoreParmtModel != null && position == 3) {
                		   holder.et_style_text_context.setText(getMapModel(position, 1));
                	    }
                }
                holder.tv_style_text_context.getText().toString();

                holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
 				@Override
 				public void onTextChanged(CharSequence s, int start, int before, int count) {
 					   // The drawing number (row 0) and the specification (row 3) are the only
 					   // free-text fields on "14_1".
 					   if(position == 0){
 						   saveMapModel(position, "", s.toString(), "", "", "drawingNo");
 					   }else if(position == 3){
 						   saveMapModel(position, "", s.toString(), "", "", "productSpec");
 					   }
 				}
 				@Override
 				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
 				@Override
 				public void afterTextChanged(Editable s) {}
 			});


            }else if("15_1".equals(pag)){//对账单
                if (position == 0){//供应商
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                }
                final String contentStr=holder.tv_style_text_context.getText().toString();
                if(position == 0){
                	holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
         		   @Override
     		   public void onClick(View v) {
         			  currentSlectPosition = position;
                        Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                            intent.putExtra("data_source", "supplier");//供应商搜索
                            startActivityForResult(intent, 100);
         		   }
         	    });
                	holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
           		   @Override
             	 public void onClick(View v) {
                      showTopEdit(position, 0, 1, contentStr);
           		  }
            	});

                }
            }else if("15_2".equals(pag)){//对账单
                if (position == 0){//客户
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                }
                final String contentStr=holder.tv_style_text_context.getText().toString();
                if(position == 0){
                	holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
        		   @Override
    		      public void onClick(View v) {
        			   currentSlectPosition = position;
                   Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                           if(position == 0){
                            intent.putExtra("data_source", "customer");//客户搜索
                            startActivityForResult(intent, 107);
                        }
        		    }
        	    });
                	holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
          		   @Override
            	   public void onClick(View v) {
                 	 if (position == 0) {
                 		showTopEdit(position, 0, 0, contentStr);
					 }
          		   }
          	    });

                }
            }else if("15_3".equals(pag)){//对账单
                if (position == 0){//配件
                    xianOrYing(1, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_text_context.setText(getMapModel(position, 1));
                }
                final String contentStr=holder.tv_style_text_context.getText().toString();
                if(position == 0){
                	holder.rl_style_text_imgChang.setOnClickListener(new OnClickListener() {
        		   @Override
    		      public void onClick(View v) {
        			   currentSlectPosition = position;
                    Intent intent = new Intent(AllStatisticsSearchActivity.this, AllSearchHistoryActivity.class);
                     if(position == 0){
                            intent.putExtra("data_source", "product");
                            startActivityForResult(intent, 300);
                        }
        		    }
        	    });
                	holder.tv_style_text_context.setOnClickListener(new OnClickListener() {
          		   @Override
          		    public void onClick(View v) {
                 	 if (position == 0) {
                 		showTopEdit(position, 0, 2, contentStr);
					 }
          		   }
          	    });

                }
            }else if("16_1".equals(pag)){//供应商发货单
                if (position == 0) {//单号
                	xianOrYing(0, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.et_style_text_context.setText(getMapModel(position, 1));
                	holder.img_style_text_imgChang.setOnClickListener(new OnClickListener() {
                		@Override
                		public void onClick(View arg0) {
                			currentSlectPosition = position;
                        Intent intent = new Intent(AllStatisticsSearchActivity.this, MipcaActivityCapture.class);
                			intent.putExtra("morevalue", 1);
                			startActivityForResult(intent, 99);//单号
                		}
                	});

                	holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
          				@Override
          				public void onTextChanged(CharSequence s, int start, int before, int count) {
          					    saveMapModel(position, "", s.toString(), "", "", "doc");
          				}
          				@Override
          				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
          				@Override
          				public void afterTextChanged(Editable s) {}
          			});
                }else if(position == 1){
                    xianOrYing(2, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.et_style_text_context.setText(getMapModel(position, 1));
                    holder.et_style_text_context.addTextChangedListener(new TextWatcher() {
          				@Override
          				public void onTextChanged(CharSequence s, int start, int before, int count) {
          					    saveMapModel(position, "", s.toString(), "", "", "sourceunit");
          				}
          				@Override
          				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
          				@Override
          				public void afterTextChanged(Editable s) {}
          			});
                }else if(position == 2){
                	xianOrYing(3, holder.lr_style_text, holder.tv_style_text_title, holder.tv_style_text_context, holder.et_style_text_context, holder.rl_style_text_imgChang, holder.img_style_text_imgChang, holder.lr_style_time, position);
                    holder.tv_style_time_title.setText("开单日期");
                    holder.tv_style_time_chuanJiantimeStart.setText(getMapModel(position, 2));
                    holder.tv_style_time_chuanJiantimeEnd.setText(getMapModel(position, 3));
                    showTimeDialog(holder.tv_style_time_chuanJiantimeStart, position, 0, 0);
                    showTimeDialog(holder.tv_style_time_chuanJiantimeEnd, position, 1, 0);

                }
            }
            
            // The query, cancel and reset controls appear only under the last row, so a single set
            // of handlers acts for the whole form.
            if(position == itemNums-1){
         	   holder.lr_chaXun.setVisibility(View.VISIBLE);
            }else{
         	   holder.lr_chaXun.setVisibility(View.GONE);
            }
            
            holder.tv_cancle.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View arg0) {
    				// On "13_1", cancel chooses the stock-based return instead of closing the
    				// screen.
    				if (StringUtil.isSame("13_1",pag)) {
                        setReturnType(2);
    				}else{
    					finish();
    				}
    				
    			}
    		});
               
            holder.tv_ok.setOnClickListener(new OnClickListener() {
          		   @Override
            	   public void onClick(View v) {
                 	 //添加配件 9_3临时采购计划
                 	boolean flag = false;//控制结算方式、运费类型、总金额时候填写正确
                 	 if (StringUtil.isSame("9_3",pag)) {
                    	// Reads the rows back through listView.getChildAt(i), which counts only
                    	// laid-out children. This relies on all itemNums rows being on screen.
                    	for (int i = 0; i < itemNums; i++) {
                    		 View itemView = listView.getChildAt(i);
                    		 TextView textView = (TextView) itemView.findViewById(R.id.tv_style_text_context);
                    		 String s = textView.getText().toString();
                    		 // Stops at the first empty row. Rows 0 to 2 are required and block OK
                    		 // with a toast. An empty row at 3 or later also ends the scan,
                    		 // without blocking.
                    		 if(StringUtil.isEmpty(s)){
                    			 // 运费类型/结算方式为空不能添加单据。
                    			  if (i == 0) {//供应商
										flag = true;
										ToastUtil.showmToast(AllStatisticsSearchActivity.this, "供应商不能为空");
										break;
									}else if (i == 1) { //结算方式
										flag = true;
										ToastUtil.showmToast(AllStatisticsSearchActivity.this, "结算方式不能为空");
										break;
									}else if (i == 2) {//运货方式
										flag = true;
										ToastUtil.showmToast(AllStatisticsSearchActivity.this, "运货方式不能为空");
										break;
									}else{
										break;
									}
                    		 }
                    	}
                    	 // Freight type (row 3) and total freight (row 4) must be both filled or
                    	 // both empty. A mismatch shows a toast and returns without closing.
                    	 String str3 = getMapModel(3, 1);
     					 String str4 = getMapModel(4, 1);
     					 if (!StringUtil.isEmpty(str3)) {
     						if (StringUtil.isEmpty(str4)) {
     							ToastUtil.showToast("运费类型填写了，总运费就不能为空");
     							return;
     						}
     					 }else{
     						if (!StringUtil.isEmpty(str4)) {
     							if (StringUtil.isEmpty(str3)) {
     								ToastUtil.showToast("总运费填写了，运费类型就不能为空");
     								return;
     							}
     						}
     					 }
                    	 
                    	 
                    	 if (!flag) {
 						    // The screen is finished before getIsSupplier is called, so that call
 						    // runs while the activity is already finishing.
 						    finish();
 					        getIsSupplier();
                    	 }
 					                      
 				   }else if(StringUtil.isSame("13_1",pag)){//退货补货
 				       setReturnType(1);
 				   }else{
 					   	
                    if(StringUtil.isSame("10_2",pag)){
                      		for (int i = 0; i < itemNums; i++) {
                    		 	View itemView = listView.getChildAt(i);
                    		 	TextView textView = (TextView) itemView.findViewById(R.id.tv_style_text_context);
                    		 	String s = textView.getText().toString();
                    		 	if(StringUtil.isEmpty(s)){
                    		 		// 运费类型/结算方式为空不能添加单据。
                    			  	if (i == 0) {//供应商
										flag = true;
										ToastUtil.showmToast(AllStatisticsSearchActivity.this, "供应商不能为空");
										break;
									}else if (i == 1) { //结算方式
										flag = true;
										ToastUtil.showmToast(AllStatisticsSearchActivity.this, "结算方式不能为空");
										break;
									}else if (i == 2) {//运货方式
										flag = true;
										ToastUtil.showmToast(AllStatisticsSearchActivity.this, "运货方式不能为空");
										break;
									}else{
										break;
									}
                    		 	}
                    	}
                    	 
                    	 String str3 = getMapModel(3, 1);
     					 String str4 = getMapModel(4, 1);
     					 if (!StringUtil.isEmpty(str3)) {
     						if (StringUtil.isEmpty(str4)) {
     							ToastUtil.showToast("运费类型填写了，总运费就不能为空");
     							return;
     						}
     					 }else{
     						if (!StringUtil.isEmpty(str4)) {
     							if (StringUtil.isEmpty(str3)) {
     								ToastUtil.showToast("总运费填写了，运费类型就不能为空");
     								return;
     							}
     						}
     					 }
                    	 
                    	 if (!flag) {
	 					        MobclickAgent.onEvent(AllStatisticsSearchActivity.this,"purchasesalesreturn_new",UmengparameterUtils.setParameter());
			 					StatService.onEvent(AllStatisticsSearchActivity.this, "purchasesalesreturn_new", "purchasesalesreturn_new", 1, UmengparameterUtils.setParameter());
			 					Intent intent = new Intent(AllStatisticsSearchActivity.this,WarehouseEditAdddActivity.class);
	 					        intent.putExtra("type", 3);
	 				            // subZeroAndDot is applied to index 0 of the supplier row's entry
	 				            // before it is passed as vendorid.
	 				            intent.putExtra("vendorid", StringUtil.subZeroAndDot(getMapModel(0, 0)));
	 				            // The map is sent as a Serializable extra, so every
	 				            // SaveSearchModel value in it must itself be serializable.
	 				            intent.putExtra("map",(Serializable)map);
	 				            startActivity(intent);
                                finish();
                    	 }
                    	 // Returns in every case on "10_2", so the final branch that sets a result
                    	 // never runs for it.
                    	 return;
                    }else if(StringUtil.isSame("14_1",pag)){//配件销售统计
                        Intent intent = new Intent(AllStatisticsSearchActivity.this,PartSelectActivity.class);
                        intent.putExtra("map",(Serializable)map);
                        // "14_1" stays open and waits for PartSelectActivity under request 303.
                        startActivityForResult(intent, 303);
                    } 
                    else{

                    	Intent intent = new Intent();  					  
                        intent.putExtra("map",(Serializable)map);
                        // The default path returns the collected map to the caller as RESULT_OK
                        // and closes.
                        setResult(RESULT_OK, intent);
  				        finish();
                    }	
 			      }
          		   }
            	});

              holder.rl_congZhiSearch.setOnClickListener(new OnClickListener() {//清除查询记录
     		   @Override
    		      public void onClick(View v) {
    			   // The cancel button is labelled 确定 and is the one that clears map. The confirm
    			   // button, labelled 取消, only dismisses the dialog.
    			   new SweetAlertDialog(AllStatisticsSearchActivity.this,SweetAlertDialog.WARNING_TYPE)
    		        .setTitleText("确定清空查询记录?")
    		        .setCancelText("确定")
    		        .setConfirmText("取消")
    		        .showCancelButton(true)
    		        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
    		
    		        public void onClick(SweetAlertDialog dialog) {
    		        	map.clear();
    		         	// Redraws every row. Because the rows read their values from map, each
    		         	// field comes back empty, except where a bind re-seeds a default date
    		         	// range.
    		         	mAdapter.notifyDataSetChanged();
    		        	dialog.dismiss();
    		        }
    		      })
    		   .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
    		
    		        public void onClick(SweetAlertDialog dialog) {
    		            dialog.dismiss();
    		        }
    		   })
    		   .show();
     		   }
     	    });
            return view;
        }

    }
}
