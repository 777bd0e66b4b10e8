/*
 * Holds one release record as read from the server: version is the readable name, while versionNum
 * and enforce are the two values the update check compares and acts on.
 */
package com.aldatia.ppy.model;

/**
 * Latest release for a platform and channel. versionNum is compared with the installed version
 * code; enforce 1 makes the update mandatory.
 */
public class VersionBean {
    private String version;
    /**
     * Integer counterpart of version, the value compared with the installed version code.
     */
    private int versionNum;
    private String pkgUrl;
    private String updateNotice;
    /**
     * 1 makes the update mandatory; other values leave it optional.
     */
    private int enforce;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(int versionNum) {
        this.versionNum = versionNum;
    }

    public String getPkgUrl() {
        return pkgUrl;
    }

    public void setPkgUrl(String pkgUrl) {
        this.pkgUrl = pkgUrl;
    }

    public String getUpdateNotice() {
        return updateNotice;
    }

    public void setUpdateNotice(String updateNotice) {
        this.updateNotice = updateNotice;
    }

    public int getEnforce() {
        return enforce;
    }

    public void setEnforce(int enforce) {
        this.enforce = enforce;
    }
}
