/*
 * PathViewClickListener calls this with the clicked item's index.
 */
package com.daldemex.view;

public interface OnItemSelectedListener {
	public void onItemSelected(int index);
}
