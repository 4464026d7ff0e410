/*
 * Binds Produce items to selectable rows, each with a count field, plus and minus buttons and a
 * detail line. Each row view owns one click listener and one text watcher. They are made once and
 * re-pointed at the current position on every bind, and both change isSelected and printNumber on
 * the shared items in dataList. Every change to a count field, whether typed or set in code,
 * passes through the watcher. The watcher stores the count and reports the selection tally to an
 * optional SelectedCallback.
 */
package com.synetec.handscannerupdate.basis.prints;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.wmsboard.R;

import java.util.ArrayList;

/**
 * 功能：打印配件选择界面适配器
 */
public class PrintsPartsSelcectAdapter extends BaseListAdapter<Produce> {
    /** 为true时，选中后打印数量取可售数量的绝对值*/
    public boolean isProdIn;
    /**
     * Chooses which row details getView hides; only TYPE_SKID and TYPE_PROD have an effect. It
     * must be set through getTopPramt before the first bind, because a switch on a null String
     * throws NullPointerException.
     */
    String type_print;
    private SelectedCallback selectedCallback;
    /**
     * The raw list goes to the base adapter. getView and the listeners read each element back
     * through dataList as a Produce, so the list should hold only Produce items.
     */
    public PrintsPartsSelcectAdapter(Context context, ArrayList list) {
        super(context, list);
    }
    /**
     * This affects only items selected afterwards through setSelect or a row tap. Counts that are
     * already set stay as they are.
     */
    public void setParamt(boolean isProdIn) {
        this.isProdIn = isProdIn;
    }

    public void getTopPramt(String type_print) {
        this.type_print = type_print;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // The listener and watcher are created and attached only when a row is inflated. Recycled
        // rows reuse them instead of stacking extra watchers on the same EditText.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_wifi_prints, viewGroup, false);
            holder.sl = (SwipeLayout) view.findViewById(R.id.sl);
            holder.ll_view = view.findViewById(R.id.ll_view);
            holder.et_print_number = (EditText) view.findViewById(R.id.et_print_number);
            holder.cb_select = (CheckBox) view.findViewById(R.id.cb_select);
            holder.iv_produce_img = (ImageView) view.findViewById(R.id.iv_produce_img);
            holder.tv_code = (TextView) view.findViewById(R.id.tv_code);
            holder.tv_StoreName = (TextView) view.findViewById(R.id.tv_StoreName);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            holder.tv_number = (TextView) view.findViewById(R.id.tv_number);
            holder.printOnclickListener = new PrintOnclickListener();
            holder.printTextWatcher = new PrintTextWatcher();
            holder.et_print_number.addTextChangedListener(holder.printTextWatcher);
            view.findViewById(R.id.iv_number_reduce).setOnClickListener(holder.printOnclickListener);
            view.findViewById(R.id.iv_number_add).setOnClickListener(holder.printOnclickListener);
            view.findViewById(R.id.fl_select).setOnClickListener(holder.printOnclickListener);
            holder.cb_select.setOnClickListener(holder.printOnclickListener);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // No branch sets the hidden views back to VISIBLE. This relies on type_print staying the
        // same for as long as rows are recycled.
        switch (type_print) {
            case "TYPE_SKID"://托盘则隐藏一些信息
                holder.iv_produce_img.setVisibility(View.GONE);
                holder.tv_content.setVisibility(View.GONE);
                break;
            case "TYPE_PROD"://打印配件，则隐藏仓库信息
                holder.tv_StoreName.setVisibility(View.GONE);
                break;
        }
        // Re-point the row's watcher and listener before any setText below. setText fires
        // afterTextChanged, which writes printNumber at the watcher's position, so doing this
        // later would overwrite the item this view showed before.
        holder.printTextWatcher.position = i;
        holder.printTextWatcher.textView = holder.tv_number;
        holder.printOnclickListener.position = i;
        holder.printOnclickListener.editText = holder.et_print_number;
        holder.printOnclickListener.textView = holder.tv_number;
        holder.printOnclickListener.checkBox = holder.cb_select;
        Produce produce = dataList.get(i);
        holder.cb_select.setChecked(produce.isSelected);
        setSwipeLayoutOntouch(holder.sl, holder.ll_view);
        // For unselected rows the field is set to "0", and the watcher then stores 0 as
        // printNumber. This clears a deselected item's count each time its row is bound.
        if (produce.isSelected) {
            holder.tv_number.setVisibility(View.VISIBLE);
            holder.et_print_number.setText(String.valueOf(produce.printNumber));
        }else {
            holder.tv_number.setVisibility(View.INVISIBLE);
            holder.et_print_number.setText("0");
        }
        MyUILUtils.displayProdImage(produce.defaultimage,holder.iv_produce_img);
        holder.tv_code.setText(StringUtil.parseEmpty(produce.prodcode)+ " " +StringUtil.parseEmpty(produce.prodname));
        holder.tv_StoreName.setText(StringUtil.parseEmpty(produce.bname));
        // The detail line joins its non-empty parts, each followed by two spaces. The first part
        // is whidname, falling back to bname and then storename. For example, an empty whidname
        // with bname "B1" gives "B1  ".
        StringBuilder builder = new StringBuilder();
        if(!StringUtil.isEmpty(produce.whidname) || !StringUtil.isEmpty(produce.bname) || !StringUtil.isEmpty(produce.storename)){
            builder.append((!StringUtil.isEmpty(produce.whidname) ? StringUtil.parseEmpty(produce.whidname) : StringUtil.parseEmpty(!StringUtil.isEmpty(produce.bname) ? produce.bname : produce.storename))+"  ");
        }
        if(!StringUtil.isEmpty(produce.drawingno)){
            builder.append(StringUtil.parseEmpty(produce.drawingno)+"  ");
        }
        // A non-empty fitcar decides whether fitcarname is appended, and the prodarea check below
        // likewise decides addressname.
        if(!StringUtil.isEmpty(produce.fitcar)){
            builder.append(StringUtil.parseEmpty(produce.fitcarname)+"  ");
        }
        if(!StringUtil.isEmpty(produce.prodarea)){
            builder.append(StringUtil.parseEmpty(produce.addressname)+"  ");
        }
        if(!StringUtil.isEmpty(produce.spec)){
            builder.append(StringUtil.parseEmpty(produce.spec)+"  ");
        }
        if(!StringUtil.isEmpty(produce.featurecodes)){
            builder.append(StringUtil.parseEmpty(produce.featurecodes)+"  ");
        }
        holder.tv_content.setText(builder.toString());
        return view;
    }

