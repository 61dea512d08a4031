package com.daldemex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of one joined_lottery_list_item row, kept in the row's tag.
 */
final class JoinedLotteryHolder {
    final JoinedLotteryAdapter owner;

    TextView nameView;
    TextView validityView;
    TextView pointsView;
    TextView statusView;
    TextView joinTimesView;
    ImageView picture;

    JoinedLotteryHolder(JoinedLotteryAdapter adapter) {
        owner = adapter;
    }
}
