/*
 * Serializable holder of three public strings, assigned and read directly with no accessors.
 */
package com.synetec.handscanner.mymodel;

import java.io.Serializable;

public class PicUrlHttpOrFileModle implements Serializable{
public String picUrlHttp;
public String picUrlFile;
public String id;
}
