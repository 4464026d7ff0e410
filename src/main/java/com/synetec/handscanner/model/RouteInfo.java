/*
 * Holds AcceptStation and AcceptTime for one route step, both as Strings.
 */
package com.synetec.handscanner.model;

public class RouteInfo {
	public String AcceptStation;
	public String  AcceptTime ;
}
