/*
 * Maps file names to a storage folder: extension takes the text from the last dot, and type looks
 * that extension up in a table filled once at class load, falling back to other. moveFile
 * relocates a stored file, overwriting any existing target.
 */
package com.nortavio.core.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 文件工具类
 *
 */
public class FileUtil {

    /** 未知类型文件目录 */
    private static final String OTHER = "other";

    /** 扩展名与文件类型目录对照 */
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        register("image", ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp", ".svg", ".ico");
        register("document", ".txt", ".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".csv", ".md");
        register("audio", ".mp3", ".wav", ".aac", ".flac", ".ogg");
        register("video", ".mp4", ".avi", ".mov", ".mkv", ".flv", ".wmv");
        register("archive", ".zip", ".rar", ".7z", ".tar", ".gz");
    }

    /**
     * 登记一类文件的扩展名
     * @param type 文件类型目录
     * @param extensions 含点号的扩展名
     */
    private static void register(String type, String... extensions) {
        for (String extension : extensions) {
            // A later registration of the same extension would overwrite the earlier type.
            TYPES.put(extension, type);
        }
    }

    /**
     * 获取扩展名
     * @param fileName 文件名
     * @return 含点号的扩展名，无扩展名时为空串
     */
    public static String extension(String fileName) {
        int index = fileName.lastIndexOf('.');
        // lastIndexOf keeps only the final suffix: a.b.PNG gives .PNG, README gives an empty
        // string, and a leading-dot name such as .env is all extension.
        return index < 0 ? "" : fileName.substring(index);
    }

    /**
     * 获取文件类型目录
     * @param extension 含点号的扩展名
     * @return 文件类型目录，未知类型为other
     */
    public static String type(String extension) {
        // Lowercased with Locale.ROOT so .PNG matches .png whatever the default locale; an empty
        // extension finds no entry and returns other.
        return TYPES.getOrDefault(extension.toLowerCase(Locale.ROOT), OTHER);
    }

    /**
     * 移动文件，目标已存在时覆盖
     * @param from 源文件
     * @param to 目标文件
     * @throws IOException 移动失败
     */
    public static void moveFile(File from, File to) throws IOException {
        Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
