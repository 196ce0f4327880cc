// Stand-in for Amazon's in-app purchasing SDK: the answers that PurchasingService gives.
package com.amazon.device.iap;

import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;

public interface PurchasingListener {

	void onPurchaseResponse(PurchaseResponse response);

	void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response);
}
