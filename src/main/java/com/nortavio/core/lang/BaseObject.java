/*
 * Base for request objects that serialize their own fields to JSON through the shared Jackson
 * mapper in JsonUtil.
 */
package com.nortavio.core.lang;

import com.nortavio.core.util.JsonUtil;

/**
 * 请求对象基类
 *
 */
public class BaseObject {

    /**
     * 转换为JSON字符串
     * @return JSON字符串
     */
    public String toJson() {
        return JsonUtil.toJson(this);
    }
}
