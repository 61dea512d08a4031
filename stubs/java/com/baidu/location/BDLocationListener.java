// Stand-in for the Baidu location SDK's listener interface, only the callbacks this app overrides.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
