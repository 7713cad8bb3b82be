/*
 * Static helpers that wrap Spring's RestTemplate for GET, form POST, JSON POST and multipart
 * upload calls. For each verb, one full method takes a client, url, headers, params and response
 * type. Every shorter overload fills in what is missing and delegates to it: getRestTemplate for
 * the client, newHttpHeaders for the headers, convert2Map or toJson for the params, and
 * String.class for the type. Headers start from newHttpHeaders, which copies client-IP headers
 * from the servlet request bound to the current thread. The request-based upload overloads copy
 * the incoming multipart files into temp files, send them through the FileUpload overload and then
 * delete them.
 */
package com.nortavio.web.util;

import com.nortavio.core.lang.BaseObject;
import com.nortavio.core.lang.Bean;
import com.nortavio.core.lang.FileUpload;
import com.nortavio.core.util.JsonUtil;
import com.nortavio.core.util.RandomUtil;
import com.nortavio.core.util.SpringUtil;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

import sun.security.action.GetPropertyAction;

/**
 * @Title: RestTemplateUtil
 * @Description: RestTemplate工具类
 */
public class RestTemplateUtil {
    
    private static final Logger log = LoggerFactory.getLogger(RestTemplateUtil.class);
    
    /**
     * 新建HttpHeaders，并带上当前请求中客户端IP相关的头部
     */
    public static HttpHeaders newHttpHeaders() {
        HttpHeaders headers = new HttpHeaders();
        
        try {
            // RequestContextHolder returns null when the thread is not serving a request, for
            // example in a scheduled job, so the result is then plain empty headers. If the
            // attributes are not ServletRequestAttributes, the cast throws and the catch below
            // handles it.
            ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
            HttpServletRequest request = attributes != null ? attributes.getRequest() : null;
            if (request != null) {
                // Each value is copied exactly as getHeader returns it, so a header the client did
                // not send is added with a null value.
                headers.add("x-forwarded-for", request.getHeader("x-forwarded-for"));
                headers.add("Proxy-Client-IP", request.getHeader("Proxy-Client-IP"));
                headers.add("WL-Proxy-Client-IP", request.getHeader("WL-Proxy-Client-IP"));
                headers.add("HTTP_CLIENT_IP", request.getHeader("HTTP_CLIENT_IP"));
                headers.add("HTTP_X_FORWARDED_FOR", request.getHeader("HTTP_X_FORWARDED_FOR"));
            }
        } catch (Throwable e) {
            // Any failure here is only logged, and whatever headers were already added are still
            // returned, so an outgoing call never fails because of this step.
            log.warn("设置请求IP失败");
        }
        
        return headers;
    }
    
    public static HttpHeaders convert2Headers(Map<String, String> headers) {
        // Starts from the client-IP headers. setAll then replaces any of them that share a name
        // with the caller's map. A null or empty map leaves only the IP headers.
        HttpHeaders requestHeaders = newHttpHeaders();
        
        if (headers != null && headers.size() > 0) {
            requestHeaders.setAll(headers);
        }
        
        return requestHeaders;
    }
    
    public static Map<String, Object> convert2Map(BaseObject params) {
        // Converts the object by a JSON round trip, so the map holds whatever JsonUtil builds for
        // each field. A null params throws a NullPointerException here.
        return JsonUtil.toObject(params.toJson(), Map.class);
    }
    
    public static RestTemplate newRestTemplate() {
        return new RestTemplate();
    }
    
    /**
     * 优先取Spring容器中的RestTemplate，取不到则新建
     */
    public static RestTemplate getRestTemplate() {
        try {
            // If the container has no RestTemplate bean or is unavailable, each call creates a new
            // default instance. That instance is not cached and has none of the bean's
            // configuration.
            return SpringUtil.getBean(RestTemplate.class);
        } catch (Exception e) {
            return newRestTemplate();
        }
    }
    
