// Stand-in for Amazon's in-app purchasing SDK: the user's purchases.
package com.amazon.device.iap.model;

import java.util.List;

/**
 * Unlike the real IAP SDK class, this stub has no hasMore() or request id, so a caller cannot page
 * through receipts.
 */
public class PurchaseUpdatesResponse {

	private final RequestStatus requestStatus;
	private final List<Receipt> receipts;

	public PurchaseUpdatesResponse(RequestStatus requestStatus, List<Receipt> receipts) {
		this.requestStatus = requestStatus;
		this.receipts = receipts;
	}

	public RequestStatus getRequestStatus() {
		return requestStatus;
	}

	public List<Receipt> getReceipts() {
		return receipts;
	}
}
