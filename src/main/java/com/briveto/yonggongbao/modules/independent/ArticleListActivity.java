/*
 * Fills a pull-to-refresh list of articles page by page. BaseListActivity asks for a page through
 * getNetWorkData, and the reply is handed to initListViewState. setupViews must run after
 * setContentView, because it looks up the title and list views before the first load.
 */
package com.briveto.yonggongbao.modules.independent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListActivity;
import com.briveto.yonggongbao.entity.ArticleListEntity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.views.TitleBar;

/**
 * Paged article list ("筑阁宝典"). A row opens the article's detail page.
 */
public class ArticleListActivity extends BaseListActivity<ArticleListEntity> {

    ArticleListAdapter adapter;

    TitleBar titleBar;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ArticleListActivity.class));
    }

    private void setupViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("筑阁宝典");

        adapter = new ArticleListAdapter(this);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.base_listview);
        pullToRefreshListView.setAdapter(adapter);
        // Called only after the adapter is attached to the list.
        network(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_normalpulllist_withtitle);
        setupViews();
    }

    @Override
    protected void getNetWorkData(int pageNum) {
        DialogHelper.showLoading(ArticleListActivity.this);
        // The page number is sent as text.
        HttpRequestManager.getInstance().post(ApiRequests.getArticleList(pageNum + ""), new NormalStringInterface() {
            @Override
            public void click(String s) {
                DialogHelper.dismissDialogs();
                // The reply is parsed twice: first as Base to check the status, then as the full
                // list entity.
                Base base = GsonUtils.createGson().fromJson(s, Base.class);
                if (!base.success()) {
                    // A failed page only stops the refresh spinner, and the rows already shown
                    // stay.
                    pullToRefreshListView.onRefreshComplete();
                    return;
                }
                ArticleListEntity entity = GsonUtils.createGson().fromJson(s, ArticleListEntity.class);
                initListViewState(entity);
            }
        });
    }

    @Override
    protected String setNullHintString() {
        // Text shown when the list has no articles.
        return "暂无文章";
    }
}
