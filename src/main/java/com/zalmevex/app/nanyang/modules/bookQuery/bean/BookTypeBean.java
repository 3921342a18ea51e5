package com.zalmevex.app.nanyang.modules.bookQuery.bean;

/**
 * 图书分类树的一个节点: {"type":分类号,"name":分类名}
 * type 作为下一级请求的 keyword, 也作为图书列表的 keyword.
 */
public class BookTypeBean {
    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
