/*
 * Text field that suggests email domains from a fixed suffix list once a single character has been
 * typed.
 */
package com.daldemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class EmailAutoCompleteTextView extends AutoCompleteTextView {
	private String[] domainSuffixes = {
	    "@126.com",
	    "@139.com",
	    "@163.com",
	    "@21cn.com",
	    "@gmail.com",
	    "@hotmail.com",
	    "@msn.com",
	    "@qq.com",
	    "@sina.com",
	    "@sohu.com",
	    "@yeah.net",
	};

	public EmailAutoCompleteTextView(Context context) {
		super(context);
		setupAdapter(context);
	}

	public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupAdapter(context);
	}

	public EmailAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupAdapter(context);
	}
	
	private void setupAdapter(Context context) {
		setAdapter(new EmailAutoCompleteAdapter(this, context, domainSuffixes));
		setThreshold(1);
	}

	protected void performFiltering(CharSequence text, int keyCode) {
		String s = text.toString();
		int atIdx = s.indexOf("@");

		if (atIdx == -1) {
			if (s.matches("^[a-zA-Z0-9_]+$")) {
				super.performFiltering("@", keyCode);
			} else {
				dismissDropDown();
			}
		} else {
			super.performFiltering(s.substring(atIdx), keyCode);
		}
	}

	protected void replaceText(CharSequence text) {
		String str = getText().toString();
		int atIndex = str.indexOf("@");
		String name = atIndex != -1 ? str.substring(0, atIndex) : str;
		super.replaceText(name + text);
	}
}
