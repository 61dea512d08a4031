package com.daldemex.activity.base;

import android.support.v7.app.ActionBarActivity;

/**
 * Base of the screens that use the support action bar (theme Theme.AppCompat).
 */
public class BaseActionBarActivity extends ActionBarActivity {
}
