/*
 * Static time helpers that work on their own. One pair packs a count into big-endian bytes and
 * reads it back. The others move an "HH:mm" clock time or a Date between time zones, or format a
 * Date.
 */
package com.ixdelor.ismartandroid2.utils;

import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间转换类
 */
public class TimeUtils {
	
	public static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";
	
	/********************** byte与utc时间的转换 ***********************/
	public static long byteToTimeUTC(byte[] arr){
		// Reads the bytes as one unsigned big-endian number; adding 256 to a negative byte undoes
		// sign extension. For example {0x01, 0xFF} gives 1*256 + 255 = 511, and an empty array
		// gives 0.
		long UTC = 0;
		int len=arr.length;
		for (int i = 0; i < len; i++) {
			if(arr[i]<0){
				UTC=UTC*256+(arr[i]+256);
			}else{
				UTC=UTC*256+arr[i];
			}
		}
		return UTC;
	}
	
	/**
	 * Inverse of byteToTimeUTC, giving the shortest big-endian form. For 511 the loop fills {0xFF,
	 * 0x01} low byte first, then the copy reverses it to {0x01, 0xFF}; 0 yields {0}. The scratch
	 * buffer holds four bytes.
	 */
	public static byte[] UTCTimeToByteArr(long UTC){
		byte[] timebyte=new byte[4];
		int j=0;
		for(int i=0;UTC/256>0;i++){
			timebyte[i]=(byte) (UTC%256);
			UTC=UTC/256;
			j=i+1;
		}
		timebyte[j]=(byte) (UTC%256);
		GLog.v("LZP", " "+timebyte[j]);
		byte[] arr=new byte[j+1];
		for( int k=0;k<=j;k++){				
			arr[k]=timebyte[j-k];
		}
		return arr;
	}
	
	/** 获得当前时区 */
	public static String getCurTimeZone() {
		return TimeZone.getDefault().getID();
	}

	public static String getLocalTime(String timeZone, String remoteTime) {
		String localTimeZone = getCurTimeZone();
		// The string comes back unchanged when the zone is null, shorter than two characters or
		// the same as the local zone.
		if ((timeZone != null) && (!timeZone.isEmpty()) && (timeZone.length() >= 2) && (!localTimeZone.equals(timeZone))) {
			Time time = new Time(timeZone);
			time.setToNow();
			Time localTime = new Time(localTimeZone);
			localTime.setToNow();
			String[] hourMinute = remoteTime.split(":");
			if (hourMinute.length > 1) {
				long localTotalSeconds = Integer.parseInt(hourMinute[0]) * 3600 + Integer.parseInt(hourMinute[1]) * 60;
				// Shifts by the current offset gap and wraps into one day. With a remote zone of
				// UTC+8 (gmtoff 28800) and local UTC+0, "02:30" is 9000 - 28800 = -19800, then
				// +86400 = 66600, which gives "18:30".
				localTotalSeconds = localTotalSeconds - (time.gmtoff - localTime.gmtoff);
				if (localTotalSeconds < 0) {
					localTotalSeconds += 24 * 60 * 60;
				} else if (localTotalSeconds >= 24 * 60 * 60) {
					localTotalSeconds = localTotalSeconds - 24 * 60 * 60;
				}
				int hour = (int) (localTotalSeconds / 3600);
				int minute = (int) (localTotalSeconds % 3600 / 60);
				remoteTime = String.format("%02d", hour) + ":" + String.format("%02d", minute);
			} else {
				// Input without a ":" gives an empty string rather than the original text.
				remoteTime = "";
			}
		}
		return remoteTime;
	}

	public static Date dateTransformBetweenTimeZone(Date source, TimeZone sourceTimeZone, TimeZone targetTimeZone) {
		// Uses raw offsets only, so daylight saving is not applied on either side.
		Long targetTime = source.getTime() - sourceTimeZone.getRawOffset() + targetTimeZone.getRawOffset();
		return new Date(targetTime);
	}

	public static String getTime(Date date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}
}
