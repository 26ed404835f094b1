/*
 * Base activity for paged pull-to-refresh lists. A pull calls network, which picks the page and
 * calls the subclass's getNetWorkData. The subclass hands the response to initListViewState, which
 * replaces or appends to mList, shows the empty hint when nothing is loaded and pushes mList into
 * the adapter. mPage holds the requested page and mLoadedPage the last page that succeeded.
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
import com.briveto.yonggongbao.entity.BaseListResult;
import com.briveto.yonggongbao.utils.DialogHelper;

import java.util.ArrayList;

public abstract class BaseListActivity<T extends BaseListResult<T>> extends BaseActivity {


    /**
     * Must be assigned by the subclass by the time the runnable posted in initPullListView runs.
     */
    protected PullToRefreshListView pullToRefreshListView;

    protected LinearLayout null_layout;
    protected TextView null_tv;

    protected ArrayList<T> mList;

    /**
     * Page of the request in flight; set by network before getNetWorkData is called.
     */
    protected int mPage;
    /**
     * Advances only on a successful response, so a failed page is requested again on the next
     * pull-up.
     */
    private int mLoadedPage;
    protected boolean mIsRefresh;

    /**
     * A null or empty return makes the empty view show the default no-data text.
     */
    protected abstract String setNullHintString();

    /**
     * Needs the views looked up in initPullListView, so it must not run before that posted
     * runnable.
     */
    protected void setNull(String tip) {
        null_layout.setVisibility(View.VISIBLE);
        null_tv.setText(tip);
    }

    public BaseListActivity() {

    }

    protected void cancleNull() {
        null_layout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPullListView();
    }

    /**
     * Header views shift adapter positions. For example, with one header a clicked position 3 maps
     * to data index 2.
     */
    public int getRightPosition(int position) {
        return position - pullToRefreshListView.getRefreshableView().getHeaderViewsCount();
    }


    /**
     * ListView wraps its adapter in HeaderViewListAdapter when headers or footers exist, so the
     * wrapper is unwrapped first.
     */
    public BaseListAdapter<T> getRightAdapter() {
        ListView lv = pullToRefreshListView.getRefreshableView();
        ListAdapter adapter = lv.getAdapter() instanceof HeaderViewListAdapter ?
                ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() :
                lv.getAdapter();
        // An unchecked cast: an adapter that is not a BaseListAdapter throws ClassCastException
        // here.
        return (BaseListAdapter<T>) adapter;
    }

    Handler handler = new Handler();

    /**
     * On failure mList and mLoadedPage stay as they were, but the adapter update and refresh
     * completion below still run.
     */
    protected void initListViewState(T list) {
        ArrayList<T> listTemp = list.data;

        if (list.success()) {
            mLoadedPage = mPage;
            // A refresh of page 1, or the very first load, adopts the response list itself. For
            // example, 10 loaded items plus a page-2 response of 10 give 20 through the else
            // branch.
            if ((mPage == 1 && mIsRefresh) || mList == null) {
                mList = (listTemp == null ? new ArrayList<T>() : listTemp);
            } else {
                if (listTemp != null) {
                    mList.addAll(listTemp);
                }
            }

            // The empty hint is shown only on success; failures leave the view as it was.
            if (mList == null || mList.size() == 0) {
                String hintString = setNullHintString();
                if (TextUtils.isEmpty(hintString)) {
                    setNull(getString(R.string.toast_listview_nodata));
                } else {
                    setNull(hintString);
                }
            }

            // An empty page after the first one means the end of the data, so the no-more-data
            // toast is shown.
            if (mPage != 1) {
                if (null == listTemp || listTemp.size() == 0) {
                    toast(R.string.toast_no_more_data);
                }
            }
        }
        // Runs for both success and failure so the pull spinner and loading dialogs always stop.
        getRightAdapter().setData(mList);
        pullToRefreshListView.onRefreshComplete();

        DialogHelper.dismissDialogs();
    }

    protected void initPullListView() {
        // Posting defers setup until the current onCreate chain returns, so fields a subclass
        // assigns after super.onCreate are set when this runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        network(true);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        network(false);
                    }
                });
                // The empty-hint views are looked up only here, so setNull and cancleNull depend
                // on this runnable having run.
                null_layout = (LinearLayout) findViewById(R.id.layout_base_listview_null_layout);
                null_tv = (TextView) findViewById(R.id.layout_base_listview_null_tv);

            }
        });
    }

    /**
     * 调用这个方法 当前page自动增加1
     * 调用自己的网络请求方法
     */
    protected void network(final boolean isRefresh) {
        // Refresh resets to page 1; otherwise the page after the last loaded one is requested, so a
        // first pull-up requests page 1 and a failed page is requested again.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Hides any previous empty hint before the new request starts.
                cancleNull();
                mIsRefresh = isRefresh; //刷新方式
                mPage = (mIsRefresh) ? 1 : mLoadedPage + 1; //标记的当前页
                getNetWorkData(mPage);
            }
        });
    }

    /**
     * Implementations must eventually call initListViewState with the response for the page given.
     */
    protected abstract void getNetWorkData(int page);
}
