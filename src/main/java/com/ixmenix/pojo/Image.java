package com.ixmenix.pojo;

/**
 * A photo on the submit screens. The standard screen uses path, status and updateFileName; the
 * business screen sends (index, filename, operation): index 1-3 a fixed slot and 0 the grid,
 * operation 0 new, 1 deleted, 2 replaced, 3 kept.
 */
public class Image {
    private String path;
    private String status;
    private String updateFileName;
    private int index;
    private String filename;
    private int operation;

    public Image() {
    }

    public Image(int index, String filename, int operation) {
        this.index = index;
        this.filename = filename;
        this.operation = operation;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdateFileName() {
        return updateFileName;
    }

    public void setUpdateFileName(String updateFileName) {
        this.updateFileName = updateFileName;
    }

    public String getFilename() {
        return filename;
    }
}
