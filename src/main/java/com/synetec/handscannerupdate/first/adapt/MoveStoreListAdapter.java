/*
 * Lists documents as rows showing number, date, item and piece counts, state, the out and in store
 * names, and an employee name. Rows in state "0" can be swiped to reveal a delete button. The row
 * list is typed as Object, and each element is cast to MoveStoreListModle when bound. A delete tap
 * is only forwarded through the DelOnClick callback set with setDelOnClick; this adapter removes
 * nothing from the list itself.
 */
package com.synetec.handscannerupdate.first.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscannerupdate.first.model.MoveStoreListModle;
import com.synetec.wmsboard.R;

import java.util.List;

public class MoveStoreListAdapter extends BaseListAdapter {

    /**
     * May stay null; the click handler checks it at tap time, so setDelOnClick can be called
     * before or after rows are bound.
     */
    DelOnClick delOnClick;

    Context context;
    /**
     * Every element must be a MoveStoreListModle, or the cast in getView throws a
     * ClassCastException.
     */
    List<Object> mList;
    public MoveStoreListAdapter(Context context, List<Object> mList) {
        super(context, mList);
        this.context=context;
        this.mList=mList;
    }

    public void setDelOnClick(DelOnClick delOnClick) {
        this.delOnClick = delOnClick;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        // A holder is built only for new cells; recycled cells reuse the one stored in their tag.
        if(view==null){
            viewHolder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.item_movestorelist,null);
            viewHolder.tv_docno=(TextView)view.findViewById(R.id.tv_docno);
            viewHolder.tv_time=(TextView)view.findViewById(R.id.tv_time);
            viewHolder.tv_nums=(TextView)view.findViewById(R.id.tv_nums);
            viewHolder.tv_typeName=(TextView)view.findViewById(R.id.tv_typeName);
            viewHolder.tv_storeName=(TextView)view.findViewById(R.id.tv_storeName);
            viewHolder.tv_name=(TextView)view.findViewById(R.id.tv_name);
            viewHolder.sl=(SwipeLayout)view.findViewById(R.id.sl);
            viewHolder.ll_view=view.findViewById(R.id.ll_view);
            viewHolder.tv_del=(TextView)view.findViewById(R.id.tv_del);
            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)view.getTag();
        }
        final MoveStoreListModle moveStoreListModle=(MoveStoreListModle)mList.get(i);
        viewHolder.tv_docno.setText(moveStoreListModle.docno);
        viewHolder.tv_time.setText(moveStoreListModle.dates);
        // Joins the two counts with fixed unit characters, e.g. details 3 and tlqty 12 give
        // "3项12件".
        viewHolder.tv_nums.setText(moveStoreListModle.details+"项"+moveStoreListModle.tlqty+"件");
        viewHolder.tv_typeName.setText(moveStoreListModle.stateName);
        // When whInName is non-empty it shows "out → in", e.g. "A      →  B"; otherwise only
        // whOutName is shown.
        viewHolder.tv_storeName.setText(!StringUtil.isEmpty(moveStoreListModle.whInName)?

                moveStoreListModle.whOutName+"      →  "+moveStoreListModle.whInName:moveStoreListModle.whOutName);

        viewHolder.tv_name.setText(moveStoreListModle.empname);


        // Switching on a String throws a NullPointerException if state is null, and a state other
        // than "0", "1" or "2" sets neither background nor swipe mode, so a recycled row keeps its
        // earlier ones.
        switch (moveStoreListModle.state) {
            case "0":
                viewHolder.tv_typeName.setBackgroundResource(R.drawable.textround_blue);
                // Only state "0" enables swiping through the inherited helper, exposing tv_del for
                // this row.
                setSwipeLayoutOntouch(viewHolder.sl,viewHolder.ll_view);
                break;

            case "1":

                viewHolder.tv_typeName.setBackgroundResource(R.drawable.textround_juse);
                //设置不允许滑动
                setForbidSwipeOntouch(viewHolder.sl);
                break;

            case "2":
                viewHolder.tv_typeName.setBackgroundResource(R.drawable.textround_blue);
                // States "1" and "2" both block swiping, so their delete button cannot be reached;
                // they differ only in background.
                setForbidSwipeOntouch(viewHolder.sl);
                break;
        }

        // The listener is replaced on each bind so it captures this row's model through the final
        // local, not the model of a recycled row.
        viewHolder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(delOnClick!=null){
                    delOnClick.delDocno(moveStoreListModle);
                }
            }
        });


        return view;
    }
    /**
     * Receives the model of the row whose delete button was tapped; removing it and refreshing the
     * list is left to the implementer.
     */
    public interface DelOnClick{
        void delDocno(MoveStoreListModle moveStoreListModle);
    }
    class ViewHolder{

        TextView tv_docno;
        TextView tv_time;
        TextView tv_nums;
        TextView tv_typeName;
        TextView tv_storeName;
        TextView tv_name;

        SwipeLayout sl;
        /**
         * The row content passed with sl to setSwipeLayoutOntouch, which looks up only the ll_view
         * id.
         */
        View ll_view;
        TextView tv_del;
    }
}
