/*
 * Holds one user entry from a PaiRankingModle1 group. Gson binds the lowercase field names, so the
 * JSON keys are userid, username, totalcount and userportrait, even though the accessors use camel
 * case such as getUserId. The Integer fields stay null when their keys are absent.
 */
package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

public class PaiRankingModle2 {
    @Expose
    private Integer userid;
    @Expose
    private String username;
    @Expose
    private Integer totalcount;
    @Expose
    private String userportrait;

    public Integer getUserId() {
        return userid;
    }

    public String getUserPortrait() {
        return userportrait;
    }

    public void setUserPortrait(String userportrait) {
        this.userportrait = userportrait;
    }

    public void setUserId(Integer userid) {
        this.userid = userid;
    }

    public String getUserName() {
        return username;
    }

    public void setUserName(String username) {
        this.username = username;
    }

    public Integer getTotalCount() {
        return totalcount;
    }

    public void setTotalCount(Integer totalcount) {
        this.totalcount = totalcount;
    }
}
