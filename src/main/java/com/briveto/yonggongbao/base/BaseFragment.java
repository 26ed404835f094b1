/*
 * Provides the shared fragment base: view creation through xUtils, a first-time flag for
 * subclasses and a toast helper.
 */
package com.briveto.yonggongbao.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.briveto.yonggongbao.utils.MiscUtils;

import org.xutils.x;

/**
 * Base fragment whose view comes from xUtils' view injector rather than from a layout inflated here.
 */
public class BaseFragment extends Fragment {

    public BaseFragment() {
    }

    /**
     * Starts true and is never changed here; subclasses read and clear it.
     */
    public boolean isFirst = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Returns whatever view xUtils builds for this fragment from the given inflater and
        // container.
        return x.view().inject(this,inflater,container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void toast(String msg){
        // The application context is used so the toast does not depend on this fragment's
        // activity.
        Toast.makeText(MiscUtils.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
