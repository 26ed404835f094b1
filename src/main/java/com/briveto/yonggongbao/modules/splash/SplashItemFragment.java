/*
 * Displays one guide page whose image resource comes from the INTENT_ID argument. When INTENT_KEY
 * is true, which SplashPagerAdapter sets only for the last page, tapping the image marks the guide
 * as seen and calls SessionManager.enterMain.
 */
package com.briveto.yonggongbao.modules.splash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.store.PreferenceStore;

public class SplashItemFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.splash_itemview, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView backgroundImg = (ImageView) getView().findViewById(R.id.splash_itemview_img_back);
        // Arguments must be set before the view is created. A missing INTENT_KEY defaults to
        // false, so earlier pages ignore taps.
        Bundle bundle = getArguments();
        backgroundImg.setImageResource(bundle.getInt("INTENT_ID"));
        if (bundle.getBoolean("INTENT_KEY", false)) {
            backgroundImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceStore.getInstance().setNotFirstEnter();
                    SessionManager.getInstance().enterMain(getActivity());
                }
            });
        }

    }

}
