/*
 * Loads the deliveries of one customer from the ERP service and shows them through
 * D_ForwardingAdapter. getDDatas sends the request with the host activity's customerId, so
 * onAttach must have stored that activity first. GetDDatas then fills the header fields from the
 * first dtCustomer row, refills xiangBaoInfos from dtPackage and refills mList in place from
 * dtSalDelivery. The adapter calls back into showLogisticsDialog and setIsScollview. A successful
 * edit screen result triggers a reload. Two loadBitmap methods decode an image file scaled to the
 * screen width, and one of them can also rotate it from its EXIF orientation.
 */
package com.synetec.handscannerupdate.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class D_ForwardingFragment extends BaseFragment {
    View view;
    ListView lv;
    LogisticsYetInfoActivity logisticsYetInfoActivity;
    D_ForwardingAdapter d_ForwardingAdapter;
    private String logistid;
    private String logistname;
    private String logisttel;
    private static final int EDIT_LOGISTICE = 0X42;
    String customerId;
    String customerName;
    public int page = 1;
    Dialog loadDialog;
    ArrayList<LogisticsD_InfoModle> mList = new ArrayList<>();
    ArrayList<Map<String, Object>> xiangBaoInfos = new ArrayList<>();//箱包

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across calls. A cached view is first detached from its old
        // parent, because Android throws when a view with a parent is added to another.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_d_forwarding, null);
            initView();
        } else {
            if (view.getParent() != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof LogisticsYetInfoActivity) {
            // getActivity already returns the host here, because super.onAttach has run.
            logisticsYetInfoActivity = (LogisticsYetInfoActivity) getActivity();
        }
    }

    public void initView() {

        lv = (ListView) view.findViewById(R.id.lv);
        // The adapter gets this same mList instance, so the later clear and addAll calls followed
        // by notifyDataSetChanged update the rows without a new adapter.
        d_ForwardingAdapter = new D_ForwardingAdapter(mactivity, this, mList);
        lv.setAdapter(d_ForwardingAdapter);

        getDDatas();
    }

    public void getDDatas() {
        // The load dialog is dismissed in both the success callback and the failure callback.
        showLoadDialog();
        Paramats paramats = new Paramats("SalDeliveryAction.GetSalDeliveriesBySal",mUser.rentid);
        paramats.setParameter("customerId", logisticsYetInfoActivity.customerId);
        new ApiCaller2(new GetDDatas(getActivity())).entrace(Constant.getErpUrl(getActivity()), paramats, getActivity(), false);
    }

    private class GetDDatas extends DefaultHttpCallback {
        public GetDDatas(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(response,ReturnValue.class);
            List<LogisticsD_InfoModle> labelModles = returnValue.getPersons("dtCustomer",LogisticsD_InfoModle.class);
            if(labelModles != null && labelModles.size() != 0){
                logistid = labelModles.get(0).logistid;
                logistname = labelModles.get(0).logistname;
                // The mobile number is used unless it is empty, in which case the phone number is
                // used.
                logisttel = StringUtil.parseEmpty(StringUtil.isEmpty(labelModles.get(0).logistmobile) ? labelModles.get(0).logisttel : labelModles.get(0).logistmobile);
                customerId = StringUtil.parseEmpty(labelModles.get(0).id);
                customerName = StringUtil.parseEmpty(labelModles.get(0).name);
                logisticsYetInfoActivity.setDHeadInfo(labelModles.get(0));
            }
            List<LogisticsD_InfoModle> allLabelModles = returnValue.getPersons("dtSalDelivery",LogisticsD_InfoModle.class);
            List<Map<String, Object>> maps = returnValue.getDataTableFieldValue("dtPackage");
            // Cleared first, so packages from an earlier load are dropped even when dtPackage is
            // missing.
            xiangBaoInfos.clear();
            if (maps != null)
                xiangBaoInfos.addAll(maps);

            // The count is taken before mList is replaced. A missing delivery table counts as
            // empty.
            if (allLabelModles == null)
                allLabelModles = new ArrayList<>();
            logisticsYetInfoActivity.setDNums(allLabelModles.size() + "");

            mList.clear();
            mList.addAll(allLabelModles);
            d_ForwardingAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();

            // A failed load empties the list and sets the count to "0". The toast shows the
            // server's Message when the response parses, and the generic server error otherwise.
            xiangBaoInfos.clear();
            logisticsYetInfoActivity.setDNums("0");
            mList.clear();
            d_ForwardingAdapter.notifyDataSetChanged();
            ReturnValue obj = GsonUtil.getPerson(response, ReturnValue.class);
            if (obj != null) {
                ToastUtil.showToast(getActivity(), obj.Message);
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));
            }
        }
    }

    public void setIsScollview() {
        // Each call replaces the list's touch listener. Returning true consumes the touch so the
        // list does not scroll while this fragment's own currentOpen, not the adapter's, is not
        // -1.
        lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (currentOpen != -1) {
                    return true;
                }
                return false;
            }
        });
    }

    int currentOpen = -1;//当前展开的位置

    public void showLogisticsDialog(LogisticsD_InfoModle modle, int type) {
        // The whole list and the tapped model go as Serializable extras, with the logistics and
        // customer fields from the latest load. Those fields stay null until a load has returned a
        // dtCustomer row.
        Intent intent = new Intent(mactivity, LogisticsDeliveryActivity.class);
        intent.putExtra("allData", mList);
        intent.putExtra("data", modle);
        intent.putExtra("type", type);
        intent.putExtra("LOGIS_ID", logistid);
        intent.putExtra("LOGIS_NAME", logistname);
        intent.putExtra("LOGIS_TEL", logisttel);
        intent.putExtra("CUSTOMERNAME", customerName);
        intent.putExtra("CUSTOMERID", customerId);
        startActivityForResult(intent, EDIT_LOGISTICE);
    }

    String remark = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only on RESULT_OK with data. Select-all is then unchecked and the count
        // redone, because the reloaded items replace the checked ones.
        if (requestCode == EDIT_LOGISTICE && mactivity.RESULT_OK == resultCode && data != null) {
            getDDatas();
            if (logisticsYetInfoActivity != null) {
                logisticsYetInfoActivity.ck_all.setChecked(false);
                logisticsYetInfoActivity.setLogisticsNums();
            }
        }
    }

    public Bitmap loadBitmap(String pathName, boolean findrotate) {

        if (findrotate == false) {
            return loadBitmap(pathName);
        } else {
            Bitmap bitmap = loadBitmap(pathName);
            ExifInterface exif = null;
            // If EXIF cannot be read, exif stays null and the orientation stays 0, so no rotation
            // is done.
            try {
                exif = new ExifInterface(pathName);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 读取图片中相机方向信息
            int ori = 0;
            if (exif != null) {
                ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);
            }
            int degree = 0;
            // Only the three pure rotations are handled. Any other orientation, such as a mirrored
            // one, leaves degree at 0.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                // Builds a new rotated bitmap. For example, with ORIENTATION_ROTATE_90 a 1000x750
                // bitmap becomes 750x1000.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
            }
            return bitmap;
        }

    }


    public Bitmap loadBitmap(String pathName) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the image size into options and returns no pixels.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        int rWight = getActivity().getWindowManager().getDefaultDisplay().getWidth();//设备屏幕的宽度
        // The sample size is the image width over the screen width, so the image is decoded at
        // about the screen width: a 4000 px wide image on a 1000 px screen comes out 1000 px wide.
        int inSampleSize = options.outWidth / rWight;
        Log.e("xiangji", "options.outWidth=" + options.outWidth);
        Log.e("xiangji", "rWight=" + rWight);

        // Integer division can give 0 for an image narrower than the screen, and BitmapFactory
        // treats values up to 1 as no scaling. A 3000 px image on a 1080 px screen gives 2 and
        // decodes 1500 px wide.
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(pathName, options);

        return bitmap;
    }

}
