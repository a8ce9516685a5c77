package org.cocos2dx.lua;

import com.google.android.vending.expansion.downloader.impl.DownloadManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

// QudaoManager keeps one downloader for the process; tests that start the OBB download drop it first.
class TestSupport {
	static void newDownloader() {
		try {
			// The field name must match QudaoManager exactly, or this throws AssertionError.
			Field field = QudaoManager.class.getDeclaredField("dowloadManager");
			field.setAccessible(true);
			field.set(QudaoManager.getInstance(), null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// Reset so a state left by an earlier test cannot satisfy later asserts.
		DownloadManager.downloadState = 0;
	}

	// Calls a private method as JNI would.
	static void callPrivate(Object target, String name, String argument) {
		try {
			// Finds only methods taking exactly one String.
			Method method = target.getClass().getDeclaredMethod(name, String.class);
			method.setAccessible(true);
			method.invoke(target, argument);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
