/*
 * Gson shape of one department type returned by the search service: an id, a name and an icon
 * path.
 */
package com.zalmevex.mapbox.search.bean;

/**
 * 部门类型; icon 为相对搜索服务地址的图标路径
 */
public class DepartmentBean {
    private String pid;
    private String parentDeptname;
    private String icon;

    public String getPid() {
        return pid;
    }

    public String getParentDeptname() {
        return parentDeptname;
    }

    public String getIcon() {
        return icon;
    }
}
