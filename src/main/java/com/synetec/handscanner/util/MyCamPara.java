/*
 * Picks camera preview and picture sizes from a list of supported sizes. Each method sorts the
 * list in place by width, smallest first, then scans upward. It stops at the first size that
 * passes its size test and whose width-to-height ratio is within 0.2 of 1.3. If nothing stops the
 * scan, the widest size is returned, and an empty list gives null.
 */
package com.synetec.handscanner.util;

import android.hardware.Camera.Size;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyCamPara {
	
	
	/**
	 * Only widths are compared, so sizes of equal width keep their original order under the stable
	 * Collections.sort.
	 */
	public class CameraSizeComparator implements Comparator<Size> {
	    public int compare(Size lhs, Size rhs) {
	        if (lhs.width == rhs.width) {
	            return 0;
	        } else if (lhs.width > rhs.width) {
	            return 1;
	        } else {
	            return -1;
	        }
	    }
	}
	
	private static MyCamPara myCamPara;

	private MyCamPara() {
	}

	public static MyCamPara getInstance() {
		if (myCamPara==null) {
			myCamPara = new MyCamPara();
		}
		return myCamPara;
	}
	private final CameraSizeComparator sizeComparator = new CameraSizeComparator();
	
	
	 /**
     * 横排
     */
    public Size getPreviewSize(List<Size> sizes, int width) {
        // The sort reorders the caller's own list.
        Collections.sort(sizes, sizeComparator);

        // falls back to the last (largest) size when none matches
        Size result = null;
        for (int i = 0; i < sizes.size(); i++) {
            Size size = sizes.get(i);
            result = size;
            // The test is strict, so a size exactly as wide as the target never ends the scan.
            if (size.width > width) {
                if (equalRate(size, 1.3f)) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 横排 正方形 延展屏
     */
    public Size getPreviewSize(List<Size> sizes, int width, int height) {
        Collections.sort(sizes, sizeComparator);

        Size result = null;
        for (int i = 0; i < sizes.size(); i++) {
            Size size = sizes.get(i);
            result = size;
            // Both bounds are inclusive here.
            if (size.width >= width && size.height >= height) {
                if (equalRate(size, 1.3f)) {
                    break;
                }
            }
        }
        return result;
    }

    public Size getPictureSize(List<Size> list, int width) {
        Collections.sort(list, sizeComparator);

        Size result = null;
        for (int i = 0; i < list.size(); i++) {
            Size s = list.get(i);
            result = s;
            if (s.width > width) {
                if (equalRate(s, 1.3f)) {
                    break;
                }
            }
        }
        return result;
    }

    public boolean equalRate(Size s, float rate) {
        float r = (float) (s.width) / (float) (s.height);
        // The ratio must lie between 1.1 and 1.5. For example, 640x480 gives 1.333 and passes,
        // while 1280x720 gives 1.778 and fails. A zero height makes the ratio infinite or NaN,
        // which fails.
        if (Math.abs(r - rate) <= 0.2) {
            return true;
        } else {
            return false;
        }
    }
}
