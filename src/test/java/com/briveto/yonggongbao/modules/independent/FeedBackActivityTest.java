/*
 * Submits feedback from the mine tab. A missing phone blocks the submit, and a complete one is
 * stored on the server with the sender's uid.
 */
package com.briveto.yonggongbao.modules.independent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briveto.yonggongbao.AppTest;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.modules.main.MainActivity3;

import backend.Store;

import org.junit.Test;

public class FeedBackActivityTest extends AppTest {

    @Test
    public void feedbackFromTheMineTabIsStored() {
        login("zhangsan", "zhang123");
        MainActivity3 main = launch(MainActivity3.class);
        click(main, R.id.layout_fragment_wode_feedback_title);
        FeedBackActivity feedback = next(main, FeedBackActivity.class);
        type(feedback, R.id.layout_feedback_content, "希望增加夜间服务");
        click(feedback, R.id.layout_feedback_submit);
        assertEquals("请输入您的联系电话", toast());
        // The rejected submit sent nothing, so the store is still empty.
        assertTrue(server.store().suggestions().isEmpty());

        type(feedback, R.id.layout_feedback_phone, "13800000001");
        click(feedback, R.id.layout_feedback_submit);
        waitFor(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", toast());
        Store.Suggestion stored = server.store().suggestions().get(0);
        // 1 is zhangsan's uid on the test server.
        assertEquals("1", stored.uid);
        assertEquals("希望增加夜间服务", stored.content);
        assertEquals("13800000001", stored.phone);
    }
}
