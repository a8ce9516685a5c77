/*
 * Runs the game's start the way the launcher does and prints each step. It prints the launcher's
 * target activity, the storage permissions asked for, and the activity the splash hands over to
 * along with the elapsed time. It then sets up AppActivity with that intent; it asserts nothing.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The start, as Android's launcher does it: mvn -B -q test -Dtest=StartGame
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.qianjigame.tianjigp");
		System.out.println("launcher -> " + launch.getComponent().getClassName());
		long start = SystemClock.uptimeMillis();
		// setup runs the splash from create through visible, so its hand-off to the next activity
		// happens within this call.
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
		System.out.println("storage permission asked: "
				+ Arrays.toString(shadowOf(splash).getLastRequestedPermission().requestedPermissions));
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("splash -> " + next.getComponent().getClassName() + " after "
				+ (SystemClock.uptimeMillis() - start) + " ms (splash finishing: " + splash.isFinishing() + ")");
		// AppActivity is started with the splash's own intent, which completes the start.
		Robolectric.buildActivity(AppActivity.class, next).setup();
	}
}
