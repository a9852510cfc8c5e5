/*
 * Keeps one city's map areas available from three sources: a memory cache pool, an offline map
 * loaded by the subclass, and the server through VehicleService. The constructor runs
 * reloadOfflineMap. It loads the offline map, takes its map time as the last update time, fills
 * missing CitySurvey fields, and builds an empty cache and an empty set of changed areas.
 * updateMap asks the server which areas changed, marks them in that set and drops them from the
 * cache, so isDirtyOrNone sends them back to the server. The list form of getMapAreas serves
 * unchanged areas locally and queries the server only for the rest.
 */
package com.dalbevik.togt.comm.veh;

import com.dalbevik.togt.comm.vo.AreaId;
import com.dalbevik.togt.comm.vo.CitySurvey;
import com.dalbevik.togt.comm.vo.MapArea;
import com.dalbevik.togt.comm.vo.MapCoord;
import com.dalbevik.togt.comm.vo.OfflineMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.fenbetor.rock.core.cache.DefaultObjectCachePool;
import org.fenbetor.rock.core.cache.ObjectCachePool;
import org.fenbetor.rock.core.function.Consumer;
import org.fenbetor.rock.core.lang.Recorder;
import org.fenbetor.rock.core.vo.Result;

/**
 * 应用与服务器地图处理抽象类
 */
public abstract class CityMapService {

	/**
	 * 构造函数
	 * 
	 * @param vehicleService 车辆用户服务接口
	 * @param citySurvey 城市统计信息
	 * @param cacheSize 缓存大小
	 * @param holdSize 保存大小
	 * @param timeout 缓存生存时间，小时
	 */
	protected CityMapService(VehicleService vehicleService, CitySurvey citySurvey, int cacheSize, int holdSize,
			int timeout) {
		this.vehicleService = vehicleService;
		this.cacheSize = cacheSize;
		this.holdSize = holdSize;
		// Converts hours to milliseconds in int arithmetic; the default 48 hours gives
		// 172,800,000.
		this.timeout = 1000 * 60 * 60 * timeout; // 将小时改为为毫秒
		// Runs last because it builds the cache pool from cacheSize, holdSize and timeout, which
		// must already be set.
		this.reloadOfflineMap(citySurvey);
	}

	/**
	 * 构造函数
	 * 
	 * @param vehicleService 车辆用户服务接口
	 * @param citySurvey 城市统计信息
	 */
	public CityMapService(VehicleService vehicleService, CitySurvey citySurvey) {
		// Defaults are a cache size of 1000, a hold size of 800 and a lifetime of 48 hours.
		this(vehicleService, citySurvey, 1000, 800, 48);
	}

	private int cacheSize;
	private int holdSize;
	private int timeout;
	private Recorder recorder = Recorder.EMPTY;

	public final Recorder getRecorder() {
		return recorder;
	}

	public final void setRecorder(Recorder recorder) {
		this.recorder = recorder;
	}

	private VehicleService vehicleService;

	/**
	 * 取车辆用户服务接口
	 * 
	 * @return 服务接口
	 */
	public final VehicleService vehicleService() {
		return vehicleService;
	}

	private CitySurvey citySurvey;

	/**
	 * 取城市统计信息
	 * 
	 * @return 城市统计信息
	 */
	public final CitySurvey citySurvey() {
		return citySurvey;
	}

	/**
	 * 取城市代码
	 * 
	 * @return 城市代码
	 */
	public final String cityCode() {
		return citySurvey.getCityCode();
	}

	private OfflineMap offlineMap; // 离线地图,可以为空

	/**
	 * 取离线地图，也许为空
	 * 
	 * @return 离线地图
	 */
	public final OfflineMap offlineMap() {
		return offlineMap;
	}

	/**
	 * 判断是否有离线地图
	 * 
	 * @return 有离线地图，true否则false
	 */
	public final boolean hasOfflineMap() {
		return offlineMap != null;
	}

	/**
	 * Zero when no offline map was loaded and no update has succeeded; updateMap then requests the
	 * full area index.
	 */
	private long lastMapUpdateTime; // 更新城市地图时间

	/**
	 * 取最后更新地图时间
	 * 
	 * @return 最后更新地图时间
	 */
	public final long lastMapUpdateTime() {
		return lastMapUpdateTime;
	}

