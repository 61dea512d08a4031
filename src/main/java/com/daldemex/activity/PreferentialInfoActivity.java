/*
 * Detail screen for one offer. It loads the offer page into a web view and asks the server whether
 * the offer is already a favourite, which decides the fav button's label and enabled state. It
 * also handles sharing, adding a favourite and opening the description link. The Preferential
 * comes from the launching intent and is always handed back as the result on finish. The share and
 * favourite flows each report back through listener objects into onShareRecorded and
 * onFavoriteAdded.
 */
package com.daldemex.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.api.FavorableApi;
import com.daldemex.api.UserApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.cache.DirectoryFileCache;
import com.daldemex.model.Preferential;
import com.daldemex.util.CodeCheckUtil;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.JsonUtil;
import com.daldemex.util.StringHelper;
import com.daldemex.view.DialogBuilder;
import com.daldemex.view.EdaoWebView;
import com.daldemex.view.dialog.LoadingDialog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferentialInfoActivity extends BaseActivity {
    public static Intent createIntent(Context context, Preferential preferential) {
        return new Intent(context, PreferentialInfoActivity.class).putExtra("extras_preferential", preferential);
    }

    private EdaoWebView webView;
    Preferential preferential;
    LoadingDialog loadingDialog;
    Button favButton;

    /**
     * The share image path is the cached file for the offer's picture URL. The share text is
     * formatted from the name and description URL, and the listener handles the share outcome.
     */
    final void share() {
        OnekeyShare oks = new OnekeyShare();
        File file = new DirectoryFileCache().getFile(preferential.getPicUrl());
        oks.setImagePath(file.getPath());
        String shareContent = StringHelper.formatString(this, R.string.preferential_share, preferential.getName(), preferential.getDescUrl());
        oks.setText(shareContent);
        oks.setTitle(preferential.getName());
        oks.setUrl(preferential.getDescUrl());

        PreferentialInfoShareListener listener = new PreferentialInfoShareListener(this);
        oks.setCallback(listener);

        // 启动分享GUI
        oks.show(this);
    }

    // 上报分享记录
    static void recordShare(long favId) {
        // Reports the share against the device id and offer id.
        UserApi.addFavorableShare(EdaoApplication.deviceId, favId);
    }

    // 收藏状态查询完成
    void onFavoriteLoaded(int status, String result) {
        switch (status) {
            case 0: {
                // An empty loginId means not yet a favourite, so the button offers "add" and is
                // enabled; otherwise it shows "faved" and stays disabled. A non-zero status leaves
                // it disabled as onCreate set it.
                Preferential item = JsonUtil.fromJson(result, Preferential.class);
                favButton.setText(StringHelper.isEmptyOrNull(item.getLoginId()) ? R.string.button_add_fav : R.string.button_faved);
                favButton.setEnabled(StringHelper.isEmptyOrNull(item.getLoginId()));
                break;
            }
            default:
                break;
        }
    }

    // 分享记录上报完成，提示获得的积分
    void onShareRecorded(String result) {
        // Bonus points are shown only when successFlag and result are both 1 and the points are
        // above 0. userBonusPoint is read as a double and cast to int, so 5.0 becomes 5. Any parse
        // error is ignored.
        if (!StringHelper.isEmptyOrNull(result)) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.getInt("successFlag") == 1 && object.getInt("result") == 1) {
                    int bonusPoint = (int) object.getDouble("userBonusPoint");
                    if (bonusPoint > 0) {
                        CommonUtil.showToast(this, StringHelper.formatString(this, R.string.bonus_point_tip, bonusPoint));
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    // 添加收藏完成
    void onFavoriteAdded(String result) {
        // An empty reply is ignored, and a reply containing "errorCode" prompts for login before
        // any JSON parsing.
        if (!StringHelper.isEmptyOrNull(result)) {
            if (result.contains("errorCode")) {
                alertNologin();
            } else {
                try {
                    JSONObject object = new JSONObject(result);
                    switch (object.getInt("successFlag")) {
                        case 1: {
                            CommonUtil.showToast(this, R.string.fav_success);
                            // After a successful add the button switches to "faved" and is
                            // disabled so the offer cannot be added twice from this screen.
                            favButton.setText(R.string.button_faved);
                            favButton.setEnabled(false);
                            int bonusPoint = (int) object.getDouble("userBonusPoint");
                            if (bonusPoint > 0) {
                                CommonUtil.showToast(this, StringHelper.formatString(this, R.string.bonus_point_tip, bonusPoint));
                            }
                            break;
                        }
                        default:
                            CommonUtil.showToast(this, R.string.fav_failed);
                            break;
                    }
                } catch (JSONException e) {
                }
            }
        }
    }

    public void back(View view) {
        finish();
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.share_button: {
                // Without a ready SDK, a dialog offers login or cancel instead of sharing.
                if (!CodeCheckUtil.isSdkReady(this)) {
                    DialogBuilder dialogBuilder = new DialogBuilder(this);
                    dialogBuilder.setTitle(R.string.dialog_title).setMessage(R.string.message_no_login)
                            .setPositiveButton(R.string.button_login, new PreferentialInfoLoginClickListener(this))
                            .setNegativeButton(R.string.button_cancel, new PreferentialInfoDialogListener(this)).show();
                } else {
                    share();
                }
                break;
            }

            case R.id.fav_button: {
                // Checks run in order: SDK readiness leads to register, a missing session to the
                // login prompt, and only then is the request sent.
                if (!CodeCheckUtil.isSdkReady(this)) {
                    Intent intent = RegisterActivity.createIntent(this);
                    startActivity(intent);
                } else if (EdaoApplication.sessionId == null) {
                    alertNologin();
                } else {
                    // The loading dialog is shown before the request is sent.
                    loadingDialog.show();
                    new UserApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).addUserFav(preferential.getFavId(),
                            CommonUtil.getVersionCode(this), new PreferentialInfoFavoriteListener(this));
                }
                break;
            }
            case R.id.tips: {
                // A missing description URL shows a notice dialog; otherwise the URL opens in an
                // external viewer.
                if (StringHelper.isEmptyOrNull(preferential.getDescUrl())) {
                    DialogBuilder dialogBuilder = new DialogBuilder(this);
                    dialogBuilder.setTitle(R.string.dialog_title).setMessage(R.string.no_url)
                            .setPositiveButton(R.string.button_sure_delete, null).show();
                } else {
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setData(Uri.parse(preferential.getDescUrl()));
                    startActivity(it);
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Every finish, the back button included, returns RESULT_OK with the offer in the
        // "preferential" extra.
        setResult(RESULT_OK, getIntent().putExtra("preferential", preferential));
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; Android rejects it once content
        // has been added.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_preferential_info);
        preferential = (Preferential) getIntent().getSerializableExtra("extras_preferential");
        loadingDialog = new LoadingDialog(this);
        favButton = (Button) findViewById(R.id.fav_button);
        // The button stays disabled until the favourite query reply decides its state.
        favButton.setEnabled(false);

        webView = (EdaoWebView)findViewById(R.id.web_view);
        // Overview mode with a wide viewport fits the page to the screen width, and JavaScript is
        // enabled for the loaded page.
        webView.getWebView().getSettings().setLoadWithOverviewMode(true);
        webView.getWebView().getSettings().setUseWideViewPort(true);
        webView.getWebView().getSettings().setJavaScriptEnabled(true);
        // FavorableApi builds the page URL from the offer id and the app version code.
        webView.getWebView().loadUrl(new FavorableApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).getFavorableUrl(preferential.getFavId(), CommonUtil.getVersionCode(this)));
        // 查询该有礼好料是否被收藏
        new FavorableApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).getFavorite(preferential.getFavId(), CommonUtil.getVersionCode(this),
                new PreferentialInfoCompletionListener(this));
    }
}
