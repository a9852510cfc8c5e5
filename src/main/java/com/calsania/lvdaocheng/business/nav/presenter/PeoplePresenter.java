package com.calsania.lvdaocheng.business.nav.presenter;

import android.content.Context;

import com.calsania.lvdaocheng.business.nav.iview.IPeopleView;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;

/**
 * Presenter for IPeopleView, holding the AimlessDrivingCommonModel passed in at construction.
 */
public class PeoplePresenter<V extends IPeopleView> extends BasePresenter<V>{
     Context context;
    private AimlessDrivingCommonModel commonModel;
    public PeoplePresenter(Context context, AimlessDrivingCommonModel commonModel) {
        super(context);
        this.context = context;
        this.commonModel = commonModel;

    }

    /**
     * Asks for the pedestrians at a crossing; the last query time keeps it to one query per
     * approach. No pedestrian service is here, so no crossing reports pedestrians.
     */
    public void getPeopleState(String crossingId, int seconds) {
        commonModel.setLastQueryPeopleStateTime(System.currentTimeMillis());
    }
}
