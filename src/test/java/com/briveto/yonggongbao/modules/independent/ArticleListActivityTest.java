/*
 * Opens the article list, taps one article's title, and checks that the FWTKActivity viewer shows
 * that title, a non-empty body and a visible date row.
 */
package com.briveto.yonggongbao.modules.independent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.account.FWTKActivity;

import org.junit.Test;

public class ArticleListActivityTest extends AppTest {

    /** The home screen's 筑阁宝典 entry lists the articles; a tapped one opens with its own text. */
    @Test
    public void anArticleOpensWithItsText() {
        ArticleListActivity list = launch(ArticleListActivity.class);
        // The list is filled from the server, so the test waits for the row to appear before
        // tapping it.
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("如何挑选瓷砖"));
        clickText(list.getWindow().getDecorView(), "如何挑选瓷砖");
        FWTKActivity article = next(list, FWTKActivity.class);
        waitFor(() -> "如何挑选瓷砖".equals(text(article, R.id.info_titlename)));
        assertTrue(text(article, R.id.info_content).length() > 0);
        assertEquals(android.view.View.VISIBLE, article.findViewById(R.id.info_date_date).getVisibility());
    }
}
