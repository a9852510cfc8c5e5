package com.dalbevik.togt.comm.veh;

import com.dalbevik.togt.comm.vo.PublishLightPlan;

import org.fenbetor.rock.core.cache.DefaultObjectCachePool;
import org.fenbetor.rock.core.cache.ObjectCachePool;

/**
 * 交通灯状态客户端缓存类
 */
public class LightPlaza {

	/**
	 * 默认构造函数
	 */
	public LightPlaza() {
		this(50, 40, 200);
	}

	/**
	 * 构造函数
	 * 
	 * @param cacheSize 缓河池缓存大小
	 * @param holdSize 缓河池保存大小
	 * @param timeoutMinute 缓河池刷新时间（分钟）
	 */
	public LightPlaza(int cacheSize, int holdSize, int timeoutMinute) {
		this.lightCachePool = new DefaultObjectCachePool<>();
		this.lightCachePool.setCacheSize(cacheSize);
		this.lightCachePool.setHoldSize(holdSize);
		// Minutes are turned into milliseconds; the default of 200 gives 12,000,000 ms.
		this.lightCachePool.setTimeout(60 * 1000 * timeoutMinute);
	}

	private final ObjectCachePool<PublishLightPlan> lightCachePool;

	/**
	 * 缓存显示车线的交通灯数据
	 * 
	 * @param lightPlan 发布交通灯信息
	 */
	public void putCrossLightPlan(PublishLightPlan lightPlan) {
		// The key is the plan's road, so getCrossLightPlan finds it only when the crossing code
		// equals that value.
		lightCachePool.putBufferValue(lightPlan.getRoad(), lightPlan);
	}

	/**
	 * 取车线的交通灯数据
	 * 
	 * @param crossCode 路口代码
	 * @return 返回交通灯数据，也许为空
	 */
	public PublishLightPlan getCrossLightPlan(String crossCode) {
		return lightCachePool.getBufferValue(crossCode);
	}
}
