/*
 * Checks which address SocialManager opens for each tag of jumpToBrowserByURL, once a three-entry,
 * semicolon-separated config string has been set through the private setGameConfigInfo.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

// Social links from the game's config.
@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {

	@Test
	public void tagsOpenTheUrlTheGroupOrTheSecondEntry() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		SocialManager socialManager = (SocialManager) SocialManager.getInstance();
		// The first entry becomes the k parameter inside tag 1's percent-encoded group address,
		// the second is the address tag 2 opens, and no tag here uses the third.
		TestSupport.callPrivate(socialManager, "setGameConfigInfo", "k42;https://example.com/forum;ignored");

		// Tag -1 opens the given URL as an ACTION_VIEW intent.
		socialManager.jumpToBrowserByURL(-1, "https://example.com/page");
		Intent page = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://example.com/page", page.getDataString());
		socialManager.jumpToBrowserByURL(1, "");
		assertEquals("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3Dk42",
				shadow.getNextStartedActivity().getDataString());
		socialManager.jumpToBrowserByURL(2, "");
		// Tag 2's start is posted to the main looper, so the looper must be idled before the
		// intent appears.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://example.com/forum", shadow.getNextStartedActivity().getDataString());
		// Tag -1 with an empty URL and the unknown tag 3 both start nothing.
		socialManager.jumpToBrowserByURL(-1, "");
		socialManager.jumpToBrowserByURL(3, "https://example.com/page");
		assertNull(shadow.getNextStartedActivity());
	}
}
