package com.nortavio.core.exception;

/**
 * 后端业务异常
 *
 */
public class ServiceException extends RuntimeException {

    /**
     * 构造后端业务异常
     * @param message 异常信息
     */
    public ServiceException(String message) {
        super(message);
    }
}
