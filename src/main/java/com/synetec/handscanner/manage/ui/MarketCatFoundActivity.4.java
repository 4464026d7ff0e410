package com.synetec.handscanner.manage.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.MarkCatPeisModle;
import com.synetec.handscanner.mymodel.MarkCatTitleModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView.IXListViewListener;
import com.synetec.wmsboard.R;
import java.util.ArrayList;
import java.util.List;

public class MarketCatFoundActivity extends BaseActivity implements OnClickListener, IXListViewListener, OnItemClickListener,
        OnScrollListener, OnItemLongClickListener {

    String shangJinJia = "";
    String shangShouJia = "";
    RelativeLayout relative02;

    String xiaoPicTemp;
    String numsTemp;

    String pw1;
    String pw2;
    String pw3;

    String keId = "";
    MyAdapter1 mAdapter1;

    List<MarkCatTitleModle> markCatTitles = new ArrayList<MarkCatTitleModle>();
    List<Object> listValuesMomey = new ArrayList<Object>();

    String mengDanName = "";
    String mengDanNums = "";
    MarkCatPeisModle markCatPeisNowModle;
    AlertDialog dialogTemp;

    public void onClickListener1(View rowView, final AlertDialog dialog) {
        // Keeps the soft keyboard open while the dialog is shown, so the quantity and price fields
        // can be typed into right away.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        final RelativeLayout relative02 = (RelativeLayout) rowView.findViewById(R.id.relative02);
        TextView ok = (TextView) rowView.findViewById(R.id.ok);
        TextView cancle = (TextView) rowView.findViewById(R.id.cancle);
        TextView oldMoney = (TextView) rowView.findViewById(R.id.oldMoney);
        EditText numsEdit = (EditText) rowView.findViewById(R.id.numsEdit);
        final EditText xiaoshouEdit = (EditText) rowView.findViewById(R.id.xiaoshouEdit);

        ImageView xiaLaImageView = (ImageView) rowView.findViewById(R.id.xiaLaImage);
        // This listener is replaced by the anonymous one set below, because a view holds only one
        // click listener; relative02 ends up refilling the sale price.
        relative02.setOnClickListener(this);

        oldMoney.setText(shangShouJia);
        xiaoshouEdit.setText(markCatPeisNowModle.getPrice());
        numsEdit.setText(markCatPeisNowModle.getQty().toString());

        cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        relative02.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                xiaoshouEdit.setText(shangShouJia);
            }
        });
        xiaLaImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);// 隐藏键盘

                View rowView = LayoutInflater.from(MarketCatFoundActivity.this).inflate(R.layout.pop_menulist, null);
                final ListView listView = (ListView) rowView.findViewById(R.id.menulist);
                LinearLayout linearLayout = (LinearLayout) rowView.findViewById(R.id.linearall);
                TextView xiaoshoulishi = (TextView) rowView.findViewById(R.id.xiaoshoulishi);
                TextView caigoulishi = (TextView) rowView.findViewById(R.id.caigoulishi);
                linearLayout.setVisibility(View.VISIBLE);
                // A fresh adapter is built on every dropdown open and replaces the field, so
                // mAdapter1 always refers to the latest popup's list.
                mAdapter1 = new MyAdapter1();
                listView.setAdapter(mAdapter1);
                // 创建PopupWindow对象，指定宽度和高度
                final PopupWindow popupW = new PopupWindow(rowView, relative02.getWidth() + xiaoshouEdit.getWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // A fully transparent background drawable is set so that outside-touch dismissal
                // takes effect; without a background PopupWindow ignores outside touches on older
                // platform versions.
                popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                // update() runs before the flags below are set, so it applies nothing they change;
                // they are read when showAsDropDown opens the popup.
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                // 设置弹框以外点击，弹框消失
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);
                // A focusable popup takes key and touch focus away from the dialog until it is
                // dismissed.
                popupW.setFocusable(true);

                // The popup drops down right under the sale price field with no offset.
                popupW.showAsDropDown(xiaoshouEdit, 0, 0);
                xiaoshoulishi.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(MarketCatFoundActivity.this, MarketCatLieBiaoSearchActivity.class);
                        in.putExtra("keId", keId);
                        in.putExtra("peiId", markCatPeisNowModle.getProdid().toString());
                        // This needs at least one entry in markCatTitles; on an empty list get(0)
                        // throws IndexOutOfBoundsException.
                        in.putExtra("keName", markCatTitles.get(0).getCustomername());
                        startActivity(in);
                        popupW.dismiss();
                    }
                });
                caigoulishi.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(MarketCatFoundActivity.this, MarketCatCaiSearchActivity.class);
                        in.putExtra("peiId", markCatPeisNowModle.getProdid().toString());
                        startActivity(in);
                        popupW.dismiss();
                    }
                });
                listView.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A row position indexes straight into listValuesMomey, so that list must
                        // stay in step with the rows MyAdapter1 shows.
                        xiaoshouEdit.setText(listValuesMomey.get(position).toString());
                        popupW.dismiss();
                    }
                });

            }
        });
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty fields are checked before parsing so a blank price shows the "cannot be
                // empty" toast rather than the format error.
                if ("".equals(numsEdit.getText().toString()) || "".equals(xiaoshouEdit.getText().toString())) {
                    ToastUtil.showToast(MarketCatFoundActivity.this, "数量或者价格不能为空！");
                } else {
                    try {

                        // Quantity is rejected only when its text is exactly "0" and is never
                        // parsed here. Price is parsed as a double, so "0", "0.00" and negatives
                        // are all refused, while non-numeric text throws and lands in the catch
                        // below.
                        if ("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                            ToastUtil.showToast(MarketCatFoundActivity.this, "数量或者价格不能修改为0！");
                        } else {

                            getXiuPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), dialog, null);
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(MarketCatFoundActivity.this, "数据格式不正确!");
                    }
                }
            }
        });

    }

    public void getXiuPeis(String nums, String xiao, AlertDialog dialog, Dialog dialog2) {
        showLoadDialog();

        // Quantity, price and dialog are kept in fields so the request callback can still reach
        // them after this method returns.
        numsTemp = nums;
        xiaoPicTemp = xiao;
        dialogTemp = dialog;
        Paramats params = new Paramats("EditSaleOrderDetial", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", userToken);
        params.setParameter("id", markCatPeisNowModle.getId().toString());
        params.setParameter("prodId", markCatPeisNowModle.getProdid().toString());

        params.setParameter("whid", markCatPeisNowModle.getWhid().toString());
        // Only the first non-empty password is sent, checked in the order pw1, pw2, pw3; the other
        // two are ignored even when set.
        if (!StringUtil.isEmpty(pw1)) {
            params.setParameter("pwdSaleLimitCostPrice", pw1);
        } else if (!StringUtil.isEmpty(pw2)) {
            params.setParameter("pwdSysLimit", pw2);
        } else if (!StringUtil.isEmpty(pw3)) {
            params.setParameter("pwdSaleLimitPrice", pw3);
        }
        params.setParameter("qty", nums);
        // The same entered price goes out as both price and orprice.
        params.setParameter("price", xiao);
        params.setParameter("orprice", xiao);
        // The dialog and the optional second dialog are handed to the callback, which owns
        // dismissing them once the request finishes.
        new ApiCaller2(new GetXiuPeis(MarketCatFoundActivity.this, dialog, dialog2)).entrace(Constant.getErpUrl(this), params,
                MarketCatFoundActivity.this, false);
    }

    public void onClickListener2(View rowView, final AlertDialog dialog) {
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        final RelativeLayout relative02 = (RelativeLayout) rowView.findViewById(R.id.relative02);
        final RelativeLayout relative022 = (RelativeLayout) rowView.findViewById(R.id.relative022);
        TextView ok = (TextView) rowView.findViewById(R.id.ok);
        TextView cancle = (TextView) rowView.findViewById(R.id.cancle);

        TextView oldCaiMoney = (TextView) rowView.findViewById(R.id.oldCaiMoney);
        TextView oldMoney = (TextView) rowView.findViewById(R.id.oldMoney);
        TextView keyong = (TextView) rowView.findViewById(R.id.keyong);
        ImageView xiaLaImage = (ImageView) rowView.findViewById(R.id.xiaLaImage);

        EditText gongYingShangEdit = (EditText) rowView.findViewById(R.id.gongYingShangEdit);
        final EditText jinJiaEdit = (EditText) rowView.findViewById(R.id.jinJiaEdit);
        // The purchase price box gets focus first, so the keyboard opens on it.
        jinJiaEdit.requestFocus();
        EditText numsEdit = (EditText) rowView.findViewById(R.id.numsEdit);
        final EditText xiaoshouEdit = (EditText) rowView.findViewById(R.id.xiaoshouEdit);

        gongYingShangEdit.setText(mengDanName);
        keyong.setText(mengDanNums);

        // The supplier name is filled in for display only and cannot be edited.
        gongYingShangEdit.setEnabled(false);
        jinJiaEdit.setText(shangJinJia);
        xiaoshouEdit.setText(markCatPeisNowModle.getPrice());
        oldCaiMoney.setText(shangJinJia);
        oldMoney.setText(shangShouJia);
        numsEdit.setText(markCatPeisNowModle.getQty().toString());

        relative02.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                xiaoshouEdit.setText(shangShouJia);
            }
        });
        relative022.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                jinJiaEdit.setText(shangJinJia);
            }
        });

        cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("".equals(numsEdit.getText().toString()) || "".equals(xiaoshouEdit.getText().toString())) {
                    ToastUtil.showToast(MarketCatFoundActivity.this, "数量或者价格不能为空！");
                } else {
                    try {

                        // Same rule as the sale dialog: quantity must not be the literal "0" and
                        // the price must parse to a value above zero; purchase price is not
                        // checked at all.
                        if ("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                            ToastUtil.showToast(MarketCatFoundActivity.this, "数量或者价格不能修改为0！");
                        } else {

                            // The purchase price is passed through as raw text, even when it is
                            // empty.
                            getXiuMengPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), jinJiaEdit.getText()
                                    .toString(), dialog);
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(MarketCatFoundActivity.this, "数据格式不正确!");
                    }
                }

            }
        });
        xiaLaImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);// 隐藏键盘

                View rowView = LayoutInflater.from(MarketCatFoundActivity.this).inflate(R.layout.pop_menulist, null);
                final ListView listView = (ListView) rowView.findViewById(R.id.menulist);
                LinearLayout linearLayout = (LinearLayout) rowView.findViewById(R.id.linearall);
                TextView xiaoshoulishi = (TextView) rowView.findViewById(R.id.xiaoshoulishi);
                TextView caigoulishi = (TextView) rowView.findViewById(R.id.caigoulishi);
                linearLayout.setVisibility(View.VISIBLE);
                mAdapter1 = new MyAdapter1();
                listView.setAdapter(mAdapter1);
                // 创建PopupWindow对象，指定宽度和高度
                final PopupWindow popupW = new PopupWindow(rowView, relative02.getWidth() + xiaoshouEdit.getWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                // 设置弹框以外点击，弹框消失
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);
                popupW.setFocusable(true);

                popupW.showAsDropDown(xiaoshouEdit, 0, 0);
                // Unlike the other dialogs, these entries start the search screens with no extras
                // and leave the popup open.
                xiaoshoulishi.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(MarketCatFoundActivity.this, MarketCatLieBiaoSearchActivity.class);
                        startActivity(in);
                    }
                });
                caigoulishi.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(MarketCatFoundActivity.this, MarketCatCaiSearchActivity.class);
                        startActivity(in);
                    }
                });
                listView.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        xiaoshouEdit.setText(listValuesMomey.get(position).toString());
                        popupW.dismiss();
                    }
                });

            }
        });

    }

    /**
     * Sends the edited line with a purchase price, and sends no warehouse id or override
     * passwords.
     */
    public void getXiuMengPeis(String nums, String xiao, String caiMoney, AlertDialog dialog) {
        showLoadDialog();
        Paramats params = new Paramats("EditSaleOrderDetial", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", userToken);

        params.setParameter("prodId", markCatPeisNowModle.getProdid().toString());
        params.setParameter("id", markCatPeisNowModle.getId().toString());
        params.setParameter("qty", nums);
        params.setParameter("price", xiao);
        params.setParameter("purPrice", caiMoney);
        // Quantity and price go to the callback directly instead of through the fields used by
        // getXiuPeis.
        new ApiCaller2(new GetXiuMengPeis(MarketCatFoundActivity.this, dialog, nums, xiao)).entrace(Constant.getErpUrl(this), params,
                MarketCatFoundActivity.this, false);
    }

    /**
     * pagXiuOrTian == 1 edits the current line and prefills its quantity and price; any other
     * value adds a line and starts from an empty quantity and price "0.0".
     */
    public void onClickListener3(View rowView, final AlertDialog dialog, int pagXiuOrTian) {
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        EditText jinJiaEdit = (EditText) rowView.findViewById(R.id.jinJiaEdit);
        TextView oldCaiMoney = (TextView) rowView.findViewById(R.id.oldCaiMoney);
        RelativeLayout relative022 = (RelativeLayout) rowView.findViewById(R.id.relative022);
        EditText numsEdit = (EditText) rowView.findViewById(R.id.numsEdit);
        EditText xiaoshouEdit = (EditText) rowView.findViewById(R.id.xiaoshouEdit);
        TextView oldMoney = (TextView) rowView.findViewById(R.id.oldMoney);
        RelativeLayout relative02 = (RelativeLayout) rowView.findViewById(R.id.relative02);
        ImageView xiaLaImageView = (ImageView) rowView.findViewById(R.id.xiaLaImage);

        TextView ok = (TextView) rowView.findViewById(R.id.ok);
        TextView cancle = (TextView) rowView.findViewById(R.id.cancle);

        // The activity is set as listener first, but cancle, oldMoney, oldCaiMoney and ok are
        // replaced by the anonymous listeners below. Only relative022 and relative02 keep routing
        // to onClick(View).
        relative022.setOnClickListener(this);
        relative02.setOnClickListener(this);
        oldMoney.setOnClickListener(this);
        oldCaiMoney.setOnClickListener(this);
        ok.setOnClickListener(this);
        cancle.setOnClickListener(this);
        oldCaiMoney.setText(shangJinJia);
        oldMoney.setText(shangShouJia);
        if (pagXiuOrTian == 1) {
            numsEdit.setText(markCatPeisNowModle.getQty().toString());
        } else {
            numsEdit.setText("");
        }
        jinJiaEdit.setText(shangJinJia);
        if (pagXiuOrTian == 1) {
            xiaoshouEdit.setText(markCatPeisNowModle.getPrice());
        } else {
            // In add mode the price starts at "0.0", which fails the above-zero check, so the user
            // must enter or pick a price before OK goes through.
            xiaoshouEdit.setText(0.0 + "");
        }

        cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        oldMoney.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                xiaoshouEdit.setText(shangShouJia);
            }
        });
        oldCaiMoney.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                jinJiaEdit.setText(shangJinJia);
            }
        });
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The try wraps the empty check too, but only the price parse can throw, and that
                // shows the format toast.
                try {
                    if ("".equals(numsEdit.getText().toString()) || "".equals(xiaoshouEdit.getText().toString())) {
                        ToastUtil.showToast(MarketCatFoundActivity.this, "数量或者价格不能为空！");
                    } else {
                        // Both branches apply the same limits and differ only in the toast text
                        // and whether the edit or the add request is sent.
                        if (pagXiuOrTian == 1) {// 判断是修改还是添加
                            if ("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                                ToastUtil.showToast(MarketCatFoundActivity.this, "数量和价格不能修改为0!");
                            } else {
                                // The edit request is sent with the entered quantity, sale price
                                // and purchase price.
                                getXiuJiPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), jinJiaEdit.getText()
                                        .toString(), dialog);
                            }
                        } else {
                            if ("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                                ToastUtil.showToast(MarketCatFoundActivity.this, "数量和价格不能为0!");
                            } else {
                                // The add request takes the same three values as the edit path.
                                getTianJiPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), jinJiaEdit.getText()
                                        .toString(), dialog);
                            }
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(MarketCatFoundActivity.this, "数据格式不正确!");
                }

            }
        });
        xiaLaImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);// 隐藏键盘

                View rowView = LayoutInflater.from(MarketCatFoundActivity.this).inflate(R.layout.pop_menulist, null);
                final ListView listView = (ListView) rowView.findViewById(R.id.menulist);
                LinearLayout linearLayout = (LinearLayout) rowView.findViewById(R.id.linearall);
                TextView xiaoshoulishi = (TextView) rowView.findViewById(R.id.xiaoshoulishi);
                TextView caigoulishi = (TextView) rowView.findViewById(R.id.caigoulishi);
                linearLayout.setVisibility(View.VISIBLE);
                mAdapter1 = new MyAdapter1();
                listView.setAdapter(mAdapter1);
                // 创建PopupWindow对象，指定宽度和高度
                final PopupWindow popupW = new PopupWindow(rowView, relative02.getWidth() + xiaoshouEdit.getWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                // 设置弹框以外点击，弹框消失
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);
                popupW.setFocusable(true);

                popupW.showAsDropDown(xiaoshouEdit, 0, 0);
                xiaoshoulishi.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(MarketCatFoundActivity.this, MarketCatLieBiaoSearchActivity.class);
                        in.putExtra("keId", keId);
                        in.putExtra("peiId", markCatPeisNowModle.getProdid().toString());
                        // As in the sale dialog, this requires markCatTitles to be non-empty when
                        // the history entry is tapped.
                        in.putExtra("keName", markCatTitles.get(0).getCustomername());
                        startActivity(in);
                        popupW.dismiss();
                    }
                });
                caigoulishi.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(MarketCatFoundActivity.this, MarketCatCaiSearchActivity.class);
                        in.putExtra("peiId", markCatPeisNowModle.getProdid().toString());
                        startActivity(in);
                        popupW.dismiss();
                    }
                });
                listView.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A chosen history price overwrites whatever is in the sale price box.
                        xiaoshouEdit.setText(listValuesMomey.get(position).toString());
                        popupW.dismiss();
                    }
                });

            }
        });

    }

}
