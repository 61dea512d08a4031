/*
 * Builds request parameters for the user endpoints of one HTTP service and hands them to the
 * inherited sendRequest, or to AsyncEdaoRunner for the picture upload. Instance methods read the
 * inherited appId, appSecret and context fields set through the BaseRequest constructors, sending
 * appId as SessionId. In the signed calls, appId (or an item id) is joined with the current
 * millisecond time and appSecret into an MD5 checkSum, sent beside that time as ts. Static methods
 * and the two URL builders use no session and need no instance. Methods without a RequestListener
 * parameter pass null, so their callers get no result back from this class.
 */
package com.daldemex.api;

import android.content.Context;

import com.daldemex.net.base.BaseRequest;
import com.daldemex.net.AsyncEdaoRunner;
import com.daldemex.net.RequestListener;
import com.daldemex.sdk.EdaoCode;
import com.daldemex.util.DigestUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class UserApi extends BaseRequest{

	/**
	 * 无头构造 
	 */
    public UserApi() {
		super();
	}
    
    public UserApi(Context context) {
		super(context);
		
	}
    
    /**
     * appSecret feeds every checkSum built here, and appId feeds most of them as well as every
     * SessionId value.
     */
    public UserApi(String appId, String appSecret) {
    	super(appId, appSecret);
    }
    
	/**
	 * <API>AddFavorableShareCounts</API>
	 * @param loginId
	 * @param favId
	 */
	public static void addFavorableShare(final String loginId,final long favId){
		// Static and unsigned: only loginId and favId are sent, with no SessionId, and the
		// listener is null.
		final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		nvps.add(new BasicNameValuePair("loginId", loginId));
		nvps.add(new BasicNameValuePair("favId", favId+""));
		sendRequest("https://api.service.example/user/AddFavorableShareCounts.action",nvps, 1, 1, null);
	}
    
	public static String buildChangeContentUrl(long ciId) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("https://api.service.example").append("/user/getChangeContentById.action");
		queryBuilder.append("?ciId=").append(ciId);
		return queryBuilder.toString();
	}

	/**
	 * <API>JoinBonus</API>
	 * 用户参与
	 * @param bonusId
	 * @param lis
	 */
	public final void joinBonus(long bonusId, final RequestListener lis) {
		final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		// One clock read serves both checkSum and ts; reading the clock twice could make the sent
		// ts disagree with the time inside the digest.
		long time = System.currentTimeMillis();
		// The pieces are joined as plain text before hashing, so with appId "a", time 1700 and
		// appSecret "s" the digest is the MD5 of "a1700s"; a null appId joins as the text "null".
		// Changing the order of the pieces changes the digest.
		String checkSum = DigestUtil.md5OfString(appId + time + appSecret);
		nvps.add(new BasicNameValuePair("checkSum",checkSum));
		nvps.add(new BasicNameValuePair("ts",time+""));
		nvps.add(new BasicNameValuePair("SessionId",appId));
		nvps.add(new BasicNameValuePair("bId",bonusId+""));
		sendRequest("https://api.service.example/user/JoinBonus.action",nvps, 1, 1, lis);
	}

	/**
     * <API>EditUserInfo</API>
	 * 修改用户信息
	 */
	public final void editUserInfo(UserInfoField field, String value, final RequestListener lis) {
		final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		long time = System.currentTimeMillis();
		String checkSum = DigestUtil.md5OfString( appId + time + appSecret);
		nvps.add(new BasicNameValuePair("checkSum",checkSum));
		nvps.add(new BasicNameValuePair("ts",time+""));
		nvps.add(new BasicNameValuePair("SessionId",appId));
		// Only one profile field is sent per call; PHOTO and any other unmatched constant reach
		// default and add nothing, leaving a request with just the three session fields. A null
		// field throws NullPointerException here before anything is sent.
		switch (field) {
		case NICKNAME:
			try {
				// The nickname is percent-encoded as UTF-8; if encoding failed the pair would be
				// dropped silently, though every Java platform must support UTF-8.
				nvps.add(new BasicNameValuePair("nickName",URLEncoder.encode(value, "utf-8")));
			} catch (UnsupportedEncodingException e) {
			}
			break;
		case GENDER:
			nvps.add(new BasicNameValuePair("gender",value));
			break;
		case BIRTHDAY:
			nvps.add(new BasicNameValuePair("birthday",value));
			break;
		case BLOODTYPE:
			nvps.add(new BasicNameValuePair("bloodType",value));
			break;
		default:
			break;
		}
			
		sendRequest("https://api.service.example/user/EditUserInfo.action",nvps, 1, 1, lis);
	}
	
	/**
	 * Signed like joinBonus, with no fields beyond the three session ones.
	 */
	public final void getUserInfo(final RequestListener lis) {
		final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		long time = System.currentTimeMillis();
		String checkSum = DigestUtil.md5OfString( appId + time + appSecret);
		nvps.add(new BasicNameValuePair("SessionId",appId));
		nvps.add(new BasicNameValuePair("checkSum",checkSum));
		nvps.add(new BasicNameValuePair("ts",time+""));
		sendRequest("https://api.service.example/user/GetUserInfo.action",nvps, 1, 1, lis);
	}
	
	public final void uploadUserPic(String filePath) {
		final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		nvps.add(new BasicNameValuePair("SessionId",appId));
		// The file at filePath goes under the form field fileUpload with only SessionId, no
		// checkSum, and a null callback.
		AsyncEdaoRunner.uploadFile("https://api.service.example/user/EditUserPic.action", nvps, "fileUpload", filePath, null);
	}
	
	/**
	 * <API>RemoveUserFavs</API>
	 * 移除用户收藏
	 * @param userFavsId
	 * @param lis
	 */
	public final void removeUserFav(String userFavsId, final RequestListener lis) {
	    // Without a session nothing is sent: the listener gets -1 and null data at once, so lis
	    // must be non-null on this path.
	    if (appId==null) {
            lis.onComplete(-1, null);
            return;
        }
		final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		long time = System.currentTimeMillis();
		// Unlike most signed calls, the digest starts with userFavsId instead of appId: userFavsId
		// "9", time 1700 and appSecret "s" give the MD5 of "91700s".
		String checkSum = DigestUtil.md5OfString(userFavsId + time + appSecret);
		nvps.add(new BasicNameValuePair("checkSum",checkSum));
		nvps.add(new BasicNameValuePair("ts",time+""));
		nvps.add(new BasicNameValuePair("SessionId",appId));
		nvps.add(new BasicNameValuePair("userFavsId",userFavsId));
		sendRequest("https://api.service.example/user/RemoveUserFavs.action",nvps, 1, 1, lis);
	}

    /**
     * <API>AddUserFavs</API>
     * 添加用户收藏
     */
    public final void addUserFav(long favId, int versionCode, final RequestListener lis) {
        final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        long time = System.currentTimeMillis();
        // The empty string forces text joining from the start; without it favId + time would add
        // as longs, so favId 5 and time 1700 would give 1705 instead of "51700".
        String checkSum = DigestUtil.md5OfString(favId +"" + time + appSecret);
        nvps.add(new BasicNameValuePair("checkSum",checkSum));
        nvps.add(new BasicNameValuePair("ts",time+""));
        nvps.add(new BasicNameValuePair("SessionId",appId));
        // desc, rate and addFrom are always sent empty.
        nvps.add(new BasicNameValuePair("desc",""));
        nvps.add(new BasicNameValuePair("rate",""));
        nvps.add(new BasicNameValuePair("addFrom",""));
        nvps.add(new BasicNameValuePair("favId",favId+""));
        nvps.add(new BasicNameValuePair("versionCode",versionCode+""));
        sendRequest("https://api.service.example/user/AddUserFavs.action",nvps, 1, 1, lis);
    }
	
	/**
	 * <API>GetChangeInfos</API>
	 * 分页获取更动通知
	 * @param page
	 * @param lis
	 */
	public static void getChangeInfos(int page, final RequestListener lis){
		// Static and unsigned: only the page number is sent, with no session.
		final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		nvps.add(new BasicNameValuePair("page",page+""));
		sendRequest("https://api.service.example/user/GetChangeInfos.action",nvps, 1, 1, lis);
	}
	
	public final void getBonus(int page, final RequestListener lis) {
		final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		nvps.add(new BasicNameValuePair("page",page+""));
		// SessionId is optional here, so bonuses can be paged with or without a session.
		if (appId!=null) {
		    nvps.add(new BasicNameValuePair("SessionId",appId));
		}
		sendRequest("https://api.service.example/user/GetBonus.action",nvps, 1, 1, lis);
	}
	
	public final void addBonusShare(long bonusId){
		final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		// Unsigned, sending only SessionId and bonusId, with a null listener.
		nvps.add(new BasicNameValuePair("SessionId",appId));
		nvps.add(new BasicNameValuePair("bonusId",bonusId+""));
		sendRequest("https://api.service.example/user/AddBonusShareCounts.action",nvps, 1, 1, null);
	}
	
	public final void getUserFavs(int page,final RequestListener lis) {
		final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		long time = System.currentTimeMillis();
		// Signed like joinBonus, plus the page number.
		String checkSum = DigestUtil.md5OfString(appId + time + appSecret);
		nvps.add(new BasicNameValuePair("SessionId",appId));
		nvps.add(new BasicNameValuePair("checkSum",checkSum));
		nvps.add(new BasicNameValuePair("ts",time+""));
		nvps.add(new BasicNameValuePair("page",page+""));
		sendRequest("https://api.service.example/user/GetUserFavs.action",nvps, 1, 1, lis);
	}
    
	public final void getLatestAward(final RequestListener reqLis) {
		final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        // Unsigned; SessionId is the only field.
        nvps.add(new BasicNameValuePair("SessionId",appId));
        sendRequest("https://api.service.example/user/getLasteAward.action",nvps, 1, 1, reqLis);
	}
	
	public final void readAward(int awardId, int versionCode) {
		final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("SessionId",appId));
        nvps.add(new BasicNameValuePair("awardId",awardId+""));
        nvps.add(new BasicNameValuePair("versionCode", versionCode+""));
        // The platform value is fixed to android; the call passes a null listener.
        nvps.add(new BasicNameValuePair("platform", "android"));
        sendRequest("https://api.service.example/user/readAward.action",nvps, 1, 1, null);
	}
	
	/**
     * <API>JoinChangeInfos</API>
	 * 参与更动
	 * @param ciId
	 * @param lis
	 */
	public final void joinChangeInfos(long ciId, final RequestListener lis) {
		final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		long time = System.currentTimeMillis();
		// Signed like joinBonus; ciId names the item being joined.
		String checkSum = DigestUtil.md5OfString(appId + time + appSecret);
		nvps.add(new BasicNameValuePair("checkSum",checkSum));
		nvps.add(new BasicNameValuePair("ts",time+""));
		nvps.add(new BasicNameValuePair("ciId",ciId+""));
		nvps.add(new BasicNameValuePair("SessionId",appId));
		sendRequest("https://api.service.example/user/JoinChangeInfos.action",nvps, 1, 1, lis);
	}
	
	/**
     * <API>getChangeInfosById</API> 
     * 获取一条更动的详细
	 * @param ciId
	 * @param reqLis
	 */
	public static void getChangeInfoById(long ciId, final RequestListener reqLis) {
		final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		// Static and unsigned: ciId is the only field.
		nvps.add(new BasicNameValuePair("ciId",ciId+""));
		sendRequest("https://api.service.example/user/GetChangeInfosById.action",nvps, 1, 1, reqLis);
	}

	/**
	 * <API>addChangeInfosShareCounts</API>
	 * @param ciId
	 */
	public static void addChangeInfosShare(long ciId) {
		final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		// Static, unsigned and without a listener.
		nvps.add(new BasicNameValuePair("ciId",ciId+""));
		sendRequest("https://api.service.example/user/addChangeInfosShareCounts.action",nvps, 1, 1, null);
	}

    /**
     * <API>addFeedback</API>
     * 发送留言
     */
    public final void addFeedback(String content, final RequestListener lis) {
        final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        long time = System.currentTimeMillis();
        String checkSum = DigestUtil.md5OfString(appId + time + appSecret);
        nvps.add(new BasicNameValuePair("checkSum",checkSum));
        nvps.add(new BasicNameValuePair("ts",time+""));
        nvps.add(new BasicNameValuePair("SessionId",appId));
        // title always goes out empty.
        nvps.add(new BasicNameValuePair("title", ""));
        try {
            // content is percent-encoded as UTF-8 like the nickname in editUserInfo, and would be
            // dropped silently if encoding failed.
            nvps.add(new BasicNameValuePair("content", URLEncoder.encode(content, "utf-8")));
        } catch (UnsupportedEncodingException e) {
        }
        sendRequest("https://api.service.example/user/AddFeedback.action",nvps, 1, 1, lis);
    }
	
	public final void markBaiduChannel(String channelId) {
        // The body is raw bytes from EdaoCode rather than name-value pairs. This call uses
        // context, so it needs the context set on this instance.
        byte[] content = EdaoCode.getInstance().x21(context, channelId);
        sendRequest(context, "https://api.service.example/user/MarkBaiduChannel.action", content, 1, null);
	}
	
	public final void markAppOps(String op) {
	    final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("SessionId",appId));
        nvps.add(new BasicNameValuePair("appOps", op));
        // The third sendRequest argument is 2 here, where every other call in this class passes 1;
        // its effect is decided by sendRequest.
        sendRequest("https://api.service.example/user/MarkUserAppOps.action",nvps, 2, 1, null);
	}
	
	/**
	 * <API>userInvite</API>
	 * 用户发起邀请
	 * @param shortCode
	 * @param lis
	 */
	public final void inviteUser(String shortCode, final RequestListener lis) {
		final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		long time = System.currentTimeMillis();
		// shortCode sits between appId and the time: appId "a", shortCode "x", time 1700 and
		// appSecret "s" give the MD5 of "ax1700s".
		String checkSum = DigestUtil.md5OfString(appId + shortCode + time + appSecret);
		nvps.add(new BasicNameValuePair("checkSum",checkSum));
		nvps.add(new BasicNameValuePair("ts",time+""));
		nvps.add(new BasicNameValuePair("SessionId",appId));
		nvps.add(new BasicNameValuePair("shortCode",shortCode));
		sendRequest("https://api.service.example/user/UserInvite.action",nvps, 1, 1, lis);
	}
	
	public final void getUserChanges(int page, final RequestListener lis){
		final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		long time = System.currentTimeMillis();
		// Signed like joinBonus, plus the page number.
		String checkSum = DigestUtil.md5OfString(appId+time+appSecret);
		nvps.add(new BasicNameValuePair("checkSum",checkSum));
		nvps.add(new BasicNameValuePair("ts",time+""));
		nvps.add(new BasicNameValuePair("SessionId",appId));
		nvps.add(new BasicNameValuePair("page",page+""));
		sendRequest("https://api.service.example/user/getUserChanges.action",nvps, 1, 1, lis);
	}
	
	public static String buildBonusInfoUrl(long bId) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("https://api.service.example").append("/user/GetBonusInfoById.action");
		queryBuilder.append("?bId=").append(bId);
		return queryBuilder.toString();
	}
	
	public final void getAwards(int page, final RequestListener lis) {
		final List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		// Unsigned; sends SessionId and the page number.
		nvps.add(new BasicNameValuePair("SessionId",appId));
		nvps.add(new BasicNameValuePair("page",page+""));
		sendRequest("https://api.service.example/user/getAwards.action",nvps, 1, 1, lis);
	}
}
