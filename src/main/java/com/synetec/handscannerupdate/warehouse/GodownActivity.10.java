package com.synetec.handscannerupdate.warehouse;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.GoDownXiangModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.mymodle.MyGoDownModle;
import com.synetec.handscannerupdate.mymodle.RuOrChuGoDownModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class GodownActivity extends BaseActivity implements View.OnClickListener, SlideCutListView.RemoveListener {
    String isChuOrRu = "";
    List<RuOrChuGoDownModle> ruOrChuModles = new ArrayList<>();
    List<MyGoDownModle> myGoDownModles = new ArrayList<>();
    List<RuOrChuGoDownModle> myAllGoDownModles = new ArrayList<>();
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // view1 and view2 act as tab markers: view1 visible selects myAllGoDownModles, view2
            // visible selects ruOrChuModles, and otherwise myGoDownModles is used. getView and
            // both click handlers use the same order, so the row count and the list being read
            // always agree.
            if (view1.getVisibility() == View.VISIBLE) {
                return myAllGoDownModles.size();
            } else if (view2.getVisibility() == View.VISIBLE) {
                return ruOrChuModles.size();
            } else {
                return myGoDownModles.size();
            }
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
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(GodownActivity.this).inflate(R.layout.item_u_godown, null);
                viewHolder.tv_huoJia = (TextView) view.findViewById(R.id.tv_huoJia);
                viewHolder.tv_xiangnums = (TextView) view.findViewById(R.id.tv_xiangnums);
                viewHolder.lr_xiangnums = (LinearLayout) view.findViewById(R.id.lr_xiangnums);
                viewHolder.tv_nums = (TextView) view.findViewById(R.id.tv_nums);
                viewHolder.tv_daiNums = (TextView) view.findViewById(R.id.tv_daiNums);
                viewHolder.lr_daiNums = (LinearLayout) view.findViewById(R.id.lr_daiNums);
                viewHolder.tv_peiName = (TextView) view.findViewById(R.id.tv_peiName);
                viewHolder.tv_no_qty = (TextView) view.findViewById(R.id.tv_no_qty);
                viewHolder.tv_unit = (TextView) view.findViewById(R.id.tv_unit);
                viewHolder.tv_peiInfo = (TextView) view.findViewById(R.id.tv_peiInfo);
                viewHolder.tv_wC = (TextView) view.findViewById(R.id.tv_wC);
                viewHolder.img_more = (ImageView) view.findViewById(R.id.img_more);
                viewHolder.img_more_prodInfo = (ImageView) view.findViewById(R.id.img_more_prodInfo);
                viewHolder.img_head = (ImageView) view.findViewById(R.id.img_head);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Only "in" hides tv_no_qty at this point; each branch below sets its visibility again
            // from returnqty.
            if (isChuOrRu.equals("in")) {
                viewHolder.tv_no_qty.setVisibility(View.GONE);
            }

            if (view1.getVisibility() == View.VISIBLE) {
                viewHolder.tv_huoJia.setText(myAllGoDownModles.get(position).stkid);
                viewHolder.tv_nums.setText(StringUtil.subZeroAndDot(myAllGoDownModles.get(position).qty));
                viewHolder.tv_daiNums.setText(StringUtil.subZeroAndDot(myAllGoDownModles.get(position).daiJianQty));
                viewHolder.tv_peiName.setText(myAllGoDownModles.get(position).prodcode + myAllGoDownModles.get(position).prodname);
                if (!StringUtil.isEmpty(myAllGoDownModles.get(position).unitname)) {
                    viewHolder.tv_unit.setText("(" + myAllGoDownModles.get(position).unitname + ")");
                } else {
                    viewHolder.tv_unit.setText(myAllGoDownModles.get(position).unitname);
                }
                viewHolder.tv_peiInfo.setText(myAllGoDownModles.get(position).drowingno + "  " + myAllGoDownModles.get(position).fitcar + "  " + myAllGoDownModles.get(position).prodarea + "  " + myAllGoDownModles.get(position).spec + "  " + myAllGoDownModles.get(position).brandname);
                MyUILUtils.displayImage(myAllGoDownModles.get(position).defaultimage, viewHolder.img_head);
                // An outstanding quantity that formats to "0" counts as complete: tv_wC is shown
                // and the outstanding count is hidden. For example, daiJianQty "0.00" becomes "0".
                if ("0".equals(StringUtil.subZeroAndDot(myAllGoDownModles.get(position).daiJianQty))) {
                    viewHolder.tv_wC.setVisibility(View.VISIBLE);
                    viewHolder.tv_daiNums.setVisibility(View.GONE);
                    viewHolder.lr_daiNums.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_wC.setVisibility(View.GONE);
                    viewHolder.tv_daiNums.setVisibility(View.VISIBLE);
                    viewHolder.lr_daiNums.setVisibility(View.VISIBLE);
                }
                setXiangHolderNums(viewHolder.tv_xiangnums, myAllGoDownModles.get(position).pickqtytemp, myAllGoDownModles.get(position).codeInfos);
                // Math.abs means a negative returnqty also shows the returned label; the label
                // shows the parsed double, e.g. "3" is shown as 3.0.
                if (Math.abs(MyIntegerUtils.parseDouble(myAllGoDownModles.get(position).returnqty)) > 0) {
                    viewHolder.tv_no_qty.setText("已退" + MyIntegerUtils.parseDouble(myAllGoDownModles.get(position).returnqty));
                    viewHolder.tv_no_qty.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_no_qty.setVisibility(View.GONE);
                }
            } else if (view2.getVisibility() == View.VISIBLE) {
                viewHolder.tv_huoJia.setText(ruOrChuModles.get(position).stkid);
                viewHolder.tv_nums.setText(StringUtil.subZeroAndDot(ruOrChuModles.get(position).qty));
                viewHolder.tv_daiNums.setText(StringUtil.subZeroAndDot(ruOrChuModles.get(position).daiJianQty));
                viewHolder.tv_peiName.setText(ruOrChuModles.get(position).prodcode + ruOrChuModles.get(position).prodname);
                if (!StringUtil.isEmpty(ruOrChuModles.get(position).unitname)) {
                    viewHolder.tv_unit.setText("(" + ruOrChuModles.get(position).unitname + ")");
                } else {
                    viewHolder.tv_unit.setText(ruOrChuModles.get(position).unitname);
                }
                viewHolder.tv_peiInfo.setText(ruOrChuModles.get(position).drowingno + "  " + ruOrChuModles.get(position).fitcar + "  " + ruOrChuModles.get(position).prodarea + "  " + ruOrChuModles.get(position).spec + "  " + ruOrChuModles.get(position).brandname);
                MyUILUtils.displayImage(ruOrChuModles.get(position).defaultimage, viewHolder.img_head);
                // Rows in this tab always show the outstanding count and never the complete
                // marker, while the myGoDownModles tab always does the opposite.
                viewHolder.tv_wC.setVisibility(View.GONE);
                viewHolder.tv_daiNums.setVisibility(View.VISIBLE);
                viewHolder.lr_daiNums.setVisibility(View.VISIBLE);
                setXiangHolderNums(viewHolder.tv_xiangnums, ruOrChuModles.get(position).pickqtytemp, ruOrChuModles.get(position).codeInfos);
                if (Math.abs(MyIntegerUtils.parseDouble(ruOrChuModles.get(position).returnqty)) > 0) {
                    viewHolder.tv_no_qty.setText("已退" + MyIntegerUtils.parseDouble(ruOrChuModles.get(position).returnqty));
                    viewHolder.tv_no_qty.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_no_qty.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tv_huoJia.setText(myGoDownModles.get(position).huoName);
                viewHolder.tv_nums.setText(StringUtil.subZeroAndDot(myGoDownModles.get(position).peiNums));
                viewHolder.tv_daiNums.setText(StringUtil.subZeroAndDot(myGoDownModles.get(position).daiJianNums));
                viewHolder.tv_peiName.setText(myGoDownModles.get(position).peiCode + myGoDownModles.get(position).peiName);
                if (!StringUtil.isEmpty(myGoDownModles.get(position).unitname)) {
                    viewHolder.tv_unit.setText("(" + myGoDownModles.get(position).unitname + ")");
                } else {
                    viewHolder.tv_unit.setText(myGoDownModles.get(position).unitname);
                }
                viewHolder.tv_peiInfo.setText(myGoDownModles.get(position).tuHao + "  " + myGoDownModles.get(position).cheXing + "  " + myGoDownModles.get(position).adress + "  " + myGoDownModles.get(position).guiGe + "  " + myGoDownModles.get(position).brandname);
                MyUILUtils.displayImage(myGoDownModles.get(position).defaultimage, viewHolder.img_head);
                viewHolder.tv_wC.setVisibility(View.VISIBLE);
                viewHolder.tv_daiNums.setVisibility(View.GONE);
                viewHolder.lr_daiNums.setVisibility(View.GONE);
                setXiangHolderNums(viewHolder.tv_xiangnums, myGoDownModles.get(position).YiJianNums, myGoDownModles.get(position).codeInfos);
                if (Math.abs(MyIntegerUtils.parseDouble(myGoDownModles.get(position).returnqty)) > 0) {
                    viewHolder.tv_no_qty.setText("已退" + MyIntegerUtils.parseDouble(myGoDownModles.get(position).returnqty));
                    viewHolder.tv_no_qty.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_no_qty.setVisibility(View.GONE);
                }
            }
            viewHolder.img_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the "out" mode opens the code dialog; in other modes a tap on img_more
                    // does nothing.
                    if (isChuOrRu.equals("out")) {
                        // position_info records which row opened the code dialog, so later steps
                        // can find that row after the click.
                        position_info = position;
                        if (view1.getVisibility() == View.VISIBLE) {
                            setDialogXiang(myAllGoDownModles.get(position).codeInfos, myAllGoDownModles.get(position).refbilltypeid, myAllGoDownModles.get(position).refiorder);
                        } else if (view2.getVisibility() == View.VISIBLE) {
                            setDialogXiang(ruOrChuModles.get(position).codeInfos, ruOrChuModles.get(position).refbilltypeid, ruOrChuModles.get(position).refiorder);
                        } else {
                            setDialogXiang(myGoDownModles.get(position).codeInfos, myGoDownModles.get(position).refbilltypeid, myGoDownModles.get(position).refiorder);
                        }
                    }
                }
            });

            viewHolder.img_more_prodInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent2 = new Intent(GodownActivity.this, PartsDetailsActivity.class);
                    String code = "";
                    if (view1.getVisibility() == View.VISIBLE) {
                        code = myAllGoDownModles.get(position).prodcode;
                    } else if (view2.getVisibility() == View.VISIBLE) {
                        code = ruOrChuModles.get(position).prodcode;
                    } else {
                        // This tab keeps the part code in peiCode rather than prodcode.
                        code = myGoDownModles.get(position).peiCode;
                    }
                    intent2.putExtra("code", code);
                    startActivity(intent2);
                }
            });
            // The isAccomplish extra hides img_more in every mode; otherwise it shows only in
            // "out" mode.
            if (getIntent().hasExtra("isAccomplish")) {
                viewHolder.img_more.setVisibility(View.GONE);
            } else if (isChuOrRu.equals("out")) {
                viewHolder.img_more.setVisibility(View.VISIBLE);
            } else {
                viewHolder.img_more.setVisibility(View.GONE);
            }
            return view;
        }

    }

    class ViewHolder {
        TextView tv_huoJia, tv_peiName, tv_unit, tv_peiInfo, tv_wC, tv_xiangnums, tv_nums, tv_daiNums, tv_no_qty;
        ImageView img_more, img_more_prodInfo, img_head;
        LinearLayout lr_xiangnums, lr_daiNums;

    }

    private class GetXiangMa extends DefaultHttpCallback {

        public GetXiangMa(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // The loading dialog is dismissed before parsing, so it is closed even if parsing
            // fails.
            dismissLoadDialogNull();
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            String seriesType = "";
            // A missing seriesType is treated as empty, which skips the yuChaiBarcodeDetail
            // branch.
            if (rv.getReturnItemValue("seriesType") != null) {
                seriesType = rv.getReturnItemValue("seriesType").toString();
            }
            seriesType = StringUtil.parseEmpty(seriesType);
            List<GoDownXiangModle> xiangModles = rv.getPersons("data", GoDownXiangModle.class);
            List<GoDownXiangModle> yuChaiModles = null;
            // 系列件
            if (StringUtil.isSame(seriesType, "1")) {
                yuChaiModles = rv.getPersons("yuChaiBarcodeDetail", GoDownXiangModle.class);

            }

            // Codes are only appended and never cleared, so handling a second response without
            // resetting codeInfos would list each code twice.
            for (int i = 0; i < xiangModles.size(); i++) {
                for (int j = 0; j < myAllGoDownModles.size(); j++) {
                    //相等再赋值
                    if (StringUtil.isSame(isChuOrRu, "out") && StringUtil.isSame(xiangModles.get(i).out_detail_id, myAllGoDownModles.get(j).id)) {
                        //0：普通码，1：箱码
                        if (StringUtil.isSame(xiangModles.get(i).code_type, "0")) {
                            xiangModles.get(i).security_code = "";
                        } else if (StringUtil.isSame(xiangModles.get(i).code_type, "1")) {
                            xiangModles.get(i).security_code = xiangModles.get(i).box_code;
                            xiangModles.get(i).box_code = "";
                            xiangModles.get(i).tag = 0;
                        }
                        myAllGoDownModles.get(j).codeInfos.add(xiangModles.get(i));
                    }

                    // Any mode other than "out", including an empty isChuOrRu, matches on
                    // in_detail_id instead of out_detail_id.
                    if (!StringUtil.isSame(isChuOrRu, "out") && StringUtil.isSame(xiangModles.get(i).in_detail_id, myAllGoDownModles.get(j).id)) {
                        if (StringUtil.isSame(xiangModles.get(i).code_type, "0")) {
                            xiangModles.get(i).security_code = "";
                        } else if (StringUtil.isSame(xiangModles.get(i).code_type, "1")) {
                            xiangModles.get(i).security_code = xiangModles.get(i).box_code;
                            xiangModles.get(i).box_code = "";
                            xiangModles.get(i).tag = 0;
                        }
                        myAllGoDownModles.get(j).codeInfos.add(xiangModles.get(i));
                    }
                }
            }
            // Records from yuChaiBarcodeDetail are read only when seriesType is "1"; otherwise
            // yuChaiModles stays null and this loop does not run.
            for (int i = 0; yuChaiModles != null && i < yuChaiModles.size(); i++) {
                for (int j = 0; j < myAllGoDownModles.size(); j++) {
                    // These records are matched by drawing number, not by detail id, so one record
                    // can attach to every row that shares the drawing number.
                    if (StringUtil.isSame(yuChaiModles.get(i).drawingno, myAllGoDownModles.get(j).drowingno)) {
                        yuChaiModles.get(i).security_code = yuChaiModles.get(i).barcode;
                        // Tag 2 marks a record from yuChaiBarcodeDetail, while tag 0 marks a box
                        // code taken from "data".
                        yuChaiModles.get(i).tag = 2;
                        myAllGoDownModles.get(j).codeInfos.add(yuChaiModles.get(i));
                    }
                }
            }
            // getFirstDatas runs only after codeInfos on every row of myAllGoDownModles has been
            // filled, so whatever it shows already has the matched codes.
            getFirstDatas();
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            dismissLoadDialogNull();
            ReturnValue rv = GsonUtil.getPerson(errorMsg, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    private class BaoCunXiang extends DefaultHttpCallback {

        public BaoCunXiang(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // The screen is closed only when the success body parses to a ReturnValue; otherwise
            // it stays open with no message.
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
                finish();
            }
        }

        @Override
        public void onResponseFailed(String errorMsg) {
            ReturnValue rv = GsonUtil.getPerson(errorMsg, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            // On failure the screen is closed in every case, after the server message or a generic
            // error is shown.
            finish();
        }
    }

    String refiorder;
    int tag, position_info;
    TextView tv_peiInfo, tv_peiName;
    View view1, view2;


}
