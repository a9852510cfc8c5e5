/*
 * LogItem that also carries a free-text message string.
 */
package com.calsania.lvdaocheng.business.nav.model;

public class MsgItem extends LogItem {
    public String msg;
}
