/*
 * Binds each article in the inherited list to a row that shows its article_name and
 * article_detail, and opens the article detail screen for that article's id when the row is
 * tapped. Rows are reused through a view holder stored as the view's tag, so each later call only
 * rebinds the two texts and the click listener.
 */
package com.briveto.yonggongbao.modules.independent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.ArticleListEntity;
import com.briveto.yonggongbao.utils.Navigator;

public class ArticleListAdapter extends BaseListAdapter<ArticleListEntity> {


    public ArticleListAdapter(android.support.v7.app.AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ArticleViewHolder holder;
        // A new row is inflated only when there is nothing to recycle, and the holder saved in the
        // tag spares the findViewById lookups on every later bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_article, null);
            holder = new ArticleViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ArticleViewHolder) convertView.getTag();
        }
        // article is final so the listener built below keeps this row's entity, and a recycled row
        // gets a new listener each time it is bound.
        final ArticleListEntity article = mList.get(i);
        holder.titleView.setText(article.article_name);
        holder.contentView.setText(article.article_detail);
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.toArticleDetail(activity, article.id);
            }
        });

        return convertView;
    }

    class ArticleViewHolder {
        public ArticleViewHolder(View rootView) {
            parentLayout = (LinearLayout) rootView.findViewById(R.id.item_article_parent);
            titleView = (TextView) rootView.findViewById(R.id.item_article_title);
            contentView = (TextView) rootView.findViewById(R.id.item_article_content);
        }

        LinearLayout parentLayout;
        TextView titleView;
        TextView contentView;
    }
}
