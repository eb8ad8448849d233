/*
 * Keeps the activity's birthday string in step with the date picker.
 */
package com.dortavia.caishen;

import android.widget.DatePicker;

class BirthdayChangeListener implements DatePicker.OnDateChangedListener {
    final DataFillingActivity activity;

    BirthdayChangeListener(DataFillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are zero-based, hence the +1; the parts are joined year/month/day with
        // slashes, the form DataFillingHandler splits apart again.
        activity.birthday = String.valueOf(year) + "/" + activity.formatTwoDigits(monthOfYear + 1) + "/"
                + activity.formatTwoDigits(dayOfMonth);
    }
}
