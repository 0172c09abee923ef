/*
 * Describes one file entry in two halves. Id, name, file_path, version, sort, file_md5 and
 * file_size are plain values with snake_case accessors. The str-prefixed paths, the version key
 * and isDownloadSuccess are extra state kept alongside them. No accessor checks or derives
 * anything, so callers must keep the two halves consistent.
 */
package com.galvilio.norleRix.entity.course;

import java.io.Serializable;

public class CourseFileInfo implements Serializable {

    private int id;
    private String name;
    private String file_path;
    private int version;
    private int sort;
    private String file_md5;
    /**
     * Stored as a long, so values past Integer.MAX_VALUE (2147483647) still fit.
     */
    private long file_size;

    /**
     * These three Strings have no initializer and are null until their setters run.
     */
    private String strFileLocalUnPath;
    private String strFileLocalPath;
    private String strVersionKey;
    /**
     * Starts false in each new instance and changes only through setDownloadSuccess. Nothing here
     * ties it to the path fields.
     */
    private boolean isDownloadSuccess = false;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFile_path() {
        return file_path;
    }

    public int getVersion() {
        return version;
    }

    public int getSort() {
        return sort;
    }

    public String getFile_md5() {
        return file_md5;
    }

    public long getFile_size() {
        return file_size;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setFile_md5(String file_md5) {
        this.file_md5 = file_md5;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public String getStrFileLocalUnPath() {
        return strFileLocalUnPath;
    }

    public void setStrFileLocalUnPath(String strFileLocalUnPath) {
        this.strFileLocalUnPath = strFileLocalUnPath;
    }

    public String getStrVersionKey() {
        return strVersionKey;
    }

    public void setStrVersionKey(String strVersionKey) {
        this.strVersionKey = strVersionKey;
    }

    public String getStrFileLocalPath() {
        return strFileLocalPath;
    }

    public void setStrFileLocalPath(String strFileLocalPath) {
        this.strFileLocalPath = strFileLocalPath;
    }

    public boolean isDownloadSuccess() {
        return isDownloadSuccess;
    }

    public void setDownloadSuccess(boolean downloadSuccess) {
        isDownloadSuccess = downloadSuccess;
    }
}
