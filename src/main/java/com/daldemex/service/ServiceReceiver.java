/*
 * Routes the service's own broadcasts and connectivity changes to an action: queue and
 * batch-upload statistics, stop the service, log in again, or query the latest award. It reads and
 * writes EdaoService.pendingStats and the session fields in EdaoApplication. An award query
 * therefore only runs after a login reply has set a session id.
 */
package com.daldemex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daldemex.api.LoginApi;
import com.daldemex.api.UserApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.model.ActionStatistics;
import com.daldemex.net.NetWorkHelper;
import com.daldemex.sdk.EdaoCode;
import com.daldemex.util.StringHelper;

final class ServiceReceiver extends BroadcastReceiver {
	final EdaoService service;

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (EdaoService.actionInsertAcs.equals(intent.getAction())) {
			ActionStatistics acs = (ActionStatistics) intent.getSerializableExtra("acs");
			if (acs != null) {
				service.pendingStats.add(acs);
				// Uploading needs at least 10 queued items and an available network. For example,
				// the tenth add with a network sends all ten. Without a network the list keeps
				// growing and is sent whole on the next add that finds one.
				if (service.pendingStats.size() >= 10 && NetWorkHelper.isNetworkAvailable(service)) {
					UserApi api = new UserApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt); 
					String jsonStatistics = service.buildStatisticsJson(service.pendingStats);
					// A null or empty JSON string leaves the batch queued for a later try.
					if (!StringHelper.isEmptyOrNull(jsonStatistics)) {
						api.markAppOps(jsonStatistics);
						service.pendingStats.clear();
					} 
				} 
			}
		} else if (EdaoService.actionStopService.equals(intent.getAction())) {
			service.stopSelf();
		} else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
			ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			NetworkInfo.State wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			
			try {
				boolean wifiConnected = NetworkInfo.State.CONNECTED == wifi;
				NetworkInfo.State mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
				// Skipped only when mobile data is connected while wifi is not
				if (NetworkInfo.State.CONNECTED != mobile || wifiConnected) {
					String account = EdaoCode.getInstance().x17(service.getApplicationContext(), 0);
					if (!StringHelper.isEmptyOrNull(account)) {
						LoginApi loginApi = new LoginApi(service);
						loginApi.login2Server(account, new LoginResponseListener(service));
					}
				}
			} catch (Exception e) {
			}
			
		} else if (EdaoService.actionSetRepeatingAlarm.equals(intent.getAction())) {
			if (EdaoApplication.sessionId != null) {
				UserApi userApi = new UserApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt);
				userApi.getLatestAward(new LotteryResponseListener(service));
			}
		}
		
		// Runs after every branch above, so each received intent is removed as a sticky broadcast,
		// whatever its action.
		service.removeStickyBroadcast(intent);
	}

	ServiceReceiver(EdaoService service) {
		this.service = service;
	}
}
