/*
 * Holds the logo, text and status icon views of one exchange row.
 */
package com.daldemex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MyExcHolder {

    final MyExcAdapter owner;
    ImageView icon;
    TextView name;
    TextView period;
    TextView serialNo;
    TextView changeTime;
    ImageView statusIcon;

    MyExcHolder(MyExcAdapter adapter) {
        owner = adapter;
    }
}
