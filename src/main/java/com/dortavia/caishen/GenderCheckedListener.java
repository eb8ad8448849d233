/*
 * Mirrors the radio group's selection into the activity's sex field.
 */
package com.dortavia.caishen;

import android.widget.RadioGroup;

class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final DataFillingActivity activity;

    GenderCheckedListener(DataFillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the buttons' checked state rather than checkedId; if neither is checked, sex keeps
        // its previous value.
        if (activity.maleButton.isChecked()) {
            activity.sex = DataFillingActivity.MALE;
        } else if (activity.femaleButton.isChecked()) {
            activity.sex = DataFillingActivity.FEMALE;
        }
    }
}
