/*
 * Names a fixed date pattern and hands out formatters for it, such as a 17-digit
 * year-to-millisecond timestamp.
 */
package com.nortavio.core.enums;

import java.text.SimpleDateFormat;

/**
 * 日期格式
 *
 */
public enum DateFormat {

    /** 年月日时分秒毫秒 */
    YYYYMMDDHHMISSMS("yyyyMMddHHmmssSSS");

    /** 格式模式 */
    private final String pattern;

    DateFormat(String pattern) {
        this.pattern = pattern;
    }

    /**
     * 新建该格式的格式化器
     * @return 日期格式化器
     */
    public SimpleDateFormat instance() {
        // A new formatter on every call, because SimpleDateFormat keeps mutable state and is not
        // thread-safe.
        return new SimpleDateFormat(pattern);
    }
}
