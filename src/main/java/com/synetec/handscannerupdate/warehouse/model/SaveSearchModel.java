/*
 * Serializable bundle of saved search inputs kept as entered text. The fixed serialVersionUID
 * keeps stored copies readable after the fields stay unchanged.
 */
package com.synetec.handscannerupdate.warehouse.model;

import java.io.Serializable;

public class SaveSearchModel  implements Serializable {
    private static final long serialVersionUID = 1L;

    public String nameStr;
    public String keyStr;
    public String pag;
    public String startimeStr;
    public String endtimeStr;
    public String startJianQu;
    public String endJianQu;
}
