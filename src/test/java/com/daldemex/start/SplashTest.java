/*
 * Covers the splash screen. It asks the server for a picture, stores the picture's URL under
 * splash_img_path, caches the file in DirectoryFileCache keyed by that URL, and leads on after
 * about three seconds. The stored version_code decides the next screen: when none is saved it goes
 * to the guide in IndexActivity, and when it equals the installed version it goes to MainActivity.
 * Tests write the preference and cache files before building the activity, because the splash
 * reads both during setup.
 */
package com.daldemex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.daldemex.R;
import com.daldemex.activity.SplashActivity;
import com.daldemex.cache.DirectoryFileCache;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The splash picture, its refresh from the server and where the splash leads. */
public class SplashTest extends StartAppTest {

	@Test
	public void splashShowsTheServersPictureCachesItAndOpensTheGuideOnFirstRun() throws Exception {
		// Started as Android starts the app: the manifest's launcher activity.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.daldemex");
		// buildActivity needs a Class, so the manifest's component name is loaded and narrowed to
		// Activity.
		Activity launched = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		SplashActivity splash = (SplashActivity) launched;
		ImageView image = (ImageView) splash.findViewById(R.id.splash_image);
		String url = server.base() + "/pic/splash.png";
		// The picture arrives asynchronously: its URL is stored first, and then the decoded bitmap
		// reaches the image view.
		waitUntil(() -> url.equals(PreferenceStore.getInstance(splash).getString("splash_img_path")));
		waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
		// The picture request must carry subType 0.
		assertEquals("0", server.last("/flashPageImage/getByType.action").get("subType"));
		assertTrue(new DirectoryFileCache().getFile(url).isFile());

		// After 3000 ms on the main looper, the splash starts the guide because no version_code
		// was saved. It then saves the current version so later runs skip the guide.
		pass(3000);
		assertEquals(".activity.IndexActivity", startedClass(splash));
		assertTrue(splash.isFinishing());
		assertEquals(CommonUtil.getVersionCode(splash), PreferenceStore.getInstance(splash).getInt("version_code"));
	}

	@Test
	public void aKnownVersionGoesStraightToTheMainScreenWithTheCachedPicture() throws Exception {
		PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
		// Saving the installed version code marks the guide as already seen.
		store.putInt("version_code", CommonUtil.getVersionCode(RuntimeEnvironment.getApplication()));
		String url = server.base() + "/pic/splash.png";
		store.putString("splash_img_path", url);
		store.commit();
		File cached = new DirectoryFileCache().getFile(url);
		cached.getParentFile().mkdirs();
		// The cached file is copied from the server's own picture, so it decodes and shows at
		// once.
		Files.copy(new File("stubs/server/pic/splash.png").toPath(), new FileOutputStream(cached));

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNotNull(((ImageView) splash.findViewById(R.id.splash_image)).getDrawable());
		pass(3000);
		assertEquals(".activity.MainActivity", startedClass(splash));
	}

	@Test
	public void aMissingCachedPictureIsLoadedAgain() {
		String url = server.base() + "/pic/splash.png";
		PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
		store.putString("splash_img_path", url);
		store.commit();
		// The preference points at the URL but its file is gone, so the splash downloads the
		// picture again and rewrites the cache.
		new DirectoryFileCache().getFile(url).delete();

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitUntil(() -> ((ImageView) splash.findViewById(R.id.splash_image)).getDrawable() instanceof BitmapDrawable);
		assertTrue(new DirectoryFileCache().getFile(url).isFile());
	}

	@Test
	public void anUndecodableCachedPictureIsForgotten() throws Exception {
		PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
		store.putString("splash_img_path", "http://old/pic.png");
		store.commit();
		File cached = new DirectoryFileCache().getFile("http://old/pic.png");
		cached.getParentFile().mkdirs();
		// Three bytes that do not decode to a bitmap; with the server stopped, nothing can replace
		// them.
		Files.write(cached.toPath(), new byte[] { 1, 2, 3 });
		server.stop();

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The unreadable cache clears the stored path and leaves the image empty.
		assertNull(PreferenceStore.getInstance(splash).getString("splash_img_path"));
		assertNull(((ImageView) splash.findViewById(R.id.splash_image)).getDrawable());
	}
}
