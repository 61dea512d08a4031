/*
 * Runs the lock pattern screen in one of two flows chosen by the intent action. In create mode,
 * onSetPattern records a first drawing of at least four cells, then checks later drawings against
 * it and enables the next button when they match. In verify mode the next button is hidden, and
 * onVerifyPattern compares the MD5 of the drawing with the chars from EXTRA_PASSWORD. The listener
 * classes call these static methods. Success ends in returnResult, which puts the chars back into
 * EXTRA_PASSWORD with RESULT_OK.
 */
package com.daldemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.lockpattern.widget.DisplayMode;
import com.daldemex.lockpattern.widget.LockPatternView;
import com.daldemex.util.DigestUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 手势密码：ACTION_CREATE 绘制、继续、再次绘制、确认，结果（图案的 MD5）放在 EXTRA_PASSWORD 中返回；
 * ACTION_VERIFY 将绘制的图案与 EXTRA_PASSWORD 比对，一致时返回 RESULT_OK。
 */
public class LockPatternActivity extends BaseActivity {

	public static final String ACTION_CREATE = "com.daldemex.lockpattern.action.create";
	public static final String ACTION_VERIFY = "com.daldemex.lockpattern.action.verify";
	public static final String EXTRA_PASSWORD = "com.daldemex.lockpattern.extra.password";

	LockPatternView patternView;
	TextView messageText;
	Button leftButton, nextButton;
	/**
	 * Decides in onSetPattern whether a drawing is recorded as the first one (CONTINUE) or
	 * compared with it. Only its initial value is set in this class.
	 */
	LockPatternStage stage = LockPatternStage.CONTINUE;
	LockPatternButtonMode buttonMode = LockPatternButtonMode.CANCEL;
	/** 第一次绘制的图案 */
	List pattern;
	/** 是否在 StatePrefs 中保存新图案 */
	boolean rememberPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alp_lock_pattern_activity);
		messageText = (TextView) findViewById(R.id.alp_info);
		patternView = (LockPatternView) findViewById(R.id.alp_lock_pattern);
		leftButton = (Button) findViewById(R.id.alp_cancel);
		nextButton = (Button) findViewById(R.id.alp_confirm);
		patternView.setOnPatternListener(new LockPatternListener(this));
		leftButton.setOnClickListener(new LeftButtonClickListener(this));
		nextButton.setOnClickListener(new NextButtonClickListener(this));
		messageText.setText(R.string.lp_message_pattern_start);
		// resetPattern uses leftButton and nextButton, so it must run after the findViewById calls
		// above.
		resetPattern(this);
		if (ACTION_VERIFY.equals(getIntent().getAction())) {
			nextButton.setVisibility(View.GONE);
		}
	}

	/** 回到第一次绘制 */
	static void resetPattern(LockPatternActivity activity) {
		activity.pattern = null;
		activity.buttonMode = LockPatternButtonMode.CANCEL;
		activity.leftButton.setText(R.string.lp_button_cancel);
		activity.nextButton.setText(R.string.lp_button_continue);
		activity.nextButton.setEnabled(false);
	}

	static void onSetPattern(LockPatternActivity activity, List pattern) {
		// Fewer than four cells is rejected in both stages and keeps any recorded first pattern.
		// For example, a three-cell drawing only turns red and shows the too-short message.
		if (pattern.size() < 4) {
			activity.patternView.setDisplayMode(DisplayMode.Wrong);
			activity.messageText.setText(R.string.lp_message_pattern_short);
		} else if (activity.stage == LockPatternStage.CONTINUE) {
			// Stored as a copy, so later changes to the list the listener passed do not alter the
			// recorded pattern.
			activity.pattern = new ArrayList(pattern);
			activity.messageText.setText(R.string.lp_message_pattern_recorded);
			activity.nextButton.setEnabled(true);
			activity.buttonMode = LockPatternButtonMode.RETRY;
			activity.leftButton.setText(R.string.lp_button_retry);
		} else if (pattern.equals(activity.pattern)) {
			activity.messageText.setText(R.string.lp_message_pattern_confirm);
			activity.nextButton.setEnabled(true);
		} else {
			activity.patternView.setDisplayMode(DisplayMode.Wrong);
			activity.messageText.setText(R.string.lp_message_pattern_mismatch);
		}
	}

	static void onVerifyPattern(LockPatternActivity activity, List pattern) {
		char[] expected = activity.getIntent().getCharArrayExtra(EXTRA_PASSWORD);
		// encodePattern never returns null, so an intent without EXTRA_PASSWORD always fails here,
		// even though Arrays.equals treats two nulls as equal.
		if (Arrays.equals(expected, encodePattern(activity, pattern))) {
			returnResult(activity, expected);
		} else {
			activity.patternView.setDisplayMode(DisplayMode.Wrong);
			activity.messageText.setText(R.string.lp_message_pattern_wrong);
		}
	}

	/** 图案各点编号连成的字符串的 MD5 */
	static char[] encodePattern(LockPatternActivity activity, List pattern) {
		StringBuilder sb = new StringBuilder();
		for (Object cell : pattern) {
			// Each cell is appended through its toString with no separator. For example, cells 0,
			// 4 and 8 give the string 048 before hashing.
			sb.append(cell);
		}
		return DigestUtil.md5OfString(sb.toString()).toCharArray();
	}

	static void returnResult(LockPatternActivity activity, char[] password) {
		Intent data = new Intent();
		data.putExtra(EXTRA_PASSWORD, password);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	static void onCancel(LockPatternActivity activity) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
