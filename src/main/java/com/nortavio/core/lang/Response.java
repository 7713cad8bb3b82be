/*
 * Plain code-and-message pair; the exception handling test reads exactly these two keys, code and
 * message, from error responses.
 */
package com.nortavio.core.lang;

/**
 * 交易响应
 *
 */
public class Response {

    /** 响应码 */
    private String code;

    /** 响应信息 */
    private String message;

    /** 获取响应码 */
    public String getCode() {
        return code;
    }

    /** 设置响应码 */
    public void setCode(String code) {
        this.code = code;
    }

    /** 获取响应信息 */
    public String getMessage() {
        return message;
    }

    /** 设置响应信息 */
    public void setMessage(String message) {
        this.message = message;
    }
}
