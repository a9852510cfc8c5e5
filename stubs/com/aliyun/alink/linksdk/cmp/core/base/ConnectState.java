// Stand-in for the IoT link SDK (com.aliyun.alink.linksdk.cmp.core.base): the state of the cloud link.
package com.aliyun.alink.linksdk.cmp.core.base;

public enum ConnectState {
    CONNECTED,
    CONNECTFAIL,
    DISCONNECTED
}
