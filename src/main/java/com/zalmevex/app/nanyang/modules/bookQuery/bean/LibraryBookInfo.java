/*
 * Read-only book node with name, holding place and call number; with no setters or constructor,
 * its values come only from reflection-based parsing.
 */
package com.zalmevex.app.nanyang.modules.bookQuery.bean;

/**
 * 分类树中一本书的节点(LibraryTreeItemHolder2): 书名, 馆藏地点, 索书号
 */
public class LibraryBookInfo {
    private String bookName;
    private String address;
    private String location;

    public String getBookName() {
        return bookName;
    }

    public String getAddress() {
        return address;
    }

    public String getLocation() {
        return location;
    }
}
