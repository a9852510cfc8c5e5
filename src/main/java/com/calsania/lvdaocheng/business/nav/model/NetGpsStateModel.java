/*
 * Shared mutable state: both counters start at 0 and both status flags start at true.
 */
package com.calsania.lvdaocheng.business.nav.model;

/**
 * gps值检测计数，网络连接检测计数,当前的gps、网络状态model
 */
public class NetGpsStateModel {
    public int mNoGPSCnt = 0;
    public int mNetCheckCnt = 0;

    public boolean mGpsok = true;

    public boolean mNetok = true;
}
