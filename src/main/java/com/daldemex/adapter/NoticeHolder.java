/*
 * Holds the views for both notice group rows and notice child rows; each layout fills only its own
 * subset.
 */
package com.daldemex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class NoticeHolder {
    final NoticeAdapter owner;
    ImageView companyIcon;
    TextView groupTitle;
    TextView childTitle;
    TextView unreadCount;
    TextView createTime;

    NoticeHolder(NoticeAdapter adapter) {
        owner = adapter;
    }
}
