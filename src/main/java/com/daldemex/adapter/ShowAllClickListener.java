/*
 * Handles the button of a type-1 offer row: it returns the hosting PreferentialActivity to its
 * first panel and resets the parent MainActivity's title to the preferential title string.
 */
package com.daldemex.adapter;

import android.view.View;

import com.daldemex.R;
import com.daldemex.activity.MainActivity;
import com.daldemex.activity.PreferentialActivity;

final class ShowAllClickListener implements View.OnClickListener {

    final PreferentialAdapter adapter;

    ShowAllClickListener(PreferentialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        PreferentialActivity pa =((PreferentialActivity) adapter.context);
        pa.showFirstPanel ();
        ((MainActivity)pa.getParent ()).setTitleText (adapter.context.getResources ().getString (R.string.title_preferential));

    }
}
