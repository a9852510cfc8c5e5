/*
 * Describes one release offered by the update check, with its description and download url. A
 * forceUpdate of 0 marks the update as optional.
 */
package com.calsania.lvdaocheng.model;

/**
 * An app release offered by the update check; version is "a.b.c".
 */
public class VersionInfo {
    private String version;
    private int forceUpdate;  // 0 = optional
    private String desc;
    private String url;

    public String getVersion() {
        return version;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
