// Stand-in for Amazon's in-app purchasing SDK (com.amazon.device.iap), which no registry serves.
// There is no Amazon store on this device: it reports no purchases, and every purchase fails.
package com.amazon.device.iap;

import android.content.Context;

import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestStatus;

import java.util.ArrayList;

public class PurchasingService {

	private static PurchasingListener listener;

	public static void registerListener(Context context, PurchasingListener purchasingListener) {
		listener = purchasingListener;
	}

	public static void getPurchaseUpdates(boolean reset) {
		listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(RequestStatus.SUCCESSFUL, new ArrayList<Receipt>()));
	}

	public static void purchase(String sku) {
		listener.onPurchaseResponse(new PurchaseResponse(RequestStatus.FAILED, null));
	}
}
