/*
 * Plain holder for a service's names and telephone, all as strings.
 */
package com.synetec.handscannerupdate.mymodle;

public class ServiceManageBean {

	public String servicesname;
	public String servicename;
	public String servicetel;
}
