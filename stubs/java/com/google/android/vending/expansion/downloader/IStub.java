// Stand-in for the APK expansion downloader library's client stub (no registry here serves that library).
package com.google.android.vending.expansion.downloader;

import android.content.Context;

public interface IStub {
	void connect(Context c);

	void disconnect(Context c);
}
