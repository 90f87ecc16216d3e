/*
 * Counts whole calendar days between two instants in the default time zone, ignoring time of day
 * and the order of the two arguments.
 */
package com.quarivo.theia.sdk.error;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static int daysBetween( long firstTimeMill, long lastTimeMill ){
        Date firstDate=new Date(firstTimeMill);
        Date lastDate = new Date(lastTimeMill);
        return daysBetween( firstDate, lastDate);
    }    
    
    public static int daysBetween( Date firstDate, Date lastDate) {
        try
        {
	        int daysBetween = -1;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
            // Formatting to yyyy-MM-dd and parsing it back cuts each date to local midnight; for
            // example, 23:59 on the 1st and 00:01 on the 3rd give 2.
            Date firstTime = sdf.parse(sdf.format(firstDate));
            Date lastTime = sdf.parse(sdf.format(lastDate));
            long time = Math.abs(firstTime.getTime() - lastTime.getTime());
            // Rounding instead of truncating keeps a 23- or 25-hour daylight-saving day counted as
            // one day; -1 is returned only when parsing fails.
            daysBetween = (int) Math.round(time / (24*60*60*1000.0));
            return daysBetween;
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return -1;
        }
    }
}
