/*
 * Loads city information whenever the vehicle's city code changes. Each location update compares
 * the city code in the fix with the "lastCityCode" value stored in preferences. When they differ,
 * or when nothing is stored yet, it saves the new code and asks FashionPresenter for that city's
 * information. Because the code is kept in preferences, a city that was already stored is not
 * fetched again after a restart.
 */
package com.calsania.lvdaocheng.business.nav.presenter.map_;

import android.content.Context;

import com.app.location.Location;
import com.calsania.lvdaocheng.business.nav.activity.AimlessDrivingActivityRefactor;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.presenter.FashionPresenter;
import com.calsania.lvdaocheng.common.map.MapStateListener;
import com.calsania.lvdaocheng.common.util.DataUtil;

public class FashionState extends MapStateListener {

    private Context context;
    private AimlessDrivingCommonModel commonModel;
    private FashionPresenter fashionPresenter;
    private String curCityCode = "";
    private String shareCityCode = "";

    public FashionState(Context context, AimlessDrivingCommonModel commonModel) {
        // A null argument leaves all fields null, and onMyLocationChange then returns at once.
        if (null == context || null == commonModel) return;
        this.commonModel = commonModel;
        this.context = context;
        this.fashionPresenter = ((AimlessDrivingActivityRefactor) context).getFashionPresenter();
    }

    @Override
    public void onMyLocationChange(Location location) {
        if(null==commonModel){
            return;
        }
        // This local shadows the curCityCode field, so the comparison uses the stored preference,
        // not the field.
        String curCityCode = DataUtil.getPreferences("lastCityCode", "");
        String newCityCode=location.getCityCode();
        // A null or empty city code in the fix is ignored, so the stored code survives fixes that
        // lack one.
        if(null!=newCityCode&&!newCityCode.equals("")){
            if(curCityCode.equals("")){
                DataUtil.putPreferences("lastCityCode",newCityCode);
                fashionPresenter.getCityInfo(newCityCode);
            }else if(!curCityCode.equals(newCityCode)){
                DataUtil.putPreferences("lastCityCode",newCityCode);
                fashionPresenter.getCityInfo(newCityCode);
            }
        }
    }

    @Override
    public boolean checkState() {
        return true;
    }
}
