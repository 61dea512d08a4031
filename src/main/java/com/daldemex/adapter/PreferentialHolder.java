/*
 * Caches the views of one offer cell, including its action button, picture and logo, so binding
 * avoids repeated lookups; it also keeps the adapter that created it.
 */
package com.daldemex.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class PreferentialHolder {

     ImageView picture;
     ImageView companyLogo;
     Button actionButton;
     TextView typeText;
     TextView nameText;
     TextView validityText;
     TextView favsText;
     TextView visitsText;
     TextView sharesText;
     final PreferentialAdapter adapter;
    PreferentialHolder(PreferentialAdapter adapter) {
        this.adapter = adapter;
    }

}
