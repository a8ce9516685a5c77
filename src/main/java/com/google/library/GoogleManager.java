/*
 * Starts a Play purchase and routes the result to QudaoManager. An OK response passes the purchase
 * data on through checkPayInfo, and any other response code calls payGoogleCallBack with no data.
 * The single instance is created lazily by getInstance.
 */
package com.google.library;

import android.util.Log;

import com.android.vending.billing.PlayBilling;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.QudaoManager;

// google play 支付
public class GoogleManager {
	private static final String TAG = "cocos2d-x\u00a0debug\u00a0info";
	private static GoogleManager actInstance = null;

	public static Object getInstance() {
		if (actInstance == null) {
			actInstance = new GoogleManager();
		}
		return actInstance;
	}

	private GoogleManager() {
	}

	/**
	 * otherInfo goes to the billing call as the developer payload and comes back inside
	 * purchaseData; the tests read it there as developerPayload.
	 */
	public void buyItemByGoogle(String productID, String otherInfo) {
		PlayBilling.launchPurchaseFlow(AppActivity.getContext(), productID, otherInfo,
				new PlayBilling.OnPurchaseFinishedListener() {
					public void onPurchaseFinished(int responseCode, String purchaseData) {
						Log.d(TAG, "purchase responseCode=" + responseCode);
						QudaoManager qudaoManager = (QudaoManager) QudaoManager.getInstance();
						if (responseCode == PlayBilling.OK) {
							qudaoManager.checkPayInfo(purchaseData); // 收据交给 native 校验
						} else {
							qudaoManager.payGoogleCallBack();
						}
					}
				});
	}
}
