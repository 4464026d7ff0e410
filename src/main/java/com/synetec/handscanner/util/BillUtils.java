package com.synetec.handscanner.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Bill (order) numbers for payments.
 */
public class BillUtils {

	private static final Random RANDOM = new Random();

	/** A new bill number: the time to the millisecond (yyyyMMddHHmmssSSS) and three random digits. */
	public static String genBillNum() {
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
		// The number is always 20 digits: 17 time digits followed by three padded random digits,
		// such as "042".
		return time + String.format(Locale.CHINA, "%03d", RANDOM.nextInt(1000));
	}
}
