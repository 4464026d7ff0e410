/*
 * Binds a list of alias entries to editable rows, each labelled with its 1-based ordinal, and lets
 * the user edit or delete them. Text typed into a row is written straight back into the AliasModel
 * held in mList through a per-row TextWatcher, so mList is the shared state the creator reads back
 * after editing. Deleting goes through a confirmation dialog and is refused while only one entry
 * remains. Rows whose model has isRepeat set draw their text in red.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.AliasModel;
import com.synetec.wmsboard.R;

import java.util.List;

public class AliasAdapter extends BaseAdapter {

    /**
     * Every element must be an AliasModel, because getView and TextNumListener cast without
     * checking. The list is shared with the creator, so removals made here are visible to it.
     */
    List<Object> mList;
    Context context;


    public AliasAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_alias,null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.et = (EditText) convertView.findViewById(R.id.et);
            holder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);

            // The watcher is created once per inflated row and kept in the holder, so a recycled
            // row reuses it instead of stacking another listener on the EditText.
            holder.textNumListener = new TextNumListener();
            holder.et.addTextChangedListener(holder.textNumListener);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final AliasModel aliasModel = (AliasModel) mList.get(position);

        // This must run before et.setText below: setText fires onTextChanged, which writes the
        // text into the model at the watcher's position, so a stale position would copy this row's
        // text into another row's model.
        holder.textNumListener.setPosition(position);

        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With one entry left, the delete is refused with a toast instead of opening the
                // dialog.
                if(mList.size() == 1){
                    ToastUtil.showToast("只有一个不能删除");
                }else{
                    // The cancel button carries the 确定 label and performs the removal; the confirm
                    // button carries 取消 and only dismisses.
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("确定删除?")
                            .setCancelText("确定")
                            .setConfirmText("取消")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // position is the one captured when this row was last bound;
                                    // notifyDataSetChanged then rebinds every row, so later rows
                                    // get fresh positions and labels.
                                    mList.remove(position);
                                    notifyDataSetChanged();
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .show();
                }

            }
        });



        // The label comes from position, e.g. position 0 shows 别名1, so labels renumber after a
        // removal.
        holder.tv_name.setText("别名"+(position+1));
        holder.et.setText(aliasModel.str_et);

        if(aliasModel.isRepeat){
            holder.et.setTextColor(context.getResources().getColor(R.color.color_shenRed));
        }else{
            holder.et.setTextColor(context.getResources().getColor(R.color.color_black));
        }

        return convertView;

    }

    class ViewHolder{
        ImageView img_delete;
        TextView tv_name;
        EditText et;
        TextNumListener textNumListener;

    }





    class TextNumListener implements TextWatcher {

        int position;

        public TextNumListener(){
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // This runs on every keystroke and also when getView calls setText; the whole current
            // text replaces str_et.
            AliasModel aliasModel = (AliasModel) mList.get(position);

            aliasModel.str_et = s.toString();


        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {        }

        @Override
        public void afterTextChanged(Editable s) {}
    }
}
