/*
 * Request envelope holding token, version, shard id, action name, a lazily created parameter list
 * and optional paging. setParameter appends entries in call order, and each setPager overload
 * replaces Pager with a new instance.
 */
package com.synetec.handscanner.http.okhttp;

import java.util.ArrayList;

public class Param {
	
	public String Token = "";//用户Token
	public String Version ="3";//版本号
	public String ShardId="4353";
	public String Action;
	public ArrayList<Parametere> Parameteres;//参数集合
	public Pager Pager;
	
	public Param(){}
	
	/**
	 * A null action leaves Action null, while shardId is stored exactly as given.
	 */
	public Param(String action, String shardId){
		this.ShardId = shardId;
		if(action != null){
			Action = action;
		}
	}

	
	/**
	 * 向网络请求中添加参数
	 */
	public void setParameter(String key, Object value) {
		if (Parameteres == null) {
			Parameteres = new ArrayList<>();
		}
		// Duplicate keys are not merged; each call adds another entry.
		Parameteres.add(new Parametere(key, value));
	}
	
	/**
	 * 添加分页
	 * @param PageIndex
	 * @param PageSize
	 */
	public void setPager(int PageIndex, int PageSize) {
		this.Pager = new Pager();
		this.Pager.PageIndex = PageIndex;
		this.Pager.PageSize = PageSize;
	}
	
	/**
	 * 添加分页,单页数量用默认值
	 * @param PageIndex
	 */
	public void setPager(int PageIndex) {
		this.Pager = new Pager();
		this.Pager.PageIndex = PageIndex;
	}
	
	/**
	 * 添加默认分页
	 */
	public void setPager() {
		this.Pager = new Pager();
	}
	
}
