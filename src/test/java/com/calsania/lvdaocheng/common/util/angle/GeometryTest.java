/*
 * Exercises the map geometry helpers on points built by offsetting from one origin. It covers
 * distance in metres, bearings clockwise from north, the point at a given distance and bearing,
 * the projection of a position onto a road link, and the distance left along a trajectory.
 * AngleUtil.getLatLng, which builds most test points, takes its distance in kilometres, so 0.5
 * lands 500 m away.
 */
package com.calsania.lvdaocheng.common.util.angle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.model.LatLng;
import com.app.utils.MapUtil;
import com.calsania.lvdaocheng.business.nav.model.MapPointModel;
import com.calsania.lvdaocheng.business.nav.presenter.map_.TrafficUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Distances, bearings and the snap of a position onto a road link. */
public class GeometryTest {
    private static final LatLng ORIGIN = new LatLng(36.8, 118.05);

    @Test
    public void lineDistanceIsInMetres() {
        // one degree of latitude on the mean sphere
        assertEquals(111195, MapUtil.calculateLineDistance(new LatLng(36, 118), new LatLng(37, 118)), 1);
        // Tiananmen to People's Square, Shanghai: about 1067 km
        assertEquals(1067, MapUtil.calculateLineDistance(new LatLng(39.9087, 116.3975),
                new LatLng(31.2304, 121.4737)) / 1000, 3);
        // Identical points give exactly 0, with no rounding remainder.
        assertEquals(0, MapUtil.calculateLineDistance(ORIGIN, ORIGIN), 0);
    }

    @Test
    public void bearingsRunClockwiseFromNorth() {
        assertEquals(0, AngleUtil.getAngle(ORIGIN, new LatLng(36.81, 118.05)), 1e-6);
        assertEquals(90, AngleUtil.getAngle(ORIGIN, new LatLng(36.8, 118.06)), 1e-6);
        assertEquals(180, AngleUtil.getAngle(ORIGIN, new LatLng(36.79, 118.05)), 1e-6);
        assertEquals(270, AngleUtil.getAngle(ORIGIN, new LatLng(36.8, 118.04)), 1e-6);
        // Round trip: a point 1 km away at 45 degrees reads back as 45 within half a degree.
        assertEquals(45, AngleUtil.getAngle(ORIGIN, AngleUtil.getLatLng(ORIGIN, 1, 45)), 0.5);
        // The difference is taken the short way round: 350 to 10 is 20, not 340, and 10 to 180 is
        // 170.
        assertEquals(20, AngleUtil.getAngleDiff(350, 10), 1e-9);
        assertEquals(170, AngleUtil.getAngleDiff(10, 180), 1e-9);
    }

    @Test
    public void offsetPointLiesAtTheGivenDistanceAndBearing() {
        LatLng p = AngleUtil.getLatLng(ORIGIN, 0.5, 135);
        assertEquals(500, MapUtil.calculateLineDistance(ORIGIN, p), 2);
        assertEquals(135, AngleUtil.getAngle(ORIGIN, p), 0.5);
    }

    @Test
    public void positionBesideALinkDropsOntoIt() {
        LatLng start = ORIGIN;
        LatLng end = AngleUtil.getLatLng(start, 0.2, 90);
        LatLng mid = AngleUtil.getLatLng(start, 0.1, 90);
        // pos lies 20 m north of the link's midpoint, 100 m along a 200 m eastbound link.
        LatLng pos = AngleUtil.getLatLng(mid, 0.02, 0);

        LinkPosRelation rel = new LinkPosRelation(start, end, pos);
        assertTrue(rel.isOnTheLink);
        assertEquals(20, rel.verticalDist, 1);
        // The drop foot is the perpendicular foot, so it comes back to mid within 1.5 m. The AB
        // angle is the link's own bearing of 90.
        assertEquals(0, MapUtil.calculateLineDistance(rel.getDropFoot(), mid), 1.5);
        assertEquals(90, rel.getABAngle(), 0.5);
    }

    @Test
    public void positionBesideTheEndSnapsToItOnlyWithin30m() {
        LatLng start = ORIGIN;
        LatLng end = AngleUtil.getLatLng(start, 0.2, 90);

        // A point 10 m past the end at bearing 5 lies beyond the link but within 30 m, so it
        // counts as on the link and its drop foot is the end point itself.
        LinkPosRelation near = new LinkPosRelation(start, end, AngleUtil.getLatLng(end, 0.01, 5));
        assertTrue(near.isOnTheLink);
        assertEquals(end, near.getDropFoot());

        // At 50 m in the same direction the point is too far: the relation reports it off the
        // link, with verticalDist set to -1.
        LinkPosRelation far = new LinkPosRelation(start, end, AngleUtil.getLatLng(end, 0.05, 5));
        assertFalse(far.isOnTheLink);
        assertEquals(-1, far.verticalDist, 0);
    }

    @Test
    public void distanceToTheStopLineRunsAlongTheTrajectoryFromTheCar() {
        List<MapPointModel> trajectory = new ArrayList<>();
        // Trajectory points sit 0, 100 and 300 m east of the origin, so the total length is 300 m.
        for (double km : new double[]{0, 0.1, 0.3}) {
            LatLng p = AngleUtil.getLatLng(ORIGIN, km, 90);
            trajectory.add(new MapPointModel(p.getLatitude(), p.getLongitude()));
        }
        // The car is 10 m north of the 50 m mark, so the distance left is 300 - 50 = 250 m.
        LatLng car = AngleUtil.getLatLng(AngleUtil.getLatLng(ORIGIN, 0.05, 90), 0.01, 0);
        assertEquals(250, TrafficUtil.calcDistanceToStopLine(trajectory, car), 2);
        // Without a car position, the whole trajectory length counts.
        assertEquals(300, TrafficUtil.calcDistanceToStopLine(trajectory), 2);
        // not beside the trajectory yet: nothing is counted
        assertEquals(0, TrafficUtil.calcDistanceToStopLine(trajectory, AngleUtil.getLatLng(ORIGIN, 0.2, 270)), 0);
    }
}
