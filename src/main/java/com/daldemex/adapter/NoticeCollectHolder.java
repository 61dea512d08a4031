/*
 * Caches the title, time and checkbox views of one saved-notice row, along with its adapter.
 */
package com.daldemex.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

final class NoticeCollectHolder {

    final NoticeCollectAdapter adapter;
    TextView title;
    TextView time;
    CheckBox checkBox;

    NoticeCollectHolder(NoticeCollectAdapter adapter) {
        this.adapter = adapter;
    }

}
