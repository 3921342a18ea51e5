/*
 * Serializable reader profile shown by the borrow inquiry fragment. Most fields are strings. fzrq
 * alone is a Date. borrowtime, borrowbookscount and arrears are counts or amounts kept as text,
 * and the fragment appends a unit to each one that is not null. nowborrowbook carries the current
 * loan records that feed the fragment's list.
 */
package com.zalmevex.app.nanyang.modules.borrowInquiry.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class UserBean implements Serializable{
    private String xm;
    private String educationlevel;

    private String photopath;

    private String dw;

    private String jszh;

    private String majorname;

    /**
     * The only Date field; the fragment formats it as yyyy-MM-dd and leaves its view unchanged
     * when it is null.
     */
    private Date fzrq;

    private String borrowtime;

    /**
     * Held as a String, so a missing value stays null; the view then shows empty text instead of a
     * unit on its own.
     */
    private String borrowbookscount;

    private String arrears;

    private String status;

    public List<BorrowBookBean> getNowborrowbook() {
        return nowborrowbook;
    }

    public void setNowborrowbook(List<BorrowBookBean> nowborrowbook) {
        this.nowborrowbook = nowborrowbook;
    }

    /**
     * This field is declared after its accessors. It may be null, and it is passed as-is to the
     * fragment's list adapter.
     */
    private List<BorrowBookBean> nowborrowbook;

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getXm() {
        return xm;
    }

    public void setEducationlevel(String educationlevel) {
        this.educationlevel = educationlevel;
    }

    public String getEducationlevel() {
        return educationlevel;
    }


    public void setPhotopath(String photopath) {
        this.photopath = photopath;
    }

    public String getPhotopath() {
        return photopath;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public String getDw() {
        return dw;
    }


    public void setJszh(String jszh) {
        this.jszh = jszh;
    }

    public String getJszh() {
        return jszh;
    }

    public void setMajorname(String majorname) {
        this.majorname = majorname;
    }

    public String getMajorname() {
        return majorname;
    }

    public void setFzrq(Date fzrq) {
        this.fzrq = fzrq;
    }

    public Date getFzrq() {
        return fzrq;
    }

    public void setBorrowtime(String borrowtime) {
        this.borrowtime = borrowtime;
    }

    public String getBorrowtime() {
        return borrowtime;
    }

    public void setBorrowbookscount(String borrowbookscount) {
        this.borrowbookscount = borrowbookscount;
    }

    public String getBorrowbookscount() {
        return borrowbookscount;
    }

    public void setArrears(String arrears) {
        this.arrears = arrears;
    }

    public String getArrears() {
        return arrears;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }


}
