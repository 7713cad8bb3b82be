/*
 * Turns exceptions thrown from controllers into a Response body holding a code and a localized
 * message. Each handler logs the cause, resolves the request's locale through the LocaleResolver
 * and looks up the message text by code in MessageSourceAccessor. The two validation handlers
 * share validator, which reports only the first error. Client exceptions supply their own code and
 * text. Any throwable not matched by a more specific handler falls to the catch-all, which answers
 * E9999.
 */
package com.nortavio.web.support;

import com.nortavio.core.exception.ClientException;
import com.nortavio.core.exception.ServiceException;
import com.nortavio.core.lang.Response;
import com.nortavio.core.support.MessageSourceAccessor;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.converter.HttpMessageConversionException;
import org.springframework.validation.BindException;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartException;
import org.springframework.web.servlet.LocaleResolver;

/**
 * 异常统一处理类
 *
 */
@ControllerAdvice
public class ThrowableControllerAdvice {

    /** 日志 */
    private static final Logger log = LoggerFactory.getLogger(ThrowableControllerAdvice.class);

    /** 消息资源访问类 */
    @Autowired
    private MessageSourceAccessor msa;

    /** 区域信息处理类 */
    @Autowired
    private LocaleResolver localeResolver;

    /** 文件上传大小限制 */
    @Value("${spring.servlet.multipart.max-file-size}")
    private String maxFileSize;

    /**
     * 处理请求参数类型转换异常
     * @param cause 异常堆栈
     * @param request http请求域
     * @return 交易响应
     */
    @ExceptionHandler(HttpMessageConversionException.class)
    @ResponseBody
    public Response handleHttpMessageConversionException(HttpMessageConversionException cause, HttpServletRequest request) {
        // Failures to convert the request body, such as an unreadable body, are logged at info
        // because they come from client input. They answer E9997, the same code that validator
        // uses.
        log.info("== 参数绑定异常 ==");
        log.info(cause.getMessage(), cause);
        // 封装参数整体异常信息
        Response resp = new Response();
        resp.setCode("E9997");
        resp.setMessage(msa.getMessage(localeResolver.resolveLocale(request), "E9997"));
        return resp;
    }

    /**
     * 处理请求参数绑定异常
     * @param cause 异常堆栈
     * @param request http请求域
     * @return 交易响应
     */
    @ExceptionHandler(MethodArgumentNotValidException.class)
    @ResponseBody
    public Response handleBindException(MethodArgumentNotValidException cause, HttpServletRequest request) {
        // 解析绑定异常信息
        log.info("== 参数绑定异常 ==");
        // 异常列表
        List<ObjectError> errors = cause.getBindingResult().getAllErrors();
        // 输出异常属性
        for (ObjectError error: errors) {
            // Each field or global error is logged on its own line before the full stack trace.
            log.info(error.toString());
        }
        log.info(cause.getMessage(), cause);
        // Reply text comes from the first validation error only.
        return validator(errors, request);
    }

    /**
     * 处理请求参数绑定异常
     * @param cause 异常堆栈
     * @param request http请求域
     * @return 交易响应
     */
    @ExceptionHandler(BindException.class)
    @ResponseBody
    public Response handleBindException(BindException cause, HttpServletRequest request) {
        // 解析绑定异常信息
        log.info("== 请求参数异常 ==");
        // 异常列表
        List<ObjectError> errors = cause.getAllErrors();
        // 输出异常属性
        for (ObjectError error: errors) {
            // Binding failures of request parameters get the same treatment as body validation
            // failures above, under a different log header.
            log.info(error.toString());
        }
        log.info(cause.getMessage(), cause);
        return validator(errors, request);
    }

    /**
     * 处理前端业务异常
     * @param cause 异常堆栈
     * @return 交易响应
     */
    @ExceptionHandler(ClientException.class)
    @ResponseBody
    public Response handleClientException(ClientException cause) {
        log.info("== 前端业务异常 ==");
        log.info(cause.getMessage(), cause);
        // 封装前端业务异常信息
        Response resp = new Response();
        // The code and text come from the exception's own message object, so no locale lookup
        // happens here and the request is not needed.
        resp.setCode(cause.message().getCode());
        resp.setMessage(cause.message().getContent());
        return resp;
    }


    /**
     * 处理后端业务异常信息
     * @param cause 异常堆栈
     * @param request http请求域
     * @return 交易响应
     */
    @ExceptionHandler(ServiceException.class)
    @ResponseBody
    public Response handleServiceException(ServiceException cause, HttpServletRequest request) {
        // Logged at warn rather than info, since the failure arose on the server side.
        log.warn("== 后端业务异常 ==");
        log.warn(cause.getMessage(), cause);
        // 封装服务异常信息
        Response resp = new Response();
        resp.setCode("E9998");
        // An empty string is passed as the single message argument. Any placeholder in E9998's
        // text is filled with nothing, so the cause's detail does not reach the client.
        resp.setMessage(msa.getMessage(localeResolver.resolveLocale(request), "E9998", new String[]{""}));
        return resp;
    }

    /**
     * 处理文件上传异常
     * @param cause 异常堆栈
     * @param request http请求域
     * @return 交易响应
     */
    @ExceptionHandler(MultipartException.class)
    @ResponseBody
    public Response handleMultipartException(MultipartException cause, HttpServletRequest request) {
        // Uses the same log header as service exceptions. The configured max-file-size is passed
        // as the message argument so the E9990 text can show the limit.
        log.warn("== 后端业务异常 ==");
        log.warn(cause.getMessage(), cause);
        // 封装文件上传异常信息
        Response resp = new Response();
        resp.setCode("E9990");
        resp.setMessage(msa.getMessage(localeResolver.resolveLocale(request), "E9990", new String[]{maxFileSize}));
        return resp;
    }

    /**
     * 处理其它异常
     * @param cause 异常堆栈
     * @param request http请求域
     * @return 交易响应
     */
    @ExceptionHandler({Error.class, Exception.class, Throwable.class})
    @ResponseBody
    public Response handlerOthers(Throwable cause, HttpServletRequest request) {
        // Listing Throwable lets this handler catch anything the others do not. Spring chooses the
        // handler with the closest matching exception type, so the specific handlers above take
        // precedence.
        log.error("== 未知系统异常 ==");
        log.error(cause.getMessage(), cause);
        // 封装系统异常信息
        Response resp = new Response();
        resp.setCode("E9999");
        resp.setMessage(msa.getMessage(localeResolver.resolveLocale(request), "E9999"));
        return resp;
    }

    /**
     * 校验异常处理
     * @param errors 异常列表
     * @param request http请求域
     * @return 交易响应
     */
    public Response validator(List<ObjectError> errors, HttpServletRequest request) {
        Response resp = new Response();
        resp.setCode("E9997");
        // The first error's default message is treated as a message code and looked up again for
        // the request's locale. An empty error list makes get(0) throw IndexOutOfBoundsException.
        String message = errors.get(0).getDefaultMessage();
        resp.setMessage(msa.getMessage(localeResolver.resolveLocale(request), message));
        return resp;
    }
}
