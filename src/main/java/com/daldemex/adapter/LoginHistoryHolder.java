/*
 * Holds the icon, company name, login time and details views of one login history row so recycled
 * rows skip the lookups.
 */
package com.daldemex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class LoginHistoryHolder {

    final LoginHistoryAdapter owner;
    ImageView icon;
    TextView companyName;
    TextView loginTime;
    TextView details;

    LoginHistoryHolder(LoginHistoryAdapter adapter) {
        owner = adapter;
    }
}
