/*
 * Holds one alias entry's text in str_et and its isRepeat flag, which starts false.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

public class AliasModel implements Serializable {
    public String str_et;
    /**
     * 是否重复
     */
    public boolean isRepeat;
}
