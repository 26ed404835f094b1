/*
 * Interface the message list adapter calls to report a tapped or long-pressed message row by its
 * id.
 */
package com.briveto.yonggongbao.modules.user.msg;

public interface MessageItemListener {

    void onItemClick(String id);

    void onItemLongClick(String id);

}
