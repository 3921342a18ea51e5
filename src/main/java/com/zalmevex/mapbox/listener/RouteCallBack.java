/*
 * Receives route planning results: GraphHopper turn instructions, or a RouteException.
 */
package com.zalmevex.mapbox.listener;

import com.graphhopper.util.InstructionList;
import com.zalmevex.mapbox.routing.RouteException;

/**
 * 路径规划的结果, 在主线程回调
 */
public interface RouteCallBack {
    void onRouteSuccess(InstructionList instructions);

    void onRouteError(RouteException e);
}
