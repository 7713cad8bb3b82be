/*
 * Host application for the tests: scanning com.nortavio registers the library's components, and
 * two endpoints expose local upload and upload forwarding. /upload stores the posted file through
 * UploadHandler and returns its FileInfo; /forward binds the upload fields from request parameters
 * and passes the current request along so its files can be resent.
 */
package com.nortavio.example;

import com.nortavio.core.lang.FileInfo;
import com.nortavio.core.lang.FileUpload;
import com.nortavio.web.handler.UploadHandler;
import com.nortavio.web.util.RestTemplateUtil;

import javax.servlet.http.HttpServletRequest;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 示例应用：宿主应用扫描com.nortavio，使用本类库的上传、异常处理与HTTP调用
 *
 */
@SpringBootApplication(scanBasePackages = "com.nortavio")
@RestController
public class ExampleApplication {

    /**
     * 启动示例应用
     * @param args 启动参数
     */
    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    /**
     * 本地上传文件
     * @param file 上传文件
     * @param shared 是否共享访问文件
     * @return 文件信息
     */
    @PostMapping("/upload")
    public FileInfo upload(@RequestParam MultipartFile file, @RequestParam boolean shared) {
        // The two-argument call leaves channel and source to the handler; the tests see source
        // example for such uploads.
        return UploadHandler.execute(file, shared);
    }

    /**
     * 将当前请求的上传文件转发至指定地址
     * @param url 目标地址
     * @param params 上传参数
     * @param request 当前请求
     * @return 目标地址的响应
     */
    @PostMapping("/forward")
    public String forward(@RequestParam String url, FileUpload params, HttpServletRequest request) {
        // The forwarding test expects the client header, form fields and files to reach the target
        // through this call.
        return RestTemplateUtil.doUpload(url, params, request);
    }
}
