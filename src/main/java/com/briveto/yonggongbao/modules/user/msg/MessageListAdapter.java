/*
 * Binds message entities into rows of the item_msg_list layout, reusing row views through a
 * ViewHolder kept as each view's tag. A tap on a row first reports the message id to the listener,
 * then starts the entity's intent when it has one; a long press reports the id as well. Read
 * messages are drawn in gray and unread ones in black. The checkbox area is shown only while
 * showCheckbox is set.
 */
package com.briveto.yonggongbao.modules.user.msg;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.MessageListEntity;
import com.briveto.yonggongbao.utils.DateUtils;

public class MessageListAdapter extends
		BaseListAdapter<MessageListEntity> {

	/**
	 * Read in getView, so rows show a change only when they are next bound.
	 */
	boolean showCheckbox = false;

	/**
	 * May be null; both row handlers check it before calling.
	 */
	MessageItemListener listener;

	public MessageListAdapter(AppCompatActivity activity,
			MessageItemListener listener) {
		super(activity);
		this.listener = listener;
	}

	public void setShowCheckbox(boolean showCheckbox) {
		this.showCheckbox = showCheckbox;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder, so the view lookups run only when a row
		// is first inflated.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_msg_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MessageListEntity entity = mList.get(position);

		// Handlers are set again on every bind so they capture this position's entity rather than
		// the one a recycled row showed before.
		holder.parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onItemClick(entity.id);
				if (entity.getIntent(activity) != null)
					activity.startActivity(entity.getIntent(activity));
			}
		});

		holder.parent.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (listener != null)
					listener.onItemLongClick(entity.id);
				// Returns false, reporting the long press to the framework as not consumed.
				return false;
			}
		});

		holder.text.setText(entity.getText());
		// addtime is parsed as a number and shown as yyyy-MM-dd HH:mm; a value that is not numeric
		// shows as an empty string.
		holder.time.setText(DateUtils.formatTimestampString(entity.addtime,
				DateUtils.TYPE_DATE_TIME));

		// The same hasRead check colors both the time and the text, so a row is either all gray or
		// all black.
		holder.time.setTextColor(ContextCompat.getColor(activity,
				entity.hasRead() ? R.color.gray_pressed : R.color.text_black));
		holder.text.setTextColor(ContextCompat.getColor(activity,
				entity.hasRead() ? R.color.gray_pressed : R.color.text_black));

		holder.checkboxContainer.setVisibility(showCheckbox ? View.VISIBLE
				: View.GONE);
		holder.checkbox
				.setImageResource(entity.isChecked ? R.mipmap.checkbox_checked
						: R.mipmap.checkbox);

		return convertView;
	}

	/**
	 * Caches the row's child views so each bind avoids repeated findViewById calls.
	 */
	class ViewHolder {

		LinearLayout parent;
		TextView text;
		TextView time;
		RelativeLayout checkboxContainer;
		ImageView checkbox;

		public ViewHolder(View convertView) {
			parent = (LinearLayout) convertView
					.findViewById(R.id.item_msg_list_parent);
			text = (TextView) convertView.findViewById(R.id.item_msg_list_tv);
			time = (TextView) convertView
					.findViewById(R.id.item_msg_list_time);
			checkboxContainer = (RelativeLayout) convertView
					.findViewById(R.id.item_msg_list_checkbox_p);
			checkbox = (ImageView) convertView
					.findViewById(R.id.item_msg_list_checkbox);
		}

	}

}
