/*
 * Lets any implementing class serialize itself to JSON via JsonUtil, without having to extend a
 * base class.
 */
package com.nortavio.core.lang;

import com.nortavio.core.util.JsonUtil;

/**
 * 可转换为JSON的请求体
 *
 */
public interface Bean {

    /**
     * 转换为JSON字符串
     * @return JSON字符串
     */
    default String toJson() {
        return JsonUtil.toJson(this);
    }
}
