// Stand-in for the Baidu Frontia SDK's application base class, only the members this app uses.
// The real class initialises the Frontia services; here there is nothing to initialise, so it is
// a plain Application that the app's own Application extends.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {

	@Override
	public void onCreate() {
		// Nothing runs here beyond the platform's own onCreate, unlike Frontia's, which starts its
		// services.
		super.onCreate();
	}
}
