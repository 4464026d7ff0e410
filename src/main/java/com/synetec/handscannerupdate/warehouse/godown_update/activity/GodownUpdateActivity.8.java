package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Scan screen that keeps scanned security, box and batch codes under entries of mListTemp. Scan
 * type 5 removes a code and takes its quantity back off.
 */
public class GodownUpdateActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvAdapter.GodownUpdateCLick , AdapterView.OnItemClickListener {

    MyAdapterdialog adapterdialog;
    int tag;
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    class DialogHolder {
        TextView tv_xiangmaDan;
        TextView tv_nums;
        TextView tv_xiangma;
        ImageView img_delete;
    }

      /**
       * Current scan mode. The value 5 means scans remove codes instead of adding them.
       */
      int scanType = 1;

      GetStockOutAndInList getStockOutAndInList;

    GoDownUpdateModle goDownUpdateModlePack;

    TextView tv_xiangma;

    boolean isClick;
     String refiorder;


    private class GetSalSaleActionAddBatchCode extends DefaultHttpCallback{
        String refiorder;
        public GetSalSaleActionAddBatchCode(Context context,String refiorder) {
            super(context);
            this.refiorder=refiorder;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialogNull();
            ReturnValue object = GsonUtil.getPerson(result, ReturnValue.class);
            if (object != null) {
                ToastUtil.showToast(object.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            // The batch code list is reloaded even when the server reports a failure inside a
            // successful response. The refiorder captured in this callback is used, not the
            // activity field.
            getbatchCode(this.refiorder);

        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialogNull();
            ReturnValue object = GsonUtil.getPerson(result, ReturnValue.class);
            if (object != null) {
                ToastUtil.showToast(object.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }



    class MyAdapterdialog extends BaseAdapter {
        List<GoDownUpdateModle> goDownXiangModles;

        public MyAdapterdialog(List<GoDownUpdateModle> goDownXiangModles) {
            this.goDownXiangModles = goDownXiangModles;
        }

        @Override
        public int getCount() {
            return goDownXiangModles.size();
        }

        /**
         * getItem and getItemId return placeholders. Callers must read from goDownXiangModles by
         * position instead.
         */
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
            DialogHolder holder = null;
            if (convertView == null) {
                holder = new DialogHolder();
                convertView = LayoutInflater.from(GodownUpdateActivity.this).inflate(R.layout.item_newdialog, null);
                holder.tv_xiangmaDan = (TextView) convertView.findViewById(R.id.tv_xiangmaDan);
                holder.tv_xiangma = (TextView) convertView.findViewById(R.id.tv_xiangma);
                holder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
                holder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);

                convertView.setTag(holder);
            } else {
                holder = (DialogHolder) convertView.getTag();
            }

            // Row text priority: a batch code shows with the label "批次码". Otherwise a security
            // code shows with "防伪码". With neither, the box code shows with its qty.
            if (goDownXiangModles.get(position).isbatchCode) {
                holder.tv_xiangmaDan.setText(goDownXiangModles.get(position).batchCode);
                holder.tv_nums.setText("批次码");
                holder.tv_nums.setTextColor(getResources().getColor(R.color.color_juse));
            } else {
                if (StringUtil.isEmpty(goDownXiangModles.get(position).security_code)) {
                    holder.tv_xiangmaDan.setText(goDownXiangModles.get(position).box_code);
                    holder.tv_nums.setText(goDownXiangModles.get(position).qty);
                    holder.tv_nums.setTextColor(getResources().getColor(R.color.color_black));
                } else {
                    holder.tv_xiangmaDan.setText(goDownXiangModles.get(position).security_code);
                    holder.tv_nums.setText("防伪码");
                    holder.tv_nums.setTextColor(getResources().getColor(R.color.color_juse));
                }
            }


            // The dialog's cancel button carries the confirming action
            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (MyAdapterdialog.this.goDownXiangModles.get(position).isbatchCode) {
                        new SweetAlertDialog(GodownUpdateActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("确定删除此批次码吗?")
                                .setCancelText("确定")
                                .setConfirmText("取消")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // The batch code is deleted on the server using the
                                        // activity's current refiorder, not the list row.
                                        getSalSaleActionDeleteBatchCode(refiorder, MyAdapterdialog.this.goDownXiangModles.get(position).batchCode);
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
                    } else {


                        new SweetAlertDialog(GodownUpdateActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("确定删除此箱包或者防伪码吗?")
                                .setCancelText("确定")
                                .setConfirmText("取消")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // The row position indexes goDownUpdateModlePack.codeInfos
                                        // directly. This holds only while the adapter list is that
                                        // same list, and removing the row shifts the positions of
                                        // the rows after it.
                                        isClick = true;
                                        goDownUpdateModlePack.codeInfos.remove(position);
                                        setXiangOrSecurityCode(goDownUpdateModlePack.codeInfos);
                                        // After a removal, the code summary and the order are both
                                        // recomputed before the dialog list is redrawn.
                                        setXiangOrSecurityOrder(goDownUpdateModlePack.codeInfos);
                                        adapterdialog.notifyDataSetChanged();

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
            });

            // Batch codes can always be deleted. Box and security codes can only be deleted when
            // security_code_tag is "1"; otherwise the icon is hidden but still takes up its space.
            if (goDownXiangModles.get(position).isbatchCode) {
                holder.img_delete.setVisibility(View.VISIBLE);
            } else {

                if (!StringUtil.isSame(goDownXiangModles.get(position).security_code_tag, "1")) {
                    holder.img_delete.setVisibility(View.INVISIBLE);
                } else {
                    holder.img_delete.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

    }

    /**
     * Result hook for the manufacturer-code lookup. It may be null.
     */
    public interface  GetProductActionDrawingSucess {
         void  sucess();
         void  failue();
    }


    private class GetProductActionDrawingNumberCode extends DefaultHttpCallback {
        boolean isToast;
         GetProductActionDrawingSucess getProductActionDrawingSucess;
        public GetProductActionDrawingNumberCode(Context context,boolean isToast,GetProductActionDrawingSucess getProductActionDrawingSucess) {
            super(context);
            this.isToast=isToast;
            this.getProductActionDrawingSucess=getProductActionDrawingSucess;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnObj = GsonUtil.getPerson(result, ReturnValue.class);

            if (returnObj != null) {
                // A manufacturer-code lookup that resolves to a product code is counted as one
                // scanned piece. The success callback is never called here; only failue is
                // reported, on an empty parse or a failed request.
                String prodNumber = returnObj.getDataFieldValue("prodcode");
                setScanDatas(prodNumber, "", 1);
            }else {
                if (getProductActionDrawingSucess!=null)getProductActionDrawingSucess.failue();
            }
            dismissLoadDialog();
        }



        @Override
        public void onResponseFailed(String result) {
         // isToast only controls the message. The failure callback runs either way.
         if (isToast)    ToastUtil.showToast("厂家码查询失败");
            if (getProductActionDrawingSucess!=null)getProductActionDrawingSucess.failue();
            dismissLoadDialog();
        }
    }


    private class GetsecurityMethod extends DefaultHttpCallback {
        String securityCode;

        public GetsecurityMethod(Context context, String securityCode) {
            super(context);
            this.securityCode = securityCode;

        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnObj = GsonUtil.getPerson(result, ReturnValue.class);
            String seriesType = "";
            String drawingNo = "";
            String barcode = "";
            String prodMarkCode = "";

            // returnObj is used without a null check, so a reply that fails to parse throws here,
            // after the loading dialog is already gone.
            if (returnObj.getReturnItemValue("seriesType") != null) {
                seriesType = StringUtil.parseEmpty(returnObj.getReturnItemValue("seriesType").toString());
            }
            List<Map> maps;
            maps = returnObj.getDataTableFieldValue("data");
            int qty = 0;
            String vendorThreeCode = "";
            if (maps != null && maps.size() != 0) {
                if (StringUtil.isSame(seriesType, "1")) {
                    // Series type 1 reads barcode, drawing number, mark code, vendor code and qty
                    // from the first row. Other types only read "sn", and drawingNo stays empty.
                    barcode = StringUtil.parseEmpty(maps.get(0).get("barcode").toString());
                    drawingNo = StringUtil.parseEmpty(maps.get(0).get("drawingno").toString());
                    prodMarkCode = StringUtil.parseEmpty(maps.get(0).get("prodmarkcode").toString());
                    vendorThreeCode = StringUtil.parseEmpty(maps.get(0).get("vendorthreecode").toString());
                    // qty has trailing zeros and dot stripped before parsing, so "3.00" becomes 3.
                    qty = MyIntegerUtils.parseInt(StringUtil.subZeroAndDot(StringUtil.parseEmpty(maps.get(0).get("qty").toString())));
                } else {
                    barcode = maps.get(0).get("sn").toString();
                    drawingNo = "";
                }
            } else {
                ToastUtil.showToast("防伪码查询失败");
                return;
            }

            // Scan type 5 removes an already scanned security code
            if (scanType == 5) {
                // Only the first match is removed, then the method returns, so each scan removes
                // at most one code.
                for (int i = 0; i < mListTemp.size(); i++) {
                    for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                        if (StringUtil.isSame(securityCode, mListTemp.get(i).codeInfos.get(j).security_code)) {
                            mListTemp.get(i).codeInfos.remove(j);
                            setXiangOrSecurityOrder(mListTemp.get(i).codeInfos);
                            // Series type 1 codes carry their own qty, so the count falls by that
                            // qty. Other codes fall by one. Example: a code with qty 6 passes -6
                            // to setScanDatas.
                            setScanDatas(barcode, "", StringUtil.isSame(seriesType, "1") ? -qty : -1);
                            return;
                        }
                    }
                    // This runs inside the outer loop, so the toast appears once for each entry
                    // that holds no matching code before one is found.
                    ToastUtil.showToast("此配件无此防伪码，无法删除!");
                }
                return;
            }
            // Only codes that getOrderSecurity accepts are added. When it returns false the
            // response is dropped with no message.
            if (getOrderSecurity(securityCode)) {
                if (StringUtil.isSame(seriesType, "1")) {
                    for (int i = 0; i < mListTemp.size(); i++) {
                        if (StringUtil.isSame(drawingNo, mListTemp.get(i).drowingno)) {
                            // Over-quantity check. Example: picknullqty "5" with a code qty of 6
                            // gives -1, so the code is refused with the long vibration and voice,
                            // and nothing is added.
                            if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) - qty < 0) {
                                VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200L, 200L, 200L, 200L}, false);
                                setVoice("超量");
                                setScanDatasMove(mListTemp.get(i));
                            } else {
                                VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200L, 200L}, false);
                                setScanDatas(barcode, "", qty);
                                GoDownUpdateModle goDownUpdateModles = new GoDownUpdateModle();
                                goDownUpdateModles.security_code = securityCode;
                                goDownUpdateModles.drawingno = drawingNo;
                                goDownUpdateModles.barcode = barcode;
                                goDownUpdateModles.prodmarkcode = prodMarkCode;
                                goDownUpdateModles.vendorthreecode = vendorThreeCode;
                                goDownUpdateModles.tag=2;
                                mListTemp.get(i).codeInfos.add(goDownUpdateModles);
                            }
                            return;
                        }
                    }
                    ToastUtil.showToast("未匹配到此防伪码信息!");
                } else {
                     String barcodeTamp=Constant.getBarcode(barcode);
                     String dataMatrixTamp =Constant.confirmPick(barcode,GodownUpdateActivity.this);
                    if (mListTemp.size() > 0) {

                        // Only the first entry of mListTemp is compared. The scanned value and its
                        // confirmPick form are each tried against barcode, prodcode and prodid.
                        // qr_barcode is also tried, but only when reftype is 0.
                        if (StringUtil.isSame(barcodeTamp, mListTemp.get(0).barcode)
                                || StringUtil.isSame(barcodeTamp, StringUtil.replaceLine(mListTemp.get(0).prodcode))
                                || StringUtil.isSame(barcodeTamp, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(0).prodid)))
                                || (getStockOutAndInList.reftype==0 && StringUtil.isSame(barcodeTamp, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(0).qr_barcode))))
                                || StringUtil.isSame(dataMatrixTamp, mListTemp.get(0).barcode)
                                || StringUtil.isSame(dataMatrixTamp, StringUtil.replaceLine(mListTemp.get(0).prodcode))
                                || StringUtil.isSame(dataMatrixTamp, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(0).prodid)))
                                || (getStockOutAndInList.reftype==0 && StringUtil.isSame(dataMatrixTamp, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(0).qr_barcode))))
                        )               {

                            // Codes that are not series type 1 count as one piece, so only an
                            // entry with picknullqty of at least 1 accepts another code.
                            if (MyIntegerUtils.parseDouble(mListTemp.get(0).picknullqty) - 1 < 0) {
                                VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200L, 200L, 200L, 200L}, false);
                                setVoice("超量");
                                setScanDatasMove(mListTemp.get(0));
                            } else {
                                VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200L, 200L}, false);
                                setScanDatas(barcode, "", 1);
                                GoDownUpdateModle goDownUpdateModles = new GoDownUpdateModle();
                                goDownUpdateModles.security_code = securityCode;
                                goDownUpdateModles.tag=0;
                                mListTemp.get(0).codeInfos.add(goDownUpdateModles);
                                setXiangOrSecurityOrder(mListTemp.get(0).codeInfos);
                            }
                        }
                        // When none of the fields match, this returns with no toast, so the "no
                        // match" message below only shows for an empty list.
                        return;
                    }
                    ToastUtil.showToast("未匹配到此防伪码信息!");
                }

            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ToastUtil.showToast("防伪码查询失败");
        }
    }
}
