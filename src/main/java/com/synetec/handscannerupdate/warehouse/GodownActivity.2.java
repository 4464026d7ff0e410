package com.synetec.handscannerupdate.warehouse;

import android.app.Dialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import com.synetec.handscanner.model.GoDownXiangModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.MyGoDownModle;
import com.synetec.handscannerupdate.mymodle.RuOrChuGoDownModle;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 入库
 *
 */

public class GodownActivity extends BaseActivity implements View.OnClickListener,
        SlideCutListView.RemoveListener {

    int position_info;
    boolean isFirst;
    boolean isFirst1;
    boolean booIsSao;
    int startSize;

    MyAdapter myAdapter;
    MyAdapterdialog adapterdialog;
    
    //list对象不能设置成null
    List<RuOrChuGoDownModle> ruOrChuModles = new ArrayList<RuOrChuGoDownModle>();
    List<MyGoDownModle> myGoDownModles = new ArrayList<MyGoDownModle>();//已处理

    List<RuOrChuGoDownModle> myAllGoDownModles = new ArrayList<RuOrChuGoDownModle>();
    List<RuOrChuGoDownModle> myAllGoDownModlesTemp;

    TextView tv_all, tv_daiJianHuo, tv_yiJianHuo;
    View view1, view2, view3;


    
    /**
     * Rebuilds the pending and processed lists from the full list, reorders the full list,
     * refreshes the tab counts, and on the first call records startSize and calls getXiangMa
     * instead of going on to the dialogs.
     */
    public void getFirstDatas() {
        // Both derived lists are rebuilt from scratch each call, so entries there are fresh copies
        // and edits made only to them are lost on the next rebuild unless also made in the full
        // list.
        myGoDownModles.clear();
        ruOrChuModles.clear();
        for (int i = 0; i < myAllGoDownModles.size(); i++) {
            String pickqtytemp = myAllGoDownModles.get(i).pickqtytemp;
            String qty = myAllGoDownModles.get(i).qty;

        	// The split uses absolute values, so a row with negative qty and pickqtytemp counts as
        	// done when the picked magnitude reaches the ordered magnitude; e.g. qty "-5" and
        	// pickqtytemp "-5" goes to the processed list.
        	if (Math.abs(MyIntegerUtils.parseDouble(pickqtytemp)) >= Math.abs(MyIntegerUtils.parseDouble(qty))) {
                MyGoDownModle modle = new MyGoDownModle();
                modle.id = myAllGoDownModles.get(i).id;
                modle.huoName = myAllGoDownModles.get(i).stkid;
                // Ordered and picked counts for a processed row are both set to the absolute
                // ordered quantity, so a completed row always shows as fully picked.
                modle.peiNums = "" + Math.abs(MyIntegerUtils.parseDouble(myAllGoDownModles.get(i).qty));
                modle.daiJianNums = StringUtil.subZeroAndDot(myAllGoDownModles.get(i).daiJianQty);
                modle.YiJianNums = "" + Math.abs(MyIntegerUtils.parseDouble(myAllGoDownModles.get(i).qty));
                
                modle.peiCode = myAllGoDownModles.get(i).prodcode;
                modle.peiName = myAllGoDownModles.get(i).prodname;
                modle.unitname = myAllGoDownModles.get(i).unitname;
                modle.tuHao = myAllGoDownModles.get(i).drowingno;
                modle.defaultimage = myAllGoDownModles.get(i).defaultimage;
                modle.cheXing = myAllGoDownModles.get(i).fitcar;
                modle.adress = myAllGoDownModles.get(i).prodarea;
                modle.guiGe = myAllGoDownModles.get(i).spec;
                modle.brandname = myAllGoDownModles.get(i).brandname;
                modle.myBarcode = myAllGoDownModles.get(i).barcode;
                modle.myProdcode = myAllGoDownModles.get(i).prodcode;
                modle.peiId = myAllGoDownModles.get(i).prodid;
                modle.vendorid = myAllGoDownModles.get(i).vendorid;
                modle.qr_barcode = myAllGoDownModles.get(i).qr_barcode;
                modle.cangName = myAllGoDownModles.get(i).whid;
                modle.whname = myAllGoDownModles.get(i).whname;
                modle.returnqty = myAllGoDownModles.get(i).returnqty;
                modle.refbilltypeid = myAllGoDownModles.get(i).refbilltypeid;
                modle.refiorder = myAllGoDownModles.get(i).refiorder;
                modle.batchcode = myAllGoDownModles.get(i).batchcode;
                modle.box_code_count = myAllGoDownModles.get(i).box_code_count;
                
                if (StringUtil.isEmpty(myAllGoDownModles.get(i).box_code_count)) {
					modle.box_code_count = "0";
				}
                
                // An empty pickqtytemp still reaches this branch when qty parses to zero or less
                // in magnitude, and then the picked count shows "0".
                if (StringUtil.isEmpty(myAllGoDownModles.get(i).pickqtytemp)) {
                    modle.YiJianNums = "0";
                }
                
                // Barcode entries are shared by reference with the full-list row, so later edits
                // to an entry object show in both lists.
                modle.codeInfos.addAll(myAllGoDownModles.get(i).codeInfos);
                
                myGoDownModles.add(modle);
            } else {
                RuOrChuGoDownModle modle = new RuOrChuGoDownModle();
                modle.id = myAllGoDownModles.get(i).id;
                modle.stkid = myAllGoDownModles.get(i).stkid;
                modle.qty = "" + Math.abs(MyIntegerUtils.parseDouble(myAllGoDownModles.get(i).qty));
                modle.daiJianQty = StringUtil.subZeroAndDot(myAllGoDownModles.get(i).daiJianQty);
                modle.pickqtytemp = "" + Math.abs(MyIntegerUtils.parseDouble(myAllGoDownModles.get(i).pickqtytemp));
                modle.prodname = myAllGoDownModles.get(i).prodname;
                modle.unitname = myAllGoDownModles.get(i).unitname;
                modle.drowingno = myAllGoDownModles.get(i).drowingno;
                modle.defaultimage = myAllGoDownModles.get(i).defaultimage;
                modle.fitcar = myAllGoDownModles.get(i).fitcar;
                modle.prodarea = myAllGoDownModles.get(i).prodarea;
                modle.brandname = myAllGoDownModles.get(i).brandname;
                modle.spec = myAllGoDownModles.get(i).spec;
                modle.barcode = myAllGoDownModles.get(i).barcode;
                modle.prodcode = myAllGoDownModles.get(i).prodcode;
                modle.prodid = myAllGoDownModles.get(i).prodid;
                modle.qr_barcode = myAllGoDownModles.get(i).qr_barcode;
                modle.whid = myAllGoDownModles.get(i).whid;
                modle.whname = myAllGoDownModles.get(i).whname;
                modle.returnqty = myAllGoDownModles.get(i).returnqty;
                modle.refbilltypeid = myAllGoDownModles.get(i).refbilltypeid;
                modle.refiorder = myAllGoDownModles.get(i).refiorder;
                modle.batchcode = myAllGoDownModles.get(i).batchcode;
                modle.box_code_count = myAllGoDownModles.get(i).box_code_count;
                
                if (StringUtil.isEmpty(myAllGoDownModles.get(i).box_code_count)) {
					modle.box_code_count = "0";
				}
                
                if (StringUtil.isEmpty(myAllGoDownModles.get(i).pickqtytemp)) {
                    modle.pickqtytemp = "0";
                }
                
                modle.codeInfos.addAll(myAllGoDownModles.get(i).codeInfos);
                ruOrChuModles.add(modle);
            }
        }

        
        // The temp list is created lazily and cleared, so it never keeps rows from an earlier
        // call.
        if (myAllGoDownModlesTemp == null) {
            myAllGoDownModlesTemp = new ArrayList<RuOrChuGoDownModle>();
        }
        myAllGoDownModlesTemp.clear();
        
        for (int i = 0; i < myAllGoDownModles.size(); i++) {
            String pickqtytemp = myAllGoDownModles.get(i).pickqtytemp;
            String qty = myAllGoDownModles.get(i).qty;
        	// This pass compares signed values, unlike the split above, so for negative quantities
        	// a row can be in the processed list yet not be moved to the end here; e.g. qty "-5"
        	// with pickqtytemp "-3" gives -3 >= -5 and is moved although the split left it
        	// pending.
        	if (MyIntegerUtils.parseDouble(pickqtytemp) >= MyIntegerUtils.parseDouble(qty)) {
        		myAllGoDownModlesTemp.add(myAllGoDownModles.get(i));
        	}
        }
        
        // Removing and re-adding the completed rows keeps them as the same objects but moves them
        // to the end of the full list, so indexes into myAllGoDownModles, such as position_info,
        // change after every call.
        myAllGoDownModles.removeAll(myAllGoDownModlesTemp);
        myAllGoDownModles.addAll(myAllGoDownModlesTemp);
        
        myAdapter.notifyDataSetChanged();
        if (view1.getVisibility() == View.VISIBLE) {
            tv_all.setText("全部[" + myAllGoDownModles.size() + "]");
            tv_all.setTextColor(getResources().getColor(R.color.color_juse));
            tv_daiJianHuo.setText("待处理[" + ruOrChuModles.size() + "]");
            tv_daiJianHuo.setTextColor(getResources().getColor(R.color.color_huise));
            tv_yiJianHuo.setText("已处理[" + myGoDownModles.size() + "]");
            tv_yiJianHuo.setTextColor(getResources().getColor(R.color.color_huise));
        } else if (view2.getVisibility() == View.VISIBLE) {
            tv_all.setText("全部[" + myAllGoDownModles.size() + "]");
            tv_all.setTextColor(getResources().getColor(R.color.color_huise));
            tv_daiJianHuo.setText("待处理[" + ruOrChuModles.size() + "]");
            tv_daiJianHuo.setTextColor(getResources().getColor(R.color.color_juse));
            tv_yiJianHuo.setText("已处理[" + myGoDownModles.size() + "]");
            tv_yiJianHuo.setTextColor(getResources().getColor(R.color.color_huise));

        } else if (view3.getVisibility() == View.VISIBLE) {
            tv_all.setText("全部[" + myAllGoDownModles.size() + "]");
            tv_all.setTextColor(getResources().getColor(R.color.color_huise));
            tv_daiJianHuo.setText("待处理[" + ruOrChuModles.size() + "]");
            tv_daiJianHuo.setTextColor(getResources().getColor(R.color.color_huise));
            tv_yiJianHuo.setText("已处理[" + myGoDownModles.size() + "]");
            tv_yiJianHuo.setTextColor(getResources().getColor(R.color.color_juse));
        }


        // The first call stops here, so the "all processed" dialog and showFirstDialog can only
        // appear from the second call on.
        if (!isFirst) {
            Log.e("aaaaaaa");
            startSize = myGoDownModles.size();
            isFirst = true;
            getXiangMa();
            return;
        }

        // The completion dialog is shown only when nothing is pending and the intent has no
        // "isAccomplish" extra.
        if (ruOrChuModles.size() == 0 && !getIntent().hasExtra("isAccomplish")) {
            final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_godown, null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            if (!dialog.isShowing()) {
                if (!this.isFinishing()) {
                    dialog.show();
                }
            }
            lisnerItemRuOrChu(view, dialog);
            Display dis = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Multiplying by 1.0 sizes the dialog to the full display width and height.
            lp.height = (int) (dis.getHeight() * 1.0);
            lp.width = (int) (dis.getWidth() * 1.0);
            dialog.getWindow().setAttributes(lp);

        }
        
        // showFirstDialog runs at most once per activity, and is skipped when booIsSao is set.
        if (!isFirst1) {
        	isFirst1 = true;
        	if (!booIsSao) {
        		showFirstDialog();
			}
		}
        
    }

    boolean isClick;
    
    //设置安全码
    public void setFistSecurity(String security_code, String security_code_tag) {
        for (int i = 0; i < ruOrChuModles.size(); i++) {
            // Rows are matched by id plus warehouse, because the same id can appear under more
            // than one warehouse.
            if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(position_info).id)
                    && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(position_info).whid)) {
            	GoDownXiangModle modle = new GoDownXiangModle();
            	modle.security_code = security_code;
            	modle.security_code_tag = security_code_tag;
                ruOrChuModles.get(i).codeInfos.add(modle);
                setXiangOrSecurityCode(ruOrChuModles.get(i).codeInfos);
                setXiangOrSecurityOrder(ruOrChuModles.get(i).codeInfos);
            }
        }

        for (int i = 0; i < myGoDownModles.size(); i++) {
            // Processed rows keep the warehouse id in cangName, so the match compares that field
            // with whid.
            if (StringUtil.isSame(myGoDownModles.get(i).id, myAllGoDownModles.get(position_info).id)
                    && StringUtil.isSame(myGoDownModles.get(i).cangName, myAllGoDownModles.get(position_info).whid)) {
            	GoDownXiangModle modle = new GoDownXiangModle();
            	modle.security_code = security_code;
            	modle.security_code_tag = security_code_tag;
                myGoDownModles.get(i).codeInfos.add(modle);
                setXiangOrSecurityCode(myGoDownModles.get(i).codeInfos);
                setXiangOrSecurityOrder(myGoDownModles.get(i).codeInfos);
                
            }
        }


        if (adapterdialog != null) {
            adapterdialog.notifyDataSetChanged();
        }

    }
    
    //用全部列表中的条码信息重置对应条目的条码信息
    public void setFistSecurityYC() {
    	isClick = true;
        for (int i = 0; i < ruOrChuModles.size(); i++) {
            if (StringUtil.isSame(ruOrChuModles.get(i).id, myAllGoDownModles.get(position_info).id)
                    && StringUtil.isSame(ruOrChuModles.get(i).whid, myAllGoDownModles.get(position_info).whid)) {
            	ruOrChuModles.get(i).codeInfos.clear();
            	// Copies the entry list rather than sharing it, so later clearing of one list does
            	// not clear the other.
            	ruOrChuModles.get(i).codeInfos.addAll(myAllGoDownModles.get(position_info).codeInfos);
            }
        }
        
        for (int i = 0; i < myGoDownModles.size(); i++) {
            if (StringUtil.isSame(myGoDownModles.get(i).id, myAllGoDownModles.get(position_info).id)
                    && StringUtil.isSame(myGoDownModles.get(i).cangName, myAllGoDownModles.get(position_info).whid)) {
            	myGoDownModles.get(i).codeInfos.clear();
            	myGoDownModles.get(i).codeInfos.addAll(myAllGoDownModles.get(position_info).codeInfos);
            }
        }


        if (adapterdialog != null) {
            adapterdialog.notifyDataSetChanged();
        }

    }
    
    //待处理到已处理
    
    public void getDaiGoYiDatas(int position) {
        for (int i = 0; i < myAllGoDownModles.size(); i++) {
            // The size checks make an out-of-range position a silent no-op instead of an
            // exception.
            if (ruOrChuModles.size() != 0 && ruOrChuModles.size() > position
                    && StringUtil.isSame(ruOrChuModles.get(position).prodid, myAllGoDownModles.get(i).prodid)
                    && StringUtil.isSame(ruOrChuModles.get(position).whid, myAllGoDownModles.get(i).whid)) {
            	myAllGoDownModles.get(i).pickqtytemp = myAllGoDownModles.get(i).qty;
            	myAllGoDownModles.get(i).daiJianQty = "0";
            	
				// Confirmation is requested before the lists are rebuilt, using the row id and its
				// full ordered quantity.
				getStockInActionConfirmSingleStockIn(myAllGoDownModles.get(i).id, myAllGoDownModles.get(i).qty);
            	
            	getFirstDatas();
            	return;
            }
        }
    }

    //已处理到待处理
    public void getYiGoDaiDatas(int position) {
        for (int i = 0; i < myAllGoDownModles.size(); i++) {
        	// An empty processed list returns at once; a position past its end still throws.
        	if (myGoDownModles.size() == 0) {
				return;
			}
        	
            // Processed rows are matched by product id in peiId, not by row id.
            if (StringUtil.isSame(myGoDownModles.get(position).peiId, myAllGoDownModles.get(i).prodid)
                    && StringUtil.isSame(myGoDownModles.get(position).cangName, myAllGoDownModles.get(i).whid)) {
            	myAllGoDownModles.get(i).pickqtytemp = "0";
            	myAllGoDownModles.get(i).daiJianQty = myAllGoDownModles.get(i).qty;
            	myAllGoDownModles.get(i).codeInfos.clear();
            	
				getStockInActionConfirmSingleStockIn(myAllGoDownModles.get(i).id, "0");
            	
            	getFirstDatas();
            	return;
            }
        }
    }

    /**
     * 待处已处
     */
    public void getAllDatas(int i) {
    	String pickqtytemp = myAllGoDownModles.get(i).pickqtytemp;
    	String qty = myAllGoDownModles.get(i).qty;
    	
    	// Signed comparison, so for negative quantities this can disagree with how getFirstDatas
    	// classified the row.
    	if (MyIntegerUtils.parseDouble(pickqtytemp) >= MyIntegerUtils.parseDouble(qty)) {
    		myAllGoDownModles.get(i).daiJianQty = myAllGoDownModles.get(i).qty;
    		myAllGoDownModles.get(i).pickqtytemp = "0"; 
    		myAllGoDownModles.get(i).codeInfos.clear();
    		
			getStockInActionConfirmSingleStockIn(myAllGoDownModles.get(i).id, "0");
			
        	getFirstDatas();
		}else {
			myAllGoDownModles.get(i).daiJianQty = "0";
    		myAllGoDownModles.get(i).pickqtytemp = myAllGoDownModles.get(i).qty; 
    		
			getStockInActionConfirmSingleStockIn(myAllGoDownModles.get(i).id, myAllGoDownModles.get(i).qty);
			
			
			getFirstDatas();
		}
    }
 
}
