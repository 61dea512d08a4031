/*
 * Shows an offered app update from the UpdateInfo extra and lets the user download, install or
 * decline it. The positive button starts an UpdateDownloadThread and shows the install button.
 * That button checks the downloaded APK against the expected checksum before handing it to the
 * package installer. Update type 1 shows the force hint, and declining or pressing back then logs
 * the user out. Type 0 just closes the screen.
 */
package com.daldemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.model.UpdateInfo;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.DigestUtil;
import com.daldemex.util.PathUtil;
import com.daldemex.util.StringHelper;

import java.io.File;

public class UpdateActivity extends Activity {

    UpdateInfo updateInfo;

    boolean isActive = true;

    int status = 0;

    Button updateButton;

    private TextView versionText;

    private TextView infoText;

    private TextView sizeText;

    private TextView forceHint;

    Handler handler = new UpdateHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The updateInfo extra is required: every later step reads it without a null check.
        updateInfo = (UpdateInfo) getIntent().getSerializableExtra("updateInfo");

        setContentView(R.layout.activity_update);

        updateButton = (Button) findViewById(R.id.btn_update);

        versionText = (TextView) findViewById(R.id.tv_version);
        infoText = (TextView) findViewById(R.id.tv_info);
        sizeText = (TextView) findViewById(R.id.tv_size);
        forceHint = (TextView) findViewById(R.id.tv_force_hint);

        versionText.setText(StringHelper.formatString(this, R.string.update_version, updateInfo.getVersionName()));
        infoText.setText(updateInfo.getVersionInfo());
        sizeText.setText(StringHelper.formatString(this, R.string.update_size, updateInfo.getApkSize()));
        forceHint.setVisibility(updateInfo.getUpdateType() == 1 ? View.VISIBLE : View.GONE);
    }

    public void doClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_positive: {
                // Downloading needs mounted external storage; without it, only a toast is shown.
                if (!CommonUtil.isExternalStorageMounted()) {
                    CommonUtil.showToast(this, R.string.storage_not_mounted);
                } else {
                    // The install button appears as soon as the download starts; installApk copes
                    // with a file that isn't there yet by hiding the button again.
                    updateButton.setVisibility(View.VISIBLE);
                    UpdateDownloadThread downloadThread = new UpdateDownloadThread(this);
                    downloadThread.start();
                }
                break;
            }
            case R.id.btn_negative: {
                // Type 0 simply closes the screen and type 1 logs out; any other value leaves the
                // screen open.
                switch (updateInfo.getUpdateType()) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        CommonUtil.logout(this);
                }
                break;
            }
            case R.id.btn_update: {
                installApk();
            }
        }
    }

    final void installApk() {
        // The expected file name is built from the version name; for example, version 2.3 gives
        // edao-2.3.apk in the APK directory.
        File apkFile = new File(PathUtil.getApkDir(),
                "edao-" + updateInfo.getVersionName() + ".apk");
        if (!apkFile.exists()) {
            CommonUtil.showToast(this, R.string.apk_not_found);
            updateButton.setVisibility(View.GONE);
        } else if (!DigestUtil.md5OfFile(apkFile).equalsIgnoreCase(updateInfo.getApkChecksum())) {
            CommonUtil.showToast(this, R.string.apk_invalid);
            finish();
        } else {
            Uri uri = Uri.fromFile(apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK lets the installer start in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isActive = false;
            new File(PathUtil.getApkDir(), "edao.apk").deleteOnExit();
            switch (updateInfo.getUpdateType()) {
                case 0:
                    finish();
                    break;
                case 1:
                    CommonUtil.logout(this);
            }
            // Back is always consumed here, so for an update type other than 0 or 1 the screen
            // stays open.
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

}
