/*
 * Lists the packs of an order for selection, and always uses the last row for adding new empty
 * packs. Existing packs show a name with code, item and piece counts, plus a checkbox. The last
 * row shows a checkbox, a name, and a count field with minus and plus buttons. Selection and count
 * are written straight into the PackListInfoModle objects in the list, and the click handlers
 * update the views without a refresh. One MyTextWatch per inflated row keeps the count field and
 * the last model's packNums in step, so anyone reading the list afterwards sees the edited counts.
 */
package com.synetec.handscannerupdate.market.pack_update.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 拣装拆箱-保存界面
 */
public class PackListBatchAdapter extends BaseAdapter{
    Context context;
    /**
     * Shared with the caller by reference. The last element is always treated as the new-pack row,
     * so that entry has to stay at the end.
     */
    List<PackListInfoModle> mList;

    public PackListBatchAdapter(Context context, List<PackListInfoModle> mList) {
        this.context = context;
        this.mList = mList;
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
     * Each row is bound as one of two layouts chosen by position, with the other container hidden,
     * so a recycled view can serve either kind.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_packlist_batch, null);

            viewHolder.lr_packNum = (LinearLayout) convertView.findViewById(R.id.lr_packNum);
            viewHolder.rl_ckSS = (RelativeLayout) convertView.findViewById(R.id.rl_ckSS);
            viewHolder.ckSS = (CheckBox) convertView.findViewById(R.id.ckSS);
            viewHolder.tv_packNum = (TextView) convertView.findViewById(R.id.tv_packNum);

            viewHolder.lr_newPack = (LinearLayout) convertView.findViewById(R.id.lr_newPack);
            viewHolder.rl_ck = (RelativeLayout) convertView.findViewById(R.id.rl_ck);
            viewHolder.ck = (CheckBox) convertView.findViewById(R.id.ck);
            viewHolder.tv_newPack = (TextView) convertView.findViewById(R.id.tv_newPack);
            viewHolder.iv_number_reduce = (ImageView) convertView.findViewById(R.id.iv_number_reduce);
            viewHolder.iv_number_add = (ImageView) convertView.findViewById(R.id.iv_number_add);
            viewHolder.et_print_number = (EditText) convertView.findViewById(R.id.et_print_number);