	/**
	 * 辅助方法：判断区域编号是否被修改过或没有车线离线地图提供
	 * 
	 * @param areaId 区域编号
	 * @return 是修改过的或没有离线地图，true是否false
	 */
	public final boolean isDirtyOrNone(AreaId areaId) {
		// Returns true when there is no offline map, when updateMap marked the area as changed, or
		// when the offline map lacks it. The first test also keeps the last one from touching a
		// null offlineMap.
		return !hasOfflineMap() || mapAreaIndexs.contains(areaId) || !offlineMap.hasMapArea(areaId);
	}

	/**
	 * 辅助方法：更新地图,如果城市地图在更新后有变化，调此方法进行更新
	 * 
	 * @param updateTime 更新时间
	 */
	public final synchronized void updateMap(final long updateTime) {
		// An equal or older time is ignored. The time is only stored in the success callback, so a
		// failed request leaves the old time and the next call retries.
		if (updateTime > lastMapUpdateTime) {
			// 只处理有时间变化的换新
			Consumer<Result<List<String>>> callback = new Consumer<Result<List<String>>>() {
				@Override
				public void call(Result<List<String>> r) {
					if (r.isHasError()) {
						recorder.write(r.resultExcetion(), r.getErrorText());
					} else {
						List<String> list = r.getResult();
						// Each changed area is marked before its cache entry is removed, so later
						// lookups skip both the cache and the offline map for it.
						for (String id : list) {
							AreaId areaId = AreaId.from(id); // 更新地图索引
							putMapAreaIndex(areaId, 0);
							clearMapAreaFromCache(areaId); // 清除过期的缓存堆区
						}
						// Goes through the overridable setter so a subclass can persist the new
						// time.
						lastMapUpdateTime(updateTime, 0); // 只有成功时，才会更新数据
					}
				}
			};
			// After the first successful sync only changes since the stored time are requested;
			// before it, the full index is requested.
			if (lastMapUpdateTime > 0) {
				vehicleService().getMapAreaIndexs(cityCode(), lastMapUpdateTime, callback);
			} else {
				vehicleService.getAllMapAreaIndex(cityCode(), callback);
			}
		}
	}

	/**
	 * 取网络直接根据各端取附近地图并缓存，网络出错时从本地取
	 * 
	 * @param coord 地图友化的经度纬度
	 * @param asyncCallback 异步回调函数
	 */
	public final void getMapAreas(final MapCoord coord, Consumer<Result<List<MapArea>>> asyncCallback) {
		vehicleService().getMapAreas(coord, new Consumer<Result<List<MapArea>>>() {
			@Override
			public void call(Result<List<MapArea>> r) {
				// On a server error, local areas found for the coordinate replace the result, but
				// the error flag stays set as the server returned it.
				if (r.isHasError()) {
					List<MapArea> list = getMapAreaFromLocal(coord);
					if (list != null && !list.isEmpty()) {
						r.setResult(list);
					}
				} else {
					// Every area the server returns is cached, so later lookups by area id can be
					// served without the server.
					for (MapArea ma : r.getResult()) {
						putMapAreaToCache(ma, 0);
					}
				}
				asyncCallback.call(r);
			}
		});
	}

	/**
	 * 先从缓存或离线地图取地图，其余的从服务器查询
	 * 
	 * @param areaIds 地图区域代码清单
	 * @param asyncCallback 异步回调函数
	 */
	public final void getMapAreas(List<AreaId> areaIds, Consumer<Result<List<MapArea>>> asyncCallback) {
		List<String> ids = new ArrayList<>(areaIds.size());
		List<MapArea> mas = new ArrayList<>(areaIds.size());
		for (AreaId areaId : areaIds) {
			MapArea ma = null;
			// Changed or missing areas are not looked up locally; otherwise the cache is tried
			// before the offline map.
			if (!isDirtyOrNone(areaId)) {
				// 只找非修改过的地图，取缓存或地图
				ma = getMapAreaFromCache(areaId);
				if (ma == null) {
					ma = offlineMap.findMapArea(areaId);
				}
			}
			if (ma == null) {
				ids.add(areaId.id());
			} else {
				mas.add(ma);
			}
		}
		// When every area was found locally, the callback runs at once on this thread with no
		// server call. An empty input also ends here, with an empty list.
		if (ids.isEmpty()) {
			asyncCallback.call(Result.toResult(mas));
		} else {
			// 查询服务器
			vehicleService().getMapAreas(ids, new Consumer<Result<List<MapArea>>>() {
				@Override
				public void call(Result<List<MapArea>> r) {
					if (r.isHasError()) {
						// An empty list lets the merge below still deliver local hits. For
						// example, with 3 areas requested, 2 found locally and a server failure,
						// the caller gets the error flag plus those 2 areas.
						r.setResult(Collections.emptyList());
					} else {
						for (MapArea ma : r.getResult()) {
							putMapAreaToCache(ma, 0);
						}
					}
					// Local hits come first, followed by the server's areas; with no local hits
					// the server's Result is passed on as-is.
					if (!mas.isEmpty()) {
						mas.addAll(r.getResult());
						r.setResult(mas);
					}
					asyncCallback.call(r);
				}
			});
		}
	}

