package com.calsania.lvdaocheng.business.nav.model;

import com.calsania.lvdaocheng.business.nav.model.refactor.CrossingV2;

/**
 * A crossing of the refactor area block: the same shape as the adjacent-trajectory crossing.
 */
public class MapCrossingRefactor extends CrossingV2 {
}
