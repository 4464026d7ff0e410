package com.synetec.handscannerupdate.warehouse.godown_update.activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateHlvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class GodownUpdateActivity extends BaseActivity implements View.OnClickListener,GodownUpdateLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener {

    /**
     * Holds the warehouse filter entries shown by godownUpdateHlvAdapter. Index 0 is the "全部"
     * entry after a successful load.
     */
    List<Object> mListHlv = new ArrayList<>();
    //list数据 (临时)
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    GodownUpdateHlvAdapter godownUpdateHlvAdapter;

    /**
     * Set by the scan mode controls: 1 adds one box, 2 adds a quantity, 3 removes one box. Only 3
     * is special-cased in ScanPackcases, and every other value takes the add path.
     */
    int scanType = 1;//扫箱标注    1加一箱   2加数量   3减一箱

    GetStockOutAndInList getStockOutAndInList;

    int tag;

    //扫描箱码
    private class ScanPackcases extends DefaultHttpCallback {
        String box_code = "";

        public ScanPackcases(Context context, String box_code) {
            super(context);
            this.box_code = box_code;
        }

        @Override
        public void onResponseSuccess(String json) {
            // The loading dialog is dismissed before the fields are read, so it closes even if
            // parsing the data fields fails.
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            dismissLoadDialog();
            String pid = returnValue.getDataFieldValue("pid");
            String code = returnValue.getDataFieldValue("code");
            String qty = returnValue.getDataFieldValue("qty");
            int boxQty = MyIntegerUtils.parseInt(qty);
            // Scan mode 3 removes the first stored box with this code, then adds the negative box
            // quantity back. A code found nowhere only raises a toast, so the lists stay
            // unchanged.
            if (scanType == 3) {
                //减一箱：删除已扫的箱码
                for (int i = 0; i < mListTemp.size(); i++) {
                    for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                        if (StringUtil.isSame(box_code, mListTemp.get(i).codeInfos.get(j).box_code)) {
                            // The method returns right after removing, so the index shift caused
                            // by remove(j) is never seen by the loop.
                            mListTemp.get(i).codeInfos.remove(j);
                            VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200L, 200L}, false);
                            setVoice("减一箱");
                            setScanDatas(code, "", -boxQty);
                            return;
                        }
                    }
                }
                ToastUtil.showToast("没有找到可删除的箱码！");
                return;
            }
            //箱码不能重复添加
            for (int i = 0; i < mListTemp.size(); i++) {
                for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                    if (StringUtil.isSame(box_code, mListTemp.get(i).codeInfos.get(j).box_code)) {
                        ToastUtil.showToast("箱码已经存在  不能重复添加！");
                        return;
                    }
                }
            }
            // The first row whose barcode, product code or product id matches pid or code wins.
            // Later rows that would also match are never reached.
            for (int i = 0; i < mListTemp.size(); i++) {
                if (StringUtil.isSame(pid, mListTemp.get(i).barcode)
                        || StringUtil.isSame(pid, StringUtil.replaceLine(mListTemp.get(i).prodcode))
                        || StringUtil.isSame(pid, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(i).prodid)))
                        || StringUtil.isSame(code, StringUtil.replaceLine(mListTemp.get(i).barcode))
                        || StringUtil.isSame(code, StringUtil.replaceLine(mListTemp.get(i).prodcode))
                        || StringUtil.isSame(code, StringUtil.replaceLine(mListTemp.get(i).prodid))) {
                    // picknullqty is the quantity still open for the row, derived as qty minus
                    // pickqtytemp. For example, 10 minus 4 gives 6, so a 5-piece box is accepted
                    // and a 7-piece box is overflow.
                    double picknullqty = MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty);
                    // An overflowing box is not recorded in codeInfos. It is only passed to
                    // setScanDatasMove for that row.
                    if (picknullqty - boxQty < 0.0) {
                        VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200L, 200L, 200L, 200L}, false);
                        setVoice("超量");
                        setScanDatasMove(mListTemp.get(i));
                    } else {
                        VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200L, 200L}, false);
                        setVoice("加一箱");
                        // Each accepted box is stored as its own entry holding its code and
                        // quantity. A later "minus one box" scan can then find it and reverse
                        // exactly that quantity.
                        GoDownUpdateModle modle = new GoDownUpdateModle();
                        modle.box_code = box_code;
                        modle.qty = qty;
                        mListTemp.get(i).codeInfos.add(modle);
                        setScanDatas(code, "", boxQty);
                    }
                    return;
                }
            }
            ToastUtil.showToast("拣货列表无此配件信息");
        }

        @Override
        public void onResponseFailed(String json) {
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    /**
     * Step two of the load chain: main info, then detail rows, then pack info, then warehouse ids.
     * Each success hands off to the next request.
     */
    private class GetGodownDatas extends com.synetec.handscanner.http.DefaultHttpCallback {

        public GetGodownDatas(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            setBaiDuInstence();
            dismissLoadDialogNull();
            ReturnValue cr = GsonUtil.getPerson(json, ReturnValue.class);
            List<GoDownUpdateModle> list = cr.getPersons("dt", GoDownUpdateModle.class);
            // This loop runs before the null check below, so a null list throws here.
            for (int i = 0; i < list.size(); i++) {
                //数量取绝对值
                list.get(i).qty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(list.get(i).qty)));
                list.get(i).pickqtytemp = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(list.get(i).pickqtytemp)));
                list.get(i).pickqty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(list.get(i).pickqty)));

            }
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    // The open quantity is computed only after qty and pickqtytemp have been made
                    // positive. Reordering these steps changes the result for negative input.
                    list.get(i).picknullqty = MyDoubleUtils.sub(list.get(i).qty, list.get(i).pickqtytemp);
                }
            }
            // The previous rows are dropped before new ones are added. getPackInfo runs in both
            // cases, so the chain continues even when there are no rows.
            mListTemp.clear();
            if (list == null || list.size() == 0) {
                getPackInfo();
            } else {
                mListTemp.addAll(list);
                getPackInfo();
            }
        }

        @Override
        public void onResponseFailed(String json) {
            setBaiDuInstence();
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }

        }
    }

    /**
     * Attaches already-recorded codes to the detail rows. It always continues to the warehouse-id
     * request, whether it succeeds or fails.
     */
    private class GetPackInfo extends DefaultHttpCallback {

        public GetPackInfo(Context context) {
            super(context);

        }

        @Override
        public void onResponseSuccess(String json) {

            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            String seriesType = returnValue.getReturnItemValue("seriesType") != null ? returnValue.getReturnItemValue("seriesType").toString() : "";
            seriesType = StringUtil.parseEmpty(seriesType);

            List<GoDownUpdateModle> list = returnValue.getPersons("data", GoDownUpdateModle.class);
            List<GoDownUpdateModle> listRFID = null;
            // The extra barcode list is read only when seriesType is "1". Otherwise listRFID stays
            // null and the loop below is skipped.
            if (StringUtil.isSame(seriesType, "1"))
                listRFID = returnValue.getPersons("yuChaiBarcodeDetail", GoDownUpdateModle.class);

            for (int i = 0; list != null && i < list.size(); i++) {
                for (int j = 0; j < mListTemp.size(); j++) {
                    // When reftype is 0 the match uses out_detail_id, otherwise in_detail_id, in
                    // both cases against the row id.
                    if (StringUtil.isSame(getStockOutAndInList.reftype == 0 ? list.get(i).out_detail_id : list.get(i).in_detail_id, (mListTemp.get(j).id))) {
                        // code_type "0" clears security_code. code_type "1" moves the scanned
                        // value from box_code into security_code and sets tag 0. Any other type is
                        // attached unchanged.
                        if (StringUtil.isSame(list.get(i).code_type, "0")) {
                            list.get(i).security_code = "";
                            //...没有二维码的
                        } else if (StringUtil.isSame(list.get(i).code_type, "1")) {
                            list.get(i).security_code = list.get(i).box_code;
                            list.get(i).box_code = "";
                            list.get(i).tag = 0;
                            //带箱码二维码的
                        }
                        mListTemp.get(j).codeInfos.add(list.get(i));

                    }
                }
            }


            for (int i = 0; listRFID != null && i < listRFID.size(); i++) {

                for (int j = 0; j < mListTemp.size(); j++) {
                    //按图号匹配
                    if (StringUtil.isSame(listRFID.get(i).drawingno, (mListTemp.get(j).drowingno))) {
                        listRFID.get(i).security_code = listRFID.get(i).barcode;
                        listRFID.get(i).tag = 2;
                        mListTemp.get(j).codeInfos.add(listRFID.get(i));
                    }
                }
            }
            getStockOutActionGetStkOutDetailStks();
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            getStockOutActionGetStkOutDetailStks();
        }
    }

    private class GetStockInActionStkInStartPicking extends DefaultHttpCallback {

        public GetStockInActionStkInStartPicking(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }


    /**
     * First step of the load chain. Both the success and failure paths call setDocnoType and then
     * getGodownDatas. On failure both lists passed are null.
     */
    private class GetStockOutActionGetStkOutInfo extends com.synetec.handscanner.http.DefaultHttpCallback {

        public GetStockOutActionGetStkOutInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            List<GoDownUpdateModle> list = null;
            List<GoDownUpdateModle> list_mingxi = null;
            if (returnValue != null) {
                list = returnValue.getPersons("dtMain", GoDownUpdateModle.class);
                list_mingxi = returnValue.getPersons("dtDetail", GoDownUpdateModle.class);
            }

            setDocnoType(list, list_mingxi);
            getGodownDatas();
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            setDocnoType(null, null);
            getGodownDatas();
        }
    }

    /**
     * Builds the warehouse filter strip. "全部" is always placed at index 0 and preselected, so
     * after a successful response the strip is never empty.
     */
    private class GetStockOutActionGetStkOutDetailStks extends DefaultHttpCallback {

        public GetStockOutActionGetStkOutDetailStks(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialogNull();
            mListHlv.clear();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);

            // A null response leaves mListHlv cleared without notifying the adapter, and
            // setAllNumsIntoSelectPag is not called.
            if (returnValue != null) {
                String stkids = returnValue.getDataFieldValue("stkids");

                if (!StringUtil.isEmpty(stkids)) {
                    // stkids is separated by ';'. Any text from the first '-' onward is dropped,
                    // so "A1-2" becomes "A1". A '-' at position 0 is kept because indexOf must be
                    // greater than 0.
                    String[] split = stkids.split(";");
                    for (int i = 0; i < split.length; i++) {
                        GoDownUpdateModle beanDialog = new GoDownUpdateModle();
                        beanDialog.stkid = split[i];
                        if (split[i].indexOf("-") > 0) {
                            beanDialog.stkid = split[i].substring(0, split[i].indexOf("-"));
                        }

                        mListHlv.add(beanDialog);
                    }
                    GoDownUpdateModle beanDialog = new GoDownUpdateModle();
                    beanDialog.stkid = "全部";
                    mListHlv.add(0, beanDialog);

                } else {
                    GoDownUpdateModle beanDialog = new GoDownUpdateModle();
                    beanDialog.stkid = "全部";
                    mListHlv.add(beanDialog);
                }
                ((GoDownUpdateModle) mListHlv.get(0)).isSelectStkid = true;
                godownUpdateHlvAdapter.notifyDataSetChanged();
                setAllNumsIntoSelectPag(false);
            }
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            // On failure the strip is left empty, so there is no "全部" entry to select.
            mListHlv.clear();
            godownUpdateHlvAdapter.notifyDataSetChanged();
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            setAllNumsIntoSelectPag(false);
        }
    }

    private class GetTaskActionUpdateTaskState extends DefaultHttpCallback {

        public GetTaskActionUpdateTaskState(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue == null) {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }
}
