/*
 * Turns raw speed numbers into short human-readable strings scaled by 1024.
 */
package com.zalvabex.down.net;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class FormatUtils {

	/**
	 * 2,097,152 gives "2.00 M/S"; 1536 uses integer division and gives "1 K/S"; exactly 1024 is
	 * not above 1024 and gives "1024 bit/S"; 0 or less gives "<1 bit/s".
	 */
	public static String formatSpeedBits(long speed) {
		DecimalFormat df = new DecimalFormat("#####0.00");
		double kb = 1024;
		double mb = kb * 1024;
		if (speed > mb) {
			double temp = speed * 1.0 / kb / kb;
			return df.format(temp) + " M/S";
		} else if (speed > 1024) {
			return speed / 1024 + " K/S";
		} else if (speed > 0) {
			return speed + " bit/S";
		} else {
			return "<1 bit/s";
		}
	}
	
	/**
	 * The input is divided by 1024 first: 2048 gives "2.0K", 512 gives ".5K" because "#.0" drops
	 * the leading zero, and anything above 1024 K switches to megabytes with two decimals. A value
	 * of 0 or less returns the empty string.
	 */
	public static String formatSpeedKb(double speed) {
		String str = "";
		if (speed > 0) {
			DecimalFormat df = new DecimalFormat("#.0");
			DecimalFormat df1 = new DecimalFormat("#.00");
			double kb = 1024;
			double temp = speed / kb;
			if (temp > kb) {
				temp = temp / kb;
				str = df1.format(new BigDecimal(temp)) + "M";
			} else {
				str = df.format(new BigDecimal(temp)) + "K";
			}
		}

		return str;
	}
}
