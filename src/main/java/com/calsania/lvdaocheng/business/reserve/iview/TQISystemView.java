package com.calsania.lvdaocheng.business.reserve.iview;

import com.calsania.lvdaocheng.business.reserve.model.Executor;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.mvp.IView;

import java.util.List;

/**
 * 系统信息相关的View
 */
public interface TQISystemView<P extends BasePresenter> extends IView {
    /**
     * 获取区域id和用户ID
     *
     * @param areaId
     * @param userId
     */
    void getSysInfoSuccess(int areaId, String userId);

    /**
     * Optional; the empty default lets implementers ignore failures.
     */
    default void getSysInfoFailure(String res) {

    }

    /**
     * The users (reserve.model.Executor) that hold the requested privilege.
     */
    default void getUserListForPrivilegeSuccess(List<Executor> executorList) {
    }
}
