package com.nortavio.core.support;

import java.util.Locale;

import org.springframework.context.MessageSource;
import org.springframework.stereotype.Component;

/**
 * 消息资源访问类
 *
 */
@Component
public class MessageSourceAccessor extends org.springframework.context.support.MessageSourceAccessor {

    /**
     * 构造消息资源访问类
     * @param messageSource 应用的消息资源
     */
    public MessageSourceAccessor(MessageSource messageSource) {
        super(messageSource);
    }

    /**
     * 获取指定区域的消息
     * @param locale 区域
     * @param code 消息代码
     * @param args 消息参数
     * @return 消息内容，未定义时为消息代码本身
     */
    public String getMessage(Locale locale, String code, Object... args) {
        return getMessage(code, args, code, locale);
    }
}
