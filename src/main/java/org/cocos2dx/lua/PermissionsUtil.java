/*
 * Requests whichever of the read and write external storage permissions are not yet granted, all
 * in one request with code 1.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class PermissionsUtil {
	// 存储权限 (obb 文件)
	private static final String[] PERMISSIONS = { Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	public static void checkAndRequestPermissions(Activity activity) {
		// Before Android 6.0 these permissions are granted at install time, so nothing is asked.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		ArrayList<String> missing = new ArrayList<String>();
		for (String permission : PERMISSIONS) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		// No request is made when both permissions are already granted.
		if (missing.size() > 0) {
			activity.requestPermissions(missing.toArray(new String[0]), 1);
		}
	}
}
