package com.briveto.yonggongbao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.briveto.yonggongbao.modules.independent.ApiRequests;

/**
 * WebView for the HTML descriptions the server sends. Relative links and images resolve against
 * the server address, and images are scaled down to the view width.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadHtml(String html) {
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + (html == null ? "" : html)
                + "</body></html>";
        loadDataWithBaseURL(ApiRequests.BASE_URL, page, "text/html", "utf-8", null);
    }
}
