/*
 * Delivers the result of an area-block lookup for the current location, either a list of
 * MapAreaModel<MapCrossingModel> or a failure message.
 */
package com.calsania.lvdaocheng.business.nav.callback;

import com.calsania.lvdaocheng.business.nav.model.MapAreaModel;
import com.calsania.lvdaocheng.business.nav.model.MapCrossingModel;

import java.util.List;

public interface LocationAreaBlockCallback {
    void curLocationAreaBlock(List<MapAreaModel<MapCrossingModel>> areaBlock);
    void fail(String msg);
}
