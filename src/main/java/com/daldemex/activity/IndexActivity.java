/*
 * Steps the user through the ViewFlipper's pages, with every touch passed to a gesture detector.
 * On the last page it leaves the screen in a way chosen by the launching intent's action. The back
 * key is consumed, so the last page is the only way out.
 */
package com.daldemex.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;

/**
 * 功能 : 欢迎页/引导 <br/>
 */
public class IndexActivity extends BaseActivity {
	ViewFlipper flipper;
	/**
	 * Follows the flipper's shown child, since showNext is called only here and the two move
	 * together.
	 */
	int currentPage = 0;
	private GestureDetector gestureDetector;

	void showNextPage() {
		// With 3 children, pages 0 and 1 advance, and on page 2 the guide exits. An unknown action
		// leaves the user on the last page.
		if (currentPage != flipper.getChildCount() - 1) {
			flipper.showNext();
			currentPage++;
		} else {
			// 最后一页:根据启动方式进入主页或返回设置
			String action = getIntent().getAction();
			if ("com.daldemex.action_splash".equals(action)) {
				startActivity(MainActivity.createIntent(this));
				setOpType("install");
				overridePendingTransition(R.anim.push_left_in, R.anim.index_exit);
				finish();
			} else if ("com.daldemex.action_setting".equals(action)) {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.index_exit);
			}
		}
	}

	/**
	 * All touches go to the detector and never to super, so child views do not receive them.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 让 GestureDetector 来处理 TouchEvent
		return gestureDetector.onTouchEvent(ev);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		flipper = (ViewFlipper) findViewById(R.id.flipper);

		Animation rInAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		Animation rOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_out);

		flipper.setInAnimation(rInAnim);
		flipper.setOutAnimation(rOutAnim);

		gestureDetector = new GestureDetector(this, new IndexGestureListener(this));
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Consuming the back key's release skips Activity's default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
