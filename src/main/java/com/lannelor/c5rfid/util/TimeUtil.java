/*
 * Converts between date strings, epoch times and display text, using the default time zone and
 * locale. Each method builds its own SimpleDateFormat or Calendar, so calls share no state.
 * converTime, converTimeMethod and getStandardTime through getStandardTime2 take seconds.
 * getStandardTime3, getCalendar and getMonthImageNamesMap take milliseconds. getMonthImageNamesMap
 * uses getCalendar to group image names by month or year relative to the current date.
 */
package com.lannelor.c5rfid.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeUtil {
	/**
	 * 获得传入时间是一周中的第几天(从周一起算，周一返回1，周二返回2，以此类推，周日返回7)
	 * @param pTime
	 * @return
	 */
	public static int getWeekValue(String pTime) {
		// On a parse failure the calendar keeps the current time, so the result is today's
		// weekday, not 0.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int week = 0;
		// Calendar numbers Sunday as 1 through Saturday as 7; this maps Sunday to 7 and shifts the
		// rest down by one, so Monday (2) becomes 1.
		if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
			week = 7;
		} 
		if (calendar.get(Calendar.DAY_OF_WEEK) == 2) {
			week = 1;
		} 
		if (calendar.get(Calendar.DAY_OF_WEEK) == 3) {
			week = 2;
		} 
		if (calendar.get(Calendar.DAY_OF_WEEK) == 4) {
			week = 3;
		} 
		if (calendar.get(Calendar.DAY_OF_WEEK) == 5) {
			week = 4;
		} 
		if (calendar.get(Calendar.DAY_OF_WEEK) == 6) {
			week = 5;
		} 
		if (calendar.get(Calendar.DAY_OF_WEEK) == 7) {
			week = 6;
		} 
		return week;
	}
	
	/**
	 * 根据年和月获取月份的最后一天
	 * @param year
	 * @param month
	 * @return
	 */
	 public static int getMonthLastDay(int year, int month){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // month is 1-based here, while Calendar.MONTH counts from 0.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        // roll changes only the day field and wraps within the month, so going back one day from
        // the 1st lands on the last day, for example 30 for month 4.
        calendar.roll(Calendar.DATE, -1);
        int maxDate = calendar.get(Calendar.DATE);
        return maxDate;
    }
	 public static String getMonthLastDayString(int year, int month){
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        // Moving to the 1st of the next month and back one day gives the last day; add carries
        // into the next year, so month 12 gives the 31st of December.
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DATE, -1);
        String lastDay = sdf.format(calendar.getTime());
        return lastDay;
    }
	 
	/**
	 * 转化时间
	 * @param timestamp
	 */
	public static String converTime(long timestamp){
		long currentSeconds=System.currentTimeMillis()/1000;
		// Elapsed seconds; a timestamp in the future gives a negative value and lands in the last
		// branch.
		long time=currentSeconds- timestamp;
		String timeString="";
		// Over one day, whole days are shown, so 90000 seconds gives "1天前"; exactly 86400 still
		// shows a time.
		if(time>86400){
			timeString=time/86400+"天前";
		} else if(time>60*60){
			// Within a day, all three remaining branches show the local hour and minute of the
			// timestamp, with the minute padded to two digits, as in " 9:05".
			Calendar ca = getCalendar(timestamp*1000);
			String mfen=ca.get(Calendar.MINUTE)+"";
			timeString=" "+ca.get(Calendar.HOUR_OF_DAY)+":"+(mfen.length()==1?"0"+mfen:mfen);
		}else if(time>60){
			Calendar ca = getCalendar(timestamp*1000);
			String mfen=ca.get(Calendar.MINUTE)+"";
			timeString=" "+ca.get(Calendar.HOUR_OF_DAY)+":"+(mfen.length()==1?"0"+mfen:mfen);
		} else {
			Calendar ca = getCalendar(timestamp*1000);
			String mfen=ca.get(Calendar.MINUTE)+"";
			timeString=" "+ca.get(Calendar.HOUR_OF_DAY)+":"+(mfen.length()==1?"0"+mfen:mfen);
		}
	    return timeString;
		
	}
	
	/**
	 * 字符串类型时间转换为Long
	 * @param dateFormat
	 * @param DateStr
	 */
	  public static Long transferStringDateToLong(String dateFormat,String DateStr){
		    SimpleDateFormat format = new SimpleDateFormat(dateFormat);
		    try {
		      // Returns epoch milliseconds; an unparseable string yields the current time instead.
		      return format.parse(DateStr).getTime();

		    } catch (ParseException e) {
		      e.printStackTrace();
		    }
		    return new Date().getTime();
	  }
	/**
	 * 转化时间
	 * @param timestamp
	 */
	public static String converTimeMethod(long timestamp){
		long currentSeconds=System.currentTimeMillis()/1000;
		String timeString="";
		long time=currentSeconds- timestamp;
		// Prints the elapsed seconds to standard output.
		System.out.println(time);
		// Over a day, the date is shown as yyyy-MM-dd. Otherwise whole hours or minutes are shown,
		// so 7300 seconds gives "2小时前", and a minute or less gives "刚刚".
		if(time>60*60*24){
			 Date date = new Date(timestamp*1000);
		      return new SimpleDateFormat("yyyy-MM-dd").format(date);
		} else if(time>60*60){
			timeString=time/60/60+"小时前";
		}else if(time>60){
			timeString=time/60+"分钟前";
		} else {
			timeString="刚刚";
		}
	    return timeString;
		
	}
	/**
	* 获取系统时间
	*/
	
	public static String getSystemDataTime(){
		
	// Formats the current time as yyyy-MM-dd; the methods that follow differ only in pattern.
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	Date curDate = new Date(System.currentTimeMillis());//获取当前系统时间
	String str = formatter.format(curDate); 
	
	return formatter.format(curDate);
	
	}
	public static String getSystemDataTime2(){
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date curDate = new Date(System.currentTimeMillis());//获取当前系统时间
		String str = formatter.format(curDate); 
		
		return formatter.format(curDate);
		
	}
	public static String getFormatHM(){
		SimpleDateFormat formatter = new SimpleDateFormat("HHmm");
		Date curDate = new Date(System.currentTimeMillis());//获取当前系统时间
		String str = formatter.format(curDate); 
		
		return formatter.format(curDate);
		
	}
	public static String getSystemDataTimeHHMM(){
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());//获取当前系统时间
		String str = formatter.format(curDate); 
		
		return formatter.format(curDate);
		
		}
	public static String getSystemDataTimeHHMM2(){
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
		Date curDate = new Date(System.currentTimeMillis());//获取当前系统时间
		String str = formatter.format(curDate); 
		
		return formatter.format(curDate);
		
		}
	public static String getSystemDataTimeHHMMSS(){
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());//获取当前系统时间
		String str = formatter.format(curDate); 
		
		return formatter.format(curDate);
		
		}
	public static String getSystemDataTimeHHMMSS2(){
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());//获取当前系统时间
		String str = formatter.format(curDate); 
		
		return formatter.format(curDate);
		
		}
	public static String getSystemDataTimeHHMMSS3(){
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());//获取当前系统时间
		String str = formatter.format(curDate); 
		
		return formatter.format(curDate);
		
		}
		
	/**
	 * 获取标准时间
	 * @param timestamp
	 */
	
	public static  String getStandardTime(long timestamp){
		SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");
		// timestamp is in seconds and is scaled to milliseconds for Date.
		Date curDate = new Date(timestamp*1000);
		String str = formatter.format(curDate); 
		
		return formatter.format(curDate);
	}
	public static  String getStandardTime1(long timestamp){
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
		Date curDate = new Date(timestamp*1000);
		String str = formatter.format(curDate); 
		
		return formatter.format(curDate);
	}
	public static  String getStandardTime2(long timestamp){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(timestamp*1000);
		String str = formatter.format(curDate); 
		
		return formatter.format(curDate);
	}
	public static  String getStandardTime3(long timestamp){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Unlike the other getStandardTime methods, this one takes milliseconds.
		Date curDate = new Date(timestamp);
		String str = formatter.format(curDate); 
		
		return formatter.format(curDate);
	}
	
	/**
	 * Pairs each time with the name at the same index, so imageNames must be at least as long as
	 * imageTimeInMillis. The result holds "monthList", the distinct non-empty keys in first-seen
	 * order, and "imageNamesInMonthMap", the names grouped by key in input order.
	 */
	public static Map<String, Object> getMonthImageNamesMap(long[] imageTimeInMillis,
				String[] imageNames){
		Map<String, List<String>> imageNamesInMonthMap = new HashMap<String, List<String>>();
		// imageNamesInMonthMap的key组成："month:" + 月份，如month:5
		// 往年的图片为"year:" + 年份；其余图片的key为空字符串
		// 存放月份的List
		List<String> monthList = new ArrayList<String>();
		String key = "";
		Calendar nowCa = Calendar.getInstance(); 
		nowCa.setTimeInMillis(System.currentTimeMillis());
		int year = nowCa.get(Calendar.YEAR);
		int month = nowCa.get(Calendar.MONTH) + 1;
		for(int i = 0;i<imageTimeInMillis.length;i++){
			Calendar ca = getCalendar(imageTimeInMillis[i]);
			//今年的图片
			if(year == ca.get(Calendar.YEAR)){
				// Months of this year up to the current one get "month:M", while later months of
				// this year and any later year get the empty key, which is never added to
				// monthList. In month 5, an image from month 3 gets "month:3" and one from month 7
				// gets "".
				if(month >= ca.get(Calendar.MONTH) + 1){
					key = "month:" + (ca.get(Calendar.MONTH) + 1);
					if(!monthList.contains(key)){
						monthList.add(key);
					}
				}else{
					key = "";
				}
			}else if(year > ca.get(Calendar.YEAR)){
				// Each earlier year gets one shared key, whatever the month.
				key = "year:" + ca.get(Calendar.YEAR);
				if(!monthList.contains(key)){
					monthList.add(key);
				}
			}else{
				key = "";
			}
			if(imageNamesInMonthMap.containsKey(key)){
				imageNamesInMonthMap.get(key).add(imageNames[i]);
			}else{
				List<String> listSameMonth = new ArrayList<String>();
				listSameMonth.add(imageNames[i]);
				imageNamesInMonthMap.put(key, listSameMonth);
			}
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("monthList", monthList);
		map.put("imageNamesInMonthMap", imageNamesInMonthMap);
		return map;
	}
	
	public static Calendar getCalendar(long milliseconds){
		// Uses the default time zone, so the fields read later are local time.
		Calendar ca = Calendar.getInstance(); 
		ca.setTimeInMillis(milliseconds); 
		return ca;
	}
	
	/** 
	* 删除数组中第一个指定值的元素 
	*  
	* @param str 
	*            原数组 
	* @param targetStr 
	*            指定值,如："10" 表示删除数组中第一个值为10的元素 
	* @return 新数组 
	*/  
	public static String[] delElementOfArray(String[] str, String targetStr) { 
		List<String> list = new ArrayList<String>(); 
		for (int i = 0; i < str.length; i++) { 
			list.add(str[i]); 
		} 
		// remove(Object) drops only the first element equal to targetStr; if none matches, the
		// returned array has the same elements.
		list.remove(targetStr);
		return list.toArray(new String[list.size()]); 
	}  

}
