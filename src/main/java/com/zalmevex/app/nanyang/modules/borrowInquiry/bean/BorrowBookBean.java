/*
 * Serializable record of one loan: the book titles plus borrow and return times kept as strings.
 * The fragment parses both times as yyyy-MM-dd to get a day count, and joins the titles for
 * display.
 */
package com.zalmevex.app.nanyang.modules.borrowInquiry.bean;

import java.io.Serializable;
import java.util.List;

public class BorrowBookBean implements Serializable {
    /**
     * 图书名称
     */
    private List<String> bookNames;
    private String libraryTime;
    private String alsoBookTime;

    public String getLibraryTime() {
        return libraryTime;
    }

    public void setLibraryTime(String libraryTime) {
        this.libraryTime = libraryTime;
    }

    public String getAlsoBookTime() {
        return alsoBookTime;
    }

    public void setAlsoBookTime(String alsoBookTime) {
        this.alsoBookTime = alsoBookTime;
    }

    public List<String> getBookNames() {
        return bookNames;
    }

    public void setBookNames(List<String> bookNames) {
        this.bookNames = bookNames;
    }

}
