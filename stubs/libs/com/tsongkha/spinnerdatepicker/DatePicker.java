// Stand-in for com.tsongkha.spinnerdatepicker.DatePicker (spinnerdatepicker library, not served by any
// registry): the date that DatePickerDialog.OnDateSetListener receives with a pick.
package com.tsongkha.spinnerdatepicker;

public class DatePicker {

    private final int year;
    private final int month;
    private final int dayOfMonth;

    DatePicker(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    public int getYear() {
        return year;
    }

    // zero-based, as in java.util.Calendar
    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }
}
