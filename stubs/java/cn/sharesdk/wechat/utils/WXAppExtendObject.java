// Stand-in for the WeChat SDK's app-extension media object (as ShareSDK repackages it), only the
// members this app reads.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

	public String extInfo;

	public WXAppExtendObject(String extInfo) {
		this.extInfo = extInfo;
	}
}
