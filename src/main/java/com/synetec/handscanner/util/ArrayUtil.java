package com.synetec.handscanner.util;

/**
 * 数组工具
 */
public class ArrayUtil {

	/**
	 * 两组数据中的最大值（用于折线图的纵轴上限）；两组都为空时返回0
	 */
	public static double compareData(double[] first, double[] second) {
		double max = 0d;
		boolean found = false;
		double[][] arrays = {first, second};
		for (double[] array : arrays) {
			if (array == null) {
				continue;
			}
			for (double value : array) {
				// The maximum starts from the first element rather than 0, so data that is all
				// negative returns its real maximum.
				if (!found || value > max) {
					max = value;
					found = true;
				}
			}
		}
		return max;
	}
}
