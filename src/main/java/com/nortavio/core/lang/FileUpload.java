/*
 * Carries the form fields and local files of an outgoing multipart upload; the upload test shows
 * each field sent as its own form part and each file as a separate part named file0, file1 and so
 * on in list order.
 */
package com.nortavio.core.lang;

import java.util.List;

import org.springframework.core.io.FileSystemResource;

/**
 * 文件上传请求
 *
 */
public class FileUpload extends BaseObject {

    /** 来源系统 */
    private String source;

    /** 上传渠道 */
    private String channel;

    /** 是否共享访问文件 */
    private Boolean shared;

    /** 上传文件 */
    private List<FileSystemResource> files;

    /** 获取来源系统 */
    public String getSource() {
        return source;
    }

    /** 设置来源系统 */
    public void setSource(String source) {
        this.source = source;
    }

    /** 获取上传渠道 */
    public String getChannel() {
        return channel;
    }

    /** 设置上传渠道 */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /** 获取是否共享访问文件 */
    public Boolean getShared() {
        // A Boolean rather than boolean, so null can mean the field was not given.
        return shared;
    }

    /** 设置是否共享访问文件 */
    public void setShared(Boolean shared) {
        this.shared = shared;
    }

    /** 获取上传文件 */
    public List<FileSystemResource> getFiles() {
        return files;
    }

    /** 设置上传文件 */
    public void setFiles(List<FileSystemResource> files) {
        this.files = files;
    }
}