    public static <T> T doGet(RestTemplate client, String url, HttpHeaders headers, Map<String, Object> params, Class<T> clazz) {
        log.info("GET请求地址：{}", url);
        
        // Only a null headers is replaced. A caller's object is used as is and is changed by the
        // Accept-Charset step below.
        if (headers == null) {
            headers = newHttpHeaders();
        }
        log.info("请求头部{}", JsonUtil.toJson(headers));
        
        if (params == null) {
            // exchange needs a non-null variable map. An empty one works only if url has no
            // {placeholders}, because any placeholder left unfilled makes the expansion throw.
            params = new HashMap<>(16);
        }
        
        List<Charset> acceptableCharsets = new ArrayList<>();
        acceptableCharsets.add(StandardCharsets.UTF_8);
        // setAcceptCharset replaces any Accept-Charset the caller set. Because it writes to the
        // caller's own object, reusing that HttpHeaders keeps UTF-8 afterwards.
        headers.setAcceptCharset(acceptableCharsets);
        
        log.info("请求参数{}", JsonUtil.toJson(params));
        // A GET carries no body, so the entity only transports the headers.
        HttpEntity<String> requestEntity = new HttpEntity<>(null, headers);
        ResponseEntity<T> response = client.exchange(url, HttpMethod.GET, requestEntity, clazz, params);
        
        log.info("返回状态码：{}", response.getStatusCodeValue());
        log.info("GET响应结果：{}", response.getBody());
        
        // The body can be null when the response has no content. Error statuses are handled by the
        // client's error handler before this line is reached.
        return response.getBody();
    }
    
    public static <T> T doGet(String url, HttpHeaders headers, Map<String, Object> params, Class<T> clazz) {
        RestTemplate restTemplate = getRestTemplate();
        return doGet(restTemplate, url, headers, params, clazz);
    }
    
    public static <T> T doGet(RestTemplate client, String url, Map<String, Object> params, Class<T> clazz) {
        return doGet(client, url, newHttpHeaders(), params, clazz);
    }
    
    public static <T> T doGet(String url, Map<String, Object> params, Class<T> clazz) {
        RestTemplate restTemplate = getRestTemplate();
        return doGet(restTemplate, url, params, clazz);
    }
    
    /**
     * The object's fields become URI template variables in the same way as a map, not query
     * parameters.
     */
    public static <T> T doGet(RestTemplate client, String url, BaseObject params, Class<T> clazz) {
        return doGet(client, url, newHttpHeaders(), convert2Map(params), clazz);
    }
    
    public static <T> T doGet(String url, BaseObject params, Class<T> clazz) {
        RestTemplate restTemplate = getRestTemplate();
        return doGet(restTemplate, url, params, clazz);
    }
    
    public static String doGet(RestTemplate client, String url, Map<String, Object> params) {
        return doGet(client, url, newHttpHeaders(), params, String.class);
    }
    
    public static String doGet(String url, Map<String, Object> params) {
        RestTemplate restTemplate = getRestTemplate();
        return doGet(restTemplate, url, params);
    }
    
    public static String doGet(RestTemplate client, String url, BaseObject params) {
        return doGet(client, url, newHttpHeaders(), convert2Map(params), String.class);
    }
    
    public static String doGet(String url, BaseObject params) {
        RestTemplate restTemplate = getRestTemplate();
        return doGet(restTemplate, url, params);
    }
    
    /**
     * Passes null params, which the full method turns into an empty map, so url must have no
     * {placeholders}.
     */
    public static <T> T doGet(RestTemplate client, String url, Class<T> clazz) {
        return doGet(client, url, newHttpHeaders(), null, clazz);
    }
    
    public static <T> T doGet(String url, Class<T> clazz) {
        RestTemplate restTemplate = getRestTemplate();
        return doGet(restTemplate, url, clazz);
    }
    
    public static String doGet(RestTemplate client, String url) {
        return doGet(client, url, newHttpHeaders(), null, String.class);
    }
    
    public static String doGet(String url) {
        RestTemplate restTemplate = getRestTemplate();
        return doGet(restTemplate, url);
    }
    
