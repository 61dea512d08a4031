// Stand-in for the styled-dialogs library's common dialog builder, only the members this app
// calls: a(int) request code, a(boolean) cancelable, b(boolean) cancel on touch outside, c()
// show (returns the shown fragment). The app never names this type; it casts the results to p.
// The settings travel in the fragment's arguments, so they survive re-creation.
package eu.inmite.android.lib.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {

	/** The request code's argument; the app's own Login2ServerDialog sets it directly. */
	static final String ARG_REQUEST_CODE = "extra_request_code";
	static final String ARG_TITLE = "title";
	static final String ARG_MESSAGE = "message";
	static final String ARG_POSITIVE = "positive_button";
	static final String ARG_NEGATIVE = "negative_button";
	static final String ARG_TOUCH_OUTSIDE = "cancelable_on_touch_outside";
	static final String ARG_ITEMS = "items";
	static final String ARG_CHECKED = "checked_item";
	static final String ARG_DATE = "date";
	static final String ARG_ZONE = "time_zone";
	/** The request code of a dialog built without one. */
	static final int NO_REQUEST_CODE = -1;

	protected final Context context;
	protected final Bundle args = new Bundle();
	private final FragmentManager manager;
	private boolean cancelable = true;

	BaseDialogBuilder(Context context, FragmentManager manager) {
		this.context = context;
		this.manager = manager;
	}

	abstract T self();

	abstract DialogFragment newFragment();

	public T a(int requestCode) {
		args.putInt(ARG_REQUEST_CODE, requestCode);
		return self();
	}

	public T a(boolean cancelable) {
		this.cancelable = cancelable;
		return self();
	}

	/** The title. */
	public T b(int titleId) {
		args.putCharSequence(ARG_TITLE, context.getText(titleId));
		return self();
	}

	public T b(boolean cancelableOnTouchOutside) {
		args.putBoolean(ARG_TOUCH_OUTSIDE, cancelableOnTouchOutside);
		return self();
	}

	public DialogFragment c() {
		DialogFragment fragment = newFragment();
		fragment.setArguments(args);
		fragment.setCancelable(cancelable);
		fragment.show(manager, fragment.getClass().getSimpleName());
		return fragment;
	}

	static int requestCode(Fragment dialog) {
		Bundle arguments = dialog.getArguments();
		return arguments == null ? NO_REQUEST_CODE : arguments.getInt(ARG_REQUEST_CODE, NO_REQUEST_CODE);
	}

	/** The dialog's listener: its parent fragment, target fragment or activity, in that order. */
	static <L> L listener(Fragment dialog, Class<L> type) {
		if (type.isInstance(dialog.getParentFragment())) {
			return type.cast(dialog.getParentFragment());
		}
		if (type.isInstance(dialog.getTargetFragment())) {
			return type.cast(dialog.getTargetFragment());
		}
		if (type.isInstance(dialog.getActivity())) {
			return type.cast(dialog.getActivity());
		}
		return null;
	}
}
