/*
 * Converts between server times in seconds, millisecond timestamps, calendar fields and display
 * text. The shared SimpleDateFormat instances are used through locks on the format object, because
 * SimpleDateFormat holds mutable state and is not safe for concurrent use. Calendar-based bounds
 * start from clear() so that fields from the current time do not leak into the result.
 */
package com.welvolio.aytPresident.utils;

import com.welvolio.aytPresident.model.TimePeriod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。服务器的时间都是秒（Unix时间），除非方法名或说明另有所指。
 */
public class DateUtil {

	/** 2017-03-08 */
	public static final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	/** 2017-03-08 14:05:09 */
	public static final SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	/** 2017-03-08 14:05 */
	public static final SimpleDateFormat df4 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
	/** 2017.03.08 */
	public static final SimpleDateFormat df6 = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
	/** 2017-03-08 14:05 */
	public static final SimpleDateFormat df8 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
	/** 03月08日 14:05 */
	public static final SimpleDateFormat df9 = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
	/** 2017/03 */
	public static final SimpleDateFormat df10 = new SimpleDateFormat("yyyy/MM", Locale.CHINA);

	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms; the 24L makes the whole product long.
	 */
	private static final long ONE_DAY_MILLIS = 24L * 60 * 60 * 1000;

	private static String format(SimpleDateFormat format, long millis) {
		// Locking the format instance rather than the class lets different formats run in
		// parallel. Two threads still never share one format's internal Calendar at the same time.
		synchronized (format) {
			return format.format(new Date(millis));
		}
	}

	/** 秒 → 按pattern格式化的字符串 */
	public static String formatTimeToDateString(long seconds, String pattern) {
		// Builds a new format on every call, so it needs no lock but compiles the pattern each
		// time.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
	}

	/** 秒 → 按format格式化的字符串 */
	public static String formatTimeToDateString(long seconds, SimpleDateFormat format) {
		return format(format, seconds * 1000L);
	}

	/** 秒 → 按format格式化的字符串 */
	public static String formatDateLong(SimpleDateFormat format, long seconds) {
		return format(format, seconds * 1000L);
	}

	/** 毫秒 → 按format格式化的字符串 */
	public static String formatDateLongSec(SimpleDateFormat format, long millis) {
		return format(format, millis);
	}

	/**
	 * "yyyy-M-d HH:mm:ss"（月、日可不补0）→ 秒；格式不对时返回0
	 */
	public static long formatDateLong(String dateString) {
		try {
			Date date;
			synchronized (df2) {
				date = df2.parse(dateString);
			}
			return date.getTime() / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** 毫秒 → yyyy-MM-dd */
	public static String formatDate(long millis) {
		return format(df, millis);
	}

	/** 毫秒所在日期的七天前，yyyy-MM-dd */
	public static String formatSevenBefore(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		// Calendar.add carries across month and year boundaries, so a time on the 3rd of a month
		// yields a date in the previous month.
		calendar.add(Calendar.DAY_OF_MONTH, -7);
		return format(df, calendar.getTimeInMillis());
	}

	/** 日期拆成 {年, 月, 日}，月、日补0，如 {"2017", "03", "08"} */
	public static String[] getFormatDate(Date date) {
		return format(df, date.getTime()).split("-");
	}

	/** 今天，yyyy-MM-dd */
	public static String now_1() {
		return format(df, System.currentTimeMillis());
	}

	/** 当前年份 */
	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** 当前月份，1-12 */
	public static int getMonth() {
		// Calendar.MONTH is zero-based (January is 0), hence the +1.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	/** 某年某月（1-12）的天数 */
	public static int getDaysByYearMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// Clearing first means only year and month decide the result. getActualMaximum then gives
		// 28 or 29 for February depending on the year, and 30 or 31 for other months.
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** 某年某月（1-12）：1日 00:00:00 到月末 23:59:59，单位秒 */
	public static TimePeriod getAMonthTime(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1, 0, 0, 0);
		long begin = calendar.getTimeInMillis() / 1000;
		// Adding a month from the 1st rolls December into January of the next year. Subtracting
		// one second gives the month's last second: in a zone without clock changes, a 30-day
		// month gives end = begin + 2,591,999.
		calendar.add(Calendar.MONTH, 1);
		long end = calendar.getTimeInMillis() / 1000 - 1;
		TimePeriod timePeriod = new TimePeriod();
		timePeriod.setBegin(begin);
		timePeriod.setEnd(end);
		return timePeriod;
	}

	/** 某年：1月1日 00:00:00 到12月31日 23:59:59，单位秒 */
	public static TimePeriod getAYearTime(int year) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, Calendar.JANUARY, 1, 0, 0, 0);
		long begin = calendar.getTimeInMillis() / 1000;
		// The same approach for a year: the next year's start minus one second. A 365-day year
		// therefore ends 31,535,999 seconds after begin.
		calendar.add(Calendar.YEAR, 1);
		long end = calendar.getTimeInMillis() / 1000 - 1;
		TimePeriod timePeriod = new TimePeriod();
		timePeriod.setBegin(begin);
		timePeriod.setEnd(end);
		return timePeriod;
	}

