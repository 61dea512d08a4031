// Stand-in for the styled-dialogs library's ListDialogFragment, only the members this app calls:
// a(Context, FragmentManager) starts a builder whose b(int) sets the title, c(int) the items from
// an array resource, a(String[], int) the items with one checked, and e() shows it. A chosen item
// goes to the listener g (label and index) and closes the dialog.
package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class ListDialogFragment extends DialogFragment {

	public static Builder a(Context context, FragmentManager manager) {
		return new Builder(context, manager);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		final String[] items = args.getStringArray(BaseDialogBuilder.ARG_ITEMS) == null ? new String[0]
				: args.getStringArray(BaseDialogBuilder.ARG_ITEMS);
		int checked = args.getInt(BaseDialogBuilder.ARG_CHECKED, -1);
		DialogInterface.OnClickListener choice = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				g listener = BaseDialogBuilder.listener(ListDialogFragment.this, g.class);
				if (listener != null) {
					listener.a(items[which], which);
				}
				dismiss();
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(args.getCharSequence(BaseDialogBuilder.ARG_TITLE));
		if (checked >= 0) {
			builder.setSingleChoiceItems(items, checked, choice);
		} else {
			builder.setItems(items, choice);
		}
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(args.getBoolean(BaseDialogBuilder.ARG_TOUCH_OUTSIDE, false));
		return dialog;
	}

	public static class Builder extends BaseDialogBuilder<Builder> {

		Builder(Context context, FragmentManager manager) {
			super(context, manager);
		}

		@Override
		Builder self() {
			return this;
		}

		@Override
		DialogFragment newFragment() {
			return new ListDialogFragment();
		}

		public Builder c(int itemsArrayId) {
			args.putStringArray(ARG_ITEMS, context.getResources().getStringArray(itemsArrayId));
			args.remove(ARG_CHECKED);
			return this;
		}

		public Builder a(String[] items, int checkedIndex) {
			args.putStringArray(ARG_ITEMS, items);
			args.putInt(ARG_CHECKED, checkedIndex);
			return this;
		}

		public DialogFragment e() {
			return c();
		}
	}
}
