/*
 * Screen for an email whose account is already active on another device. It shows the email from
 * the host RegisterActivity as the title, and a fixed HTML notice containing a link.
 */
package com.daldemex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.activity.RegisterActivity;

public class EmailBeenRegFragment extends Fragment {
		
	public TextView	titleView;
	public TextView	messageView;
	
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewgroup, Bundle bundle) {
		View view = layoutInflater.inflate(R.layout.ui_register_c, viewgroup, false);
		titleView = (TextView)view.findViewById(R.id.sys_email);
		titleView.setText(((RegisterActivity) getActivity()).email);
		messageView = (TextView)view.findViewById(R.id.login_email_register_message);
		// Html.fromHtml turns the anchor into a clickable span. Taps only open it because
		// LinkMovementMethod is set on the view.
		messageView.setText(Html.fromHtml("<p>提示：此账号已经在另一台设备上被激活。请确认账号输入是否正确。如您是此示例账号所有者，可在示例网站上（<a href=\"http://www.app-vendor.example\" style=\"text-decoration:none;\">www.app-vendor.example</a>）申请【设备注销】，再在此设备上重新注册。</p>"));
		messageView.setMovementMethod(LinkMovementMethod.getInstance());
		return view;
	}	
}
