/*
 * Describes one stored file as the upload handler returns it: its identity, where it sits on disk,
 * its public link if any, its size and the pieces of the uploaded name. In the upload test the
 * stored name is the generated ID plus the extension, the original name has no extension, and the
 * type is the folder chosen from the extension.
 */
package com.nortavio.core.lang;

/**
 * 文件信息
 *
 */
public class FileInfo {

    /** 文件ID */
    private String fileId;

    /** 存储文件名 */
    private String filename;

    /** 物理路径 */
    private String path;

    /** 访问链接，仅共享文件有 */
    private String url;

    /** 文件大小（字节） */
    private long size;

    /** 原文件名，不含扩展名 */
    private String original;

    /** 扩展名，含点号 */
    private String extension;

    /** 文件类型 */
    private String type;

    /** 来源系统 */
    private String source;

    /** 是否共享访问文件 */
    private boolean shared;

    /** 获取文件ID */
    public String getFileId() {
        return fileId;
    }

    /** 设置文件ID */
    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /** 获取存储文件名 */
    public String getFilename() {
        return filename;
    }

    /** 设置存储文件名 */
    public void setFilename(String filename) {
        this.filename = filename;
    }

    /** 获取物理路径 */
    public String getPath() {
        return path;
    }

    /** 设置物理路径 */
    public void setPath(String path) {
        this.path = path;
    }

    /** 获取访问链接 */
    public String getUrl() {
        // Expected to be null for files that are not shared; the upload test checks this for a
        // private upload.
        return url;
    }

    /** 设置访问链接 */
    public void setUrl(String url) {
        this.url = url;
    }

    /** 获取文件大小 */
    public long getSize() {
        // A long, so sizes beyond the 2^31-1 bytes an int could hold still fit.
        return size;
    }

    /** 设置文件大小 */
    public void setSize(long size) {
        this.size = size;
    }

    /** 获取原文件名 */
    public String getOriginal() {
        return original;
    }

    /** 设置原文件名 */
    public void setOriginal(String original) {
        this.original = original;
    }

    /** 获取扩展名 */
    public String getExtension() {
        return extension;
    }

    /** 设置扩展名 */
    public void setExtension(String extension) {
        this.extension = extension;
    }

    /** 获取文件类型 */
    public String getType() {
        return type;
    }

    /** 设置文件类型 */
    public void setType(String type) {
        this.type = type;
    }

    /** 获取来源系统 */
    public String getSource() {
        return source;
    }

    /** 设置来源系统 */
    public void setSource(String source) {
        this.source = source;
    }

    /** 是否共享访问文件 */
    public boolean isShared() {
        // Primitive, so an unset value reads as false.
        return shared;
    }

    /** 设置是否共享访问文件 */
    public void setShared(boolean shared) {
        this.shared = shared;
    }
}
