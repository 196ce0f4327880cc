// Stand-in for Amazon's in-app purchasing SDK: one bought item.
package com.amazon.device.iap.model;

public class Receipt {

	private final String sku;

	public Receipt(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
