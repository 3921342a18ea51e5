/*
 * Lets only graph edges on one floor pass a routing search. The floor comes from the digit at
 * index 5 of the edge name. When that cannot be parsed, it comes from the same position in the
 * name's entry of a map loaded once in the constructor.
 */
package com.zalmevex.mapbox.routing;

import android.content.Context;

import com.graphhopper.routing.util.EdgeFilter;
import com.graphhopper.util.EdgeIteratorState;

import java.util.Map;

public class FloorEdgeFilter implements EdgeFilter {

    private int floor;
    private Map<String, String> nameToFloorMap;
    private Context context;

    /**
     * 构造函数
     * @param floor 楼层
     * @param nameToFloorFileName 名称对应楼层的数据文件名
     * @param context 用于读取名称对应楼层数据的上下文
     */
    public FloorEdgeFilter(int floor, String nameToFloorFileName, Context context){
        this.floor = floor;
        this.context=context;
        nameToFloorMap =  GraphHopperHelper.readNameToFloorData(context,nameToFloorFileName);
    }

    @Override
    public boolean accept(EdgeIteratorState edgeIterator) {
        try {
            // Example: a name whose sixth character is 3 gives floor 3. A null, shorter or
            // non-digit name throws and falls through to the catch.
            int floorFromName = Integer.parseInt(edgeIterator.getName().substring(5,6));//从道路名称中获取出楼层信息
            if (floorFromName != floor) return false;//如果不等于，则舍弃
        }catch (Exception e){//获取失败，转到读取楼层信息
            String mappedFloor = nameToFloorMap.get(edgeIterator.getName());
            if (mappedFloor == null) return false;
            int floorFromMap = Integer.parseInt(mappedFloor.substring(5,6));
            if (floorFromMap != floor) return false;
        }
        return true;
    }


}
