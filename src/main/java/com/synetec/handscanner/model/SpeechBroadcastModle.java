/*
 * Carries a single alert String and nothing else.
 */
package com.synetec.handscanner.model;

public class SpeechBroadcastModle {
	public String alert;

}
