/*
 * Holds one stored customer image row: server id, type code and picture URL.
 */
package com.synetec.handscannerupdate.basis.customer_update;

import java.io.Serializable;

public class CompanyPicModle implements Serializable {
    public String id, type, url;
}
