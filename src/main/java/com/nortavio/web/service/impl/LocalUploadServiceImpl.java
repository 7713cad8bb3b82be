/*
 * Stores uploads on local disk. Each file is written to a temp file first, then moved to
 * rootDir/{public or private}/source/savePath/fileName. A matching URL is built from rootUri, the
 * source and the save path. The shared flag alone picks the public or private subdirectory. The
 * root directory, base URI and thumbnail quality come from configuration, with defaults.
 */
package com.nortavio.web.service.impl;

import com.nortavio.core.enums.DateFormat;
import com.nortavio.core.util.FileUtil;
import com.nortavio.core.util.PathUtil;
import com.nortavio.core.util.RandomUtil;
import com.nortavio.web.pojo.UploadIn;
import com.nortavio.web.pojo.UploadOut;
import com.nortavio.web.service.AbstractUploadService;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * LocalUploadServiceImpl
 *
 */
@Service("localUploadServiceImpl")
public class LocalUploadServiceImpl extends AbstractUploadService {

    /** 类路径 */
    private static final String CLASSPATH = "classpath:/";

    /** 文件存储根目录 */
    @Value("${upload.local.dir:classpath:/static/}")
    private String rootDir;

    /** 文件访问地址 */
    @Value("${upload.local.uri:http://127.0.0.1:8080/public/}")
    private String rootUri;

    /** 缩略图压缩质量 */
    @Value("${upload.local.thumbnail.quality:0.1f}")
    private String thumbnailQuality;

    @Override
    public UploadOut save(UploadIn in) {
        try {
            UploadOut result = new UploadOut();
            // 存储子目录
            String subDir = "private";
            // 是否共享
            if (in.isShared()) {
                // 共享
                subDir = "public";
            }
            // 扩展名
            String extension = FileUtil.extension(in.getFile().getOriginalFilename());
            // 临时文件
            File uploadFile = File.createTempFile(DateFormat.YYYYMMDDHHMISSMS.instance().format(new Date()) + RandomUtil.uuid(), extension);
            // 保存文件至临时目录
            in.getFile().transferTo(uploadFile);
            // 替换类路径
            if (rootDir.startsWith(CLASSPATH)) {
                // rootDir is a field, so the rewritten value persists after the first call. Later
                // calls no longer match the classpath prefix and reuse the resolved path.
                rootDir = rootDir.replace(CLASSPATH, PathUtil.classpath());
            }
            // 保存目录
            String basePath = rootDir + subDir + "/" + in.getSource() + "/" + in.getSavePath();
            // 访问链接
            String baseUrl = rootUri + in.getSource() + "/" + PathUtil.format(in.getSavePath());
            // 物理路径
            String physicalPath = basePath + in.getFileName();
            // The disk path uses savePath as given, while the URL above runs it through
            // PathUtil.format.
            File targetFile = new File(physicalPath);
            if (!targetFile.getParentFile().exists()) {
                // If the directory is missing and cannot be created, the temp file is deleted
                // before failing so it is not left behind.
                if (!targetFile.getParentFile().mkdirs()) {
                    uploadFile.delete();
                    throw new RuntimeException("目录" + targetFile.getParentFile().getPath() + "创建失败");
                }
            }
            // 保存文件
            try {
                FileUtil.moveFile(uploadFile, targetFile);
            } catch (IOException e) {
                // A failed move also removes the temp file. The exception is then rethrown to the
                // outer catch, which wraps it.
                uploadFile.delete();
                throw e;
            }
            // 封装文件路径
            result.setFilePath(physicalPath);
            // 封装文件访问链接
            result.setFileUrl(baseUrl + in.getFileName());
            return result;
        } catch (IOException e) {
            // Errors from temp file creation, transfer or move become unchecked, because save
            // declares no checked exceptions.
            throw new RuntimeException(e);
        }
    }
}
