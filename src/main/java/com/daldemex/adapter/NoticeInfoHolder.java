/*
 * Caches the title, time and icon views of one notice row, together with its adapter.
 */
package com.daldemex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class NoticeInfoHolder {

    final NoticeInfoAdapter adapter;
    TextView title;
    TextView time;
    ImageView icon;

    NoticeInfoHolder(NoticeInfoAdapter adapter) {
        this.adapter = adapter;
    }

}
