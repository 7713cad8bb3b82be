/*
 * Carries one upload into a storage step: the file, whether it is shared, the target folder, the
 * name to store it under and the source system.
 */
package com.nortavio.web.pojo;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文件保存入参
 *
 */
public class UploadIn {

    /** 上传文件 */
    private MultipartFile file;

    /** 是否共享访问文件 */
    private boolean shared;

    /** 保存路径：文件类型/年月日/ */
    private String savePath;

    /** 存储文件名 */
    private String fileName;

    /** 来源系统 */
    private String source;

    /** 获取上传文件 */
    public MultipartFile getFile() {
        return file;
    }

    /** 设置上传文件 */
    public void setFile(MultipartFile file) {
        this.file = file;
    }

    /** 是否共享访问文件 */
    public boolean isShared() {
        // Primitive boolean, so an unset flag reads as false, unlike the nullable flag on
        // FileUpload.
        return shared;
    }

    /** 设置是否共享访问文件 */
    public void setShared(boolean shared) {
        this.shared = shared;
    }

    /** 获取保存路径 */
    public String getSavePath() {
        // Holds the relative folder only, type then date with a trailing slash, not the file name.
        return savePath;
    }

    /** 设置保存路径 */
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /** 获取存储文件名 */
    public String getFileName() {
        return fileName;
    }

    /** 设置存储文件名 */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** 获取来源系统 */
    public String getSource() {
        return source;
    }

    /** 设置来源系统 */
    public void setSource(String source) {
        this.source = source;
    }
}
