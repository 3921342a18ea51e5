package com.zalmevex.school.map.utils;

/**
 * Package: com.zalmevex.school.map.utils
 * Description：URLUtil
 */
public class URLUtil {
    /**
     * 服务器请求地址
     */
    public static String rootURL = "";
}
