/*
 * Converts between positions and bearings for points given as MyLatLng or LatLng. getMyLatLng
 * moves a point by a distance along a bearing, getAngle gives the bearing in degrees from a first
 * point to a second, and getAngleDiff folds the gap between two bearings into 0 to 180. The LatLng
 * overloads only copy latitude and longitude into a MyLatLng and delegate, so both forms share one
 * formula.
 */
package com.calsania.lvdaocheng.common.util.angle;

import com.app.model.LatLng;

public class AngleUtil {
    // ---- 距离地点一个距离和方位，求地点的坐标位置
    public static MyLatLng getMyLatLng(MyLatLng pos, double distKm, double angleDeg) {

        // Distance arrives in kilometres and is worked in metres. Sin of the bearing feeds the
        // longitude offset and cos feeds the latitude offset, so 0° moves along latitude only and
        // 90° along longitude only (cos of 90° is about 6e-17, not exactly zero).
        double dist = distKm * 1000;

        double yl = dist * Math.sin(Math.toRadians(angleDeg));
        double xl = dist * Math.cos(Math.toRadians(angleDeg));
        // Offsets are scaled by the start point's Ed and Ec and added to its m_RadLo and m_RadLa,
        // and the sums are then turned from radians into degrees.
        double x = yl / pos.Ed + pos.m_RadLo;
        double y = xl / pos.Ec + pos.m_RadLa;
        double longitude = x * 180 / Math.PI;
        double latitude = y * 180 / Math.PI;
        return new MyLatLng(latitude, longitude);
    }

    public static LatLng getLatLng(LatLng pos, double distKM, double angleDeg) {
        MyLatLng temp = getMyLatLng(new MyLatLng(pos.getLatitude(), pos.getLongitude()), distKM, angleDeg);
        return new LatLng(temp.m_Latitude, temp.m_Longitude);
    }


    public static double getAngle(MyLatLng mycntermapPos, MyLatLng mycurrentPos) {
        double angle = 0.0;

        // Both points are scaled with the first point's Ed and Ec. Atan of the absolute ratio
        // gives 0 to 90 degrees. Equal latitudes make the ratio infinite and give 90, and
        // identical points give 0/0, so the result is NaN.
        double xa = mycntermapPos.m_RadLo * mycntermapPos.Ed;
        double xb = mycurrentPos.m_RadLo * mycntermapPos.Ed;
        double ya = mycntermapPos.m_RadLa * mycntermapPos.Ec;
        double yb = mycurrentPos.m_RadLa * mycntermapPos.Ec;

        angle = Math.atan(Math.abs((xb - xa) / (yb - ya)));

        angle = angle * 180.0 / Math.PI;

        // The quadrant is read from the degree fields. East-south gives 180 minus the angle,
        // south-west adds 180, west-north gives 360 minus it, and north-east stays as it is. For
        // example, due east is 90, due south is 180 and due west is 270.
        double lngDifference = mycurrentPos.m_Longitude - mycntermapPos.m_Longitude;
        double latDifference = mycurrentPos.m_Latitude - mycntermapPos.m_Latitude;
        if (lngDifference > 0 && latDifference <= 0) {
            angle = 90.0 - angle + 90;
        } else if (lngDifference <= 0 && latDifference < 0) {
            angle = angle + 180;
        } else if (lngDifference < 0 && latDifference >= 0) {
            angle = 90.0 - angle + 270;
        }

        return angle;
    }

    public static double getAngle(LatLng mycntermapPos, LatLng mycurrentPos) {

        MyLatLng P1 = new MyLatLng(mycntermapPos.getLatitude(), mycntermapPos.getLongitude());
        MyLatLng P2 = new MyLatLng(mycurrentPos.getLatitude(), mycurrentPos.getLongitude());

        return getAngle(P1, P2);

    }

    // 两个方位角之间的夹角（0~180）
    public static double getAngleDiff(double ang1, double ang2) {
        // Example: 350 and 10 give a raw gap of 340, which is returned as 20.
        double diff = Math.abs(ang1 - ang2);
        if (diff > 180.0) {
            double diffEx = 360.0 - diff;
            return diffEx;
        } else
            return diff;
    }

}
