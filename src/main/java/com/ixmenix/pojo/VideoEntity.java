package com.ixmenix.pojo;

/**
 * A video on the business submit screen: url to show it from the server, path the server's file
 * name sent on submit, localPath the file on this device (empty for one already on the server).
 */
public class VideoEntity {
    private String url;
    private String path;
    private String localPath;

    public VideoEntity(String url, String path, String localPath) {
        this.url = url;
        this.path = path;
        this.localPath = localPath;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getLocalPath() {
        return localPath;
    }
}
