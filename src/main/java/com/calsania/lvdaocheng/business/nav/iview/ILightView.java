/*
 * View contract for signal-light and speed-advice screens. A presenter draws or removes a stop
 * line, shows position results, grays speed boards, places light icons, and pushes phase timing,
 * speed blocks and green-wave data. Most methods have no-op or null-returning defaults, so an
 * implementer supplies only the widgets and updates it shows, and callers must null-check getters
 * such as getLeftSpeedBoard or getDashboardView. Several updates come in single-value,
 * list-of-lists and Integer-keyed map forms. A screen must override the exact form that gets
 * called, or the update is silently dropped.
 */
package com.calsania.lvdaocheng.business.nav.iview;

import com.app.model.LatLng;
import com.calsania.lvdaocheng.business.nav.model.futureLight.DashLightNum;
import com.calsania.lvdaocheng.business.nav.model.refactor.GreenWaveBlock;
import com.calsania.lvdaocheng.business.nav.model.refactor.LightSpeedBlock;
import com.calsania.lvdaocheng.business.nav.model.refactor.PhaseWorkMode;
import com.calsania.lvdaocheng.business.nav.view.DashboardView;
import com.calsania.lvdaocheng.business.nav.view.DashboardViewV2;
import com.calsania.lvdaocheng.business.nav.view.GreenWaveView;
import com.calsania.lvdaocheng.business.nav.view.GreenWaveViewRefactor;
import com.calsania.lvdaocheng.business.nav.view.RulerView;
import com.calsania.lvdaocheng.common.mvp.IPersenter;
import com.calsania.lvdaocheng.common.mvp.IView;
import com.calsania.lvdaocheng.common.util.SpeakController;
import com.calsania.lvdaocheng.model.PositionResultModel;
import com.calsania.lvdaocheng.model.SpeedListModel;

import java.util.List;
import java.util.Map;

public interface ILightView<P extends IPersenter> extends IView {

    void drawStopLine(List<LatLng> points);
    void removeStopLine();
    void showResultLocation(PositionResultModel resultModel);
    void graySpeedBoard(int type,int check);
    void setTextInfo(String msg);
    /**
     * Abstract, so every implementer must supply the speech controller, unlike the widget getters
     * below.
     */
    SpeakController getSpeakerController();

    /***
     * 直接用经纬度添加信号灯图标
     */
    void addLightIcon(String name1, double lat1, double lng1,int ttc);

    /**
     * Abstract, unlike the older getGreenWaveView, which defaults to null.
     */
    GreenWaveViewRefactor getGreenWaveViewRefactor();

    /**
     * The board and dashboard getters default to null, so screens without that widget need not
     * override them.
     */
    default RulerView getLeftSpeedBoard() {
        return null;
    }
    default RulerView getRightSpeedBoard() {
        return null;
    }
    default DashboardViewV2 getDashboardView_() {
        return null;
    }
    default DashboardView getDashboardView() {
        return null;
    }
    default GreenWaveView getGreenWaveView() {
        return null;
    }

    /**
     * The four direction-specific methods each take the phase state list and ignore it unless
     * overridden.
     */
    default void getLeftColorAndRange(List<SpeedListModel> lightPhaseState){

    }
    default void getStraightColorAndRange(List<SpeedListModel> lightPhaseState){

    }
    default void getRightColorAndRange(List<SpeedListModel> lightPhaseState){

    }
    default void getAroundColorAndRange(List<SpeedListModel> lightPhaseState){

    }

    /**
     * Receives per-phase work modes; the default ignores them.
     */
    default void setUnAuto(List<PhaseWorkMode> modeList){

    }

    /**
     * Next-crossing counterparts of the green-wave and speed-block updates, with the same
     * nested-list shape.
     */
    default void drawNextGreenWaveView(List<List<GreenWaveBlock>> flowDirectionBlocks) {

    }
    default void setNextCrossingSpeedBlock(List<List<LightSpeedBlock>> phaseSpeedBlock) {

    }

    default void setSpeedBlock(List<List<LightSpeedBlock>> phaseSpeedBlock){

    }

    /**
     * Map form of setSpeedBlock; each Integer key holds one list of speed blocks in place of an
     * outer list position.
     */
    default void setSpeedBlockV2(Map<Integer,List<LightSpeedBlock>> listMap){

    }

    /**
     * 更新信号灯相位剩余秒数
     * @param index
     * @param state
     * @param remainSeconds
     */
    default void setLightStat(int index, int state, int remainSeconds){

    }

    /***
     * 更新一个灯盘的多个相位
     * @param phaseLightList
     */
    default void setLightStat_(List<DashLightNum>phaseLightList){

    }

    /**
     * Map form of the light-state updates, one DashLightNum per Integer key.
     */
    default void setLightStatV2(Map<Integer,DashLightNum> lightNumMap){

    }

    /**
     * Outcome callbacks for a light upload; both are no-ops by default.
     */
    default void uploadLightSuccess(){

    }
    default void uploadLightFail(){

    }


    default void drawGreenWaveView_(List<List<GreenWaveBlock>> flowDirectionBlocks){
        //多相位
    }

    /**
     * Map form of the multi-phase green-wave drawing, one block list per Integer key.
     */
    default void drawGreenWaveViewV2(Map<Integer,List<GreenWaveBlock>> phaseBlockMap){

    }

    /**
     * All seven values arrive as separate arguments for the light at index.
     */
    default void drawGreenWaveView(int index, int lightPeriod, int cntDownNum, double speed,
                                   int greenWaveSeconds, int greenWaveState,int maxSliceCount){
        //单相位
    }


}
