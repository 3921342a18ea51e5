/*
 * Read-only book record for lists and search results, filled only by parsing since it has no
 * setters.
 */
package com.zalmevex.app.nanyang.modules.borrowInquiry.bean;

import java.util.List;

/**
 * 图书列表/搜索结果中的一本书: {"bookName","author","address":[馆藏地点],"location":索书号}
 */
public class BookInfoBean {
    private String bookName;
    private String author;
    /**
     * 馆藏地点, 列表中以空格连接显示
     */
    private List<String> address;
    /**
     * 索书号, 作为 library_search 的 ssh 参数查询图书位置
     */
    private String location;

    public String getBookName() {
        return bookName;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Returns the stored list itself, or null when the payload had no address.
     */
    public List<String> getAddress() {
        return address;
    }

    public String getLocation() {
        return location;
    }
}
