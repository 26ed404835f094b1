/*
 * Callback with one method that receives an IDEntity instance.
 */
package com.briveto.yonggongbao.interfaces;

import com.briveto.yonggongbao.entity.IDEntity;

public interface IDEntityInterface {
    void click(IDEntity entity) ;
}
