/*
 * Holds one notice, Serializable, with flags such as istop and isreader kept as Strings.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

public class NoticeMessage implements Serializable {
	public String title;
	public String msgtype;
	public String createdate;
	public String content;
	public String id;
	public String istop;
	public String creator;
	public String isreader;
}
