/*
 * Callback with four handlers: two take a string id, and two take an AddressListEntity.
 */
package com.briveto.yonggongbao.interfaces;

import com.briveto.yonggongbao.entity.AddressListEntity;

public interface AddressCallBackListener {

    void defaultClick(String id) ;

    void editClick(AddressListEntity entity) ;

    void deleteClick(String id) ;

    void normalClick(AddressListEntity entity) ;
}
