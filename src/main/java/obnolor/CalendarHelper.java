/*
 * Keeps one shared Calendar as a movable date cursor: the static methods step it to the start of a
 * week or month, or forward by a day, a week or a month. formatDate also moves the cursor to the
 * given time before it prints it in the format chosen in the settings. Field conversion is done by
 * copying to and from a fresh platform Calendar, and the other abstract methods throw
 * AbstractMethodError, so only get, set and the time accessors work. Every static method shares
 * the one instance, so a formatDate call between steps changes the cursor's position.
 */
package obnolor;

import java.util.Calendar;

//////////////////////////////////////////////////////////////////////////////////////////
public class CalendarHelper extends Calendar
{
    static CalendarHelper instance = new CalendarHelper();
    static char[] buffer = new char[10];
    
    public static void moveToStartOfWeek()
    {
        // DAY_OF_WEEK counts from SUNDAY as 1, so a Wednesday (4) goes back 3 whole days of
        // 86400000 ms to the Sunday and keeps the time of day.
        instance.setTimeInMillis(instance.getTimeInMillis() - (instance.get(DAY_OF_WEEK) - 1)*86400000L);
    }
    
    public static void moveToStartOfMonth()
    {
        instance.set(DATE, 1);
    }

    public static void nextDay()
    {
        instance.setTimeInMillis(instance.getTimeInMillis() + 86400000L);
    }

    public static void nextWeek()
    {
        instance.setTimeInMillis(instance.getTimeInMillis() + 7*86400000L);
    }

    public static void nextMonth()
    {
        int month = instance.get(MONTH);
        // December needs the year raised by hand and the month reset to JANUARY; any other month
        // just gets MONTH plus one, and the day of month is left as it is.
        if (month != DECEMBER)
            instance.set(MONTH, month + 1);
        else
        {
            instance.set(YEAR, instance.get(YEAR) + 1);
            instance.set(MONTH, JANUARY);
        }
    }

    /**
     * Returns the cursor's time, not the system clock.
     */
    public static long currentTimeMillis()
    {
        return instance.getTimeInMillis();
    }
    
    public static String formatDate(long date)
    {
        instance.setTimeInMillis(date);
        
        // Any unknown code falls through default into case 0; code 4 prints year, month and day
        // with no separator, and code 5 is the only one with a four-digit year.
        switch (ObnoLor.instance.settings.dateFormat)
        {
            default:
            case 0:
                // MONTH is zero-based, hence the plus one; formatPadded keeps only the last two
                // digits of the year.
                return "" + (instance.get(MONTH) + 1) + "/" + instance.get(DATE) + "/" + ObnoLor.formatPadded(instance.get(YEAR), 2);
            case 1:
                return ObnoLor.formatPadded(instance.get(MONTH) + 1, 2) + "/" + ObnoLor.formatPadded(instance.get(DATE), 2) + "/" + ObnoLor.formatPadded(instance.get(YEAR), 2);
            case 2:
                return ObnoLor.formatPadded(instance.get(DATE), 2) + "/" + ObnoLor.formatPadded(instance.get(MONTH) + 1, 2) + "/" + ObnoLor.formatPadded(instance.get(YEAR), 2);
            case 3:
                return ObnoLor.formatPadded(instance.get(DATE), 2) + "." + ObnoLor.formatPadded(instance.get(MONTH) + 1, 2) + "." + ObnoLor.formatPadded(instance.get(YEAR), 2);
            case 4:
                return ObnoLor.formatPadded(instance.get(YEAR), 2) + ObnoLor.formatPadded(instance.get(MONTH) + 1, 2) + "" + ObnoLor.formatPadded(instance.get(DATE), 2);
            case 5:
                return ObnoLor.formatPadded(instance.get(YEAR), 4) + "-" + ObnoLor.formatPadded(instance.get(MONTH) + 1, 2) + "-" + ObnoLor.formatPadded(instance.get(DATE), 2);
        }
    }

    protected void computeFields()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        for (int i = 0; i < FIELD_COUNT; i++)
            fields[i] = calendar.get(i);
    }

    protected void computeTime()
    {
        Calendar calendar = Calendar.getInstance();
        // Only year, month, date, hour of day, minute, second and millisecond are used, so a set
        // of DAY_OF_WEEK or HOUR has no effect on the time.
        calendar.set(fields[YEAR], fields[MONTH], fields[DATE], fields[HOUR_OF_DAY], fields[MINUTE], fields[SECOND]);
        calendar.set(MILLISECOND, fields[MILLISECOND]);
        time = calendar.getTimeInMillis();
    }

    public void add(int field, int amount)
    {
        throw new AbstractMethodError();
    }

    public void roll(int field, boolean up)
    {
        throw new AbstractMethodError();
    }

    public int getMinimum(int field)
    {
        throw new AbstractMethodError();
    }

    public int getMaximum(int field)
    {
        throw new AbstractMethodError();
    }

    public int getGreatestMinimum(int field)
    {
        throw new AbstractMethodError();
    }

    public int getLeastMaximum(int field)
    {
        throw new AbstractMethodError();
    }

}
