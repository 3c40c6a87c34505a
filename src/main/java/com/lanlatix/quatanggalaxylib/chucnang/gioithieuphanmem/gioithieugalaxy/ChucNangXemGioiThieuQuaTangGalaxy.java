/*
 * Shows an introduction page as styled HTML in a WebView, under a Toolbar whose home button closes
 * the screen. onKhoiTaoGiaoDien sets up the layout, the action bar and the WebView first. It then
 * posts a task to the main thread that builds the page from string resources and loads it. The
 * home button goes through dongChucNang, which finishes the activity.
 */
package com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.gioithieugalaxy;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;

public class ChucNangXemGioiThieuQuaTangGalaxy extends ChucNangTemplate {

  protected static final String LOG_TAG = "GioiThieuQuaTangGalaxy";
  
  private WebView mWebViewGioiThieuQuaTangGalaxy = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
  
  /** KHOI TAO GIAO DIEN **/
  @SuppressLint({ "InlinedApi", "NewApi" })
  @Override
  protected void onKhoiTaoGiaoDien() {
    super.onKhoiTaoGiaoDien();
    setContentView(AppResources.LayoutIds.galaxyIntroScreen);
    initActionBar();
    mWebViewGioiThieuQuaTangGalaxy = (WebView) findViewById(AppResources.ViewIds.galaxyIntroWebView);
    mWebViewGioiThieuQuaTangGalaxy.setBackgroundColor(Color.TRANSPARENT);

      // The test is strictly greater than HONEYCOMB (API 11), so software layering starts at API
      // 12; older devices keep the default layer type.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
      {
          mWebViewGioiThieuQuaTangGalaxy.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
      }

    mWebViewGioiThieuQuaTangGalaxy.setVerticalScrollBarEnabled(false);
    mWebViewGioiThieuQuaTangGalaxy.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // Returning true consumes the long press, so the WebView's own long-press handling never
        // runs.
        return true;
      }
    });
    settingWebview();

    // The Handler is created on the thread running onKhoiTaoGiaoDien, so the posted HTML load runs
    // on that thread's looper after this method returns.
    Handler handler = new Handler();
    handler.post(new Runnable() {
      public void run() {
          // Prepare your HTML in a string
          String noiDungFromStringResource = UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.galaxyIntroContent);
          String itemTextSize = UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.galaxyIntroTextSize);
          // The text-size resource is pasted straight into the CSS font-size value, and the
          // content resource is pasted as raw HTML into the body. Markup in the content is
          // therefore rendered as markup, not shown as text.
          String generatedHTML = "<meta charset=\"utf-8\"><meta name=\"viewport\" " +
                  "content=\"width=device-width, initial-scale=1\"><head><style type=\"text/css\">@font-face {font-family: MyFont;" +
                  "src: url(\"file:///android_asset/fonts/SamsungSharpSansMedium.ttf\")}body {font-family: MyFont;font-size: medium;" +
                  "text-align: justify;}</style></head><body style=\"text-align:justify;color:white;font-size:" + itemTextSize +
                  "\">" + noiDungFromStringResource + "</body>";

          // Load your HTML
          mWebViewGioiThieuQuaTangGalaxy.loadDataWithBaseURL(null, generatedHTML, "text/html",
              CongCuNgonNgu.UTF8ENCODING, null);
      }
    });

  }

  @SuppressLint("NewApi")
  private void settingWebview() {
    final WebSettings webSettings = mWebViewGioiThieuQuaTangGalaxy.getSettings();
    // TEXT_AUTOSIZING is only applied from KitKat (API 19) up; earlier versions keep the default
    // layout algorithm.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      webSettings
          .setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
    }
  }

  private void initActionBar() {
    khoiTaoActionBar(AppResources.ViewIds.toolbarId);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setLogo(AppResources.DrawableResources.appLogo);
    getSupportActionBar().setTitle(
            UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.galaxyIntroTitle));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // After dongChucNang finishes the activity, control still falls through to the superclass
        // handler below.
        dongChucNang();
        break;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void dongChucNang() {
    super.dongChucNang();
    finish();
  }
}
