/*
 * Shows one announcement in a web view and lets the user bookmark it. onCreate loads the content
 * URL into the web view. It also sends a separate request for the same announcement, so that
 * handleNoticeResponse can reveal the bookmark button as either bookmarked or bookmarkable.
 * doClick sends the bookmark request once the SDK check and the session allow it, and
 * handleBookmarkResponse disables the button on success.
 */
package com.daldemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.api.AnnouceApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.model.NoticeInfo;
import com.daldemex.util.CodeCheckUtil;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.DialogHelper;
import com.daldemex.util.JsonUtil;
import com.daldemex.view.EdaoWebView;
import com.daldemex.view.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeInfoActivity extends BaseActivity {

        /**
         * Revealed by handleNoticeResponse and disabled once the announcement is bookmarked.
         */
        Button bookmarkButton;

        LoadingDialog loadingDialog;

        /**
         * Announcement id from the intent extra; 0 when the extra is absent.
         */
        private long noticeId;

        // Result of the announcement request; shows the bookmark button.
        final void handleNoticeResponse(final int statusCode, final String response) {
                switch (statusCode) {
                case 0:
                        // The whole body is read as a NoticeInfo.
                        final NoticeInfo info = JsonUtil.fromJson(response, NoticeInfo.class);
                        // The button is shown on any completed response. A non-zero ubId marks it
                        // as already bookmarked and disables it; a null parse or a ubId of 0
                        // leaves it enabled.
                        bookmarkButton.setVisibility(View.VISIBLE);
                        if (info != null && info.getUbId() != 0) {
                                bookmarkButton.setText(R.string.bookmarked);
                                bookmarkButton.setEnabled(false);
                        }
                        break;
                // On a failed request the button is left as it was.
                default:
                        break;
                }
        }

        // Result of the bookmark request.
        final void handleBookmarkResponse(final int statusCode, final String response) {
                switch (statusCode) {
                case 0:
                        try {
                                // A positive bookmarkId counts as success. A zero, negative or
                                // unparsable reply shows the failure toast.
                                if (new JSONObject(response).getInt("bookmarkId") > 0) {
                                        CommonUtil.showToast(this, R.string.bookmark_success);
                                        bookmarkButton.setText(R.string.bookmarked);
                                        bookmarkButton.setEnabled(false);
                                        break;
                                }
                                CommonUtil.showToast(this, R.string.bookmark_failed);
                        } catch (JSONException e) {
                                CommonUtil.showToast(this, R.string.bookmark_failed);
                        }
                        break;
                default:
                        CommonUtil.showToast(this, R.string.nt_error);
                        break;
                }
        }

        @Override
        public void alertNologin() {
                // Overrides the base login alert with a confirm dialog that uses this screen's
                // login listener.
                DialogHelper.showConfirmDialog(this, new NoticeInfoLoginClickListener(this));
        }

        public void back(final View v) {
                finish();
        }

        public void doClick(final View v) {
                switch (v.getId()) {
                case R.id.btn_bookmark:
                        // The SDK check comes before the session check. A user without a ready SDK
                        // goes to registration, and the request is sent only when both checks
                        // pass.
                        if (!CodeCheckUtil.isSdkReady(this)) {
                                startActivity(RegisterActivity.createIntent(this));

                        } else if (EdaoApplication.sessionId == null) {
                                alertNologin();
                                return;

                        } else {
                                loadingDialog.show();
                                new AnnouceApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt)
                                                .addFavorite(this.noticeId,
                                                                new NoticeInfoBookmarkListener(this));
                        }
                        break;
                default:
                        break;
                }
        }

        @Override
        public void finish() {
                super.finish();
        }

        @Override
        protected void onCreate(final Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // requestFeature must come before setContentView, because Android rejects window
                // features requested after content is set.
                getWindow().requestFeature(Window.FEATURE_PROGRESS);

                noticeId = getIntent().getLongExtra("extras_annouce_id", 0);

                setContentView(R.layout.xiaoxi_info);
                bookmarkButton = (Button) findViewById(R.id.btn_bookmark);
                loadingDialog = new LoadingDialog(this);

                final EdaoWebView webView = (EdaoWebView) findViewById(R.id.web_view);
                // The web view shows the page at the content URL. The getContent call below is a
                // separate request used only for the bookmark state.
                webView.getWebView().loadUrl(
                                new AnnouceApi(EdaoApplication.sessionId,
                                                EdaoApplication.checkSumSalt).getContentUrl(noticeId,
                                                CommonUtil.getVersionCode(this)));
                new AnnouceApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).getContent(
                                noticeId, CommonUtil.getVersionCode(this),
                                new NoticeInfoCompletionListener(this));
        }

        /**
         * Callers should use this so that the id sits under the key onCreate reads.
         */
        public static Intent newIntent(final Context context, final long extrasAnnouceId) {
                return new Intent(context, NoticeInfoActivity.class).putExtra(
                                "extras_annouce_id", extrasAnnouceId);
        }

}
