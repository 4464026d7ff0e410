/*
 * Binds stock-query rows into swipeable list items whose hidden buttons hand work back to the
 * hosting query activity; each row is a map with string keys such as "prodid", "whid" and "fqty".
 * getView reuses inflated rows through a holder and closes each row's swipe panel as it binds. It
 * records the open position in currentOpen, so a touch on a row body either redraws the whole list
 * or closes that row's panel. Shelf-update and price buttons first pass a permission check through
 * BaseActivity.checkUpdataMobileRight before calling the host. Moving a row goes to an optional
 * OnClickMove callback, and printing goes through the shared print helper.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.print.BillsAndWifiPrintConnUtils;
import com.synetec.handscannerupdate.mymodle.InventoryQueryTempModle;
import com.synetec.handscannerupdate.warehouse.InventoryQueryListActivity;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

public class InventoryQueryListAdapt extends BaseAdapter {
    /**
     * Position of the row whose swipe panel is open, or -1 when none is; onOpen sets it and
     * onClose clears it, each only while the bound position still matches.
     */
    public int currentOpen = -1;
    /**
     * When true, each bind turns swiping off for that row; nothing in this adapter turns swiping
     * back on.
     */
    public boolean isCloseSwipeLayout = false;
    Context context;
    List<Map<String, Object>> mList;
    List<InventoryQueryTempModle> mListTemp;
    InventoryQueryTempModle inventoryQueryTempModle;
    /**
     * Set only when the context passed in is that activity; the photo, image, shelf, price and
     * print actions all go through it.
     */
    InventoryQueryListActivity mInventoryQueryListActivity;

    public void setOnClickMove(OnClickMove onClickMove) {
        this.onClickMove = onClickMove;
    }

    /**
     * Optional listener; the move button does nothing while this is null.
     */
    OnClickMove onClickMove;


    /**
     * Lets the host learn which list position's move button was pressed.
     */
    public interface OnClickMove {

        void moveWhid(int position);
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show after
     * notifyDataSetChanged.
     */
    public InventoryQueryListAdapt(Context context, List<Map<String, Object>> mList) {
        this.context = context;
        this.mList = mList;
        if (context instanceof InventoryQueryListActivity) {
            mInventoryQueryListActivity = (InventoryQueryListActivity) context;
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Viewholder viewholder;
        View view = null;
        // Child views are looked up only for a fresh row; a recycled row gets its holder back from
        // the tag.
        if (convertView == null) {
            viewholder = new Viewholder();
            view = LayoutInflater.from(context).inflate(R.layout.view_u_inventory_query_list_item, null);
            viewholder.iv_img = (ImageView) view.findViewById(R.id.iv_img);
            viewholder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewholder.tv_detail = (TextView) view.findViewById(R.id.tv_detail);
            viewholder.tv_kucun_num = (TextView) view.findViewById(R.id.tv_kucun_num);
            viewholder.tv_ke_chu_ku_shu = (TextView) view.findViewById(R.id.tv_ke_chu_ku_shu);
            viewholder.tv_warehouse = (TextView) view.findViewById(R.id.tv_warehouse);
            viewholder.tv_shelf = (TextView) view.findViewById(R.id.tv_shelf);
            viewholder.tv_photo = (TextView) view.findViewById(R.id.tv_photo);
            viewholder.tv_moveWhid = (TextView) view.findViewById(R.id.tv_moveWhid);
            viewholder.tv_print = (TextView) view.findViewById(R.id.tv_print);
            viewholder.tv_one_key = (TextView) view.findViewById(R.id.tv_one_key);
            viewholder.tv_update_shelf = (TextView) view.findViewById(R.id.tv_update_shelf);
            viewholder.ly_click = (LinearLayout) view.findViewById(R.id.ly_click);
            viewholder.swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_refresh_layout);
            view.setTag(viewholder);
        } else {
            view = convertView;
            viewholder = (Viewholder) view.getTag();
        }

        // A recycled view may have been left open at another position, so every bind starts with
        // the panel closed.
        viewholder.swipeLayout.close();

        if (isCloseSwipeLayout) {
            viewholder.swipeLayout.setSwipeEnabled(false);
        }


        final SwipeLayout swipeLayout = viewholder.swipeLayout;
        final TextView tv_photo = viewholder.tv_photo;
        // The tag records which position this view now shows, so swipe callbacks captured for an
        // older position can tell that they are stale.
        tv_photo.setTag(position);
        // A new listener is attached on every bind; the tag comparison in onOpen and onClose keeps
        // a listener bound to an earlier position from changing currentOpen.
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {


            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // An open reported for a view that is not on screen is ignored.
                if (layout.isShown()) {
                    // 只记录仍属于当前位置的侧拉项
                    int finalPosition = (int) tv_photo.getTag();
                    if (finalPosition == position) {
                        currentOpen = position;
                    }
                }
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                // Example: a view bound at 3 and later rebound at 7 carries tag 7, so the listener
                // holding position 3 leaves currentOpen unchanged.
                int finalPosition = (int) tv_photo.getTag();
                if (finalPosition == position) {
                    currentOpen = -1;
                }
            }
        });
        //添加点击事件
        viewholder.tv_moveWhid.setVisibility(View.VISIBLE);
        viewholder.tv_moveWhid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickMove != null) {
                    onClickMove.moveWhid(position);
                }

            }
        });

        viewholder.tv_print.setVisibility(View.VISIBLE);
        viewholder.tv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prints the row at this button's bound position, read from the list at click
                // time.
                setMapToList(mList.get(position));
            }
        });


        viewholder.tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the product id and name as extras "peiId" and "biaoTi", then closes the
                // panel so the row is not left open when the user returns.
                Intent intent = new Intent(mInventoryQueryListActivity, PhotographActivity.class);
                intent.putExtra("peiId", mList.get(position).get("prodid").toString());
                intent.putExtra("biaoTi", mList.get(position).get("name").toString());
                mInventoryQueryListActivity.startActivity(intent);
                swipeLayout.close();
            }
        });
        viewholder.iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty image path means the product has no picture, so a toast is shown
                // instead of opening the viewer.
                if ("".equals(mList.get(position).get("defaultimage").toString())) {
                    ToastUtil.showToast(context, "暂无图片");
                } else {
                    // The viewer opens at the first image ("selectPosition" "0") for this product.
                    Intent intent = new Intent(mInventoryQueryListActivity, ImageDisposeActivity.class);
                    intent.putExtra("selectPosition", "0");
                    intent.putExtra("peiId", mList.get(position).get("prodid").toString());
                    intent.putExtra("pagXianShi", "1");
                    mInventoryQueryListActivity.startActivity(intent);
                }
            }
        });

        // This row's map is captured once here and used by the shelf-update handler and the image
        // display below.
        final Map<String, Object> map = mList.get(position);
        viewholder.tv_update_shelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires the shelf permission code; on success the host opens its shelf dialog
                // with this row's warehouse id, product, vendor, warehouse name and shelf.
                BaseActivity.checkUpdataMobileRight(context, mInventoryQueryListActivity.mUser, context.getResources().getString(R.string.basis_panOrHuo_module_code), context.getResources().getString(R.string.popedom_code_huo), new BaseActivity.CheckTight() {
                    @Override
                    public void sucess(String backinfo) {
                        if (mInventoryQueryListActivity != null) {
                            // Guards against the list having shrunk since this row was bound.
                            if (position < mList.size()) {
                                // All values come from the map captured at bind time, so they
                                // always describe the same row.
                                mInventoryQueryListActivity.initDialog(map.get("whid").toString(), StringUtil.getMapValue(map, "prodid"), StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "vendorid")), StringUtil.getMapValue(map, "whname"), StringUtil.getMapValue(map, "stkid"));
                            }
                        }
                    }

                    @Override
                    public void failure(String errorMsg) {
                        // The failure text is parsed as a ReturnValue; its Message is shown, or
                        // the generic server-error string when parsing yields null.
                        ReturnValue values = GsonUtil.getPerson(errorMsg, ReturnValue.class);
                        if (values != null) {
                            ToastUtil.showToast(context, values.Message);
                        } else
                            ToastUtil.showToast(context, context.getString(R.string.server_error));

                    }
                });

            }
        });

        viewholder.tv_one_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same flow as shelf update but with the stock-count permission code, and
                // opens the price dialog instead.
                BaseActivity.checkUpdataMobileRight(context, mInventoryQueryListActivity.mUser, context.getResources().getString(R.string.basis_panOrHuo_module_code), context.getResources().getString(R.string.popedom_code_pan), new BaseActivity.CheckTight() {
                    @Override
                    public void sucess(String backinfo) {
                        if (mInventoryQueryListActivity != null) {
                            if (position < mList.size()) {
                                // Unlike the shelf handler, this re-reads the row from the list
                                // when the check succeeds.
                                Map<String, Object> f_map = mList.get(position);
                                // Only the vendor id goes through subZeroAndDot; quantities and
                                // prices are passed as the raw strings from the map.
                                mInventoryQueryListActivity
                                        .initPriceDialog(
                                                StringUtil.getMapValue(f_map, "whid"),
                                                StringUtil.getMapValue(f_map, "prodid"),
                                                StringUtil.getMapValue(f_map, "stkid"),
                                                StringUtil.subZeroAndDot(StringUtil.getMapValue(f_map, "vendorid")),
                                                StringUtil.getMapValue(f_map, "whname"),
                                                StringUtil.getMapValue(f_map, "enablesell"),
                                                StringUtil.getMapValue(f_map, "fqty"),
                                                StringUtil.getMapValue(f_map, "fprice"),
                                                StringUtil.getMapValue(f_map, "dis_fprice"),
                                                StringUtil.getMapValue(f_map,"consultprice"));
                            }
                        }
                    }

                    @Override
                    public void failure(String errorMsg) {
                        ReturnValue values = GsonUtil.getPerson(errorMsg, ReturnValue.class);
                        if (values != null) {
                            ToastUtil.showToast(context, values.Message);
                        } else
                            ToastUtil.showToast(context, context.getString(R.string.server_error));

                    }
                });

            }
        });

        // If any panel is open, a touch on a row body makes the host call setIsScollview and
        // redraws the list. If none is open, only this row's own panel is closed, and only when it
        // is shown.
        viewholder.ly_click.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (currentOpen != -1) {//有侧拉
                    if (mInventoryQueryListActivity != null) {
                        mInventoryQueryListActivity.setIsScollview();
                    }
                    // Rebinding runs swipeLayout.close() for every visible row, which is what
                    // closes the open panel, wherever it is.
                    notifyDataSetChanged();
                } else {
                    if (swipeLayout.isShown()) {
                        if (mInventoryQueryListActivity != null) {
                            mInventoryQueryListActivity.setIsScollview();
                        }
                        swipeLayout.close();
                    }
                }


                // Returning false leaves the touch unconsumed, so the row's clicks and swipes
                // still happen.
                return false;
            }
        });
        // The image loads from the captured map's path; for an empty path a placeholder background
        // is set as well.
        MyUILUtils.displayImage(map.get("defaultimage").toString(), viewholder.iv_img);
        if ("".equals(mList.get(position).get("defaultimage").toString())) {
            viewholder.iv_img.setBackgroundResource(R.mipmap.a11111111);
        }
        // Values are concatenated directly, so a missing key appears as the text "null".
        viewholder.tv_name.setText(mList.get(position).get("code") + "  " + mList.get(position).get("name"));
        viewholder.tv_detail.setText(mList.get(position).get("drawingno")
                + "  " + mList.get(position).get("fitcarname")
                + "  " + mList.get(position).get("addressname")
                + "  " + mList.get(position).get("spec")
                + "  " + mList.get(position).get("featurecodes")
                + "  " + mList.get(position).get("whname")
                + "  " + mList.get(position).get("brandname"));
        // Stock and sellable quantities are formatted by subZeroAndDot before display.
        viewholder.tv_kucun_num.setText(StringUtil.subZeroAndDot(mList.get(position).get("fqty").toString()));
        viewholder.tv_ke_chu_ku_shu.setText(StringUtil.subZeroAndDot(mList.get(position).get("enablesell").toString()));
        viewholder.tv_warehouse.setText(mList.get(position).get("whname").toString());
        viewholder.tv_shelf.setText(mList.get(position).get("stkid").toString());


        return view;
    }

    /**
     * Sends a print request built from the product id and warehouse id, using "" for either key
     * when it is missing; the other arguments are fixed.
     */
    public void setMapToList(Map<String, Object> f_map) {
        BillsAndWifiPrintConnUtils.getInstence().setAllModleToProdModel(mInventoryQueryListActivity,
                null,
                5,
                f_map.get("prodid") != null ? f_map.get("prodid").toString() : "",
                "",
                f_map.get("whid") != null ? f_map.get("whid").toString() : "");
    }


    /**
     * Caches a row's child views as the row's tag so rebinding skips findViewById.
     */
    class Viewholder {
        ImageView iv_img;
        TextView tv_name, tv_detail, tv_kucun_num, tv_ke_chu_ku_shu;

        TextView tv_warehouse, tv_shelf, tv_photo, tv_moveWhid,
                tv_update_shelf, tv_one_key, tv_print;
        SwipeLayout swipeLayout;
        LinearLayout ly_click;
    }


}