	/** part占total的百分比，四舍五入为整数，如 "75%"；total为0时 "0%" */
	public static String getPercent(double part, double total) {
		// Returns fixed text instead of dividing by zero.
		if (total == 0) {
			return "0%";
		}
		// Math.round rounds half up. Part 1 of total 3 gives 33.33, shown as "33%"; part 2 of
		// total 3 gives 66.67, shown as "67%".
		return Math.round(part * 100 / total) + "%";
	}

	/** 由生日（秒）算出周岁 */
	public static int getAge(long birthday) {
		Calendar birth = Calendar.getInstance();
		birth.setTimeInMillis(birthday * 1000L);
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		int nowMonth = now.get(Calendar.MONTH);
		int birthMonth = birth.get(Calendar.MONTH);
		// Subtracts a year when this year's birthday has not come yet. Born in month 6 and now in
		// month 3, with 10 calendar years apart, the result is 9; the same month but an earlier
		// day also counts as not yet.
		if (nowMonth < birthMonth
				|| (nowMonth == birthMonth && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		// A birth time in the future gives a negative difference, which is clamped to 0.
		return age < 0 ? 0 : age;
	}

	/** 友好的时间（秒）：刚刚、N分钟前、N小时前、昨天、N天前，更早的显示日期 */
	public static String friendly_time(long seconds) {
		long millis = seconds * 1000L;
		// A time in the future gives a negative diff, which falls into the first branch and shows
		// "刚刚".
		long diff = System.currentTimeMillis() - millis;
		if (diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff < 60 * 60 * 1000L) {
			// Integer division floors the value: 119 seconds ago reports 1 minute, and 90 minutes
			// ago reports 1 hour.
			return diff / (60 * 1000L) + "分钟前";
		}
		if (diff < ONE_DAY_MILLIS) {
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		// Counts whole 24-hour spans, not calendar days. "昨天" therefore covers 24 to just under 48
		// hours back, and 10 or more days falls through to the plain date.
		long days = diff / ONE_DAY_MILLIS;
		if (days == 1) {
			return "昨天";
		}
		if (days < 10) {
			return days + "天前";
		}
		return format(df, millis);
	}

	/** 两个日期相差的天数（按日历日，date2 - date1） */
	public static int daysBetween(Date date1, Date date2) throws ParseException {
		Date day1;
		Date day2;
		synchronized (df) {
			// Formatting and then parsing with the day-only pattern drops the time of day in the
			// default zone. So 23:00 one day and 01:00 the next count as 1 day apart, though only
			// 2 hours separate them.
			day1 = df.parse(df.format(date1));
			day2 = df.parse(df.format(date2));
		}
		// 四舍五入，避免夏令时造成的一小时误差
		return (int) Math.round((day2.getTime() - day1.getTime()) / (double) ONE_DAY_MILLIS);
	}
}
