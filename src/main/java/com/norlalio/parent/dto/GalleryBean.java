package com.norlalio.parent.dto;

/**
 * One entry of the school gallery: a folder (DIR) or a file (FILE), with its S3 key and shown name.
 */
public class GalleryBean {
    public enum fileType {DIR, FILE}

    private String path;
    private String dirName;
    private fileType type;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public fileType getType() {
        return type;
    }

    public void setType(fileType type) {
        this.type = type;
    }
}
