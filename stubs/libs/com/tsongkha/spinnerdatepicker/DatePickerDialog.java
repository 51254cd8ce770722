// Stand-in for com.tsongkha.spinnerdatepicker.DatePickerDialog (spinnerdatepicker library, not served
// by any registry): Android's own date picker dialog in spinner mode, reporting picks to the
// library's OnDateSetListener.
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;

public class DatePickerDialog extends android.app.DatePickerDialog {

    public interface OnDateSetListener {
        // monthOfYear is zero-based
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    DatePickerDialog(Context context, final OnDateSetListener callback, int year, int monthOfYear, int dayOfMonth) {
        // The holo theme gives Android's spinner-mode picker.
        super(context, AlertDialog.THEME_HOLO_LIGHT, new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (callback != null) {
                    callback.onDateSet(new DatePicker(year, monthOfYear, dayOfMonth), year, monthOfYear, dayOfMonth);
                }
            }
        }, year, monthOfYear, dayOfMonth);
        getDatePicker().setCalendarViewShown(false);
    }
}
