/*
 * Checks how the runner verifies information sources: which JN or JW endpoint it calls, in what
 * order, and how the returned matchUrlNum decides the result, plus that a full run reads source
 * names from a file and looks each up in Redis. The local server's replies come from the static
 * listNum and detailNum fields, which each test sets before calling. Every request the server
 * receives is appended to a shared list that is cleared before each test.
 */
package com.minozo.collection;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.minozo.collection.entity.SiteMsgTemple;
import com.minozo.collection.service.impl.CommandLineRunnerImpl;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The crawler-verify servers are played by an HTTP server in this test: paths /jn/... and /jw/...
 * answer the configured matchUrlNum and record "path infoSourceCode".
 */
@SpringBootTest
class CommandLineRunnerImplTest {

    /**
     * A copy-on-write list, because the server's handler thread adds to it while the test thread
     * reads it.
     */
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Read on each request, so a change applies to the next call; listPage paths answer with
     * listNum, all other paths with detailNum.
     */
    private static String listNum;
    private static String detailNum;
    /**
     * The runner reads source names from this file; the run test writes it first.
     */
    private static final Path sources = Path.of("target/test-info-sources.txt");

    @Autowired
    private CommandLineRunnerImpl runner;

    @Autowired
    private StringRedisTemplate redisTemplate;

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) throws IOException {
        // Port 0 lets the system pick a free port, whose number then goes into the properties
        // below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Each request is recorded as its path plus the infoSourceCode from its JSON body, for
            // example "/jn/crawlerVerify/listPage s2".
            requests.add(path + " " + JSON.parseObject(new String(exchange.getRequestBody().readAllBytes())).getString("infoSourceCode"));
            byte[] body = ("{\"data\":{\"matchUrlNum\":\"" + (path.endsWith("listPage") ? listNum : detailNum) + "\"}}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both services get list and detail URLs, so the recorded path prefix shows which service
        // the runner chose.
        for (String name : List.of("jn", "jw")) {
            registry.add("crawler-verify.list-url-" + name, () -> url + "/" + name + "/crawlerVerify/listPage");
            registry.add("crawler-verify.detail-url-" + name, () -> url + "/" + name + "/crawlerVerify/detailPage");
        }
        registry.add("file.info-source-path", sources::toString);
    }

    @BeforeEach
    void clearRequests() {
        requests.clear();
    }

    private static String source(String code, String checkedList) {
        return "{\"infoSourceCode\":\"" + code + "\",\"siteUri\":\"http://127.0.0.1/\",\"checkedList\":\"" + checkedList + "\"}";
    }

    private Boolean yanzheng(String code, String checkedList) {
        // Gson fills the private fields directly, as SiteMsgTemple has no setters; siteName stays
        // null.
        return runner.yanzheng(new Gson().fromJson(source(code, checkedList), SiteMsgTemple.class));
    }

    @Test
    void yanzhengChecksDetailOnlyAfterListMatched() {
        // s1: list 2 and detail 1 give true, and checkedList "1,3" contains 3, so both calls go to
        // /jw.
        listNum = "2";
        detailNum = "1";
        assertTrue(yanzheng("s1", "1,3"));
        // s2: detail 0 gives false after both calls went to /jn.
        detailNum = "0";
        assertFalse(yanzheng("s2", "1"));
        // s3: list 0 gives false, and no detail call is made.
        listNum = "0";
        assertFalse(yanzheng("s3", "1"));
        // s4: the non-numeric "many" gives false rather than an exception, again with no detail
        // call.
        listNum = "many";
        assertFalse(yanzheng("s4", "3"));
        assertEquals(List.of("/jw/crawlerVerify/listPage s1", "/jw/crawlerVerify/detailPage s1",
                "/jn/crawlerVerify/listPage s2", "/jn/crawlerVerify/detailPage s2",
                "/jn/crawlerVerify/listPage s3", "/jw/crawlerVerify/listPage s4"), requests);
    }

    @Test
    void runChecksEverySourceListedInTheFile() throws Exception {
        // List 0 makes every source fail at the list step, so only list requests are recorded.
        listNum = "0";
        List<String> keys = List.of("INFO_SOURCE_TO_REDIS::test-a", "INFO_SOURCE_TO_REDIS::test-b");
        redisTemplate.opsForValue().set(keys.get(0), source("a", "1"));
        redisTemplate.opsForValue().set(keys.get(1), source("b", "3"));
        // test-missing has no Redis key and causes no request; a and b are checked in file order.
        Files.write(sources, List.of("test-missing", "test-a", "test-b"));
        try {
            // The finally block deletes both keys even if run throws.
            runner.run();
        } finally {
            redisTemplate.delete(keys);
        }
        // Source a, with checkedList 1, goes to JN; source b, with checkedList 3, goes to JW.
        assertEquals(List.of("/jn/crawlerVerify/listPage a", "/jw/crawlerVerify/listPage b"), requests);
    }
}
