/*
 * Builds the FileInfo for an uploaded file. It derives a time-stamped unique file id and a save
 * path grouped by file type and date, then hands these to the subclass's save. It then copies the
 * stored path, the URL and the file's metadata into the result. Subclasses only implement save,
 * which gets the UploadIn built here and returns an UploadOut that execute reads without a null
 * check.
 */
package com.nortavio.web.service;

import com.nortavio.core.enums.DateFormat;
import com.nortavio.core.lang.FileInfo;
import com.nortavio.core.util.FileUtil;
import com.nortavio.core.util.PathUtil;
import com.nortavio.core.util.RandomUtil;
import com.nortavio.web.pojo.UploadIn;
import com.nortavio.web.pojo.UploadOut;

import java.util.Date;

import org.springframework.web.multipart.MultipartFile;

/**
 * AbstractUploadService
 *
 */
public abstract class AbstractUploadService implements UploadService {

    /**
     * 保存文件
     * @param uploadIn 请求参数
     * @return 文件路径或url
     */
    public abstract UploadOut save(UploadIn uploadIn);

    @Override
    public FileInfo execute(MultipartFile file, String source, boolean shared) {
        // 出参
        FileInfo result = new FileInfo();
        // 文件名
        String originFileName = file.getOriginalFilename();
        // 扩展名
        String suffix = FileUtil.extension(originFileName);
        // 文件类型
        String type = FileUtil.type(suffix);
        // 文件ID
        String time = DateFormat.YYYYMMDDHHMISSMS.instance().format(new Date());
        // The id is the formatted current time, an underscore and a simple UUID. Ids therefore
        // sort by upload time, and the random part keeps two uploads in the same instant apart.
        String fileId = time + "_" + RandomUtil.simpleUUID();
        // The stored name keeps only the extension of the original name; the original name itself
        // is recorded separately below.
        String fileName = fileId + suffix;
        // 保存路径：文件类型/年月日/文件名
        String savePath = PathUtil.parse(type + "/{yyyy}{mm}{dd}/", fileName);
        // 调用平台服务存储文件
        UploadIn in = new UploadIn();
        in.setFile(file);
        in.setShared(shared);
        in.setSavePath(savePath);
        in.setFileName(fileName);
        in.setSource(source);
        UploadOut out = save(in);
        // 转换出参
        result.setFileId(fileId);
        result.setFilename(fileName);
        result.setPath(out.getFilePath());
        // Only shared files get a URL; private ones carry a path alone.
        if (shared) {
            result.setUrl(out.getFileUrl());
        }
        result.setSize(file.getSize());
        // Strips the extension by length, which assumes the suffix is the tail of the original
        // name. If extension returned ".pdf" for "report.pdf", this yields "report".
        result.setOriginal(originFileName.substring(0, originFileName.length() - suffix.length()));
        result.setExtension(suffix);
        result.setType(type);
        result.setSource(source);
        result.setShared(shared);
        return result;
    }
}
