// Stand-in for Google Play's in-app billing service (IInAppBillingService, which the app would reach by
// binding the Play store), with only the calls BillingHelper makes. It answers as a store where billing
// is unavailable (response 3) and no purchase is made: no prices, and a buy ends at once unpaid.
// Only a test's own call to answerPurchase(purchaseData, dataSignature) makes it answer otherwise:
// billing is then supported, a buy answers with a buy screen whose result extras carry that purchase
// data and signature, and a consume succeeds. Prices are never answered. answerPurchase(null, null)
// restores the unpaid answers.
package com.android.vending.billing;

import android.content.Intent;
import android.os.Bundle;

public class IInAppBillingService {
	private static String purchaseData;
	private static String dataSignature;

	public static void answerPurchase(String data, String signature) {
		purchaseData = data;
		dataSignature = signature;
	}

	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return purchaseData == null ? 3 : 0;
	}

	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 3);
		return answer;
	}

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle answer = new Bundle();
		if (purchaseData == null) {
			answer.putInt("RESPONSE_CODE", 3);
		} else {
			answer.putInt("RESPONSE_CODE", 0);
			Intent buyScreen = new Intent();
			buyScreen.putExtra("RESPONSE_CODE", 0);
			buyScreen.putExtra("INAPP_PURCHASE_DATA", purchaseData);
			buyScreen.putExtra("INAPP_DATA_SIGNATURE", dataSignature);
			// The real service puts a PendingIntent here, not a plain Intent.
			answer.putParcelable("BUY_INTENT", buyScreen);
		}
		return answer;
	}

	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return purchaseData == null ? 3 : 0;
	}
}
