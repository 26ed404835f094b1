/*
 * Supplies tag views to a TagFlowLayout from a list of type-name strings, inflating
 * item_fws_type_view2 as a TextView for each position and shortening long names.
 */
package com.briveto.yonggongbao.modules.fuwushang;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class FwsTypeTagAdapter extends TagAdapter<String> {
    TagFlowLayout tagLayout;
    LayoutInflater inflater;

    public FwsTypeTagAdapter(Activity activity, TagFlowLayout tagFlowLayout, List<String> list) {
        super(list);
        inflater = LayoutInflater.from(activity);
        tagLayout = tagFlowLayout;
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        // With attachToRoot false, inflate returns the TextView itself, sized with layout params
        // from the parent.
        TextView view = (TextView) inflater.inflate(R.layout.item_fws_type_view2, parent, false);
        // Long type names are cut to five characters
        String result = s.length() > 5 ? s.substring(0, 5) + ".." : s;
        // A seven-character name shows as its first five characters plus "..", while a name of
        // five characters or fewer is shown unchanged.
        view.setText(result);
        return view;
    }
}
