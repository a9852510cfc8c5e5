/*
 * Base record with a type string and ID that MsgItem and PosItem extend.
 */
package com.calsania.lvdaocheng.business.nav.model;

public class LogItem {
    public String type;
    public int ID;
}
