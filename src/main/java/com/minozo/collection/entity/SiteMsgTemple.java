package com.minozo.collection.entity;

/**
 * 信息源模板，由 Redis 中 INFO_SOURCE_TO_REDIS::<信息源> 的 JSON 解析而来
 */
public class SiteMsgTemple {

    private String infoSourceCode;

    private String siteName;

    private String siteUri;

    /**
     * 采集类型，含 "3" 时走 JW 验证服务，否则走 JN
     */
    private String checkedList;

    public String getInfoSourceCode() {
        return infoSourceCode;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getSiteUri() {
        return siteUri;
    }

    public String getCheckedList() {
        return checkedList;
    }
}
