package com.synetec.handscanner.manage.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.mymodel.MengOtherModle;
import com.synetec.handscanner.mymodel.SelectPeiInfoModle;
import com.synetec.handscanner.mymodel.ZiYouPeiModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//营销猫
public class MarketCatLieBiaoActivity extends BaseActivity implements View.OnClickListener, AdapterView
        .OnItemClickListener, XListView.IXListViewListener {

    Myadapter mAdapter;
    ArrayList<ZiYouPeiModle> ziYouPeis = new ArrayList<ZiYouPeiModle>();

    List<SelectPeiInfoModle> selectPeiInfos = new ArrayList<SelectPeiInfoModle>();//选择配件信息
    List<Object> listKeyMomey = new ArrayList<Object>();
    List<Object> listValuesMomey = new ArrayList<Object>();

    TextView jiaGeDiBu, numsRound, baoJiaDan, shenHe;
    String allDiJiaGe;
    int allDiNums;
    ImageView zhiDing;
    SharedPreferencesHelper sp;
    LocalBroadcastManager lbm;
    MengOtherModle mengOtherModle = new MengOtherModle();


    /**
     * This holds the position of the row whose swipe menu is open, and -1 when none is open. The
     * touch handler uses it to close an open menu before any other interaction.
     */
    int currentOpen = -1; // 当前开启的item


    //添加配件结果回调
    private class GetTianMengPeis_New extends DefaultHttpCallback {
        String nums = "";
        String picXiaoShou = "";
        AlertDialog dialog;

        public GetTianMengPeis_New(Context context, AlertDialog dialog, String nums, String picXiaoShou) {
            super(context);
            this.dialog = dialog;
            this.nums = nums;
            this.picXiaoShou = picXiaoShou;
        }


        @Override
        public void onResponseSuccess(String result) {
            try {
                // The loading dialog is closed first so it never stays on screen. If the response
                // cannot be parsed, the catch only prints the trace and the add dialog stays open.
                MarketCatLieBiaoActivity.this.dismissLoadDialog();
                JSONObject object = new JSONObject(result);

                if (object.getInt("State") == 1) {
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this, "添加配件成功");
                    dialog.dismiss();

                    // Both strings go through Double.parseDouble, so an empty or non-numeric price
                    // or quantity throws NumberFormatException, which the JSONException catch
                    // below does not handle. Example: price "12.5" times quantity "4" gives 50.0.
                    Double money = Double.parseDouble(picXiaoShou) * Double.parseDouble(nums);


                    // The running total is kept as a string and added through MyDoubleUtils, and
                    // allDiJiaGe is never given a starting value in this class, so the first
                    // addition receives null unless it has been set elsewhere.
                    allDiJiaGe = MyDoubleUtils.add(allDiJiaGe, MyDoubleUtils.formatDouble(money));
                    jiaGeDiBu.setText("￥" + allDiJiaGe);
                    jiaGeDiBu.setVisibility(View.VISIBLE);


                    // The counter rises by one for each successful add, however many units were
                    // ordered. Adding 4 units of one part still moves the badge by only 1.
                    numsRound.setText("" + (++allDiNums));
                    numsRound.setVisibility(View.VISIBLE);

                    numsRound.setBackgroundColor(Color.parseColor("#3399FF"));
                    // The badge count, the total and the list of chosen parts are written to
                    // SharedPreferences so that other screens can read the same running order.
                    sp.putString("numsRound", "" + allDiNums);
                    sp.putString("jiaGeDiBu", StringUtil.exactValue("" + allDiJiaGe));


                    //设置初始化
                    if ("".equals(sp.getString("danId"))) {
                        JSONArray jsonArray = object.getJSONArray("Items");
                        JSONObject object1 = (JSONObject) jsonArray.get(0);
                        sp.putString("danId", object1.getString("Value"));
                    }


                    // When the flag str_isSaleStoreMinusQty is "1", the review button is hidden
                    // and the order goes straight to a sales order. Any other value, or no flag at
                    // all, shows both review and quotation.
                    if (AppContext.getInstance().get("str_isSaleStoreMinusQty") != null && StringUtil
                            .isSame(AppContext.getInstance().get("str_isSaleStoreMinusQty").toString(), "1")) {

                        shenHe.setVisibility(View.GONE);
                        baoJiaDan.setText("转销售单");

                        baoJiaDan.setVisibility(View.VISIBLE);
                    } else {
                        shenHe.setVisibility(View.VISIBLE);
                        baoJiaDan.setText("转报价单");
                        shenHe.setVisibility(View.VISIBLE);
                        baoJiaDan.setVisibility(View.VISIBLE);
                    }


                    SelectPeiInfoModle selectPeiInfoModle = new SelectPeiInfoModle();

                    // The part id comes from mengOtherModle rather than from the adapter row. It
                    // must be set before this request is sent, or the wrong id is stored.
                    selectPeiInfoModle.setSelectPeiId(mengOtherModle.getNewPeiId());
                    selectPeiInfoModle.setPeiMoney(picXiaoShou);
                    selectPeiInfoModle.setSelectNums(nums);

                    selectPeiInfos.add(selectPeiInfoModle);

                    mAdapter.notifyDataSetChanged();

                    String str_selectPeiInfos = new Gson().toJson(selectPeiInfos);
                    sp.putString("selectPeiInfos", str_selectPeiInfos);

                    // The local broadcast carries pag "1" and the current danId, so listeners can
                    // refresh against the shared document. It is sent only after danId has been
                    // saved.
                    Intent intent = new Intent("jason.broadcast.CJ");//设置广播的名称
                    intent.putExtra("pag", "1");
                    intent.putExtra("danId", sp.getString("danId"));
                    lbm.sendBroadcast(intent);//发送广播
                } else {
                    ToastUtil.showToast(MarketCatLieBiaoActivity.this, object.getString("Message"));
                    dialog.dismiss();
                    MarketCatLieBiaoActivity.this.dismissLoadDialog();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            // When the error body does not parse into ReturnValue, a generic server-error message
            // is shown instead. Both branches still close the add dialog and the loading dialog.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);

            if (returnValue != null) {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this.getApplicationContext(), returnValue.Message);
                dialog.dismiss();
                MarketCatLieBiaoActivity.this.dismissLoadDialog();
            } else {
                ToastUtil.showToast(MarketCatLieBiaoActivity.this.getApplicationContext(), MarketCatLieBiaoActivity.this.getString(R.string.server_error));
                dialog.dismiss();
                MarketCatLieBiaoActivity.this.dismissLoadDialog();
            }
        }
    }


    class ViewHolder {
        LinearLayout ly_click;
        ImageView image, yanJing;
        TextView name, nameInfo, zaitu, weiru, zhanyong, kucun, keyong, quehuo, shoujiashangci, shoujia, numsround;
        RelativeLayout relative03;


        SwipeLayout swipeLayout;
        TextView tv_stockout_register;
    }

    /**
     * The rows come from ziYouPeis. getItem and getItemId return placeholders, so the click
     * handlers read rows by position directly.
     */
    class Myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return ziYouPeis.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MarketCatLieBiaoActivity.this).inflate(R.layout
                        .item_marketcatliebiao, null);

                holder.ly_click = (LinearLayout) convertView.findViewById(R.id.ly_click);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.yanJing = (ImageView) convertView.findViewById(R.id.yanjing);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.nameInfo = (TextView) convertView.findViewById(R.id.nameInfo);

                holder.zaitu = (TextView) convertView.findViewById(R.id.zaitu);
                holder.weiru = (TextView) convertView.findViewById(R.id.weiru);
                holder.zhanyong = (TextView) convertView.findViewById(R.id.zhanyong);
                holder.kucun = (TextView) convertView.findViewById(R.id.kucun);
                holder.keyong = (TextView) convertView.findViewById(R.id.keyong);
                holder.quehuo = (TextView) convertView.findViewById(R.id.quehuo);
                holder.shoujiashangci = (TextView) convertView.findViewById(R.id.shoujiashangci);//售价
                holder.shoujia = (TextView) convertView.findViewById(R.id.shoujia);//售价
                holder.relative03 = (RelativeLayout) convertView.findViewById(R.id.relative03);

                holder.numsround = (TextView) convertView.findViewById(R.id.numsround);


                holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeLayout);
                holder.tv_stockout_register = (TextView) convertView.findViewById(R.id.tv_stockout_register);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Rows are reused, so each row is closed on binding. Otherwise a recycled view would
            // show the previous row's open menu.
            holder.swipeLayout.close();


            final SwipeLayout swipeLayout = holder.swipeLayout;


            final TextView tv_stockout_register = holder.tv_stockout_register;
            // The tag holds the position that is currently bound. The listeners check it against
            // their captured position because a listener is added on every bind and old listeners
            // stay attached to recycled views.
            tv_stockout_register.setTag(position);

            // addSwipeListener adds to the existing listeners rather than replacing them, so a
            // reused view builds up listeners. The tag check above keeps the stale ones from
            // changing currentOpen.
            swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {

                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    if (layout.isShown()) {
                        if (((Integer) tv_stockout_register.getTag()) == position) {
                            currentOpen = (int) position;
                            Log.e("position===" + position);
                            Log.e("currentOpen===" + currentOpen);
                        }
                    }
                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onClose(SwipeLayout layout) {
                    if (((Integer) tv_stockout_register.getTag()) == position) {
                        currentOpen = -1;
                        Log.e("position===" + position);
                        Log.e("currentOpen===" + currentOpen);
                    }
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                }
            });

            holder.ly_click.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // If any row is open, the whole list is redrawn, which closes every row
                    // through the close() call in getView. Returning false lets the touch continue
                    // to the row.
                    if (currentOpen != -1) {
                        //如果有打开的项就先关闭，并设为-1
                        setIsScollview();
                        notifyDataSetChanged();

                    } else {
                        if (swipeLayout.isShown()) {
                            setIsScollview();
                            swipeLayout.close();

                        }
                    }

                    return false;
                }
            });

            holder.tv_stockout_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatLieBiaoActivity.this);
                    View dialogView = LayoutInflater.from(MarketCatLieBiaoActivity.this).inflate(R
                            .layout.dialog_markcatquehuo, null);
                    builder.setView(dialogView);
                    final AlertDialog dialog = builder.show();

                    onClickListener(dialogView, dialog, ziYouPeis.get(position).getProdid().toString(), ziYouPeis.get
                            (position).getStorename());

                }
            });


            holder.quehuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MarketCatLieBiaoActivity.this);
                    View dialogView = LayoutInflater.from(MarketCatLieBiaoActivity.this).inflate(R
                            .layout.dialog_markcatquehuo, null);
                    builder.setView(dialogView);
                    final AlertDialog dialog = builder.show();

                    onClickListener(dialogView, dialog, ziYouPeis.get(position).getProdid().toString(), ziYouPeis.get
                            (position).getStorename());

                }
            });


            holder.relative03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MarketCatLieBiaoActivity.this, MarketCatLieBiaoSearchActivity.class);
                    startActivity(intent);

                }
            });

            // Only the first image in the comma-separated list is shown. An empty string falls
            // back to the placeholder picture.
            String[] url = ziYouPeis.get(position).getDefaultimage().split(",");
            if ("".equals(ziYouPeis.get(position).getDefaultimage())) {
                holder.image.setImageResource(R.mipmap.pictures_no);
            } else {
                MyUILUtils.displayImage(url[0], holder.image);
            }


            // The double-space separator is left out when the code is empty, so the name is not
            // shown with a leading gap.
            if ("".equals(ziYouPeis.get(position).getCode())) {

                holder.name.setText(ziYouPeis.get(position).getCode() + ziYouPeis.get(position).getName());
            } else {
                holder.name.setText(ziYouPeis.get(position).getCode() + "  " + ziYouPeis.get(position).getName());

            }


            String str_keyong = MyStringUtil.SubZero(ziYouPeis.get(position).getCansale());//可用


            holder.nameInfo.setText(ziYouPeis.get(position).getStorename() + "  " + ziYouPeis.get(position)
                    .getDrawingno() + "  " + ziYouPeis.get(position).getFitcarname() + "  "
                    + ziYouPeis.get(position).getAddressname()
                    + "  " + ziYouPeis.get(position).getSpec() + "  "
                    + ziYouPeis.get(position).featurecodes + "  " + ziYouPeis.get(position)
                    .brandname);


            holder.zaitu.setText("在途：" + MyStringUtil.SubZero(ziYouPeis.get(position).getOnlineqty().toString()));
            holder.weiru.setText("未入：" + MyStringUtil.SubZero(ziYouPeis.get(position).getPurnotdepot().toString()));
            holder.zhanyong.setText("占用：" + MyStringUtil.SubZero(ziYouPeis.get(position).getUsedforsell().toString()));
            holder.kucun.setText("库存：" + MyStringUtil.SubZero(ziYouPeis.get(position).getFqty().toString()));
            holder.keyong.setText("可用：" + str_keyong);
            holder.shoujiashangci.setText("售价:（上次） " + StringUtil.parseEmptyPrice(ziYouPeis.get(position)
                    .getLastsaleprice().toString()));
            holder.shoujia.setText("售价:" + StringUtil.parseEmptyPrice(ziYouPeis.get(position).getSaleprice()
                    .toString()));


            // str_keyong has to be an integer string once trailing zeros are cut off. A fractional
            // amount such as "1.5" would make parseInt throw while the row is being drawn.
            if (Integer.parseInt(str_keyong) > 0) {
                holder.quehuo.setVisibility(View.GONE);
                holder.keyong.setVisibility(View.VISIBLE);

            } else {
                holder.quehuo.setVisibility(View.VISIBLE);
                holder.keyong.setVisibility(View.GONE);

            }


            // This overrides the visibility set just above, so the shortage label is always
            // hidden, whatever the available quantity.
            holder.quehuo.setVisibility(View.GONE);
            boolean isShow = false;
            for (int i = 0, size = selectPeiInfos.size(); i < size; i++) {
                // Parts from the 急件仓 warehouse match on product id alone. All other parts must
                // match on both product id and warehouse id before the red badge appears.
                if (selectPeiInfos.get(i).getSelectCangName().equals("急件仓")) {
                    if (ziYouPeis.get(position).getProdid().toString().equals(selectPeiInfos.get(i)
                            .getSelectPeiId())) {
                        isShow = true;
                        break;
                    }
                } else {
                    if (StringUtil.parseDouble(ziYouPeis.get(position).getProdid()) == StringUtil.parseDouble
                            (selectPeiInfos.get(i).getSelectPeiId()) && (StringUtil.parseDouble(ziYouPeis.get(position).getWhid()) == StringUtil.parseDouble(selectPeiInfos.get(i).getSelectCangId()))) {
                        isShow = true;
                        break;
                    }
                }
            }

            if (isShow) {
                holder.numsround.setVisibility(View.VISIBLE);
                holder.numsround.setBackgroundColor(Color.parseColor("#FF0000"));
            } else {
                holder.numsround.setVisibility(View.GONE);
            }


            //置顶按钮显示
            if (position >= 10) {
                zhiDing.setVisibility(View.VISIBLE);
            } else {
                zhiDing.setVisibility(View.GONE);
            }


            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a part that has no image opens the camera screen for a result with
                    // request code 99. Tapping one with images opens the image viewer at the first
                    // picture.
                    if ("".equals(ziYouPeis.get(position).getDefaultimage())) {
                        Intent intent = new Intent(MarketCatLieBiaoActivity.this, PhotographActivity.class);
                        intent.putExtra("peiId", ziYouPeis.get(position).getProdid().toString());
                        intent.putExtra("biaoTi", ziYouPeis.get(position).getName());
                        startActivityForResult(intent, 99);
                    } else {
                        // 配件id

                        Intent intent = new Intent(MarketCatLieBiaoActivity.this, ImageDisposeActivity.class);
                        intent.putExtra("peiId", ziYouPeis.get(position).getProdid().toString());
                        intent.putExtra("selectPosition", "0");
                        intent.putExtra("pagXianShi", "2");
                        startActivity(intent);
                    }

                }
            });
            return convertView;
        }

    }


    class ViewHolder1 {
        TextView baojia, jiageMoney;

    }

    /**
     * Adapter for the price list in the popup. Keys and values are read by the same index, so
     * listKeyMomey must be at least as long as listValuesMomey.
     */
    class Myadapter1 extends BaseAdapter {
        @Override
        public int getCount() {
            return listValuesMomey.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup arg2) {

            ViewHolder1 holder;
            if (view == null) {
                holder = new ViewHolder1();
                view = LayoutInflater.from(MarketCatLieBiaoActivity.this).inflate(R.layout.popupwindow1_markcat, null);
                holder.baojia = (TextView) view.findViewById(R.id.baojia);
                holder.jiageMoney = (TextView) view.findViewById(R.id.jiageMoney);
                view.setTag(holder);
            } else {
                holder = (ViewHolder1) view.getTag();
            }

            holder.baojia.setText(listKeyMomey.get(position).toString());
            holder.jiageMoney.setText(listValuesMomey.get(position).toString());

            return view;
        }
    }


}
