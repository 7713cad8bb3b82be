package com.nortavio.core.exception;

/**
 * 前端业务异常
 *
 */
public class ClientException extends RuntimeException {

    /** 异常消息 */
    private final Message message;

    /**
     * 构造前端业务异常
     * @param code 消息代码
     * @param content 消息内容
     */
    public ClientException(String code, String content) {
        super(code + ":" + content);
        this.message = new Message(code, content);
    }

    /**
     * 获取异常消息
     * @return 消息代码与内容
     */
    public Message message() {
        return message;
    }

    /**
     * 异常消息
     *
     */
    public static class Message {

        /** 消息代码 */
        private final String code;

        /** 消息内容 */
        private final String content;

        /**
         * 构造异常消息
         * @param code 消息代码
         * @param content 消息内容
         */
        public Message(String code, String content) {
            this.code = code;
            this.content = content;
        }

        /** 获取消息代码 */
        public String getCode() {
            return code;
        }

        /** 获取消息内容 */
        public String getContent() {
            return content;
        }
    }
}
