/*
 * Result of one storage step: the physical path of the saved file and its access link, matching
 * path and url on FileInfo.
 */
package com.nortavio.web.pojo;

/**
 * 文件保存出参
 *
 */
public class UploadOut {

    /** 文件物理路径 */
    private String filePath;

    /** 文件访问链接 */
    private String fileUrl;

    /** 获取文件物理路径 */
    public String getFilePath() {
        return filePath;
    }

    /** 设置文件物理路径 */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** 获取文件访问链接 */
    public String getFileUrl() {
        return fileUrl;
    }

    /** 设置文件访问链接 */
    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
