/*
 * Shows the detail page of one Preferential item in a WebView and offers favourite, detail-link
 * and share actions from the options menu. The item arrives as a serializable extra. onCreate
 * loads its page URL and also fetches the item again; on status 0 the fetched copy replaces
 * preferential and the menu is rebuilt. The favourite entry is enabled only while the item's
 * loginId is empty, and a successful add sets it. finish returns the item, possibly updated, to
 * the caller.
 */
package com.daldemex.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daldemex.R;
import com.daldemex.api.UserApi;
import com.daldemex.api.FavorableApi;
import com.daldemex.activity.base.BaseActionBarActivity;
import com.daldemex.app.EdaoApplication;
import com.daldemex.dialog.Login2ServerDialog;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.JsonUtil;
import com.daldemex.util.NetworkUtils;
import com.daldemex.util.StringHelper;
import com.daldemex.model.Preferential;
import com.daldemex.net.RequestListener;
import com.daldemex.share.ShareHelper;
import com.daldemex.view.dialog.LoadingDialog;
import com.daldemex.cache.DirectoryFileCache;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog request codes: 16 is the login dialog, which a(16) turns into LoginActivity. 21 is the
 * share confirmation, where a(21) opens registration and b(21) shares.
 */
public class PftInfoActivity extends BaseActionBarActivity implements OnRefreshListener,
        eu.inmite.android.lib.dialogs.i {

    SwipeRefreshLayout refreshLayout;
    private WebView webView;
    /**
     * Replaced as a whole by the server copy in handleDetailResponse. Every action reads this
     * field when it runs, so it uses whichever copy is current.
     */
    Preferential preferential;
    LoadingDialog loadingDialog;

    public static Intent newIntent(Context packageContext, Preferential preferential) {
        return new Intent(packageContext, PftInfoActivity.class).putExtra(
                "extras_preferential", preferential);
    }

    /**
     * Only status 0 replaces the item, and the menu is then rebuilt so the favourite entry
     * reflects the server copy. Any other status keeps the copy from the intent.
     */
    private void handleDetailResponse(int statusCode, String response) {
        switch (statusCode) {
            case 0:
                preferential = JsonUtil.fromJson(response, Preferential.class);
                supportInvalidateOptionsMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Reports the share with deviceId and the item id through a static UserApi call. Its reply is
     * not handled here.
     */
    private void recordShare(long favId) {
        UserApi.addFavorableShare(
                EdaoApplication.deviceId, favId);
    }

    /**
     * A body that contains errorCode is answered with the login dialog. With successFlag 1,
     * loginId is set to a non-empty marker so that onPrepareOptionsMenu disables the entry. Any
     * other flag shows the error toast.
     */
    private void handleFavoriteResult(String response) {
        if (StringHelper.isEmptyOrNull(response)) {
            return;
        }
        if (response.contains("errorCode")) {
            showLoginDialog();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response);
                switch (jsonObject.getInt("successFlag")) {
                    case 1:
                        CommonUtil.showToast(this, R.string.add_to_fav_success);
                        preferential.setLoginId("loginId");
                        supportInvalidateOptionsMenu();
                        // userBonusPoint is truncated to int, so 2.7 becomes 2 and 0.5 becomes 0,
                        // and a zero result shows no bonus toast.
                        int bonus = (int) jsonObject.getDouble("userBonusPoint");
                        if (bonus > 0) {
                            CommonUtil.showToast(this, StringHelper.formatString(this, R.string.toast_add_fav_success,
                                    bonus));
                        }
                        break;
                    default:
                        CommonUtil.showToast(this, R.string.add_to_fav_error);
                        break;
                }
            } catch (JSONException e) {
                // an unreadable response is ignored
            }
        }
    }

    /**
     * Shows the bonus toast only when successFlag and result are both 1 and the truncated
     * userBonusPoint is positive. Any other value, or a body that cannot be parsed, shows nothing.
     */
    private void handleBonusResult(String response) {
        if (StringHelper.isEmptyOrNull(response)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("successFlag") == 1) {

                if (jsonObject.getInt("result") == 1) {

                    int bonus = (int) jsonObject.getDouble("userBonusPoint");
                    if (bonus > 0) {
                        CommonUtil.showToast(this, StringHelper.formatString(this, R.string.toast_add_fav_success,
                                bonus));
                    }

                }
            }
        } catch (Exception e) {
            // an unreadable response is ignored
        }
    }

    /**
     * Fetches the item again by favId and app version code. A network error is ignored, which
     * leaves the intent's copy in place.
     */
    private void checkFavoriteState() {
        new FavorableApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).getFavorite(
                preferential.getFavId(), CommonUtil.getVersionCode(this),
                new RequestListener() {

                    @Override
                    public void onComplete(int statusCode, String response) {
                        handleDetailResponse(statusCode, response);
                    }

                    @Override
                    public void onNetError() {
                    }
                });
    }

    /**
     * Checked in this order: with no account the user goes to registration, and with no session
     * the login dialog opens. Both callbacks dismiss the loading dialog; only onComplete passes
     * the reply on.
     */
    private void addFavorite() {
        if (!NetworkUtils.hasAccount(this)) {
            startActivity(RegisterActivity.createIntent(this));
            return;
        }
        if (EdaoApplication.sessionId == null) {
            showLoginDialog();
            return;
        }
        loadingDialog.show();
        new UserApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).addUserFav(
                preferential.getFavId(),
                CommonUtil.getVersionCode(this), new RequestListener() {

                    @Override
                    public void onComplete(int statusCode, String response) {
                        loadingDialog.dismiss();
                        handleFavoriteResult(response);
                    }

                    @Override
                    public void onNetError() {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * The share image is the file DirectoryFileCache gives for the item's picUrl. The text is
     * formatted from the name and the description URL. Once a share reply arrives, the share is
     * recorded and the bonus is checked; share errors are ignored.
     */
    private void sharePreferential() {
        ShareHelper shareHelper = new ShareHelper();
        String imagePath = new DirectoryFileCache()
                .getFile(preferential.getPicUrl()).getPath();
        shareHelper.setImagePath(imagePath);
        shareHelper.setText(StringHelper.formatString(this, R.string.share_format,
                preferential.getName(), preferential.getDescUrl()));
        shareHelper.setTitle(preferential.getName());
        shareHelper.setUrl(preferential.getDescUrl());
        shareHelper.setShareListener(new ShareResponseHandler(this) {

            @Override
            public void onHandleResponse(int statusCode, String response) {
                recordShare(preferential.getFavId());
                handleBonusResult(response);
            }

            @Override
            public void onHandleError(Throwable e, String content) {
            }

        });
        shareHelper.share(PftInfoActivity.this);
    }

    /**
     * With an account the item is shared at once. Without one, dialog 21 leads either to sharing
     * through b(21) or to registration through a(21).
     */
    private void confirmShare() {
        if (NetworkUtils.hasAccount(this)) {
            sharePreferential();
            return;
        }
        SimpleDialogFragment.a(PftInfoActivity.this, getSupportFragmentManager())
                .b(R.string.erdp_request)
                .c(R.string.share_confirm_no_ltr_msg).d(R.string.yes).e(R.string.sign_up)
                .a(21).c();
    }

    /**
     * With no description URL, a notice dialog without a request code is shown. Otherwise the URL
     * is sent as an ACTION_VIEW intent.
     */
    private void openDescUrl() {
        if (StringHelper.isEmptyOrNull(preferential.getDescUrl())) {
            SimpleDialogFragment.a(PftInfoActivity.this, getSupportFragmentManager())
                    .b(R.string.erdp_request)
                    .c(R.string.online_no_discount_detail).d(R.string.ok)
                    .c();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(preferential.getDescUrl()));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferential_info);
        // preferential has to be read here, before initWebView and checkFavoriteState, because
        // both use its favId.
        preferential =
                (Preferential) getIntent().getSerializableExtra("extras_preferential");
        initWebView();
        checkFavoriteState();
    }

    /**
     * Also creates loadingDialog, which addFavorite uses.
     */
    public void initWebView() {
        loadingDialog = new LoadingDialog(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
        refreshLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        refreshLayout.setOnRefreshListener(this);

        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Every link is loaded inside this WebView. Both a finished page and an error stop the
        // pull-to-refresh spinner.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                refreshLayout.setRefreshing(false);
            }
        });
        // The page URL comes from FavorableApi for the item id and the app version code.
        webView.loadUrl(new FavorableApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt)
                .getFavorableUrl(preferential.getFavId(),
                        CommonUtil.getVersionCode(this)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.preferential, menu);
        return true;
    }

    /**
     * An empty loginId means the item is not a favourite yet: the title is fav and the entry is
     * enabled. Otherwise the title is favorited and the entry is disabled, so a second add cannot
     * start from the menu.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.fav_item);
        item.setTitle(StringHelper.isEmptyOrNull(preferential.getLoginId()) ? R.string.fav
                : R.string.favorited);
        item.setEnabled(StringHelper.isEmptyOrNull(preferential.getLoginId()));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.fav_item:
                addFavorite();
                break;
            case R.id.view_detail_item:
                openDescUrl();
                break;
            case R.id.share_item:
                confirmShare();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void a(int requestCode) {
        switch (requestCode) {
            case 16:
                startActivity(LoginActivity.createIntent(this));
                break;
            case 21:
                startActivity(RegisterActivity.createIntent(this));
                break;
            default:
                break;
        }
    }

    @Override
    public void b(int requestCode) {
        switch (requestCode) {
            case 21:
                sharePreferential();
                break;
            default:
                break;
        }
    }

    public void showLoginDialog() {
        Login2ServerDialog.show(getSupportFragmentManager(), 16);
    }

    @Override
    public void c(int requestCode) {
    }

    /**
     * Each call returns RESULT_OK with the current item under preferential, so the caller can pick
     * up a changed favourite state.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK,
                getIntent().putExtra("preferential", preferential));
        super.finish();
    }

    /**
     * A swipe reloads only the page; the item data is not fetched again.
     */
    @Override
    public void onRefresh() {
        webView.reload();
    }

}
