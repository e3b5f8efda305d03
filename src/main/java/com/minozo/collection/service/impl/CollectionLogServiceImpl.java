/*
 * Spring component that implements the log service on MyBatis-Plus ServiceImpl, which supplies the
 * CollectionLogMapper as baseMapper. Both custom methods pass their argument straight to it.
 */
package com.minozo.collection.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.minozo.collection.entity.CollectionLog;
import com.minozo.collection.mapper.CollectionLogMapper;
import com.minozo.collection.service.CollectionLogService;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class CollectionLogServiceImpl extends ServiceImpl<CollectionLogMapper, CollectionLog> implements CollectionLogService {

    private final static Logger log = LoggerFactory.getLogger(CollectionLogServiceImpl.class);

    @Override
    public List<CollectionLog> getJobLog(String code) {

        return baseMapper.getJobLog(code);
    }

    @Override
    public List<Map<String, String>> statistics(String createDate) {
        // createDate is bound to #{createDate} and compared with create_time, so it must be in a
        // form the database can compare with that column.
        return baseMapper.statistics(createDate);
    }
}
