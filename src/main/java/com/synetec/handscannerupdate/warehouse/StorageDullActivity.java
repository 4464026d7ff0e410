/*
 * Runs a shelf reorganisation screen: the user picks a warehouse in a start dialog, then enters a
 * shelf barcode and after that part barcodes, by scanner broadcast, typed input or camera. Each
 * part barcode goes to StkMoveAction.ScanProductByCode. A success response adds a row at once,
 * while a failed response with State 4 opens a multi-record dialog and State 2 or 3 opens a
 * single-record dialog. From those dialogs the user submits a batch move/update or a shelf update,
 * and each success appends rows to listHuoJias, which MyAdapter renders with one layout per row
 * key. The shelf label text, nowCangId, listPeiModles and the parallel users list are state shared
 * by every step, so a warehouse must be set before a shelf, and a shelf before parts.
 */
package com.synetec.handscannerupdate.warehouse;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.HuoJiaInfoModle;
import com.synetec.handscannerupdate.mymodle.PeiInfoModles;
import com.synetec.handscannerupdate.warehouse.model.DtProducts;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 货架盘整
 */
public class StorageDullActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Input for typed or scanner-gun barcodes; its hint switches between the shelf prompt and the
     * part prompt depending on whether the shelf label is still bare.
     */
    EditText et_editText;
    ListView listView; 
    TextView tv_shuoMing,tv_huoJiaCongZhi,tv_cangCongZhi;
    TextView tv_cangKuStart;//开始时的仓库
    LinearLayout lr_congZhiCang;
    RelativeLayout rl_back;
    TextView title;//顶部标题
//    顶部搜索
    RelativeLayout rl_search;
    ImageView img_saoMaTianJia;//添加的扫码图片
    
    /**
     * These values match the key set on HuoJiaInfoModle rows (1 after a move, 2 after a shelf
     * change, 3 after a direct scan success) and are returned unchanged as list view types, so
     * each must stay below getViewTypeCount().
     */
    final int TYPE_1 = 1;//移仓库
    final int TYPE_2 = 2;//改货架
    final int TYPE_3 = 3;//加货架
    
    MyAdapter mAdapter;//列表适配器
    MyAdapterMore aAdapterMore;//多条记录弹窗的列表适配器
    TextView tv_cang,tv_huoJia;//仓库，货架
    /**
     * Set only by the warehouse picker callback in getWareHouse; sent as targetStoreId in the scan
     * and batch calls and as storeId in the shelf update, and empty until a warehouse is picked.
     */
    String nowCangId = "";//选中的仓库ID
    
    /**
     * Rows of the main list; rows are only appended by the three response handlers, and only
     * clearing the warehouse empties the list.
     */
    List<HuoJiaInfoModle> listHuoJias = new ArrayList<HuoJiaInfoModle>();//配件新旧货架列表
    /**
     * Refilled from the dtProduct table of each failed scan response; both dialogs and both submit
     * calls read it, with record 0 supplying the product header and prodId.
     */
    List<PeiInfoModles> listPeiModles = new ArrayList<PeiInfoModles>();//根据扫码返回的配件列表信息
    /**
     * Index-aligned with listPeiModles: entry i holds the button look of record i, and a
     * textround05 background is the only marker of "selected" that the submit code checks.
     */
    List<User> users = new ArrayList<User>();//新旧货架配件
    String barcode = "";//相机扫码返回的条码
    
//  点击再多的结果处理按钮
    Dialog dialogHandleMore;
    /**
     * Rebound to the current multi-record dialog by lisnerItemMore; MyAdapterMore writes the
     * selected count into it while binding rows.
     */
    TextView tv_chuLiNums;
    
    
