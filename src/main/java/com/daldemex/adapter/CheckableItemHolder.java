/*
 * Row view holder for PreferentialSelectAdapter that keeps the views found in one inflated row,
 * including a check box, so a recycled row can be refilled without looking them up again.
 */
package com.daldemex.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class CheckableItemHolder {
    final PreferentialSelectAdapter owner;
    ImageView thumbnail;
    ImageView icon;
    ImageView image;
    TextView title;
    TextView subtitle;
    TextView detail;
    TextView label;
    TextView extra;
    TextView note;
    CheckBox checkBox;

    public CheckableItemHolder(PreferentialSelectAdapter adapter) {
        owner = adapter;
    }
}