    /**
     * Unlike doGet, the map is sent as the request body and not as URI variables. No Content-Type
     * is set here, so the client's registered message converters decide how the body is written
     * unless the caller's headers name a type.
     */
    public static <T> T doPost(RestTemplate client, String url, HttpHeaders headers, Map<String, Object> params, Class<T> clazz) {
        log.info("POST请求地址：{}", url);
        
        if (headers == null) {
            headers = newHttpHeaders();
        }
        log.info("请求头部{}", JsonUtil.toJson(headers));
        
        List<Charset> acceptableCharsets = new ArrayList<>();
        acceptableCharsets.add(StandardCharsets.UTF_8);
        headers.setAcceptCharset(acceptableCharsets);
        
        // A null or empty map is not logged. A null map gives an entity with no body.
        if (params != null && params.size() > 0) {
            log.info("请求参数{}", JsonUtil.toJson(params));
        }
        HttpEntity<Map<String, Object>> requestEntity = new HttpEntity<>(params, headers);
        ResponseEntity<T> response = client.exchange(url, HttpMethod.POST, requestEntity, clazz);
        
        log.info("返回状态码：{}", response.getStatusCodeValue());
        log.info("POST响应结果：{}", response.getBody());
        
        return response.getBody();
    }
    
    public static <T> T doPost(String url, HttpHeaders headers, Map<String, Object> params, Class<T> clazz) {
        RestTemplate restTemplate = getRestTemplate();
        return doPost(restTemplate, url, headers, params, clazz);
    }
    
    public static <T> T doPost(RestTemplate client, String url, HttpHeaders headers, BaseObject params, Class<T> clazz) {
        // Keeps the caller's headers, which may be null, and only converts the object to a map
        // body.
        return doPost(client, url, headers, convert2Map(params), clazz);
    }
    
    public static <T> T doPost(String url, HttpHeaders headers, BaseObject params, Class<T> clazz) {
        RestTemplate restTemplate = getRestTemplate();
        return doPost(restTemplate, url, headers, params, clazz);
    }
    
    public static <T> T doPost(RestTemplate client, String url, Map<String, Object> params, Class<T> clazz) {
        // Always passes fresh IP headers, so this route cannot add custom headers.
        return doPost(client, url, newHttpHeaders(), params, clazz);
    }
    
    public static <T> T doPost(String url, Map<String, Object> params, Class<T> clazz) {
        RestTemplate restTemplate = getRestTemplate();
        return doPost(restTemplate, url, params, clazz);
    }
    
    public static <T> T doPost(RestTemplate client, String url, BaseObject params, Class<T> clazz) {
        return doPost(client, url, newHttpHeaders(), convert2Map(params), clazz);
    }
    
    public static <T> T doPost(String url, BaseObject params, Class<T> clazz) {
        RestTemplate restTemplate = getRestTemplate();
        return doPost(restTemplate, url, params, clazz);
    }
    
    public static String doPost(RestTemplate client, String url, Map<String, Object> params) {
        return doPost(client, url, newHttpHeaders(), params, String.class);
    }
    
    public static String doPost(String url, Map<String, Object> params) {
        RestTemplate restTemplate = getRestTemplate();
        return doPost(restTemplate, url, params);
    }
    
    public static String doPost(RestTemplate client, String url, BaseObject params) {
        return doPost(client, url, newHttpHeaders(), convert2Map(params), String.class);
    }
    
    public static String doPost(String url, BaseObject params) {
        RestTemplate restTemplate = getRestTemplate();
        return doPost(restTemplate, url, params);
    }
    
    /**
     * params must already be serialized JSON and is sent without changes. Any Content-Type the
     * caller set is overwritten with application/json in UTF-8.
     */
    public static <T> T doPostJson(RestTemplate client, String url, HttpHeaders headers, String params, Class<T> clazz) {
        log.info("POST JSON请求地址：{}", url);
        
        if (headers == null) {
            headers = newHttpHeaders();
        }
        log.info("请求头部{}", JsonUtil.toJson(headers));
        
        List<Charset> acceptableCharsets = new ArrayList<>();
        acceptableCharsets.add(StandardCharsets.UTF_8);
        headers.setAcceptCharset(acceptableCharsets);
        headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
        
        // A null params is not logged and produces a POST with no body.
        if (params != null) {
            log.info("请求参数{}", params);
        }
        
        HttpEntity<String> requestEntity = new HttpEntity<>(params, headers);
        ResponseEntity<T> response = client.exchange(url, HttpMethod.POST, requestEntity, clazz);
        
        log.info("返回状态码：{}", response.getStatusCodeValue());
        log.info("POST JSON响应结果：{}", response.getBody());
        
        return response.getBody();
    }
    
