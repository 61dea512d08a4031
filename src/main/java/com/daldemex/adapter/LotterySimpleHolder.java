/*
 * Holds the name, validity, points and picture views of one simple lottery row.
 */
package com.daldemex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class LotterySimpleHolder {
    final LotterySimpleAdapter owner;

    TextView nameView;
    TextView validityView;
    TextView pointsView;
    ImageView picture;

    LotterySimpleHolder(LotterySimpleAdapter adapter) {
        owner = adapter;
    }
}
