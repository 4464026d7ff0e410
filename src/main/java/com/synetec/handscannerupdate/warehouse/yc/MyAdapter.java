/*
 * Renders warehouse item rows from one of three caller-owned lists and runs a pop-up dialog that
 * lists, adds and deletes the box and security codes attached to a row. type selects the list: 0
 * is myAllGoDownModles, 1 is ruOrChuModles, and any other value is myGoDownModles. isChuOrRu sets
 * the mode, and only "out" lets the more icon open the code dialog. A tap on that icon stores
 * position_info and opens the dialog. The dialog's add, delete and tab handlers then edit
 * codeInfos in place on the row at position_info in the list that type selects. They report the
 * results to YCGodownActivity through setXiangOrSecurityCode, setXiangOrSecurityOrder,
 * getOrderSecurity and setFistSecurity.
 */
package com.synetec.handscannerupdate.warehouse.yc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.model.GoDownXiangModle;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.mymodle.MyGoDownModle;
import com.synetec.handscannerupdate.mymodle.RuOrChuGoDownModle;
import com.synetec.handscannerupdate.mymodle.YuCaiModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves the list and also owns the code dialog it opens. type, position_info and tag
 * are shared mutable fields that the click handlers read when they fire, not when the row was
 * bound.
 */
class MyAdapter extends BaseAdapter {
    /**
     * The count follows type, and getView indexes the same list. These two branch structures must
     * therefore stay in step, or rows will be bound past the end of a list.
     */
    @Override
    public int getCount() {

        if (type == 0) {//当前列表展示所有的商品
            return myAllGoDownModles.size();
        } else if (type == 1) {//当前列表展示入库的商品
            return ruOrChuModles.size();
        } else {//当前列表展示出库的商品
            return myGoDownModles.size();
        }
    }
    /**
     * Returns null for every position, so callers that need a row model must read the lists
     * directly, using type and the position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }
    /**
     * Every row reports id 0, so nothing that relies on item ids can tell rows apart.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }
    /**
     * Read by getCount, getView and every click handler at the moment they run. A change through
     * setTag affects handlers already attached to visible rows.
     */
    private int type = 0;
    private Context mContext;
    /**
     * Set only when the context is a YCGodownActivity and null otherwise. The hand-white click
     * handler calls it directly, so that handler needs the adapter to have been created by a
     * YCGodownActivity.
     */
    YCGodownActivity ycGodownActivity;
    List<RuOrChuGoDownModle> ruOrChuModles;
    List<MyGoDownModle> myGoDownModles;
    /**
     * Matched against the other two lists when codes are added or deleted. Inbound rows match on
     * id and whid; outbound rows match on id, with their cangName compared to whid.
     */
    List<RuOrChuGoDownModle> myAllGoDownModles;//总数据
    /**
     * Compared with "in" and "out". The empty default matches neither, so until this is set the
     * more icon stays hidden and the inbound-only hiding in getView is skipped.
     */
    private String isChuOrRu = "";//判断是出库还是入库  out时为出库，in时为入库

    /**
     * Keeps the caller's list references, not copies. The caller must refresh this adapter after
     * changing the lists, and it sees every codeInfos edit the dialog makes.
     */
    public MyAdapter(Context context, List<RuOrChuGoDownModle> list1, List<MyGoDownModle> list2, List<RuOrChuGoDownModle> list3) {
        mContext = context;
        ruOrChuModles = list1;
        myGoDownModles = list2;
        myAllGoDownModles = list3;
        if (context instanceof YCGodownActivity) {
            ycGodownActivity = (YCGodownActivity) context;
        }
    }

    /**
     * Rebinds all rows at once. position_info is not reset here and keeps indexing whichever list
     * type now selects.
     */
    public void setTag(int tag) {
        this.type = tag;
        notifyDataSetChanged();
    }

