/*
 * Keeps the login state and the single-item shortcuts of the vehicle service, and leaves every
 * server call to subclasses. Both public login methods call the abstract protected login or
 * loginByMobile and store a Token built from a successful LoginResult. In the synchronous case
 * that Token comes from the return value. In the callback case a wrapping callback stores it
 * before passing the result on. thirdId, token and userid read that stored Token and throw
 * LoginException until some login has succeeded. Single-value overloads wrap their argument in a
 * one-element list, call the list form, and unwrap the first element where one object is expected.
 */
package com.dalbevik.togt.comm.veh;

import com.dalbevik.togt.comm.veh.vo.City;
import com.dalbevik.togt.comm.veh.vo.CityMap;
import com.dalbevik.togt.comm.veh.vo.Favorite;
import com.dalbevik.togt.comm.veh.vo.LoginResult;
import com.dalbevik.togt.comm.veh.vo.ServerInfo;
import com.dalbevik.togt.comm.veh.vo.ThirdId;
import com.dalbevik.togt.comm.veh.vo.Token;
import com.dalbevik.togt.comm.veh.vo.VehicleBrand;
import com.dalbevik.togt.comm.veh.vo.VehicleModel;
import com.dalbevik.togt.comm.vo.DrivingRecord;
import com.dalbevik.togt.comm.vo.MapArea;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.fenbetor.rock.core.exception.LoginException;
import org.fenbetor.rock.core.function.Consumer;
import org.fenbetor.rock.core.vo.Result;

/**
 * 应用与服务器理接口的抽象类
 */
public abstract class AbstractVehicleService implements VehicleService {

	private String appCode; // 应用代码
	private String appVer; // 应用版本
	private String model; // 应用模型码
	private String osVer; // 操作系果版本
	/**
	 * Only the two public login methods write this field, and nothing in this class clears it, so
	 * a later failed login keeps the previous session.
	 */
	private Token token; // 收登成功后有效

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getAppVer() {
		return appVer;
	}

	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getOsVer() {
		return osVer;
	}

	public void setOsVer(String osVer) {
		this.osVer = osVer;
	}

	/**
	 * 取登务后编码
	 * 
	 * @return 登务后编码
	 * @throws LoginException 没有登务时，抛出此异常
	 */
	public final ThirdId thirdId() {
		if (token == null) {
			throw new LoginException("You are not logged in!");
		}
		// A Token is returned as a ThirdId, so the token() and userid() accessors can cast it
		// back.
		return token;
	}

	/**
	 * 取TOKEN
	 * 
	 * @return 登务TOKEN
	 * @throws LoginException 没有登务时，抛出此异常
	 */
	public final String token() {
		// The cast holds because the token field is only ever assigned new Token instances.
		return ((Token) thirdId()).getToken();
	}

	/**
	 * 取用户编号
	 * 
	 * @return 登务用户编号
	 * @throws LoginException 没有登务时，抛出此异常
	 */
	public final String userid() {
		return ((Token) thirdId()).getUserid();
	}

	/**
	 * 第三方登务操作
	 * 
	 * @param loginType
	 *            第三方登务类型，不是手机登务
	 * @param openid
	 *            第三方开放端编码
	 * @param unionid
	 *            第三方统一端编码
	 * @param expire
	 *            第三方授权过期时间
	 * @param asyncCallback
	 *            异步回调处理函数，返回登务结果(token,expire,user-profile)
	 * @return 异步登务操作结果（正常登务也有可能失败，应用需要正确的处理登务失败的情况）
	 */
	protected abstract LoginResult login(LoginType loginType, String openid, String unionid, Date expire,
			Consumer<Result<LoginResult>> asyncCallback);

	@Override
	public final LoginResult login(LoginType loginType, ThirdId thirdId, Date expire,
			final Consumer<Result<LoginResult>> asyncCallback) {
		LoginResult lr;
		// A null callback means the subclass must answer synchronously; a null return leaves the
		// stored token unchanged.
		if (asyncCallback == null) {
			lr = this.login(loginType, thirdId.getOpenid(), thirdId.getUnionid(), expire, null);
			if (lr != null) {
				this.token = new Token(lr);
			}
			return lr;
		} else {
			// In the callback case the returned value is passed back untouched and only the
			// callback updates the token.
			return this.login(loginType, thirdId.getOpenid(), thirdId.getUnionid(), expire,
					new Consumer<Result<LoginResult>>() {
						@Override
						public void call(Result<LoginResult> r) {
							if (!r.isHasError()) {
								// The token is stored before the caller's callback runs, so that
								// callback can already call token() or userid().
								AbstractVehicleService.this.token = new Token(r.getResult());
							}
							asyncCallback.call(r);
						}
					});
		}
	}

