/*
 * Holds one image path of a device; Serializable so it can be stored or passed along with the
 * device details.
 */
package com.zalmevex.mapbox.thematic.bean;

import java.io.Serializable;

/**
 * 设备的一张图片, path 相对服务地址
 */
public class ImagesBean implements Serializable {
    private String path;

    public String getPath() {
        return path;
    }
}
