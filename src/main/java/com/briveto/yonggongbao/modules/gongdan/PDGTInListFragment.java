/*
 * Loads one of two paged dispatch lists into the base class's pull-to-refresh list, picked by the
 * "INTENT_KEY" argument. onViewCreated calls initAdapter, which binds the adapter for the type and
 * starts the first load; getNetWorkData posts the request for the start index behind a loading
 * dialog. Each response is checked as a plain Base first and parsed as the list entity only on
 * success. After the first response, onResume calls network(true) each time the fragment returns.
 */
package com.briveto.yonggongbao.modules.gongdan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListFragment;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.PDGTInListEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import org.xutils.http.RequestParams;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;

@org.xutils.view.annotation.ContentView(R.layout.layout_base_listview_pulldown)
public class PDGTInListFragment extends BaseListFragment {

    /**
     * Only the adapter for the current type is created; the other stays null.
     */
    GongdanPdgtAdapter typeOneAdapter, typeZeroAdapter;
    String listType = "";

    private void initAdapter() {
        listType = getArguments().getString("INTENT_KEY");
        pullToRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.base_listview);
        // Type "1" passes false as the adapter's last flag and type "0" passes true.
        if ("1".equals(listType)) {
            typeOneAdapter = new GongdanPdgtAdapter((AppCompatActivity) getActivity(), "1", false);
            pullToRefreshListView.setAdapter(typeOneAdapter);
        } else if ("0".equals(listType)) {
            typeZeroAdapter = new GongdanPdgtAdapter((AppCompatActivity) getActivity(), "0", true);
            pullToRefreshListView.setAdapter(typeZeroAdapter);
        }
        network(true);
    }

    @Override
    protected String setNullHintString() {
        return "暂无数据";
    }

    @Override
    protected void getNetWorkData(int startIndex) {
        RequestParams url = null;
        // Type "0" requests getNeedToSeller; every other type requests getNeedToMe.
        if ("0".equals(listType)) {
            url = ApiRequests.getNeedToSeller(startIndex + "");
        } else {
            url = ApiRequests.getNeedToMe(startIndex + "");
        }
        DialogHelper.showLoading((AppCompatActivity) getActivity());
        HttpRequestManager.getInstance().post(url, new NormalStringInterface() {
            @Override
            public void click(String responseString) {
                DialogHelper.dismissDialogs();
                // Parsing the envelope first reads success and info without building the list
                // entity on failure.
                Base base = GsonUtils.createGson().fromJson(responseString, Base.class);
                if (base.success()) {
                    PDGTInListEntity result = GsonUtils.createGson().fromJson(responseString,
                            PDGTInListEntity.class);
                    initListViewState(result);
                } else {
                    // The failure path must stop the refresh indicator itself, as
                    // initListViewState is skipped.
                    pullToRefreshListView.onRefreshComplete();
                    toast(base.info);
                }
                // Cleared after any response, so later resumes reload the list.
                isFirst = false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the resume right after creation, since initAdapter already started the first load.
        if (!isFirst) {
            network(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAdapter();
    }
}
