/*
 * WeChat request handler built on the ShareSDK base activity: it toasts the extra info of
 * app-extend messages and ignores get-message requests.
 */
package com.daldemex.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity
{


    @Override
    public void onShowMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        // Messages that are null, carry no media or carry another media type are skipped without a
        // toast.
        if (wxMediaMessage != null && wxMediaMessage.mediaObject != null && (wxMediaMessage.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject extendObject = (WXAppExtendObject) wxMediaMessage.mediaObject;
            Toast.makeText(this, extendObject.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage wxMediaMessage){

    }
}
