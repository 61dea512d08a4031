/*
 * Callback for the birthday edit sent by PersonalDocumentDatePickListener. It reaches
 * PersonalDocumentActivity through that listener's activity field and passes the status and
 * response to onBirthdaySaved. Network errors are ignored.
 */
package com.daldemex.activity;

import com.daldemex.net.RequestListener;

final class PersonalDocumentBirthdayListener implements RequestListener {

    final PersonalDocumentDatePickListener listener;

    PersonalDocumentBirthdayListener(final PersonalDocumentDatePickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onNetError() {
    }

    @Override
    public final void onComplete(final int statusCode, final String respStr) {
        this.listener.activity.onBirthdaySaved(statusCode, respStr);
    }
}
