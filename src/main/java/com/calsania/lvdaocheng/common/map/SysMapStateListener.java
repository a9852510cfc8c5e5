package com.calsania.lvdaocheng.common.map;

/**
 * The driving screen's own map listener. MapManager hands it every event first, without the
 * checkState gate that the other MapStateListeners pass.
 */
public abstract class SysMapStateListener extends MapStateListener {
}
