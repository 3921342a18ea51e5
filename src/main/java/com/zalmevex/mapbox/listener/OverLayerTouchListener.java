/*
 * Gets touches on overlay polygons: the pressed polygon's id, the release, and that polygon's
 * details.
 */
package com.zalmevex.mapbox.listener;

import com.zalmevex.mapbox.overlayer.MapPolygon;

/**
 * 遮罩层的点击: 按下的多边形、抬起、多边形的信息
 */
public interface OverLayerTouchListener {
    void onTouchDown(String polygonId);

    void onTouchUp();

    void getInfo(MapPolygon mapPolygon);
}
