/*
 * Runs UploadHandler against a temporary upload root and checks where files land, what FileInfo
 * reports, and how names map to type folders. The root is static and fed into upload.local.dir
 * before the context starts, so all tests write into the same directory; TODAY is built as
 * yyyyMMdd, the same shape PathUtil gives {yyyy}{mm}{dd}.
 */
package com.nortavio.web.handler;

import com.nortavio.core.lang.FileInfo;
import com.nortavio.core.util.FileUtil;
import com.nortavio.core.util.PathUtil;
import com.nortavio.example.ExampleApplication;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 本地上传测试
 *
 */
@SpringBootTest(classes = ExampleApplication.class)
class UploadHandlerTest {

    /** 上传根目录 */
    @TempDir
    static Path root;

    /** 当天日期目录 */
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);

    /**
     * Must be static: Spring reads it while building the context, before any test instance exists;
     * the supplier runs then, after the static temp dir is set.
     */
    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        registry.add("upload.local.dir", () -> root + "/");
    }

    @Test
    void storesPublicAndPrivateFiles() throws Exception {
        // Explicit UTF-8 so the byte count compared with getSize does not depend on the platform
        // charset.
        byte[] bytes = "你好".getBytes("UTF-8");
        FileInfo pub = UploadHandler.execute(new MockMultipartFile("file", "note.txt", "text/plain", bytes), true);
        String folder = "example/document/" + TODAY + "/";
        // Shared files go under public/, then source, type folder and date.
        assertEquals(root + "/public/" + folder + pub.getFilename(), pub.getPath());
        assertEquals(pub.getFileId() + ".txt", pub.getFilename());
        assertArrayEquals(bytes, Files.readAllBytes(new File(pub.getPath()).toPath()));
        // Only shared files get a link, built from a localhost:8080 base plus the same relative
        // path.
        assertEquals("http://localhost:8080/public/" + folder + pub.getFilename(), pub.getUrl());
        assertEquals(bytes.length, pub.getSize());
        assertEquals("note", pub.getOriginal());
        assertEquals(".txt", pub.getExtension());
        assertEquals("document", pub.getType());
        assertEquals("example", pub.getSource());
        assertTrue(pub.isShared());

        // Same content and name again, but private: it must land under private/ and have no link.
        FileInfo pri = UploadHandler.execute(new MockMultipartFile("file", "note.txt", "text/plain", bytes), false);
        assertEquals(root + "/private/" + folder + pri.getFilename(), pri.getPath());
        assertTrue(new File(pri.getPath()).isFile());
        assertNull(pri.getUrl());
    }

    @Test
    void placesFilesByExtension() {
        // Extension keeps its case and only the last suffix; type lowercases before lookup, and an
        // empty extension falls back to other.
        assertEquals(".PNG", FileUtil.extension("a.b.PNG"));
        assertEquals("image", FileUtil.type(".PNG"));
        assertEquals("", FileUtil.extension("README"));
        assertEquals("other", FileUtil.type(""));

        FileInfo image = UploadHandler.execute(new MockMultipartFile("file", "pic.png", "image/png", new byte[]{1}));
        assertTrue(image.getPath().endsWith("/image/" + TODAY + "/" + image.getFileId() + ".png"));
        FileInfo plain = UploadHandler.execute(new MockMultipartFile("file", "README", "text/plain", new byte[]{1}));
        // Without an extension the stored name is just the generated ID.
        assertEquals(plain.getFileId(), plain.getFilename());
        assertEquals("README", plain.getOriginal());
        assertTrue(plain.getPath().endsWith("/other/" + TODAY + "/" + plain.getFileId()));
    }

    @Test
    void resolvesPaths() {
        // format converts back to slashes so the comparison also holds where the separator is a
        // backslash.
        assertEquals("image/" + TODAY + "/", PathUtil.format(PathUtil.parse("image/{yyyy}{mm}{dd}/", "a.png")));
        assertEquals("a/b/c", PathUtil.format("a\\b/c"));
        String classpath = PathUtil.classpath();
        assertTrue(classpath.endsWith("/"));
        // Passes only if application.properties is on the classpath root.
        assertTrue(new File(classpath + "application.properties").isFile());
    }

    @Test
    void failsOnUnknownChannel() {
        MockMultipartFile file = new MockMultipartFile("file", "a.txt", "text/plain", new byte[]{1});
        // An unknown channel fails as a missing Spring bean, so channels are expected to be beans
        // looked up by name.
        assertThrows(NoSuchBeanDefinitionException.class, () -> UploadHandler.execute("ftp", file, "example", true));
    }
}
