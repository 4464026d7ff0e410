package com.synetec.handscanner.model;

/**
 * One folder of pictures on the device: its path, its name (the last path segment), the first
 * picture in it (shown as the folder's cover) and how many pictures it holds.
 */
public class ImageFloder {
	/**
	 * 图片的文件夹路径
	 */
	private String dir;
	/**
	 * 第一张图片的路径
	 */
	private String firstImagePath;
	/**
	 * 文件夹的名称
	 */
	private String name;
	/**
	 * 图片的数量
	 */
	private int count;

	public String getDir() {
		return dir;
	}

	/**
	 * Setting the path also sets the name to the part after the last '/'.
	 */
	public void setDir(String dir) {
		this.dir = dir;
		// Example: "/sdcard/DCIM/Camera" gives the name "Camera". A path without '/' gives the
		// whole string (lastIndexOf is -1, so substring(0)), and a trailing '/' gives an empty
		// name. A null dir throws NullPointerException.
		int lastIndexOf = dir.lastIndexOf("/");
		this.name = dir.substring(lastIndexOf + 1);
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	/**
	 * name has no setter of its own; setDir is the only place that sets it.
	 */
	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
