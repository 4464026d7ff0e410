package com.synetec.wmsboard.modle;

/**
 * 看板列表中的一项（平台接口 AccountAction.GetPlatformDate 的 dtWmsPanelUrl 表）
 */
public class MoreBoardModle {

	/** 看板名称 */
	public String name;
	/** 看板地址 */
	public String url;
	/** 是否为当前选中的看板（本地状态，不来自服务器） */
	public boolean isSelect;
}
