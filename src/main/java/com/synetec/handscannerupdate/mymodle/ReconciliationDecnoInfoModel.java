/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.synetec.handscannerupdate.mymodle;

public class ReconciliationDecnoInfoModel {
}
