/*
 * Starts PftInfoActivity from a Preferential built by hand with only an id and a name. The test
 * checks that the content page for that id is loaded, that the offer's record is fetched from the
 * server, and that the options-menu favourite item stores the offer on the server with a success
 * toast.
 */
package com.daldemex.notice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.daldemex.R;
import com.daldemex.activity.PftInfoActivity;
import com.daldemex.model.Preferential;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The later version's offer detail works when started. */
public class PftInfoTest extends NoticeAppTest {

	@Test
	public void laterOfferDetailShowsPageAndFavourites() {
		login(EMAIL);
		Preferential offer = new Preferential();
		offer.setFavId(7);
		offer.setName("温泉酒店周中特惠");
		PftInfoActivity activity = Robolectric.buildActivity(PftInfoActivity.class,
				PftInfoActivity.newIntent(RuntimeEnvironment.getApplication(), offer)).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.web_view);
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("/favorable/GetContentById.action?favId=7"));
		// The menu is clicked only after the offer's record has been requested, so the favourite
		// acts on a screen that has finished its own lookup.
		waitUntil(() -> requests("/favorable/GetFavById.action") > 0);

		shadowOf(activity).clickMenuItem(R.id.fav_item);
		waitUntil(() -> ShadowToast.showedToast("收藏成功"));
		// The server stores favourites by email and then by favId, here 7.
		assertTrue(server.notice.favourites.get(EMAIL).containsKey(7L));
	}
}
