/*
 * Robolectric tests for the launch path and AppActivity. They cover the splash screen's storage
 * request and its timed hand-off to AppActivity, the skip for a Norwegian locale, and the order of
 * the channel and device calls recorded by ShadowQudaoManager. They also check how activity
 * lifecycle steps reach the OBB downloader through QudaoManager.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.impl.DownloadManager;
import com.qianjigame.tianjigp.R;

import java.util.Arrays;

import org.cocos2dx.lib.ShadowQudaoManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

// Start, channel set-up, lifecycle.
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void splashAsksForStorageFadesInThenOpensAppActivity() {
		// The activity is only created, not started, so the fade that ends the splash has not
		// begun yet.
		ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).create();
		SplashScreenActivity splash = controller.get();
		ShadowActivity shadow = shadowOf(splash);
		assertArrayEquals(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE }, shadow.getLastRequestedPermission().requestedPermissions);
		// Robolectric records the permission request as a started activity; consuming it shows
		// that AppActivity was not started during create.
		shadow.getNextStartedActivity(); // the permission request
		assertNull(shadow.getNextStartedActivity());
		long fadeStart = SystemClock.uptimeMillis();
		controller.start().resume().visible(); // the fade's frames run as the clock moves on
		// The hand-off waits for the fade: at least 2000 ms of the main looper's clock pass before
		// AppActivity is started.
		assertTrue(SystemClock.uptimeMillis() - fadeStart >= 2000);
		assertEquals(AppActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.layout.zoom_out, shadow.getPendingTransitionEnterAnimationResourceId());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void grantedStorageIsNotAskedAgain() {
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertNull(shadowOf(splash).getLastRequestedPermission());
	}

	@Test
	@Config(qualifiers = "nb-rNO")
	public void norwaySkipsTheSplash() {
		// Under the nb-rNO qualifier, the splash starts AppActivity and finishes during setup,
		// with no fade to wait for.
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void creationSendsChannelThenDeviceInfo() {
		ShadowQudaoManager.calls.clear();
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The channel tag comes first. The device info then carries the package, version name,
		// channel name, the Android ID (or an empty string when it is null), the OS release, the
		// model and the country US.
		assertEquals(Arrays.asList("setQuDaoTag(27)", "setDeviceInfo(com.qianjigame.tianjigp, 1.0, qianji_googleplay_us, "
				+ (androidId == null ? "" : androidId) + ", " + Build.VERSION.RELEASE + ", " + Build.MODEL + ", US)"),
				ShadowQudaoManager.calls);
	}

	@Test
	public void lifecycleReachesTheObbDownloader() {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		QudaoManager qudaoManager = (QudaoManager) QudaoManager.getInstance();
		// Clears the process-wide downloader so that startDownloadObbFiles builds and connects a
		// fresh one.
		TestSupport.newDownloader();
		qudaoManager.startDownloadObbFiles();
		// Reset after the first connect, which reports STATE_FAILED_UNLICENSED, so that any later
		// change stands out.
		DownloadManager.downloadState = 0;
		controller.pause().stop();
		// Pausing and stopping only disconnect, so no state arrives.
		assertEquals(0, DownloadManager.downloadState);
		controller.start(); // connects again
		assertEquals(IDownloaderClient.STATE_FAILED_UNLICENSED, DownloadManager.downloadState);
		DownloadManager.downloadState = 0;
		controller.stop().destroy();
		// After destroy the downloader's stub is null, so onStart no longer connects and the state
		// stays 0.
		qudaoManager.onStart(); // the downloader was released
		assertEquals(0, DownloadManager.downloadState);
	}
}
