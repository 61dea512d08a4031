/*
 * Holds one cell's name and icon views, set once by WebSiteGridAdapter at inflation and reused
 * through the view tag.
 */
package com.daldemex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's views so binding a recycled row skips findViewById.
 */
final class WebSiteGridHolder {

    final WebSiteGridAdapter adapter;

    TextView name;
    ImageView icon;

    WebSiteGridHolder(WebSiteGridAdapter adapter) {
        this.adapter = adapter;
    }

}
