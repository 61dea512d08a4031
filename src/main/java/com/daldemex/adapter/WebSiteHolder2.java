package com.daldemex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's views so binding a recycled row skips findViewById.
 */
final class WebSiteHolder2 {

    final WebSiteAdapter2 adapter;

    TextView name;
    ImageView icon;

    WebSiteHolder2(WebSiteAdapter2 adapter) {
        this.adapter = adapter;
    }

}
