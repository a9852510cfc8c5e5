package com.dalbevik.togt.comm.veh;

import com.dalbevik.togt.comm.veh.vo.City;
import com.dalbevik.togt.comm.veh.vo.CityMap;
import com.dalbevik.togt.comm.veh.vo.Favorite;
import com.dalbevik.togt.comm.veh.vo.LatestVersion;
import com.dalbevik.togt.comm.veh.vo.LoginResult;
import com.dalbevik.togt.comm.veh.vo.ServerInfo;
import com.dalbevik.togt.comm.veh.vo.ThirdId;
import com.dalbevik.togt.comm.veh.vo.UserInfo;
import com.dalbevik.togt.comm.veh.vo.VehicleBrand;
import com.dalbevik.togt.comm.veh.vo.VehicleModel;
import com.dalbevik.togt.comm.vo.CitySurvey;
import com.dalbevik.togt.comm.vo.DrivingRecord;
import com.dalbevik.togt.comm.vo.MapArea;
import com.dalbevik.togt.comm.vo.MapCoord;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.fenbetor.rock.core.function.Consumer;
import org.fenbetor.rock.core.vo.Result;

/**
 * 应用与服务器理接口
 */
public interface VehicleService {

	/**
	 * 第三方登务操作, 操作成成功后，自动保存用户登务信息
	 * 
	 * @param loginType 第三方登务类型，不是手机登务
	 * @param thirdId 第三方编码(开放端编码及统一端编码)
	 * @param expire 第三方授权过期时间
	 * @param asyncCallback 异步回调处理函数，返回登务结果(token,expire,user-profile)
	 * @return 异步登务操作结果
	 */
	LoginResult login(LoginType loginType, ThirdId thirdId, Date expire,
			Consumer<Result<LoginResult>> asyncCallback);

	/**
	 * 手机验证码登务操作, 操作成成功后，自动保存用户登务信息
	 * 
	 * @param mobile 手机号码
	 * @param captcha 验证码
	 * @param asyncCallback 异步回调处理函数，返回登务结果(token,expire,user-profile)
	 * @return 异步登务操作结果
	 */
	LoginResult login(String mobile, String captcha, Consumer<Result<LoginResult>> asyncCallback);

	/**
	 * 发送手机注册验证码
	 * 
	 * @param mobile 发送验证码手机号
	 * @param asyncCallback 异步回调处理函数，返回成功生产发送时间
	 * @return 异步处理结果
	 */
	Integer sendCaptcha(String mobile, Consumer<Result<Integer>> asyncCallback);

	/**
	 * 手机注册登务信息
	 * 
	 * @param mobile 手机号
	 * @param captcha 验证码
	 * @param asyncCallback 异步回调处理函数，返回登务后编码
	 * @return 异步登务操作结果
	 */
	ThirdId registerMobile(String mobile, String captcha, Consumer<Result<ThirdId>> asyncCallback);

	/**
	 * 取当前用户信息
	 * 
	 * @param asyncCallback 异步回调处理函数，返回登务结果(user-profile)
	 * @return 异步登务操作结果
	 */
	UserInfo getUserInfo(Consumer<Result<UserInfo>> asyncCallback);

	/**
	 * 设置用户信息
	 * 
	 * @param userInfo 设置用户信息
	 * @param asyncCallback 异步处理回调函数
	 */
	void setUserInfo(UserInfo userInfo, Consumer<Result<Boolean>> asyncCallback);

	/**
	 * 上传用户个人图片信息(外观类型)
	 * 
	 * @param type 上传图片类型(参考:com.dalbevik.togt.comm.vo.UImage)
	 * @param image 上传头像
	 * @param asyncCallback 异步处理回调函数
	 */
	void uploadImage(int type, File image, Consumer<Result<Boolean>> asyncCallback);

