/*
 * Shows a full-screen, semi-transparent popup with a single list from which the user picks a pay
 * type, a delivery type or a store, depending on the pag value given to the constructor. The
 * chosen initViewN inflates the layout and starts loading the rows: pay and delivery types come
 * through the host BaseActivity, and stores come from a GetStoresList server call whose response
 * fills list, users and cangModle. MyAdapter and the click handlers then read that shared state. A
 * pick is reported either as a local broadcast or through WhidInterfaceModle.sucess, and the popup
 * is then dismissed. The context must be a BaseActivity, because every loader casts it.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.CangModle;
import com.synetec.handscanner.mymodel.GetCang;
import com.synetec.handscanner.mymodel.GetCang1;
import com.synetec.handscanner.mymodel.GetCang2;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.interface_modle.WhidInterfaceModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectPicPopupWindow02 extends PopupWindow {

    /**
     * Pay-type rows copied from the host activity's mTypes; the click handler reads the "id",
     * "name" and "flag" keys of the row at the clicked position.
     */
    ArrayList<Map<String, Object>> list1 = new ArrayList<Map<String, Object>>();
    /**
     * Delivery-type rows copied from the host activity's mFreightType; the click handler reads
     * their "id" and "name" keys by list position.
     */
    ArrayList<Map<String, Object>> list2 = new ArrayList<Map<String, Object>>();

    private RelativeLayout layoutBack;
    private ListView listView;
    public View mMenuView;
    LocalBroadcastManager lbm;
    Activity context;
    /**
     * Compared with "isMarkCat" to choose which of two broadcast actions a pay or delivery pick is
     * sent on; it must not be null, because equals is called on it.
     */
    String pag1 = "";
    Dialog loadDialog;
    /**
     * Last parsed store response; the store click handlers index into its first item group, so it
     * must hold the same data that built list.
     */
    GetCang cangModle;

    MyAdapter myAdapter;
    /**
     * Row texts shown by MyAdapter in store mode: a prompt at index 0, an optional fixed entry at
     * index 1, then one store name per store.
     */
    List list = new ArrayList();
    /**
     * Mode selector: 1 or 4 with the listener constructor, 1 or 2 with the pag1 constructor, 3
     * with the store-name constructor.
     */
    int pag;
    /**
     * Name of the store to preselect; an empty string turns off both the scroll-to and the row
     * highlight.
     */
    String selectNowCangName = "";
    /**
     * Per-row display state that MyAdapter indexes by position, so it must have at least as many
     * entries as list.
     */
    List<User> users = new ArrayList<User>();
    /**
     * Receives the chosen store in modes 1 and 4 of the first constructor.
     */
    WhidInterfaceModle whidInterfaceModle;

    /**
     * Store picker that reports its result to a listener instead of broadcasting; pag must be 1 or
     * 4, otherwise mMenuView is never inflated and the window setup below fails on it.
     */
    public SelectPicPopupWindow02(Activity context, int pag, Dialog loadDialog, WhidInterfaceModle whidInterfaceModle){
        super(context);
        lbm = LocalBroadcastManager.getInstance(context);
        this.context = context;
        this.pag = pag;
        this.loadDialog = loadDialog;
        this.whidInterfaceModle = whidInterfaceModle;
        // Both modes load the store list; mode 1 adds a fixed entry with id "0" in front of the
        // stores and mode 4 does not, which changes the position arithmetic in the click handlers.
        if (pag == 1){
            initView4();
        }else if (pag == 4){//新选仓库
            initView5();
        }
        // 设置pw的contentView
        this.setContentView(mMenuView);
        // 设置pw弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置pw弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置pw弹出窗体可点击
        this.setFocusable(true);
        // 设置pw弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));
        // 设置pw弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置触屏监听器
        mMenuView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v,MotionEvent event){
                // The top edge of pop_layout separates the dimmed area from the list, so a release
                // at y above it counts as a tap outside.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                // Only the finger-up event is tested, so a drag that ends on the dimmed area above
                // the list also closes the popup.
                if (event.getAction() == MotionEvent.ACTION_UP){
                    if (y < height){
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, including down and move
                // events.
                return true;
            }
        });
    }

    /**
     * Pay-type (pag 1) or delivery-type (pag 2) picker whose result is sent as a local broadcast;
     * the touch handling matches the first constructor.
     */
    public SelectPicPopupWindow02(Activity context, int pag, String pag1, Dialog loadDialog){
        super(context);
        lbm = LocalBroadcastManager.getInstance(context);
        this.context = context;
        this.pag = pag;
        this.pag1 = pag1;
        this.loadDialog = loadDialog;
        // A pag other than 1 or 2 leaves mMenuView unset, so the setup below cannot work.
        if (pag == 1){
            initView1();
        }else if (pag == 2){
            initView2();
        }
        // 设置pw的contentView
        this.setContentView(mMenuView);
        // 设置pw弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置pw弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置pw弹出窗体可点击
        this.setFocusable(true);
        // 设置pw弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));
        // 设置pw弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置触屏监听器
        mMenuView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v,MotionEvent event){
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP){
                    if (y < height){
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Store picker that broadcasts its pick and preselects selectNowCangName; only pag 3 inflates
     * a view.
     */
    public SelectPicPopupWindow02(Activity context,int pag,String pag1,Dialog loadDialog,String selectNowCangName){
        super(context);
        lbm = LocalBroadcastManager.getInstance(context);
        this.context = context;
        this.pag = pag;
        this.pag1 = pag1;
        this.loadDialog = loadDialog;
        this.selectNowCangName = selectNowCangName;
        if (pag == 3){
            initView3();
        }
        // 设置pw的contentView
        this.setContentView(mMenuView);
        // 设置pw弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置pw弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置pw弹出窗体可点击
        this.setFocusable(true);
        // 设置pw弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));
        // 设置pw弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置触屏监听器
        mMenuView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v,MotionEvent event){
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP){
                    if (y < height){
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Builds the pay-type list; a tapped row is sent as a broadcast carrying its id and name, with
     * isJie set to "1".
     */
    public void initView1(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01,null);

        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
        layoutBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                dismiss();
            }
        });
        // 支付方式
        getPayTypeList();

        // Positions map one to one onto list1, because the adapter set in getPayTypeList is built
        // from list1 in the same order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent,View view,int position,long id){

                Intent intent;

                if (pag1.equals("isMarkCat")){
                    intent = new Intent("jason.broadcast.JS");
                    intent.putExtra("jieId","" + list1.get(position).get("id"));
                    intent.putExtra("jieName","" + list1.get(position).get("name"));
                    intent.putExtra("isJie","1");
                    // Only the "isMarkCat" action also carries the row's flag value.
                    intent.putExtra("flag","" + list1.get(position).get("flag"));
                    lbm.sendBroadcast(intent);
                }else {
                    intent = new Intent("jason.broadcast.JS3");
                    intent.putExtra("jieId","" + list1.get(position).get("id"));
                    intent.putExtra("jieName","" + list1.get(position).get("name"));
                    intent.putExtra("isJie","1");
                    lbm.sendBroadcast(intent);
                }


                dismiss();



            }
        });


    }

    /**
     * Same flow as initView1, but for delivery types: it reads list2, sends songId and songName,
     * and sets isJie to "2" so receivers can tell the two kinds of pick apart.
     */
    public void initView2(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01,null);

        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
        layoutBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                dismiss();
            }
        });
        // 配送方式
        getDeliverTypeList();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent,View view,int position,long id){

                Intent intent;
                // As with pay types, pag1 picks the broadcast action, but both branches send the
                // same extras here.
                if (pag1.equals("isMarkCat")){
                    intent = new Intent("jason.broadcast.JS");
                    intent.putExtra("songId","" + list2.get(position).get("id"));
                    intent.putExtra("songName","" + list2.get(position).get("name"));
                    intent.putExtra("isJie","2");
                    lbm.sendBroadcast(intent);
                }else {
                    intent = new Intent("jason.broadcast.JS3");
                    intent.putExtra("songId","" + list2.get(position).get("id"));
                    intent.putExtra("songName","" + list2.get(position).get("name"));
                    intent.putExtra("isJie","2");
                    lbm.sendBroadcast(intent);
                }

                dismiss();

            }
        });


    }

    /**
     * Store picker that reports through a broadcast; the row layout comes from
     * ActivityCutMainAddListener, where pag 3 gets the fixed entry at position 1.
     */
    public void initView3(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01,null);

        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
        layoutBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                dismiss();
            }
        });
        // 仓库列表
        getCang();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent,View view,int position,long id){

                Intent intent;

                // 第0项是提示文字，不发送选择
                if (position != 0){
                    // Position 1 is the fixed entry, so it is sent as id "0" and its label,
                    // without looking at the server data.
                    if (position == 1){
                        intent = new Intent("jason.broadcast.CJ");
                        intent.putExtra("cangId","0");
                        intent.putExtra("cangName","不分仓");
                        intent.putExtra("pag","2");
                        lbm.sendBroadcast(intent);
                    }else {
                        intent = new Intent("jason.broadcast.CJ");
                        // Rows 0 and 1 sit before the stores, so position p maps to store p - 2;
                        // for example, position 4 sends the third store of the first item group.
                        intent.putExtra("cangId","" + cangModle.getItems().get(0).getValue().get(position - 2).getId().toString());
                        intent.putExtra("cangName",cangModle.getItems().get(0).getValue().get(position - 2).getName());
                        intent.putExtra("pag","2");
                        lbm.sendBroadcast(intent);
                    }
                }

                dismiss();



            }
        });


    }

    /**
     * Listener form of initView3: pag 1 also gets the fixed entry, so it uses the same mapping,
     * but it builds a CangModle and hands it to whidInterfaceModle.
     */
    public void initView4(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01,null);

        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
        layoutBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                dismiss();
            }
        });
        // 仓库列表
        getCang();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent,View view,int position,long id){

                CangModle cangModle;
                // A tap on the prompt row only dismisses the popup and reports nothing.
                if (position != 0){
                    if (position == 1){
                        cangModle = new CangModle();
                        cangModle.setId("0");
                        cangModle.setName("不分仓");
                    }else {
                        cangModle = new CangModle();
                        cangModle.setId("" + SelectPicPopupWindow02.this.cangModle.getItems().get(0).getValue().get(position - 2).getId().toString());
                        cangModle.setName(SelectPicPopupWindow02.this.cangModle.getItems().get(0).getValue().get(position - 2).getName());
                    }
                    whidInterfaceModle.sucess(cangModle);
                }

                dismiss();



            }
        });


    }

    /**
     * Mode 4 store picker: ActivityCutMainAddListener adds no fixed entry when pag is 4, so the
     * stores begin at position 1.
     */
    public void initView5(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog01,null);

        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
        layoutBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                dismiss();
            }
        });
        // 仓库列表
        getCang();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent,View view,int position,long id){

                CangModle cangModle;
                if (position != 0){
                    cangModle = new CangModle();
                    // With only the prompt before the stores, position p maps to store p - 1; for
                    // example, position 1 is the first store.
                    cangModle.setId("" + SelectPicPopupWindow02.this.cangModle.getItems().get(0).getValue().get(position - 1).getId().toString());
                    cangModle.setName(SelectPicPopupWindow02.this.cangModle.getItems().get(0).getValue().get(position - 1).getName());
                    whidInterfaceModle.sucess(cangModle);
                }

                dismiss();



            }
        });


    }

    /**
     * Asks the host activity to load pay types, shows a loading dialog while the request runs, and
     * fills the list from mTypes once the activity reports success.
     */
    private void getPayTypeList(){
        // 付款方式
        if (loadDialog == null){
            loadDialog = DialogUtil.createLoadingDialog(context,"玩命加载中！");
        }
        // A dialog is never shown on a finishing activity, since its window may already be gone;
        // the dismiss calls below use the same guard.
        if (loadDialog != null && !((BaseActivity) context).isFinishing()){
            loadDialog.show();
        }
        ((BaseActivity) context).getPayTypeList(new BaseActivity.GetPayTypeListRequestResult(){
            @Override
            public void sucess(){
                if (loadDialog != null && !((BaseActivity) context).isFinishing()){
                    loadDialog.dismiss();
                }
                // Clearing first keeps a repeated success callback from adding the rows twice.
                list1.clear();
                list1.addAll(((BaseActivity) context).mTypes);
                List list = new ArrayList();
                // Only the "name" value becomes the row text; each value is cast to String, so a
                // name of another type throws here.
                for (int i = 0;i < list1.size();i++){
                    list.add((String) list1.get(i).get("name"));
                }

                // Plain ArrayAdapter rows: this mode uses neither MyAdapter nor users.
                ArrayAdapter adapter = new ArrayAdapter(context,R.layout.item_text,list);
                listView.setAdapter(adapter);
            }

            // On failure the loading dialog is hidden.
            @Override
            public void failue(){
                if (loadDialog != null && !((BaseActivity) context).isFinishing()){
                    loadDialog.dismiss();
                }
            }
        },6);

    }

    /**
     * Delivery-type counterpart of getPayTypeList; it reads mFreightType from the host activity,
     * and only a success callback is supplied, so the dialog is hidden only on success.
     */
    private void getDeliverTypeList(){
        // 配送方式
        if (loadDialog == null){
            loadDialog = DialogUtil.createLoadingDialog(context,"玩命加载中！");
        }
        if (loadDialog != null && !((BaseActivity) context).isFinishing()){
            loadDialog.show();
        }
        ((BaseActivity) context).getDeliverTypeList(0,9,new BaseActivity.GetDeliverTypeListRequestResult(){
            @Override
            public void sucess(){
                if (loadDialog != null && !((BaseActivity) context).isFinishing()){
                    loadDialog.dismiss();
                }
                // list2 is rebuilt before the adapter, keeping positions in step with the delivery
                // click handler.
                list2.clear();
                list2.addAll(((BaseActivity) context).mFreightType);
                List list = new ArrayList();
                for (int i = 0;i < list2.size();i++){
                    list.add((String) list2.get(i).get("name"));
                }

                ArrayAdapter adapter = new ArrayAdapter(context,R.layout.item_text,list);
                listView.setAdapter(adapter);
            }
        });

    }

    /**
     * Starts the GetStoresList request with the current user's rent, chain, user id and token; the
     * list is filled only when ActivityCutMainAddListener gets a response.
     */
    public void getCang(){
        if (loadDialog == null){
            loadDialog = DialogUtil.createLoadingDialog(context,"玩命加载中！");
        }
        if (loadDialog != null && !((BaseActivity) context).isFinishing()){
            loadDialog.show();
        }
        String MethodName = "GetStoresList";
        // All four parameters come from the host activity's mUser, which must be set before the
        // popup opens.
        Paramats param = new Paramats(MethodName,((BaseActivity) context).mUser.rentid);
        param.setParameter("rentid",((BaseActivity) context).mUser.rentid);
        param.setParameter("chainId",((BaseActivity) context).mUser.chainid);
        param.setParameter("userid",((BaseActivity) context).mUser.userid);
        param.setParameter("usertoken",((BaseActivity) context).mUser.userToken);
        // The callback is an inner class, so its response handling can write list, users and
        // cangModle of this popup directly.
        DefaultHttpCallback callback = new ActivityCutMainAddListener(context);
        new ApiCaller2(callback).entrace(Constant.getErpUrl(context),param,context,false);
    }

    /**
     * Handles the store-list response: on success it rebuilds the rows and adapter, and on failure
     * it shows a toast with the server message.
     */
    class ActivityCutMainAddListener extends DefaultHttpCallback {
        public ActivityCutMainAddListener(Context context){
            super(context);
        }
        @Override
        public void onResponseSuccess(String result){
            // The loading dialog is hidden first, so it closes even when the response state is not
            // 1 and nothing else happens.
            if (loadDialog != null && !((BaseActivity) context).isFinishing()){
                loadDialog.dismiss();
            }
            cangModle = MyGsonUtils.parseJSON(result,GetCang.class);
            // Only a state of 1 rebuilds the rows; any other state leaves the list as it was.
            if (cangModle.getState() == 1){
                list.clear();
                users.clear();
                list.add("请选择仓库");
                // Here pag 4 omits the fixed entry, which is why initView5 subtracts 1 and the
                // other store modes subtract 2.
                if (pag != 4){
                    list.add("不分仓");
                }
                // Two users entries are always added, even when pag 4 adds only the prompt row, so
                // users never has fewer entries than list.
                User user;
                user = new User("#ffffff",View.GONE);
                users.add(user);
                user = new User("#ffffff",View.GONE);
                users.add(user);
                // Store names are taken only from the first item group, the same group the click
                // handlers index into.
                for (int i = 0;i < cangModle.getItems().get(0).getValue().size();i++){
                    list.add(cangModle.getItems().get(0).getValue().get(i).getName());
                    user = new User("#ffffff",View.GONE);
                    users.add(user);
                }

                // A new adapter is set each time instead of calling notifyDataSetChanged, so a
                // repeated response also replaces the old rows.
                myAdapter = new MyAdapter();
                listView.setAdapter(myAdapter);

                // Scrolls to the row whose text equals selectNowCangName; for example, with pag 3
                // and a match on the second store, setSelection(3) is called.
                for (int i = 0;i < list.size();i++){
                    // 定位
                    if (!"".equals(selectNowCangName) && selectNowCangName.equals(list.get(i))){
                        listView.setSelection(i);
                    }
                }

            }
        }

        @Override
        public void onResponseFailed(String msg){
            if (loadDialog != null && !((BaseActivity) context).isFinishing()){
                loadDialog.dismiss();
            }
            // A failure body that parses as ReturnValue shows its Message; otherwise the generic
            // server_error text is shown.
            ReturnValue rv = GsonUtil.getPerson(msg,ReturnValue.class);
            if (rv != null){
                ToastUtil.showToast(context.getApplicationContext(),rv.Message);
            }else{
                ToastUtil.showToast(context.getApplicationContext(),context.getString(R.string.server_error));
            }
        }
    }

    /*** 适配器 ***/
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount(){
            return list.size();
        }

        /**
         * getItem and getItemId return placeholders, so the click handlers must work from the
         * position argument alone, as they do.
         */
        @Override
        public Object getItem(int position){
            return null;
        }

        @Override
        public long getItemId(int position){
            return 0;
        }

        @Override
        public View getView(final int position,View convertView,ViewGroup parent){
            ViewHolder holder;
            // Rows are inflated once and reused through the ViewHolder kept in the view's tag.
            if (convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_textviewselect,null);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.select = (ImageView) convertView.findViewById(R.id.select);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(list.get(position).toString());
            // The row whose text equals selectNowCangName has its users entry switched to the grey
            // background with a visible check mark.
            if (!"".equals(selectNowCangName) && selectNowCangName.equals(list.get(position))){
                users.get(position).textColor = "#e2e2e2";
                users.get(position).selectVisible = View.VISIBLE;
            }
            // Color and check-mark visibility are applied on every call because a reused row still
            // shows the state of the row it last held.
            holder.textView.setBackgroundColor(Color.parseColor(users.get(position).textColor));
            holder.select.setVisibility(users.get(position).selectVisible);
            return convertView;
        }
    }

    /**
     * Cached child views of one recycled row, so getView does not repeat the findViewById lookups.
     */
    class ViewHolder {
        TextView textView;
        ImageView select;

    }

    /**
     * Display state of one row: textColor is a color string passed to Color.parseColor, and
     * selectVisible is a View visibility constant for the check mark.
     */
    class User {
        String textColor;
        int selectVisible;

        public User (String textColor,int selectVisible){
            this.textColor = textColor;
            this.selectVisible = selectVisible;
        }
    }

}
