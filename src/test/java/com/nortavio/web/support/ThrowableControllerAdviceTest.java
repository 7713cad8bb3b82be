/*
 * Drives requests through MockMvc into a test controller and the upload endpoint, and checks the
 * code and message the global exception handling returns for each failure kind. ThrowingController
 * is imported explicitly because it is not scanned; Form uses a message code on one constraint and
 * plain text on the other so both resolutions are covered.
 */
package com.nortavio.web.support;

import com.nortavio.core.exception.ClientException;
import com.nortavio.core.exception.ServiceException;
import com.nortavio.example.ExampleApplication;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Size;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * 异常统一处理测试
 *
 */
@SpringBootTest(classes = ExampleApplication.class)
@AutoConfigureMockMvc
@Import(ThrowableControllerAdviceTest.ThrowingController.class)
class ThrowableControllerAdviceTest {

    /** MVC测试客户端 */
    @Autowired
    private MockMvc mvc;

    @Test
    void answersThrownExceptionWithResponse() throws Exception {
        // A ServiceException answers E9998 with a fixed text, not the exception's own message.
        expect(post("/test/throw/service"), "E9998", "后端服务异常");
    }

    @Test
    void answersBindingErrorsWithE9997() throws Exception {
        // Malformed JSON that cannot be parsed answers E9997 with its own text.
        expect(post("/test/json").contentType(MediaType.APPLICATION_JSON).content("{"), "E9997", "请求参数错误");
        // An empty name fails @NotBlank, whose message E9999 is resolved through the message
        // source to its text, while the code stays E9997.
        expect(post("/test/json").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"\"}"), "E9997", "系统繁忙，请稍后再试");
        // Four characters break @Size(max = 3); that message is no defined code, so
        // MessageSourceAccessor returns it unchanged.
        expect(post("/test/json").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"abcd\"}"), "E9997", "名称过长");
        // A form post with no fields leaves name null, which also fails @NotBlank.
        expect(post("/test/form"), "E9997", "系统繁忙，请稍后再试");
    }

    @Test
    void answersEachOtherKind() throws Exception {
        expect(post("/test/throw/client"), "E1001", "余额不足");
        // Posting without the file part is expected to answer E9990.
        expect(post("/upload").param("shared", "true"), "E9990", "上传文件失败，文件大小不能超过1MB");
        // Any other exception falls back to E9999.
        expect(post("/test/throw/other"), "E9999", "系统繁忙，请稍后再试");
    }

    private void expect(RequestBuilder request, String code, String message) throws Exception {
        // Both checks read the JSON body, so every failure must still produce a JSON code and
        // message.
        mvc.perform(request).andExpect(jsonPath("$.code").value(code)).andExpect(jsonPath("$.message").value(message));
    }

    /**
     * 抛出异常的测试控制器，不是组件，示例应用扫描不到
     *
     */
    @RequestMapping("/test")
    @ResponseBody
    static class ThrowingController {

        @PostMapping("/throw/{kind}")
        public void raise(@PathVariable String kind) {
            // The path segment chooses the exception; anything other than client or service throws
            // IllegalStateException.
            if ("client".equals(kind)) {
                throw new ClientException("E1001", "余额不足");
            }
            if ("service".equals(kind)) {
                throw new ServiceException("库存服务不可用");
            }
            throw new IllegalStateException("未知错误");
        }

        @PostMapping("/json")
        public void json(@Valid @RequestBody Form form) {
        }

        @PostMapping("/form")
        public void form(@Valid Form form) {
        }
    }

    /**
     * 测试表单，校验消息为消息代码
     *
     */
    static class Form {

        /** 名称：空时为消息代码E9999，过长时为无代码的文本 */
        @NotBlank(message = "E9999")
        @Size(max = 3, message = "名称过长")
        public String name;
    }
}