	/**
	 * 取所有用户波件
	 * 
	 * @param asyncCallback 异步回调函数
	 * @return 用户的所有收藏夹
	 */
	List<Favorite> loadFavorites(Consumer<Result<List<Favorite>>> asyncCallback);

	/**
	 * 设置用户波件
	 * 
	 * @param favorites 用户波件
	 * @param asyncCallback 异步回调函数, 返回(true/false)
	 */
	void saveFavorites(List<Favorite> favorites, Consumer<Result<Boolean>> asyncCallback);

	/**
	 * 设置用户波件
	 * 
	 * @param favorite 用户波件
	 * @param asyncCallback 异步回调函数, 返回(true/false)
	 */
	void saveFavorite(Favorite favorite, Consumer<Result<Boolean>> asyncCallback);

	/**
	 * 删除用户收藏夹
	 * 
	 * @param favoriteId 收藏夹编号
	 * @param asyncCallback 异步回调函数
	 */
	void deleteFavorite(String favoriteId, Consumer<Result<Boolean>> asyncCallback);

	/**
	 * 上传用户问题
	 * 
	 * @param title 问题标题
	 * @param content 问题内容
	 * @param contact 联系方法
	 * @param asyncCallback 异步处理回调函数
	 */
	void reportProblem(String title, String content, String contact, Consumer<Result<Boolean>> asyncCallback);

	/**
	 * 上传驾驶信息
	 * 
	 * @param record 驾驶信息
	 * @param asyncCallback 异步处理回调函数(离线参数相关服务器信息)
	 * @return 离线参数相关服务器信息(也许为空),取决于异步是否返回NULL空
	 */
	ServerInfo reportDrivingRecord(DrivingRecord record, Consumer<Result<ServerInfo>> asyncCallback);

	/**
	 * 上传驾驶信息
	 * 
	 * @param record 驾驶信息
	 * @param asyncCallback 异步处理回调函数(离线参数相关服务器信息)
	 * @return 离线参数相关服务器信息(也许为空),取决于异步是否返回NULL空
	 */
	ServerInfo reportDrivingRecord(List<DrivingRecord> record, Consumer<Result<ServerInfo>> asyncCallback);

	/**
	 * 取城市地图清单
	 * 
	 * @param asyncCallback 异步处理回调函数
	 * @return 城市地图清单
	 */
	List<CityMap> getAllCityMaps(Consumer<Result<List<CityMap>>> asyncCallback);

	/**
	 * 取城市地图
	 * 
	 * @param cityCode 城市代码
	 * @param asyncCallback 异步处理回调函数
	 * @return 城市地图(也许为空)，取决于异步是否返回NULL空
	 */
	CityMap getCityMaps(String cityCode, Consumer<Result<CityMap>> asyncCallback);

	/**
	 * 取城市地图
	 * 
	 * @param cityCode 城市代码
	 * @param asyncCallback 异步处理回调函数
	 * @return 城市地图(也许为空)，取决于异步是否返回NULL空
	 */
	List<CityMap> getCityMaps(List<String> cityCode, Consumer<Result<List<CityMap>>> asyncCallback);

	/**
	 * 取所有城市统计信息
	 * 
	 * @param asyncCallback 异步处理回调函数
	 * @return 城市统计信息
	 */
	List<CitySurvey> getAllCitySurvey(Consumer<Result<List<CitySurvey>>> asyncCallback);

	/**
	 * 取城市地图的地图区块号
	 * 
	 * @param asyncCallback 异步处理回调函数
	 * @param cityCode 城市代码
	 * @return 地图号清单，也许为空(不为空时)，取决于异步是否返回NULL空
	 */
	List<String> getAllMapAreaIndex(String cityCode, Consumer<Result<List<String>>> asyncCallback);

