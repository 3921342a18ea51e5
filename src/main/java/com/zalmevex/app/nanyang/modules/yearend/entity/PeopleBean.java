/*
 * Plain mutable holder for a name and two boolean flags. Each has a getter and setter that only
 * read or write the field; the flags start false and the name starts null.
 */
package com.zalmevex.app.nanyang.modules.yearend.entity;

public class PeopleBean {
    private String name;
    private boolean yiping;
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isYiping() {
        return yiping;
    }

    public void setYiping(boolean yiping) {
        this.yiping = yiping;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