	/**
	 * 取本地城市地图时间信息，并重新设置为离城市地图
	 */
	public void reloadOfflineMap(CitySurvey citySurvey) {
		// Replaces the survey and offline map, and discards every cached area and every
		// changed-area mark.
		this.citySurvey = citySurvey;
		this.offlineMap = loadOfflineMap(cityCode());
		if (hasOfflineMap()) {
			this.offlineMap.sortMapArea();
			this.lastMapUpdateTime = this.offlineMap.getMapTime();
			// Survey fields are filled from the offline map only when the survey left them empty.
			if (this.citySurvey.getAreaLength() == 0) {
				this.citySurvey.setAreaLength(this.offlineMap.getAreaLength());
			}
			if (this.citySurvey.getCityName() == null) {
				this.citySurvey.setCityName(this.offlineMap.getCityName());
			}
			if (!this.citySurvey.hasCityPloygon()) {
				this.citySurvey.setCityPloygon(this.offlineMap.getCityPloygon());
			}
		} else {
			this.lastMapUpdateTime = 0;
		}
		// A new pool is built instead of clearing the old one, with sizes and lifetime from the
		// constructor.
		this.mapAreaCachePool = new DefaultObjectCachePool<>();
		this.mapAreaCachePool.setCacheSize(cacheSize);
		this.mapAreaCachePool.setHoldSize(holdSize);
		this.mapAreaCachePool.setTimeout(timeout);
		this.mapAreaIndexs = new HashSet<>();
	}

	private ObjectCachePool<MapArea> mapAreaCachePool;

	// 修改过的地图区域编号
	private Collection<AreaId> mapAreaIndexs;

	/**
	 * 辅助方法：重置地图时间，可以访务重写此方法进行持久化
	 * 
	 * @param lastMapUpdateTime 更新城市地图时间
	 */
	protected void lastMapUpdateTime(long lastMapUpdateTime, int flag) {
		this.lastMapUpdateTime = lastMapUpdateTime;
	}

	/**
	 * 辅助方法：记录修改过的地图区域编号
	 * 
	 * @param areaId 地图区域代码
	 */
	protected void putMapAreaIndex(AreaId areaId, int flag) {
		// A set, so an area reported again in a later update is stored once.
		mapAreaIndexs.add(areaId);
	}

	/**
	 * 辅助方法：清除指定代码的离线地图缓存数据
	 * 
	 * @param areaId 地图区域代码
	 */
	protected void clearMapAreaFromCache(AreaId areaId) {
		mapAreaCachePool.removeBufferValue(areaId);
	}

	/**
	 * 辅助方法：从缓存池中保存指定地图
	 * 
	 * @param mapArea 指定地图
	 */
	protected void putMapAreaToCache(MapArea mapArea, int flag) {
		// Cached areas are keyed by the area's own id, the same key used by lookups and by
		// removal.
		mapAreaCachePool.putBufferValue(mapArea.areaId(), mapArea);
	}

	/**
	 * 辅助方法：从缓存池中取指定地图
	 * 
	 * @param areaId 指定地图区域编号
	 * @return 指定地图区域
	 */
	protected MapArea getMapAreaFromCache(AreaId areaId) {
		return mapAreaCachePool.getBufferValue(areaId);
	}

	/**
	 * 辅助方法：取离线地图
	 */
	protected abstract OfflineMap loadOfflineMap(String cityCode);

	/**
	 * 辅助方法：从本地查询指定经纬度的地图区域
	 * 
	 * @param mapCoord 指定经纬度
	 * @return 网格地图数(有可能为空)
	 */
	protected abstract List<MapArea> getMapAreaFromLocal(MapCoord mapCoord);

}
