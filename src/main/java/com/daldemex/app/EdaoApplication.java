package com.daldemex.app;

import android.content.Intent;

import com.baidu.frontia.FrontiaApplication;
import com.daldemex.crash.CrashHandler;
import com.daldemex.service.EdaoService;
import com.daldemex.sdk.EdaoCode;
import com.daldemex.util.LocationHelper;

public class EdaoApplication extends FrontiaApplication {
	public static String deviceId = "";
	public static String userName;
	public static String userToken;
	public LocationHelper initializer;

	@Override
	public void onCreate() {
		CrashHandler.getInstance().init(this);
		super.onCreate();
		initializer = new LocationHelper(this);
		initializer.configure();
		initializer.registerListener();
		deviceId = EdaoCode.getInstance().x17(this,0);
		Intent intent=new Intent(getApplicationContext(),EdaoService.class);
		
		startService(intent);
	}
}
