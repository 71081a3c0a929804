package com.cyrelia.common.util;

import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {
    /**
     * Formats a date whose month counts from 0, as a date picker gives it.
     */
    public static String format(String pattern, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return new java.text.SimpleDateFormat(pattern, Locale.ROOT).format(calendar.getTime());
    }

    /**
     * Whole years from a birthday, whose month counts from 1, to today.
     */
    public static int calculateAge(int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - year;
        int thisMonth = today.get(Calendar.MONTH) + 1;
        if (thisMonth < month || (thisMonth == month && today.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }
}
