// Stand-in for the Smaato SDK's ad settings: it keeps the values that the app sets.
package com.smaato.soma;

public class AdSettings {

	long publisherId;
	long adspaceId;
	AdDimension adDimension;

	public void setPublisherId(long publisherId) {
		this.publisherId = publisherId;
	}

	public void setAdspaceId(long adspaceId) {
		this.adspaceId = adspaceId;
	}

	public void setAdDimension(AdDimension adDimension) {
		this.adDimension = adDimension;
	}
}
