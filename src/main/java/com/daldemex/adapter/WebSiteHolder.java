/*
 * Holds the icon and title views of one website row.
 */
package com.daldemex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class WebSiteHolder {

    final WebSiteAdapter owner;
    ImageView icon;
    TextView title;

    WebSiteHolder(WebSiteAdapter adapter) {
        owner = adapter;
    }
}