            // The watcher is attached only once, when the view is inflated. Later binds retarget
            // it through getDatas instead of adding another listener.
            viewHolder.myTextWatch = new MyTextWatch();
            viewHolder.et_print_number.addTextChangedListener(viewHolder.myTextWatch);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final PackListInfoModle packListInfoModle = mList.get(position);
        // Only the final position, size minus one, gets the new-pack controls. With a single
        // element that one row is the new-pack row, and an empty list binds nothing.
        if (position == mList.size() - 1) {//添加新箱包
            viewHolder.lr_packNum.setVisibility(View.GONE);
            viewHolder.lr_newPack.setVisibility(View.VISIBLE);
            // Must run before the setText below. setText fires afterTextChanged, and pointing the
            // watcher at this model first makes that write land in this row's packNums rather than
            // in the model bound earlier to the same view.
            viewHolder.myTextWatch.getDatas(packListInfoModle);
            if (packListInfoModle.isSelectPack) {
                viewHolder.ck.setChecked(true);
                viewHolder.tv_newPack.setTextColor(context.getResources().getColor(R.color.color_black));
            } else {
                viewHolder.ck.setChecked(false);
                viewHolder.tv_newPack.setTextColor(context.getResources().getColor(R.color.color_danHuise));
            }
            viewHolder.tv_newPack.setText(packListInfoModle.packName);
            // Through the watcher, this writes the same string back into packNums, so the model
            // value is unchanged.
            viewHolder.et_print_number.setText(packListInfoModle.packNums);

            // The name text and the checkbox container share one toggle. It flips isSelectPack,
            // then sets the checkbox and the grey or black text directly, which keeps the row
            // right without notifyDataSetChanged.
            viewHolder.tv_newPack.setOnClickListener(new View.OnClickListener() {//新箱包选择
                @Override
                public void onClick(View v) {
                    if (packListInfoModle.isSelectPack) {
                        packListInfoModle.isSelectPack = false;
                        viewHolder.ck.setChecked(false);
                        viewHolder.tv_newPack.setTextColor(context.getResources().getColor(R.color.color_danHuise));
                    } else {
                        packListInfoModle.isSelectPack = true;
                        viewHolder.ck.setChecked(true);
                        viewHolder.tv_newPack.setTextColor(context.getResources().getColor(R.color.color_black));
                    }
                }
            });
            viewHolder.rl_ck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (packListInfoModle.isSelectPack) {
                        packListInfoModle.isSelectPack = false;
                        viewHolder.ck.setChecked(false);
                        viewHolder.tv_newPack.setTextColor(context.getResources().getColor(R.color.color_danHuise));
                    } else {
                        packListInfoModle.isSelectPack = true;
                        viewHolder.ck.setChecked(true);
                        viewHolder.tv_newPack.setTextColor(context.getResources().getColor(R.color.color_black));
                    }
                }
            });
            viewHolder.iv_number_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//减
                    // Parses the current count and subtracts one, so "3" becomes "2". A result
                    // under 1, as from "1", shows a toast and leaves packNums and the field
                    // unchanged, so this button never takes the count below 1.
                    int numbers = MyIntegerUtils.parseInt(packListInfoModle.packNums) - 1;
                    if (numbers < 1) {
                        ToastUtil.showToast("加的空箱不能为0或者小于0！");
                        return;
                    }
                    packListInfoModle.packNums = numbers + "";
                    viewHolder.et_print_number.setText(packListInfoModle.packNums);
                }
            });
            viewHolder.iv_number_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//加
                    // Adds one with no upper limit, so "5" becomes "6". The field is then updated,
                    // and the watcher writes the same value back.
                    int numbers = MyIntegerUtils.parseInt(packListInfoModle.packNums);
                    numbers = numbers + 1;
                    packListInfoModle.packNums =  numbers + "";
                    viewHolder.et_print_number.setText(packListInfoModle.packNums );
                }
            });
        } else {
            // Existing pack rows hide the new-pack container and show only the selection line.
            viewHolder.lr_packNum.setVisibility(View.VISIBLE);
            viewHolder.lr_newPack.setVisibility(View.GONE);

            // Both branches set the check and the color, since a recycled row would otherwise keep
            // the previous pack's look.
            if (packListInfoModle.isSelectPack) {
                viewHolder.ckSS.setChecked(true);
                viewHolder.tv_packNum.setTextColor(context.getResources().getColor(R.color.color_black));
            } else {
                viewHolder.ckSS.setChecked(false);
                viewHolder.tv_packNum.setTextColor(context.getResources().getColor(R.color.color_danHuise));
            }
            // Formats as name(code,items项pieces件). For example, packName P, packagecode 01,
            // prod_details 3 and qty 12 give "P(01,3项12件)".
            viewHolder.tv_packNum.setText(packListInfoModle.packName + "(" +
                    packListInfoModle.packagecode + "," +
                          packListInfoModle.prod_details + "项" +
                          packListInfoModle.qty + "件)");
            // Same toggle as the new-pack row, but acting on ckSS and tv_packNum. The text and its
            // checkbox container give the same result.
            viewHolder.tv_packNum.setOnClickListener(new View.OnClickListener() {//箱包选择
                @Override
                public void onClick(View v) {
                    if (packListInfoModle.isSelectPack) {
                        packListInfoModle.isSelectPack = false;
                        viewHolder.ckSS.setChecked(false);
                        viewHolder.tv_packNum.setTextColor(context.getResources().getColor(R.color.color_danHuise));
                    } else {
                        packListInfoModle.isSelectPack = true;
                        viewHolder.ckSS.setChecked(true);
                        viewHolder.tv_packNum.setTextColor(context.getResources().getColor(R.color.color_black));
                    }
                }
            });
            viewHolder.rl_ckSS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (packListInfoModle.isSelectPack) {
                        packListInfoModle.isSelectPack = false;
                        viewHolder.ckSS.setChecked(false);
                        viewHolder.tv_packNum.setTextColor(context.getResources().getColor(R.color.color_danHuise));
                    } else {
                        packListInfoModle.isSelectPack = true;
                        viewHolder.ckSS.setChecked(true);
                        viewHolder.tv_packNum.setTextColor(context.getResources().getColor(R.color.color_black));
                    }
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout lr_packNum;

        RelativeLayout rl_ckSS;
        CheckBox ckSS;
        TextView tv_packNum;
        LinearLayout lr_newPack;
        RelativeLayout rl_ck;
        CheckBox ck;
        TextView tv_newPack;
        ImageView iv_number_reduce;
        ImageView iv_number_add;
        EditText et_print_number;
        MyTextWatch myTextWatch;

    }

    /**
     * Copies the edited count text into packNums of whichever model getDatas set last. Before the
     * first getDatas call it does nothing, because the target is still null.
     */
    class MyTextWatch implements TextWatcher {
        PackListInfoModle packListInfoModle;
        /**
         * Called on each bind of the last row to point the watcher at that row's model. It only
         * stores the reference and returns nothing.
         */
        public void getDatas(PackListInfoModle packListInfoModle) {
            this.packListInfoModle = packListInfoModle;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Stores the raw text, which may be empty or non-numeric. The minus and plus buttons parse
         * it again on their next click.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (packListInfoModle != null) {
                packListInfoModle.packNums = s.toString();
            }
        }
    }
}
