/*
 * Decides, once in the constructor, whether a point lies alongside the segment from start to end,
 * and if so stores the perpendicular foot and the distance to it; the getters and public fields
 * only read that result. Exact matches with either end are handled first. Then the bearings from
 * AngleUtil at each end tell whether the foot falls between the ends. Distances from
 * MapUtil.calculateLineDistance are compared against 30 and divided by 1000 before being passed as
 * kilometres, so they are handled as metres.
 */
package com.calsania.lvdaocheng.common.util.angle;

import com.app.model.LatLng;
import com.app.utils.MapUtil;

/**
 * 计算静态任意点在道路上的垂直点
 */
public class LinkPosRelation {
    /**
     * Set only when the constructor gets past its early returns.
     */
    private MyLatLng linkStart;
    private MyLatLng linkEnd;
    private MyLatLng queryPoint;

    private LatLng dropFoot;
    private double abAngle = 0.0;

    /**
     * Stays -1, with isOnTheLink false, when no case matches; dropFoot is then null.
     */
    public double verticalDist = -1;
    public boolean isOnTheLink = false;
    public String dbgInfo;

    public LinkPosRelation(LatLng start, LatLng end, LatLng pos) {


        if (start.getLatitude() == pos.getLatitude() && pos.getLongitude() == start.getLongitude()) {
            isOnTheLink = true;
            verticalDist = 0;
            dropFoot = start;
            return;
        }

        if (end.getLatitude() == pos.getLatitude() && pos.getLongitude() == end.getLongitude()) {
            isOnTheLink = true;
            verticalDist = 0;
            dropFoot = end;
            return;
        }

        // A zero-length link further than 30 away falls through. getAngle of a point to itself is
        // NaN, so no branch below matches and the point is reported off the link.
        if (start.getLatitude() == end.getLatitude() && start.getLongitude() == end.getLongitude()) {

            double dis = MapUtil.calculateLineDistance(start, pos);
            if ( dis < 30) {
                isOnTheLink = true;
                verticalDist = dis;
                dropFoot = end;
                return;
            }
        }


        linkStart = new MyLatLng(start.getLatitude(), start.getLongitude());
        linkEnd = new MyLatLng(end.getLatitude(), end.getLongitude());
        queryPoint = new MyLatLng(pos.getLatitude(), pos.getLongitude());

        double startToPointAngle = AngleUtil.getAngle(linkStart, queryPoint);

        abAngle = AngleUtil.getAngle(linkStart, linkEnd);

        double dValue1 = 0.0;
        double dValue2 = 0.0;

        // dValue1 is the angle at the start between the link and the point, folded into 0 to 180;
        // dValue2 is the same angle taken at the end.
        if (Math.abs(startToPointAngle - abAngle) > 180.0) {

            dValue1 = 360.0 - Math.abs(startToPointAngle - abAngle);

        } else

            dValue1 = Math.abs(startToPointAngle - abAngle);


        double dEndAglPointOE = AngleUtil.getAngle(linkEnd, queryPoint);
        double dEndAglPointOS = AngleUtil.getAngle(linkEnd, linkStart);

        double msgAngle2 = dEndAglPointOE - dEndAglPointOS;

        if (Math.abs(msgAngle2) > 180.0)

            dValue2 = 360.0 - Math.abs(msgAngle2);

        else
            dValue2 = Math.abs(msgAngle2);

        // Both angles at most 90 means the foot lies between the ends. With a raw difference of
        // 30° and 100 m from start, verticalDist is sin 30° × 100 = 50, and the foot is cos 30° ×
        // 100 ≈ 86.6 m (0.0866 km) from start along abAngle. Taking abs makes the unfolded
        // difference give the same values.
        if (dValue1 <= 90 && dValue2 <= 90) {

            isOnTheLink = true;
            verticalDist = Math.abs(Math.sin(2 * Math.PI / 360 * Math.abs(startToPointAngle - abAngle)) * MapUtil.calculateLineDistance(start, pos));
            MyLatLng temp = AngleUtil.getMyLatLng(linkStart, Math.abs(Math.cos(2 * Math.PI / 360 * Math.abs(startToPointAngle - abAngle)) * MapUtil.calculateLineDistance(start, pos) / 1000), abAngle);
            dropFoot = new LatLng(temp.mLat, temp.mLng);


        } else if (dValue1 > 90 && dValue1 <= 100 && dValue2 < 90) {
            float distB = (float) MapUtil.calculateLineDistance(start, pos);

            if (distB < 30) {

                isOnTheLink = true;
                verticalDist = distB;
                dropFoot = start;
            }

        } else if (dValue2 > 90 && dValue2 < 100 && dValue1 < 90) {
            float distE = (float) MapUtil.calculateLineDistance(end, pos);

            if (distE < 30 ) {
                isOnTheLink = true;
                verticalDist = distE;
                dropFoot = end;
            }

        }
    }

    /**
     * Null when the point was not matched to the link.
     */
    public LatLng getDropFoot() {
        return dropFoot;
    }

    /**
     * Stays 0.0 when an early return skipped the bearing calculation.
     */
    public double getABAngle() {
        return abAngle;
    }
}
