/*
 * Runs a background service that, while alive, registers ServiceReceiver for four broadcasts and
 * holds the activity statistics that receiver queues. The receiver appends each ActionStatistics
 * to pendingStats and calls buildStatisticsJson to serialize the batch before uploading it, so the
 * list is state shared by both classes. The receiver is registered in onCreate and unregistered in
 * onDestroy, so broadcasts are only handled between those calls.
 */
package com.daldemex.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.daldemex.app.EdaoApplication;
import com.daldemex.model.ActionStatistics;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.MetaDataReader;
import com.google.gson.stream.JsonWriter;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class EdaoService extends Service {
	public static String actionStopService = "com.daldemex.action_stop_service";
	public static String actionInsertAcs = "com.daldemex.action_inser_acs";
	public static String actionSetRepeatingAlarm = "com.daldemex.action_set_repeating_alarm";
	private ServiceReceiver receiver;

	/**
	 * Created in onCreate as a synchronized list. ServiceReceiver adds to it and clears it only
	 * after handing a non-empty JSON batch to the upload call.
	 */
	List pendingStats;
	  
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		pendingStats = Collections.synchronizedList(new ArrayList ());
		receiver = new ServiceReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(actionInsertAcs);
		filter.addAction(actionStopService);
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction(actionSetRepeatingAlarm);
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}  
	
	@Override
	public boolean stopService(Intent name) {
		return super.stopService(name);
	}
	
	/**
	 * Writes one JSON object: the device id, the fixed platform "android", an opView array with
	 * one object per ActionStatistics in attrs, the oem meta-data value and the version code. An
	 * empty list gives an empty opView array. Any exception returns null, and the receiver then
	 * keeps the batch queued.
	 */
	final String buildStatisticsJson (final List attrs) {
		StringWriter sw = new StringWriter ();
		JsonWriter jw = null;
		String json = null;
		
		try {
			jw = new JsonWriter(sw);
			jw.beginObject();
			jw.name("loginId").value(EdaoApplication.deviceId);
			jw.name("platform").value("android");
			jw.name("opView").beginArray();
			for (Iterator i = attrs.iterator(); i.hasNext();) {
				ActionStatistics stat = (ActionStatistics) i.next();
				jw.beginObject();
				jw.name("create_time").value(stat.create_time);
				jw.name("leave_time").value(stat.leave_time);
				jw.name("ligner_time").value(stat.ligner_time/1000);//把毫秒转为秒
				jw.name("utm_source").value(stat.utm_source);
				jw.name("view_name").value(stat.view_name);
				jw.name("location").value(stat.location);
				jw.name("location_name").value(stat.location_name);
				jw.name("opType").value(stat.opType);
				jw.endObject();
			}
			jw.endArray();
			jw.name("appOEM").value(MetaDataReader.readMetaData(getApplicationContext(), "oem"));
			jw.name("appVersion").value(CommonUtil.getVersionCode(this));
			
			jw.endObject();
			sw.close();
			jw.close();
			
			json = sw.toString();
		} catch (Exception e) {
			return json;
		}
		
		return json;
	}
}
