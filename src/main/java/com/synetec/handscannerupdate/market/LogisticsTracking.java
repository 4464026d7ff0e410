package com.synetec.handscannerupdate.market;

import com.synetec.handscanner.ui.BaseFragment;

/**
 * 发货单跟踪
 */

public class LogisticsTracking extends BaseFragment {
}
