/*
 * Same success-or-failure contract as LocationAreaBlockCallback, but the success list holds
 * MapAreaModelRefactor items.
 */
package com.calsania.lvdaocheng.business.nav.callback;

import com.calsania.lvdaocheng.business.nav.model.MapAreaModelRefactor;

import java.util.List;

public interface LocationAreaBlockCallbackRefactor {
    void curLocationAreaBlock(List<MapAreaModelRefactor> areaBlock);
    void fail(String msg);
}
