package com.synetec.handscannerupdate.first;

import android.view.View;
import android.widget.BaseAdapter;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import java.util.HashMap;
import java.util.Map;

public class AllStatisticsSearchActivity extends BaseActivity implements View.OnClickListener {
	
	Map<Integer,SaveSearchModel>map=new HashMap<Integer,SaveSearchModel>();
	int currentSlectPosition=0;
	
	class MyAdapter extends BaseAdapter {

		// Opens the fuzzy-query dialog and stores the chosen or typed value for the row under the key of the tag
		private void showTopEdit(final int position, int inputType, final int tag, String title) {
			// The tag picks the map key the value is saved under; tags with no branch save nothing
			// but still close the dialog and refresh
			showCustomDialog(inputType, title, tag, new BaseActivity.HandleFullDialogItemClickEvent() {
				@Override
				public void setValue(String value) {
					if (tag == 1) {
						saveMapModel(position, "", value, "", "", "supply");
					} else if (tag == 9) {
						saveMapModel(position, "", value, "", "", "auditperson");
					} else if (tag == 10) {
						saveMapModel(position, "", value, "", "", "department");
					} else if (tag == 0) {
						saveMapModel(position, "", value, "", "", "customer");
					} else if (tag == 4) {
						saveMapModel(position, "", value, "", "", "logisticscompany");
					} else if (tag != 16 && tag != 18) {
						if (tag == 13) {
							saveMapModel(position, "", value, "", "", "lianSuoShop");
						} else if (tag == 12) {
							saveMapModel(position, "", value, "", "", "store");
						} else if (tag == 11) {
							saveMapModel(position, "", value, "", "", "employ");
						} else if (tag == 17) {
							// Tags 11 and 17 share the employ key
							saveMapModel(position, "", value, "", "", "employ");
						} else if (tag != 21 && tag != 22) {
							if (tag == 2) {
								saveMapModel(position, "", value, "", "", "productName");
							} else if (tag == 3) {
								saveMapModel(position, "", value, "", "", "fitCarName");
							} else if (tag == 7) {
								saveMapModel(position, "", value, "", "", "addressName");
							} else if (tag == 75) {
								saveMapModel(position, "", value, "", "", "usercreate");
							} else if (tag == 76) {
								saveMapModel(position, "", value, "", "", "usercreateMan");
							}
						}
					} else {
						saveMapModel(position, "", value, "", "", "link_man");
					}
					if (mfuzzyQueryDialog != null) {
						mfuzzyQueryDialog.dismiss();
					}
					MyAdapter.this.notifyDataSetInvalidated();
				}

				@Override
				public void noValueListenener() {
					if (tag == 2) {
						saveMapModel(position, "", "", "", "", "productName");
					} else if (tag == 3) {
						saveMapModel(position, "", "", "", "", "fitCarName");
					} else if (tag == 7) {
						saveMapModel(position, "", "", "", "", "addressName");
					}
					MyAdapter.this.notifyDataSetInvalidated();
				}

				@Override
				public void itemclick(int index) {
					// index points into mListSearch, the result list the dialog shows
					Map itemMap = mListSearch.get(index);
					if (tag == 1) {
						saveMapModel(position, StringUtil.getMapValue(itemMap, "customerid"),
								StringUtil.getMapValue(itemMap, "myname"), "", "", "supply");
					} else if (tag == 9) {
						saveMapModel(position, StringUtil.getMapValue(itemMap, "userid"),
								StringUtil.getMapValue(itemMap, "username"), "", "", "auditperson");
					} else if (tag == 10) {
						saveMapModel(position, StringUtil.getMapValue(itemMap, "departmentid"),
								StringUtil.getMapValue(itemMap, "departmentname"), "", "", "department");
					} else if (tag == 12) {
						saveMapModel(position, StringUtil.getMapValue(itemMap, "id"),
								StringUtil.getMapValue(itemMap, "name"), "", "", "store");
					} else if (tag == 0) {
						saveMapModel(position, StringUtil.getMapValue(itemMap, "customerid"),
								StringUtil.getMapValue(itemMap, "myname"), "", "", "customer");
					} else if (tag != 11 && tag != 17) {
						if (tag == 4) {
							saveMapModel(position, StringUtil.getMapValue(itemMap, "customerid"),
									StringUtil.getMapValue(itemMap, "myname"), "", "", "logisticscompany");
						} else if (tag != 16 && tag != 18) {
							if (tag == 13) {
								saveMapModel(position, StringUtil.getMapValue(itemMap, "chainkeyid"),
										StringUtil.getMapValue(itemMap, "chainname"), "", "", "lianSuoShop");
							} else {
								String id = "";
								if (tag == 21) {
									// customer row, followed by its settlement method and delivery mode rows
									String name = !StringUtil.isEmpty(itemMap.get("name")) ? itemMap.get("name").toString() : "";
									// These keys are read with get(...).toString() and no null
									// check, so an item lacking paymentname, paymentid,
									// delivername or deliverid throws a NullPointerException
									// before any row is saved
									String paymentName = itemMap.get("paymentname").toString();
									String paymentId = itemMap.get("paymentid").toString();
									// The settlement method is written to the row just below the
									// selected one, so the rows after the selected row must be in
									// this order
									saveMapModel(currentSlectPosition + 1, paymentId, paymentName, "", "", "settlementmethod");
									String deliverName = itemMap.get("delivername").toString();
									String deliverId = itemMap.get("deliverid").toString();
									// The delivery mode is written two rows below the selected
									// row; with the other writes this fills three consecutive
									// positions from currentSlectPosition, not from position
									saveMapModel(currentSlectPosition + 2, deliverId, deliverName, "", "", "deliverymode");
									if (!StringUtil.isEmpty(itemMap.get("id"))) {
										try {
											// The id may come back as a decimal, so it is parsed
											// as a double and cut to an int; "42.0" becomes "42",
											// and a value that fails to parse leaves id as ""
											id = "" + (int) StringUtil.parseDouble(itemMap.get("id").toString());
										} catch (NumberFormatException e) {
											// id stays empty
										}
									}
									// The selected row is saved last, after its two dependent rows
									saveMapModel(currentSlectPosition, id, name, "", "", "customer");
								} else if (tag == 22) {
									// supplier row, followed by its settlement method and delivery mode rows
									String name = !StringUtil.isEmpty(itemMap.get("myname")) ? itemMap.get("myname").toString() : "";
									// Supplier items use different key names than customer items
									// (payment_name, shipping_name, deliver_id, customerid), and a
									// missing one throws here too
									String paymentName = itemMap.get("payment_name").toString();
									String paymentId = itemMap.get("paymentid").toString();
									saveMapModel(currentSlectPosition + 1, paymentId, paymentName, "", "", "settlementmethod");
									String deliverName = itemMap.get("shipping_name").toString();
									String deliverId = itemMap.get("deliver_id").toString();
									saveMapModel(currentSlectPosition + 2, deliverId, deliverName, "", "", "deliverymode");
									if (!StringUtil.isEmpty(itemMap.get("customerid"))) {
										try {
											id = "" + (int) StringUtil.parseDouble(itemMap.get("customerid").toString());
										} catch (NumberFormatException e) {
											// id stays empty
										}
									}
									saveMapModel(currentSlectPosition, id, name, "", "", "supply");
								} else if (tag == 2) {
									// A product name is saved without an id, so only the text is
									// kept for tag 2
									saveMapModel(position, "", StringUtil.getMapValue(itemMap, "prodname"), "", "", "productName");
								} else if (tag == 3) {
									saveMapModel(position, StringUtil.getMapValue(itemMap, "id"),
											StringUtil.getMapValue(itemMap, "name"), "", "", "fitCarName");
								} else if (tag == 7) {
									saveMapModel(position, "", StringUtil.getMapValue(itemMap, "name"), "", "", "addressName");
								} else if (tag == 75) {
									saveMapModel(position, StringUtil.getMapValue(itemMap, "userid"),
											StringUtil.getMapValue(itemMap, "username"), "", "", "usercreate");
								} else if (tag == 76) {
									saveMapModel(position, StringUtil.getMapValue(itemMap, "userid"),
											StringUtil.getMapValue(itemMap, "username"), "", "", "usercreateMan");
								}
							}
						} else {
							saveMapModel(position, StringUtil.getMapValue(itemMap, "id"),
									StringUtil.getMapValue(itemMap, "linkname"), "", "", "link_man");
						}
					} else {
						saveMapModel(position, StringUtil.getMapValue(itemMap, "userid"),
								StringUtil.getMapValue(itemMap, "username"), "", "", "employ");
					}
					// The dialog is closed only after the values are saved, and the list is
					// redrawn so the rows show the new values
					if (mfuzzyQueryDialog != null) {
						mfuzzyQueryDialog.dismiss();
					}
					MyAdapter.this.notifyDataSetInvalidated();
				}
			});
		}
		
	}

	
}
