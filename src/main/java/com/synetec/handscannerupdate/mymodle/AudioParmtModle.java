/*
 * Pairs an audio file location with an int time value.
 */
package com.synetec.handscannerupdate.mymodle;

public class AudioParmtModle {

	public String fileUrl;
	public int time;
}
