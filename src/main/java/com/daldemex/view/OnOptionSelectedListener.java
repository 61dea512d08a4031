/*
 * OptionItemClickListener calls this with the chosen row's index.
 */
package com.daldemex.view;

public interface OnOptionSelectedListener {
	public void onOptionSelected(int index);
}
