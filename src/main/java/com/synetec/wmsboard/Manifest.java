package com.synetec.wmsboard;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
	/**
	 * Generated permission constants, so edits made here do not persist.
	 */
	public static final class permission {
		/**
		 * Permission to push
		 */
		public static final String JPUSH_MESSAGE = "com.com.qpy.wmshelper.permission.JPUSH_MESSAGE";
	}
}
