/*
 * Shows the full reading that AstroActivity passes in. The sign name, icon and date range come
 * from the stored birthday, while the texts and five rating bars come from the Astro extra.
 * Everything is filled once in initViews, which onCreate calls after setting the layout.
 */
package com.daldemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActionBarActivity;
import com.daldemex.prefs.UserPrefs;
import com.daldemex.model.Astro;
import com.daldemex.util.ZodiacUtil;
import com.daldemex.util.DateUtil;

public class AstroInfoActivity extends BaseActionBarActivity {

    private TextView signNameText;
    private TextView signPeriodText;
    private TextView dateText;
    private TextView compatibleText;
    private TextView spxzText;
    private TextView zhgsText;

    private RatingBar harmonyBar;
    private RatingBar safetyBar;
    private RatingBar workBar;
    private RatingBar investBar;
    private RatingBar healthBar;
    private ImageView constellationIcon;

    /**
     * The reading travels as an extra under extras_const_info, the same key that initViews reads
     * back as a Serializable.
     */
    public static Intent newIntent(Context context, Astro star) {
	return new Intent(context, AstroInfoActivity.class).putExtra(
		"extras_const_info", star);
    }

    private void initViews() {
	constellationIcon = (ImageView) findViewById(R.id.const_icon);
	signNameText = (TextView) findViewById(R.id.weekday_text);
	signPeriodText = (TextView) findViewById(R.id.lunar_text);
	dateText = (TextView) findViewById(R.id.date_text);
	compatibleText = (TextView) findViewById(R.id.compatible_text);
	this.spxzText = (TextView) findViewById(R.id.spxz_text);
	zhgsText = (TextView) findViewById(R.id.zhgs_text);

	harmonyBar = (RatingBar) findViewById(R.id.harmony_bar);
	safetyBar = (RatingBar) findViewById(R.id.safety_bar);
	workBar = (RatingBar) findViewById(R.id.work_bar);
	investBar = (RatingBar) findViewById(R.id.invest_bar);
	healthBar = (RatingBar) findViewById(R.id.health_bar);
	// A reading must be passed, because its getters are called below with no fallback;
	// AstroActivity opens this screen only after one exists.
	Astro astro = (Astro) getIntent().getSerializableExtra("extras_const_info");

	// The sign is worked out again from the birthday rather than taken from the reading. It
	// indexes the same 12-entry icon order that AstroActivity uses.
	int index = ZodiacUtil
		.getZodiacIndex(UserPrefs.getBirthday(this));
	signNameText.setText(ZodiacUtil.getZodiacName(index));
	int[] iconResIds = new int[] { R.drawable.ic_horoscope_aries,
		R.drawable.ic_horoscope_taurus, R.drawable.ic_horoscope_gemini,
		R.drawable.ic_horoscope_cancer, R.drawable.ic_horoscope_leo,
		R.drawable.ic_horoscope_virgo, R.drawable.ic_horoscope_libra,
		R.drawable.ic_horoscope_scorpio,
		R.drawable.ic_horoscope_sognittarius,
		R.drawable.ic_horoscope_capricorn,
		R.drawable.ic_horoscope_aquarius, R.drawable.ic_horoscope_pieces };
	constellationIcon.setImageResource(iconResIds[index]);
	signPeriodText.setText(ZodiacUtil.getZodiacPeriod(index));
	dateText.setText(DateUtil.formatNow("yyyy-MM-dd"));
	zhgsText.setText(astro.getZhgs());
	compatibleText.setText(astro.getXyys());
	spxzText.setText(astro.getSpxz());
	// The bars take the raw scores, while AstroActivity shows the same scores multiplied by 20.
	harmonyBar.setProgress(astro.getZhys());
	safetyBar.setProgress(astro.getAqys());
	workBar.setProgress(astro.getGzzk());
	investBar.setProgress(astro.getTzlc());

	// Health comes from the text before the first %, so "85%" gives 85. With no %, indexOf returns
	// -1 and substring throws; text that is not a number throws in valueOf. Either way the bar
	// falls back to 60.
	try {
	    int progress = Integer.valueOf(astro.getJkzs().substring(0,
		    astro.getJkzs().indexOf("%")));
	    healthBar.setProgress(progress);
	} catch (Exception e) {
	    healthBar.setProgress(60);
	}

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_astro_info);
	initViews();
    }

}
