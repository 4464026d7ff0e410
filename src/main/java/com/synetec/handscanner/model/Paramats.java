/*
 * Builds a request from an action name and an optional shard id. Pager stays null until set, and
 * Version is 3 by default. The parameter list is filled through setParameter.
 */
package com.synetec.handscanner.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Paramats {
	public String Action;
	public String Token="";
	public List<Parametere> Parameteres;
	public Map<String, String> keys;
	public Pager Pager;
	public String ShardId;
	public int Version=3;
	public Paramats(String action,String shardId) {
		this.Action = action;
		this.ShardId = shardId;
	}
	public Paramats(String action) {
		this.Action = action;
	}
	public Paramats() {
	}
	
	/**
	 * Creates the list and key map together on the first call, then adds each key only once. A
	 * repeated key is ignored, so setParameter("a", 1) followed by setParameter("a", 2) leaves one
	 * entry with value 1.
	 */
	public void setParameter (String key, Object value)
	{
		if (Parameteres == null)
		{
			Parameteres = new ArrayList<Parametere>();
			keys = new HashMap<String, String>();
		}
		if (!keys.containsKey(key))
		{
			keys.put(key, "");
			Parameteres.add(new Parametere(key, value));
		}
	}
}
