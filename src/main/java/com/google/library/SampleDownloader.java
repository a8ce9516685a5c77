/*
 * Puts the OBB expansion file in place and mirrors its progress into DownloadManager's static
 * fields. initDownLoaderManager must run before startDownLoad, because the activity it stores is
 * what the stub connects with. startDownLoad either marks an existing file complete at once or
 * creates a downloader stub and connects it, after which state changes arrive through
 * onDownloadStateChanged. onStart, onStop and onDestroy follow the activity's lifecycle: they
 * reconnect, disconnect and finally drop the stub.
 */
package com.google.library;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IStub;
import com.google.android.vending.expansion.downloader.impl.DownloadManager;

import java.io.File;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.QudaoManager;

// obb 文件下载
public class SampleDownloader implements IDownloaderClient {
	private AppActivity appActivity = null;
	private IStub downloaderClientStub = null;

	public void initDownLoaderManager(AppActivity activity) {
		appActivity = activity;
	}

	public void startDownLoad() {
		File obbFile = new File(((QudaoManager) QudaoManager.getInstance()).getObbFilePath());
		if (obbFile.exists()) { // 已下载
			DownloadManager.allFileSize = obbFile.length();
			DownloadManager.downloadFileSize = obbFile.length();
			DownloadManager.pencent = 100;
			DownloadManager.downloadState = STATE_COMPLETED;
		} else {
			downloaderClientStub = DownloaderClientMarshaller.CreateStub(this);
			downloaderClientStub.connect(appActivity);
		}
	}

	@Override
	public void onDownloadStateChanged(int newState) {
		DownloadManager.downloadState = newState;
	}

	public void onStart() {
		if (downloaderClientStub != null) {
			downloaderClientStub.connect(appActivity);
		}
	}

	public void onStop() {
		if (downloaderClientStub != null) {
			downloaderClientStub.disconnect(appActivity);
		}
	}

	public void onDestroy() {
		onStop();
		// Once the stub is null, later onStart and onStop calls do nothing.
		downloaderClientStub = null;
	}
}