	/**
	 * 手机验证码登务操作
	 * 
	 * @param mobile
	 *            手机号码
	 * @param captcha
	 *            验证码
	 * @param asyncCallback
	 *            异步回调处理函数，返回登务结果(token,expire,user-profile)
	 * @return 异步登务操作结果（正常登务也有可能失败，应用需要正确的处理登务失败的情况）
	 */
	protected abstract LoginResult loginByMobile(String mobile, String captcha,
			Consumer<Result<LoginResult>> asyncCallback);

	@Override
	public final LoginResult login(String mobile, String captcha, final Consumer<Result<LoginResult>> asyncCallback) {
		LoginResult lr;
		// Same two paths as the third-party login: the token is taken from the return value, or
		// from an error-free callback result.
		if (asyncCallback == null) {
			lr = loginByMobile(mobile, captcha, null);
			if (lr != null) {
				this.token = new Token(lr);
			}
			return lr;
		} else {
			return loginByMobile(mobile, captcha, new Consumer<Result<LoginResult>>() {
				@Override
				public void call(Result<LoginResult> r) {
					if (!r.isHasError()) {
						AbstractVehicleService.this.token = new Token(r.getResult());
					}
					asyncCallback.call(r);
				}
			});
		}
	}

	@Override
	public ServerInfo reportDrivingRecord(DrivingRecord record, Consumer<Result<ServerInfo>> asyncCallback) {
		return reportDrivingRecord(Arrays.asList(record), asyncCallback);
	}

	@Override
	public List<VehicleModel> getVehicleModels(VehicleBrand brand, Consumer<Result<List<VehicleModel>>> asyncCallback) {
		return getVehicleModels(Arrays.asList(brand), asyncCallback);
	}

	@Override
	public void saveFavorite(Favorite favorite, Consumer<Result<Boolean>> asyncCallback) {
		saveFavorites(Arrays.asList(favorite), asyncCallback);
	}

	@Override
	public List<CityMap> getAllCityMaps(Consumer<Result<List<CityMap>>> asyncCallback) {
		// The cast picks the List<String> overload over the String one and passes null as the city
		// list.
		return getCityMaps((List<String>) null, asyncCallback);
	}

	@Override
	public CityMap getCityMaps(String cityCode, final Consumer<Result<CityMap>> asyncCallback) {
		// Without a caller callback no wrapper is built and only the synchronous list is used.
		List<CityMap> list = getCityMaps(Arrays.asList(cityCode), asyncCallback == null ? null : new Consumer<Result<List<CityMap>>>() {
			@Override
			public void call(Result<List<CityMap>> r) {
				List<CityMap> cms = r.getResult();
				// The same Result object is reused. Its list is cleared and, through the raw type,
				// replaced with the single CityMap. An error or an empty list therefore reaches
				// the caller as a null result.
				r.setResult(null);
				Result rtn = r;
				if (!r.isHasError() && cms != null && !cms.isEmpty()) {
					// 取第一个记录
					rtn.setResult(cms.get(0));
				}
				asyncCallback.call(rtn);
			}
		});
		// Returns the first element of the synchronous list, or null when it is null or empty.
		return (list != null && !list.isEmpty() ? list.get(0) : null); // 取第一个记录
	}

	@Override
	public MapArea getMapArea(String areaId, Consumer<Result<MapArea>> asyncCallback) {
		// Works the same way as getCityMaps(String): the list call is unwrapped to its first
		// MapArea.
		List<MapArea> list = getMapAreas(Arrays.asList(areaId), asyncCallback == null ? null : new Consumer<Result<List<MapArea>>>() {
			@Override
			public void call(Result<List<MapArea>> r) {
				List<MapArea> mas = r.getResult();
				r.setResult(null);
				Result rtn = r;
				if (!r.isHasError() && mas != null && !mas.isEmpty()) {
					// 取第一个记录
					rtn.setResult(mas.get(0));
				}
				asyncCallback.call(rtn);
			}
		});
		return (list != null && !list.isEmpty() ? list.get(0) : null); // 取第一个记录
	}

	@Override
	public List<City> getAllCitys(String mapType, Consumer<Result<List<City>>> asyncCallback) {
		// Passes a null parent code to the three-argument form.
		return getAllCitys(mapType, null, asyncCallback);
	}
}
