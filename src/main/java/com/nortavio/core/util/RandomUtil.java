/*
 * Generates random UUID strings; the simple form drops the four hyphens, leaving 32 hex
 * characters.
 */
package com.nortavio.core.util;

import java.util.UUID;

/**
 * 随机数工具类
 *
 */
public class RandomUtil {

    /**
     * 生成UUID
     * @return 带横线的UUID
     */
    public static String uuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * 生成简单UUID
     * @return 不带横线的UUID
     */
    public static String simpleUUID() {
        return uuid().replace("-", "");
    }
}
