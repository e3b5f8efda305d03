/*
 * Integration tests of the collection log service: rows are written through the service and
 * through plain SQL, then the per-enum statistics and the recent task-log query are checked. Both
 * tests use one helper that saves a log with a given server code, type and time.
 */
package com.minozo.collection;

import com.minozo.collection.entity.CollectionLog;
import com.minozo.collection.service.CollectionLogService;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs on MariaDB; each test rolls back what it wrote.
 */
@SpringBootTest
@Transactional
class CollectionLogServiceTest {

    @Autowired
    private CollectionLogService collectionLogService;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    private void saveLog(String serverCode, int type, LocalDateTime createTime) {
        CollectionLog log = new CollectionLog();
        log.setServerCode(serverCode);
        log.setType(type);
        log.setCreateTime(createTime);
        collectionLogService.save(log);
    }

    @Test
    void statisticsCountsLogsAfterDatePerEnumInSortOrder() {
        // Only the two 'statistics' enums should appear, and their sort values put test_a (900001)
        // before test_b (900002) despite insertion order; test_c has another type and must be
        // absent.
        jdbcTemplate.update("insert into collection_enum (name, code, type, sort) values "
                + "('B', 'test_b', 'statistics', 900002), ('A', 'test_a', 'statistics', 900001), "
                + "('C', 'test_c', 'other', 900000)");
        LocalDateTime date = LocalDateTime.of(2026, 1, 1, 0, 0);
        // Against the 2026-01-01 cutoff, test_a gets two type-1 logs after it and one before it,
        // plus one type-2 log after; test_b gets a single type-2 log after.
        saveLog("test_a", 1, date.plusDays(1));
        saveLog("test_a", 1, date.plusDays(2));
        saveLog("test_a", 1, date.minusDays(1));
        saveLog("test_a", 2, date.plusDays(1));
        saveLog("test_b", 2, date.plusDays(1));

        // Filtering on the test_ prefix drops enum rows already in the database, so only the rows
        // inserted above are counted.
        List<? extends Map<String, ?>> rows = collectionLogService.statistics("2026-01-01 00:00:00")
                .stream().filter(row -> row.get("code").startsWith("test_")).toList();

        assertEquals(2, rows.size());
        assertEquals("test_a", rows.get(0).get("code"));
        // countSource counts type-1 logs and countInfo type-2 logs after the date, so test_a gives
        // 2 and 1, with the earlier log left out.
        assertEquals(2L, ((Number) rows.get(0).get("countSource")).longValue());
        assertEquals(1L, ((Number) rows.get(0).get("countInfo")).longValue());
        assertEquals("test_b", rows.get(1).get("code"));
        // With no type-1 logs, test_b gets a null countSource rather than 0.
        assertNull(rows.get(1).get("countSource"));
        assertEquals(1L, ((Number) rows.get(1).get("countInfo")).longValue());
    }

    @Test
    void getJobLogReturnsAtMostTenTaskLogs() {
        for (int i = 0; i < 11; i++) {
            saveLog("test_a", 1, LocalDateTime.now());
        }
        saveLog("test_a", 2, LocalDateTime.now());

        List<CollectionLog> logs = collectionLogService.getJobLog("test_a");

        // Eleven task logs and one info log go in; exactly ten come back, all of type 1, so the
        // limit applies to type-1 rows only.
        assertEquals(10, logs.size());
        assertTrue(logs.stream().allMatch(log -> log.getType() == 1));
    }
}
