/*
 * Static request helpers for the xz endpoints, sending through the inherited sendRequest with no
 * session or checkSum.
 */
package com.daldemex.api;

import com.daldemex.net.base.BaseRequest;
import com.daldemex.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class XzApi extends BaseRequest {

    public static void getXz(final int id, final RequestListener reqLis){
        List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("id",id+""));
        sendRequest("https://api.service.example/xz/get.action",nvps, 1, 1, reqLis);
    }
    
    public static void getTodayXzBg(final RequestListener reqLis) {
        // Passes null instead of a parameter list, so the request carries no fields.
        sendRequest("https://api.service.example/xz/getTodayXZBG.action",null, 1, 1, reqLis);
    }
    
}
