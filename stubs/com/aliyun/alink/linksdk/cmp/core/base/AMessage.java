// Stand-in for the IoT link SDK (com.aliyun.alink.linksdk.cmp.core.base): a message from the cloud;
// data holds its payload bytes.
package com.aliyun.alink.linksdk.cmp.core.base;

public class AMessage {
    public Object data;
}
