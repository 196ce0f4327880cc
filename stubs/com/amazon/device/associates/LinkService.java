// Stand-in for the Amazon Associates SDK's LinkService: it opens the store's home page or search
// page, tagged with the associate key, through an ACTION_VIEW intent.
package com.amazon.device.associates;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class LinkService {

	static final String STORE = "https://www.amazon.com/";

	private final Context context;
	private final String applicationKey;

	LinkService(Context context, String applicationKey) {
		this.context = context;
		this.applicationKey = applicationKey;
	}

	public void openRetailPage(OpenHomePageRequest request) {
		open(Uri.parse(STORE).buildUpon());
	}

	public void openRetailPage(OpenSearchPageRequest request) {
		open(Uri.parse(STORE).buildUpon().appendPath("s").appendQueryParameter("k", request.searchTerm));
	}

	private void open(Uri.Builder page) {
		Intent browser = new Intent(Intent.ACTION_VIEW, page.appendQueryParameter("tag", applicationKey).build());
		browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(browser);
	}
}
