/*
 * Turns epoch-millisecond strings and Date objects into "yyyy-MM-dd HH:mm:ss" text with one shared
 * formatter.
 */
package com.quarivo.theia.sdk.error;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
	private static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static Date lastDate;
	
	public static String formatMillis( String millis ){
		// The string must hold a decimal long, or Long.valueOf throws NumberFormatException; the
		// parsed date is kept in lastDate.
		lastDate = new Date(Long.valueOf(millis));
		return formatter.format( lastDate) ;
	}	
	
	public static String formatDate( Date date ){
		return formatter.format(date);
	}
}
