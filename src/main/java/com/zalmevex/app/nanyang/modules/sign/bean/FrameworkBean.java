/*
 * Holds one node of a person or unit tree with name, contact, title and level fields. It extends
 * TreeNode, so it also has TreeNode's child list, check state and count totals. Because
 * getServerCount returns its count field, a checked FrameworkBean adds that count to the tree
 * totals instead of having its subtree visited.
 */
package com.zalmevex.app.nanyang.modules.sign.bean;

import java.io.Serializable;

public class FrameworkBean extends TreeNode implements Serializable {

    /**
     * Its id is inherited from TreeNode, and that id is what addChild and search compare, not this
     * code.
     */
    private String code;
    private String headImg;
    private String topCode;
    private String nextLevelLink;
    private String name;
    private String mobile;
    private String xsbmmc;
    /**
     * Returned by both getCount and getServerCount, so setCount directly changes what the TreeNode
     * totals add for this node, e.g. a checked node with count 12 adds 12.
     */
    private int count;
    /**
     * Read and written only through getIsLast and setIsLast, whose names differ from the field's,
     * and Java serialization stores it under the field name.
     */
    private boolean isLastLevel;
    private String gender1;
    private int userType;
    private String professionalTitle;
    private String resign;
    private String tel;

    /**
     * The getters for gender1, xsbmmc, tel and mobile return an empty string for null, so callers
     * can display them without a null check; the other String getters return null as stored.
     */
    public String getGender1() {
        return gender1 == null ? "" : gender1;
    }

    public void setGender1(String gender1) {
        this.gender1 = gender1;
    }

    public String getXsbmmc() {
        return xsbmmc == null ? "" : xsbmmc;
    }

    public void setXsbmmc(String xsbmmc) {
        this.xsbmmc = xsbmmc;
    }

    public String getTel() {
        return tel == null ? "" : tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public int getServerCount() {
        return count;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getNextLevelLink() {
        return nextLevelLink;
    }

    public void setNextLevelLink(String nextLevelLink) {
        this.nextLevelLink = nextLevelLink;
    }

    public String getTopCode() {
        return topCode;
    }

    public void setTopCode(String topCode) {
        this.topCode = topCode;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getIsLast() {
        return isLastLevel;
    }

    public void setIsLast(boolean isLast) {
        this.isLastLevel = isLast;
    }

    public String getProfessionalTitle() {
        return professionalTitle;
    }

    public void setProfessionalTitle(String professionalTitle) {
        this.professionalTitle = professionalTitle;
    }

    public String getResign() {
        return resign;
    }

    public void setResign(String resign) {
        this.resign = resign;
    }

}
