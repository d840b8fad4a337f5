/*
 * Formats and compares date strings with SimpleDateFormat. The conversion methods reparse a full
 * yyyy-MM-dd HH:mm:ss string into its date or time part, and return the input unchanged when it
 * does not parse. compareTime reports whether one time is later than another at day or month
 * precision.
 */
package com.tordevia.cardpay.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtils
{
	/** 缺省的日期显示格式 */
	public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/** 时间格式 */
	public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * SimpleDateFormat is not synchronized, and these static formatters are shared by every caller
	 * of the conversion methods.
	 */
	public static final SimpleDateFormat DATE_FORMAT_HOUR = new SimpleDateFormat("HH:mm:ss");
	private static final String TAG = TimeUtils.class.getSimpleName();

    private TimeUtils()
    {
        // Throwing here stops the class from being instantiated, even through reflection.
        throw new AssertionError();
    }

    /**
     * 转换时间字符串并返回 （yyyy-MM-dd HH:mm:ss -> yyyy-MM-dd）
     */
    public static String dateStringConver(String dateStr)
    {
        try
        {
            // A string holding a date but no time fails to parse here and comes back unchanged.
            Date date = DEFAULT_DATE_FORMAT.parse(dateStr);
            dateStr = DATE_FORMAT_DATE.format(date);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return dateStr;
    }
    
    /**
	 * @Description: 触发点时间大于结束时间 返回ture，否则返回false
	 * @param callTime 触发点时间
	 * @param endTime  结束时间
	 * @param type 0: 判断日, 其他: 判断月
	 */
	public static boolean compareTime(String callTime, String endTime, int type) 
	{
		String format = null;
		if(type == 0)
		{
			format = "yyyy-MM-dd";
		} else 
		{
			format = "yyyy-MM";
		}
		return compareTime(callTime, endTime, format);
	}
    
    /**
	 * 大于则返回true，反之返回false；解析失败时返回true
	 * Description:
	 * @param callTime 触发点时间
	 * @param endTime 结束时间
	 * @param patten 时间格式
	 * @return true/false
	 */
	public static boolean compareTime(String callTime, String endTime, String patten ) 
	{
		SimpleDateFormat  dateFormat =new SimpleDateFormat(patten);
		try {
			// parse(String) reads from the start and ignores trailing text, so with type 1 a full
			// yyyy-MM-dd string is compared only by year and month.
			Date  callDate = dateFormat.parse(callTime.trim());		
			Date  endDate = dateFormat.parse(endTime.trim());
			// Equal times count as not later, so only a strictly later callTime returns true.
			if(callDate.getTime() <= endDate.getTime())
				return false;
		}catch(ParseException  e)
		{
			e.printStackTrace();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// Also reached on any non-parse exception, such as a null argument, so such failures also
		// read as later.
		return true;
	}
	

    /** 按指定格式获取当前时间 */
    public static  String getStringByFormat(String pattern)
    {    
    	// An invalid pattern throws IllegalArgumentException here, outside the try, so it reaches
    	// the caller.
    	SimpleDateFormat mSimpleDateFormat =new SimpleDateFormat(pattern);
		String strDate =null;
		try 
		{
			strDate = mSimpleDateFormat.format(new Date());
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return strDate;
    }
    
    /**
     * 转换时间字符串并返回 （yyyy-MM-dd HH:mm:ss -> HH:mm:ss）
     */
    public static  String hourStringConver(String dateStr)
    {
    	try 
    	{
            Date date = DEFAULT_DATE_FORMAT.parse(dateStr);
            dateStr = DATE_FORMAT_HOUR.format(date);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }


    	return dateStr;
    }

	public static String getTime(long timeInMillis)
	{
		SimpleDateFormat mformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return mformat.format(new Date(timeInMillis));
	}

	public static long getCurrentTimeInLong()
	{
		return System.currentTimeMillis();
	}

	public static String getCurrentTimeInString()
	{
		return getTime(getCurrentTimeInLong());
	}
}
