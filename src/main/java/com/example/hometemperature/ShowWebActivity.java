package com.example.hometemperature;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ShowWebActivity extends Activity{
  WebView mWebView;

  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.appwidget_web_view);

      // The view lookup depends on the layout set on the line above; called before it, nothing is
      // found.
      mWebView = findViewById(R.id.appwidget_web_view);
      // Scripting is enabled before the load so the page's scripts run on its first load.
      mWebView.getSettings().setJavaScriptEnabled(true);
      mWebView.loadUrl("http://www.hometemp.example/vader/history.php");

      WebSettings settings = mWebView.getSettings();
      settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Check if the key event was the Back button and if there's history
      if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
          mWebView.goBack();
          return true;
      }
      // If it wasn't the Back key or there's no web page history, bubble up to the default
      // system behavior (probably exit the activity)
      return super.onKeyDown(keyCode, event);
  }
}
