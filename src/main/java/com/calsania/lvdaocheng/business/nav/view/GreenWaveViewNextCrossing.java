/*
 * Draws a route's colored two-point lines on a TMapView map and keeps each drawn line in one of
 * four per-type lists so later calls can replace or remove it. updateView turns each block list
 * whose first block has type 1 into ColorSegments and passes them to updatePolyline.
 * updatePolyline draws every new segment through showPolyline_ before removing the lines that list
 * already held, so the old lines stay visible until the new ones are drawn. showPolyline_ maps the
 * color code and type to a color and width, adds the line to the map and records it.
 */
package com.calsania.lvdaocheng.business.nav.view;

import com.app.model.LatLng;
import com.app.overlay.Polyline;
import com.app.overlay.options.PolylineOptions;
import com.app.view.TMapView;
import com.calsania.lvdaocheng.business.nav.model.ColorSegment;
import com.calsania.lvdaocheng.business.nav.model.refactor.GreenWaveBlock;
import com.calsania.lvdaocheng.common.base.ExtrasContacts;
import com.calsania.lvdaocheng.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class GreenWaveViewNextCrossing implements ExtrasContacts {
    private TMapView mMapView;
    //前方路口经纬度集合
    private List<LatLng> mLatlonListS = new ArrayList<>();
    private List<LatLng> mLatlonListL = new ArrayList<>();
    private List<LatLng> mLatlonListR = new ArrayList<>();
    private List<LatLng> mLatlonListD = new ArrayList<>();
    //前方路口的绿波带集合
    private List<Polyline> polylineList = new ArrayList<>();
    private List<Polyline> polylineListL = new ArrayList<>();
    private List<Polyline> polylineListR = new ArrayList<>();
    private List<Polyline> polylineListD = new ArrayList<>();

    public GreenWaveViewNextCrossing(TMapView mapView) {
        mMapView = mapView;
    }
    /**
     * 清除路线
     */
    public void removeAll(){
        // Removes every tracked line of all four types from the map.
        for (Polyline polyline: polylineList) {
            mMapView.getMap().removePolyline(polyline);
        }
        for (Polyline polyline: polylineListR) {
            mMapView.getMap().removePolyline(polyline);
        }
        for (Polyline polyline: polylineListL) {
            mMapView.getMap().removePolyline(polyline);
        }
        for (Polyline polyline: polylineListD) {
            mMapView.getMap().removePolyline(polyline);
        }
    }

    /**
     * 绘制绿波带
     */
    synchronized public void updateView(List<List<GreenWaveBlock>> blockLists){
        if(blockLists == null){
            return;
        }
        // A null outer list returns at once, and an empty inner list is skipped.
        for(List<GreenWaveBlock> blocks :blockLists){
            List<ColorSegment> colorSegments = new ArrayList<>();
            if(blocks.size() == 0){
                continue;
            }
            GreenWaveBlock greenWaveBlock = blocks.get(0);
            // The first block's type stands for the whole list, and only lists of type 1 are
            // drawn.
            if(greenWaveBlock.getType() != 1){
                continue;
            }
            for(GreenWaveBlock block :blocks){
                ColorSegment colorSegment =  new ColorSegment(block.getColor(), block.getStartLatLng(), block.getEndLatLng());
                colorSegments.add(colorSegment);
            }
            updatePolyline(greenWaveBlock.getType(),colorSegments);
        }
    }


    /**
     * 更新polyline
     */
    synchronized void updatePolyline(int type ,List<ColorSegment> colorSegments){
        // The size is read before drawing, so it counts only the old lines; showPolyline_ appends
        // the new lines after them.
        int polylineSize = 0;
        List<Polyline> polylines = null;
        if(type == 1){
            polylineSize = polylineList.size();
            polylines = polylineList;
        }else if(type == 2){
            polylineSize = polylineListL.size();
            polylines = polylineListL;
        }else if(type == 4){
            polylineSize = polylineListR.size();
            polylines = polylineListR;
        }else if(type == 6){
            polylineSize = polylineListD.size();
            polylines = polylineListD;
        }
        // For a type other than 1, 2, 4 or 6, polylines stays null and the size stays 0, so the
        // removal loop does nothing.
        for(ColorSegment colorSegment :colorSegments){
            showPolyline_(type, colorSegment.getStartLoncation(), colorSegment.getEndLoncation(), colorSegment.getColor());
        }

        // 新线画好后，再移除之前已有的旧线
        for (int i = 0; i < polylineSize ; i++) {
            // i-i is always 0, so each pass removes the current head. With 3 old lines and 2 new
            // ones, three passes take index 0 and leave just the 2 new lines.
            Polyline polyline = polylines.get(i-i);
            mMapView.getMap().removePolyline(polyline);
            polylines.remove(i-i);
        }
    }
    /**
     *显示折线路线
     */
    Polyline showPolyline_(int type,LatLng start,LatLng end,int color){
        Polyline polyline = null;
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.add(start);
        polylineOptions.add(end);
        // Color code 2 gives GREEN, 1 and 4 give YELLOW, and 0 and 5 give RED. Any other code
        // keeps the PolylineOptions default color.
        if(color == 2){
             polylineOptions.color(GREEN);
        }else if(color == 1) {
            polylineOptions.color(YELLOW);
        }else if(color == 0){
            polylineOptions.color(RED);
        }else if(color == 5){
            polylineOptions.color(RED);
        }else if((color == 4)){
             polylineOptions.color(YELLOW);
        }
        // Type 1 lines are 13dp wide and types 2, 4 and 6 are 5dp; other types keep the default
        // width.
        if(type == 1){
                polylineOptions.width(DensityUtil.dp2px(13));
        }else if(type == 2 || type == 4 || type == 6){
             polylineOptions.width(DensityUtil.dp2px(5));
        }
        polyline = mMapView.getMap().addPolyline(polylineOptions);
        // The line is recorded so a later updatePolyline or removeAll can take it off the map.
        if(type == 1){
             polylineList.add(polyline);
        }else if(type == 2){
             polylineListL.add(polyline);
        }else if(type == 4){
             polylineListR.add(polyline);
        }else if(type == 6){
             polylineListD.add(polyline);
        }
        return polyline;
    }
}
