package com.zalmevex.school.map.bean;

/**
 * 部门类型, 与地图库的部门类型相同
 */
public class DepartmentBean extends com.zalmevex.mapbox.search.bean.DepartmentBean {
}
