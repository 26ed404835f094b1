/*
 * Displays a web page inside the app with a title bar and a progress bar. onCreate sets the
 * layout, then initTitleBar reads the title from "INTENT_KEY", initViews finds the WebView and
 * progress bar, and loadPage takes the url from "INTENT_STRING", configures the WebView and starts
 * loading. The title bar arrow and the hardware back key both step back through page history first
 * and close only when there is none. A right-hand close button is shown whenever history exists,
 * checked at each page start, and onDestroy pauses, detaches and destroys the WebView.
 */
package com.briveto.yonggongbao.modules.independent;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.utils.TimeTrace;
import com.briveto.yonggongbao.views.TitleBar;

import java.lang.reflect.InvocationTargetException;

@SuppressLint("SetJavaScriptEnabled")
public class WebShowActivity extends BaseActivity {
    String url;
    private WebView webView;
    TitleBar titleBar;
    ProgressBar progressBar;

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        String title = getIntent().getStringExtra("INTENT_KEY");
        // webView is only read when the arrow is tapped, by which time initViews has assigned it.
        titleBar.setBackClick(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (webView.canGoBack()) { webView.goBack(); }
                else { finish(); }
            }
        });
        titleBar.setTitle(title);
    }

    // 初始化UI
    private void initViews() {
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progress);
    }

    @SuppressLint("NewApi")
    private void loadPage() {
        String str;
        // Without a network connection a toast is shown and nothing is configured or loaded, so
        // the page stays blank.
        if (!MiscUtils.isNetworkConnected(this)) {
            str = "没有网络，请检查您的网络配置";
            toast(str);
            return;
        }

        url = getIntent().getStringExtra("INTENT_STRING");
        // A null or empty url gets the same treatment with a different message.
        if (TextUtils.isEmpty(url)) {
            str = "打开失败，请稍后重试.";
            toast(str);
            return;
        }

        TimeTrace.logVerbose("访问的网址是：  " + url);
        webView.setWebChromeClient(new ProgressChromeClient());
        // The bar starts hidden; ProgressChromeClient shows it once a progress value below 100
        // arrives.
        progressBar.setVisibility(View.GONE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start rechecks history: after navigating away from the first page
                // canGoBack becomes true and a 关闭 button appears that closes the whole activity,
                // while the back arrow keeps stepping through history.
                if (webView.canGoBack()) {
                    titleBar.setRightButton("关闭", new View.OnClickListener() {
                        @Override public void onClick(View v) { finish(); }
                    });
                } else { titleBar.hideRightButton(); }
            }
        });
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // JavaScript and DOM storage are enabled for the page; file access is allowed, but pages
        // loaded from file URLs may not read other file or cross-origin content.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setDomStorageEnabled(true);
        // 加载URL
        webView.loadUrl(url);
        // The same close-button check also runs once right after loadUrl is issued, so the title
        // bar is set up before the first page start.
        if (webView.canGoBack()) {
            titleBar.setRightButton("关闭", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            titleBar.hideRightButton();
        }

    }

    class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            progressBar.setProgress(progress);
            // At 100 the bar is hidden; any lower value makes it visible again, so it reappears
            // for every new navigation.
            if (progress == 100) {
                // 加载完成
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            super.onProgressChanged(view, progress);
        }
    }

    public void WebShowClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_webshow);
        initTitleBar();
        initViews();
        loadPage();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // WebView强制停止视频或是音频
        try {
            // onPause is called by reflection so that audio or video playing in the page stops
            // before teardown; any reflection failure is only printed and teardown continues.
            webView.getClass().getMethod("onPause")
                    .invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // The WebView is detached from its parent before destroy is called.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps through page history while there is any; otherwise it falls through
        // to the superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
