/*
 * Converts "yyyy-MM-dd HH:mm:ss" text into Date, Calendar, epoch milliseconds and yyyymmdd
 * integers. The _timeStamp methods read the text as GMT, and the _localtime ones read it in the
 * device's default zone. The two Date parsers are the base that the long, Calendar and
 * getYYYYMMDD(String) helpers call. No state is shared: each call builds its own SimpleDateFormat,
 * so concurrent calls never share a formatter. Failures do not propagate; they print a stack trace
 * and yield null or zero.
 */
package com.zennerix.daebakcoupon.sjhong2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AWSTimeParsingUtil {
	
	public static Calendar getCurrentCalendar_localtime() {
		return Calendar.getInstance();
	}
	
	public static Calendar getCurrentCalendar_timeStamp() {
		Calendar calendar = Calendar.getInstance();
		// 타임존 설정
	    TimeZone tz;
	    // The short display name of the default zone is looked up as a zone ID.
	    // TimeZone.getTimeZone returns GMT for any name it does not recognise, so the result
	    // depends on whether that abbreviation is a known ID.
	    tz = TimeZone.getTimeZone(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
	    calendar.setTimeZone(tz);
		return calendar;
	}
	
	public static long convertFormatedTimeToLong_timestamp(String formatedTime) {
		Date d = convertToDate_timeStamp(formatedTime);
		// Null, empty or unparseable input gives 0, the same value as the epoch instant itself.
		return (d==null)?0:d.getTime();
	}
	
	public static long convertFormatedTimeToLong_localtime(String formatedTime) {
		Date d = convertToDate_localTime(formatedTime);
		return (d==null)?0:d.getTime();
	}
	
	public static Calendar convertToCalendar_timestamp(String formatedTime) {
		Calendar calendar = null;
		try {
			calendar = Calendar.getInstance();
			// When parsing yields null, getTime() throws NullPointerException, and the catch turns
			// that into a null return.
			calendar.setTimeInMillis(convertToDate_timeStamp(formatedTime).getTime());
		} catch (Exception e) {
			e.printStackTrace();
			calendar = null;
		}
		return calendar;
	}
	
	public static Calendar convertToCalendar_localTime(String formatedTime) {
		Calendar calendar = null;
		try {
			calendar = Calendar.getInstance();
			calendar.setTimeInMillis(convertToDate_localTime(formatedTime).getTime());
		} catch (Exception e) {
			e.printStackTrace();
			calendar = null;
		}
		return calendar;
	}
	
	public static Date convertToDate_localTime(String formatedTime) {
		Date date = null;
		if(formatedTime!=null&&formatedTime.length()>0) {
		    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		    
		    try {
		    	date = format.parse(formatedTime);
			} catch (Exception e) {
				e.printStackTrace();
				date = null;
			}
			
		}
	    return date;
	}
	
	public static Date convertToDate_timeStamp(String formatedTime) {
		Date date = null;
		if(formatedTime!=null&&formatedTime.length()>0) {
		    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    // Pinning the formatter to GMT makes the same text parse to the same instant on every
		    // device, whereas the local variant's result shifts with the device zone.
		    format.setTimeZone(TimeZone.getTimeZone("GMT"));
		    try {
		    	date = format.parse(formatedTime);
			} catch (Exception e) {
				e.printStackTrace();
				date = null;
			}
			
		}
	    return date;
	}
	
	public static String getHHMMSS(Date date) {
		String str = null;
		if(date!=null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(date.getTime());
			
			// Fields are read in the default zone and joined as HH:mm.ss; for example, 9h 5m 7s
			// gives "09:05.07". A null date gives null.
			str = String.format("%02d:%02d.%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
		}
		return str;
	}

	// yyyymmdd 형태 비교를 위한 리턴 값으로 바꾸는 방법
	public static int getYYYYMMDD(String formatedTime) {
		 int yyyymmdd = 0;
		 // The text is parsed as GMT, but the day below is read in the default zone, so
		 // "2015-03-07 20:00:00" becomes 20150308 on a device at GMT+9.
		 Date date = convertToDate_timeStamp(formatedTime);
		 
		 if(date!=null) {
			 Calendar calendar = Calendar.getInstance();
			 calendar.setTimeInMillis(date.getTime());
			 String str = ""+String.format("%04d", calendar.get(Calendar.YEAR))+String.format("%02d", (calendar.get(Calendar.MONTH)+1))+String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
			 // Eight digits with a 1-based month fit an int, so 2015, 3, 7 gives "20150307" and
			 // then 20150307, and such values order like dates. Null or bad input returns 0.
			 yyyymmdd = Integer.valueOf(str);
		 }
		 
		 return yyyymmdd;
	}
	
	public static int getYYYYMMDD(Calendar calendar) {
		 // The calendar must be non-null, and its own zone decides which day is read.
		 String str = ""+String.format("%04d", calendar.get(Calendar.YEAR))+String.format("%02d", (calendar.get(Calendar.MONTH)+1))+String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
		 return Integer.valueOf(str);
	}
	
}
