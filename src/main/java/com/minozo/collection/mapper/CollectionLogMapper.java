/*
 * MyBatis-Plus mapper for collection_log. It inherits generic CRUD from BaseMapper and adds two
 * annotated SQL queries: one lists log rows and one counts rows per source.
 */
package com.minozo.collection.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.minozo.collection.entity.CollectionLog;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface CollectionLogMapper extends BaseMapper<CollectionLog> {

    /**
     * Returns at most ten type-1 rows. The query has no ORDER BY, so the database decides which
     * ten come back.
     */
    @Select("select * from collection_log where type = 1 limit 10")
    List<CollectionLog> getJobLog(String code);

    /**
     * Each collection_enum row whose type is 'statistics' is left-joined to per-server_code counts
     * of type-1 rows (countSource) and type-2 rows (countInfo) created after createDate. An enum
     * row with no matching logs gets null counts. Rows are sorted by a.sort.
     */
    @Select("select a.name,a.code,b.countSource,c.countInfo from collection_enum a\n" +
            "LEFT JOIN (\n" +
            "  select server_code,count(*) as countSource from collection_log where type = 1 and create_time > #{createDate} group by server_code\n" +
            ") b on a.code = b.server_code \n" +
            "LEFT JOIN (\n" +
            "  select server_code,count(*) as countInfo from collection_log where type = 2 and create_time > #{createDate} group by server_code\n" +
            ") c on a.code = c.server_code \n" +
            "where type = 'statistics' ORDER BY a.sort asc ")
    List<Map<String, String>> statistics(String createDate);
}
