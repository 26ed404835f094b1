/*
 * Callback with one string method; the account screens get server JSON through it from
 * HttpRequestManager.post.
 */
package com.briveto.yonggongbao.interfaces;

public interface NormalStringInterface {

    void click(String map);
}
