/*
 * Shows a full-screen popup that slides in from the bottom, with a panel holding one ListView of
 * choices, and reports the tapped choice back to the caller. Each constructor picks one initViewN
 * builder from the pag code, or from which overload is used. That builder inflates alert_dialog01
 * into mMenuView, makes the back row dismiss the popup, fills the list and sets the row-click
 * behavior. Only afterwards does the constructor install mMenuView as content, size it to the
 * parent and add the touch listener that closes the popup on a release above the panel. A choice
 * leaves either as a local broadcast on action jason.broadcast.LS carrying zhangName (plus zhangId
 * for map lists), or through ClickInemListener.result.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.synetec.handscannerupdate.mymodle.LinkNameModle;
import com.synetec.handscannerupdate.warehouse.adapt.DialogCommonAdapt;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 类似spinner之类的使用，高仿ios弹窗
 */
public class SelectPicPopupWindow03 extends PopupWindow {

    /**
     * Root of the inflated layout; every builder assigns it, and the constructor then hands it to
     * setContentView and looks up pop_layout on it, so whichever builder ran decides what the
     * popup shows.
     */
    public View mMenuView;
    /**
     * Used to reach the layout inflater service and as the context for every adapter.
     */
    Activity context;
    /**
     * Selector code chosen by the caller; besides choosing the builder branch it is passed to
     * DialogCommonAdapt in initView10, and it stays 0 in the map-plus-listener constructor, where
     * no builder reads it.
     */
    int pag;

    /**
     * The single list of choices inside alert_dialog01, rebound by whichever builder runs.
     */
    private ListView listView;
    /**
     * Row in the layout whose click closes the popup without reporting any choice.
     */
    private RelativeLayout layoutBack;

    /**
     * In-process broadcast manager that initView1 to initView6 and initView13 use to announce the
     * chosen entry.
     */
    LocalBroadcastManager lbm;

