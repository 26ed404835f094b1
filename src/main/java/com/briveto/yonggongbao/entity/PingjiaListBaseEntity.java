/*
 * Holds one review, and maps commont_radio to a rating label and a matching mipmap icon. Both
 * methods use the same three-way split.
 */
package com.briveto.yonggongbao.entity;

import com.briveto.yonggongbao.R;

import java.io.Serializable;

public class PingjiaListBaseEntity implements Serializable{
	public String id;						//ID
	public String    buy_username                ;   //消费者账户
	public String    buy_uid                     ;  //买家ID
	public String    update_time                 ;  //评分时间
	public String    short_commont               ;  //评语
	public String    commont_radio               ;  //1表示好评，2表示中评,其他表示差评
	public String    quality                     ;  //质量
	public String    speed                       ;  //速度
	public String    service                     ;  //服务
	public String 	 pic				 		 ;  //凭证
	
	public String getHP(){
		// Only "1" and "2" are recognised; null or anything else counts as the lowest rating,
		// "差评".
		if("1".equals(commont_radio))
			return "好评";
		else if("2".equals(commont_radio))
			return "中评";
		else 
			return "差评";
	}
	
	public int getHPImg()
	{
		// This keeps the same order as getHP, so the icon always agrees with the label for one
		// value.
		if("1".equals(commont_radio))
			return R.mipmap.hp;
		else if("2".equals(commont_radio))
			return R.mipmap.zp;
		else 
			return R.mipmap.cp;
	}
}
