/*
 * Review record with the same fields as PingjiaListBaseEntity, typed for list results and with no
 * rating helpers.
 */
package com.briveto.yonggongbao.entity;

public class PingjiaListEntity extends BaseListResult<PingjiaListEntity>{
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
}
