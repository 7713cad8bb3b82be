package com.nortavio.web.handler;

import com.nortavio.core.lang.FileInfo;
import com.nortavio.core.util.SpringUtil;
import com.nortavio.web.service.UploadService;

import org.springframework.web.multipart.MultipartFile;

/**
 * 上传Handler
 *
 */
public class UploadHandler {

    /**
     * 上传文件回调
     * @param channel 渠道
     * @param file 文件
     * @param source 来源系统
     * @param shared 是否共享访问文件
     * @return FileInfo 文件信息
     */
    public static FileInfo execute(String channel, MultipartFile file, String source, boolean shared) {
        UploadService uploadService = SpringUtil.getBean(channel + "UploadServiceImpl", UploadService.class);
        return uploadService.execute(file, source, shared);
    }

    /**
     * 上传文件回调
     * @param file 文件
     * @param shared 是否共享访问文件
     * @return FileInfo 文件信息
     */
    public static FileInfo execute(MultipartFile file, boolean shared){
        String source = SpringUtil.getValue("spring.application.name");
        return execute("local", file, source, shared);
    }

    /**
     * 上传文件回调
     * @param file 上传文件
     * @return FileInfo 文件信息，公开
     */
    public static FileInfo execute(MultipartFile file){
        String source = SpringUtil.getValue("spring.application.name");
        return execute("local", file, source, true);
    }
}
