package com.daldemex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of one lottery_list_item row used for exchange items.
 */
final class IntExcHolder {
    final IntExcAdapter owner;

    TextView nameView;
    TextView validityView;
    TextView pointsView;
    TextView statusView;
    ImageView picture;

    IntExcHolder(IntExcAdapter adapter) {
        owner = adapter;
    }
}
