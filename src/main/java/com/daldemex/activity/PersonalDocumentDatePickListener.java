/*
 * Dialog button handler that reads the DatePicker and formats the choice as yyyy-MM-dd. Only when
 * this string differs from the date given at construction does it act: it shows the string in the
 * activity's birthday view, sends it as the BIRTHDAY field, and stores it in UserPrefs. The
 * server's reply comes back through PersonalDocumentBirthdayListener.
 */
package com.daldemex.activity;

import android.content.DialogInterface;
import android.widget.DatePicker;

import com.daldemex.api.UserApi;
import com.daldemex.api.UserInfoField;
import com.daldemex.app.EdaoApplication;
import com.daldemex.prefs.UserPrefs;
import com.daldemex.util.DateUtil;

final class PersonalDocumentDatePickListener implements DialogInterface.OnClickListener {

    final PersonalDocumentActivity activity;

    private final DatePicker picker;

    /**
     * This is compared as a plain string with the formatted choice, so it must be in the same
     * yyyy-MM-dd form. Otherwise an unchanged date would still count as an edit.
     */
    private final String date;

    PersonalDocumentDatePickListener(final PersonalDocumentActivity activity,
                                     final DatePicker picker,
                                     final String date) {
        this.activity = activity;
        this.picker = picker;
        this.date = date;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final int year = this.picker.getYear();
        final int monthOfYear = this.picker.getMonth();
        final int dayOfMonth = this.picker.getDayOfMonth();
        // DatePicker months start at 0, so 1 is added, and month and day are padded to two digits.
        // For example, month 2 and day 5 in 2001 give 2001-03-05.
        final StringBuilder sbDate = new StringBuilder()
                .append(year)
                .append("-")
                .append(String.format("%02d", monthOfYear + 1))
                .append("-")
                .append(String.format("%02d", dayOfMonth));
        final String dateStr = sbDate.toString();
        if (!dateStr.equals(this.date)) {
            this.activity.birthdayView.setText(dateStr);
            final UserApi userApi = new UserApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt);
            userApi.editUserInfo(UserInfoField.BIRTHDAY, dateStr, new PersonalDocumentBirthdayListener(this));
            UserPrefs.setBirthday(this.activity, DateUtil.parseTime(dateStr, "yyyy-MM-dd"));
        }
    }
}
