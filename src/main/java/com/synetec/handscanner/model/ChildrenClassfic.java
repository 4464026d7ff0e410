package com.synetec.handscanner.model;

import java.io.Serializable;

/**
 * 子分类信息
 */
public class ChildrenClassfic implements Serializable {
    /**
     * id : 9915
     * cid : 9854
     * name : 行李箱
     * code : 300
     * pycode : xlx
     * wbcode :
     * categoryname : XXX
     */

    public String id;
    /**
     * cid appears to be the parent id, 9854 for child 9915; code is kept as text.
     */
    public String cid;
    public String name;
    public String code;
    public String pycode;
    public String wbcode;
    public String categoryname;
    /**
     * cpy is missing from the sample above, so it may stay null.
     */
    public String cpy;
}
