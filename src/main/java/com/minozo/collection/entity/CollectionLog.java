/*
 * Maps rows of the collection_log table, whose id the database assigns on insert; the shown
 * accessors only write the server code, type and creation time, and read back the type.
 */
package com.minozo.collection.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

/**
 * 采集日志，表 collection_log；type 1 为采集任务日志，2 为采集信息日志
 */
@TableName("collection_log")
public class CollectionLog {

    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * Matched against collection_enum codes when the service builds per-code statistics.
     */
    private String serverCode;

    private Integer type;

    private LocalDateTime createTime;

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }
}
