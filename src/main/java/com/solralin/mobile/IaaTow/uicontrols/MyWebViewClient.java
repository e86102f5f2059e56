/*
 * Loads every clicked link in this same WebView, and returns true so the click is treated as
 * handled here.
 */
package com.solralin.mobile.IaaTow.uicontrols;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {
	  
	  @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url){
          view.loadUrl(url);
          return true;        
      }
}
