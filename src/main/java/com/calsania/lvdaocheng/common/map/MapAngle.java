/*
 * Estimates heading from recent positions: getAngle stores the new point and averages the bearings
 * from each earlier point to it, returning -1 until four are held.
 */
package com.calsania.lvdaocheng.common.map;

import com.app.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 角度修正
 */
public class MapAngle {
    private List mapAngleList = new LinkedList();

    public boolean checkAngle() {
        return mapAngleList.size() >= 4;
    }

    public void putAngle(LatLng latLng) {
        // With four points held, the loop removes the oldest and subList keeps the next two, so
        // three remain after adding.
        if (mapAngleList.size() >= 4) {
            //裁剪集合，只保留部分最近的数据
            for (int i = 0; i < mapAngleList.size() - 3; i++) {
                mapAngleList.remove(mapAngleList.get(i));
            }
            mapAngleList = new LinkedList(mapAngleList.subList(1, 3));
        }
        mapAngleList.add(latLng);
    }

    public double getAngle(double lat2, double lng2) {
        putAngle(new LatLng(lat2, lng2));
        if (mapAngleList.size() < 4) {
            return -1;
        }
        List<Double> cxcList = new ArrayList<>();
        //计算方位角并求平均值
        for (int i = 0; i < mapAngleList.size() - 1; i++) {
            LatLng buildOne1 = (LatLng) mapAngleList.get(i);
            double lat1 = Math.toRadians(buildOne1.getLatitude());
            double radLat2 = Math.toRadians(lat2);
            double dLng = Math.toRadians(lng2 - buildOne1.getLongitude());
            // Initial great-circle bearing from point i to the new point, in degrees east of
            // north.
            double angle1 = Math.toDegrees(Math.atan2(
                    Math.sin(dLng) * Math.cos(radLat2),
                    Math.cos(lat1) * Math.sin(radLat2) - Math.sin(lat1) * Math.cos(radLat2) * Math.cos(dLng)));
            if (angle1 < 0) {
                angle1 = angle1 + 360;
            }
            cxcList.add(angle1);
        }
        // An int sum truncates after each addition: bearings 10.7, 20.9 and 30.2 give 10, 30, 60,
        // and 60 / 3 returns 20.
        int totalA = 0;
        for (int j = 0; j < cxcList.size(); j++) {
            totalA = (int) (totalA + cxcList.get(j));
        }
        return totalA / cxcList.size();
    }
}
