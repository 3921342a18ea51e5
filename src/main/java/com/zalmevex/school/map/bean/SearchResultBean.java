package com.zalmevex.school.map.bean;

/**
 * 地点搜索的结果, 与地图库的搜索结果相同
 */
public class SearchResultBean extends com.zalmevex.mapbox.search.bean.SearchResultBean {
}
