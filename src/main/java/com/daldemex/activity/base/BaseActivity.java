/*
 * Base for the app's activities that keeps one page-visit statistics record per activity instance
 * and reports it when the activity is destroyed. onCreate fills in the source page, entry time and
 * page name. Each onResume restarts the timer, and each onStop adds the time since then to the
 * linger total, so the total covers every stretch in the foreground. Outgoing intents are tagged
 * with this class's simple name so the next page can read it as its source, and the static isStop
 * flag drives the delayed idle check.
 */
package com.daldemex.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.daldemex.model.ActionStatistics;
import com.daldemex.service.EdaoService;
import com.daldemex.util.DialogHelper;
import com.daldemex.util.LocationHelper;

public class BaseActivity extends Activity {

    protected ActionStatistics mActionStatistics;
    /**
     * Static, so there is one flag for the whole process: when A starts B, A's onPause sets it
     * true and B's onResume sets it back to false.
     */
    public static boolean isStop = false;
    public static final String EXTRAS_UTM_SOURCE = "extras_utm_source";

    public void alertNologin() {
        DialogHelper.showConfirmDialog(this, new LoginPromptListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This has to run before any setContentView call, so subclasses call super.onCreate before
        // setting their layout; it also creates the record that every later callback and setOpType
        // use.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 页面访问统计：来源页面、进入时间、页面名称
        mActionStatistics = new ActionStatistics();
        mActionStatistics.utm_source = getIntent().getStringExtra(
                EXTRAS_UTM_SOURCE);
        mActionStatistics.create_time = System.currentTimeMillis();
        mActionStatistics.view_name = this.getClass().getSimpleName();

    }

    @Override
    public void onDestroy() {

        mActionStatistics.leave_time = System.currentTimeMillis();
        mActionStatistics.location = LocationHelper.lastLocation;
        mActionStatistics.location_name = LocationHelper.lastAddress;
        // The final leave time and the last known location are filled in first, then the record
        // goes out as a sticky broadcast under the extra "acs".
        Intent intent = new Intent(EdaoService.actionInsertAcs);
        intent.putExtra("acs", mActionStatistics);
        sendStickyBroadcast(intent);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        isStop = true;
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        isStop = false;
        // This also overwrites the onCreate value, so timing starts at the first resume. Example:
        // resumed at 1000 and stopped at 4000 adds 3000 ms to ligner_time in onStop.
        mActionStatistics.create_time = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        mActionStatistics.leave_time = System.currentTimeMillis();
        mActionStatistics.ligner_time += mActionStatistics.leave_time
                - mActionStatistics.create_time;
        super.onStop();
        // A thread starts on every stop and checks isStop only after a delay, so returning to any
        // activity within that time stops the timeout from firing.
        new IdleLogoutThread(this).start();
    }

    public void setOpType(String opType) {
        mActionStatistics.opType = opType;
    }

    @Override
    public void startActivity(Intent intent) {
        // The receiving activity's onCreate reads this value as its utm_source.
        intent.putExtra(EXTRAS_UTM_SOURCE, this.getClass().getSimpleName());
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra(EXTRAS_UTM_SOURCE, this.getClass().getSimpleName());
        super.startActivityForResult(intent, requestCode);
    }
}