    /**
     * Unlike setTag, this does not call notifyDataSetChanged, so rows already on screen keep their
     * old visibility until they are next bound.
     */
    public void setIsChuOrRu(String chuOrRu) {
        isChuOrRu = chuOrRu;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows reuse their cached holder. Because views are reused, each branch below
        // must set every visibility it depends on, or the previous row's state shows through.
        final ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root layout parameters of item_u_godown are not
            // applied from the list at this point.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_u_godown, null);
            holder.tv_huoJia = (TextView) view.findViewById(R.id.tv_huoJia);
            holder.tv_xiangnums = (TextView) view.findViewById(R.id.tv_xiangnums);
            holder.lr_xiangnums = (LinearLayout) view.findViewById(R.id.lr_xiangnums);
            holder.tv_nums = (TextView) view.findViewById(R.id.tv_nums);
            holder.tv_daiNums = (TextView) view.findViewById(R.id.tv_daiNums);
            holder.lr_daiNums = (LinearLayout) view.findViewById(R.id.lr_daiNums);
            holder.tv_peiName = (TextView) view.findViewById(R.id.tv_peiName);
            holder.tv_peiInfo = (TextView) view.findViewById(R.id.tv_peiInfo);
            holder.tv_wC = (TextView) view.findViewById(R.id.tv_wC);
            holder.img_more = (ImageView) view.findViewById(R.id.img_more);
            holder.img_more_prodInfo = (ImageView) view.findViewById(R.id.img_more_prodInfo);
            holder.tv_barcodeflag = (TextView) view.findViewById(R.id.tv_barcodeflag);
            holder.tv_handWhite = (TextView) view.findViewById(R.id.tv_handWhite);
            holder.tv_no_qty = (TextView) view.findViewById(R.id.tv_no_qty);
            holder.tv_unit = (TextView) view.findViewById(R.id.tv_unit);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // In inbound mode the box-count text and its container are hidden. tv_no_qty is hidden
        // too, but each branch below sets its visibility again from returnqty.
        if (isChuOrRu.equals("in")) {
            holder.tv_xiangnums.setVisibility(View.GONE);
            holder.lr_xiangnums.setVisibility(View.GONE);
            holder.tv_no_qty.setVisibility(View.GONE);
        }
        // Example for this branch: a row with pending quantity formatting to "0" and flagged 管制
        // shows tv_wC and tv_barcodeflag, but not tv_handWhite.
        if (type == 0) {//当前列表展示所有的商品
            holder.tv_huoJia.setText(myAllGoDownModles.get(position).stkid);
            holder.tv_nums.setText(StringUtil.subZeroAndDot(myAllGoDownModles.get(position).qty));
            holder.tv_daiNums.setText(StringUtil.subZeroAndDot(myAllGoDownModles.get(position).daiJianQty));
            // Code and name are joined with no separator, so code A1 and name Filter display as
            // A1Filter.
            holder.tv_peiName.setText(myAllGoDownModles.get(position).prodcode + myAllGoDownModles.get(position).prodname);
            // A non-empty unit is wrapped in parentheses, so kg becomes (kg). An empty or null
            // unit is set unchanged, which leaves the label blank.
            if (!StringUtil.isEmpty(myAllGoDownModles.get(position).unitname)) {
                holder.tv_unit.setText("(" + myAllGoDownModles.get(position).unitname + ")");
            } else {
                holder.tv_unit.setText(myAllGoDownModles.get(position).unitname);
            }

            // Drawing number, fitted car, production area and spec are separated by two spaces,
            // and the brand name by one.
            holder.tv_peiInfo.setText(myAllGoDownModles.get(position).drowingno + "  " + myAllGoDownModles.get(position).fitcar + "  " +
                    myAllGoDownModles.get(position).prodarea
                    + "  " + myAllGoDownModles.get(position).spec + " " + myAllGoDownModles.get(position).brandname);
            // A pending quantity that formats to "0" marks the row finished: tv_wC shows and the
            // pending count with its container is hidden. Otherwise the reverse applies.
            if ("0".equals(StringUtil.subZeroAndDot(myAllGoDownModles.get(position).daiJianQty))) {
                holder.tv_wC.setVisibility(View.VISIBLE);
                holder.tv_daiNums.setVisibility(View.GONE);
                holder.lr_daiNums.setVisibility(View.GONE);
            } else {
                holder.tv_wC.setVisibility(View.GONE);
                holder.tv_daiNums.setVisibility(View.VISIBLE);
                holder.lr_daiNums.setVisibility(View.VISIBLE);
            }
            // The box-count label leads with pickqtytemp, followed by the number of codeInfos
            // entries that carry a box code.
            setXiangHolderNums(holder.tv_xiangnums, myAllGoDownModles.get(position).pickqtytemp, myAllGoDownModles.get(position).codeInfos);
            // Any non-zero return, positive or negative, shows the 已退 label. The parsed number is
            // appended as it is, so a negative value keeps its minus sign.
            if (Math.abs(MyIntegerUtils.parseDouble(myAllGoDownModles.get(position).returnqty)) > 0) {
                holder.tv_no_qty.setText("已退" + MyIntegerUtils.parseDouble(myAllGoDownModles.get(position).returnqty));
                holder.tv_no_qty.setVisibility(View.VISIBLE);
            } else {
                holder.tv_no_qty.setVisibility(View.GONE);
            }
            //手工白色
            if ("管制".equals(myAllGoDownModles.get(position).barcodeflag)) {
                holder.tv_barcodeflag.setVisibility(View.VISIBLE);
            } else {
                holder.tv_barcodeflag.setVisibility(View.GONE);
            }
            // The pending test is repeated here to decide tv_handWhite. It shows only when the row
            // is unfinished and tv_barcodeflag was just made visible, so this block must stay
            // after the barcodeflag check.
            if ("0".equals(StringUtil.subZeroAndDot(myAllGoDownModles.get(position).daiJianQty))) {
                holder.tv_wC.setVisibility(View.VISIBLE);
                holder.tv_daiNums.setVisibility(View.GONE);
                holder.tv_handWhite.setVisibility(View.GONE);
            } else {
                holder.tv_wC.setVisibility(View.GONE);
                holder.tv_daiNums.setVisibility(View.VISIBLE);
                if (holder.tv_barcodeflag.getVisibility() == View.VISIBLE) {
                    holder.tv_handWhite.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_handWhite.setVisibility(View.GONE);
                }
            }
        } else if (type == 1) {//当前列表展示入库的商品
            // Inbound rows read the same fields as the all-items branch. They always show the
            // pending count and never show tv_wC, whatever the pending quantity.
            holder.tv_huoJia.setText(ruOrChuModles.get(position).stkid);
            holder.tv_nums.setText(StringUtil.subZeroAndDot(ruOrChuModles.get(position).qty));
            holder.tv_daiNums.setText(StringUtil.subZeroAndDot(ruOrChuModles.get(position).daiJianQty));
            holder.tv_peiName.setText(ruOrChuModles.get(position).prodcode + ruOrChuModles.get(position).prodname);
            if (!StringUtil.isEmpty(ruOrChuModles.get(position).unitname)) {
                holder.tv_unit.setText("(" + ruOrChuModles.get(position).unitname + ")");
            } else {
                holder.tv_unit.setText(ruOrChuModles.get(position).unitname);
            }


            holder.tv_peiInfo.setText(ruOrChuModles.get(position).drowingno + "  " + ruOrChuModles.get(position).fitcar + "  " +
                    ruOrChuModles.get(position).prodarea
                    + "  " + ruOrChuModles.get(position).spec + " " + ruOrChuModles.get(position).brandname);

            // Both visibilities are set on every bind so that a recycled row from the all-items
            // view cannot keep tv_wC visible.
            holder.tv_wC.setVisibility(View.GONE);
            holder.tv_daiNums.setVisibility(View.VISIBLE);
            holder.lr_daiNums.setVisibility(View.VISIBLE);

            setXiangHolderNums(holder.tv_xiangnums, ruOrChuModles.get(position).pickqtytemp, ruOrChuModles.get(position).codeInfos);
            //手工白色
            if ("管制".equals(ruOrChuModles.get(position).barcodeflag)) {
                holder.tv_barcodeflag.setVisibility(View.VISIBLE);
            } else {
                holder.tv_barcodeflag.setVisibility(View.GONE);
            }
            // Here tv_handWhite follows the 管制 flag alone, with no check of the pending quantity.
            if (holder.tv_barcodeflag.getVisibility() == View.VISIBLE) {
                holder.tv_handWhite.setVisibility(View.VISIBLE);
            } else {
                holder.tv_handWhite.setVisibility(View.GONE);
            }

            if (Math.abs(MyIntegerUtils.parseDouble(ruOrChuModles.get(position).returnqty)) > 0) {
                holder.tv_no_qty.setText("已退" + MyIntegerUtils.parseDouble(ruOrChuModles.get(position).returnqty));
                holder.tv_no_qty.setVisibility(View.VISIBLE);
            } else {
                holder.tv_no_qty.setVisibility(View.GONE);
            }
        } else {//当前列表展示出库的商品
            // Outbound rows use a different model with its own field names. They always show
            // tv_wC, always hide the pending count, and never show tv_handWhite.
            holder.tv_huoJia.setText(myGoDownModles.get(position).huoName);
            holder.tv_nums.setText(StringUtil.subZeroAndDot(myGoDownModles.get(position).peiNums));
            holder.tv_daiNums.setText(StringUtil.subZeroAndDot(myGoDownModles.get(position).daiJianNums));

            holder.tv_peiName.setText(myGoDownModles.get(position).peiCode + myGoDownModles.get(position).peiName);
            if (!StringUtil.isEmpty(myGoDownModles.get(position).unitname)) {
                holder.tv_unit.setText("(" + myGoDownModles.get(position).unitname + ")");
            } else {
                holder.tv_unit.setText(myGoDownModles.get(position).unitname);
            }
            holder.tv_peiInfo.setText(myGoDownModles.get(position).tuHao + "  " + myGoDownModles.get(position).cheXing + "  " + myGoDownModles.get(position).adress
                    + "  " + myGoDownModles.get(position).guiGe + " " + myGoDownModles.get(position).brandname);


            holder.tv_wC.setVisibility(View.VISIBLE);
            holder.tv_daiNums.setVisibility(View.GONE);
            holder.lr_daiNums.setVisibility(View.GONE);

            // The box count leads with YiJianNums instead of pickqtytemp.
            setXiangHolderNums(holder.tv_xiangnums, myGoDownModles.get(position).YiJianNums, myGoDownModles.get(position).codeInfos);
            //手工白色
            if ("管制".equals(myGoDownModles.get(position).barcodeflag)) {
                holder.tv_barcodeflag.setVisibility(View.VISIBLE);
            } else {
                holder.tv_barcodeflag.setVisibility(View.GONE);
            }
            holder.tv_handWhite.setVisibility(View.GONE);

            if (Math.abs(MyIntegerUtils.parseDouble(myGoDownModles.get(position).returnqty)) > 0) {
                holder.tv_no_qty.setText("已退" + MyIntegerUtils.parseDouble(myGoDownModles.get(position).returnqty));
                holder.tv_no_qty.setVisibility(View.VISIBLE);
            } else {
                holder.tv_no_qty.setVisibility(View.GONE);
            }
        }
        // A new listener is attached on every bind so that it captures this row's position. It
        // does nothing unless the mode is "out", matching the icon being visible only in that
        // mode.
        holder.img_more.setOnClickListener(new View.OnClickListener() {//点击更多的展示当前商品的防伪码和箱码信息
            @Override
            public void onClick(View view) {
                if (isChuOrRu.equals("out")) {
                    // Stored both here and in the activity, because the dialog's add and delete
                    // handlers later read position_info to find the row whose codeInfos they edit.
                    position_info = position;//选择的条目标记
                    if (mContext instanceof YCGodownActivity) {
                        ((YCGodownActivity) mContext).position_info = position;
                    }
                    if (type == 0) {//当前列表展示所有的商品
                        setDialogXiang(myAllGoDownModles.get(position).codeInfos);
                    } else if (type == 1) {//当前列表展示入库的商品
                        setDialogXiang(ruOrChuModles.get(position).codeInfos);
                    } else {//当前列表展示出库的商品
                        setDialogXiang(myGoDownModles.get(position).codeInfos);
                    }
                }
            }
        });
        // The product-info icon is hidden on every bind, so the listener below runs only if
        // something else makes the icon visible.
        holder.img_more_prodInfo.setVisibility(View.GONE);
        holder.img_more_prodInfo.setOnClickListener(new View.OnClickListener() {//根据商品编码去查询相应的商品信息
            @Override
            public void onClick(View v) {

                //type    0是总数，1是入库的，2是出库的
                Intent intent = new Intent(mContext, PartsDetailsActivity.class);
                // Outbound rows keep the product code in peiCode; the other two lists keep it in
                // prodcode. The chosen code is passed to PartsDetailsActivity under the key code.
                String code = "";
                if (type == 0) {
                    code = myAllGoDownModles.get(position).prodcode;
                } else if (type == 1) {
                    code = ruOrChuModles.get(position).prodcode;
                } else {
                    code = myGoDownModles.get(position).peiCode;
                }
                intent.putExtra("code", code);//弹出商品详情
                mContext.startActivity(intent);
            }
        });
        //手工白色
        holder.tv_handWhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//存管制的展开的手工白色以及手工白色的点击事件

                // Collects the pending and picked counts as ints, plus the list index, for the
                // activity's mark-code dialog. When type is neither 0 nor 1, none of these are
                // set, so the activity receives zeros and a null model.
                int in_dainums = 0, in_yijianums = 0;
                GoDownXiangModle in_godModle = null;
                int in_position = 0;
                if (type == 0) {//当前列表展示所有的商品
                    in_dainums = MyIntegerUtils.parseInt(myAllGoDownModles.get(position).daiJianQty);
                    in_yijianums = MyIntegerUtils.parseInt(myAllGoDownModles.get(position).pickqtytemp);
                    // In the all-items view, the matching inbound row is found by equal id and
                    // whid. If several rows match, the last one's index wins. If none match, the
                    // model stays null and the index stays 0.
                    for (int i = 0; i < ruOrChuModles.size(); i++) {
                        if (StringUtil.isSame(myAllGoDownModles.get(position).id, ruOrChuModles.get(i).id)
                                && StringUtil.isSame(myAllGoDownModles.get(position).whid, ruOrChuModles.get(i).whid)) {
                            // A fresh model carries the row's drawing number, an empty barcode and
                            // tag 2 into the activity's dialog.
                            in_godModle = new GoDownXiangModle();
                            in_godModle.drawingno = myAllGoDownModles.get(position).drowingno;
                            in_godModle.barcode = "";
                            in_godModle.tag = 2;
                            in_position = i;
                        }
                    }
                } else if (type == 1) {//当前列表展示入库的商品
                    in_dainums = MyIntegerUtils.parseInt(ruOrChuModles.get(position).daiJianQty);
                    in_yijianums = MyIntegerUtils.parseInt(ruOrChuModles.get(position).pickqtytemp);
                    in_position = position;
                    in_godModle = new GoDownXiangModle();
                    in_godModle.drawingno = ruOrChuModles.get(position).drowingno;
                    in_godModle.barcode = "";
                    in_godModle.tag = 2;
                }
                // The counts are copied into final locals so that the anonymous callback below can
                // read them after this handler has returned.
                final int finalYiJianNums = in_yijianums;
                final int finalDaiJianNums = in_dainums;
                final int finalI = in_position;
                // Single-element arrays let the callback overwrite these values, because captured
                // locals must be effectively final. The defaults are quantity 1 and an empty
                // barcode, used when no mark code comes back.
                final int[] in_qty = {1};//初始化为1
                final String[] finalBarcode = {""};//初始化为""
                // The activity runs its mark-code dialog for this index and model and reports the
                // outcome through the callback.
                ycGodownActivity.setProdMarkCodeDialog(in_position, in_godModle, new YCCodeInterface() {
                    @Override
                    public void sucess(GoDownXiangModle item, YuCaiModel markCode) {
                        // When a mark code arrives, its quantity is formatted and then parsed to
                        // an int. Its barcode is written both to the local holder and onto the
                        // item passed back.
                        if (markCode != null) {
                            int qty = MyIntegerUtils.parseInt(StringUtil.subZeroAndDot(markCode.qty));
                            in_qty[0] = qty;
                            finalBarcode[0] = markCode.barcode;
                            item.barcode = markCode.barcode;
                        }
                        // Called whether or not a mark code arrived, so a null markCode still
                        // submits quantity 1 and an empty barcode.
                        ycGodownActivity.setYcCodeMethod(finalBarcode[0], finalDaiJianNums, in_qty[0], finalI, finalYiJianNums, item);

                    }

                    // A failure leaves all state unchanged and submits nothing.
                    @Override
                    public void failue() {

                    }
                });

            }
        });

        // Decided on every bind so that recycled rows also follow the current mode.
        if (isChuOrRu.equals("out")) {//只有出库时显示更多
            holder.img_more.setVisibility(View.VISIBLE);
        } else {
            holder.img_more.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Count label inside the most recently opened code dialog. It is null until
     * lisnerItemDialogXiang runs, which is why the places that write it check for null.
     */
    TextView tv_xiangma;

    /**
     * Cached child views of one row. The holder is stored as the row view's tag, so findViewById
     * runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView tv_huoJia;
        TextView tv_xiangnums;
        TextView tv_nums;
        TextView tv_daiNums;
        TextView tv_peiName;
        TextView tv_peiInfo;
        TextView tv_wC;
        ImageView img_more;
        ImageView img_more_prodInfo;

        TextView tv_no_qty;
        TextView tv_barcodeflag;
        TextView tv_handWhite;
        TextView tv_unit;
        LinearLayout lr_daiNums;
        LinearLayout lr_xiangnums;
    }

    /**
     * Index into the list that type selects. The more-icon tap writes it, and the dialog's add and
     * delete handlers read it; setTag does not reset it.
     */
    int position_info;//当前选择点击的条目


    /**
     * Replaced by a new Dialog on every setDialogXiang call. isShowDialogHandleXiang checks only
     * the most recent one.
     */
    Dialog dialogHandle_Xiang;//箱和防伪码
    /**
     * Rebuilt for each dialog and backed by goDownXiangModlesTemp. The delete handler and
     * notifyDataSetChangedAdapterdialog refresh whichever instance is current.
     */
    MyAdapterdialog adapterdialog;

    /**
     * 这个是关键的入口方法，首先是处理显示一系列的箱和防伪码等等的初始化
     *
     * @param list 箱和防伪码等等的集合
     */
    public void setDialogXiang(List<GoDownXiangModle> list) {
        // mContext must be an Activity, because it is cast both for the finishing check and for
        // the display size.
        dialogHandle_Xiang = new Dialog(mContext, R.style.Theme_Transparent);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_new_godown, null);
        dialogHandle_Xiang.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle_Xiang.setContentView(view);
        // Showing is skipped while the activity is finishing, but the listeners are still wired
        // and the width is still set.
        if (dialogHandle_Xiang != null && !dialogHandle_Xiang.isShowing() && !((Activity) mContext).isFinishing()) {
            dialogHandle_Xiang.show();
        }
        lisnerItemDialogXiang(view, dialogHandle_Xiang, list);
        Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogHandle_Xiang.getWindow().getAttributes();  //获取对话框当前的参数值
        // Width is set to 90% of the display width, so a 720-pixel display gives 648 pixels.
        // Height is left as the window already had it.
        p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕的0.9
        dialogHandle_Xiang.getWindow().setAttributes(p);     //设置生效
    }


    /**
     * Backing list of the dialog adapter. It is cleared and refilled in place so that the adapter,
     * which holds this same reference, sees each change after a notify.
     */
    List<GoDownXiangModle> goDownXiangModlesTemp = new ArrayList<GoDownXiangModle>();
    EditText et_search_security;

    public void lisnerItemDialogXiang(View view, final Dialog dialogHandle, List<GoDownXiangModle> list) {
        // A shallow copy: the dialog rows are the same objects as the entries in the row's
        // codeInfos, but removing from one list does not remove from the other.
        goDownXiangModlesTemp.clear();
        goDownXiangModlesTemp.addAll(list);
        tv_xiangma = (TextView) view.findViewById(R.id.tv_xiangma);
        et_search_security = (EditText) view.findViewById(R.id.et_search_security);
        RelativeLayout rl_scan_add = (RelativeLayout) view.findViewById(R.id.rl_scan_add);
        View img_x = view.findViewById(R.id.img_x);
        final TextView tv_order = (TextView) view.findViewById(R.id.tv_order);
        final TextView tv_all = (TextView) view.findViewById(R.id.tv_all);
        ListView lv_dialog = (ListView) view.findViewById(R.id.lv_dialog);

        // A new adapter is made per dialog, replacing adapterdialog. It reads
        // goDownXiangModlesTemp directly.
        adapterdialog = new MyAdapterdialog(mContext, goDownXiangModlesTemp);
        lv_dialog.setAdapter(adapterdialog);
        // The activity receives the row's own list, not the copy, for its code and order state.
        if (mContext instanceof YCGodownActivity) {//初始化传入箱和防伪码相应的数据
            ((YCGodownActivity) mContext).setXiangOrSecurityCode(list);
            ((YCGodownActivity) mContext).setXiangOrSecurityOrder(list);
        }
        // Each newly opened dialog starts on the single-row tab.
        tag = 0;//默认是0 ，1全部的数据
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//关闭弹窗
                if (dialogHandle != null && dialogHandle.isShowing() && !((Activity) mContext).isFinishing())
                    dialogHandle.dismiss();
            }
        });
        // Adds a typed security code to the row at position_info. Adding is refused on the
        // all-rows tab and for empty input. Otherwise it goes ahead only when the activity's
        // getOrderSecurity approves the code, so outside a YCGodownActivity nothing is added.
        rl_scan_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tag == 1) {
                    ToastUtil.showToast("请在单个的页签下新增防伪码!");
                    return;
                }
                if (StringUtil.isEmpty(et_search_security.getText().toString())) {
                    ToastUtil.showToast("防伪码不能为空");
                    return;
                }
                // isClick is set before the activity checks the code, so it is true even when
                // getOrderSecurity rejects it.
                if (mContext instanceof YCGodownActivity) {
                    ((YCGodownActivity) mContext).isClick = true;
                }
                // The new entry has tag 0 and later gets security_code_tag "1". That tag is what
                // makes the dialog show a delete icon for the entry.
                GoDownXiangModle modle = new GoDownXiangModle();
                modle.security_code = et_search_security.getText().toString();
                modle.tag = 0;
                boolean isCan = false;
                if (mContext instanceof YCGodownActivity) {
                    isCan = ((YCGodownActivity) mContext).getOrderSecurity(et_search_security.getText().toString());
                }
                if (isCan) {
                    if (type == 0) {
                        modle.security_code_tag = "1";//防伪码扫的时候会有个标记
                        // In the all-items view, the code goes straight to the tapped row, and the
                        // activity is given that row's updated list.
                        myAllGoDownModles.get(position_info).codeInfos.add(modle);
                        if (mContext instanceof YCGodownActivity) {
                            ((YCGodownActivity) mContext).setXiangOrSecurityCode(myAllGoDownModles.get(position_info).codeInfos);
                            ((YCGodownActivity) mContext).setXiangOrSecurityOrder(myAllGoDownModles.get(position_info).codeInfos);
                        }
                    } else if (type == 1) {
                        // Inbound and outbound rows do not receive the code themselves. It goes to
                        // every all-items row with the same id and warehouse; for outbound rows,
                        // cangName is compared to whid. The same object is added to each match.
                        for (int i = 0; i < myAllGoDownModles.size(); i++) {
                            if (StringUtil.isSame(ruOrChuModles.get(position_info).id, myAllGoDownModles.get(i).id)
                                    && StringUtil.isSame(ruOrChuModles.get(position_info).whid, myAllGoDownModles.get(i).whid)) {
                                modle.security_code_tag = "1";//防伪码扫的时候会有个标记
                                myAllGoDownModles.get(i).codeInfos.add(modle);
                            }
                        }
                    } else {
                        for (int i = 0; i < myAllGoDownModles.size(); i++) {
                            if (StringUtil.isSame(myGoDownModles.get(position_info).id, myAllGoDownModles.get(i).id)
                                    && StringUtil.isSame(myGoDownModles.get(position_info).cangName, myAllGoDownModles.get(i).whid)) {
                                modle.security_code_tag = "1";//防伪码扫的时候会有个标记
                                myAllGoDownModles.get(i).codeInfos.add(modle);
                            }
                        }

                    }
                    // Reported with flag "1" after any approved add, whichever list received the
                    // entry.
                    if (mContext instanceof YCGodownActivity) {
                        ((YCGodownActivity) mContext).setFistSecurity(et_search_security.getText().toString(), "1");
                    }
                }
            }
        });
        // The single-row tab sets tag back to 0, styles the tabs, and sends the activity the list
        // the dialog was opened with.
        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 0;
                tv_order.setBackground(mContext.getResources().getDrawable(R.drawable.textround_danhong));
                tv_all.setBackground(null);
                tv_order.setTextColor(mContext.getResources().getColor(R.color.color_white));
                tv_all.setTextColor(mContext.getResources().getColor(R.color.color_black));
                if (mContext instanceof YCGodownActivity) {//切换初始箱号和防伪码的值
                    ((YCGodownActivity) mContext).setXiangOrSecurityCode(list);
                    ((YCGodownActivity) mContext).setXiangOrSecurityOrder(list);
                }

            }
        });
        // The all-rows tab sets tag to 1, which blocks add and delete, and fills the dialog with
        // every row's codes.
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 1;
                tv_order.setBackground(null);
                tv_all.setBackground(mContext.getResources().getDrawable(R.drawable.textround_danhong));
                tv_order.setTextColor(mContext.getResources().getColor(R.color.color_black));
                tv_all.setTextColor(mContext.getResources().getColor(R.color.color_white));
                setXiangOrSecurityCodeAll();
            }
        });
    }

    /**
     * 0 is the single-row tab and 1 the all-rows tab. The add and delete handlers refuse to act
     * when it is 1, because dialog positions there count across all rows rather than one row's
     * codeInfos.
     */
    int tag = 0;//默认是0 ，1全部的数据

    /**
     * Gathers the codes of every row in myAllGoDownModles, in row order, into the dialog list, and
     * counts only entries with a non-empty security_code. For example, rows holding [box B1,
     * security S1] and [security S2] give three dialog rows and the label 防伪码:2.
     */
    public void setXiangOrSecurityCodeAll() {
        int nums = 0;
        goDownXiangModlesTemp.clear();
        for (int i = 0; i < myAllGoDownModles.size(); i++) {
            for (int j = 0; j < myAllGoDownModles.get(i).codeInfos.size(); j++) {
                if (!StringUtil.isEmpty(myAllGoDownModles.get(i).codeInfos.get(j).security_code)) {
                    nums++;
                }
            }
            if (myAllGoDownModles.get(i).codeInfos.size() != 0) {
                goDownXiangModlesTemp.addAll(myAllGoDownModles.get(i).codeInfos);
            }
        }
        // Both checks cover a call made before any dialog has been opened.
        if (tv_xiangma != null)
            tv_xiangma.setText("防伪码:" + nums);
        if (adapterdialog != null)
            adapterdialog.notifyDataSetChanged();
    }


    /**
     * Writes the given quantity followed by the count of entries whose box_code is not the same as
     * an empty string by StringUtil.isSame. For example, nums "5" with two box codes and one
     * security-only entry shows 5含(2箱). The list must not be null.
     */
    public void setXiangHolderNums(TextView tv, String nums, List<GoDownXiangModle> list) {
        int boxNums = 0;
        for (int i = 0; i < list.size(); i++) {
            if (!StringUtil.isSame(list.get(i).box_code, "")) {
                boxNums++;
            }
        }
        tv.setText(nums + "含(" + boxNums + "箱)");
    }


    /**
     * True only while the latest dialog exists and is showing; a dismissed or never-opened dialog
     * gives false.
     */
    public boolean isShowDialogHandleXiang() {
        if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the dialog rows with the given codes and refreshes them. Passing
     * goDownXiangModlesTemp itself would leave it empty, since it is cleared before the copy.
     */
    public void updataData(List<GoDownXiangModle> list) {
        goDownXiangModlesTemp.clear();
        goDownXiangModlesTemp.addAll(list);
        notifyDataSetChangedAdapterdialog();
    }

    /**
     * Does nothing until a dialog has been opened and its adapter created.
     */
    public void notifyDataSetChangedAdapterdialog() {

        if (adapterdialog != null)
            adapterdialog.notifyDataSetChanged();


    }

    /**
     * The label shows numsS after 防伪码:, and nothing happens before a dialog exists.
     */
    public void setXiangNums(int nums, int numsS) {
        if (tv_xiangma != null)
            tv_xiangma.setText("防伪码:" + numsS);
    }

    /**
     * 判断条目是否可以执行删除的操作，分别三个页签的判断，
     * 管制的商品或者急件仓的商品不允许删除
     *
     * @param position
     * @return
     */
    public boolean isCanRemove(int position) {
        // A negative position is refused, but a position past the end of the selected list is
        // allowed; with type 1 and three inbound rows, position 3 returns true. Inside the range,
        // a row flagged 管制 or stored in warehouse 急件仓 returns false.
        if (position < 0) {
            return false;
        }
        if (type == 0) {//当前列表展示所有的商品
            if (position >= myAllGoDownModles.size()) {
                return true;
            } else {
                if ("管制".equals(myAllGoDownModles.get(position).barcodeflag)
                        || "急件仓".equals(myAllGoDownModles.get(position).whname)) {
                    return false;
                }
            }
        } else if (type == 1) {//当前列表展示入库的商品
            if (position >= ruOrChuModles.size()) {
                return true;
            } else {
                if ("管制".equals(ruOrChuModles.get(position).barcodeflag)
                        || "急件仓".equals(ruOrChuModles.get(position).whname)) {
                    return false;
                }
            }
        } else {//当前列表展示出库的商品
            if (position >= myGoDownModles.size()) {
                return true;
            } else {
                if ("管制".equals(myGoDownModles.get(position).barcodeflag)
                        || "急件仓".equals(myGoDownModles.get(position).whname)) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Lists the codes shown in the dialog from goDownXiangModlesTemp, held by reference. Its
     * delete handler edits the outer adapter's lists through type and position_info.
     */
    class MyAdapterdialog extends BaseAdapter {
        List<GoDownXiangModle> goDownXiangModles;
        private Context mContext;

        public MyAdapterdialog(Context context, List<GoDownXiangModle> list) {
            this.goDownXiangModles = list;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return goDownXiangModles.size();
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
         * Same holder reuse as the outer adapter, so each visibility and text colour is set on
         * every bind.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final DialogHolder dialogHolder;
            View view;
            if (convertView == null) {
                dialogHolder = new DialogHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_newdialog, null);
                dialogHolder.tv_xiangmaDan = (TextView) view.findViewById(R.id.tv_xiangmaDan);
                dialogHolder.tv_xiangma = (TextView) view.findViewById(R.id.tv_xiangma);
                dialogHolder.tv_nums = (TextView) view.findViewById(R.id.tv_nums);
                dialogHolder.img_delete = (ImageView) view.findViewById(R.id.img_delete);
                view.setTag(dialogHolder);
            } else {
                view = convertView;
                dialogHolder = (DialogHolder) view.getTag();
            }
            // An entry with no security code is shown as a box: its box code plus its quantity in
            // black. Otherwise the security code is shown, with the word 防伪码 in color_juse in
            // place of a quantity.
            if (StringUtil.isEmpty(goDownXiangModles.get(position).security_code)) {
                dialogHolder.tv_xiangmaDan.setText(goDownXiangModles.get(position).box_code);
                dialogHolder.tv_nums.setText(goDownXiangModles.get(position).qty);
                dialogHolder.tv_nums.setTextColor(mContext.getResources().getColor(R.color.color_black));
            } else {
                dialogHolder.tv_xiangmaDan.setText(goDownXiangModles.get(position).security_code);
                dialogHolder.tv_nums.setText("防伪码");
                dialogHolder.tv_nums.setTextColor(mContext.getResources().getColor(R.color.color_juse));
            }

            // A new listener per bind captures this dialog row's position. That position is then
            // used as the index into the codeInfos lists of the matching rows.
            dialogHolder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button labelled 确定 is wired as the cancel button and performs the
                    // deletion. The button labelled 取消 is the confirm button and only dismisses
                    // the prompt.
                    new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("确定删除此箱包或者防伪码吗?")
                            .setCancelText("确定")
                            .setConfirmText("取消")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog dialog) {
                                    // Deletion on the all-rows tab is refused, because the dialog
                                    // position there counts across all rows.
                                    if (tag == 1) {
                                        ToastUtil.showToast("请在单个的页签下删除防伪码!");
                                        dialog.dismiss();
                                        return;
                                    }
                                    // isClick is set before any list is edited.
                                    if (mContext instanceof YCGodownActivity) {
                                        ((YCGodownActivity) mContext).isClick = true;
                                    }
                                    if (type == 0) {//当前列表展示所有的商品
                                        // In the all-items view, the code is removed from the
                                        // tapped row. The same index is then removed from every
                                        // inbound row with the same id and whid, and from every
                                        // outbound row whose cangName equals that whid. This
                                        // relies on matching rows holding their codes in the same
                                        // order.
                                        myAllGoDownModles.get(position_info).codeInfos.remove(position);
                                        if (mContext instanceof YCGodownActivity) {
                                            ((YCGodownActivity) mContext).setXiangOrSecurityCode(myAllGoDownModles.get(position_info).codeInfos);
                                            ((YCGodownActivity) mContext).setXiangOrSecurityOrder(myAllGoDownModles.get(position_info).codeInfos);
                                        }
                                        for (int j = 0; j < ruOrChuModles.size(); j++) {
                                            if (StringUtil.isSame(ruOrChuModles.get(j).id, myAllGoDownModles.get(position_info).id)
                                                    && StringUtil.isSame(ruOrChuModles.get(j).whid, myAllGoDownModles.get(position_info).whid)) {
                                                ruOrChuModles.get(j).codeInfos.remove(position);
                                            }
                                        }

                                        for (int k = 0; k < myGoDownModles.size(); k++) {
                                            if (StringUtil.isSame(myGoDownModles.get(k).id, myAllGoDownModles.get(position_info).id)
                                                    && StringUtil.isSame(myGoDownModles.get(k).cangName, myAllGoDownModles.get(position_info).whid)) {
                                                myGoDownModles.get(k).codeInfos.remove(position);
                                            }
                                        }

                                    } else if (type == 1) {//当前列表展示入库的商品
                                        // Inbound deletion copies the index removal into matching
                                        // all-items rows only; outbound rows are not touched.
                                        ruOrChuModles.get(position_info).codeInfos.remove(position);
                                        if (mContext instanceof YCGodownActivity) {
                                            ((YCGodownActivity) mContext).setXiangOrSecurityCode(ruOrChuModles.get(position_info).codeInfos);
                                            ((YCGodownActivity) mContext).setXiangOrSecurityOrder(ruOrChuModles.get(position_info).codeInfos);
                                        }
                                        for (int j = 0; j < myAllGoDownModles.size(); j++) {
                                            if (StringUtil.isSame(ruOrChuModles.get(position_info).id, myAllGoDownModles.get(j).id)
                                                    && StringUtil.isSame(ruOrChuModles.get(position_info).whid, myAllGoDownModles.get(j).whid)) {
                                                myAllGoDownModles.get(j).codeInfos.remove(position);
                                            }
                                        }

                                    } else if (myGoDownModles != null && myGoDownModles.size() != 0) {//当前列表展示出库的商品
                                        // The outbound branch runs only when that list is
                                        // non-empty. It copies the removal into all-items rows
                                        // matched by id, with cangName compared to whid.
                                        myGoDownModles.get(position_info).codeInfos.remove(position);
                                        if (mContext instanceof YCGodownActivity) {
                                            ((YCGodownActivity) mContext).setXiangOrSecurityCode(myGoDownModles.get(position_info).codeInfos);
                                            ((YCGodownActivity) mContext).setXiangOrSecurityOrder(myGoDownModles.get(position_info).codeInfos);
                                        }
                                        for (int j = 0; j < myAllGoDownModles.size(); j++) {
                                            if (StringUtil.isSame(myGoDownModles.get(position_info).id, myAllGoDownModles.get(j).id)
                                                    && StringUtil.isSame(myGoDownModles.get(position_info).cangName, myAllGoDownModles.get(j).whid)) {
                                                myAllGoDownModles.get(j).codeInfos.remove(position);
                                            }
                                        }
                                    }
                                    // Refreshes the dialog adapter held by the outer adapter, then
                                    // closes the prompt.
                                    adapterdialog.notifyDataSetChanged();
                                    dialog.dismiss();

                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog dialog) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            });
            // The delete icon appears only for entries marked security_code_tag "1", as set when a
            // code is added through this dialog. INVISIBLE keeps the icon's space, so rows stay
            // aligned.
            if (!StringUtil.isSame(goDownXiangModles.get(position).security_code_tag, "1")) {
                dialogHolder.img_delete.setVisibility(View.INVISIBLE);//初始化进来的的时候不允许删除
            } else {
                dialogHolder.img_delete.setVisibility(View.VISIBLE);
            }
            return view;
        }

        /**
         * Cached child views of one dialog row, kept in the row view's tag.
         */
        class DialogHolder {
            TextView tv_xiangmaDan;//箱码
            TextView tv_xiangma;
            TextView tv_nums;//数量
            ImageView img_delete;//删除的图标
        }
    }
}
