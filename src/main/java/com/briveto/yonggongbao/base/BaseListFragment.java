/*
 * Fragment version of the paged pull-to-refresh base. It drives a required list view and an
 * optional grid view with the same mList and the same paging state. A subclass requests a page in
 * getNetWorkData and passes the response to initListViewState, which merges it into mList and
 * updates whichever views exist. The grid takes part only if pullToRefreshGridView is assigned
 * before the setup runnable posted from onViewCreated runs.
 */
package com.briveto.yonggongbao.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.entity.BaseListResult;
import com.briveto.yonggongbao.utils.DialogHelper;

import java.util.ArrayList;

public abstract class BaseListFragment<T extends BaseListResult<T>> extends BaseFragment {

    /**
     * Optional. When null, only the list is wired, filled and given an empty hint.
     */
    protected PullToRefreshGridView pullToRefreshGridView;
    protected PullToRefreshListView pullToRefreshListView;

    /**
     * Stay null unless the grid existed during setup; setNull and cancleNull check for that.
     */
    protected LinearLayout null_layout_grid;
    protected TextView null_tv_grid;

    protected LinearLayout null_layout_list;
    protected TextView null_tv_list;

    protected ArrayList<T> mList;

    /**
     * mPage is the page requested and mLoadedPage the last page that loaded; only network changes
     * mPage.
     */
    protected int mPage;
    private int mLoadedPage;
    protected boolean mIsRefresh;

    protected abstract String setNullHintString();

    /**
     * The list's empty view is always used; the grid's is used only when it was found.
     */
    protected void setNull(String tip){
        null_layout_list.setVisibility(View.VISIBLE);
        null_tv_list.setText(tip);
        if(null_layout_grid != null ){
            null_layout_grid.setVisibility(View.VISIBLE);
            null_tv_grid.setText(tip);
        }
    }

    public BaseListFragment() {

    }

    protected void cancleNull(){
        null_layout_list.setVisibility(View.GONE);
        if(null_layout_grid != null ) null_layout_grid.setVisibility(View.GONE);
    }

    /**
     * Subtracts the list's header count, for example position 2 with one header gives 1.
     */
    public int getRightPosition(int position) {
        return position - pullToRefreshListView.getRefreshableView().getHeaderViewsCount();
    }


    /**
     * Unwraps the HeaderViewListAdapter that ListView uses when headers or footers exist; the
     * final cast is unchecked.
     */
    public BaseListAdapter<T> getRightListAdapter() {
        ListView lv = pullToRefreshListView.getRefreshableView();
        ListAdapter adapter = lv.getAdapter() instanceof HeaderViewListAdapter ?
                ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() :
                (ListAdapter) lv.getAdapter();
        return (BaseListAdapter<T>) adapter;
    }

    /**
     * Same unwrapping for the grid; called only when pullToRefreshGridView is non-null.
     */
    public BaseListAdapter<T> getRightGridAdapter() {
        GridView lv = pullToRefreshGridView.getRefreshableView();
        ListAdapter adapter = lv.getAdapter() instanceof HeaderViewListAdapter ?
                ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() :
                (ListAdapter) lv.getAdapter();
        return (BaseListAdapter<T>) adapter;
    }


    /**
     * Created with the fragment and used to post both view setup and page requests.
     */
    Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Delegates to BaseFragment, so the view still comes from xUtils injection.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup is posted, so views a subclass assigns after super.onViewCreated are in place when
        // it runs.
        initPullListView();
        // Changes the soft input mode of the whole host activity window, not only this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }



    /**
     * Same as passing true, which dismisses the loading dialogs at the end.
     */
    protected void initListViewState(T list){
        initListViewState(list,true);
    }

