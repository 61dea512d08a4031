// Stand-in for the WeChat SDK's media message (as ShareSDK repackages it), only the members this
// app reads.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

	/** What a media message can carry. */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
}