    public static <T> T doPostJson(String url, HttpHeaders headers, String params, Class<T> clazz) {
        RestTemplate restTemplate = getRestTemplate();
        return doPostJson(restTemplate, url, headers, params, clazz);
    }
    
    public static <T> T doPostJson(RestTemplate client, String url, BaseObject params, Class<T> clazz) {
        // The body is whatever the object's toJson returns, so the field names on the wire follow
        // that serializer.
        return doPostJson(client, url, newHttpHeaders(), params.toJson(), clazz);
    }
    
    public static <T> T doPostJson(String url, BaseObject params, Class<T> clazz) {
        RestTemplate restTemplate = getRestTemplate();
        return doPostJson(restTemplate, url, params, clazz);
    }
    
    public static <T> T doPostJson(RestTemplate client, String url, Bean params, Class<T> clazz) {
        // Same as the BaseObject variant but for Bean, serialized by its own toJson.
        return doPostJson(client, url, newHttpHeaders(), params.toJson(), clazz);
    }
    
    public static <T> T doPostJson(String url, Bean params, Class<T> clazz) {
        RestTemplate restTemplate = getRestTemplate();
        return doPostJson(restTemplate, url, params, clazz);
    }
    
    public static String doPostJson(RestTemplate client, String url, BaseObject params) {
        return doPostJson(client, url, newHttpHeaders(), params.toJson(), String.class);
    }
    
    public static String doPostJson(String url, BaseObject params) {
        RestTemplate restTemplate = getRestTemplate();
        return doPostJson(restTemplate, url, params);
    }
    
    public static <T> T doUpload(RestTemplate client, String url, HttpHeaders headers, MultiValueMap<String, Object> params, Class<T> clazz) {
        // Builds a new header object instead of changing the caller's. putAll replaces the IP
        // headers with any the caller gives under the same name.
        HttpHeaders requestHeaders = newHttpHeaders();
        if (headers != null) {
            requestHeaders.putAll(headers);
        }
        
        log.info("Upload请求地址：{}", url);
        
        log.info("请求头部{}", JsonUtil.toJson(requestHeaders));
        
        // Only the keys are logged because the values can be file resources or large content.
        if (params != null && params.size() > 0) {
            log.info("请求参数{}", JsonUtil.toJson(params.keySet()));
        }
        
        // No Content-Type is set. Spring's form converter writes a MultiValueMap as
        // multipart/form-data when any value is not a String, such as a file resource, and as a
        // URL-encoded form otherwise.
        HttpEntity<MultiValueMap<String, Object>> httpEntity = new HttpEntity<>(params, requestHeaders);
        ResponseEntity<T> response = client.exchange(url, HttpMethod.POST, httpEntity, clazz);
        
        log.info("返回状态码：{}", response.getStatusCodeValue());
        log.info("Upload响应结果：{}", response.getBody());
        
        return response.getBody();
    }
    
    public static <T> T doUpload(String url, HttpHeaders headers, MultiValueMap<String, Object> params, Class<T> clazz) {
        RestTemplate restTemplate = getRestTemplate();
        return doUpload(restTemplate, url, headers, params, clazz);
    }
    
    public static <T> T doUpload(RestTemplate client, String url, MultiValueMap<String, Object> params, Class<T> clazz) {
        // The full method builds the IP headers again, and putAll replaces them with these same
        // values, so nothing is duplicated.
        return doUpload(client, url, newHttpHeaders(), params, clazz);
    }
    
    public static <T> T doUpload(String url, MultiValueMap<String, Object> params, Class<T> clazz) {
        RestTemplate restTemplate = getRestTemplate();
        return doUpload(restTemplate, url, params, clazz);
    }
    
    public static String doUpload(RestTemplate client, String url, MultiValueMap<String, Object> params) {
        return doUpload(client, url, newHttpHeaders(), params, String.class);
    }
    
