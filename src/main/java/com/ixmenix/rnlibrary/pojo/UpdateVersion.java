/*
 * Plain data holder for an offered app version: its name, its APK download link, and a new-version
 * flag stored as a String rather than a number.
 */
package com.ixmenix.rnlibrary.pojo;

public class UpdateVersion {

    private String VersionName;
    private String APKUrl;
    private String HaveNewVersion;

    public String getHaveNewVersion() {
        return HaveNewVersion;
    }

    public void setHaveNewVersion(String haveNewVersion) {
        HaveNewVersion = haveNewVersion;
    }

    public String getAPKUrl() {
        return APKUrl;
    }

    public void setAPKUrl(String APKUrl) {
        this.APKUrl = APKUrl;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String VersionName) {
        this.VersionName = VersionName;
    }
}
