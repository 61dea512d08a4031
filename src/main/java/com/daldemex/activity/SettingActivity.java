/*
 * Settings menu whose buttons are all handled in doClick by view id: clear cache, check version,
 * help, feedback, about page, account and sign-out. The version check shows loadingDialog, calls
 * UpdateApi.getLatestApkUpdate with a SettingListener, and the reply reaches onUpdateInfoResult.
 * loadingDialog is created in onCreate and used by the cache and version buttons.
 */
package com.daldemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.api.UpdateApi;
import com.daldemex.model.UpdateInfo;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.JsonUtil;
import com.daldemex.util.StringHelper;
import com.daldemex.view.DialogBuilder;
import com.daldemex.view.dialog.LoadingDialog;

/**
 *
 * <p>设置。
 */
public class SettingActivity extends BaseActivity {
    LoadingDialog loadingDialog;

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    /**
     * Compares the installed versionCode with the server's. For example, installed 12 against
     * server 13 opens UpdateActivity with the UpdateInfo extra, while 13 against 13 shows the
     * "already latest" dialog. A nonzero code does nothing.
     */
    static void onUpdateInfoResult(SettingActivity activity, int code, String response) {
        switch (code) {
            case 0:
                UpdateInfo info = JsonUtil.fromJson(response, UpdateInfo.class);
                if (CommonUtil.getVersionCode(activity) < info.getVersionCode()) {
                    Intent intent = new Intent(activity, UpdateActivity.class);
                    intent.putExtra("updateInfo", info);
                    activity.startActivity(intent);
                    break;
                }
                new DialogBuilder(activity)
                        .setTitle(R.string.version_update)
                        .setMessage(R.string.already_latest_version)
                        .setPositiveButton(R.string.ok, null)
                        .show()
                        .setNotCancelable();
                break;
            default:
                break;
        }
    }

    public void back(View view) {
        finish();
    }

    /**
     * 处理点击事件。
     *
     * @param view 被点击的视图。
     */
    public void doClick(View view) {
        Intent intent;
        String title;
        switch (view.getId()) {
            case R.id.button_cache:
                loadingDialog.showMessage(R.string.trim_off_ing);
                // SettingClearCacheTask is posted to the UI thread, where it runs right away when
                // doClick is already on that thread.
                runOnUiThread(new SettingClearCacheTask(this));
                break;
            case R.id.button_check_version:
                loadingDialog.showMessage(R.string.checking_update);
                UpdateApi
                        .getLatestApkUpdate(new SettingListener(this));
                break;
            case R.id.button_help:
                startActivity(HelpActivity.createIntent(this));
                break;
            case R.id.button_feedback:
                startActivity(IdeaFeedbackActivity.createIntent(this));
                break;
            case R.id.button_about:// 关于我们
                title = getResources().getString(R.string.about);
                startActivity(WebViewActivity.newIntent(this, title,
                        "https://api.company.example/sys/about.action"));
                break;
            case R.id.button_account:
                // IndexActivity receives a custom action that it must recognize to open the
                // account settings.
                intent = new Intent(this, IndexActivity.class);
                intent.setAction("com.daldemex.action_setting");
                startActivity(intent);
                break;
            case R.id.button_exit:
                // Sign-out happens only when the user confirms, through SettingExitClickListener;
                // cancel just closes the dialog.
                new DialogBuilder(SettingActivity.this)
                        .setTitle(R.string.sign_out)
                        .setMessage(R.string.sign_out_hint)
                        .setPositiveButton(R.string.confirm, new SettingExitClickListener(
                                SettingActivity.this))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any click can occur, because doClick calls showMessage on it.
        loadingDialog = new LoadingDialog(SettingActivity.this);
        setContentView(R.layout.activity_setting);

        TextView versionText = (TextView) findViewById(R.id.text_version);
        // Puts the installed version name into the version_mark format string.
        versionText.setText(StringHelper.formatString(SettingActivity.this, R.string.version_mark,
                CommonUtil.getVersionName(SettingActivity.this)));
    }

}
