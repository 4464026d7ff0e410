/*
 * Plain holder, not Serializable, of visit_ coordinates, date parts, image and address strings,
 * names and yuyinfiles, plus the isVioiceUnfold flag. listPic nests further SeeInfoModle items and
 * listVoice holds RecorderModle items, and both start as empty ArrayLists.
 */
package com.synetec.handscannerupdate.basis.model;

import com.synetec.handscannerupdate.mymodle.RecorderModle;

import java.util.ArrayList;
import java.util.List;

public class SeeInfoModle {
	
    public String visit_x;
    public String visit_y;
    public String visitdate;
    public String visitimgurl;
	public String detail;
    public String hourdata;
    public String visitaddress;
    public String visitaddressimg;
    public String visitpersonname;
    public String yuyinfiles;
    public String yeardata;
    public String linkname;
    public String id;
    public boolean isVioiceUnfold;
	public List<SeeInfoModle> listPic = new ArrayList<SeeInfoModle>();
    public List<RecorderModle> listVoice = new ArrayList<RecorderModle>();
}
