/*
 * Drives a Baidu location client and keeps the newest fix in two static fields that any code can
 * read. A caller sets options, registers this object as listener, then requests a location;
 * onIdleTimeout stops both. After that, registerListener must be called again before new fixes
 * reach onReceiveLocation, because requestLocation restarts the client but does not re-register.
 */
package com.daldemex.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public final class LocationHelper implements BDLocationListener {
	
	public static String lastLocation = "";
	
	public static String lastAddress = "";
	
	/**
	 * Guards against registering or unregistering twice.
	 */
	private boolean listening = false;
	
	private LocationClient client = null;
	
	private Context context;
	
	public LocationHelper(Context context) {
		this.context = context;
		client = new LocationClient(this.context);
		client.setAccessKey("YOUR_BAIDU_ACCESS_KEY");
	}
	
	public void configure() {
		
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		option.setPriority(1);
		// A span of 300000 ms asks for a fix every five minutes.
		option.setScanSpan(300000);
		option.setPoiNumber(10);
		option.disableCache(true);
		client.setLocOption(option);
		
	}
	
	public void registerListener() {
		if (!this.listening) {
			this.client.registerLocationListener(this);
			this.listening = true;
		}
	}
	
	public void unregisterListener() {
		if (this.listening) {
			this.client.unRegisterLocationListener(this);
			this.listening = false;
		}
	}
	
	public void requestLocation() {
		if (client != null && !client.isStarted()) {
			client.start();
		}
		client.requestLocation();
	}
	
	/** 后台闲置超时：停止定位 */
	public void onIdleTimeout() {
		unregisterListener();
		client.stop();
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		lastAddress = location.getAddrStr();
		// Stored as longitude then latitude, for example "116.4,39.9".
		lastLocation = location.getLongitude() + "," + location.getLatitude();
	}

	@Override
	public void onReceivePoi(BDLocation location) {
		
	}

}
