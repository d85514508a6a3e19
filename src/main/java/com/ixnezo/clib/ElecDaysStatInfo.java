/*
 * Holds daily electricity readings and lays them onto zero-based calendar months through
 * getMonthPower, which the total, weekly and today helpers all build on. elec_data[0] is the day
 * given by nearest_data_time, and each later index is one day earlier. The static dayCount table
 * is shared by every instance. Its February entry is rewritten for whichever year was asked last,
 * so month lengths are valid only right after changeFebDayCount for that year.
 */
package com.ixnezo.clib;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

public class ElecDaysStatInfo {
    public int days_count;
    public short[] elec_data;
    public boolean is_info_valid;
    public int nearest_data_time;
    
    public static final int MONTH_PER_YEAR = 12;
    public static final int MAX_DAY_PER_MONTH = 31;
    public static final int WEEK_PER_MONTH = 4;
    public static final int DAY_PER_WEEK = 7;
    
    /**
     * Index 1 is overwritten with 28 or 29 by changeFebDayCount, so it reflects the last year
     * passed in.
     */
    private static int[] dayCount = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
    
    public void clearDatas(){
        is_info_valid = false;
        days_count = 0;
        nearest_data_time = 0;
        elec_data = null;
    }
    
    public static int getDayByMonth(final int year, final int month){
        changeFebDayCount(year);
        
        return dayCount[month];
    }
    
    public static boolean isLeapYear(final int year)
    {
        if((year % 4 == 0 && year % 100 != 0)
                || (year % 400 == 0))
            return true;
        else
            return false;
    }
    
    public static void changeFebDayCount(int year)
    {
        if (isLeapYear(year))
            dayCount[1] = 29;
        else
            dayCount[1] = 28;
    }

    public static float powerToKvh(int power)
    {
        // valueOf(power, 2) reads power as hundredths, then half-up rounding keeps one decimal:
        // 1234 gives 12.3, 1235 gives 12.4.
        BigDecimal bd1 = BigDecimal.valueOf(power, 2);
        return bd1.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }
    
    public int getElecTotal(){
        if(elec_data == null){
            return 0;
        }
        int total = 0;
        for(int i = 0; i < days_count; ++i){
            total += elec_data[i];
        }
        
        return total;
    }
    
    public int getLastRecordYear(){
        // nearest_data_time is in seconds; the long cast keeps the multiply by 1000 from
        // overflowing int. The date uses the default time zone.
        return new Date((long)nearest_data_time * 1000).getYear() + 1900;
    }
    
    public int getLastRecordMonth(){
        return new Date((long)nearest_data_time * 1000).getMonth();
    }
    
    public int getLastRecordDay(){
        return new Date((long)nearest_data_time * 1000).getDate() - 1;
    }
    
    public int getTodayPower(){
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH) - 1;
        
        // Asking as of the month's last day fills the whole month up to the newest reading.
        int[] r = getMonthPower(year, month, getDayByMonth(year, month) - 1);
        if(r == null || day >= r.length){
            return 0;
        }
        return r[day];
    }
    
    public int[] getMonthPower(int sYear, int sMonth, int sDay){
        final int lastYear = getLastRecordYear();
        final int lastMonth = getLastRecordMonth();
        final int lastDay = getLastRecordDay();
        
        changeFebDayCount(sYear);
        final int count = dayCount[sMonth];
        int[] r = new int[count];
        for(int i = 0; i < count; ++i){
            r[i] = 0;
        }
        
        // Dates become keys with 31 days per month and 12 months per year, which are only
        // compared. For example, 2023, month 2, day 4 gives 752622.
        int cn = sYear * MONTH_PER_YEAR * MAX_DAY_PER_MONTH + sMonth * MAX_DAY_PER_MONTH + sDay;
        int ln = lastYear * MONTH_PER_YEAR * MAX_DAY_PER_MONTH + lastMonth * MAX_DAY_PER_MONTH + lastDay;
        // The requested day is after the newest reading, so only the newest reading's own month
        // gets data, filled backward from lastDay.
        if(cn > ln){
            if(lastMonth == sMonth && lastYear == sYear){
                int ld = lastDay;
                int index = 0;
                while(ld >= 0 && index < days_count){
                    r[ld] = elec_data[index];
                    --ld;
                    ++index;
                }
            }
        }else if(cn == ln || (lastMonth == sMonth && lastYear == sYear)){
            int ld = lastDay;
            int index = 0;
            while(ld >= 0 && index < days_count){
                r[ld] = elec_data[index];
                --ld;
                ++index;
            }            
        }else{
            // The requested day is before the newest reading: day counts the days after sDay up to
            // and including lastDay.
            int day = 0;
            if(sYear == lastYear){ //同一年
                for(int i = sMonth + 1; i < lastMonth; ++i){
                    day += dayCount[i];
                }
                day += dayCount[sMonth] - (sDay + 1);
                day += lastDay + 1;
            }else if(sMonth > lastMonth || (sMonth == lastMonth && sDay > lastDay)){
                for(int i = sMonth + 1; i < MONTH_PER_YEAR; ++i){
                    day += dayCount[i];
                }
                for(int i = 0; i < lastMonth; ++i){
                    day += dayCount[i];
                }
                day += dayCount[sMonth] - (sDay + 1);
                day += lastDay + 1;
                if(isLeapYear(lastYear) && lastMonth >1){
                    day += 1;
                }
            }else{
                // Any other pair sets a large count, so index lands far past the readings and the
                // loop copies only if days_count exceeds it.
                day = 0xffff;
            }
            
            // This is the offset of the month's last day from the newest reading. With January,
            // sDay 9, and the newest reading on February day 4: day = 21+5 = 26 and index =
            // 26-22+1 = 5, so January 31 takes elec_data[5].
            int index = day - (dayCount[sMonth] - sDay) + 1;
            int ld = dayCount[sMonth] - 1;
            while(ld >= 0 && index < days_count){
                r[ld] = elec_data[index];
                --ld;
                ++index;
            }
        }
        
        return r;
    }
    

    
    public int getMonthTotalPower(int sYear, int sMonth, int sDay){
        int r = 0;
        int[] p = getMonthPower(sYear, sMonth, sDay);
        
        for(int i = 0; i < p.length; ++i){
            r += p[i];
        }
        
        return r;
    }
    
    /**
     * Four seven-day buckets; days from index 28 on go into the fourth, so a 31-day month's last
     * bucket covers ten days.
     */
    public int[] getWeekPower(int sYear, int sMonth, int sDay){
        int[] r = new int[WEEK_PER_MONTH];
        
        int[] p = getMonthPower(sYear, sMonth, sDay);
        
        for(int i = 0; i < WEEK_PER_MONTH; ++i){
            for(int j = 0; j < DAY_PER_WEEK; ++j){
                r[i] += p[i * DAY_PER_WEEK + j];
            }
        }
        
        for(int i = WEEK_PER_MONTH * DAY_PER_WEEK; i < p.length; ++i){
            r[WEEK_PER_MONTH - 1] += p[i];
        }
        
        return r;
    }

}