    class ViewHolder{
        CheckBox cb_select;
        SwipeLayout sl;
        View ll_view;
        EditText et_print_number;
        ImageView iv_produce_img;

        TextView tv_code;
        TextView tv_StoreName;
        TextView tv_number;
        TextView tv_content;
        PrintOnclickListener printOnclickListener;
        PrintTextWatcher printTextWatcher;
    }

    /** 获取选择数量*/
    private int getSelectNumber() {
        int number = 0;
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            if (dataList.get(i).isSelected) {
                number++;
            }
        }
        return number;
    }

    /**
     * 设置全选
     */
    public void setSelect(boolean isSelect) {
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            Produce produce = dataList.get(i);
            if (produce.isSelected != isSelect) {
                produce.isSelected = isSelect;
                if (isSelect) {
                    if(isProdIn){
                        dataList.get(i).printNumber =  Math.abs(MyIntegerUtils.parseInt(dataList.get(i).cansale));
                    }else {
                        dataList.get(i).printNumber = 1;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectedCallback(SelectedCallback selectedCallback) {
        this.selectedCallback = selectedCallback;
    }

    /**
     * isAll is true when the selected count equals the list size, so an empty list reports true
     * with a count of 0.
     */
    interface SelectedCallback{
        void selectedAll(boolean isAll, int numbers);
    }

    class PrintOnclickListener implements View.OnClickListener {
        int position;
        EditText editText;
        TextView textView;
        CheckBox checkBox;
        @Override
        public void onClick(View v) {
            Produce produce = dataList.get(position);
            switch (v.getId()) {
                // Plus on an unselected item selects it with a count of 1, instead of adding to
                // any stored count.
                case R.id.iv_number_add:
                    if (produce.isSelected) {
                        produce.printNumber++;
                    } else {
                        produce.isSelected = true;
                        produce.printNumber = 1;
                    }
                    editText.setText(String.valueOf(produce.printNumber));
                    break;
                // Minus has no effect on an unselected item. On a selected item, a count of 1
                // drops to 0 and deselects it.
                case R.id.iv_number_reduce:
                    if (produce.isSelected) {
                        produce.printNumber--;
                        if (produce.printNumber == 0) {
                            produce.isSelected = false;
                        }
                    }
                    editText.setText(String.valueOf(produce.printNumber));
                    break;
                // A CheckBox flips its own checked state before onClick runs, so setChecked below
                // realigns it with the model. A tap on fl_select goes through the same toggle.
                case R.id.cb_select:
                case R.id.fl_select:
                    produce.isSelected = !produce.isSelected;
                    if (produce.isSelected) {
                        if(isProdIn){
                            dataList.get(position).printNumber =  Math.abs(MyIntegerUtils.parseInt(dataList.get(position).cansale));
                        }else {
                            produce.printNumber = 1;
                        }
                    } else {
                        produce.printNumber = 0;
                    }
                    checkBox.setChecked(produce.isSelected);
                    editText.setText(String.valueOf(produce.printNumber));
                    break;
            }
        }

    }

    class PrintTextWatcher implements TextWatcher {
        int position;
        TextView textView;
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The raw text goes to tv_number and the parsed value to printNumber, but isSelected
            // is left unchanged. Typing 0 therefore keeps the item selected with a count of 0.
            textView.setText(editable.toString());
            dataList.get(position).printNumber = MyIntegerUtils.parseInt(editable.toString());
            if (MyIntegerUtils.parseInt(editable.toString()) == 0) {
                textView.setVisibility(View.INVISIBLE);
            }else {
                textView.setVisibility(View.VISIBLE);
            }
            // The tally counts selected items, not copies; for example, 3 of 5 selected reports
            // false and 3.
            if (selectedCallback != null) {
                int number = getSelectNumber();
                selectedCallback.selectedAll(number == dataList.size(), number);
            }
        }
    }

    /**
     * 获取选择对象
     */
    public ArrayList<Produce> getSelectData() {
        ArrayList<Produce> selectData = new ArrayList<>();
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            if (dataList.get(i).isSelected) {
                selectData.add(dataList.get(i));
            }
        }
        return selectData;
    }
    

}
