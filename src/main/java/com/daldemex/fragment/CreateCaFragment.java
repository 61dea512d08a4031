/*
 * Certificate-creation step. onCreateView starts a rotating logo and immediately launches
 * CreateCaTask. showErrorDialog offers two choices: retry, which runs startCreateCa again through
 * RetryClickListener, and cancel, which finishes the activity through ExitClickListener.
 */
package com.daldemex.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.daldemex.R;
import com.daldemex.view.DialogBuilder;

public class CreateCaFragment extends Fragment {

	private ImageView logoView;

	public CreateCaFragment() {
	}

	public final void startCreateCa() {
		// Builds a new CreateCaTask each time, so a retry never reuses an earlier one.
		new CreateCaTask(this).execute(new Void[0]);
	}

	public final void showErrorDialog() {
		DialogBuilder builder = new DialogBuilder(getActivity());
		builder.setTitle(R.string.dialog_title_error)
				.setMessage(R.string.reg_cert_create_failed)
				.setPositiveButton(R.string.reg_retry, new RetryClickListener(this))
				.setNegativeButton(R.string.cancel, new ExitClickListener(this));
		Dialog dialog = builder.getDialog();
		// Posted to the UI thread so this method can be called from a background thread.
		getActivity().runOnUiThread(new ShowDialogRunnable(this, dialog));
	}

	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewgroup,
			Bundle bundle) {
		View view = layoutInflater.inflate(R.layout.ui_register_3, viewgroup,
				false);
		logoView = (ImageView) view
				.findViewById(R.id.reg_logo_icon_create_cert);
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.reg_rotate);
		logoView.startAnimation(animation);
		// Called after the animation starts, so the logo is already turning while the task works.
		startCreateCa();
		return view;
	}
}
