// Stand-in for the Baidu location SDK's LocationClient, only the members this app calls. It has
// no Baidu location service: requestLocation takes the newest last-known fix from Android's own
// LocationManager (coordinates as Android gives them, not converted to bd09ll), adds an address
// from Geocoder when the option asks for one ("all"; "" when none is found), and hands it to the registered listeners on
// the main thread. With no fix known, no listener is called.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private String accessKey;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * This only sets the flag, so no location service starts and no fix arrives on its own.
	 * Baidu's SDK, by contrast, begins locating on start and repeats fixes when the scan span is
	 * 1000 ms or more. Here a fix comes only after requestLocation.
	 */
	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	/** Returns 0 when the request was queued, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				BDLocation location = locate();
				if (location == null) {
					return;
				}
				List<BDLocationListener> current;
				synchronized (listeners) {
					current = new ArrayList<BDLocationListener>(listeners);
				}
				for (BDLocationListener listener : current) {
					listener.onReceiveLocation(location);
				}
			}
		});
		return 0;
	}

	private BDLocation locate() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		Location best = null;
		try {
			for (String provider : manager.getAllProviders()) {
				Location fix = manager.getLastKnownLocation(provider);
				if (fix != null && (best == null || fix.getTime() > best.getTime())) {
					best = fix;
				}
			}
		} catch (SecurityException e) {
			return null;
		}
		if (best == null) {
			return null;
		}
		return new BDLocation(best.getLatitude(), best.getLongitude(),
				address(best.getLatitude(), best.getLongitude()));
	}

	private String address(double latitude, double longitude) {
		if (!"all".equals(option.addrType) || !Geocoder.isPresent()) {
			return "";
		}
		try {
			List<Address> found = new Geocoder(context).getFromLocation(latitude, longitude, 1);
			if (found == null || found.isEmpty()) {
				return "";
			}
			Address place = found.get(0);
			StringBuilder text = new StringBuilder();
			for (int line = 0; line <= place.getMaxAddressLineIndex(); line++) {
				text.append(place.getAddressLine(line));
			}
			return text.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
