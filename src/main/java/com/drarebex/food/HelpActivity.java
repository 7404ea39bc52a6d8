/*
 * Shows a help page in a WebView, choosing the Chinese page when the device language is Chinese
 * and another page otherwise, with an action bar back button.
 */
package com.drarebex.food;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.drarebex.food.application.MyApp;
import com.util.ActionBar.OnBackAction;
import com.util.ActionBar.zdyActionBar;

public class HelpActivity extends Activity {
	private MyApp myApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		myApp = (MyApp) getApplication();
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		WebView webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true); // 设置WebView可触摸放大缩小
		webSettings.setBuiltInZoomControls(true); // 启用内置缩放控件
		// Wide viewport together with overview mode starts the page zoomed out to the screen
		// width; pinch zoom and the built-in controls then let the user enlarge it.
		webSettings.setUseWideViewPort(true);// 支持viewport宽视图
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 自适应屏幕
		webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		webView.setWebChromeClient(new WebChromeClient());
		// 中文系统加载中文帮助页面，否则加载另一页面
		String language = getResources().getConfiguration().locale.getLanguage();
		// getLanguage returns only the language code, so every Chinese region, simplified or
		// traditional, gets the Chinese page.
		if (language.equals("zh")) {
			webView.loadUrl("https://www.vendor.example/SoftwareDownload3.html");
		} else {
			webView.loadUrl("https://www.vendor.example/SoftwareDownload4.html");
		}
		zdyActionBar actionbar = (zdyActionBar) findViewById(R.id.actionbar);
		actionbar.setHomeAction(new OnBackAction(this, R.mipmap.icon_back, 0));

	}
}
