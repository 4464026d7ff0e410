package com.synetec.handscanner.manage.ui;

import com.synetec.handscanner.ui.HjSalesReturnHistoryDetailActivity;

/**
 * 退货单详情（订单管理中 doctype 为 RR 的单据）：与销售退货单详情同一界面，
 * Intent 参数 "id" 为退货单 id。
 */
public class SalesReturnDetail extends HjSalesReturnHistoryDetailActivity {
}
