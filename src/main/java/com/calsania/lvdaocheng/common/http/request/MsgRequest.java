package com.calsania.lvdaocheng.common.http.request;

/**
 *
 * 消息相关请求
 */
public class MsgRequest {
}
