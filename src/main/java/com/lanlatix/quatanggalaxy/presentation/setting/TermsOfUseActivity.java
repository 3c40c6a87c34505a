/*
 * Shows one legal document in a WebView, chosen by the integer extra KEY_ACTIVITY_TYPE. Types 0 to
 * 2 ask the presenter for a document by a key that pairs document and language. The page is then
 * filled through the TermsOfUseView callbacks showTermsOfUse or showError on this activity. Type 3
 * loads a bundled license file straight from assets. A loading dialog is shown before the request,
 * and each of those callbacks, as well as the type 3 path, dismisses it.
 */
package com.lanlatix.quatanggalaxy.presentation.setting;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;

public class TermsOfUseActivity extends BaseActivity implements TermsOfUseView {
    private WebView webView;
    private TermsOfUsePresenter presenter;
    private Toolbar toolbar;
    private ActionBar actionBar;
    /**
     * Request keys passed to loadTermsOfUse; each document has an EN and a VI key, chosen by the
     * language index.
     */
    private String termAndConditionSoftwareEn = "TERM_AND_CONDITION_SOFTWARE_EN";
    private String termAndConditionSoftwareVi = "TERM_AND_CONDITION_SOFTWARE_VI";
    private String termAndConditionAccountEn = "TERM_AND_CONDITION_ACCOUNT_EN";
    private String termAndConditionAccountVi = "TERM_AND_CONDITION_ACCOUNT_VI";
    private String privacyPolicyEn = "PRIVACY_POLICY_EN";
    private String privacyPolicyVi = "PRIVACY_POLICY_VI";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);
        presenter = new TermsOfUsePresenter(this, this);
        toolbar = (Toolbar) findViewById(R.id.toolbar_navigation);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_gg_ic_back);
        }

        // The same bar is configured again here and its title emptied, so the toolbar shows no
        // title until setActionBarTitle sets one for the chosen type.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("");
        }
        // Zero insets let the toolbar content start at its edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        // Index 1 selects the EN keys; any other value selects VI.
        int languageCode = AppUtils.getLanguageIndex();
        webView = (WebView) findViewById(R.id.web_view_terms_of_use);
        webView.setBackgroundColor(Color.TRANSPARENT);
        showLoadingDialog();
        // A missing extra means 0, the application terms; a value outside 0 to 3 sets no title and
        // requests nothing.
        int termTypeNumber = getIntent().getIntExtra("KEY_ACTIVITY_TYPE", 0);
        switch (termTypeNumber) {
            case 0:
                setActionBarTitle(getString(R.string.terms_and_conditions_of_application));
                if (languageCode == 1) {
                    presenter.loadTermsOfUse(termAndConditionSoftwareEn);
                } else {
                    presenter.loadTermsOfUse(termAndConditionSoftwareVi);
                }
                break;

            case 1:
                setActionBarTitle(getString(R.string.terms_and_conditions_of_samsung_account));
                if (languageCode == 1) {
                    presenter.loadTermsOfUse(termAndConditionAccountEn);
                } else {
                    presenter.loadTermsOfUse(termAndConditionAccountVi);
                }
                break;
            case 2:
                setActionBarTitle(getString(R.string.privacy_policy));
                if (languageCode == 1) {
                    presenter.loadTermsOfUse(privacyPolicyEn);
                } else {
                    presenter.loadTermsOfUse(privacyPolicyVi);
                }
                break;
            case 3:
                Utility.setAppLanguage(this, AppUtils.getLanguageIndex());
                dismissLoadingDialog();
                setActionBarTitle(getString(R.string.license_to_use_open_source_libraries));
                webView.loadUrl("file:///android_asset/giayphep/license.license");
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void setActionBarTitle(String title) {
        ActionBar actionBar = this.actionBar;
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showError(Throwable e) {
        dismissLoadingDialog();
        // Any load failure shows the same notice, and confirming it finishes the activity rather
        // than leaving an empty page open.
        UiUtils.showNamedDialog(this, getResources().getString(R.string.connection_error_for_getting_deal),
                getResources().getString(R.string.notice),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
    }

    @Override
    public void showTermsOfUse(String termsOfUse) {
        dismissLoadingDialog();
        // Null or empty content leaves the WebView blank. Otherwise the HTML string is rendered
        // with a null base URL, so relative links resolve against about:blank.
        if(!TextUtils.isEmpty(termsOfUse)) {
            webView.loadDataWithBaseURL(null, termsOfUse, "text/html; charset=utf-8", "UTF-8", null);
        }
    }
}
