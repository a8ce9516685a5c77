// Stand-in for Google Play's billing service (billing is not rebuilt here, and no registry here serves
// Google's billing client): every purchase is answered unpaid (USER_CANCELED) unless a test's own call
// to setPaying(true) switches it to pay.
package com.android.vending.billing;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class PlayBilling {
	public static final int OK = 0;
	public static final int USER_CANCELED = 1;

	public interface OnPurchaseFinishedListener {
		void onPurchaseFinished(int responseCode, String purchaseData);
	}

	private static boolean paying = false;

	// For tests only.
	public static void setPaying(boolean pay) {
		paying = pay;
	}

	public static void launchPurchaseFlow(Context context, String productId, String developerPayload,
			OnPurchaseFinishedListener listener) {
		if (!paying) {
			// Answers at once on the caller's thread, where Play replies after its purchase
			// screen.
			listener.onPurchaseFinished(USER_CANCELED, null);
			return;
		}
		Map<String, Object> purchase = new LinkedHashMap<String, Object>();
		purchase.put("packageName", context.getPackageName());
		purchase.put("productId", productId);
		purchase.put("developerPayload", developerPayload);
		purchase.put("purchaseTime", System.currentTimeMillis());
		purchase.put("purchaseToken", UUID.randomUUID().toString());
		listener.onPurchaseFinished(OK, new JSONObject(purchase).toString());
	}
}
