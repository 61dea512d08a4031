/*
 * Displays one zodiac sign's forecast. The name, icon and date range come from the sign index
 * computed from the stored birthday. The texts and star ratings come from the Astro passed in the
 * intent under extras_const_info. Both lookup arrays are read at the index from
 * ZodiacUtil.getZodiacIndex, so that index must lie in 0 to 11.
 */
package com.daldemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.model.Astro;
import com.daldemex.prefs.UserPrefs;
import com.daldemex.util.DateUtil;
import com.daldemex.util.ZodiacUtil;

/**
 * 十二星座信息
 */
public class ConstelInfoActivity extends BaseActivity {

	private TextView dateRangeView, currentDateView, nameView, zhgsView, xyysView, spxzView;
	private RatingBar zhysBar, aqysBar, gzzkBar, tzlcBar, jkzsBar;

	private ImageView iconView;

	public static Intent createIntent(Context context,Astro info) {
		return new Intent(context, ConstelInfoActivity.class).putExtra("extras_const_info", info);
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_constel_info);
		iconView = (ImageView) findViewById(R.id.iv_const_icon);
		nameView = (TextView) findViewById(R.id.tv_const_name);
		dateRangeView = (TextView) findViewById(R.id.tv_date_range);
		currentDateView = (TextView) findViewById(R.id.tv_current_date);
		xyysView = (TextView) findViewById(R.id.tv_info_des);
		spxzView = (TextView) findViewById(R.id.tv_gl_type);
		zhgsView = (TextView) findViewById(R.id.tv_athome);
		zhysBar = (RatingBar) findViewById(R.id.starBar1);
		aqysBar = (RatingBar) findViewById(R.id.starBar2);
		gzzkBar = (RatingBar) findViewById(R.id.starBar3);
		tzlcBar = (RatingBar) findViewById(R.id.starBar4);
		jkzsBar = (RatingBar) findViewById(R.id.starBar5);

		// createIntent stores the Astro as a Serializable under this key, and the field reads
		// below assume it is present.
		Astro info = (Astro)getIntent().getSerializableExtra(
						"extras_const_info");

		// The sign comes from the stored birthday, not from the passed Astro. Both arrays
		// below are indexed by it.
		int index = ZodiacUtil.getZodiacIndex(UserPrefs
				.getBirthday(this));

		nameView.setText(ZodiacUtil.getZodiacName(index));
		// Ordered Aries through Pisces; element i must stay aligned with dateRangeStr[i] and with
		// the index from ZodiacUtil.
		int[] iconRes = { R.drawable.zodiac_aries, R.drawable.zodiac_taurus,
				R.drawable.zodiac_gemini, R.drawable.zodiac_cancer,
				R.drawable.zodiac_leo, R.drawable.zodiac_virgo,
				R.drawable.zodiac_libra, R.drawable.zodiac_scorpio,
				R.drawable.zodiac_sagittarius, R.drawable.zodiac_capricorn,
				R.drawable.zodiac_aquarius, R.drawable.zodiac_pisces };
		iconView.setImageResource(iconRes[index]);
		
		// Ranges are written as MM/DD~MM/DD; Capricorn's 12/22~01/19 crosses the year end.
		String[] dateRangeStr = { "03/21~04/19", "04/20~05/20", "05/21~06/21",
				"06/22~07/22", "07/23~08/22", "08/23~09/22", "09/23~10/23",
				"10/24~11/22", "11/23~12/21", "12/22~01/19", "01/20~02/18",
				"02/19~03/20" };
		dateRangeView.setText(dateRangeStr[index]);
		currentDateView.setText(DateUtil.formatNow("yyyy-MM-dd"));

		zhgsView.setText(info.getZhgs());
		xyysView.setText(info.getXyys());
		spxzView.setText(info.getSpxz());
		// These ratings are integers set directly as progress, so how many stars they fill depends
		// on each RatingBar's max in the layout.
		zhysBar.setProgress(info.getZhys());
		aqysBar.setProgress(info.getAqys());
		gzzkBar.setProgress(info.getGzzk());
		tzlcBar.setProgress(info.getTzlc());
		try {
			// jkzs is a percentage string, so "85%" gives 85. A value without '%' makes substring
			// throw after indexOf returns -1, and a null or non-numeric value also throws; each
			// case falls back to a progress of 60.
			String jkzsStr = info.getJkzs().substring(0, info.getJkzs().indexOf("%"));
			int jkzsInt = Integer.valueOf(jkzsStr);
			jkzsBar.setProgress(jkzsInt);  
		} catch (Exception e) {
			jkzsBar.setProgress(60);
		}
	}
}
