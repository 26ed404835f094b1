/*
 * Carries one review list plus counts of bad, normal, good and all reviews and the three average
 * scores, all kept as strings as received.
 */
package com.briveto.yonggongbao.entity;

import java.util.ArrayList;

public class FWSDetailPJEntity extends BaseSingleResult<FWSDetailPJEntity> {

    public ArrayList<PingjiaListBaseEntity> commont_list;
    public String deal_bad_commont_num;
    public String deal_normal_commont_num;
    public String deal_good_commont_num;
    public String deal_all_commont_num;
    public String deal_avg_quality;//质量平均分
    public String deal_avg_service;//服务平均分
    public String deal_avg_speed;//速度平均分

}
