// Stand-in for the styled-dialogs library's DatePickerDialogFragment, only the members this app
// calls: a(Context, FragmentManager) starts a builder whose b(int) sets the title, a(Date) the
// starting date (today when null), b(String) the time zone id and c(int) the positive button
// text; request code, touch-outside and show come from BaseDialogBuilder. The positive button
// gives the picked day (midnight in that zone) to the listener f's a(requestCode, date).
package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DatePickerDialogFragment extends DialogFragment {

	public static Builder a(Context context, FragmentManager manager) {
		return new Builder(context, manager);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		String zoneId = args.getString(BaseDialogBuilder.ARG_ZONE);
		final TimeZone zone = zoneId == null ? TimeZone.getDefault() : TimeZone.getTimeZone(zoneId);
		Calendar start = Calendar.getInstance(zone);
		start.setTimeInMillis(args.getLong(BaseDialogBuilder.ARG_DATE, System.currentTimeMillis()));
		final DatePicker picker = new DatePicker(getActivity());
		picker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), null);
		CharSequence positive = args.getCharSequence(BaseDialogBuilder.ARG_POSITIVE);
		// Only a positive button is built, so the listener's b is never called. The library's date
		// dialog also offers a negative button that reports the date.
		Dialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle(args.getCharSequence(BaseDialogBuilder.ARG_TITLE)).setView(picker)
				.setPositiveButton(positive != null ? positive : getText(android.R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Calendar picked = Calendar.getInstance(zone);
								picked.clear();
								picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
								f listener = BaseDialogBuilder.listener(DatePickerDialogFragment.this, f.class);
								if (listener != null) {
									listener.a(BaseDialogBuilder.requestCode(DatePickerDialogFragment.this),
											picked.getTime());
								}
							}
						}).create();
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
			return new DatePickerDialogFragment();
		}

		public Builder a(Date date) {
			if (date == null) {
				args.remove(ARG_DATE);
			} else {
				args.putLong(ARG_DATE, date.getTime());
			}
			return this;
		}

		public Builder b(String timeZoneId) {
			args.putString(ARG_ZONE, timeZoneId);
			return this;
		}

		public Builder c(int positiveTextId) {
			args.putCharSequence(ARG_POSITIVE, context.getText(positiveTextId));
			return this;
		}
	}
}
