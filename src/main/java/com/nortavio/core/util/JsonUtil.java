/*
 * Converts objects to and from JSON through one shared Jackson mapper, turning Jackson's checked
 * errors into unchecked IllegalArgumentException so callers need no try block.
 */
package com.nortavio.core.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON工具类
 *
 */
public class JsonUtil {

    /** JSON转换器 */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * 对象转JSON字符串
     * @param object 对象
     * @return JSON字符串
     */
    public static String toJson(Object object) {
        try {
            // ObjectMapper is thread-safe once configured, so the single static instance serves
            // all callers.
            return MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("对象转JSON失败", e);
        }
    }

    /**
     * JSON字符串转对象
     * @param json JSON字符串
     * @param clazz 目标类型
     * @return 对象
     */
    public static <T> T toObject(String json, Class<T> clazz) {
        try {
            return MAPPER.readValue(json, clazz);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("JSON转对象失败", e);
        }
    }
}
