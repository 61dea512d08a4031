/*
 * Caches the views of one selectable offer cell, including its checkbox and a thumbnail image
 * view, so binding avoids repeated lookups; it also keeps the owning adapter.
 */
package com.daldemex.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class PreferentialSelectHolder {

     ImageView picture;
     ImageView companyLogo;
     ImageView thumbnail;
     TextView typeText;
     TextView nameText;
     TextView validityText;
     TextView favsText;
     TextView visitsText;
     TextView sharesText;
     CheckBox checkBox;
    final PreferentialSelectAdapter adapter;
    PreferentialSelectHolder(PreferentialSelectAdapter adapter) {
        this.adapter = adapter;
    }

}