	/**
	 * 取城市地图的指定时间起的区域编号
	 * 
	 * @param cityCode 城市代码
	 * @param updateTime 指定时间
	 * @param asyncCallback 异步处理回调函数
	 * @return 地图号清单，也许为空(不为空时) ,取决于异步是否返回NULL空
	 */
	List<String> getMapAreaIndexs(String cityCode, long updateTime, Consumer<Result<List<String>>> asyncCallback);

	/**
	 * 取指定区域的地图
	 * 
	 * @param areaIds 区域编号
	 * @param asyncCallback 异步处理回调函数
	 * @return 指定区域的地图
	 */
	List<MapArea> getMapAreas(List<String> areaIds, Consumer<Result<List<MapArea>>> asyncCallback);

	/**
	 * 取所指指定经纬度的地图
	 * 
	 * @param coord 地图友好的精纬度
	 * @param asyncCallback 异步处理回调函数
	 * @return 所指指定经纬度的地图，也许为空(不为空时) ,取决于异步是否返回NULL空
	 */
	List<MapArea> getMapAreas(MapCoord coord, Consumer<Result<List<MapArea>>> asyncCallback);

	/**
	 * 取地图区域描述
	 * 
	 * @param areaId 地图编号
	 * @param asyncCallback 异步处理回调函数
	 * @return 指定区域的地图，也许为空(不为空时) ,取决于异步是否返回NULL空
	 */
	MapArea getMapArea(String areaId, Consumer<Result<MapArea>> asyncCallback);

	/**
	 * 取车辆品牌下的车及型号
	 * 
	 * @param brands 车辆品牌清单
	 * @param asyncCallback 异步处理回调函数
	 * @return 车辆品牌及型号清单，也许为空(不为空时)，取决于异步是否返回NULL空
	 */
	List<VehicleModel> getVehicleModels(List<VehicleBrand> brands, Consumer<Result<List<VehicleModel>>> asyncCallback);

	/**
	 * 取车辆品牌下的车及型号
	 * 
	 * @param brand 车辆品牌
	 * @param asyncCallback 异步处理回调函数
	 * @return 车辆品牌及型号清单，也许为空(不为空时)，取决于异步是否返回NULL空
	 */
	List<VehicleModel> getVehicleModels(VehicleBrand brand, Consumer<Result<List<VehicleModel>>> asyncCallback);

	/**
	 * 取车辆品牌清单
	 * 
	 * @param asyncCallback 异步处理回调函数
	 * @return 车辆品牌清单，也许为空(不为空时)，取决于异步是否返回NULL空
	 */
	List<VehicleBrand> getVehicleBrands(Consumer<Result<List<VehicleBrand>>> asyncCallback);

	/**
	 * 取所有省市信息
	 * 
	 * @param mapType 地图类型
	 * @param asyncCallback 异步处理回调函数
	 * @return 省市名称清单，也许为空(不为空时)，取决于异步是否返回NULL空
	 */
	List<City> getAllProvinces(String mapType, Consumer<Result<List<City>>> asyncCallback);

	/**
	 * 取城市信息列表
	 * 
	 * @param mapType 地图类型
	 * @param parentCode 上级城市代码号
	 * @param asyncCallback 异步处理回调函数
	 * @return 城市清单，也许为空(不为空时)，取决于异步是否返回NULL空
	 */
	List<City> getAllCitys(String mapType, String parentCode, Consumer<Result<List<City>>> asyncCallback);

	/**
	 * 取城市信息
	 * 
	 * @param mapType 地图类型
	 * @param asyncCallback 异步处理回调函数
	 * @return 城市清单，也许为空(不为空时)，取决于异步是否返回NULL空
	 */
	List<City> getAllCitys(String mapType, Consumer<Result<List<City>>> asyncCallback);

	/**
	 * 查找最新的版本发布信息
	 * 
	 * @param asyncCallback 异步处理回调函数
	 * @return 版本信息(取决于异步是否返回NULL空)
	 */
	LatestVersion findLatestVersion(Consumer<Result<LatestVersion>> asyncCallback);
}
