/*
 * Shows in a WebView the URL passed as the "webViewUrl" extra, under a header with back and
 * refresh buttons and the page title. onCreate sets the layout, reads the URL, then calls
 * initViews, which loads that URL. After that, bindClickListeners runs, which needs the buttons
 * that initViews found. The back key walks the WebView history before closing the activity.
 */
package com.lanrelor.reunion.view.webview;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.ui.KeyboardDismissActivity;
import com.lanrelor.reunion.utils.ButtonUtils;
import com.lanrelor.reunion.utils.CommonUtil;

/**
 * WebViiew,浏览器窗口
 * 
 */
public class BaseWebView extends KeyboardDismissActivity {

	private Button backButton;
	private TextView titleView;
	private Button refreshButton;
	private String url;
	private WebView webView;

	private void bindClickListeners() {
		ButtonClickListener listener = new ButtonClickListener();

		// 绑定到控件上
		this.backButton.setOnClickListener(listener);
		this.refreshButton.setOnClickListener(listener);
	}

	private class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Rapid repeat taps on the same id are dropped, as ButtonUtils decides.
			if(ButtonUtils.isFastDoubleClick(id)){
				return;
			}

			if (BaseWebView.this.backButton.getId() == id) {
				finish();
			} else if (BaseWebView.this.refreshButton.getId() == id) {
				webView.reload();
			}
		}
	}

	private void initViews() {
		this.backButton = findViewByName("rn_custom_btn_back");
		this.titleView = findViewByName("rn_custom_title");
		this.refreshButton = findViewByName("rn_custom_btn_refresh");

		webView = findViewByName("rn_custom_wView");

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
                // Loading the URL here and returning true keeps every link navigation inside this
                // WebView.
                webView.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Keeps the header in step with each page's title.
                titleView.setText(title);
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A blank or missing URL leaves the WebView empty; the buttons still work.
        if (!CommonUtil.isBlank(url)) {
            webView.loadUrl(url);
        }


        webSettings.setDomStorageEnabled(true);

	}

	@Override
	public void finish(){
        super.finish();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置渲染视图
        setContentView(RViewHelper.getLayoutIdByName("rn_custom_activity"));

        // 获取传过来的参数
        Intent intent = getIntent();
        // The same key that WebViewUtils.openWebView sets.
        this.url = intent.getStringExtra("webViewUrl");

 		// Must run after the URL is read, because initViews loads it.
 		initViews();
		bindClickListeners();

    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
	    //判断当这个Activity退出时是否还有上一个页面可以返回，如果可以，则执行上一个页面的返回
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            //当WebView不能再返回时，退出该Activity
            finish();
        }
	}

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
    	// 这里不做处理
        super.onConfigurationChanged(newConfig);
	}
}
