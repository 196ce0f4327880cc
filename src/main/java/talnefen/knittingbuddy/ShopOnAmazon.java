/*
 * Lets the user open the Amazon retail home page or a product search from button taps, through the
 * Amazon Associates link service. onCreate sets the layout and initializes AssociatesAPI, and
 * every click handler then asks AssociatesAPI for its LinkService, so the handlers rely on
 * onCreate having run first. Each category handler reads a search phrase from string resources and
 * passes it to searchOnAmazon.
 */
package talnefen.knittingbuddy;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.amazon.device.associates.AssociatesAPI;
import com.amazon.device.associates.LinkService;
import com.amazon.device.associates.NotInitializedException;
import com.amazon.device.associates.OpenHomePageRequest;
import com.amazon.device.associates.OpenSearchPageRequest;

public class ShopOnAmazon extends Activity
{

    public static final String PREFS_NAME = "MyPrefsFile";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        @SuppressWarnings("unused")
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

        setContentView(R.layout.shop_on_amazon);

        // The application key comes from the amazonAPIKey string resource; initialize must run
        // before getLinkService can succeed in any handler below.
        final String APPLICATION_KEY = ShopOnAmazon.this.getString(R.string.amazonAPIKey);

        AssociatesAPI.initialize(new AssociatesAPI.Config(APPLICATION_KEY, this));

    }

    /**
     * The View parameter is not read. If the Associates API is not initialized,
     * NotInitializedException is caught and the tap has no visible effect.
     */
    public void openAmazonHomePage(@SuppressWarnings("UnusedParameters") View View)
    {
        final OpenHomePageRequest request = new OpenHomePageRequest();

        try
        {
            LinkService linkService = AssociatesAPI.getLinkService();

            linkService.openRetailPage(request);
        }
        catch(NotInitializedException ignored){}
    }

    /**
     * Every category handler follows this pattern, so changing a category's query means editing
     * its string resource rather than this code.
     */
    public void amazonYarn(@SuppressWarnings("UnusedParameters") View View)
    {
        String searchTerms = ShopOnAmazon.this.getString(R.string.amazon_yarn);
        searchOnAmazon(searchTerms);
    }

    public void amazonKnittingNeedles(@SuppressWarnings("UnusedParameters") View View)
    {
        String searchTerm = ShopOnAmazon.this.getString(R.string.amazon_knitting_needles);
        searchOnAmazon(searchTerm);
    }

    public void amazonCrochetHooks(@SuppressWarnings("UnusedParameters") View View)
    {
        String searchTerm = ShopOnAmazon.this.getString(R.string.amazon_crochet_hooks);
        searchOnAmazon(searchTerm);
    }

    public void amazonKnittingAccessories(@SuppressWarnings("UnusedParameters") View View)
    {
        String searchTerm = ShopOnAmazon.this.getString(R.string.amazon_knitting_accessories);
        searchOnAmazon(searchTerm);
    }

    public void amazonCrochetAccessories(@SuppressWarnings("UnusedParameters") View View)
    {
        String searchTerms = ShopOnAmazon.this.getString(R.string.amazon_crochet_accessories);
        searchOnAmazon(searchTerms);
    }

    public void amazonKnittingPatterns(@SuppressWarnings("UnusedParameters") View View)
    {
        String searchTerms = ShopOnAmazon.this.getString(R.string.amazon_knitting_patterns);
        searchOnAmazon(searchTerms);
    }

    public void amazonCrochetPatterns(@SuppressWarnings("UnusedParameters") View View)
    {
        String searchTerms = ShopOnAmazon.this.getString(R.string.amazon_crochet_patterns);
        searchOnAmazon(searchTerms);
    }

    public void amazonKnittingBooks(@SuppressWarnings("UnusedParameters") View View)
    {
        String searchTerms = ShopOnAmazon.this.getString(R.string.amazon_knitting_books);
        searchOnAmazon(searchTerms);
    }

    public void amazonCrochetBooks(@SuppressWarnings("UnusedParameters") View View)
    {
        String searchTerms = ShopOnAmazon.this.getString(R.string.amazon_crochet_books);
        searchOnAmazon(searchTerms);
    }

    /**
     * Wraps the phrase in a search request and opens it through the link service; like the
     * home-page handler, it does nothing when the API is not initialized.
     */
    public void searchOnAmazon(String searchTerms)
    {
        final OpenSearchPageRequest request = new OpenSearchPageRequest(searchTerms);
        try
        {
            LinkService linkService = AssociatesAPI.getLinkService();
            linkService.openRetailPage(request);
        }
        catch(NotInitializedException ignored){}
    }

    @Override
    public void onBackPressed()
    {
        ShopOnAmazon.this.finish();
        // An enter animation of 0 leaves the revealed screen still while this one slides out to
        // the right; calling this right after finish applies the transition to this close.
        overridePendingTransition(0, R.animator.slide_out_right);
    }

}
