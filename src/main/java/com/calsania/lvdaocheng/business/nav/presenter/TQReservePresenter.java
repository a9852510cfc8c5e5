/*
 * Presenter for ITQReserve views that only stores the context and shared driving model passed in.
 * It adds no behaviour beyond what BasePresenter provides.
 */
package com.calsania.lvdaocheng.business.nav.presenter;

import android.content.Context;

import com.calsania.lvdaocheng.business.nav.iview.ITQReserve;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;

public class TQReservePresenter<V extends ITQReserve> extends BasePresenter<V> {

    private Context context;

    private AimlessDrivingCommonModel commonModel;


    public TQReservePresenter(Context context, AimlessDrivingCommonModel commonModel) {
        super(context);
        this.context = context;
        this.commonModel = commonModel;
    }
}
