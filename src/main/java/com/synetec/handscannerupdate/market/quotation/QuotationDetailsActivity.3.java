package com.synetec.handscannerupdate.market.quotation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.manage.ui.MarketCatCaiSearchActivity;
import com.synetec.handscanner.manage.ui.MarketCatLieBiaoSearchActivity;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.AllTrolleyModle;
import com.synetec.handscanner.mymodel.MarkCatPeisModle;
import com.synetec.handscanner.mymodel.MarkCatTitleModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;
import java.util.ArrayList;
import java.util.List;

public class QuotationDetailsActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {
    List<QuotationModel> allTrollerys = new ArrayList<>();

    int page = 1, pageTui = 1;
    int isRefLodPag = 1;
    private int mLastFirstPostion;
    private int mLastFirstTop;
    private int touchSlop;
    MarkCatPeisModle markCatPeisNowModle;//点中修改的项数据
    MyAdapter1 mAdapter1;
    RelativeLayout relative02;
    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long id) {
        // xiaLaPag selects which list is showing: 1 means the parts of one quotation
        // (markCatPeis), any other value means the quotation list (allTrollerys). Long-press
        // menus, refresh and paging all branch on it.
        if (xiaLaPag == 1) {//删除配件信息
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final String items[] = {"删除"};
            builder.setItems(items, new AlertDialog.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // At least one part must remain on a quotation; with one or zero parts the
                    // delete is refused and the user is told to delete the whole quotation
                    // instead.
                    if (markCatPeis.size() <= 1) {
                        ToastUtil.showToast(QuotationDetailsActivity.this, "最后一个配件不能删除哦\n可删除此报价单");
                    } else {
                        new SweetAlertDialog(QuotationDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("确定删除此配件?")
                                .setCancelText("确定")
                                .setConfirmText("取消")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // The list view has a header row, so adapter position is
                                        // one past the index into markCatPeis; position 1 maps to
                                        // markCatPeis.get(0).
                                        shanMarkCatPei(markCatPeis.get(position - 1).getId().toString(), position - 1);
                                        sDialog.dismiss();
                                    }
                                })
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                })
                                .show();
                    }
                    dialog.cancel();
                }
            });
            builder.show();
        } else {//通知配货/删除报价单
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final String items[] = {"通知配货", "删除"};
            builder.setItems(items, new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // items is a fixed two-entry array, so this check always holds; which 0 is
                    // notify delivery and 1 is delete.
                    if (items.length == 2) {//有通知配货和删除
                        if (which == 0) {
                            // The header row offset applies here too, so position 1 maps to
                            // allTrollerys.get(0). Type 1 is passed through to the BaoJiaInfo
                            // callback.
                            baoJiaInfo(1,allTrollerys.get(position-1).id);
                        } else {
                            new SweetAlertDialog(QuotationDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("确定删除此报价单?")
                                    .setCancelText("确定")
                                    .setConfirmText("取消")
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            shanMarkCatTui(allTrollerys.get(position - 1).id, position - 1);
                                            sDialog.dismiss();
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }
                    dialog.cancel();
                }
            });
            builder.show();
        }

        // Returning true consumes the long press so the ordinary item click does not also fire.
        return true;
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // With no child rows laid out there is nothing to measure, so scroll tracking is skipped
        // until the list has content.
        final View topChild = view.getChildAt(0);
        if (null != topChild) {
            int topY;
            topY = view.getChildAt(0).getTop();
            // When the first visible row changes, only the new baseline top is recorded; the
            // toolbar visibility is toggled only for movement within the same first row.
            if (firstVisibleItem != mLastFirstPostion) {
                if (firstVisibleItem > mLastFirstPostion) {
                    Log.e("cs", "--->down");
                } else {
                    Log.e("cs", "--->up");
                }
                this.mLastFirstTop = topY;
            } else if (Math.abs(topY - this.mLastFirstTop) > this.touchSlop) {
                // 同一首项内滑动超过阈值时，向下拉显示、向上推隐藏
                if (topY > this.mLastFirstTop) {
                    this.relative02.setVisibility(View.VISIBLE);
                } else if (topY < this.mLastFirstTop) {
                    this.relative02.setVisibility(View.GONE);
                }
                this.mLastFirstTop = topY;
            }
            // Updated on every call with a child so the next comparison is against the latest
            // first visible row.
            mLastFirstPostion = firstVisibleItem;
        }
    }
    @Override
    public void onRefresh() {
        // Refresh always restarts at page 1 and sets the refresh flag to 1 so the callback can
        // replace the list instead of appending.
        if (xiaLaPag == 1) {
            page = 1;
            isRefLodPag = 1;
            getMarkCatPeis(page, danId);
        } else {
            pageTui = 1;
            isRefLodPagTui = 1;
            getMarkCatNums(pageTui);
        }
    }

    @Override
    public void onLoadMore() {
        if (xiaLaPag == 1) {
            // Load-more sets the flag to 2 and advances the page first, so page 1 becomes page 2
            // before the request goes out.
            isRefLodPag = 2;
            page = page + 1;
            getMarkCatPeis(page, danId);
        } else {
            isRefLodPagTui = 2;
            pageTui = pageTui + 1;
            getMarkCatNums(pageTui);
        }
    }

    AlertDialog dialog;
    //获取明细标题
    public void getMartCatTitle() {
        Paramats pamats = new Paramats("CustomerAction.GetCustomerInfo", mUser.rentid);
        pamats.setParameter("rentid", mUser.rentid);
        pamats.setParameter("chainid", mUser.chainid);
        pamats.setParameter("userid", mUser.userid);
        pamats.setParameter("usertoken", userToken);
        pamats.setParameter("customerId", keId);
        ApiCaller2 caller = new ApiCaller2(new GetMartCatTitle(this));
        caller.entrace(Constant.getErpUrl(this), pamats, this, false);
    }

    /**
     * 获取需要配货产品信息
     *
     * @param page  页码
     * @param danId 单据ID
     */
    public void getMarkCatPeis(int page, String danId) {
        try {
            showLoadDialog();
            Paramats pamats = new Paramats("SalQuoteAction.GetSalQuoteById", mUser.rentid);
            pamats.setParameter("rentid", mUser.rentid);
            pamats.setParameter("chainid", mUser.chainid);
            pamats.setParameter("userid", mUser.userid);
            pamats.setParameter("usertoken", userToken);
            pamats.setParameter("id", danId);


            Pager pager = new Pager();
            // Each page holds 10 rows; page 3 asks for rows 21 to 30.
            pager.PageIndex = page;
            pager.PageSize = 10;
            // The pager is stored in a shared static field that the request reads, so it must be
            // set before entrace is called.
            com.synetec.handscanner.model.Pager = pager;
            ApiCaller2 caller2 = new ApiCaller2(new GetMarkCatPeis(this));
            caller2.entrace(Constant.getErpUrl(QuotationDetailsActivity.this), pamats, this, false);
        } catch (Exception e) {

        }
    }

    /**
     * 查询通知配货信息
     *
     * @param pageTui 页码
     */
    public void getMarkCatNums(int pageTui) {
        Paramats pamats = new Paramats("SalQuoteAction.GetSaleQuoteList", mUser.rentid);
        pamats.setParameter("rentid", mUser.rentid);
        pamats.setParameter("chainid", mUser.chainid);
        pamats.setParameter("userid", mUser.userid);
        pamats.setParameter("usertoken", userToken);
        pamats.setParameter("orderby", "");
        pamats.setParameter("beginDate", "");
        pamats.setParameter("endDate", "");
        pamats.setParameter("docno", "");
        // State "0" limits the quotation list to this filter value for the current customer keId;
        // the date, number and sort filters are sent empty.
        pamats.setParameter("state", "0");
        pamats.setParameter("customerid", keId);
        Pager pager = new Pager();
        // Uses pageTui, which is separate from page, so the quotation list and the parts list each
        // keep their own paging.
        pager.PageIndex = pageTui;
        pager.PageSize = 10;
        com.synetec.handscanner.model.Pager = pager;
        ApiCaller2 caller2 = new ApiCaller2(new MarkCatTui(this));
        caller2.entrace(Constant.getErpUrl(QuotationDetailsActivity.this), pamats, this, false);
    }

    /**
     * 删除报价单
     *
     * @param saleQuoteId
     * @param position
     */
    public void shanMarkCatTui(String saleQuoteId, final int position) {
        showLoadDialog();

        Paramats pamats = new Paramats("SalQuoteAction.DeleteSalQuoteById", mUser.rentid);
        pamats.setParameter("rentid", mUser.rentid);
        pamats.setParameter("chainid", mUser.chainid);
        pamats.setParameter("userid", mUser.userid);
        pamats.setParameter("usertoken", userToken);
        // The id is passed through subZeroAndDot before sending, whereas shanMarkCatPei sends its
        // id unchanged.
        pamats.setParameter("id", StringUtil.subZeroAndDot(saleQuoteId));
        ApiCaller2 caller2 = new ApiCaller2(new ShanMarkCatTui(this, position));
        caller2.entrace(Constant.getErpUrl(QuotationDetailsActivity.this), pamats, this, false);
    }

    /**
     * 删除报价单配件
     *
     * @param peiId
     * @param position
     */
    public void shanMarkCatPei(String peiId, final int position) {
        showLoadDialog();

        Paramats pamats = new Paramats("SalQuoteAction.DeleteSalQuoteDetailByDetailId", mUser.rentid);
        pamats.setParameter("rentid", mUser.rentid);
        pamats.setParameter("chainid", mUser.chainid);
        pamats.setParameter("userid", mUser.userid);
        pamats.setParameter("usertoken", userToken);
        pamats.setParameter("id", peiId);
        // mid ties the detail row to its parent quotation, danId.
        pamats.setParameter("mid", danId);

        ApiCaller2 caller2 = new ApiCaller2(new ShanMarkCatPei(this, position));
        caller2.entrace(Constant.getErpUrl(QuotationDetailsActivity.this), pamats, this, false);
    }

    public static QuotationDetailsActivity activity;

    /**
     * 获取销售历史或者采购历史数据
     *
     * @param position 1:按当前选中配件查询，否则按扫码配件查询
     */
    String cangMaId = "";//仓库ID
    public void getHistoryMoney(View v, AlertDialog dialog, int position) {
        showLoadDialog();
        Paramats pamats = new Paramats("SalesOrderAction.GetProductPriceInfoByProdId", mUser.rentid);
        pamats.setParameter("rentid", mUser.rentid);
        pamats.setParameter("chainid", mUser.chainid);
        pamats.setParameter("userid", mUser.userid);
        pamats.setParameter("usertoken", userToken);
        // Mode 1 reads the product and warehouse from the part currently being edited, so
        // markCatPeisNowModle must be set first; any other mode uses the scanned product
        // saoMaPeiId and cangMaId.
        if (position == 1) {
            pamats.setParameter("prodId", markCatPeisNowModle.getProdid().toString());
            pamats.setParameter("whid", markCatPeisNowModle.getWhid().toString());
        } else {
            pamats.setParameter("prodId", saoMaPeiId);
            pamats.setParameter("whid", cangMaId);
        }

        pamats.setParameter("customerId", keId);

        ApiCaller2 caller2 = new ApiCaller2(new GtHistoryMoney(this, v, dialog, position));
        caller2.entrace(Constant.getErpUrl(QuotationDetailsActivity.this), pamats, this, false);
    }

    /**
     * Holds the price values shown in the popup menu; the row index selects the value that is
     * copied into the price field.
     */
    List<Object> listValuesMomey = new ArrayList<>();

    /**
     * 获取盟友价
     */
    public void getMengNums(View v, AlertDialog dialog) {
        Paramats pamats = new Paramats("SalesOrderAction.GetLeagueSaleOrderDetail", mUser.rentid);
        pamats.setParameter("rentid", mUser.rentid);
        pamats.setParameter("chainid", mUser.chainid);
        pamats.setParameter("userid", mUser.userid);
        pamats.setParameter("usertoken", mUser.userToken);
        pamats.setParameter("userName", mUser.username);
        pamats.setParameter("xpartsId", mUser.xpartscompanyid);
        pamats.setParameter("salOrderDetailId", markCatPeisNowModle.getId().toString());
        pamats.setParameter("vendorXpartsId", markCatPeisNowModle.getVendorxpartsid());
        pamats.setParameter("prodId", markCatPeisNowModle.getProdid().toString());

        ApiCaller2 caller2 = new ApiCaller2(new GetMengNums(this, v, dialog));
        caller2.entrace(Constant.getErpUrl(QuotationDetailsActivity.this), pamats, this, false);
    }

    public void onClickListener1(final View v, final AlertDialog dialog) {
        // Keeps the soft keyboard open while the edit dialog is shown, so quantity and price can
        // be typed straight away.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        final RelativeLayout relative02 = v.findViewById(R.id.relative02);
        final TextView ok = v.findViewById(R.id.ok);
        final TextView cancle = v.findViewById(R.id.cancle);
        final TextView oldMoney = v.findViewById(R.id.oldMoney);
        final EditText numsEdit = v.findViewById(R.id.numsEdit);
        final EditText xiaoshouEdit = v.findViewById(R.id.xiaoshouEdit);
        final ImageView xiaLaImage = v.findViewById(R.id.xiaLaImage);
        relative02.setOnClickListener(this);
        // shangShouJia starts empty, so the old price label stays blank until it is filled.
        oldMoney.setText(shangShouJia);
        xiaoshouEdit.setText(markCatPeisNowModle.getPrice());
        numsEdit.setText(markCatPeisNowModle.getQty().toString());
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // This replaces the listener set just above; tapping the row fills the price field with
        // the previous selling price.
        relative02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xiaoshouEdit.setText(shangShouJia);
            }
        });
        xiaLaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) QuotationDetailsActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the popup opens so the dropdown is not covered.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                View pop = LayoutInflater.from(QuotationDetailsActivity.this).inflate(R.layout.pop_menulist, null);
                ListView menuList = (ListView) pop.findViewById(R.id.menulist);
                LinearLayout linearall = (LinearLayout) pop.findViewById(R.id.linearall);
                TextView xiaoshoulishi = (TextView) pop.findViewById(R.id.xiaoshoulishi);
                TextView caigoulishi = (TextView) pop.findViewById(R.id.caigoulishi);
                linearall.setVisibility(View.VISIBLE);
                mAdapter1 = new MyAdapter1();
                menuList.setAdapter(mAdapter1);
                // The popup spans the label column plus the price field, so it lines up under
                // both.
                final PopupWindow popupW = new PopupWindow(pop, relative02.getWidth() + xiaoshouEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                // A transparent background lets setOutsideTouchable dismiss the popup on an
                // outside tap.
                popupW.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                popupW.setAnimationStyle(R.style.PopupAnimationDown);
                popupW.update();
                popupW.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                // 设置popWindow的焦点
                popupW.setTouchable(true);
                popupW.setOutsideTouchable(true);
                popupW.setFocusable(true);
                popupW.showAsDropDown(xiaoshouEdit, 0, 0);
                xiaoshoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(QuotationDetailsActivity.this, MarketCatLieBiaoSearchActivity.class);
                        intent.putExtra("keId", keId);
                        intent.putExtra("peiId", markCatPeisNowModle.getProdid().toString());
                        // Uses the customer name from the first title row, so markCatTitles must
                        // already be loaded or get(0) throws.
                        intent.putExtra("keName", markCatTitles.get(0).getCustomername());
                        startActivity(intent);
                        popupW.dismiss();
                    }
                });
                caigoulishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(QuotationDetailsActivity.this, MarketCatCaiSearchActivity.class);
                        intent.putExtra("peiId", markCatPeisNowModle.getProdid().toString());
                        startActivity(intent);
                        popupW.dismiss();
                    }
                });
                menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        xiaoshouEdit.setText(listValuesMomey.get(position).toString());
                        popupW.dismiss();
                    }
                });

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty; if either is blank a toast is shown and nothing
                // is sent.
                if (!"".equals(numsEdit.getText().toString()) && !"".equals(xiaoshouEdit.getText().toString())) {
                    try {
                        // Only the literal text "0" is caught for quantity, so "0.0" or "00"
                        // passes; a price of zero or below is rejected after parsing, and
                        // unparsable price text reaches the catch below.
                        if ("0".equals(numsEdit.getText().toString()) || Double.parseDouble(xiaoshouEdit.getText().toString()) <= 0) {
                            ToastUtil.showToast(QuotationDetailsActivity.this, "数量或者价格不能修改为0！");
                        } else {
                            getXiuPeis(numsEdit.getText().toString(), xiaoshouEdit.getText().toString(), dialog);
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(QuotationDetailsActivity.this, "数据格式不正确!");
                    }
                } else {
                    ToastUtil.showToast(QuotationDetailsActivity.this, "数量或者价格不能为空！");
                }
            }
        });
    }

    String shangShouJia = "";//点击进入填入的历史售价
    String danId = "";//单据ID
    String keId = "";//客户ID
    List<MarkCatTitleModle> markCatTitles = new ArrayList<>();
    List<MarkCatPeisModle> markCatPeis = new ArrayList<>();

    int xiaLaPag = 1;
    int isRefLodPagTui = 1;

    //通知配货
    public void baoJiaInfo(final int type,String mid) {
        // type is only forwarded to the BaoJiaInfo callback.
        showLoadDialog("正在通知配货！");
        Paramats pamats = new Paramats("SalQuoteAction.CheckNoticeDeliver", mUser.rentid);
        pamats.setParameter("rentid", mUser.rentid);
        pamats.setParameter("chainid", mUser.chainid);
        pamats.setParameter("auditId", mUser.userid);
        pamats.setParameter("usertoken", mUser.userToken);
        pamats.setParameter("auditName", mUser.username);
        pamats.setParameter("mid", mid);
        ApiCaller2 caller2 = new ApiCaller2(new BaoJiaInfo(this, type));
        caller2.entrace(Constant.getErpUrl(QuotationDetailsActivity.this), pamats, this, false);
    }

    //审核
    public void shenHeInfo(final AllTrolleyModle marcat) {
        showLoadDialog("正在审核！");
        Paramats pamats = new Paramats("AuditDocno", mUser.rentid);
        pamats.setParameter("rentid", mUser.rentid);
        pamats.setParameter("chainid", mUser.chainid);
        pamats.setParameter("userid", mUser.userid);
        pamats.setParameter("usertoken", mUser.userToken);
        pamats.setParameter("userName", mUser.username);
        pamats.setParameter("ifErp", mUser.isERP);
        pamats.setParameter("xpartsId", mUser.xpartscompanyid);
        // The audit is sent with bill type "SO" and state "1".
        pamats.setParameter("billType", "SO");
        pamats.setParameter("state", "1");
        // A null marcat means the currently open quotation: the document number comes from the
        // first title row if one exists, otherwise it is left out, and the id is danId.
        if (marcat == null) {
            if (markCatTitles != null && markCatTitles.size() > 0)
                pamats.setParameter("docno", markCatTitles.get(0).getDocno());
            pamats.setParameter("id", danId);
        } else {
            pamats.setParameter("docno", marcat.getDocno());
            pamats.setParameter("id", marcat.getId());
        }
        // The boolean tells the callback whether the audit was for the open quotation or for one
        // passed in.
        ApiCaller2 caller2 = new ApiCaller2(new ShenHeInfo(this, marcat == null));
        caller2.entrace(Constant.getErpUrl(QuotationDetailsActivity.this), pamats, this, false);
    }

    String saoMaPeiId = "";
}
