/*
 * Exercises RestTemplateUtil against a real server on a random port, where EchoController writes
 * back the method, URI, content type, forwarded client header and either the raw body or the
 * multipart fields and files as JSON. Each test sends through one helper and compares the echo,
 * covering URI placeholder expansion, JSON bodies from BaseObject and Bean types, multipart
 * uploads, forwarding of a current request, and rejection of requests without files.
 */
package com.nortavio.web.util;

import com.nortavio.core.lang.BaseObject;
import com.nortavio.core.lang.Bean;
import com.nortavio.core.lang.FileUpload;
import com.nortavio.core.util.JsonUtil;
import com.nortavio.example.ExampleApplication;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.context.annotation.Import;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpHeaders;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockMultipartHttpServletRequest;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.util.StreamUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * RestTemplate工具类测试，对端为本机随机端口上回显请求的控制器
 *
 */
@SpringBootTest(classes = ExampleApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@Import(RestTemplateUtilTest.EchoController.class)
class RestTemplateUtilTest {

    /** 服务端口 */
    @LocalServerPort
    private int port;

    /** 临时目录 */
    @TempDir
    Path dir;

    @Test
    void getExpandsPlaceholders() {
        // Map values fill the named {id} placeholder.
        String text = RestTemplateUtil.doGet(url("/echo/{id}"), Collections.<String, Object>singletonMap("id", "7"));
        assertEquals("/echo/7", JsonUtil.toObject(text, Map.class).get("uri"));
        // With an object instead of a map, its name field fills {name}, and the non-ASCII value
        // arrives percent-encoded in the URI.
        Map<?, ?> echo = RestTemplateUtil.doGet(url("/echo/{name}"), new Item(), Map.class);
        assertEquals("GET", echo.get("method"));
        assertEquals("/echo/%E7%AC%94", echo.get("uri"));
    }

    @Test
    void postWritesBodyThroughConverters() {
        // The plain post leaves the content type to the converters, so only the application/json
        // prefix is checked.
        Map<?, ?> echo = JsonUtil.toObject(RestTemplateUtil.doPost(url("/echo"), new Item()), Map.class);
        assertEquals("POST", echo.get("method"));
        assertTrue(((String) echo.get("contentType")).startsWith("application/json"));
        assertEquals("{\"name\":\"笔\"}", echo.get("body"));
    }

    @Test
    void postJsonSendsEachBodyType() {
        Map<?, ?> echo = RestTemplateUtil.doPostJson(url("/echo"), new Pen(), Map.class);
        // doPostJson sets the full JSON content type with UTF-8; Pen is a Bean and Item a
        // BaseObject, and both serialize to their public fields.
        assertEquals("application/json;charset=UTF-8", echo.get("contentType"));
        assertEquals("{\"color\":\"红\"}", echo.get("body"));
        echo = JsonUtil.toObject(RestTemplateUtil.doPostJson(url("/echo"), new Item()), Map.class);
        assertEquals("{\"name\":\"笔\"}", echo.get("body"));
    }

    @Test
    void uploadSendsFieldsAndNumberedFiles() throws IOException {
        FileUpload upload = new FileUpload();
        upload.setSource("example");
        upload.setChannel("local");
        upload.setShared(true);
        // The files are written into the per-test temp directory with UTF-8 content.
        upload.setFiles(Arrays.asList(new FileSystemResource(file("a.txt", "甲")), new FileSystemResource(file("b.txt", "乙"))));
        Map<?, ?> echo = JsonUtil.toObject(RestTemplateUtil.doUpload(url("/echo"), upload), Map.class);
        assertTrue(((String) echo.get("contentType")).startsWith("multipart/form-data"));
        assertEquals("example", echo.get("source"));
        assertEquals("local", echo.get("channel"));
        // The Boolean flag travels as the text true.
        assertEquals("true", echo.get("shared"));
        // Files are numbered by list order into parts file0 and file1, each keeping its original
        // name.
        assertEquals("a.txt:甲", echo.get("file0"));
        assertEquals("b.txt:乙", echo.get("file1"));
    }

    @Test
    void forwardsRequestFilesAndClientIp() throws IOException {
        // Outside an incoming request the default headers carry no forwarded-for entry.
        assertFalse(RestTemplateUtil.newHttpHeaders().containsKey("x-forwarded-for"));
        HttpHeaders headers = new HttpHeaders();
        headers.add("x-forwarded-for", "203.0.113.7");
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("url", url("/echo"));
        form.add("source", "example");
        form.add("file", new FileSystemResource(file("a b.txt", "丙")));
        // Posts to the application's /forward endpoint, which is expected to resend the form
        // fields and file to the url field, so the echo shows the second hop.
        Map<?, ?> echo = JsonUtil.toObject(RestTemplateUtil.doUpload(url("/forward"), headers, form, String.class), Map.class);
        // The forwarded-for value given on the first hop reaches the target unchanged.
        assertEquals("203.0.113.7", echo.get("ip"));
        assertEquals("example", echo.get("source"));
        // The space in the file name arrives as a plus sign, and the part is renumbered file0.
        assertEquals("a+b.txt:丙", echo.get("file0"));
        try (Stream<Path> tmp = Files.list(Paths.get(System.getProperty("java.io.tmpdir")))) {
            // No directory under the system temp folder may still hold a copy of the forwarded
            // file after the call.
            assertFalse(tmp.anyMatch(d -> Files.exists(d.resolve("a+b.txt"))));
        }
    }

    @Test
    void rejectsRequestsWithoutFiles() {
        // A non-multipart request and a multipart one with no files fail with distinct messages.
        RuntimeException plain = assertThrows(RuntimeException.class, () -> RestTemplateUtil.getUploadFile(new MockHttpServletRequest("POST", "/")));
        assertEquals("上传表单不是multipart/form-data类型", plain.getMessage());
        RuntimeException empty = assertThrows(RuntimeException.class, () -> RestTemplateUtil.getUploadFile(new MockMultipartHttpServletRequest()));
        assertEquals("未找到上传文件", empty.getMessage());
    }

    private String url(String path) {
        // The random port is only known after startup, so URLs are built per call.
        return "http://localhost:" + port + path;
    }

    private File file(String name, String content) throws IOException {
        // dir is an instance @TempDir, so each test gets a fresh directory.
        return Files.write(dir.resolve(name), content.getBytes(StandardCharsets.UTF_8)).toFile();
    }

    /**
     * 请求对象
     *
     */
    public static class Item extends BaseObject {

        /** 名称 */
        public String name = "笔";
    }

    /**
     * JSON请求体
     *
     */
    public static class Pen implements Bean {

        /** 颜色 */
        public String color = "红";
    }

    /**
     * 回显所收请求的控制器，不是组件，示例应用扫描不到
     *
     */
    @RequestMapping("/echo")
    @ResponseBody
    static class EchoController {

        @RequestMapping("/**")
        public Map<String, Object> echo(HttpServletRequest request) throws IOException {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("method", request.getMethod());
            result.put("uri", request.getRequestURI());
            result.put("contentType", request.getContentType());
            result.put("ip", request.getHeader("x-forwarded-for"));
            if (request instanceof MultipartHttpServletRequest) {
                // Only the first value of each parameter is kept.
                request.getParameterMap().forEach((name, values) -> result.put(name, values[0]));
                for (MultipartFile file : ((MultipartHttpServletRequest) request).getFileMap().values()) {
                    // Keyed by part name, with the original file name and the content decoded as
                    // UTF-8, joined by a colon.
                    result.put(file.getName(), file.getOriginalFilename() + ":" + new String(file.getBytes(), StandardCharsets.UTF_8));
                }
            } else {
                // Non-multipart requests echo their raw body; for a GET this is empty.
                result.put("body", StreamUtils.copyToString(request.getInputStream(), StandardCharsets.UTF_8));
            }
            return result;
        }
    }
}
