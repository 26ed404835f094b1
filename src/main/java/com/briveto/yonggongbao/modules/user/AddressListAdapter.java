/*
 * Renders each address entry as a list row and forwards row taps to an AddressCallBackListener.
 * getView reuses an inflated row through the AddressViewHolder kept in the view's tag and fills it
 * through bind. It then attaches four click handlers: two pass the whole entity to the callback
 * and two pass only its id. The callback is set once in the constructor, and every handler checks
 * it for null, so with a null listener taps do nothing.
 */
package com.briveto.yonggongbao.modules.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.AddressListEntity;
import com.briveto.yonggongbao.interfaces.AddressCallBackListener;

public class AddressListAdapter extends BaseListAdapter<AddressListEntity> {
    AddressCallBackListener callback;

    public AddressListAdapter(android.support.v7.app.AppCompatActivity activity, AddressCallBackListener listener) {
        super(activity);
        callback = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder = null;
        // A recycled convertView already carries the holder stored on its first inflation, so the
        // findViewById lookups run once per row view rather than once per bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.act_address_manage_item, null);
            holder = new AddressViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }


        // Declared final so the anonymous listeners can capture it. The listeners are reassigned
        // on every call, so a recycled row never keeps the entity of the position it showed
        // before.
        final AddressListEntity e = mList.get(position);
        holder.bind(e);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.normalClick(e);
            }
        });
        // Delete and default taps send only e.id, while the normal and edit taps hand over the
        // full entity.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.deleteClick(e.id);
            }
        });

        holder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.editClick(e);
            }
        });

        // The handler sits on the parent layout, not on the CheckBox. The check state is only ever
        // set from the entity in bind, and this handler does not change it.
        holder.defaultCheckParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.defaultClick(e.id);
            }
        });

        return convertView;
    }

    class AddressViewHolder {
        LinearLayout layout;
        LinearLayout clickLayout;
        TextView nameView;
        TextView phoneView;
        TextView addressView;
        LinearLayout defaultCheckParent;
        CheckBox defaultCheck;
        LinearLayout editLayout;
        LinearLayout deleteLayout;


        public AddressViewHolder(View view) {
            layout = (LinearLayout) view.findViewById(R.id.act_address_manage_item_layout);
            clickLayout = (LinearLayout) view.findViewById(R.id.act_address_manage_item_clicklayout);
            nameView = (TextView) view.findViewById(R.id.act_address_manage_item_name);
            phoneView = (TextView) view.findViewById(R.id.act_address_manage_item_phone);
            addressView = (TextView) view.findViewById(R.id.act_address_manage_item_address);
            defaultCheckParent = (LinearLayout) view.findViewById(R.id.act_address_manage_item_default_check_parent);
            defaultCheck = (CheckBox) view.findViewById(R.id.act_address_manage_item_default_check);

            editLayout = (LinearLayout) view.findViewById(R.id.act_address_manage_item_edt_layout);
            deleteLayout = (LinearLayout) view.findViewById(R.id.act_address_manage_item_delete_layout);
        }

        /**
         * The address line is p followed directly by c with no separator, for example p "ABC" and
         * c "12" show as "ABC12".
         */
        private void setContent(String name, String ph, String p, String c, boolean defaultAddr) {
            nameView.setText(name);
            phoneView.setText(ph);
            addressView.setText(p + c);
            defaultCheck.setChecked(defaultAddr);
        }

        public void bind(AddressListEntity e) {
            // The region passed as p is the province, city and area names joined without spaces.
            // The checkbox mirrors isDefaultAddress().
            setContent(e.receiver, e.tel, e.province_name + e.city_name + e.area_name, e.detail, e.isDefaultAddress());
        }
    }
}
