/*
 * Holds the name, validity, points, status and picture views of one lottery row.
 */
package com.daldemex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class LotteryListHolder {
    final LotteryListAdapter owner;

    TextView nameView;
    TextView validityView;
    TextView pointsView;
    TextView statusView;
    ImageView picture;

    LotteryListHolder(LotteryListAdapter adapter) {
        owner = adapter;
    }
}
