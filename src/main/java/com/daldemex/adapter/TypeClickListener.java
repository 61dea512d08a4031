/*
 * Handles the button of a type-0 offer row: it stores the offer's type id in the hosting
 * PreferentialActivity, switches to the second panel and, when a parent exists, shows the type as
 * the title.
 */
package com.daldemex.adapter;

import android.view.View;

import com.daldemex.activity.MainActivity;
import com.daldemex.activity.PreferentialActivity;
import com.daldemex.model.Preferential;

final class TypeClickListener implements View.OnClickListener {

    final PreferentialAdapter adapter;
    private final Preferential preferential;

    TypeClickListener(PreferentialAdapter adapter, Preferential pref) {
        this.adapter = adapter;
        preferential = pref;
    }

    @Override
    public final void onClick(View v) {
              PreferentialActivity pa = ((PreferentialActivity) adapter.context);
              // Assigned before showSecondPanel runs, so that call already sees the new type id.
              pa.favId = preferential.getTypeId ();
              pa.showSecondPanel ();
              MainActivity parent = (MainActivity) pa.getParent ();
              if (parent != null) {
                  parent.setTitleText (preferential.getType ());
              }

    }
}