    public static String doUpload(String url, MultiValueMap<String, Object> params) {
        RestTemplate restTemplate = getRestTemplate();
        return doUpload(restTemplate, url, params);
    }
    
    public static <T> T doUpload(RestTemplate client, String url, HttpHeaders headers, FileUpload params, Class<T> clazz) {
        // Flattens FileUpload into a form: fields source, channel and shared, plus one part per
        // file named by its position. For example, two files become parts "file0" and "file1". A
        // null or empty file list adds no file parts. A null params throws a NullPointerException.
        MultiValueMap<String, Object> formData = new LinkedMultiValueMap<>();
        formData.add("source", params.getSource());
        formData.add("channel", params.getChannel());
        formData.add("shared", params.getShared());
        if (params.getFiles() != null && params.getFiles().size() > 0) {
            for (int i = 0; i < params.getFiles().size(); i++) {
                formData.add("file" + i, params.getFiles().get(i));
            }
        }
        
        // The custom part names are sent through the generic multipart path, so a server must read
        // the "fileN" names.
        return doUpload(client, url, headers, formData, clazz);
    }
    
    public static <T> T doUpload(String url, HttpHeaders headers, FileUpload params, Class<T> clazz) {
        RestTemplate restTemplate = getRestTemplate();
        return doUpload(restTemplate, url, headers, params, clazz);
    }
    
    public static <T> T doUpload(RestTemplate client, String url, FileUpload params, Class<T> clazz) {
        return doUpload(client, url, newHttpHeaders(), params, clazz);
    }
    
    public static <T> T doUpload(String url, FileUpload params, Class<T> clazz) {
        RestTemplate restTemplate = getRestTemplate();
        return doUpload(restTemplate, url, params, clazz);
    }
    
    public static String doUpload(RestTemplate client, String url, FileUpload params) {
        return doUpload(client, url, newHttpHeaders(), params, String.class);
    }
    
    public static String doUpload(String url, FileUpload params) {
        RestTemplate restTemplate = getRestTemplate();
        return doUpload(restTemplate, url, params);
    }
    
    public static <T> T doUpload(RestTemplate client, String url, FileUpload params, HttpServletRequest request, Class<T> clazz) {
        // Replaces whatever files params held with copies of every file in the current request.
        // getUploadFile throws before anything is written when the request is not multipart or
        // carries no files.
        List<FileSystemResource> files = new ArrayList<>();
        
        List<MultipartFile> uploadFile = getUploadFile(request);
        // convertTempFile returns a list or throws, so tmpFiles is never null in the finally block
        // below.
        List<File> tmpFiles = convertTempFile(uploadFile);
        if (tmpFiles != null && tmpFiles.size() > 0) {
            for (File f : tmpFiles) {
                FileSystemResource fsr = new FileSystemResource(f);
                files.add(fsr);
            }
        }
        // params is changed in place, so the caller's FileUpload holds the temp file resources
        // after this call.
        params.setFiles(files);
        
        try {
            return doUpload(client, url, newHttpHeaders(), params, clazz);
        } finally {
            // 上传结束即删除临时文件及其目录
            for (File f : tmpFiles) {
                // The finally block runs on success and on exception. Each file is removed before
                // its parent because File.delete only removes an empty directory.
                f.delete();
                // Each temp file sits alone in its own random directory, so deleting the parent
                // removes that directory alone and never the shared tmp root.
                f.getParentFile().delete();
            }
        }
    }
    
    public static <T> T doUpload(String url, FileUpload params, HttpServletRequest request, Class<T> clazz) {
        RestTemplate restTemplate = getRestTemplate();
        return doUpload(restTemplate, url, params, request, clazz);
    }
    
