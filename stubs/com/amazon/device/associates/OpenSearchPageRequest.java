// Stand-in for the Amazon Associates SDK: a request for a search of the store.
package com.amazon.device.associates;

public class OpenSearchPageRequest {

	final String searchTerm;

	public OpenSearchPageRequest(String searchTerm) {
		this.searchTerm = searchTerm;
	}
}
