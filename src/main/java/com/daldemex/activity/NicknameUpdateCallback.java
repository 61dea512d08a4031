/*
 * Remembers which UserInfoField an update request was for, so
 * EditNicknameActivity.onNicknameUpdated receives the field together with the reply code and body.
 * Network errors are ignored.
 */
package com.daldemex.activity;

import com.daldemex.api.UserInfoField;
import com.daldemex.net.RequestListener;

final class NicknameUpdateCallback implements RequestListener {
    final EditNicknameActivity activity;

    private final UserInfoField field;

    NicknameUpdateCallback(EditNicknameActivity activity, UserInfoField field) {
	this.activity = activity;
	this.field = field;
    }

    @Override
    public final void onComplete(int code, String result) {
	activity.onNicknameUpdated(code, field, result);
    }

    @Override
    public final void onNetError() {
    }
}
