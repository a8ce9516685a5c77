/*
 * The game's main activity. Once the engine's activity has been created, it initializes
 * QudaoManager and SocialManager with itself. It forwards each lifecycle step to QudaoManager
 * after the superclass has handled it.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run first so that Cocos2dxActivity.getContext already returns this
		// activity when the managers are initialized.
		super.onCreate(savedInstanceState);
		((QudaoManager) QudaoManager.getInstance()).initQDActivity(this);
		((SocialManager) SocialManager.getInstance()).initSocialActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		((QudaoManager) QudaoManager.getInstance()).onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		((QudaoManager) QudaoManager.getInstance()).onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		((QudaoManager) QudaoManager.getInstance()).onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		((QudaoManager) QudaoManager.getInstance()).onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((QudaoManager) QudaoManager.getInstance()).onDestroy();
	}
}
