/*
 * Builds dated storage paths from a pattern, converts paths between the system separator and slash
 * form, and finds the classpath root.
 */
package com.nortavio.core.util;

import java.io.File;
import java.net.URISyntaxException;
import java.time.LocalDate;

/**
 * 路径工具类
 *
 */
public class PathUtil {

    /**
     * 解析路径模式，以当天日期填充{yyyy}{mm}{dd}
     * @param pattern 路径模式，如 image/{yyyy}{mm}{dd}/
     * @param fileName 文件名，填充模式中的{filename}
     * @return 本地路径，分隔符为系统分隔符
     */
    public static String parse(String pattern, String fileName) {
        LocalDate today = LocalDate.now();
        // {filename} is replaced last, so placeholder text inside the file name itself is left
        // untouched; month and day are zero-padded, so month 3 becomes 03.
        String path = pattern.replace("{yyyy}", String.valueOf(today.getYear()))
                .replace("{mm}", String.format("%02d", today.getMonthValue()))
                .replace("{dd}", String.format("%02d", today.getDayOfMonth()))
                .replace("{filename}", fileName);
        return path.replace('/', File.separatorChar);
    }

    /**
     * 路径转为以/分隔的访问路径
     * @param path 本地路径
     * @return 访问路径
     */
    public static String format(String path) {
        return path.replace('\\', '/');
    }

    /**
     * 类路径根目录
     * @return 类路径根目录的绝对路径，以/结尾
     */
    public static String classpath() {
        try {
            // toURI decodes escapes such as %20 in the resource URL, so a classpath under a folder
            // with spaces still resolves to a real file.
            File root = new File(PathUtil.class.getClassLoader().getResource("").toURI());
            return format(root.getAbsolutePath()) + "/";
        } catch (URISyntaxException e) {
            throw new IllegalStateException("类路径解析失败", e);
        }
    }
}