    /**
     * Repeats the temp-file handling of the generic request-based overload but returns the raw
     * String body. Any change to one should be made to the other.
     */
    public static String doUpload(RestTemplate client, String url, FileUpload params, HttpServletRequest request) {
        List<FileSystemResource> files = new ArrayList<>();
        
        List<MultipartFile> uploadFile = getUploadFile(request);
        List<File> tmpFiles = convertTempFile(uploadFile);
        if (tmpFiles != null && tmpFiles.size() > 0) {
            for (File f : tmpFiles) {
                FileSystemResource fsr = new FileSystemResource(f);
                files.add(fsr);
            }
        }
        params.setFiles(files);
        
        try {
            return doUpload(client, url, newHttpHeaders(), params, String.class);
        } finally {
            // 上传结束即删除临时文件及其目录
            for (File f : tmpFiles) {
                f.delete();
                // Same cleanup order as the generic overload: the file first, then its now-empty
                // directory.
                f.getParentFile().delete();
            }
        }
    }
    
    public static String doUpload(String url, FileUpload params, HttpServletRequest request) {
        RestTemplate restTemplate = getRestTemplate();
        return doUpload(restTemplate, url, params, request);
    }
    
    public static List<MultipartFile> getUploadFile(HttpServletRequest request) {
        // 判断表单类型
        if (!ServletFileUpload.isMultipartContent(request)) {
            // isMultipartContent requires a POST whose Content-Type starts with "multipart/". Any
            // other request is rejected before the cast below.
            throw new RuntimeException("上传表单不是multipart/form-data类型");
        }
        
        boolean isAjaxUpload = request.getHeader("X_Requested_With") != null;
        
        // 创建文件项工厂对象
        DiskFileItemFactory factory = new DiskFileItemFactory();
        // 创建文件上传核心对象
        ServletFileUpload upload = new ServletFileUpload(factory);
        // 设置文件名称编码
        if (isAjaxUpload) {
            upload.setHeaderEncoding("UTF-8");
        }
        
        // Requires the request to already be wrapped by Spring's multipart resolver. A plain
        // HttpServletRequest throws a ClassCastException here.
        MultipartHttpServletRequest multiRequest = (MultipartHttpServletRequest) request;
        
        Iterator<String> it = multiRequest.getFileNames();
        List<MultipartFile> resultList = new ArrayList<>();
        
        while (it.hasNext()) {
            // getFiles returns every file under one field name, so several files sent under the
            // same name are all collected.
            resultList.addAll(multiRequest.getFiles(it.next()));
        }
        
        if (resultList == null || resultList.size() == 0) {
            // A request with no file parts is an error, so callers never get an empty list.
            throw new RuntimeException("未找到上传文件");
        }
        
        return resultList;
    }
    
    public static List<File> convertTempFile(List<MultipartFile> files) {
        try {
            // A null or empty input gives an empty list. Any checked or runtime failure below is
            // rethrown wrapped in a RuntimeException.
            List<File> result = new ArrayList<>();
            if (files != null && files.size() > 0) {
                for (MultipartFile from : files) {
                    // URL-encodes the client's filename in UTF-8 so it is always a single safe
                    // path segment. Separators become %2F and spaces become "+", so "a b/c.txt" is
                    // stored as "a+b%2Fc.txt".
                    String originFileName = URLEncoder.encode(from.getOriginalFilename(), StandardCharsets.UTF_8.toString());
                    
                    // Each file gets its own directory named by RandomUtil.simpleUUID() under
                    // java.io.tmpdir. Two uploads with the same original name therefore never
                    // collide, and the callers can remove the directory with the file.
                    File tmpdir = new File(AccessController.doPrivileged(new GetPropertyAction("java.io.tmpdir")) + File.separator +
                            RandomUtil.simpleUUID());
                    // A directory that already exists is accepted. Only a failed mkdir on a
                    // missing one is an error.
                    if (!tmpdir.exists() && !tmpdir.mkdir()) {
                        throw new RuntimeException("临时目录创建失败");
                    }
                    
                    File file = new File(tmpdir.getPath() + File.separator + originFileName);
                    
                    // createNewFile returns false if the file already exists, so a leftover file
                    // is reported as an error instead of being overwritten.
                    if (!file.createNewFile()) {
                        throw new RuntimeException("文件创建失败");
                    }
                    // The request-based doUpload overloads delete the file and its directory once the
                    // upload is done.
                    
                    from.transferTo(file);
                    
                    // The list keeps the request's file order, which later decides the "fileN"
                    // part names.
                    result.add(file);
                }
            }
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
}
