package com.ixlaro.api.xmail;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Utils {

	/**
	 * A plain date and time, such as 2026-12-16 09:30:00.
	 */
	public static String calendarToString(Calendar cal) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime());
	}
}
