package com.synetec.handscannerupdate.market.quotation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.MarketCatCaiSearchActivity;
import com.synetec.handscanner.manage.ui.MarketCatLieBiaoMengActivity;
import com.synetec.handscanner.manage.ui.MarketCatLieBiaoSearchActivity;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.MarkCatPeisModle;
import com.synetec.handscanner.mymodel.MengOtherModle;
import com.synetec.handscanner.mymodel.SaoMaCangModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuotationDetailsActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {
    int pagJi;
    View view1;
    TextView keNameDiBu;
    String shangShouJia = "", shangJinJia = "";
    String keId = "";
    String danId = "";
    public static QuotationDetailsActivity activity;

    AlertDialog dialog;
    ImageView cangName;
    RelativeLayout relative02;
    MengOtherModle mengOtherModle = new MengOtherModle();
    List<SaoMaCangModle> saoMaCangModles = new ArrayList<>();
    int selectCangPosition;
    MyAdapter2 mAdapter2;
    int page = 1;
    List<Object> listValuesMomey = new ArrayList<>();
    MyAdapter1 mAdapter1;
    MarkCatPeisModle markCatPeisNowModle;
    List<User> users = new ArrayList<>();
    String saoMaPeiId = "", saoTuHao = "";


    public void onClickListener2_New(View v, final AlertDialog dialog) {
        // Keeps the keyboard open so the purchase price field, which gets focus below, can be
        // typed into at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        final RelativeLayout relative02 = (RelativeLayout) v.findViewById(R.id.relative02);
        RelativeLayout relative022 = (RelativeLayout) v.findViewById(R.id.relative022);
        final TextView ok = (TextView) v.findViewById(R.id.ok);
        final TextView cancle = (TextView) v.findViewById(R.id.cancle);
        TextView dangqian = (TextView) v.findViewById(R.id.dangqian);
        final TextView gongsi = (TextView) v.findViewById(R.id.gongsi);
        TextView jiage = (TextView) v.findViewById(R.id.jiage);
        TextView kucun = (TextView) v.findViewById(R.id.kucun);
        TextView qita = (TextView) v.findViewById(R.id.qita);
        TextView xialaround = (TextView) v.findViewById(R.id.xialaround);
        xialaround.setBackgroundColor(Color.parseColor("#FF0000"));
        TextView jijian = (TextView) v.findViewById(R.id.jijian);
        final TextView oldCaiMoney = (TextView) v.findViewById(R.id.oldCaiMoney);
        final TextView oldXiaoMoney = (TextView) v.findViewById(R.id.oldMoney);
        TextView keyong = (TextView) v.findViewById(R.id.keyong);
        ImageView gou = (ImageView) v.findViewById(R.id.gou);
        ImageView xiaLaImage = (ImageView) v.findViewById(R.id.xiaLaImage);
        final EditText editText = (EditText) v.findViewById(R.id.gongYingShangEdit);
        final EditText jinJiaEdit = (EditText) v.findViewById(R.id.jinJiaEdit);
        jinJiaEdit.requestFocus();
        final EditText numsEdit = (EditText) v.findViewById(R.id.numsEdit);
        final EditText xiaoshouEdit = (EditText) v.findViewById(R.id.xiaoshouEdit);
        // The supplier name is display only. It is taken from mengOtherModle and cannot be edited.
        editText.setEnabled(false);
        gongsi.setText(mengOtherModle.getMengName());
        jiage.setText(mengOtherModle.getMengJiaGe());
        kucun.setText(mengOtherModle.getMengKuCun());
        keyong.setText(mengOtherModle.getMengKuCun());
        editText.setText(mengOtherModle.getMengName());
        jinJiaEdit.setText("");
        numsEdit.setText("");
        // The selling price starts out as the current part's price. The purchase price and
        // quantity fields start empty.
        xiaoshouEdit.setText(markCatPeisNowModle.getPrice());
        // Shows the last purchase and selling prices. The two tap areas below clear them.
        oldCaiMoney.setText(shangJinJia);
        oldXiaoMoney.setText(shangShouJia);
        relative022.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空
                oldCaiMoney.setText("");
            }
        });
        relative02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空
                oldXiaoMoney.setText("");
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        jijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current dialog is closed before the count dialog opens, so only one of them
                // is on screen.
                dialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(QuotationDetailsActivity.this);
                View view = LayoutInflater.from(QuotationDetailsActivity.this).inflate(R.layout.dialog_markcatjijian, null);
                // The dialog is shown first and then resized. Its window attributes and content
                // view are set after show().
                AlertDialog dialog1 = builder.show();
                Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                WindowManager.LayoutParams p = dialog1.getWindow().getAttributes(); // 获取对话框当前的参数值
                // The width and height are the full screen size, so the count dialog covers the
                // whole display.
                p.width = (int) (d.getWidth()); // 宽度设置为屏幕宽度
                p.height = (int) (d.getHeight()); // 高度设置为屏幕高度
                dialog1.getWindow().setAttributes(p); // 设置生效
                dialog1.getWindow().setContentView(view);
                // Clearing FLAG_ALT_FOCUSABLE_IM lets the keyboard appear for the edit fields in
                // the content view set above.
                dialog1.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                // pagJi is set to 3 before the listener and history loading start for this view.
                pagJi = 3;
                // Both calls receive the same view and dialog with mode 2.
                onClickListener3(view, dialog1,2);
                getHistoryMoney(view, dialog1,2);
            }
        });
        xiaLaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first, so the drop-down is not covered by it.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                View view = LayoutInflater.from(QuotationDetailsActivity.this).inflate(R.layout.pop_menulist, null);
                ListView menulist = (ListView) view.findViewById(R.id.menulist);
                LinearLayout linearall = (LinearLayout) view.findViewById(R.id.linearall);
                TextView xiaoshoulishi = (TextView) view.findViewById(R.id.xiaoshoulishi);
                TextView caigoulishi = (TextView) view.findViewById(R.id.caigoulishi);
                linearall.setVisibility(View.VISIBLE);
                // A new adapter is made on each open, and it fills from listValuesMomey.
                mAdapter1 = new MyAdapter1();
                menulist.setAdapter(mAdapter1);
                // The popup width is the sum of relative02 and the selling price field, so it
                // lines up under both.
                final PopupWindow popupW = new PopupWindow(view, relative02.getWidth() + xiaoshouEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                // A transparent background drawable is set together with outside-touch dismissal.
                popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);//点击外部消失
                popupW.setFocusable(true);
                popupW.showAsDropDown(xiaoshouEdit, 0, 0);
                //销售
                xiaoshoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sales history is filtered by customer id, part id and the customer name
                        // shown at the bottom.
                        Intent intent = new Intent(QuotationDetailsActivity.this, MarketCatLieBiaoSearchActivity.class);
                        intent.putExtra("keId", keId);
                        intent.putExtra("peiId", saoMaPeiId);
                        intent.putExtra("keName", keNameDiBu.getText().toString());
                        startActivity(intent);
                    }
                });
                //采购
                caigoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Purchase history is filtered by part id only.
                        Intent intent = new Intent(QuotationDetailsActivity.this, MarketCatCaiSearchActivity.class);
                        intent.putExtra("peiId", saoMaPeiId);
                        startActivity(intent);
                    }
                });
                menulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The chosen history entry becomes the selling price as its toString()
                        // text. The popup then closes.
                        xiaoshouEdit.setText(listValuesMomey.get(position).toString());
                        popupW.dismiss();
                    }
                });
            }
        });

        qita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuotationDetailsActivity.this, MarketCatLieBiaoMengActivity.class);
                intent.putExtra("tuHao", saoTuHao);
                intent.putExtra("keId", keId);
                // Request code 235 marks the result that comes back from the other-source list for
                // this drawing number and customer.
                startActivityForResult(intent, 235);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both quantity and selling price are required. Purchase price may stay empty.
                if (!"".equals(numsEdit.getText().toString()) && !"".equals(xiaoshouEdit.getText().toString())) {
                    try {
                        // Quantity is compared as text, so only the literal "0" is rejected here.
                        // Price is parsed as a number and must be above zero. Text that does not
                        // parse throws and falls into the format toast below.
                        if ("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                            ToastUtil.showToast(QuotationDetailsActivity.this, "数量或者价格不能为0！");
                        } else {
                            getTianMengPeis_New(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), jinJiaEdit.getText().toString(), dialog);
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(QuotationDetailsActivity.this, "数据格式不正确！");
                    }
                } else {
                    ToastUtil.showToast(QuotationDetailsActivity.this, "数量或者价格不能为空！");
                }
            }
        });
    }
    /**
     * Adds one part line to the order. When danId is empty, the server creates the order. nums and
     * picXiaoShou must already have passed the checks in the ok handler.
     */
    public void getTianMengPeis_New(String nums, String picXiaoShou, String picJinJia, AlertDialog dialog) {
        showLoadDialog();
        SharedPreferencesHelper helper = new SharedPreferencesHelper(this);
        Paramats paramats = new Paramats("SalesOrderAction.InsertLeagueProductDetail", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);

        paramats.setParameter("customerId", keId);//客户id
        // These order header values come from preferences stored under keys ending in "1".
        // Whatever was saved there last is sent with every line.
        paramats.setParameter("paymentId", helper.getString("jieId1"));//结算id
        paramats.setParameter("decAmt", helper.getString("zeRangMoney1"));//折让
        paramats.setParameter("deliverId", helper.getString("songId1"));//送货id
        paramats.setParameter("departmentid", helper.getString("str_departmentId1"));//部门ID
        paramats.setParameter("departmentname", helper.getString("str_department1"));//部门名称
        paramats.setParameter("deliveryAddr", helper.getString("adress1"));//收货地址
        paramats.setParameter("remarks", helper.getString("remark1"));//备注
        paramats.setParameter("mid", danId);//单id
        paramats.setParameter("logisticsId", helper.getString("wuId1"));//物流ID
        paramats.setParameter("logisticsName", helper.getString("wuName1"));//物流名称
        paramats.setParameter("receiver", helper.getString("shouHuoRen1"));//收货人
        paramats.setParameter("receiverPhone", helper.getString("shouHuoPhone1"));//收货人电话

        paramats.setParameter("prodId", mengOtherModle.getNewPeiId());
        paramats.setParameter("whid", mengOtherModle.getCangId());
        paramats.setParameter("prodCode", mengOtherModle.getPeiBianMa());
        paramats.setParameter("prodName", mengOtherModle.getPeiName());
        paramats.setParameter("fitcar", "");
        paramats.setParameter("spec", "");
        paramats.setParameter("drowingNo", mengOtherModle.getTuHao());
        paramats.setParameter("vendorId", mengOtherModle.getGongId());
        paramats.setParameter("qty", nums);
        // The typed selling price goes out as both orPrice and price.
        paramats.setParameter("orPrice", picXiaoShou);
        paramats.setParameter("price", picXiaoShou);
        // purPrice is sent only when a purchase price was typed, so an empty field leaves the
        // parameter out of the request entirely.
        if (!StringUtil.isEmpty(picJinJia)) {
            paramats.setParameter("purPrice", picJinJia);
        }
        paramats.setParameter("brandName", mengOtherModle.getPinPai());
        paramats.setParameter("unitName", mengOtherModle.getDanWei());
        paramats.setParameter("prodArea", mengOtherModle.getCanDi());
        //联迅ID
        paramats.setParameter("vendorXpartsId", mengOtherModle.getLianXunId());
        // nums and picXiaoShou are handed to the callback along with the dialog, so the response
        // handler can close it.
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetTianMengPeis_New(this,dialog,nums,picXiaoShou));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this,false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
    /**
     * Handles the reply to the add-line request made in getTianMengPeis_New. The dialog passed in
     * is the entry dialog it may close.
     */
    private class GetTianMengPeis_New extends DefaultHttpCallback {

        AlertDialog dialog;
        String nums = "";
        String picXiaoShou = "";

        public GetTianMengPeis_New(Context context, AlertDialog dialog, String nums, String picXiaoShou) {
            super(context);
            this.dialog = dialog;
            this.nums = nums;
            this.picXiaoShou = picXiaoShou;
        }

        @Override
        public void onResponseSuccess(String result) {
            try {
                // The loading dialog is closed before parsing, so it also closes when the response
                // is not valid JSON.
                QuotationDetailsActivity.this.dismissLoadDialog();
                JSONObject obj = new JSONObject(result);
                if (obj.getInt("State") == 1) {
                    ToastUtil.showToast(QuotationDetailsActivity.this, "添加配件成功");
                    // An empty danId means no order exists yet. The first successful add creates
                    // one, and the server returns its id in Items[0].Value. Storing it in danId
                    // makes every later add in this screen attach to that same order.
                    if ("".equals(danId)) {
                        JSONObject object = (JSONObject) obj.getJSONArray("Items").get(0);
                        danId = object.getString("Value");
                        // The list is reloaded with the current page so the new line shows up. The
                        // entry dialog is not dismissed on success, so several parts can be added
                        // in a row.
                        getMarkCatPeis(page, danId);
                    }else{
                        getMarkCatPeis(page, danId);
                    }
                } else {
                    // A non-1 State shows the server message and closes the entry dialog.
                    ToastUtil.showToast(QuotationDetailsActivity.this, obj.getString("Message"));
                    dialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseFailed(String cause) {
            // The failure body is parsed as a ReturnValue. When that fails, a generic server error
            // is shown instead. Both branches close the entry dialog and the loading dialog.
            ReturnValue returnValue = GsonUtil.getPerson(cause,ReturnValue.class);
            if (returnValue != null){
                ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(),returnValue.Message);
                dialog.dismiss();
                QuotationDetailsActivity.this.dismissLoadDialog();
            }else{
                ToastUtil.showToast(QuotationDetailsActivity.this.getApplicationContext(),QuotationDetailsActivity.this.getString(R.string.server_error));
                dialog.dismiss();
                QuotationDetailsActivity.this.dismissLoadDialog();
            }
        }
    }

    //销售+采购历史
    class ViewHolder1 {
        TextView baojia, jiageMoney;
    }

    /**
     * Display state for one warehouse row: check icon visibility plus the text size and colour for
     * the name and the available count.
     */
    class User {
        int imageVisible;
        float cangSize;
        String cangYanSe;
        float keYongSize;
        String keYongYanSe;

        public User(int imageVisible, float cangSize, String cangYanSe, float keYongSize, String keYongYanSe) {
            this.imageVisible = imageVisible;
            this.cangSize = cangSize;
            this.cangYanSe = cangYanSe;
            this.keYongSize = keYongSize;
            this.keYongYanSe = keYongYanSe;
        }
    }

    /**
     * Warehouse list for saoMaCangModles. users must hold one entry for each warehouse at the same
     * index, because every row reads its styling from users.get(position).
     */
    class MyAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            return saoMaCangModles.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are read straight from saoMaCangModles by position, so getItem and getItemId
            // are not used.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder2;
            View view = convertView;
            if (view == null) {
                holder2 = new ViewHolder2();
                view = LayoutInflater.from(QuotationDetailsActivity.this).inflate(R.layout.item_saomacang, null);
                holder2.select = (ImageView) view.findViewById(R.id.select);
                holder2.cangName = (TextView) view.findViewById(R.id.cangName);
                holder2.keyong = (TextView) view.findViewById(R.id.keyong);
                view.setTag(holder2);
            } else {
                holder2 = (ViewHolder2) view.getTag();
            }

            // A final copy of the holder, so the click listener can read this row's select icon.
            final ViewHolder2 holder22 = holder2;
            holder22.cangName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row whose check icon is showing keeps it selected. Any other tap
                    // selects that row and resets all the others. So at most one warehouse is
                    // highlighted, and selectCangPosition holds its index.
                    if (holder22.select.getVisibility() == View.VISIBLE) {
                        users.get(position).imageVisible = View.VISIBLE;
                        // Selected rows use size 15 in green. Unselected rows use size 12 in dark
                        // grey.
                        users.get(position).cangSize = 15;
                        users.get(position).cangYanSe = "#339900";
                        users.get(position).keYongSize = 15;
                        users.get(position).keYongYanSe = "#339900";
                        selectCangPosition = position;
                    } else {
                        for (int i = 0; i < users.size(); i++) {
                            if (i == position) {
                                users.get(position).imageVisible = View.VISIBLE;
                                users.get(position).cangSize = 15;
                                users.get(position).cangYanSe = "#339900";
                                users.get(position).keYongSize = 15;
                                users.get(position).keYongYanSe = "#339900";
                                selectCangPosition = position;
                            } else {
                                users.get(i).imageVisible = View.GONE;
                                users.get(i).cangSize = 12;
                                users.get(i).cangYanSe = "#333333";
                                users.get(i).keYongSize = 12;
                                users.get(i).keYongYanSe = "#333333";
                            }
                        }
                    }
                    // Redraws every row, so the styling changed in users is applied.
                    mAdapter2.notifyDataSetChanged();
                }
            });
            // Text, visibility, size and colour are all set again on every bind. This matters
            // because recycled views still carry the previous row's state.
            holder22.cangName.setText(saoMaCangModles.get(position).getStorename());
            holder22.keyong.setText("可用数：" + saoMaCangModles.get(position).getCansale());
            holder22.select.setVisibility(users.get(position).imageVisible);
            holder22.cangName.setTextSize(users.get(position).cangSize);
            holder22.cangName.setTextColor(Color.parseColor(users.get(position).cangYanSe));
            holder22.keyong.setTextSize(users.get(position).keYongSize);
            holder22.keyong.setTextColor(Color.parseColor(users.get(position).keYongYanSe));
            return view;
        }
    }

    class ViewHolder2 {
        ImageView select;
        TextView cangName, keyong;
    }
}
