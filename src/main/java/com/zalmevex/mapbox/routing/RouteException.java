package com.zalmevex.mapbox.routing;

/**
 * 路径规划失败. code: 1 服务器状态错误, 2 路网解析失败, 3 无路网或无路线, 4 找不到最近节点,
 * 5 在线请求失败, 6 在线结果解析失败 (见 RouteManager)
 */
public class RouteException extends Exception {

    private final int code;

    public RouteException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
