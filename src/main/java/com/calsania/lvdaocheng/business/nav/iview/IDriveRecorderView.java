/*
 * View contract with one callback that hands the screen a drive-recording warning message.
 */
package com.calsania.lvdaocheng.business.nav.iview;

import com.calsania.lvdaocheng.common.mvp.IPersenter;
import com.calsania.lvdaocheng.common.mvp.IView;

public interface IDriveRecorderView<P extends IPersenter> extends IView {
    void drivingRecordWarnInfo(String msg);
}
