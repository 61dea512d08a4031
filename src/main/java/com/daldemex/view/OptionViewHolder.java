/*
 * Is the row tag that caches the label view and its type code.
 */
package com.daldemex.view;

import android.widget.TextView;

final class OptionViewHolder {
	TextView label;
	int type;
}
