package com.calsania.lvdaocheng.common.http.core;

/**
 * Base of the result beans parsed from the server (UserModel); callers read no member of it.
 */
public class BasicResultModel {
}
