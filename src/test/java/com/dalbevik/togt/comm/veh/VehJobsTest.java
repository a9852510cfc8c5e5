/*
 * Tests two vehicle-side helpers, both in memory with byte-array streams and fresh objects. The
 * first is VehUtils saving an OfflineMap to a stream and loading it back, then finding areas in
 * the loaded copy. The second is LightPlaza keeping light plans by road.
 */
package com.dalbevik.togt.comm.veh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalbevik.togt.comm.vo.AreaId;
import com.dalbevik.togt.comm.vo.MapArea;
import com.dalbevik.togt.comm.vo.OfflineMap;
import com.dalbevik.togt.comm.vo.PublishLightPlan;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class VehJobsTest {

    @Test
    public void offlineMapSavesLoadsAndFindsAreas() throws Exception {
        OfflineMap map = new OfflineMap();
        map.setMapVer("v00003");
        map.setMapTime(1700000000000L);
        for (int[] rc : new int[][] { { 5, 7 }, { 1, 2 }, { 3, 40 } }) {
            MapArea area = new MapArea();
            area.areaId(AreaId.of(rc[0], rc[1]));
            area.setCityCode("120000");
            map.addArea(area);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Saving and loading both go through byte arrays, with null as the second argument in both
        // calls.
        VehUtils.saveOfflineMap(map, out, null);

        OfflineMap loaded = VehUtils.loadOfflineMap(new ByteArrayInputStream(out.toByteArray()), null);
        assertEquals("v00003", loaded.getMapVer());
        // The areas were added as (5, 7), (1, 2) and (3, 40). After sortMapArea the first has id
        // 001002, so (1, 2) sorts smallest.
        loaded.sortMapArea();
        assertEquals("001002", loaded.getAreas().get(0).getAreaId());
        MapArea found = loaded.findMapArea(AreaId.of(3, 40));
        assertEquals("120000", found.getCityCode());
        assertTrue(loaded.hasMapArea(AreaId.of(5, 7)));
        // findMapArea accepts either an AreaId or an id string, and returns null for an area the
        // map does not hold.
        assertNull(loaded.findMapArea("009009"));
    }

    @Test
    public void lightPlazaKeepsNewestPlansByRoad() {
        // With these settings only the two most recent of three plans remain. R0, put first, is
        // gone, and R1 and R2 come back as the very objects that were put.
        LightPlaza plaza = new LightPlaza(3, 2, 200);
        PublishLightPlan[] plans = new PublishLightPlan[3];
        for (int i = 0; i < 3; i++) {
            plans[i] = new PublishLightPlan();
            plans[i].setRoad("R" + i);
            plaza.putCrossLightPlan(plans[i]);
        }
        assertNull(plaza.getCrossLightPlan("R0"));
        assertSame(plans[1], plaza.getCrossLightPlan("R1"));
        assertSame(plans[2], plaza.getCrossLightPlan("R2"));
    }
}
