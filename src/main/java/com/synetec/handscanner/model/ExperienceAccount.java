package com.synetec.handscanner.model;

/**
 * 体验账号
 */
public class ExperienceAccount {
    /**
     * type : -1
     * code :
     * pwd : <PASSWORD>
     * remark : 乙
     */

    public int type;
    /**
     * type can be negative, as the sample -1 shows.
     */
    public String code;
    public String pwd;
    public String remark;
}