//  启动时弹出的dialog
    Dialog dialogHandle;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_storedull);
        
        // initView must run first because the start dialog's OK handler writes into tv_shuoMing,
        // lr_congZhiCang, tv_cang, tv_huoJia and et_editText.
        initView();
        showDialogStart();
    }
    
	public void initView(){
        title = (TextView) findViewById(R.id.title);
        title.setText("货架盘整");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        
        
//        顶部搜索
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        // The top search bar stays hidden; barcodes come through et_editText, the scan broadcast
        // or the camera button.
        rl_search.setVisibility(View.GONE);
        et_editText = (EditText) findViewById(R.id.et_editText);
        et_editText.setHint("请输入配件条码");
        // Typed or scanner-gun input follows the same two-step rule as the broadcast in onResume
        // and the camera result: while the shelf label is bare the value becomes the shelf,
        // otherwise it is queried as a part barcode.
        editSearchKey(StorageDullActivity.this, et_editText,
				new BaseActivity.BaseResult() {
					@Override
					public void sucess(Object result) {
						LogFactory.createLog().i("扫码枪");
						// 还没有货架时，输入的是货架号
						if ("货架：".equals(tv_huoJia.getText().toString().trim())) {
							// The shelf number is formatted into a resource string, and later
							// calls recover it by stripping the label prefix from the displayed
							// text.
							tv_huoJia.setText(Html.fromHtml(String.format(
									getResources().getString(
											R.string.activity_storage_dull_shelves),
									result.toString())));
							et_editText.setHint("请输入配件条码");
							et_editText.setText("");
						} else {// 有货架,调用查询接口
							// Empty input is ignored, so no request is sent without a barcode.
							if (!"".equals(result.toString())) {
								// The shelf sent is the label with its prefix removed, e.g.
								// "货架：A01" gives "A01".
								getSaoMaPeis(result.toString(), nowCangId,
										tv_huoJia.getText().toString().trim()
												.replaceAll("货架：", ""));
							}
						}

					}

					@Override
					public void failue() {
					}
				});
        
        img_saoMaTianJia = (ImageView) findViewById(R.id.img_saoMaTianJia);
        img_saoMaTianJia.setOnClickListener(this);
        
        
        listView = (ListView) findViewById(R.id.listView);
        
        tv_shuoMing = (TextView) findViewById(R.id.tv_shuoMing);
        
        
     
        lr_congZhiCang = (LinearLayout) findViewById(R.id.lr_congZhiCang);
        
        tv_cang = (TextView) findViewById(R.id.tv_cang);
        tv_cangCongZhi = (TextView) findViewById(R.id.tv_cangCongZhi);
        tv_cangCongZhi.setOnClickListener(this);
        
        tv_huoJia = (TextView) findViewById(R.id.tv_huoJia);
      
        
        tv_huoJiaCongZhi = (TextView) findViewById(R.id.tv_huoJiaCongZhi);
        tv_huoJiaCongZhi.setOnClickListener(this);
        
        mAdapter = new MyAdapter();
        aAdapterMore = new MyAdapterMore();
        // The main list uses mAdapter; the aAdapterMore created here is replaced each time the
        // multi-record dialog is filled.
        listView.setAdapter(mAdapter);
    }
	/**
	 * One holder type serves all three row layouts; only the fields belonging to the row's type
	 * are assigned and used.
	 */
	class ViewHolder{
	    TextView tv_yi_name,tv_yiHuoJia,tv_yi_yuanHuoJia,tv_yi_muBiaoHuoJia,tv_yi_nums;//移仓库
	    TextView tv_gai_name,tv_gaiHuoJia,tv_gai_yuanHuoJia,tv_gai_muBiaoHuoJia;//改货架
	    TextView tv_jia_name,tv_addHuoJia,tv_jia_newHuoJia;//加货架
    }
	
	@Override
	protected void onResume() {
	    super.onResume();
   	 // Registered here and unregistered in onPause, so scan broadcasts are handled only while this
   	 // activity is in the foreground; the callback applies the same shelf-then-part rule as typed
   	 // input.
   	 Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {

            @Override
            public void sucess(String str, String type,String mahao) {
                if("货架：".equals(tv_huoJia.getText().toString().trim())){
                	   tv_huoJia.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_storage_dull_shelves), str)));
                    	   et_editText.setHint("请输入配件条码");
                    	   et_editText.setText("");
                }else{//有货架,调用查询接口
                	 if (!"".equals(str)) {
                		 getSaoMaPeis(str, nowCangId, tv_huoJia.getText().toString().trim().replaceAll("货架：", ""));
                }
                }
                
                
            }
            });
	}
	
    @Override
    protected void onPause() {
        super.onPause();
        
        // Pairs with the registration in onResume; without it the callback would keep writing into
        // this screen while it is paused.
        Common.getInstance(this).unRegisterScanBroadCast2();
    }
	
	
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img_saoMaTianJia://扫码添加
            // Request code 99 is the one onActivityResult checks before reading the "productId"
            // extra.
            Intent intent11 = new Intent(this, MipcaActivityCapture.class);
            intent11.putExtra("morevalue", 1);
            startActivityForResult(intent11, 99);
            break;
        case R.id.rl_back:
            finish();
            break;
        case R.id.tv_cangCongZhi://重新选择仓库
            // Choosing the warehouse again clears the warehouse label, reopens the start dialog
            // and empties the result rows; the OK handler of that dialog later resets the shelf
            // label too.
            tv_cang.setText("仓库：   ");
            showDialogStart();
            listHuoJias.clear();
            mAdapter.notifyDataSetChanged();
            et_editText.setHint("请输入配件条码");
            break;
        case R.id.tv_huoJiaCongZhi://重新选择货架
            // The trailing space is trimmed by every check, so the next barcode is again taken as
            // the shelf.
            tv_huoJia.setText("货架： ");
            et_editText.setHint("请输入货架条码");
            break;
        default:
            break;
        }
    }
	
	
	public void showDialogStart(){
        // Builds the non-cancelable warehouse dialog; lisnerItemStart wires its views, and
        // tv_cangKuStart is rebound to this dialog each time it opens.
        dialogHandle = new Dialog(this,R.style.Theme_Transparent);
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_u_storagedull, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(viewDialog);
        dialogHandle.show();
        lisnerItemStart(viewDialog, dialogHandle);
            
        Display dis = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams par = dialogHandle.getWindow()
                .getAttributes();
        
        // 设置对话框的宽度为屏幕宽度的0.9
        par.width = (int) (dis.getWidth()*0.9);
        dialogHandle.getWindow().setAttributes(par);
        
        
        //点击dialog不消失
        dialogHandle.setOnKeyListener(keylistener);  
        // With cancel disabled, the dialog closes only through the OK button or through the
        // back-key handler below.
        dialogHandle.setCancelable(false);
    }
	/**
	 * Handles back while the start dialog is up: only the first press acts, and auto-repeat events
	 * fall through to return false.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {  
        @Override  
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {  
             if (keyCode == KeyEvent.KEYCODE_BACK  
                     && event.getRepeatCount() == 0) {  
            	 if(dialogHandle != null && dialogHandle.isShowing()){
                 	dialogHandle.dismiss();
                 	// Backing out of warehouse selection closes the whole screen, since nothing
                 	// can be scanned without a warehouse.
                 	finish();
                 	}
                 return true;
             }  
             return false;
        }  
   };
   /**
    * Loads the warehouses, shows them in a picker, and on a pick stores the id in nowCangId and
    * the name in the start dialog's label.
    */
   private void getWareHouse(){
    showLoadDialog();
	CommonWarehouse.getAvailableStrores(2, this, mUser, new BaseActivity.BaseResult() {
		
		@Override
		public void sucess(Object result) {
			dismissLoadDialog();
			
		    // The callback's result must be an ArrayList of DtProducts, or this cast throws.
		    ArrayList<DtProducts>  plist = (ArrayList<DtProducts>) result;
			
			DialogUtil.initDialog(StorageDullActivity.this, plist, 0, new BaseResult() {
				
				@Override
				public void sucess(Object result) {
				    DtProducts dtProducts = (DtProducts) result;
				    // Both id and name are needed later: the id goes into requests and the name is
				    // shown and checked for emptiness by the OK button.
				    nowCangId = dtProducts.id;
					tv_cangKuStart.setText(dtProducts.name);
				}
				
				@Override
				public void failue() {
					
				}
			});
		}
		
		@Override
		public void failue() {
			dismissLoadDialog();
		}
	});
}
	
	/**
	 * 添加动态盘整
	 */
	public void lisnerItemStart(View view,final Dialog dialogHandle){
	    // Stored in a field because getWareHouse's picker callback writes the chosen name into it.
	    tv_cangKuStart = (TextView) view.findViewById(R.id.tv_cangKu);
	    tv_cangKuStart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    getWareHouse();
			}
		});
		// Tapping the label or the search row both open the same warehouse picker.
		View rl_search = view.findViewById(R.id.rl_search);
		rl_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    getWareHouse();
			}
		});
			
		view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty label means no warehouse was picked, so the dialog stays open.
				if("".equals(tv_cangKuStart.getText().toString())){
				    ToastUtil.showToast("请先指定目标仓库");
				}else{
					// After a pick, the hint text is swapped for the reset bar, the main warehouse
					// label is filled and the shelf label is set to its bare prefix so the next
					// barcode becomes the shelf.
					tv_shuoMing.setVisibility(View.GONE);
					lr_congZhiCang.setVisibility(View.VISIBLE);
					tv_cang.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_storage_dull_warehouse), tv_cangKuStart.getText().toString())));
					tv_huoJia.setText("货架：");
					et_editText.setHint("请输入货架条码");
					dialogHandle.dismiss();
				}
				
			}
		});
	}
	/**
	 * Selection state of one record in the multi-record dialog, held as drawable and color
	 * resource ids; the textround05 background means selected.
	 */
	class User{
    	int selectBackground;
    	int textColor;
    	public User(int selectBackgroundLr,int textColorLr){
    		selectBackground = selectBackgroundLr;
    		textColor = textColorLr;
    	}
	}
	
	/**
	 * 多选弹窗
	 */
	public void showDialogMore(){
        // Shows the multi-record dialog for listPeiModles; lisnerItemMore fills it and rebuilds
        // users, so it needs at least one record.
        dialogHandleMore = new Dialog(this,R.style.Theme_Transparent);
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_u_storagedull_more, null);
		TextView tv_peiInfoNums = (TextView) viewDialog.findViewById(R.id.tv_peiInfoNums);
		// The count is the number of candidate records, e.g. three records give
		// "此配件存在3个待处理,请指定具体操作".
		tv_peiInfoNums.setText("此配件存在"+listPeiModles.size()+"个待处理,请指定具体操作");
        dialogHandleMore.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandleMore.setContentView(viewDialog);
        if(!dialogHandleMore.isShowing()){
            dialogHandleMore.show();
        }
        lisnerItemMore(viewDialog, dialogHandleMore);

        Display dis = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams par = dialogHandleMore.getWindow()
                .getAttributes();
        
        // 设置对话框的宽度为屏幕宽度的0.9
        par.width = (int) (dis.getWidth()*0.9);
        dialogHandleMore.getWindow().setAttributes(par);
    }
	class ViewHolderMore{
		TextView tv_name,tv_isYiRu;
	}
	/**
	 * Lists every record of listPeiModles with a toggle button whose look comes from the users
	 * entry at the same index.
	 */
	class MyAdapterMore extends BaseAdapter{

		@Override
		public int getCount() {
			return listPeiModles.size();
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
			ViewHolderMore holder = null;
			if (convertView == null) {
				holder = new ViewHolderMore();
				convertView = LayoutInflater.from(StorageDullActivity.this).inflate(R.layout.item_stroragemore_cang, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_isYiRu = (TextView) convertView.findViewById(R.id.tv_isYiRu);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderMore) convertView.getTag();
			}
//			Bind
			holder.tv_isYiRu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
//					点击切换选中状态
					if(users.get(position).selectBackground == R.drawable.textroundhui1){
						users.get(position).selectBackground = R.drawable.textround05;
						users.get(position).textColor = R.color.color_white;
					}else{
						users.get(position).selectBackground = R.drawable.textroundhui1;
						users.get(position).textColor = R.color.color_danBlack;
					}
					aAdapterMore.notifyDataSetChanged();
				}
			});
			// Shows the source warehouse name, the source shelf and the stock quantity of each
			// record.
			holder.tv_name.setText("源仓："+listPeiModles.get(position).storename+","+listPeiModles.get(position).stkid+"           库存："+listPeiModles.get(position).fqty);
			// btntype "0" labels the button as a shelf change and "1" as a move-in; the same codes
			// decide which request list a selected record goes into.
			if("0".equals(listPeiModles.get(position).btntype)){
			    holder.tv_isYiRu.setText("改货架");
			}else if("1".equals(listPeiModles.get(position).btntype)){
			    holder.tv_isYiRu.setText("移入");
			}
			// The selected count is recomputed from all of users on each row bind, e.g. two of
			// three selected shows "2".
			int nums = 0;
			for(int i = 0;i<users.size();i++){
				if(users.get(i).selectBackground == R.drawable.textround05){
					nums++;
				}
				tv_chuLiNums.setText(nums+"");
			}
			
			// The resources come from users, so the row shows whatever the toggle or the
			// preselection last stored.
			holder.tv_isYiRu.setBackgroundResource(users.get(position).selectBackground);
			holder.tv_isYiRu.setTextColor(getResources().getColor(users.get(position).textColor));
			return convertView;
		}
		
	}
	public void lisnerItemMore(View view,final Dialog dialogHandle){
		// Fills the multi-record dialog: product header from record 0, target warehouse and shelf
		// from the main labels, and a fresh users list with a new adapter.
		final ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		ImageView img_imageTitle = (ImageView) view.findViewById(R.id.img_imageTitle);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_nameInfo = (TextView) view.findViewById(R.id.tv_nameInfo);
		
		ListView moreCangListView = (ListView) view.findViewById(R.id.moreCangListView);
		tv_chuLiNums = (TextView) view.findViewById(R.id.tv_chuLiNums);
		moreCangListView.setFocusable(false);
		
		
		
		TextView tv_muBiaoCang = (TextView) view.findViewById(R.id.tv_muBiaoCang);
		TextView tv_muBiaoHuoJia = (TextView) view.findViewById(R.id.tv_muBiaoHuoJia);
		TextView tv_chuLi = (TextView) view.findViewById(R.id.tv_chuLi);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		
		
		// While a finger is down, the enclosing ScrollView is told not to intercept so the inner
		// list can scroll; on release it may intercept again. Returning false lets the list handle
		// the event as usual.
		moreCangListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					scrollView.requestDisallowInterceptTouchEvent(false);
				}else{
					scrollView.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});
		
		/**
		 * 处理
		 */
		tv_chuLi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog closes before the check, so with nothing selected the user only gets
				// the toast and must scan again to reopen it.
				dialogHandle.dismiss();
				//判断是不是多选都没有选，如果都没有选提示用户
                boolean isChooseCang = false;
			    for(int i=0;i<users.size();i++){
			        if(users.get(i).selectBackground == R.drawable.textround05){
			            isChooseCang = true;
			            break;
			        }
			    }
			    // Only a selection triggers the batch request, which reads users to decide which
			    // records to send.
			    if(isChooseCang){
			        getYiCangOrXin();
			    }else{
			          ToastUtil.showToast("还未选择任何的移仓或改货架");
			    }
			}
		});
		/**
		 * 取消
		 */
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogHandle.dismiss();
			}
		});
		//图片
		if("".equals(listPeiModles.get(0).defaultimage)){
			img_imageTitle.setBackgroundDrawable(getResources().getDrawable(R.mipmap.a11111111));
		}else{
			MyUILUtils.displayImage(listPeiModles.get(0).defaultimage, img_imageTitle);
		}
		
		// The header shows record 0 only, so listPeiModles must not be empty here.
		tv_name.setText(listPeiModles.get(0).name+"  "+listPeiModles.get(0).code);
		tv_nameInfo.setText(listPeiModles.get(0).drawingno+"  "+listPeiModles.get(0).fitcarname
				+"  "+listPeiModles.get(0).addressname+"  "
				+listPeiModles.get(0).spec+"  "+listPeiModles.get(0).featurecodes);
		
		/**
		 * 目标仓库、目标货架
		 */
		tv_muBiaoCang.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_storage_dull_target_warehouse), tv_cang.getText().toString().trim().replaceAll("仓库：", ""))));
		tv_muBiaoHuoJia.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_storage_dull_target_shelves), tv_huoJia.getText().toString().trim().replaceAll("货架：", ""))));
		
		// users is rebuilt at the size of listPeiModles so indices match; earlier selections are
		// dropped.
		users.clear();
		for(int i=0;i<listPeiModles.size();i++){
			User user = new User(R.drawable.textroundhui1,R.color.color_danBlack);
			users.add(user);
		}
		
		//自动选择改变颜色
        for(int i = 0;i<listPeiModles.size();i++){
            // Records with btntype "0" start selected, so a shelf change is sent by default unless
            // the user deselects it.
            if("0".equals(listPeiModles.get(i).btntype)){
                users.get(i).selectBackground = R.drawable.textround05;
                users.get(i).textColor = R.color.color_white;
            }
        }
		
		// A new adapter is set on each open because the dialog and its list view are new each
		// time.
		aAdapterMore = new MyAdapterMore();
		moreCangListView.setAdapter(aAdapterMore);
		
		
		
	}
	
	
	/**
	 * 属于同一仓弹窗，弹窗处理
	 */
	public void showDialogSame(){
	    // Shown when the scan response reports State 2 or 3; the dialog's edit button sends a
	    // shelf update for record 0.
	    Dialog dialogHandleSame = new Dialog(this,R.style.Theme_Transparent);
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_u_storagedull_same, null);
        dialogHandleSame.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandleSame.setContentView(viewDialog);
		
        dialogHandleSame.show();
		
        lisnerItemshowDialogSame(viewDialog, dialogHandleSame);

        Display dis = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams par = dialogHandleSame.getWindow()
                .getAttributes();
        
        // 设置对话框的宽度为屏幕宽度的0.9
        par.width = (int) (dis.getWidth()*0.9);
        dialogHandleSame.getWindow().setAttributes(par);
    }
	public void lisnerItemshowDialogSame(View view,final Dialog dialogHandle){
		ImageView img_imageTitle = (ImageView) view.findViewById(R.id.img_imageTitle);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_nameInfo = (TextView) view.findViewById(R.id.tv_nameInfo);
		
		TextView tv_xiuGai = (TextView) view.findViewById(R.id.tv_xiuGai);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
//		修改
		tv_xiuGai.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog closes first; the update then reads the current warehouse id and
				// shelf label.
				dialogHandle.dismiss();
				getXiuGaiHuoJia();
			}
		});
		
