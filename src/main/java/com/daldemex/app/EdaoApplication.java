/*
 * Sets up process-wide state when the app starts: it installs the crash handler, starts location
 * listening, fills deviceId and starts EdaoService. sessionId and checkSumSalt are shared static
 * fields that other code reads, such as the notice loading in NoticeListFragment.
 */
package com.daldemex.app;

import android.content.Intent;

import com.baidu.frontia.FrontiaApplication;
import com.daldemex.crash.CrashHandler;
import com.daldemex.service.EdaoService;
import com.daldemex.sdk.EdaoCode;
import com.daldemex.util.LocationHelper;

public class EdaoApplication extends FrontiaApplication {
	public static String deviceId = "";
	public static String sessionId;
	public static String checkSumSalt;
	public LocationHelper locationHelper;

	@Override
	public void onCreate() {
		// Installed before super.onCreate so that failures during the superclass setup are also
		// caught.
		CrashHandler.getInstance().init(this);
		super.onCreate();
		locationHelper = new LocationHelper(this);
		locationHelper.configure();
		locationHelper.registerListener();
		deviceId = EdaoCode.getInstance().x17(this,0);
		Intent intent=new Intent(getApplicationContext(),EdaoService.class);
		
		startService(intent);
	}
}
