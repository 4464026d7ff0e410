/*
 * Serializable holder for one voice recording. It keeps a local file path, a remote file, a
 * duration, playback progress, a play flag and an AnimationDrawable, and three constructors set
 * the file and time as needed.
 */
package com.synetec.handscannerupdate.mymodle;

import android.graphics.drawable.AnimationDrawable;

import java.io.Serializable;

public class RecorderModle implements Serializable {

	/**
	 *   语  音Modle
	 */
	public String file;
	public int minSec = 0;
	public int time;
	public int currentProgress;
	public AnimationDrawable anim;
	public boolean isPlay = false;
	public String httpFile;
	public int tag;

	public RecorderModle(String file, int time) {
		this.file = file;
		this.time = time;
	}

	public RecorderModle(String file) {
		this.file = file;
	}

	public RecorderModle() {
	}
}
