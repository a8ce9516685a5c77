// Stand-in for the APK expansion downloader library's client interface (no registry here serves that
// library): the callback that SampleDownloader takes, and the states as the library numbers them.
package com.google.android.vending.expansion.downloader;

public interface IDownloaderClient {
	int STATE_COMPLETED = 5;
	int STATE_FAILED_UNLICENSED = 15;

	void onDownloadStateChanged(int newState);
}
