/*
 * Handles the reply to the latest-award query that ServiceReceiver sends on the repeating-alarm
 * broadcast. When the reply reports a win, it posts a notification that opens
 * MyWinLotteryActivity. It then reports the award as read through UserApi, using the session id
 * and salt that the login listener stored.
 */
package com.daldemex.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.daldemex.R;
import com.daldemex.activity.MyWinLotteryActivity;
import com.daldemex.api.UserApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.net.RequestListener;
import com.daldemex.notification.NotificationBuilder;
import com.daldemex.util.CommonUtil;

import org.json.JSONObject;

final class LotteryResponseListener implements RequestListener {
	final EdaoService service;
	
	LotteryResponseListener(EdaoService service) {
		this.service = service;
	}
	
	@Override
	public final void onComplete(int responseCode, String serverResponse) {
		switch (responseCode) {
		case 0:
			try {
				JSONObject jsonLottery = new JSONObject(serverResponse);
				// Only hasAward equal to 1 is a win. Other values, a non-zero responseCode and
				// parse failures do nothing.
				if (jsonLottery.getInt("hasAward") == 1) {
					int awardId = jsonLottery.getInt("awardId");
					
					Intent intent = new Intent (service, MyWinLotteryActivity.class);
					// Needed because the activity is started from a service context, which has no
					// activity task of its own.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					NotificationManager notificationMgr = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
					NotificationBuilder notificationBuilder = new NotificationBuilder(service);
					
					notificationBuilder.setIcon();
					notificationBuilder.setWhen(System.currentTimeMillis()).setContentTitle(service.getResources().getString(R.string.app_name)).setContentText(service.getResources().getString(R.string.lottery_win)).setTicker(service.getResources().getString(R.string.app_name)).setContentIntent(PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
					// The fixed id 1 means a later win replaces the earlier notification instead
					// of adding a second one.
					notificationMgr.notify(1, notificationBuilder.build());
					
					UserApi userApi = new UserApi (EdaoApplication.sessionId, EdaoApplication.checkSumSalt);
					userApi.readAward(awardId, CommonUtil.getVersionCode(service));
					
				}
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onNetError() {
	}

}