//		取消
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogHandle.dismiss();
			}
		});
		
		
//		img_imageTitle
		if("".equals(listPeiModles.get(0).defaultimage)){
			img_imageTitle.setBackgroundDrawable(getResources().getDrawable(R.mipmap.a11111111));
		}else{
			MyUILUtils.displayImage(listPeiModles.get(0).defaultimage, img_imageTitle);
		}
		
		// As in the multi dialog, the header reads record 0, so listPeiModles must hold at least
		// one record.
		tv_name.setText(listPeiModles.get(0).name+"  "+listPeiModles.get(0).code);
		tv_nameInfo.setText(listPeiModles.get(0).drawingno+"  "+listPeiModles.get(0).fitcarname
				+"  "+listPeiModles.get(0).addressname+"  "
				+listPeiModles.get(0).spec+"  "+listPeiModles.get(0).featurecodes);
		
	}
	
	
	
	/**
	 * 扫码返回的货架上的配件
	 * @param barCode 配件条码
	 * @param targetStoreId 仓库Id
	 * @param targetStkid 货架号
	 */
	public void getSaoMaPeis(String barCode,String targetStoreId,String targetStkid){
		// Queries the part barcode against the chosen warehouse and shelf; the outcome is split by
		// GetSaoMaPeis into a direct row or one of the two dialogs.
		Log.e("barCode===getSaoMaPeis===="+barCode);
	    showLoadDialog();
		Paramats paramats = new Paramats("StkMoveAction.ScanProductByCode", mUser
				.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		// parseEmpty is applied to the barcode only; the warehouse id and shelf pass as given.
		paramats.setParameter("barCode", StringUtil.parseEmpty(barCode));
		paramats.setParameter("targetStoreId", targetStoreId);
		paramats.setParameter("targetStkid", targetStkid);
		
		// The response is handled by GetSaoMaPeis on this activity.
		new ApiCaller2(new GetSaoMaPeis(this))
		.entrace(Constant.getErpUrl(this), paramats, this, false);
    
}
	/**
	 * Success and failure responses lead to different flows: success adds a row itself, failure
	 * may carry records that need the user to choose.
	 */
	private class GetSaoMaPeis extends DefaultHttpCallback{

		public GetSaoMaPeis(Context context) {
			super(context);
		}
		
		@Override
		public void onResponseSuccess(String result) {
			// Items are read by position, so a non-empty response must hold at least three items:
			// code, name and target shelf.
			ReturnValue returnValue=MyGsonUtils.parseJSON(result, ReturnValue.class);
			if(returnValue.Items.size()!=0){
				String peiCode=returnValue.Items.get(0).Value.toString();
				String peiName=returnValue.Items.get(1).Value.toString();
				String targetShelf=returnValue.Items.get(2).Value.toString();
				
				HuoJiaInfoModle huoJiaInfoModle = new HuoJiaInfoModle();
	            // Key 3 selects the layout that shows only the part and its new shelf.
	            huoJiaInfoModle.key =3;
	            huoJiaInfoModle.peiName = peiName;
	            huoJiaInfoModle.peiCode = peiCode;
	            huoJiaInfoModle.muBiaoHuoJia = targetShelf;
	            listHuoJias.add(huoJiaInfoModle);
	            mAdapter.notifyDataSetChanged();
			}
			
			dismissLoadDialog();
		}
		
		@Override
		public void onResponseFailed(String content) {
			// The failure body is parsed again because a State value there asks for user action
			// rather than signalling an error.
			ReturnValue 	returnValue = GsonUtil.getPerson(content, ReturnValue.class);
			// Cleared before filling so records from an earlier scan never mix with this one.
			listPeiModles.clear();
			dismissLoadDialog();
			// State 4 means several records; they go to the multi-record dialog for selection.
			if(returnValue != null && returnValue.State == 4){
				//返回多条记录 
				List<PeiInfoModles> listPeis = returnValue
						.getPersons("dtProduct", PeiInfoModles.class);
				if(listPeis != null){
					listPeiModles.addAll(listPeis);
				}
				showDialogMore();
			}else if(returnValue != null && (returnValue.State == 2 || returnValue.State == 3)){
				//返回单条直接处理
				List<PeiInfoModles> listPeis = returnValue
						.getPersons("dtProduct", PeiInfoModles.class);
				if(listPeis != null){
					listPeiModles.addAll(listPeis);
				}
				// State 2 or 3 goes to the single-record dialog, which offers only a shelf change.
				showDialogSame();
			}else{
				// Any other State shows the server message, or a generic error when the body could
				// not be parsed.
				if (returnValue != null ) {
                    ToastUtil.showToast(StorageDullActivity.this, returnValue.Message);
                }else{
                    ToastUtil.showToast(StorageDullActivity.this, getString(R.string.server_error));
                }
			}
			dismissLoadDialog();
		}
		
	}
	/**
	 * 移仓或改货架，批量提交选中的记录：移入的放在srcMoveStores，改货架的放在srcUpdateStores
	 */
	public void getYiCangOrXin(){
	    
	    // Sends the selected records in one call: btntype "0" ids go in srcUpdateStores and "1"
	    // ids in srcMoveStores, with prodId from record 0 and the target taken from the current
	    // labels.
	    showLoadDialog();
		Paramats paramats = new Paramats("StkMoveAction.BatchMoveOrUpdate", mUser
				.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		// The size guard means prodId is left out rather than throwing when no records are held.
		if(listPeiModles.size()!=0){
            paramats.setParameter("prodId", listPeiModles.get(0).prodid);
		}
		paramats.setParameter("targetStoreId", nowCangId);
		paramats.setParameter("targetStkid", tv_huoJia.getText().toString().trim().replaceAll("货架：", ""));
		StringBuffer moveStoreIds = new StringBuffer();//移入的记录id
		StringBuffer updateStoreIds = new StringBuffer();//改货架的记录id
		//轮询users列表
		for(int i =0;i<listPeiModles.size();i++){
		    // Only records whose users entry has the selected background are sent.
		    if(users.get(i).selectBackground == R.drawable.textround05){//是被选中处理的货架
		        if("0".equals(listPeiModles.get(i).btntype)){//集合叠加
		            updateStoreIds.append(listPeiModles.get(i).whid).append(",");
		            // The parameter is set again after each append with the trailing comma cut
		            // off, so the last write holds the full list, e.g. whid 11 then 12 gives
		            // "11,12".
		            paramats.setParameter("srcUpdateStores", updateStoreIds.substring(0, updateStoreIds.length()-1));
		        }else if("1".equals(listPeiModles.get(i).btntype)){
		            moveStoreIds.append(listPeiModles.get(i).whid).append(",");
		            paramats.setParameter("srcMoveStores", moveStoreIds.substring(0, moveStoreIds.length()-1));
		        }
		    }
		}
		// Any parameter list with no selected record of its type is never set and so is absent
		// from the request.
		new ApiCaller2(new GetYiCangOrXin(this))
		.entrace(Constant.getErpUrl(this), paramats, this, false);
		
		
	}
	/**
	 * On success, appends one result row per selected record, using the same selection test and
	 * btntype codes as the request.
	 */
	private class GetYiCangOrXin extends DefaultHttpCallback{

		public GetYiCangOrXin(Context context) {
			super(context);
		}
		
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue returnValue=MyGsonUtils.parseJSON(result, ReturnValue.class);
			
			ToastUtil.showToast("更新仓库货架位成功");
			HuoJiaInfoModle huoJiaInfoModle = null;
			for(int i =0;i<listPeiModles.size();i++){
			    if(users.get(i).selectBackground == R.drawable.textround05){//是被选中处理的货架
			        if("1".equals(listPeiModles.get(i).btntype)){//移入
			            huoJiaInfoModle = new HuoJiaInfoModle();
			            huoJiaInfoModle.key =1;
			        }else if("0".equals(listPeiModles.get(i).btntype)){//改货架
			            huoJiaInfoModle = new HuoJiaInfoModle();
			            huoJiaInfoModle.key =2;
			        }
			        huoJiaInfoModle.peiName = listPeiModles.get(i).name;
                    huoJiaInfoModle.peiCode = listPeiModles.get(i).code;
                    // Target warehouse and shelf are read from the labels when the response
                    // arrives, so they show whatever the labels hold at that moment.
                    huoJiaInfoModle.muBiaoCang = tv_cang.getText().toString().trim().replaceAll("仓库：", "");
                    huoJiaInfoModle.muBiaoHuoJia = tv_huoJia.getText().toString().trim().replaceAll("货架：", "");
                    huoJiaInfoModle.yuanCang = listPeiModles.get(i).storename;
                    huoJiaInfoModle.yuanHuoJia = listPeiModles.get(i).stkid;
                    // yuanCang, yuanHuoJia and nums come from the record itself and feed the move
                    // layout's source and quantity lines.
                    huoJiaInfoModle.nums = listPeiModles.get(i).fqty;
                    
                    listHuoJias.add(huoJiaInfoModle);
			    }
			}
			mAdapter.notifyDataSetChanged();
		}
		
		@Override
		public void onResponseFailed(String content) {
	        ReturnValue     returnValue = GsonUtil.getPerson(content, ReturnValue.class);
	          if (returnValue != null ) {
	                ToastUtil.showToast(StorageDullActivity.this, returnValue.Message);
	            }else{
	                ToastUtil.showToast(StorageDullActivity.this, getString(R.string.server_error));
	            }
	            dismissLoadDialog();
		}
		
	}

	/**
	 * 修改货架数据
	 */
	public void getXiuGaiHuoJia(){
	    // Sends a shelf update for the product of record 0 in the current warehouse, with the
	    // shelf taken from the label.
	    showLoadDialog();
		Paramats paramats = new Paramats("StkMoveAction.UpdateStkid", mUser
				.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		if(listPeiModles.size()!=0){
		    paramats.setParameter("prodId", listPeiModles.get(0).prodid);
		}
		// This call names the warehouse storeId, whereas the scan and batch calls name it
		// targetStoreId.
		paramats.setParameter("storeId", nowCangId);
		paramats.setParameter("targetStkid", tv_huoJia.getText().toString().trim().replaceAll("货架：", ""));
		
		
		new ApiCaller2(new GetXiuGaiHuoJia(this))
		.entrace(Constant.getErpUrl(this), paramats, this, false);
	}
	private class GetXiuGaiHuoJia extends DefaultHttpCallback{

		public GetXiuGaiHuoJia(Context context) {
			super(context);
		}
		
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue returnValue=MyGsonUtils.parseJSON(result, ReturnValue.class);
			ToastUtil.showToast("更新货架位成功");
			
			// Adds one key-2 row for record 0 showing its old shelf and the shelf from the label.
			HuoJiaInfoModle huoJiaInfoModle = new HuoJiaInfoModle();
            huoJiaInfoModle.key =2;
            huoJiaInfoModle.peiName = listPeiModles.get(0).name;
            huoJiaInfoModle.peiCode = listPeiModles.get(0).code;
            huoJiaInfoModle.yuanHuoJia = listPeiModles.get(0).stkid;
            huoJiaInfoModle.muBiaoHuoJia = tv_huoJia.getText().toString().trim().replaceAll("货架：", "");
            listHuoJias.add(huoJiaInfoModle);
				
			mAdapter.notifyDataSetChanged();
		}
		
		@Override
		public void onResponseFailed(String content) {
	        // Same error handling as the batch call: the server message if the body parses,
	        // otherwise a generic error.
	        ReturnValue     returnValue = GsonUtil.getPerson(content, ReturnValue.class);
	          if (returnValue != null ) {
	                ToastUtil.showToast(StorageDullActivity.this, returnValue.Message);
	            }else{
	                ToastUtil.showToast(StorageDullActivity.this, getString(R.string.server_error));
	            }
	            dismissLoadDialog();
		}
		
	}
	
	
	
	/**
	 * 头部列表
	 */
	class MyAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return listHuoJias.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
        /**
         * Four view types cover the type values 1, 2 and 3 returned below, since ListView requires
         * each type to be less than this count.
         */
        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // The row key picks the layout directly: 1 for a move, 2 for a shelf change, 3 for a
            // direct scan.
            if(listHuoJias.get(position).key ==1){
                return TYPE_1;
            }else if(listHuoJias.get(position).key ==2){
                return TYPE_2;
            }else if(listHuoJias.get(position).key ==3){
                return TYPE_3;
            }
            return position;
        }

        @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			ViewHolder holder = null;
			// A new row inflates the layout of its type and caches its views in a holder attached
			// as the tag.
			if (convertView == null) {

			    switch (type) {
                case TYPE_1:
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(StorageDullActivity.this).inflate(R.layout.item_storage_dull_yirack, null);
                    holder.tv_yi_name = (TextView) convertView.findViewById(R.id.tv_yi_name);
                    holder.tv_yiHuoJia = (TextView) convertView.findViewById(R.id.tv_yiHuoJia);
                    holder.tv_yi_yuanHuoJia = (TextView) convertView.findViewById(R.id.tv_yi_yuanHuoJia);
                    holder.tv_yi_muBiaoHuoJia = (TextView) convertView.findViewById(R.id.tv_yi_muBiaoHuoJia);
                    holder.tv_yi_nums = (TextView) convertView.findViewById(R.id.tv_yi_nums);
                    convertView.setTag(holder);
                    break;
                case TYPE_2:
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(StorageDullActivity.this).inflate(R.layout.item_storage_dull_gairack, null);
                    holder.tv_gai_name = (TextView) convertView.findViewById(R.id.tv_gai_name);
                    holder.tv_gaiHuoJia = (TextView) convertView.findViewById(R.id.tv_gaiHuoJia);
                    holder.tv_gai_yuanHuoJia = (TextView) convertView.findViewById(R.id.tv_gai_yuanHuoJia);
                    holder.tv_gai_muBiaoHuoJia = (TextView) convertView.findViewById(R.id.tv_gai_muBiaoHuoJia);
                    convertView.setTag(holder);
                    break;
                case TYPE_3:
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(StorageDullActivity.this).inflate(R.layout.item_storage_dull_jiarack, null);
                    holder.tv_jia_name = (TextView) convertView.findViewById(R.id.tv_jia_name);
                    holder.tv_addHuoJia = (TextView) convertView.findViewById(R.id.tv_addHuoJia); 
                    holder.tv_jia_newHuoJia = (TextView) convertView.findViewById(R.id.tv_jia_newHuoJia);
                    
                    convertView.setTag(holder);
                    break;
                }

			} else {
			    // A recycled view is handed back only for the same view type, so its tag holds the
			    // fields of this layout.
			    switch (type) {
                case TYPE_1:
                    holder = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_2:
                    holder = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_3:
                    holder = (ViewHolder) convertView.getTag();
                    break;
                }
			}
			
			// 绑定
			
			switch (type) {
            // Move rows show source warehouse and shelf, target warehouse and shelf, and the
            // quantity.
            case TYPE_1:
                holder.tv_yi_name.setText(listHuoJias.get(position).peiCode+"  "+listHuoJias.get(position).peiName);
//                移出：原仓库 原货架，移入：目标仓库 目标货架
                holder.tv_yi_yuanHuoJia.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_storage_dull_shelves_remove), listHuoJias.get(position).yuanCang+"  "+listHuoJias.get(position).yuanHuoJia)));
                holder.tv_yi_muBiaoHuoJia.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_storage_dull_shelves_in), listHuoJias.get(position).muBiaoCang+" "+listHuoJias.get(position).muBiaoHuoJia)));
                holder.tv_yi_nums.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_storage_dull_shelves_number), MyStringUtil.SubZero(listHuoJias.get(position).nums))));
                break;
            // Shelf-change rows show the old and the new shelf only.
            case TYPE_2:
                holder.tv_gai_name.setText(listHuoJias.get(position).peiCode+"  "+listHuoJias.get(position).peiName);
