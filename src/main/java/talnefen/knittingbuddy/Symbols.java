/*
 * Shows a zoomable chart of knitting or crochet symbols, chosen by the "type" extra of the
 * launching intent, with a source name and link from string resources. onCreate reports the screen
 * view to Google Analytics, shows the banner ad, fills the source labels and then passes the extra
 * to loadWebView.
 */
package talnefen.knittingbuddy;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public class Symbols extends LocalAdvertisingActivity
{

	public static final String PREFS_NAME = "MyPrefsFile";
	GoogleAnalytics analytics;
	Tracker tracker;

    private Bundle getBundle = new Bundle();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.reference_symbols);

        // Report this screen view to analytics.
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(Symbols.this);
        analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);

        Tracker mTracker = analytics.newTracker(R.xml.analytics);
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.setScreenName(this.getLocalClassName());
        mTracker.send(new HitBuilders.AppViewBuilder().build());

        displayLocalBannerAd();

		// Extras are read with no default, so the launching intent must carry a "type" string.
		getBundle = getIntent().getExtras();
		String whatToShow = getBundle.getString("type");
		
		TextView sourceName = (TextView)findViewById( R.id.source_name );
		TextView sourceLink = (TextView)findViewById( R.id.source_link );
		
		sourceName.setText(getString(R.string.craft_yarn_council_name));
		sourceLink.setText(getString(R.string.craft_yarn_council_link));

		loadWebView( whatToShow);
	}
	
	/**
	 * Only the exact values "knitting" and "crochet" load an image from the app's assets; any
	 * other type leaves the WebView empty, though the zoom settings below are still applied.
	 */
	public void loadWebView( String type ) 
	{
		WebView webView = (WebView)findViewById(R.id.webView);
		if( type.equals("knitting"))
		{
			webView.loadUrl("file:///android_asset/knitting_symbols.png");
		}
		else if( type.equals("crochet") )
		{
			webView.loadUrl("file:///android_asset/crochet_symbols.png");
		}
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        // Overview mode together with a wide viewport makes the image open zoomed out to the
        // screen width, and the built-in controls let the user zoom in.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onPause()
	{
		super.onPause();		
	}

	@Override
	public void onBackPressed() 
	{
			Symbols.this.finish();
			overridePendingTransition(0, R.animator.slide_out_right);
	}
}
