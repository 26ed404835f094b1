/*
 * Turns one notice from the server into a readable line of text and into an Intent that opens the
 * matching work-order detail screen. getText and getIntent test info against the same keywords in
 * the same order, and the first keyword found decides the case. Each matching case then reads
 * fields by position from info split on commas. Which fields are read differs per case, and the
 * two methods read different positions from the same message. status drives hasRead, and isChecked
 * is a flag that no method here reads or sets.
 */
package com.briveto.yonggongbao.entity;

import android.app.Activity;
import android.content.Intent;

import com.briveto.yonggongbao.modules.gongdan.GongdanDetailGotActivity;
import com.briveto.yonggongbao.modules.gongdan.GongdanDetailUngotActivity;
import com.briveto.yonggongbao.utils.MiscUtils;

public class MessageListEntity extends BaseListResult<MessageListEntity>{
	public String id;							//公告id
	public String    title               ;   	//标题
	public String    info                ;  	//内容
	public String	 addtime			 ;		//时间
	public String	 status			 	 ;		//状态1 已读 0未读
	
	/**
	 * Mutable selection flag, false by default; none of this class's methods read or change it.
	 */
	public boolean isChecked = false;

	/**
	 * Builds display text by finding a keyword in info, splitting info on commas and wrapping one
	 * or two fields (shortened by MiscUtils.truncateName) in a fixed sentence. info must be
	 * non-null, and it must have enough fields for the index used: 4 fields where b[3] is read, 3
	 * where only b[2] is read. With fewer, the split array is too short and an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public String getText()
	{
		StringBuilder text = new StringBuilder();
		// Keywords are tried top to bottom and the first hit returns, so a message holding two
		// keywords takes the earlier branch. getIntent uses the same order, which keeps the text
		// and the target screen in step.
		if(info.contains("扣除追加请求") || info.contains("扣除追加回复"))
		{
			// Example: an info of "扣除追加请求,101,202,Pump repair" splits into four parts, and b[3]
			// "Pump repair" becomes the quoted work-order name.
			String[] b = info.split(",");
			text.append("您的工单 \"").append(MiscUtils.truncateName(b[3]))
							.append("\" 有新的扣除/追加请求");
			// The same branch serves both the request and the reply keyword, and only appends "回复"
			// for the reply.
			if(info.contains("扣除追加回复"))
				text.append("回复");
			return text.toString();
		}
		else if(info.contains("有人投标了"))
		{
			String[] b = info.split(",");
			text.append("您的工单 \"").append(MiscUtils.truncateName(b[2]))
							.append("\" 有人投标了");
			return text.toString();
		}
		else if(info.contains("有新的工单"))
		{
			String[] b = info.split(",");
			text.append("创增宝有新的工单: \"").append(MiscUtils.truncateName(b[2]))
			.append("\"");
			return text.toString();
		}
		
		
		else if(info.contains("中标了"))
		{
			String[] b = info.split(",");
			text.append("恭喜您!您在工单 \"").append(MiscUtils.truncateName(b[3]))
			.append("\" 中中标了");
			return text.toString();
		}
		else if(info.contains("工单失效"))
		{
			String[] b = info.split(",");
			text.append("您的工单 \"").append(MiscUtils.truncateName(b[2]))
					.append("\" 因无人参与而失效了,预付款已退回您的账户");
			return text.toString();
		}
		else if(info.contains("有人参与了"))
		{
			String[] b = info.split(",");
			text.append("有人参与了您的工单 \"").append(MiscUtils.truncateName(b[2]))
			.append("\"");
			return text.toString();
		}
		else if(info.contains("派单给TA"))
		{
			// This case reads two fields: b[3] is shown as the sender and b[2] as the work-order
			// name.
			String[] b = info.split(",");
			return MiscUtils.truncateName(b[3]) + " 向您派单 \""
					+ MiscUtils.truncateName(b[2]) + "\"";
		}
		else if(info.contains("确认工单完成"))
		{
			String[] b = info.split(",");
			text.append("您的工单 \"").append(MiscUtils.truncateName(b[3]))
			.append("\" 已经确认完成了,钱款已入账");
			return text.toString();
		}
		else if(info.contains("申请结算"))
		{
			String[] b = info.split(",");
			text.append("服务商在你的工单 \"").append(MiscUtils.truncateName(b[3]))
			.append("\" 申请结算了");
			return text.toString();
		}
		else if(info.contains("续单"))
		{
			String[] b = info.split(",");
			text.append("您有新的续单：\"").append(MiscUtils.truncateName(b[3]))
			.append("\"");
			return text.toString();
		}
		else
			return info;
		
	}
	/**
	 * Only the exact string "1" counts as read; "0", null or any other value counts as unread.
	 */
	public boolean hasRead(){
		if("1".equals(status))return true;
		else
			return false;
	}
	/**
	 * Picks the detail screen and its extras by the same keyword order as getText.
	 * GongdanDetailGotActivity cases put two extras; GongdanDetailUngotActivity cases put only
	 * INTENT_KEY. For example, "确认工单完成,101,202,X" gives INTENT_KEY "101" and INTENT_KEY_2 "202".
	 * Each case needs at least three comma fields in info.
	 */
	public Intent getIntent(Activity act) {
	    String[] b = null;
		Intent intent = null;
		
        if(info.contains("扣除追加请求") || info.contains("扣除追加回复"))
        {
            b = info.split(",");
            intent = new Intent(act, GongdanDetailGotActivity.class);
            intent.putExtra("INTENT_KEY", b[1]);
            intent.putExtra("INTENT_KEY_2", b[2]);
            return intent;
        }
        else if(info.contains("有人投标了"))
        {
            b = info.split(",");
            intent = new Intent(act, GongdanDetailUngotActivity.class);
            intent.putExtra("INTENT_KEY", b[1]);
            return intent;
        }
        else if(info.contains("有新的工单"))
        {
            b = info.split(",");
            intent = new Intent(act, GongdanDetailUngotActivity.class);
            intent.putExtra("INTENT_KEY", b[1]);
            return intent;
        }
        else if(info.contains("中标了"))
        {
            // Unlike the other two-extra cases, this one reverses the order: INTENT_KEY takes b[2]
            // and INTENT_KEY_2 takes b[1].
            b = info.split(",");
            intent = new Intent(act, GongdanDetailGotActivity.class);
            intent.putExtra("INTENT_KEY", b[2]);
            intent.putExtra("INTENT_KEY_2", b[1]);
            return intent;
        }
        else if(info.contains("工单失效"))
        {
            b = info.split(",");
            intent = new Intent(act, GongdanDetailUngotActivity.class);
            intent.putExtra("INTENT_KEY", b[1]);
            return intent;
        }
        else if(info.contains("有人参与了"))
        {
            b = info.split(",");
            intent = new Intent(act, GongdanDetailUngotActivity.class);
            intent.putExtra("INTENT_KEY", b[1]);
            return intent;
        }
        else if(info.contains("派单给TA"))
        {
            b = info.split(",");
            intent = new Intent(act, GongdanDetailUngotActivity.class);
            intent.putExtra("INTENT_KEY", b[1]);
            return intent;
        }
        else if(info.contains("确认工单完成"))
        {
            b = info.split(",");
            intent = new Intent(act, GongdanDetailGotActivity.class);
            intent.putExtra("INTENT_KEY", b[1]);
            intent.putExtra("INTENT_KEY_2", b[2]);
            return intent;
        }
        else if(info.contains("申请结算"))
        {
            b = info.split(",");
            intent = new Intent(act, GongdanDetailGotActivity.class);
            intent.putExtra("INTENT_KEY", b[1]);
            intent.putExtra("INTENT_KEY_2", b[2]);
            return intent;
        }
        else if(info.contains("续单"))
        {
            b = info.split(",");
            intent = new Intent(act, GongdanDetailGotActivity.class);
            intent.putExtra("INTENT_KEY", b[1]);
            intent.putExtra("INTENT_KEY_2", b[2]);
            return intent;
        }
		// When no keyword matches, the result is null, so callers must check before starting an
		// Activity.
		return null;
	}
}
