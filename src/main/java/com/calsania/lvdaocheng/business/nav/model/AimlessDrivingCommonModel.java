/*
 * Holds the mutable state of one drive session in a single object that other code reads and
 * writes: position and heading, the current and next crossing with their distances, traffic-light
 * plans in several forms, sentry records, light-board and reservation bookkeeping, and login
 * details. Most fields are public and are read and assigned directly. The private ones go through
 * plain getters and setters, so callers decide when values change and in what order. The few
 * methods with logic keep a five-entry speed window, copy next-crossing points into a list the
 * object owns, and reset the sentry slots and the reservation collections.
 */
package com.calsania.lvdaocheng.business.nav.model;

import com.amap.api.navi.AMapNaviMarkerOptions;
import com.app.location.Location;
import com.app.model.LatLng;
import com.app.overlay.Marker;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePublishLightPlan_;
import com.calsania.lvdaocheng.business.nav.model.publishlightplan.PublisLightPlanModel;
import com.calsania.lvdaocheng.business.nav.model.refactor.SentryDeviceInfo;
import com.calsania.lvdaocheng.business.nav.model.refactor.SentryInfo;
import com.calsania.lvdaocheng.business.reserve.model.BookingTask;
import com.calsania.lvdaocheng.business.reserve.model.TqCrossing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AimlessDrivingCommonModel {
    public boolean isFirstLocationSucess = false;
    public double mMapBear;
    public long mTimeDiff = 0;
    public long mTime;

    /**
     * These identifier strings start as empty rather than null, so equals comparisons on them are
     * safe until a caller assigns null.
     */
    public String m_firstFindCrossId = "";

    public String m_AreaId = "";
    public String m_CurrentCrossId = "";
    public int m_firstFindTrajectoryCode;
    public RoadPositionModel m_RoadPoints;
    public RoadPositionModel m_nextRoadPoints;

    /**
     * Light plans are kept in several shapes side by side: single plan models, a list of phase
     * plans, and FuturePublishLightPlan_ instances both as a list and as a map keyed by string.
     * None of these fields has an initializer, so each stays null until a caller fills it.
     */
    public PublisLightPlanModel mTrafficLightInfo;
    public PublisLightPlanModel mNextTrafficLightInfo;
    public List<PublisLightPlanModel> mPhaseTrafficLightInfo;
    public Map<String, FuturePublishLightPlan_> mTrafficLightInfoV2;
    public List<FuturePublishLightPlan_> mTrafficLightInfo_;

    public Location curLocation;
    public LatLng startLatLng;
    public Location lastLatLng;
    public LatLng mMyLocation = null;//检测更新位置
    public double altitude = 0;

    public double distToStopLine;
    public float currentRoadDistance;
    public MapCrossingPointModel curCrossingStopPointModel;
    public MapCrossingPointModel curCrossingCenterPointModel;
    public MapCrossingPointModel nextCrossingStartPointModel;

    public boolean m_CrossWithDevice = false;

    public float mBear = -1;
    public double mSpeed = 0d;
    public String cityCode = "";
    public String adCode = "";
    public boolean isFirstUploadLocation = true;
    public int trajectoryCode = 0;

    public boolean initMap = true; //是否初始化过地图
    public boolean mTimerRun = true;

    /**
     * The MQTT and network/GPS state holders are created with the object, while configModel and
     * drConfig stay null until assigned.
     */
    public MqttConnModel mqttConnModel = new MqttConnModel();
    public NetGpsStateModel netGpsState = new NetGpsStateModel();
    public ConfigModel configModel;
    public DrConfig drConfig;

    //保存从接口中解析的出所有红灯的路口模型
    public List<MapCrossingModel> errorLightRoadList = new ArrayList<>();
    public List<MapCrossingModel> crossingList = new ArrayList<>();

    public List<MapAreaModelRefactor> curAreaPolygonList_;
    public MapAreaModelRefactor curCenterArea_;


    /**
     * HashMap lookups in these crossing-keyed maps depend on the equals and hashCode of the key
     * class, so a key must be an equal crossing object, not just a crossing with the same code.
     */
    public Map<MapCrossingModel, PublisLightPlanModel> crossingLightPlanMap = new HashMap<>();

    public Map<MapCrossingModel, PublisLightPlanModel> phaseCrossingLightPlanMap = new HashMap<>();

    public Map<String, LightCrossingModel> crossingLight = new HashMap<>();

    public Map<String, LightCrossingModel> nearCrossingLight = new HashMap<>();

    /**
     * This area list and centre area have no initializer, unlike the crossing lists above, so
     * readers must handle null before the first assignment.
     */
    public List<MapAreaModel<MapCrossingModel>> curAreaPolygonList;
    public MapAreaModel<MapCrossingModel> curCenterArea;
    public AccidentBlackSpot curAccident;


    private boolean isBigBusDash = true;

    /**
     * Light status codes, where ERROR_LIGHT marks a crossing with a red light; value 2 is
     * deprecated and 3 marks a near light, so the set of live codes is 0, 1 and 3.
     */
    public static final int ERROR_LIGHT = 1;
    public static final int NORMAL_LIGHT = 0;
    @Deprecated
    public static final int YELLOW_SHARE_LIGHT = 2;
    public static final int NEAR_LIGHT = 3;

    private boolean hasReport100Dis = false; //标记是否已上传过100米灯态信息

    /**
     * Each of these sentry slots is private, and each has an init method that sets it back to null
     * rather than replacing its contents.
     */
    private SentryInfo curCrossingSentryInfo = null; //路口和各个方向卡口
    private SentryDeviceInfo curCrossingSentryDeviceInfo = null; //区间卡口
    private SentryInfo curBendSentryInfo = null; //转弯卡口备用
    private boolean hasCheckBendSentryDeviceInfo = false; //检查过转弯卡口的下一个卡口信息，进入路口初始化
    private SentryDeviceInfo curBendSentryDeviceInfo = null; //是否进入路口且is_first为0
    private SentryDeviceInfo lastBendSentryInfo; //前一个为路口的转弯卡口

    public List<CrossingLightInfo> crossingLightList = new ArrayList<>();

    private long enterCrossingTime; //进入路口的时间
    private boolean isPeopleThrough = false; //是否有人/车正在路口通行
    /**
     * Starts at -1, which differs from any non-negative time a caller stores, so it can tell that
     * no query has been recorded yet.
     */
    private long lastQueryPeopleStateTime = -1; //上次上报查询人/车路口通行状态的时间
    private String peopleCrossId = ""; //是否有人(无论大车小车)通过的路口

    public LatLng lastLocation = null;
    public AMapNaviMarkerOptions curNavMarkerOptions; //定位时当前显示的gps点击
    public Marker curAccidentMarker;  //当前的事故点
    public boolean reachAccident = false;//是否到达事故点
    public String loginType;
    public String userid;
    public String openid;
    public String unionid;//不一定请求微信
    public String token;
    public List<AccidentBlackSpot> accidentBlackSpotList = new ArrayList<>();

    private boolean isNearCross = false;//是否靠近路口
    private String hasSpeakCrossingCode = ""; //用户语音播放过的路口
    private long lastNoCrossingTime = 0; //上一次行驶两公里外的时间
    private int speedMax = 0;
    private int speedMin = 0;
    private int speedDistance = 0;


    private String lightBoardCrossingCode; //标记上一次调节灯板的路口
    private String lightBoardPhase; //标记上一次调节灯板的相位
    private int distance = 0;

    private String lightBoardDevice = "";//标记上一次调节灯板的工控机


    /**
     * The last sent phase starts as the string "-1" rather than null, so comparing it with a new
     * phase through equals works before the first send.
     */
    private String lastSendLightBoardPhase = "-1"; //最后一次上传灯态的相位
    private long lastSendLightBoardTime;  //上次校正灯板的时间

    /**
     * Defaults to 180 until a value received from the pusher is stored through setTqControlTime.
     */
    private int tqControlTime = 180;  //最近一次推器上传的Control_Time

    private String tqCurrentCrossingCode = "";
    private double currentCrossingDistance = -1;
    private boolean hasReserveRepeat = false;//是否关闭道路预留的推送
    /**
     * Holds at most five speeds, because addTqSpeed drops the oldest entry before adding once the
     * list is full.
     */
    private List<Float> tqSpeedList = new ArrayList<>(); //最近五次推器车速
    private long lastTqReverseTime = 0; //上一次倒退上报的时间
    /**
     * Starts at 60 and is used when no average speed has been set through setReserveSpeed.
     */
    private float reserveSpeed = 60; //自动道路预留车速时的平均速度
    private int tqSpeed; //推器车速
    private int controlTime; //最大预留时间
    private int cutOverGreen;//是否切入最大绿
    private int jumpGreen;//是否允许清空绿灯
    private int minGreen;//跳最小绿时长
    private double tqTotalDistance; //当前路口至距离停车线至少两次最小绿的路口
    private double pauseDistance;//警车按放决定停多远才触发自动预留

    private String allCrossingCode;//所有路口编号，逗号分隔
    public int nextCrossingTrajectoryCode;//下一个路口是第几段轨迹，需要以这个作为key查询相应位置的ID
    public String nextCrossingCode;//下一个路口编号
    public double nextCrossingDistance;//下一个路口与当前车辆的距离
    private List<LatLng> nextCrossingPoint = new ArrayList<>();//下个路口的点坐标
    public List<FuturePublishLightPlan_> nextCrossingLightList = new ArrayList<>();//下个路口的灯态信息

    /**
     * 当前选择车道的方向 0：无 1：左转、2掉头、3直行、4右转
     */
    int currentDirection = 0;

    private boolean hasLeftLight = false;//是否有左转灯
    private boolean hasRightLight = false;//是否有右转灯
    private boolean hasAroundLight = false;//是否有掉头灯
    private boolean hasStraightLight = false;//是否有直行灯

    /**
     * Each lane light id starts at -1, which no array index can be, so it stays distinct from any
     * real id a caller assigns.
     */
    public int straightId = -1;
    public int leftId = -1;
    public int rightId = -1;
    public int aroundId = -1;

    /**
     * A further set of light-plan maps keyed by crossing, running parallel to crossingLightPlanMap
     * above; each is filled separately, and nothing here keeps them in step.
     */
    public Map<MapCrossingModel, List<FuturePublishLightPlan_>> crossingLightPlanMap_ = new HashMap<>();

    public Map<MapCrossingModel, Map<String, FuturePublishLightPlan_>> crossingLightPlanMapV2 = new HashMap<>();


    public List<CrossingLightInfo_> queryCrossingLightList = new ArrayList<>();//上报数据--查询过的的路口信息和时间

    public Map<MapCrossingRefactor, List<FuturePublishLightPlan_>> crossingLightPlanMapRefactor = new HashMap<>();

    /**
     * Crossings held as MapCrossingRefactor objects, which callers compare against to detect
     * entering a crossing.
     */
    public List<MapCrossingRefactor> crossingList_ = new ArrayList<>();  //使用这个集合对比判断是否有进入路口检测



    /**
     * Always returns true, because nothing in this class assigns the field after its initializer.
     */
    public boolean isBigBusDash() {
        return isBigBusDash;
    }

    public boolean isHasReport100Dis() {
        return hasReport100Dis;
    }

    public void setHasReport100Dis(boolean hasReport100Dis) {
        this.hasReport100Dis = hasReport100Dis;
    }

    /**
     * Clears only the crossing sentry slot; the device slot and both bend slots keep their values
     * until their own init methods run.
     */
    public void initCrossingSentryInfo() {
        curCrossingSentryInfo = null;
    }


    public void setCrossingSentryInfo(SentryInfo info) {
        curCrossingSentryInfo = info;
    }

    public SentryInfo getCrossingSentryInfo() {
        return curCrossingSentryInfo;
    }

    public void initCrossingSentryDeviceInfo() {
        curCrossingSentryDeviceInfo = null;
    }

    public void setCrossingSentryDeviceInfo(SentryDeviceInfo info) {
        curCrossingSentryDeviceInfo = info;
    }

    public SentryDeviceInfo getCrossingSentryDeviceInfo() {
        return curCrossingSentryDeviceInfo;
    }

    public boolean isHasCheckBendSentryDeviceInfo() {
        return hasCheckBendSentryDeviceInfo;
    }

    public void setHasCheckBendSentryDeviceInfo(boolean hasCheckBendSentryDeviceInfo) {
        this.hasCheckBendSentryDeviceInfo = hasCheckBendSentryDeviceInfo;
    }

    public void initBendSentryInfo() {
        curBendSentryInfo = null;
    }

    public void setBendSentryInfo(SentryInfo info) {
        curBendSentryInfo = info;
    }

    public SentryInfo getBendSentryInfo() {
        return curBendSentryInfo;
    }

    public void initBendSentryDeviceInfo() {
        curBendSentryDeviceInfo = null;
    }

    public void setBendSentryDeviceInfo(SentryDeviceInfo info) {
        curBendSentryDeviceInfo = info;
    }

    public SentryDeviceInfo getBendSentryDeviceInfo() {
        return curBendSentryDeviceInfo;
    }

    public SentryDeviceInfo getLastBendSentryInfo() {
        return lastBendSentryInfo;
    }

    public void setLastBendSentryInfo(SentryDeviceInfo lastBendSentryInfo) {
        this.lastBendSentryInfo = lastBendSentryInfo;
    }

    public long getEnterCrossingTime() {
        return enterCrossingTime;
    }

    public void setEnterCrossingTime(long time) {
        enterCrossingTime = time;
    }

    public boolean isPeopleThrough() {
        return isPeopleThrough;
    }

    public void setPeopleThrough(boolean peopleThrough) {
        isPeopleThrough = peopleThrough;
    }

    public long getLastQueryPeopleStateTime() {
        return lastQueryPeopleStateTime;
    }

    public void setLastQueryPeopleStateTime(long lastQueryPeopleStateTime) {
        this.lastQueryPeopleStateTime = lastQueryPeopleStateTime;
    }

    public String getPeopleCrossId() {
        return peopleCrossId;
    }

    public void setPeopleCrossId(String peopleCrossId) {
        this.peopleCrossId = peopleCrossId;
    }

    public boolean isNearCross() {
        return isNearCross;
    }

    public void setNearCross(boolean nearCross) {
        isNearCross = nearCross;
    }

    public String getHasSpeakCrossingCode() {
        return hasSpeakCrossingCode;
    }

    public void setHasSpeakCrossingCode(String hasSpeakCrossingCode) {
        this.hasSpeakCrossingCode = hasSpeakCrossingCode;
    }

    public int getSpeedMax() {
        return speedMax;
    }

    public void setSpeedMax(int speedMax) {
        this.speedMax = speedMax;
    }

    public int getSpeedMin() {
        return speedMin;
    }

    public void setSpeedMin(int speedMin) {
        this.speedMin = speedMin;
    }

    public int getSpeedDistance() {
        return speedDistance;
    }

    public void setSpeedDistance(int speedDistance) {
        this.speedDistance = speedDistance;
    }

    public long getLastNoCrossingTime() {
        return lastNoCrossingTime;
    }

    public void setLastNoCrossingTime(long lastNoCrossingTime) {
        this.lastNoCrossingTime = lastNoCrossingTime;
    }

    public String getLightBoardPhase() {
        return lightBoardPhase;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getLightBoardCrossingCode() {
        return lightBoardCrossingCode;
    }

    public void setLastSendLightBoardPhase(String lastSendLightBoardPhase) {
        this.lastSendLightBoardPhase = lastSendLightBoardPhase;
    }

    public int getTqControlTime() {
        return tqControlTime;
    }

    public void setTqControlTime(int tqControlTime) {
        this.tqControlTime = tqControlTime;
    }

    /**
     * Returns the live list, not a copy, so any change a caller makes to it bypasses the
     * five-entry cap in addTqSpeed.
     */
    public List<Float> getTqSpeedList() {
        return tqSpeedList;
    }

    /**
     * Keeps a sliding window of the last five speeds: with [40, 45, 50, 55, 60], adding 65 removes
     * 40 and gives [45, 50, 55, 60, 65].
     */
    public void addTqSpeed(float speed) {
        if (tqSpeedList.size() >= 5) {
            tqSpeedList.remove(0);
        }
        tqSpeedList.add(speed);
    }

    /**
     * Sums the window and divides by its size, so [40, 50, 60] gives 150 / 3 = 50; with an empty
     * list this is 0f / 0, which is NaN in float arithmetic.
     */
    public float getAveSpeed() {
        float averageSpeed = 0;
        for (Float tqSpeed1 : tqSpeedList) {
            averageSpeed += tqSpeed1;
        }
        return averageSpeed / tqSpeedList.size();
    }

    public int getControlTime() {
        return controlTime;
    }

    public void setControlTime(int controlTime) {
        this.controlTime = controlTime;
    }

    public int getCutOverGreen() {
        return cutOverGreen;
    }

    public void setCutOverGreen(int cutOverGreen) {
        this.cutOverGreen = cutOverGreen;
    }

    public int getJumpGreen() {
        return jumpGreen;
    }

    public void setJumpGreen(int jumpGreen) {
        this.jumpGreen = jumpGreen;
    }

    public int getMinGreen() {
        return minGreen;
    }

    public void setMinGreen(int minGreen) {
        this.minGreen = minGreen;
    }

    public String getAllCrossingCode() {
        return allCrossingCode;
    }

    public void setAllCrossingCode(String allCrossingCode) {
        this.allCrossingCode = allCrossingCode;
    }

    public double getCurrentCrossingDistance() {
        return currentCrossingDistance;
    }

    public void setCurrentCrossingDistance(double currentCrossingDistance) {
        this.currentCrossingDistance = currentCrossingDistance;
    }

    public long getLastTqReverseTime() {
        return lastTqReverseTime;
    }

    public void setLastTqReverseTime(long lastTqReverseTime) {
        this.lastTqReverseTime = lastTqReverseTime;
    }

    public float getReserveSpeed() {
        return reserveSpeed;
    }

    public void setReserveSpeed(float reserveSpeed) {
        this.reserveSpeed = reserveSpeed;
    }

    public boolean isHasReserveRepeat() {
        return hasReserveRepeat;
    }

    public void setHasReserveRepeat(boolean hasReserveRepeat) {
        this.hasReserveRepeat = hasReserveRepeat;
    }

    public int getTqSpeed() {
        return tqSpeed;
    }

    public void setTqSpeed(int tqSpeed) {
        this.tqSpeed = tqSpeed;
    }

    public String getTqCurrentCrossingCode() {
        return tqCurrentCrossingCode;
    }

    public void setTqCurrentCrossingCode(String tqCurrentCrossingCode) {
        this.tqCurrentCrossingCode = tqCurrentCrossingCode;
    }

    public double getTqTotalDistance() {
        return tqTotalDistance;
    }

    public void setTqTotalDistance(double tqTotalDistance) {
        this.tqTotalDistance = tqTotalDistance;
    }

    public double getPauseDistance() {
        return pauseDistance;
    }

    public void setPauseDistance(double pauseDistance) {
        this.pauseDistance = pauseDistance;
    }

    public List<LatLng> getNextCrossingPoint() {
        return nextCrossingPoint;
    }

    /**
     * Copies the points into the list this object owns, so later changes to the argument do not
     * show through. Passing null throws from addAll. Passing the list returned by
     * getNextCrossingPoint leaves it empty, because clear runs before the copy.
     */
    public void setNextCrossingPoint(List<LatLng> nextCrossingPoint) {
        this.nextCrossingPoint.clear();
        this.nextCrossingPoint.addAll(nextCrossingPoint);
    }

    public List<FuturePublishLightPlan_> getNextCrossingLightList() {
        return nextCrossingLightList;
    }

    /**
     * Unlike setNextCrossingPoint, this stores the caller's list itself, so later changes the
     * caller makes to that list are seen here.
     */
    public void setNextCrossingLightList(List<FuturePublishLightPlan_> nextCrossingLightList) {
        this.nextCrossingLightList = nextCrossingLightList;
    }

    public double getNextCrossingDistance() {
        return nextCrossingDistance;
    }

    public void setNextCrossingDistance(double nextCrossingDistance) {
        this.nextCrossingDistance = nextCrossingDistance;
    }

    public String getNextCrossingCode() {
        return nextCrossingCode;
    }

    public void setNextCrossingCode(String nextCrossingCode) {
        this.nextCrossingCode = nextCrossingCode;
    }

    public int getNextCrossingTrajectoryCode() {
        return nextCrossingTrajectoryCode;
    }

    public void setNextCrossingTrajectoryCode(int nextCrossingTrajectoryCode) {
        this.nextCrossingTrajectoryCode = nextCrossingTrajectoryCode;
    }

    public int getCurrentDirection() {
        return currentDirection;
    }

    public void setCurrentDirection(int currentDirection) {
        this.currentDirection = currentDirection;
    }

    public boolean isHasLeftLight() {
        return hasLeftLight;
    }

    public void setHasLeftLight(boolean hasLeftLight) {
        this.hasLeftLight = hasLeftLight;
    }

    public boolean isHasRightLight() {
        return hasRightLight;
    }

    public void setHasRightLight(boolean hasRightLight) {
        this.hasRightLight = hasRightLight;
    }

    public boolean isHasAroundLight() {
        return hasAroundLight;
    }

    public void setHasAroundLight(boolean hasAroundLight) {
        this.hasAroundLight = hasAroundLight;
    }

    public boolean isHasStraightLight() {
        return hasStraightLight;
    }

    public void setHasStraightLight(boolean hasStraightLight) {
        this.hasStraightLight = hasStraightLight;
    }

    public int getStraightId() {
        return straightId;
    }

    public void setStraightId(int straightId) {
        this.straightId = straightId;
    }

    public int getLeftId() {
        return leftId;
    }

    public void setLeftId(int leftId) {
        this.leftId = leftId;
    }

    public int getRightId() {
        return rightId;
    }

    public void setRightId(int rightId) {
        this.rightId = rightId;
    }

    public int getAroundId() {
        return aroundId;
    }

    public void setAroundId(int aroundId) {
        this.aroundId = aroundId;
    }

    // special-duty task being run, and its crossings (all of the route / those already reserved, by code)
    private BookingTask currentBt;
    /**
     * allTQCrossing is the full list of TqCrossing entries for the task, and reserveMap holds
     * TqCrossing entries under string keys.
     */
    private List<TqCrossing> allTQCrossing = new ArrayList<>();
    private Map<String, TqCrossing> reserveMap = new HashMap<>();

    public BookingTask getCurrentBt() {
        return currentBt;
    }

    public void setCurrentBt(BookingTask currentBt) {
        this.currentBt = currentBt;
    }

    /**
     * Replaces the map instead of clearing it, so a map obtained earlier from getReserveMap keeps
     * its old entries and no longer reflects this object.
     */
    public void initReserveMap() {
        reserveMap = new HashMap<>();
    }

    public Map<String, TqCrossing> getReserveMap() {
        return reserveMap;
    }

    /**
     * Replaces the list with a fresh empty one, so a reference taken earlier from getAllTQCrossing
     * still holds the previous crossings.
     */
    public void initAllTQCrossing() {
        allTQCrossing = new ArrayList<>();
    }

    public List<TqCrossing> getAllTQCrossing() {
        return allTQCrossing;
    }

    /**
     * Stores the caller's list itself, so the caller and this object share one list until
     * initAllTQCrossing replaces it.
     */
    public void setAllTQCrossing(List<TqCrossing> allTQCrossing) {
        this.allTQCrossing = allTQCrossing;
    }
}
