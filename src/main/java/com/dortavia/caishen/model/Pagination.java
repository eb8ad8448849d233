/*
 * Serializable paging state: the current page number and a total count, both plain ints that
 * default to 0.
 */
package com.dortavia.caishen.model;

import java.io.Serializable;

public class Pagination implements Serializable {

    private static final long serialVersionUID = 8282671801866851204L;
    private int page;   //当前页数
    private int total;  //总数

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

}
