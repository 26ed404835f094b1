/*
 * Runs a pull-to-refresh list screen that loads data in pages: pulling down reloads page 1, and
 * pulling up asks for the page after the last one delivered. network sets the paging state and
 * calls the subclass's getNetWorkData. The subclass passes the fetched page back through
 * initListViewState, which merges it into mList, pushes it into the adapter, shows an empty-state
 * hint and stops the refresh animation. The refresh listener and the empty-state views are set up
 * in a posted task, so they exist only after the current onCreate has finished.
 */
package com.briveto.yonggongbao.base;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.utils.DialogHelper;

import java.util.ArrayList;

public abstract class BaseListOtherActivity<T extends ArrayList<T>> extends BaseActivity {
    protected PullToRefreshListView pullToRefreshListView;
    protected LinearLayout null_layout;
    protected TextView null_tv;
    protected boolean mIsRefresh;
    protected int mPage;
    private int mLoadedPage;
    protected ArrayList<T> mList;
    Handler handler = new Handler();

    /**
     * Subtracts the list's header count so a click position becomes an index into the data list;
     * with one header, position 1 becomes 0.
     */
    public int getRightPosition(int itemPosition) {
        return itemPosition - pullToRefreshListView.getRefreshableView().getHeaderViewsCount();
    }

    /**
     * Unwraps the HeaderViewListAdapter that ListView puts around the adapter once headers or
     * footers are added, so callers always reach the BaseListAdapter itself.
     */
    public BaseListAdapter<T> getRightAdapter() {
        ListAdapter adapter = pullToRefreshListView.getRefreshableView().getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            return (BaseListAdapter<T>) (((HeaderViewListAdapter) adapter).getWrappedAdapter());
        } else {
            return (BaseListAdapter<T>) adapter;
        }
    }

    protected void initListViewState(ArrayList<T> arrayList) {
        // Records the page just delivered, so the next pull-up asks for this value plus one.
        mLoadedPage = mPage;
        // A refresh of page 1, or the first result ever, replaces the list, with null becoming an
        // empty list; other pages are appended, and a null page leaves the list as it was.
        if ((mPage == 1 && mIsRefresh) || mList == null) {
            mList = arrayList != null ? arrayList : new ArrayList<T>();
        } else {
            if (arrayList != null) {
                mList.addAll(arrayList);
            }
        }

        if (mList == null || mList.size() == 0) {
            // An empty or null hint from the subclass falls back to the default no-data string.
            String hint = setNullHintString();
            setNull(TextUtils.isEmpty(hint) ? getString(R.string.toast_listview_nodata) : hint);
        }

        // Applies only to pages after the first; an empty first page gets the empty-state view
        // instead.
        if (mPage != 1 && (arrayList == null || arrayList.size() == 0)) {//加载跟新时，没有更多
            toast(R.string.toast_no_more_data);
        }

        getRightAdapter().setData(mList);

        // Runs for every delivered result, so a pull gesture always stops spinning and any open
        // loading dialog is closed.
        pullToRefreshListView.onRefreshComplete();
        DialogHelper.dismissDialogs();
    }

    /**
     * 设置无数据提示语
     */
    protected abstract String setNullHintString();

    protected void initPullListView() {
        // Posting defers the setup until after the subclass's onCreate has set its content view,
        // which holds the pull list and the null-layout views.
        handler.post(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        network(true);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        network(false);
                    }
                });

                null_layout = (LinearLayout) findViewById(R.id.layout_base_listview_null_layout);
                null_tv = (TextView) findViewById(R.id.layout_base_listview_null_tv);
            }
        });
    }

    protected void network(final boolean b) {
        // Posted to the same handler, so it runs after the setup task queued in onCreate and the
        // empty-state views have already been found.
        handler.post(new Runnable() {
            @Override
            public void run() {
                cancleNull();
                mIsRefresh = b;
                // Example: after page 3 has been delivered, a pull-up requests page 4; a pull-down
                // always requests page 1.
                mPage = mIsRefresh ? 1 : (mLoadedPage + 1);
                getNetWorkData(mPage);
            }
        });
    }

    protected void setNull(String s) {
        // Needs the posted setup in initPullListView to have run first, otherwise null_layout is
        // still null.
        null_layout.setVisibility(View.VISIBLE);
        null_tv.setText(s);
    }

    protected void cancleNull() {
        null_layout.setVisibility(View.GONE);
    }

    protected abstract void getNetWorkData(int mPage);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPullListView();
    }
}