    /**
     * With close_loading false, DialogHelper's dialogs are left showing.
     */
    protected void initListViewState(T list, boolean close_loading) {
        ArrayList<T> listTemp = list.data;

        if (list.success()) {
            mLoadedPage = mPage;
            // A page-1 refresh or the first load replaces mList with the response list; later
            // pages append. For example, 10 items plus a page of 5 give 15.
            if ((mPage == 1 && mIsRefresh) || mList == null ) {
                mList = (listTemp == null ? new ArrayList<T>() : listTemp);
            } else {
                if (listTemp != null) {
                    mList.addAll(listTemp);
                }
            }

            if (mList == null || mList.size() == 0) {
                String hintString = setNullHintString();
                if(TextUtils.isEmpty(hintString)){
                    setNull(getString(R.string.toast_listview_nodata));
                }else{
                    setNull(hintString);
                }
            }

            // An empty page after page 1 triggers the no-more-data toast.
            if(mPage != 1) {
                if (null == listTemp || listTemp.size() == 0) {
                    toast(R.string.toast_no_more_data);
                }
            }
        }

        // Runs after failures too, so refresh animations always end.
        getRightListAdapter().setData(mList);
        pullToRefreshListView.onRefreshComplete();
        // The grid gets the same mList instance as the list.
        if(pullToRefreshGridView != null) {
            getRightGridAdapter().setData(mList);
            pullToRefreshGridView.onRefreshComplete();
        }

        if(close_loading)DialogHelper.dismissDialogs();
    }

    protected void initPullListView() {
        // Runs after onViewCreated, when getView() is already set, so the lookups below can search
        // it.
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
                // The grid's listeners and empty views are set up only if the subclass has
                // assigned it by now.
                if (pullToRefreshGridView != null) {
                    pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

                        @Override
                        public void onPullDownToRefresh(
                                PullToRefreshBase<GridView> refreshView) {
                            network(true);
                        }

                        @Override
                        public void onPullUpToRefresh(
                                PullToRefreshBase<GridView> refreshView) {
                            network(false);
                        }
                    });
                    null_layout_grid = (LinearLayout) getView().findViewById(R.id.layout_base_gridview_null_layout);
                    null_tv_grid = (TextView) getView().findViewById(R.id.layout_base_gridview_null_tv);
                }

                //list-null-start
                null_layout_list = (LinearLayout) getView().findViewById(R.id.layout_base_listview_null_layout);
                null_tv_list = (TextView) getView().findViewById(R.id.layout_base_listview_null_tv);
            }
        });
    }

    /**
     * 调用这个方法 当前page自动增加1
     * 调用自己的网络请求方法
     */
    protected void network(final boolean isRefresh) {
        // Hides both empty hints, records the refresh mode and requests the chosen page on the
        // handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                cancleNull();
                mIsRefresh = isRefresh; //刷新方式
                // The page after the last loaded one: a first pull-up requests page 1, and a failed
                // page is requested again.
                mPage = (mIsRefresh) ? 1 : mLoadedPage + 1; //标记的当前页
                getNetWorkData(mPage);
            }
        });
    }

    /**
     * Implementations must call initListViewState with the result so the paging state and views
     * get updated.
     */
    protected abstract void getNetWorkData(int page);

    /**
     * For subclasses that change mList themselves: it re-checks emptiness, then refreshes the list
     * adapter.
     */
    protected void updateListStatus() {
        if (mList == null || mList.size() == 0) {
            String hintString = setNullHintString();
            if(TextUtils.isEmpty(hintString)){
                setNull(getString(R.string.toast_listview_nodata));
            }else{
                setNull(hintString);
            }
        } else {
            cancleNull();
        }
        //刷新列表
        getRightListAdapter().notifyDataSetChanged();
    }
    /**
     * Resolves the string resource and passes it to toast(String).
     */
    public void toast(int str) {
        toast((String) getString(str));
    }

    @Override
    public void toast(String msg) {
        // Null or empty messages show nothing.
        if (TextUtils.isEmpty(msg)) return;

        // Uses getActivity(), so the fragment must be attached when this runs.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
