/*
 * Response envelope whose data is a list of T, with total_found, totalPages and nowPage for
 * paging.
 */
package com.briveto.yonggongbao.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseListResult<T> extends Base implements Serializable {
    private static final long serialVersionUID = -485871364548624050L;
    public ArrayList<T> data;
    public String total_found;

    public int totalPages;
    public int nowPage;


    @Override
    public String toString() {
        // Leaves totalPages and nowPage out of the text.
        return "BaseListResult [data=" + data + ", total_found=" + total_found
                + ", status=" + status + ", info=" + info + ", errCode="
                + errCode + "]";
    }
}
