/*
 * Serializable holder of public fields: coordinates, strings, and lists of AudioParmtModle and
 * PicUrlHttpOrFileModle entries.
 */
package com.synetec.handscanner.mymodel;

import com.synetec.handscannerupdate.mymodle.AudioParmtModle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SeeInfoAddParmtModle implements Serializable {
/**
 * Boxed Doubles, null until assigned.
 */
public Double visitX,visitY;
public String visitdate,customerid,nextvisitdate,lingId,remark,contactmethod,customername,lingname,
visitaddressimgHttp,visitaddressimgFile;
public List<AudioParmtModle> audioParmtModles = new ArrayList<>();

public List<PicUrlHttpOrFileModle> mListPicHead = new ArrayList<>();//取车头地址
public String myAdree;
}
