/*
 * Screen whose onCreateView only defers to the Fragment default, which supplies no view, so the
 * fragment shows no UI of its own.
 */
package com.daldemex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SetBloodTypeFragment extends Fragment {

	
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewgroup, Bundle bundle) {
		return super.onCreateView(layoutInflater, viewgroup, bundle);
	}
}
