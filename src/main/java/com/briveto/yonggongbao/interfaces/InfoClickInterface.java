/*
 * Callback with one method receiving a HomeInfoNewsBaseEntity.
 */
package com.briveto.yonggongbao.interfaces;

import com.briveto.yonggongbao.entity.HomeInfoNewsBaseEntity;

public interface InfoClickInterface {
    void infoClick(HomeInfoNewsBaseEntity entity);
}
