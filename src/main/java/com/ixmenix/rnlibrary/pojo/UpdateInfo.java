/*
 * Holds the result of an app update check together with the progress of downloading it.
 * VersionName, APKUrl and HaveNewVersion describe the offered version. status, localFilename,
 * downloadedSoFar, totalSize and id track a download. Both byte counts are stored as doubles, and
 * their setters come in long and double overloads.
 */
package com.ixmenix.rnlibrary.pojo;

public class UpdateInfo {
    private String VersionName;//版本号
    private String APKUrl;//链接
    /**
     * Stored as an int here, while UpdateVersion keeps the same field as a String.
     */
    private int HaveNewVersion;

    int status;
    String localFilename;
    double downloadedSoFar;
    double totalSize;
    long id;

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }

    public String getAPKUrl() {
        return APKUrl;
    }

    public void setAPKUrl(String APKUrl) {
        this.APKUrl = APKUrl;
    }

    public int getHaveNewVersion() {
        return HaveNewVersion;
    }

    public void setHaveNewVersion(int haveNewVersion) {
        HaveNewVersion = haveNewVersion;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLocalFilename() {
        return localFilename;
    }

    public void setLocalFilename(String localFilename) {
        this.localFilename = localFilename;
    }

    /**
     * The long overload widens into the double field. Precision is lost only for values above
     * 2^53.
     */
    public void setDownloadedSoFar(long downloadedSoFar) {
        this.downloadedSoFar = downloadedSoFar;
    }

    public double getDownloadedSoFar() {
        return downloadedSoFar;
    }

    public void setDownloadedSoFar(double downloadedSoFar) {
        this.downloadedSoFar = downloadedSoFar;
    }

    public double getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(double totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Like the downloadedSoFar overload, this widens a long byte count into the double field.
     */
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
