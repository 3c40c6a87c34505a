/*
 * Makes a WebView the whole screen and loads into it the address from the launching intent.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page whose address a notification passed in "keyIntentStringDuongDanUrl".
 */
public class ManHinhWeb extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Setting a client keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String sDuongDanUrl = getIntent().getStringExtra("keyIntentStringDuongDanUrl");
        // A missing or empty address leaves the page blank.
        if (sDuongDanUrl != null && sDuongDanUrl.length() > 0) {
            webView.loadUrl(sDuongDanUrl);
        }
    }
}
