package com.synetec.handscannerupdate.first;

import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.CommonKeyValue;
import com.synetec.handscannerupdate.warehouse.CommonWarehouse;
import com.synetec.handscannerupdate.warehouse.model.DtProducts;
import com.synetec.handscannerupdate.warehouse.model.GetFreightTypes;
import com.synetec.handscannerupdate.warehouse.model.GetPriorityLevel;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.handscannerupdate.wheelview.DataPickerPopWindow;
import com.synetec.wmsboard.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllStatisticsSearchActivity extends BaseActivity implements
        View.OnClickListener {
	public static AllStatisticsSearchActivity activity = null;
	/**
	 * The flag of the last chosen settlement method, parsed as a double; it is 0 when that entry
	 * has none.
	 */
	double flag = 0;
	ListView listView;
	/**
	 * Search selections are kept per list position and read back by getMapModel when a row is
	 * redrawn.
	 */
	Map<Integer, SaveSearchModel> map = new HashMap<Integer, SaveSearchModel>();

	class MyAdapter extends BaseAdapter {

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**获取底部PopupWindow中的数据*/
		private void getbottomData(final int position,int touchIndex) {
			// The page code is copied into a final local so the asynchronous callbacks below can
			// pass it on to showBottomDialog.
			final int page = touchIndex;
			// A fresh list is built on every tap and filled either right away or inside a
			// callback. It is handed to showBottomDialog only after it is filled.
			final List<Object> list = new ArrayList<Object>();
			if (touchIndex == 19) {// 采购入库
				showLoadDialog();
				CommonWarehouse.getPurchaseStateList(AllStatisticsSearchActivity.this, mUser,
						new BaseResult() {
							@Override
							public void sucess(Object object) {
								dismissLoadDialog();
								List<DtProducts> data = (List<DtProducts>) object;
								// This callback has no null check, unlike the warehouse and
								// priority lookups, so the cast result is added as is.
								list.addAll(data);
								showBottomDialog(position, page, list);
							}

							@Override
							public void failue() {
								dismissLoadDialog();
							}
						});
			} else if (touchIndex == 20) {// 采购订单类型
				list.add("");
				list.add("增值税发票");
				list.add("普通发票");
				list.add("收据和不开票");
				showBottomDialog(position, 20, list);
			} else if (touchIndex == 21) {// 结算方式
				showLoadDialog();
				getPayTypeList(new GetPayTypeListRequestResult() {
					@Override
					public void sucess() {
						dismissLoadDialog();
						// When the pay types come back null or empty, no picker opens. The load
						// dialog is still dismissed.
						if (mTypes != null && mTypes.size() > 0) {
							list.addAll(mTypes);
							showBottomDialog(position, page, list);
						}
					}

					@Override
					public void failue() {
						dismissLoadDialog();
					}
				}, 0X7);
			} else if (touchIndex == 22) {// 送货方式
				showLoadDialog();
				// Only a success callback is given here, so a failed lookup follows whatever
				// default getDeliverTypeList applies.
				getDeliverTypeList(0, 9, new GetDeliverTypeListRequestResult() {
					@Override
					public void sucess() {
						dismissLoadDialog();
						if (mFreightType != null && mFreightType.size() > 0) {
							list.addAll(mFreightType);
							showBottomDialog(position, page, list);
						}
					}
				});
			} else if (touchIndex == 23) {// 是否核对供应商
				String[] ischeckvendor=getResources().getStringArray(R.array.ischeckvendor_type);
				for (int i = 0, len = ischeckvendor.length; i < len; i++) {
					list.add(ischeckvendor[i]);
				}
				showBottomDialog(position, page, list);
			} else if (touchIndex == 24) {// 盈亏
				list.add("");
				list.add("盘亏");
				list.add("盘盈");
				showBottomDialog(position, 24, list);
			} else if (touchIndex == 25) {// 仓库
				showLoadDialog();
				CommonWarehouse.getAvailableStrores(1, AllStatisticsSearchActivity.this, mUser, new BaseResult() {
					@Override
					public void sucess(Object object) {
						dismissLoadDialog();
						// A null result from the store lookup silently skips the picker. The same
						// applies to the priority, status and freight lookups below.
						if (object != null) {
							List<DtProducts> dtproducts = (List<DtProducts>)object;
							list.addAll(dtproducts);
							showBottomDialog(position, page, list);
						}
					}

					@Override
					public void failue() {
						dismissLoadDialog();
					}
				});
			} else if (touchIndex == 26) {// 优先级
				showLoadDialog();
				CommonWarehouse.getPriorityLevel(AllStatisticsSearchActivity.this, mUser,new BaseResult() {
					@Override
					public void sucess(Object object) {
						dismissLoadDialog();
						if(object!=null){
							List<GetPriorityLevel> priotity = (List<GetPriorityLevel>) object;
							list.addAll(priotity);
							showBottomDialog(position, page, list);
						}
					}
					@Override
					public void failue() {dismissLoadDialog();}
				});
			} else if (page == 27) {// 修改销售单状态

				// The leading entry with an empty id and empty text lets the user clear the sales
				// status filter.
				list.add(new CommonKeyValue("", ""));
				list.add(new CommonKeyValue("0", "新增"));
				list.add(new CommonKeyValue("1", "审核"));
				list.add(new CommonKeyValue("2", "急件取消"));
				showBottomDialog(position, page, list);

			} else if (page == 28) {// 开票类型
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", "收据");
				map.put("id", "-");
				list.add(map);
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("name", "增值税发票");
				map2.put("id", "*");
				list.add(map2);
				Map<String, String> map3 = new HashMap<String, String>();
				map3.put("name", "普通发票");
				map3.put("id", "+");
				list.add(map3);
				// The picker is opened with page 35, not 28, so the selection is handled by the
				// page 35 branch of showBottomDialog. Each map carries a symbol id ("-", "*", "+")
				// and a display name.
				showBottomDialog(position, 35, list);

			} else if (page == 29) {// 修改售后单状态

				list.add(new CommonKeyValue("0", "新增"));
				list.add(new CommonKeyValue("1", "审核"));
				showBottomDialog(position, page, list);

			} else if (page == 30) {// 修改客户状态（合作状态）

				list.add("连锁");
				list.add("联盟");
				list.add("电商");
				list.add("无");
				showBottomDialog(position, page, list);

			} else if (page == 31) {// 修改客户 状态（客户状态）
				showLoadDialog();
				CommonWarehouse.getKeState(AllStatisticsSearchActivity.this, mUser,new BaseResult() {
					@Override
					public void sucess(Object object) {
						dismissLoadDialog();
						if(object!=null){
							List<GetFreightTypes> getfreights = (List<GetFreightTypes>) object;
							list.addAll(getfreights);
							showBottomDialog(position, page, list);
						}
					}
					@Override
					public void failue() {dismissLoadDialog();}
				});

			} else if (page == 32) {// 修改供应商状态（供应状态）
				showLoadDialog();
				CommonWarehouse.getGongState(AllStatisticsSearchActivity.this, mUser,new BaseResult() {
					@Override
					public void sucess(Object object) {
						dismissLoadDialog();
						if(object!=null){
							List<GetFreightTypes> getfreights = (List<GetFreightTypes>) object;
							list.addAll(getfreights);
							showBottomDialog(position, page, list);
						}
					}
					@Override
					public void failue() {dismissLoadDialog();}
				});

			}else if(page==37){//发货方式
				showLoadDialog();
				CommonWarehouse.getFreightTypes(3, AllStatisticsSearchActivity.this, mUser,new BaseResult() {
					@Override
					public void sucess(Object object) {
						dismissLoadDialog();
						if(object!=null){
							List<GetFreightTypes> getfreights = (List<GetFreightTypes>) object;
							list.addAll(getfreights);
							showBottomDialog(position, page, list);
						}
					}
					@Override
					public void failue() {dismissLoadDialog();}
				});
			} else if (page == 40) {
				list.add("是");
				list.add("否");
				showBottomDialog(position, page, list);
			} else if (page == 41) {
				list.add("按销售退货");
				list.add("按库存退货");
				showBottomDialog(position, page, list);
			}
		}

		/**
		 *
		 * 显示底部筛选条件对话框
		 * @param position item的位置
		 * @param page 点击的条目
		 * @param list 数据源
         */
		private void showBottomDialog(final int position,final int page,final List<Object> list) {
			new SelectPicPopupWindow03(AllStatisticsSearchActivity.this,page , list,new SelectPicPopupWindow03.ClickInemListener() {
				@Override
				public void result(Object object) {
					if (page == 20) {// 采购订单类型
						// For list-of-strings pickers the popup returns the chosen index as an
						// object. It is parsed back to an int and used to index the same list that
						// was shown.
						int temp = Integer.parseInt(object.toString());
						if (temp == 0) {
							saveMapModel(position,  "", list
									.get(temp).toString(), "", "","typepurchasingnotes"
									);

						} else {
							// The list starts with an empty entry at index 0, so the picked index
							// is shifted down by one to form the id. For example, index 2 ("普通发票")
							// is saved with id "1". Index 0 saves an empty id, which leaves the
							// filter blank.
							saveMapModel(position,  (temp-1) + "", list
									.get(temp).toString(), "", "","typepurchasingnotes"
									);

						}
					} else if (page == 19) {//采购入库及其它
						DtProducts pro = (DtProducts) object;

						saveMapModel(position,  pro.id, pro.name, "", "","purchasingdocumenttype"
								);

					} else if (page == 21) {// 结算方式
						Map<String, Object> map = (Map<String, Object>) object;
                        // The settlement flag is kept on the activity. A missing or empty "flag"
                        // resets it to 0, so an earlier selection cannot leave a stale value
                        // behind.
                        if (!StringUtil.isEmpty(map.get("flag"))) {
                            flag = StringUtil.parseDouble(map.get("flag").toString());
                        } else {
                            flag = 0;
                        }
						saveMapModel(position,  StringUtil.getMapValue(map, "id") , StringUtil.getMapValue(map, "name") , "", "","settlementmethod"
								);
					} else if (page == 22) {// 送货方式
						Map<String, Object> map = (Map<String, Object>) object;
						saveMapModel(position,  StringUtil.getMapValue(map, "id") , StringUtil.getMapValue(map, "name")  , "", "","deliverymode"
								);
					} else if (page==23) {
						int temp = Integer.parseInt(object.toString());
						// The raw index is saved as the id and the string at that index as the
						// text, so the order of R.array.ischeckvendor_type decides the ids.
						saveMapModel(position,  temp + "", String.valueOf(list
								.get(temp)) , "", "","freighttype"
								);
					} else if (page == 24) {
						int temp = Integer.parseInt(object.toString());
						if (temp == 0) {
							saveMapModel(position,  "",
									 list.get(temp).toString(), "", "","profitlosstatus"
									);

						} else {
							// This uses the same offset as the purchase order type: index 0 is the
							// empty entry and saves "". Index 1 ("盘亏") saves "0" and index 2
							// ("盘盈") saves "1".
							saveMapModel(position,
									 (temp -1) + "",
									list.get(temp).toString(), "", "","profitlosstatus"
									);
						}
					} else if (page == 25) {// 仓库
						DtProducts DtProducts = (DtProducts) object;

						saveMapModel(position, DtProducts.id,
								DtProducts.name, "", "","inventoryinventory"
								);

					} else if (page == 26) {// 优先级
						GetPriorityLevel tempobj = (GetPriorityLevel) object;

						saveMapModel(position,
								 tempobj.id,
								 tempobj.name, "", "","prioritylist"
							);

					} else if (page == 26) {// 优先级
						GetPriorityLevel tempobj = (GetPriorityLevel) object;

						saveMapModel(position,
								 tempobj.id,
								 tempobj.name, "", "","prioritylist"
								);

					} else if (page == 27) {// 修改销售单状态
						CommonKeyValue status = (CommonKeyValue) object;
						saveMapModel(position,
								 status.id,
								 status.value, "", "","salestatus"
								);

					} else if (page == 29) {// 修改售后单状态
						CommonKeyValue status = (CommonKeyValue) object;
						saveMapModel(position,
								 status.id,
								status.value, "", "","purchasereturnstatus"
								);
					} else if (page == 35) {// 开票类型
						Map<String, Object> map = (Map<String, Object>) object;
						// subZeroAndDot is applied to the id before it is saved.
						String id = StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "id"));
						String name = StringUtil.getMapValue(map, "name");
						saveMapModel(position,  id,
								 name, "", "","billingtype"
								);
					} else if (page == 30) {// 修改客户状态（合作状态）
						int temp = Integer.parseInt(object.toString());
						saveMapModel(position,  temp + "", String.valueOf(list
								.get(temp)), "", "","heZuoState"
								);
					} else if (page == 31) {// 修改客户 状态（客户状态）
						GetFreightTypes tempobj = (GetFreightTypes) object;
						saveMapModel(position,
								 tempobj.id,
								 tempobj.name, "", "","keHuState"
								);

					} else if (page == 32) {// 修改供应商 状态（供应状态）
						GetFreightTypes tempobj = (GetFreightTypes) object;
						saveMapModel(position,
								 tempobj.id,
								 tempobj.name, "", "","gongState"
								);
					}else if(page==37){//发货方式
						GetFreightTypes tempobj = (GetFreightTypes) object;
						saveMapModel(position,
								 tempobj.id,
								 tempobj.name, "", "","freighttype"
								);
					}else if (page == 40) {//是否核对
						int temp = Integer.parseInt(object.toString());
						saveMapModel(position,  temp + "", String.valueOf(list
								.get(temp)), "", "","isQi"
								);
					}else if (page == 41) {//退货类型
						int temp = Integer.parseInt(object.toString());
						// The return type id is one-based, so index 0 ("按销售退货") saves "1" and
						// index 1 saves "2". This differs from pages 23, 30 and 40, which save the
						// raw index.
						saveMapModel(position, "" + (temp+1), String.valueOf(list.get(temp)), "", "","returnType");
					}
					// The list is redrawn after every selection so the row shows the text just
					// saved. Branches that match no page still trigger a redraw.
					notifyDataSetInvalidated();
				}
			}).showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}

		/**
		 * 显示时间选择对话框
		 * @param tv 点击的值
		 * @param ischange 是否选择的开始日期
		 */
		private void showTimeDialog(View tv, final int position,final int ischange,final int isbilldate) {
			// This only attaches a click listener. The date picker opens later, on each tap of tv.
			tv.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					// 1900 is passed to DataPickerPopWindow along with the title "选择日期".
					DataPickerPopWindow dataPicker = new DataPickerPopWindow(
							AllStatisticsSearchActivity.this, 0, 0, 0, 1900, "选择日期");

					dataPicker.setOnBirthdayListener(new DataPickerPopWindow.PopDataPickerWindow() {

								@Override
								public void SaveData(String data) {
									// ischange 0 sets the start date and keeps the stored end date
									// (model slot 3). Any other value sets the end date and keeps
									// the stored start date (slot 2).
									if (ischange == 0) {
										// isbilldate picks the key: 0 gives "billingdate", 2 gives
										// "inventorydate" and any other value gives "auditdate".
										if (isbilldate == 0) { // 是热销时间还是开票时间
											saveMapModel(position, "", "", data, getMapModel(position, 3), "billingdate");
										} else if (isbilldate == 2) { // 盘点时间
											saveMapModel(position, "", "", data, getMapModel(position, 3), "inventorydate");
										} else {
											saveMapModel(position, "", "", data, getMapModel(position, 3), "auditdate");
										}
										// isStartPag records which end of the range was edited
										// last: 1 means the start date and 2 means the end date.
										isStartPag = 1;
									} else {
										if (isbilldate == 0) { // 是热销时间还是开票时间
											saveMapModel(position, "", "", getMapModel(position, 2), data, "billingdate");
										} else if (isbilldate == 2) { // 盘点时间
											saveMapModel(position, "",  "", getMapModel(position, 2), data, "inventorydate");
										} else {
											saveMapModel(position, "", "", getMapModel(position, 2), data, "auditdate");
										}
										isStartPag = 2;
									}

									notifyDataSetInvalidated();
								}
							});
					dataPicker.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			});
		}
	}

	int isStartPag;

}
