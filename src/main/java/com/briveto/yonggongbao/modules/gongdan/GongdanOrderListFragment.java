/*
 * Loads one of four paged order lists into the base class's pull-to-refresh list, choosing
 * adapter, request and response type from the "INTENT_KEY" argument. onViewCreated calls
 * setupAdapter, which reads the type, binds the matching adapter and starts the first load with
 * network(true); getNetWorkData then builds the request for the given start index. Each response
 * is parsed into the entity for that type and handed to initListViewState on success. After the
 * first response, onResume calls network(true) again each time the fragment returns.
 */
package com.briveto.yonggongbao.modules.gongdan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListFragment;
import com.briveto.yonggongbao.entity.GongdanOrderJBListEntity;
import com.briveto.yonggongbao.entity.GongdanOrderListEntity;
import com.briveto.yonggongbao.entity.GongdanOrderXQListEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import org.xutils.http.RequestParams;
import com.briveto.yonggongbao.utils.GsonUtils;

/**
 * The shared pull-down list layout is inflated from this annotation, which is why setupAdapter can
 * find base_listview.
 */
@org.xutils.view.annotation.ContentView(R.layout.layout_base_listview_pulldown)
public class GongdanOrderListFragment extends BaseListFragment {

    /**
     * "0", "1", "2" or "3", read from the arguments; it selects the adapter, the request and the
     * response entity.
     */
    String listType = "";

    /**
     * Only the adapter matching listType is created; the other two stay null.
     */
    GongdanOrderDetailAdapter xuqiuListAdapter;
    GongdanOrderAdapter initAdapter;
    GongdanBidAdapter jobBidListAdapter;


    /**
     * Needs getView, so it runs from onViewCreated rather than earlier.
     */
    private void setupAdapter() {
        listType = getArguments().getString("INTENT_KEY");
        pullToRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.base_listview);
        // Types "2" and "3" share one adapter class, told apart by the type string passed in.
        if ("3".equals(listType)) {
            initAdapter = new GongdanOrderAdapter((AppCompatActivity) getActivity(), "3");
            pullToRefreshListView.setAdapter(initAdapter);
        } else if ("2".equals(listType)) {
            initAdapter = new GongdanOrderAdapter((AppCompatActivity) getActivity(), "2");
            pullToRefreshListView.setAdapter(initAdapter);
        } else if ("1".equals(listType)) {
            jobBidListAdapter = new GongdanBidAdapter((AppCompatActivity) getActivity(), "1");
            pullToRefreshListView.setAdapter(jobBidListAdapter);
        } else if ("0".equals(listType)) {
            xuqiuListAdapter = new GongdanOrderDetailAdapter((AppCompatActivity) getActivity(), "0");
            pullToRefreshListView.setAdapter(xuqiuListAdapter);
        }
        network(true);
    }

    @Override
    protected String setNullHintString() {
        return "暂无数据";
    }

    @Override
    protected void getNetWorkData(int startIndex) {
        // Type "0" fetches needs and "1" fetches feeds; every other type fetches deal feeds.
        RequestParams url = null;
        if ("0".equals(listType)) {
            url = ApiRequests.getNeedIndex(startIndex + "");
        } else if ("1".equals(listType)) {
            url = ApiRequests.getFeedIndex(startIndex + "");
        } else {
            // Type "2" asks for states "2,3"; any other type here, including "3", asks for "4".
            url = ApiRequests.getDealFeedList(startIndex + "", "2".equals(listType) ? "2,3" : "4");
        }
        HttpRequestManager.getInstance().post(url, new NormalStringInterface() {
            @Override
            public void click(String responseString) {
                if ("0".equals(listType)) {
                    GongdanOrderXQListEntity result = GsonUtils.createGson().fromJson(responseString,
                            GongdanOrderXQListEntity.class);
                    if (result.success()) {
                        initListViewState(result);
                    } else {
                        // On failure the refresh indicator is stopped here, since
                        // initListViewState is not called.
                        pullToRefreshListView.onRefreshComplete();
                        toast(result.info);
                    }
                } else if ("1".equals(listType)) {
                    GongdanOrderJBListEntity result = GsonUtils.createGson().fromJson(responseString,
                            GongdanOrderJBListEntity.class);
                    if (result.success()) {
                        initListViewState(result);
                    } else {
                        pullToRefreshListView.onRefreshComplete();
                        toast(result.info);
                    }
                } else if ("2".equals(listType) || "3".equals(listType)) {
                    GongdanOrderListEntity result = GsonUtils.createGson().fromJson(responseString,
                            GongdanOrderListEntity.class);
                    if (result.success()) {
                        initListViewState(result);
                    } else {
                        pullToRefreshListView.onRefreshComplete();
                        toast(result.info);
                    }
                }
                // Cleared after any response, success or failure, so onResume only reloads once a
                // first load has finished.
                isFirst = false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the resume that follows creation, since setupAdapter already started that load.
        if (!isFirst) {
            network(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupAdapter();
    }
}