//                原货架、目标货架
                holder.tv_gai_yuanHuoJia.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_storage_dull_shelves_origin_shelves), listHuoJias.get(position).yuanHuoJia)));
                holder.tv_gai_muBiaoHuoJia.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_storage_dull_target_shelves_black), listHuoJias.get(position).muBiaoHuoJia)));
                break;
            // Direct-scan rows show only the new shelf returned by the scan call.
            case TYPE_3:
                holder.tv_jia_name.setText(listHuoJias.get(position).peiCode+"  "+listHuoJias.get(position).peiName);
//                新货架
                holder.tv_jia_newHuoJia.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_storage_dull_shelves_new_shelves), listHuoJias.get(position).muBiaoHuoJia)));
                break;
            }
			return convertView;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the capture screen started with code 99 and a successful result are
		// handled.
		if (requestCode == 99 && resultCode == RESULT_OK) {
			barcode = data.getStringExtra("productId");
			if(barcode != null){
                // The barcode is put into the input first; if it becomes the shelf, the input is
                // cleared again below.
                et_editText.setText(barcode);
                
                // Same shelf-then-part rule as the broadcast and typed input: a bare shelf label
                // takes the barcode as the shelf.
                if("货架：".equals(tv_huoJia.getText().toString().trim())){
             	   tv_huoJia.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_storage_dull_shelves), barcode)));
                 	   et_editText.setHint("请输入配件条码");
                 	   et_editText.setText("");
                }else{//有货架,调用查询接口
                	 if (!"".equals(barcode.toString())) {
                		 getSaoMaPeis(barcode, nowCangId, tv_huoJia.getText().toString().trim().replaceAll("货架：", ""));
                }
                }
                
            }else{
                // A missing "productId" extra is reported instead of being sent.
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
		}
	}
}
