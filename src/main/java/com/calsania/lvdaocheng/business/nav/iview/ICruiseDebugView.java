/*
 * Debug view contract with three bottom debug text setters and a call that adds a report-mode
 * marker at a LatLng.
 */
package com.calsania.lvdaocheng.business.nav.iview;

import com.app.model.LatLng;
import com.calsania.lvdaocheng.common.mvp.IPersenter;
import com.calsania.lvdaocheng.common.mvp.IView;

public interface ICruiseDebugView<P extends IPersenter> extends IView {
    void setMBottomDbgInfoText(String dbgInfoText);
    void setmBottomDbgInfo1Text(String dbgInfoText);
    void setmBottomDbgInfo2Text(String dbgInfoText);
    void addReportModeMarker(LatLng latLng);
}
