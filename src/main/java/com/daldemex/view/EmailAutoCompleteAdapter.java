/*
 * Builds dropdown suggestions by joining each suffix to whatever the owning text field holds
 * before its first "@". Each row is inflated from the platform's single-line dropdown layout and
 * reused when a recycled view is passed in.
 */
package com.daldemex.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class EmailAutoCompleteAdapter extends ArrayAdapter<String> {
	
	final EmailAutoCompleteTextView textView;

	public EmailAutoCompleteAdapter(EmailAutoCompleteTextView textView,
			Context context, String[] suffixes) {
		super(context, android.R.layout.simple_dropdown_item_1line, suffixes);
		this.textView = textView;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		
		if (convertView == null) {
			textView = (TextView) EmailAutoCompleteTextView
					.inflate(getContext(),
							android.R.layout.simple_dropdown_item_1line, null);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(10, 12, 0, 12);
		} else {
			textView = (TextView) convertView;
		}
		
		String text = this.textView.getText().toString();
		int index = text.indexOf("@");
		if (index != -1) {
			text = text.substring(0, index);
		}
		
		textView.setText(text + getItem(position));
		return textView;
	}
}
