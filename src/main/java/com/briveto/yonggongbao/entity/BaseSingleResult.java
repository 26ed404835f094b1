/*
 * Response envelope whose data is a single T, plus the same paging fields as the list form.
 * toString leaves the paging fields out.
 */
package com.briveto.yonggongbao.entity;

import java.io.Serializable;

public class BaseSingleResult<T> extends Base implements Serializable {
    private static final long serialVersionUID = -2806704748193847566L;
    public T data;

    public int totalPages;
    public int nowPage;

    @Override
    public String toString() {
        return "BaseSingleResult [data=" + data + ", status=" + status
                + ", info=" + info + ", errCode=" + errCode + "]";
    }


}
