package com.nortavio.web.service;

import com.nortavio.core.lang.FileInfo;

import org.springframework.web.multipart.MultipartFile;

/**
 * 上传服务Service
 *
 */
public interface UploadService {

    /**
     * 上传文件回调
     * @param file 上传文件
     * @param source 来源系统
     * @param shared 是否共享访问文件
     * @return FileInfo 文件信息
     */
    FileInfo execute(MultipartFile file, String source, boolean shared);
}
