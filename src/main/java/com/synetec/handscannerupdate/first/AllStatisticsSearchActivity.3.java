package com.synetec.handscannerupdate.first;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.LiShiSearchHistoryModle;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllStatisticsSearchActivity extends BaseActivity implements View.OnClickListener {

    String pag = "";
    MyAdapter mAdapter;
    List<String> title_list = new ArrayList<>();
    List<String> hint_list = new ArrayList<>();
    /**
     * 记录信息的 map
     */
    Map<Integer, SaveSearchModel> map = new HashMap<>();
    int currentSlectPosition = 0;
    double flag = 0;

    /**
     * 保存某一行的搜索信息
     */
    private void saveMapModel(int position, String keyStr, String nameStr, String startimeStr, String endTimeStr, String pag) {
        SaveSearchModel model = null;
        try {
            model = map.get(position);
        } catch (Exception e) {

        }
        if (model == null) {
            model = new SaveSearchModel();
        }
        model.keyStr = keyStr;
        model.nameStr = nameStr;
        model.startimeStr = startimeStr;
        model.endtimeStr = endTimeStr;
        model.pag = pag;
        map.put(position, model);
    }

    /**
     * 0为key即输入框的值
     * 1为name即除输入框外的
     * 2为startTime
     * 3为endTime
     */
    private String getMapModel(int position, int type) {
        try {
            SaveSearchModel model = map.get(position);
            if (type == 0) {
                return model.keyStr;
            } else if (type == 1) {
                return model.nameStr;
            } else if (type == 2) {
                return model.startimeStr;
            } else if (type == 3) {
                return model.endtimeStr;
            }
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * 该方法是显示输入控件还是显示   点击框
     *
     * @param showType 0输入框和扫码图片，1点击框和搜索图片，2只显示输入框，3只显示时间，4点击框和更多图片
     */
    public void xianOrYing(int showType, LinearLayout titleLayout, TextView title, TextView hint,
                           EditText key_edit, RelativeLayout imageRlv, ImageView image, LinearLayout timeRlv, int position) {
        // The position indexes both title_list and hint_list, so it must be within the size of
        // each list for modes 0, 1, 2 and 4.
        if (showType == 0) {//都显示
            timeRlv.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            key_edit.setVisibility(View.VISIBLE);
            hint.setVisibility(View.GONE);
            imageRlv.setVisibility(View.VISIBLE);
            image.setImageResource(R.mipmap.saomahui);
            title.setText(title_list.get(position));
            key_edit.setHint(hint_list.get(position));
            hint.setHint(hint_list.get(position));
        } else if (showType == 1) {//只显示hint
            timeRlv.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            key_edit.setVisibility(View.GONE);
            hint.setVisibility(View.VISIBLE);
            imageRlv.setVisibility(View.VISIBLE);
            image.setImageResource(R.mipmap.sousuohui);
            title.setText(title_list.get(position));
            key_edit.setHint(hint_list.get(position));
            hint.setHint(hint_list.get(position));
        } else if (showType == 2) {//不显示图片
            timeRlv.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            imageRlv.setVisibility(View.GONE);
            key_edit.setVisibility(View.VISIBLE);
            hint.setVisibility(View.GONE);

            title.setText(title_list.get(position));
            key_edit.setHint(hint_list.get(position));
            hint.setHint(hint_list.get(position));
        } else if (showType == 3) { //只显示时间
            timeRlv.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
        } else if (showType == 4) {
            timeRlv.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            key_edit.setVisibility(View.GONE);
            hint.setVisibility(View.VISIBLE);
            imageRlv.setVisibility(View.VISIBLE);
            image.setImageResource(R.mipmap.gengduohui);
            title.setText(title_list.get(position));
            key_edit.setHint(hint_list.get(position));
            hint.setHint(hint_list.get(position));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 99, 105 and 106 carry a plain string under "productId" rather than a history
        // model. An empty string leaves the row unchanged and shows a toast.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK && data != null) {
            String historyModle = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(historyModle)) {
                saveMapModel(currentSlectPosition, "", historyModle, "", "", "doc");
                mAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(AllStatisticsSearchActivity.this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        }
        // Each result is written to the row that was last selected, currentSlectPosition. That
        // field has to be set before the picker is launched, or the value lands on the wrong row.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "supply");
            // For these two pag values the supplier pick also fills the next two rows, +1 for
            // settlement and +2 for delivery. The layout must keep those rows directly after the
            // supplier row. For example, a supplier at row 3 writes rows 3, 4 and 5.
            if (pag.equals("9_3") || pag.equals("10_2")) {
                saveMapModel(currentSlectPosition + 1, historyModle.jieId, historyModle.jieName, "", "", "settlementmethod");
                saveMapModel(currentSlectPosition + 2, historyModle.songId, historyModle.songName, "", "", "deliverymode");
            }
            mAdapter.notifyDataSetChanged();
        }
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "auditperson");
            mAdapter.notifyDataSetChanged();
        }
        if (requestCode == 102 && resultCode == Activity.RESULT_OK && data != null) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "department");
            mAdapter.notifyDataSetChanged();
        }
        if (requestCode == 103 && resultCode == Activity.RESULT_OK && data != null) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "store");
            mAdapter.notifyDataSetChanged();
        }
        if (requestCode == 104 && resultCode == Activity.RESULT_OK && data != null) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "employ");
            mAdapter.notifyDataSetChanged();
        }
        if (requestCode == 105 && resultCode == Activity.RESULT_OK && data != null) {
            String historyModle = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(historyModle)) {
                saveMapModel(currentSlectPosition, "", historyModle, "", "", "deliverynumber");
                mAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(AllStatisticsSearchActivity.this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 106 && resultCode == Activity.RESULT_OK && data != null) {
            String historyModle = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(historyModle)) {
                saveMapModel(currentSlectPosition, "", historyModle, "", "", "numberlogistics");
                mAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(AllStatisticsSearchActivity.this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 107 && resultCode == Activity.RESULT_OK && data != null) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "customer");
            mAdapter.notifyDataSetChanged();
        }
        if (requestCode == 120 && resultCode == Activity.RESULT_OK && data != null) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "usercreate");
            mAdapter.notifyDataSetChanged();
        }
        if (requestCode == 121 && resultCode == Activity.RESULT_OK && data != null) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "usercreateMan");
            mAdapter.notifyDataSetChanged();
        }
        if (requestCode == 108 && resultCode == Activity.RESULT_OK && data != null) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "logisticscompany");
            mAdapter.notifyDataSetChanged();
        }
        if (requestCode == 124 && resultCode == Activity.RESULT_OK && data != null) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "link_man");
            mAdapter.notifyDataSetChanged();
        }
        if (requestCode == 130 && resultCode == Activity.RESULT_OK && data != null) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "lianSuoShop");
            mAdapter.notifyDataSetChanged();
        }

        // A customer result always fills three consecutive rows: customer at the current row,
        // settlement method at +1 and delivery mode at +2. setReturnType reads them back from rows
        // 0, 1 and 2, so this matches only when the customer row is row 0.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("keHuName");
            String id = data.getStringExtra("keHuId");
            String songName = data.getStringExtra("songName");
            String songId = data.getStringExtra("songId");
            String jieName = data.getStringExtra("jieName");
            String jieId = data.getStringExtra("jieId");
            saveMapModel(currentSlectPosition, id, name, "", "", "customer");
            saveMapModel(currentSlectPosition + 1, jieId, jieName, "", "", "settlementmethod");
            saveMapModel(currentSlectPosition + 2, songId, songName, "", "", "deliverymode");
            mAdapter.notifyDataSetChanged();
        }

        if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "productName");
            mAdapter.notifyDataSetChanged();
        }
        if (requestCode == 301 && resultCode == Activity.RESULT_OK) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "fitCarName");
            mAdapter.notifyDataSetChanged();
        }
        if (requestCode == 302 && resultCode == Activity.RESULT_OK) {
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            saveMapModel(currentSlectPosition, historyModle.getId(), historyModle.getName(), "", "", "addressName");
            mAdapter.notifyDataSetChanged();
        }
        // The result is passed back to the caller unchanged and this screen closes. No row is
        // saved.
        if (requestCode == 303 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * The server reply is handled by GetIsSupplier, which receives this activity.
     */
    public void getIsSupplier() {
        Paramats paramats = new Paramats("CommonAction.GetStoreModuleParameter", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        new ApiCaller2(new GetIsSupplier(AllStatisticsSearchActivity.this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * The checks run in order and stop at the first empty row, so only one toast shows. Each check
     * reads the name field (type 1), not the id.
     */
    public void setReturnType(int flag){
        if (StringUtil.isEmpty(getMapModel(0, 1))) {
            ToastUtil.showmToast(this,"客户不能为空");
            return;
        }
        if (StringUtil.isEmpty(getMapModel(1, 1))) {
            ToastUtil.showmToast(this,"结算方式不能为空");
            return;
        }
        if (StringUtil.isEmpty(getMapModel(2, 1))) {
            ToastUtil.showmToast(this,"退货方式不能为空");
            return;
        }

        // Row 7 is required only when the double field flag equals 6. Here the field is read
        // through this.flag because the int parameter has the same name and is only passed on to
        // the request.
        if (StringUtil.isEmpty(getMapModel(7, 1)) && this.flag == 6) {
            ToastUtil.showmToast(this,"物流方式不能为空");
            return;
        }
        // The request is sent only after all required rows have passed their checks.
        getSalesReturnActionGetModuleParameter(flag);
    }

    /**
     * 获取退货单配送商相关信息
     */
    public void getSalesReturnActionGetModuleParameter(int flag) {
        // The reply, together with the flag passed in, goes to
        // GetSalesReturnActionGetModuleParameter.
        Paramats paramats = new Paramats("SalesReturnAction.GetModuleParameter", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        new ApiCaller2(new GetSalesReturnActionGetModuleParameter(AllStatisticsSearchActivity.this, flag)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

}
