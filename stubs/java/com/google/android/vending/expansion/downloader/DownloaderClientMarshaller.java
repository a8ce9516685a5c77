// Stand-in for the APK expansion downloader library's DownloaderClientMarshaller (no registry here serves
// that library). The library takes the file's address from Google Play's licence server, which these
// machines lack: here the licence check always refuses, so a connected client is told
// STATE_FAILED_UNLICENSED.
package com.google.android.vending.expansion.downloader;

import android.content.Context;

public class DownloaderClientMarshaller {

	public static IStub CreateStub(final IDownloaderClient client) {
		return new IStub() {
			public void connect(Context c) {
				client.onDownloadStateChanged(IDownloaderClient.STATE_FAILED_UNLICENSED);
			}

			public void disconnect(Context c) {
			}
		};
	}
}
