/*
 * Builds today's solar (Jalali) date as a "year/MM/dd" string. The static method creates an outer
 * instance only so it can construct the inner SolarCalendar. That constructor reads the current
 * java.util.Date and turns its Gregorian day of year into solar year, month and day fields, then
 * also fills Persian month and weekday name fields. Only the three numeric fields reach the
 * returned string.
 */
package ir.cylanor.map.util;

import java.util.Date;
import java.util.Locale;

public class JalaliCalendar {
    public static String getCurrentShamsidate(){
        // A fixed locale is passed to String.format so the zero padding does not depend on the
        // device's default locale.
        Locale locale = new Locale("en_US");
        JalaliCalendar jalaliCalendar = new JalaliCalendar();
        // SolarCalendar is a non-static inner class, so it can only be created through an instance
        // of the outer class.
        SolarCalendar solarCalendar = jalaliCalendar.new SolarCalendar();
        // Month and day are zero-padded to two digits, so month 5 and day 9 come out as "05" and
        // "09"; the year is printed as is.
        return solarCalendar.year + "/"
                + String.format(locale, "%02d", solarCalendar.month) + "/"
                + String.format(locale, "%02d", solarCalendar.date);
    }

    /**
     * Holds one converted date; the constructors run the conversion immediately, so the fields are
     * filled as soon as an instance exists.
     */
    private class SolarCalendar {
        int date;
        int month, year;
        public String strWeekDay = "";
        public String strMonth = "";

        public SolarCalendar() {

            calcSolarCalendar(new Date());

        }

        public SolarCalendar(Date dt) {
            calcSolarCalendar(dt);
        }

        // Converts a Gregorian date to the solar (Jalali) date and fills in the month and weekday names.
        private void calcSolarCalendar(Date dt) {
            // The Date accessors return years since 1900, a zero-based month and a weekday where 0
            // is Sunday, all in the default time zone, hence the +1900 and +1 adjustments.
            int yr = dt.getYear() + 1900;
            int mm = dt.getMonth() + 1;
            int dayOfMonth = dt.getDate();
            int weekDay = dt.getDay();
            int n, gregorianyear, yearMod4, psd;
            int mn;
            // Cumulative days before each Gregorian month, indexed by mm - 1, so adding the day of
            // month gives the day of year n.
            int daysBeforeMonth[] = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
            int daysBeforeMonthInLeapYear[] = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};
            gregorianyear = yr;
            // A year divisible by 4 takes the leap branch with its own table and boundary; every
            // other year uses the common table.
            yearMod4 = gregorianyear % 4;
            if (yearMod4 != 0) {
                n = daysBeforeMonth[mm - 1] + dayOfMonth;
                // Days of year after 79 belong to the solar year that starts in this Gregorian
                // year; after subtracting 79, n is the day of that solar year, with n = 1 at day
                // of year 80.
                if (n > 79) {
                    n -= 79;
                    // The first six solar months have 31 days each, 6 * 31 = 186. For example, n =
                    // 21 gives month 1, date 21.
                    if (n <= 186) {
                        // A remainder of 0 marks a month's last day: n = 62 gives month 2, date 31
                        // instead of month 3, date 0.
                        if (n % 31 != 0) {
                            month = (n / 31) + 1;
                            date = n % 31;
                        } else {
                            month = (n / 31);
                            date = 31;
                        }
                        // Solar years in this range are the Gregorian year minus 621.
                        gregorianyear -= 621;
                        year = gregorianyear;
                    } else {
                        // From month 7 on, months have 30 days. For example, n = 200 becomes 14,
                        // giving month 7, date 14, and n = 216 becomes 30, giving month 6 + 1 = 7,
                        // date 30.
                        n -= 186;
                        if (n % 30 != 0) {
                            month = (n / 30) + 7;
                            date = n % 30;
                        } else {
                            month = (n / 30) + 6;
                            date = 30;
                        }
                        gregorianyear -= 621;
                        year = gregorianyear;
                    }
                } else {
                    // Days up to the boundary fall in solar months 10 to 12 of the previous solar
                    // year. Adding mn makes n count from the start of month 10: n = 10 with mn =
                    // 10 gives 20, so month 10, date 20.
                    if (yr > 1996 && yearMod4 == 1)
                        mn = 11;
                    else
                        mn = 10;
                    n += mn;
                    if (n % 30 != 0) {
                        month = (n / 30) + 10;
                        date = n % 30;
                    } else {
                        month = (n / 30) + 9;
                        date = 30;
                    }
                    // These days belong to the previous solar year, so 622 is subtracted instead
                    // of 621.
                    gregorianyear -= 622;
                    year = gregorianyear;
                }
            } else {
                n = daysBeforeMonthInLeapYear[mm - 1] + dayOfMonth;
                // In leap years the solar year boundary is day 80 before 1996 and day 79 from 1996
                // on; the rest mirrors the common-year branch.
                if (gregorianyear < 1996) psd = 80;
                else psd = 79;
                if (n > psd) {
                    n -= psd;
                    if (n <= 186) {
                        if (n % 31 != 0) {
                            month = (n / 31) + 1;
                            date = n % 31;
                        } else {
                            month = (n / 31);
                            date = 31;
                        }
                        gregorianyear -= 621;
                        year = gregorianyear;
                    } else {
                        n -= 186;
                        if (n % 30 != 0) {
                            month = (n / 30) + 7;
                            date = n % 30;
                        } else {
                            month = (n / 30) + 6;
                            date = 30;
                        }
                        gregorianyear -= 621;
                        year = gregorianyear;
                    }
                } else {
                    // Leap years always use an offset of 10 here, with no year-dependent choice as
                    // in the common-year branch.
                    n += 10;
                    if (n % 30 != 0) {
                        month = (n / 30) + 10;
                        date = n % 30;
                    } else {
                        month = (n / 30) + 9;
                        date = 30;
                    }
                    gregorianyear -= 622;
                    year = gregorianyear;
                }
            }
            // Picks the Persian month name for the computed month; a month outside 1 to 12 leaves
            // strMonth unchanged, which at first is "".
            switch (month) {
                case 1:
                    strMonth = "فروردين";
                    break;
                case 2:
                    strMonth = "ارديبهشت";
                    break;
                case 3:
                    strMonth = "خرداد";
                    break;
                case 4:
                    strMonth = "تير";
                    break;
                case 5:
                    strMonth = "مرداد";
                    break;
                case 6:
                    strMonth = "شهريور";
                    break;
                case 7:
                    strMonth = "مهر";
                    break;
                case 8:
                    strMonth = "آبان";
                    break;
                case 9:
                    strMonth = "آذر";
                    break;
                case 10:
                    strMonth = "دي";
                    break;
                case 11:
                    strMonth = "بهمن";
                    break;
                case 12:
                    strMonth = "اسفند";
                    break;
            }
            // Date.getDay numbers weekdays from 0 for Sunday to 6 for Saturday, and the names
            // follow that numbering.
            switch (weekDay) {
                case 0:
                    strWeekDay = "يکشنبه";
                    break;
                case 1:
                    strWeekDay = "دوشنبه";
                    break;
                case 2:
                    strWeekDay = "سه شنبه";
                    break;
                case 3:
                    strWeekDay = "چهارشنبه";
                    break;
                case 4:
                    strWeekDay = "پنج شنبه";
                    break;
                case 5:
                    strWeekDay = "جمعه";
                    break;
                case 6:
                    strWeekDay = "شنبه";
                    break;
            }
        }
    }

}