    /**
     * Receiver for choices in the listener-based builders; it is null in the two constructors that
     * take no listener, and in a listener builder a null receiver means a row tap does nothing and
     * the popup stays open.
     */
    ClickInemListener mClickInemListener;
    /**
     * Main entry point: it dispatches pag to a builder and passes list only to the builders that
     * show caller data. The pag value must match one of the branches, because the code after the
     * chain relies on mMenuView having been set by it.
     */
    public SelectPicPopupWindow03(Activity context, int pag, final List<Object> list, ClickInemListener clickInemListener){
        super(context);
        this.lbm = LocalBroadcastManager.getInstance(context);
        // context must be stored before dispatch since every builder inflates through it, and pag
        // must be stored too because initView10 forwards it to its adapter.
        this.context=context;
        this.pag=pag;
        this.mClickInemListener=clickInemListener;
        if (pag==1){
            initView1();
        }else if (pag==2){
            // Passing 99 selects the six-entry sales menu, whereas the two-argument constructor
            // passes 0 for the eight-entry one.
            initView2(99);
        }else if (pag==3){
            initView3();
        }else if (pag==4){
            initView4();
        }else if (pag==5){
            initView5();
        }else if (pag==6){
            initView6();
        }else if (pag==8){
            initView8();
        }else if (pag==7){
            // Caller objects are shown by their toString and the same text is reported back.
            initView7(list);
        }else if (pag==9){
            initView9();
        }else if (pag==14){
            initView14();
        }else if (pag==53){
            initView53();
        }else if (pag==52){
            initView52();
        }else if (pag==50){
            initView50();
        }else if (pag==15){
            initView15();
        }else if (pag==20||pag==23||pag==24||pag==30||pag==40||pag==41){
            initView11(list);
        }else if (pag==10||pag==11||pag==12||pag==13||pag==19||pag==21||pag==22||pag==25||pag==26||pag==27||pag==16||pag==51||pag==34||pag==29||pag==35||pag==31||pag==32||pag==37||pag==38||pag==70){
            initView10(list);
        }else if (pag==33||pag==36||pag==39){
            initView12(list);
        }else if (pag==60){
            initView60();
        }else if (pag==69){
            initView69();
        }else if (pag==54){
            // Codes 54, 55 and 56 each take the caller's list but differ in what they display and
            // report; see their builders.
            initView54(list);
        }else if (pag==55){
            initView55(list);
        }else if (pag==56){
            initView56(list);
        }
        // 导入布局
        this.setContentView(mMenuView);
        // 设置宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置高度
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            // Receives the touches that no child of the panel consumed, such as taps on the
            // translucent area around the panel.
            public boolean onTouch(View v, MotionEvent event) {
                // The panel's top edge, in its parent's coordinates, is the boundary between
                // outside and inside; it is read on every event so it reflects the current layout.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                // Only the release decides, so a drag that ends above the panel also closes it.
                // Example: with the panel top at 900 px, an up event at y = 400 dismisses, while
                // one at y = 1000 leaves the popup open.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch reaching the root, including ACTION_DOWN,
                // which is what lets the later ACTION_UP of the same gesture arrive here.
                return true;
            }
        });
    }


    /**
     * Overload without a listener that accepts only codes 1 to 6; all of those builders answer by
     * local broadcast, so no receiver is needed.
     */
    public SelectPicPopupWindow03(Activity context, int pag){
        super(context);
        this.lbm = LocalBroadcastManager.getInstance(context);
        this.context=context;
        this.pag=pag;
        if (pag==1){
            initView1();
        }else if (pag==2){
            // Type 0 yields the eight-entry sales menu with the category and two salesperson
            // groupings.
            initView2(0);
        }else if (pag==3){
            initView3();
        }else if (pag==4){
            initView4();
        }else if (pag==5){
            initView5();
        }else if (pag==6){
            initView6();
        }
        // 导入布局
        this.setContentView(mMenuView);
        // 设置宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置高度
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Same outside-tap rule as the first constructor: a release above the panel's top
                // edge closes the popup.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Overload for a list of maps that handles only pag 13, which shows each map's name and
     * broadcasts both name and id of the tapped row.
     */
    public SelectPicPopupWindow03(Activity context, int pag,List<Map<String, Object>> listMap){
        super(context);
        this.lbm = LocalBroadcastManager.getInstance(context);
        this.context=context;
        this.pag=pag;
        if (pag==13){
            initView13(listMap);
        }

        // 导入布局
        this.setContentView(mMenuView);
        // 设置宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置高度
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Same outside-tap rule: a release above pop_layout's top edge dismisses.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }



    /**
     * Overload pairing a map list with a listener; it always builds initView61, which shows each
     * map's name and reports the tapped position, and it leaves pag at its default 0.
     */
    public SelectPicPopupWindow03(Activity context,List<Map<String, Object>> listMap, ClickInemListener clickInemListener){
        super(context);
        this.lbm = LocalBroadcastManager.getInstance(context);
        this.context=context;
        this.mClickInemListener=clickInemListener;
        initView61(listMap);

        // 导入布局
        this.setContentView(mMenuView);
        // 设置宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置高度
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Same outside-tap rule as the other constructors.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    /**
     * Two-entry account-type menu answered by broadcast; it follows the same order as the other
     * builders: inflate, bind views, wire the back row, fill the list, then set the click handler.
     */
    public void initView1() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the popup itself hosts the view through
        // setContentView.
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);


        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);

        // Tapping the back row closes the popup and sends nothing.
        layoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();

            }
        });
        // Declared final so the click handler can look up the tapped text by position.
        final List list = new ArrayList<>();
        list.add("现金账户");
        list.add("银行账户");
        ArrayAdapter<String> adapter01 = new ArrayAdapter<String>(context, R.layout.item_text, list);
        listView.setAdapter(adapter01);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Broadcast answer: the chosen text goes in extra zhangName;
                // LocalBroadcastManager.sendBroadcast queues delivery, so receivers run after this
                // handler returns, not inside the call.
                Intent it = new Intent("jason.broadcast.LS");
                it.putExtra("zhangName", list.get(position).toString());
                lbm.sendBroadcast(it);
                dismiss();
            }
        });



    }

    /**
     * Sales report menu whose entries depend on type. Trace: type 0 gives eight rows (detail, by
     * document, by goods, by goods category, by customer, by customer's salesperson, by
     * sales-order salesperson, by store); any other type, such as 99, gives six rows (detail, by
     * document, by goods, by customer, by salesperson, by store). Receivers get the text, so
     * positions differ between variants but the strings still identify the choice.
     */
    public void initView2(int type) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);


        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();

            }
        });
        final List list = new ArrayList<>();
        list.add("销售明细");
        list.add("按单据汇总");
        list.add("按商品汇总");
        // The category grouping appears only for type 0, placed between goods and customer.
        if (type==0) {
            list.add("按商品品类汇总");
        }
        list.add("按客户汇总");
        // Type 0 splits the salesperson grouping into two entries, while any other type gets one
        // combined salesperson entry.
        if (type==0) {
            list.add("按客户所属业务员汇总");
            list.add("按销售单业务员汇总");
        }else {
            list.add("按销售员汇总");
        }
        list.add("按门店汇总");

        ArrayAdapter<String> adapter01 = new ArrayAdapter<String>(context, R.layout.item_text, list);
        listView.setAdapter(adapter01);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent("jason.broadcast.LS");
                it.putExtra("zhangName", list.get(position).toString());
                lbm.sendBroadcast(it);
                dismiss();
            }
        });



    }

    /**
     * Purchase report menu with six fixed rows, answered by broadcast like initView1.
     */
    public void initView3() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);


        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();

            }
        });
        final List list = new ArrayList<>();
        list.add("采购明细");
        list.add("按单据汇总");
        list.add("按商品汇总");
        list.add("按供应商汇总");
        list.add("按采购员汇总");
        list.add("按门店汇总");
        ArrayAdapter<String> adapter01 = new ArrayAdapter<String>(context, R.layout.item_text, list);
        listView.setAdapter(adapter01);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent("jason.broadcast.LS");
                it.putExtra("zhangName", list.get(position).toString());
                lbm.sendBroadcast(it);
                dismiss();
            }
        });



    }
    /**
     * Stocktake report menu with three fixed rows, answered by broadcast.
     */
    public void initView4() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);


        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();

            }
        });
        final List list = new ArrayList<>();
        list.add("盘点明细");
        list.add("按商品汇总");
        list.add("按仓库汇总");
        ArrayAdapter<String> adapter01 = new ArrayAdapter<String>(context, R.layout.item_text, list);
        listView.setAdapter(adapter01);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent("jason.broadcast.LS");
                it.putExtra("zhangName", list.get(position).toString());
                lbm.sendBroadcast(it);
                dismiss();
            }
        });



    }
    /**
     * Delivery report menu with four fixed rows, answered by broadcast.
     */
    public void initView5() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);


        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();

            }
        });
        final List list = new ArrayList<>();
        list.add("配送明细");
        list.add("按客户汇总");
        list.add("按物流公司汇总");
        list.add("按门店汇总");
        ArrayAdapter<String> adapter01 = new ArrayAdapter<String>(context, R.layout.item_text, list);
        listView.setAdapter(adapter01);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent("jason.broadcast.LS");
                it.putExtra("zhangName", list.get(position).toString());
                lbm.sendBroadcast(it);
                dismiss();
            }
        });



    }

    /**
     * Four grouping choices answered by broadcast; unlike the other report menus it has no detail
     * row at the top.
     */
    public void initView6() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);


        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();

            }
        });
        final List list = new ArrayList<>();
        list.add("按商品汇总");
        list.add("按仓库汇总");
        list.add("按供应商汇总");
        list.add("按门店汇总");
        ArrayAdapter<String> adapter01 = new ArrayAdapter<String>(context, R.layout.item_text, list);
        listView.setAdapter(adapter01);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent("jason.broadcast.LS");
                it.putExtra("zhangName", list.get(position).toString());
                lbm.sendBroadcast(it);
                dismiss();
            }
        });



    }

    /**
     * Operation-type filter (all, inbound, outbound) answered through the listener with the row
     * text.
     */
    public void initView8() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);


        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();

            }
        });
        final List list = new ArrayList<>();
        list.add("全部作业");
        list.add("入仓");
        list.add("出仓");
        ArrayAdapter<String> adapter01 = new ArrayAdapter<String>(context, R.layout.item_text, list);
        listView.setAdapter(adapter01);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // dismiss runs before result, so listener code executes after the popup has begun
                // closing; with no listener the tap is ignored and the popup stays.
                if (mClickInemListener!=null){
                    dismiss();
                    mClickInemListener.result(list.get(position).toString());
                }
            }
        });


    }
    /**
     * Stock-limit filter (all, below the lower limit, above the upper limit), reported as text
     * through the listener.
     */
    public void initView9() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);


        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();

            }
        });
        final List list = new ArrayList<>();
        list.add("全部");
        list.add("低于下限");
        list.add("高于上限");
        ArrayAdapter<String> adapter01 = new ArrayAdapter<String>(context, R.layout.item_text, list);
        listView.setAdapter(adapter01);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mClickInemListener!=null){
                    dismiss();
                    mClickInemListener.result(list.get(position).toString());
                }
            }
        });


    }



    /**
     * Distance choices reported only as their display text, for example 1公里; no numeric distance
     * is passed to the listener.
     */
    public void initView50() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);


        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();

            }
        });
        final List list = new ArrayList<>();
        list.add("200米");
        list.add("500米");
        list.add("1公里");
        list.add("2公里");
        list.add("5公里");
        list.add("10公里");
        list.add("50公里");
        ArrayAdapter<String> adapter01 = new ArrayAdapter<String>(context, R.layout.item_text, list);
        listView.setAdapter(adapter01);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mClickInemListener!=null){
                    dismiss();
                    mClickInemListener.result(list.get(position).toString());
                }
            }
        });


    }
    /**
     * Two partner types that both include supplier, reported as text.
     */
    public void initView53() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);


        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();

            }
        });
        final List list = new ArrayList<>();
        list.add("供应商");
        list.add("既是客户又是供应商");
        ArrayAdapter<String> adapter01 = new ArrayAdapter<String>(context, R.layout.item_text, list);
        listView.setAdapter(adapter01);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mClickInemListener!=null){
                    dismiss();
                    mClickInemListener.result(list.get(position).toString());
                }
            }
        });


    }

    /**
     * Customer-side counterpart of initView53, with the same two-row layout and text result.
     */
    public void initView52() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);


        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();

            }
        });
        final List list = new ArrayList<>();
        list.add("客户");
        list.add("既是客户又是供应商");
        ArrayAdapter<String> adapter01 = new ArrayAdapter<String>(context, R.layout.item_text, list);
        listView.setAdapter(adapter01);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mClickInemListener!=null){
                    dismiss();
                    mClickInemListener.result(list.get(position).toString());
                }
            }
        });


    }


    /**
     * Store-type filter of seven rows beginning with all, reported as text.
     */
    public void initView14() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);


        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();

            }
        });
        final List list = new ArrayList<>();
        list.clear();
        list.add("全部");
        list.add("直营");
        list.add("加盟");
        list.add("合作");
        list.add("总部");
        list.add("服务平台");
        list.add("财务");
        ArrayAdapter<String> adapter01 = new ArrayAdapter<String>(context, R.layout.item_text, list);
        listView.setAdapter(adapter01);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mClickInemListener!=null){
                    dismiss();
                    mClickInemListener.result(list.get(position).toString());
                }
            }
        });


    }

    /**
     * Yes/no choice; the listener receives the text 是 or 否, not a boolean.
     */
    public void initView15() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);


        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();

            }
        });
        final List list = new ArrayList<>();
        list.add("是");
        list.add("否");
        ArrayAdapter<String> adapter01 = new ArrayAdapter<String>(context, R.layout.item_text, list);
        listView.setAdapter(adapter01);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mClickInemListener!=null){
                    dismiss();
                    mClickInemListener.result(list.get(position).toString());
                }
            }
        });


    }

    

    /**
     * Shows caller-supplied objects, each row displaying its toString, and reports that same
     * string, so two objects with equal text cannot be told apart by the listener.
     */
    public void initView7(final List<Object> list ){

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);

        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();

            }
        });



        // The adapter is built on the caller's list, so a tapped position is also an index into
        // that list.
        ArrayAdapter<Object> adapter01 = new ArrayAdapter<Object>(context, R.layout.item_text, list);
        listView.setAdapter(adapter01);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mClickInemListener!=null){
                    dismiss();
                   mClickInemListener.result(list.get(position).toString());
                }
            }
        });



    }

    /**
     * 通用
     * @param list
     */
    public void initView10(final List<Object> list ){

        // Generic picker using the custom DialogCommonAdapt, which also receives pag; the listener
        // gets the tapped element object itself rather than text or a position.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);

        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();

            }
        });



        DialogCommonAdapt dialogCommonAdapt=new DialogCommonAdapt(context,list,pag);
        listView.setAdapter(dialogCommonAdapt);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mClickInemListener!=null){
                    dismiss();
                    mClickInemListener.result(list.get(position));
                }
            }
        });

    }

    /**
     * 通用
     * @param list
     */
    public void initView11(final List<Object> list ){

        // Generic text picker that reports the row position as the result, leaving the caller to
        // map it back to its list by index.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);

        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();

            }
        });
        ArrayAdapter<Object> adapter01 = new ArrayAdapter<Object>(context, R.layout.item_text, list);
        listView.setAdapter(adapter01);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mClickInemListener!=null){
                    dismiss();
                    // The int position is boxed to an Integer because result takes an Object.
                    mClickInemListener.result(position);
                }
            }
        });

    }


    /**
     * 通用
     * @param list
     */
    public void initView12(final List<Object> list ){

        // Behaves the same as initView11; the constructor routes codes 33, 36 and 39 here.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);

        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();

            }
        });

        ArrayAdapter<Object> adapter01 = new ArrayAdapter<Object>(context, R.layout.item_text, list);
        listView.setAdapter(adapter01);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mClickInemListener!=null){
                    dismiss();
                    mClickInemListener.result(position);
                }
            }
        });



    }




    /**
     * Map-based picker: rows show each map's name, and a tap broadcasts both name and id from the
     * same index. Every map needs non-null name and id values, since calling toString on a missing
     * entry throws NullPointerException.
     */
    public void initView13(final List<Map<String, Object>> listMap ){

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);

        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();

            }
        });
        final List list=new ArrayList();
        list.clear();
        // Building the text list in map order keeps row i aligned with listMap index i, which the
        // click handler relies on.
        for (int i=0;i<listMap.size();i++){
            list.add(listMap.get(i).get("name").toString());
        }
        ArrayAdapter<Object> adapter01 = new ArrayAdapter<Object>(context, R.layout.item_text, list);
        listView.setAdapter(adapter01);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent("jason.broadcast.LS");
                // Values are read again from listMap at click time rather than taken from the text
                // list, which is how the id travels along with the name.
                it.putExtra("zhangName", listMap.get(position).get("name").toString());
                it.putExtra("zhangId", listMap.get(position).get("id").toString());
                lbm.sendBroadcast(it);
                dismiss();
            }
        });



    }

    /**
     * Task filter (all, unassigned, mine), reported as text through the listener.
     */
    public void initView60() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);


        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();

            }
        });
        final List list = new ArrayList<>();
        list.add("全部任务");
        list.add("未分配任务");
        list.add("我的任务");
        ArrayAdapter<String> adapter01 = new ArrayAdapter<String>(context, R.layout.item_text, list);
        listView.setAdapter(adapter01);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mClickInemListener!=null){
                    dismiss();
                    mClickInemListener.result(list.get(position).toString());
                }
            }
        });


    }

    /**
     * Photo source choice between taking a picture and picking from the album, reported as text.
     */
    public void initView69() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);


        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();

            }
        });
        final List list = new ArrayList<>();
        list.add("拍照");
        list.add("相册选择");
        ArrayAdapter<String> adapter01 = new ArrayAdapter<String>(context, R.layout.item_text, list);
        listView.setAdapter(adapter01);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mClickInemListener!=null){
                    dismiss();
                    mClickInemListener.result(list.get(position).toString());
                }
            }
        });



    }

    /**
     * Same behavior as initView7: caller objects are shown by toString and reported as that text.
     */
    public void initView54(final List<Object> list ){

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);


        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();

            }
        });


        ArrayAdapter<Object> adapter01 = new ArrayAdapter<Object>(context, R.layout.item_text, list);
        listView.setAdapter(adapter01);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mClickInemListener!=null){
                    dismiss();
                    mClickInemListener.result(list.get(position).toString());
                }
            }
        });



    }

    /**
     * Contact-name picker: every element must be a LinkNameModle, since any other type throws
     * ClassCastException; rows show linkname and the listener gets the position.
     */
    public void initView55(final List<Object> list ){

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);


        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();

            }
        });
        final List list2 = new ArrayList<>();
        list2.clear();
        for (int i=0;i<list.size();i++){
            // A null linkname is added as the text "null", and ArrayAdapter then shows it for
            // that row.
            list2.add(String.valueOf(((LinkNameModle)list.get(i)).linkname));
        }

        ArrayAdapter<Object> adapter01 = new ArrayAdapter<Object>(context, R.layout.item_text, list2);
        listView.setAdapter(adapter01);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mClickInemListener!=null){
                    dismiss();
                    // A position stays unique even when two rows show the same name, so the caller
                    // can pick the exact object from its own list.
                    mClickInemListener.result(position);
                }
            }
        });


    }

    /**
     * Converts each element to text before showing the popup and reports the position; the display
     * matches initView54 but the result is an index instead of text.
     */
    public void initView56(final List<Object> list ){

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);


        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();

            }
        });
        final List list2 = new ArrayList<>();
        list2.clear();
        for (int i=0;i<list.size();i++){
            // A null element throws NullPointerException here, before the popup can be shown.
            list2.add(list.get(i).toString());
        }

        ArrayAdapter<Object> adapter01 = new ArrayAdapter<Object>(context, R.layout.item_text, list2);
        listView.setAdapter(adapter01);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mClickInemListener!=null){
                    dismiss();
                    mClickInemListener.result(position);
                }
            }
        });


    }

    /**
     * Reached only from the map-plus-listener constructor: rows show each map's name, so every map
     * needs a non-null name, and the tapped position is reported.
     */
    public void initView61(final List<Map<String, Object>> list ){

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);


        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();

            }
        });
        final List list2 = new ArrayList<>();
        list2.clear();
        for (int i=0;i<list.size();i++){
            list2.add(list.get(i).get("name").toString());
        }

        ArrayAdapter<Object> adapter01 = new ArrayAdapter<Object>(context, R.layout.item_text, list2);
        listView.setAdapter(adapter01);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mClickInemListener!=null){
                    dismiss();
                    mClickInemListener.result(position);
                }
            }
        });


    }


    public interface ClickInemListener{
        /**
         * One callback shared by all listener builders, and the argument's type depends on which
         * builder ran: String text for initView7, 8, 9, 14, 15, 50, 52, 53, 54, 60 and 69; the
         * original element for initView10; an Integer position for initView11, 12, 55, 56 and 61.
         */
        void result(Object obj);
    }
}
