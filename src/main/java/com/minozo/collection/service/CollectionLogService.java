/*
 * Service contract for collection_log: MyBatis-Plus IService CRUD plus the mapper's two custom
 * queries.
 */
package com.minozo.collection.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.minozo.collection.entity.CollectionLog;

import java.util.List;
import java.util.Map;

public interface CollectionLogService extends IService<CollectionLog> {


    List<CollectionLog> getJobLog(String code);


    List<Map<String, String>> statistics(String createDate);
}
