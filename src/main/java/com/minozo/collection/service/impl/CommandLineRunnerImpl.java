/*
 * At application start, reads a file of source keys, loads each key's JSON description from Redis
 * and posts it to remote verification endpoints to check whether the source still yields URLs. run
 * drives the loop over the lines, and yanzheng runs the two HTTP checks for one source, choosing
 * endpoints from its checkedList. Failures are logged per line and stop neither the loop nor
 * startup.
 */
package com.minozo.collection.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.minozo.collection.entity.SiteMsgTemple;
import com.minozo.collection.util.FileUtil;
import com.minozo.collection.util.HttpUtil;

import java.io.File;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * 启动时执行信息源可用验证任务
 */
@Component
public class CommandLineRunnerImpl implements CommandLineRunner {
    private final static Logger log = LoggerFactory.getLogger(CommandLineRunnerImpl.class);


    @Autowired
    private RedisTemplate<String, String> redisTemplate;

    /**
     * Path of a text file that lists one source key per line; it is read as UTF-8.
     */
    @Value("${file.info-source-path}")
    private String infoSourcePath;

    /**
     * List and detail verification endpoints, one pair per type. yanzheng uses the JW pair when
     * checkedList contains "3" and the JN pair otherwise.
     */
    @Value("${crawler-verify.list-url-jn}")
    private String verifyListUrlJN;

    @Value("${crawler-verify.list-url-jw}")
    private String verifyListUrlJW;

    @Value("${crawler-verify.detail-url-jn}")
    private String verifyDetailUrlJN;

    @Value("${crawler-verify.detail-url-jw}")
    private String verifyDetailUrlJW;

    @Override
    public void run(String... args) throws Exception {
        log.info("信息源可用验证任务启动！");


        log.info("信息源验证文件：" +infoSourcePath);
        // A line that fails (a missing Redis key makes Gson return null) is logged; the next is checked.
        try {
            // 创建 File 对象
            File f = new File(infoSourcePath);

            //读取文件中的信息源
            List<String> allLines = FileUtil.getFileLines(f, "utf-8");
            log.info("信息源数量"+allLines.size());
            for(String keysite : allLines){
                try {
                    // Each line is appended as is to the INFO_SOURCE_TO_REDIS:: prefix to form the
                    // Redis key.
                    String value = redisTemplate.opsForValue().get("INFO_SOURCE_TO_REDIS::" + keysite);
                    SiteMsgTemple siteMsgTemple = new Gson().fromJson(value, SiteMsgTemple.class);

                    String infoSourceCode = siteMsgTemple.getInfoSourceCode();
                    String siteName = siteMsgTemple.getSiteName();
                    String siteUri = siteMsgTemple.getSiteUri();
                    log.info("验证信息源：{}---栏目名称：{}---栏目地址：{}", infoSourceCode, siteName, siteUri);
                    //调用校验接口
                    yanzheng(siteMsgTemple);
                } catch (Exception e) {
                    log.error("信息源验证失败：" + keysite, e);
                }
            }
        } catch (Exception e) {
            // Catching here lets run return normally, so a missing or unreadable file does not
            // stop the application from starting.
            log.error("信息源验证文件读取失败：" + infoSourcePath, e);
        }



    }

    /**
     * Checks in two stages. The detail page is checked only if the list page matched at least one
     * URL. A checkedList containing "3" uses the JW endpoints; otherwise the JN ones are used.
     * Returns true only when the list page and then the detail page matched; false otherwise,
     * also when an exception is thrown.
     */
    public Boolean yanzheng(SiteMsgTemple siteMsgTemple) {

        try{

            // A null checkedList throws here, and the catch returns false.
            String checkedList = siteMsgTemple.getCheckedList();
            Boolean mark = false;
            Boolean markDetail = false;

            String result = "";
            //判断采集类型
            if(checkedList.contains("3")){
                // The SiteMsgTemple is converted to a JSONObject for the request body. 3000 * 100
                // is 300000, the value passed as HttpUtil's third argument.
                result =  HttpUtil.doPost(verifyListUrlJW, (JSONObject) JSONObject.toJSON(siteMsgTemple),3000 * 100);

            }else{
                result =  HttpUtil.doPost(verifyListUrlJN, (JSONObject) JSONObject.toJSON(siteMsgTemple),3000 * 100);

            }

            if(result != null){
                //请求成功
                JSONObject jsonObject = JSON.parseObject(result);
                // If the response has no data object, data is null and size() throws, which ends
                // in the catch with false.
                JSONObject data = (JSONObject)jsonObject.get("data");
                if(data.size() > 0){
                    // matchUrlNum arrives as a string: "5" sets mark, "0" leaves it false, and a
                    // missing or non-numeric value throws NumberFormatException, which the catch
                    // turns into false.
                    Integer matchUrlNum = Integer.parseInt(data.getString("matchUrlNum"));
                    if(matchUrlNum > 0){
                        mark = true;
                    }
                }

            }

            String resultDetail = "";
            // The detail endpoint is called only after a list match, so a source whose list check
            // fails makes just one request.
            if(mark){
                //判断采集类型
                if(checkedList.contains("3")){
                    resultDetail =  HttpUtil.doPost(verifyDetailUrlJW, (JSONObject) JSONObject.toJSON(siteMsgTemple),3000 * 100);

                }else{
                    resultDetail =  HttpUtil.doPost(verifyDetailUrlJN, (JSONObject) JSONObject.toJSON(siteMsgTemple),3000 * 100);

                }

                if(resultDetail != null){
                    //请求成功
                    JSONObject jsonObject = JSON.parseObject(resultDetail);
                    JSONObject data = (JSONObject)jsonObject.get("data");
                    if(data.size() > 0){
                        Integer matchUrlNum = Integer.parseInt(data.getString("matchUrlNum"));
                        if(matchUrlNum > 0){
                            markDetail = true;
                        }
                    }

                }

            }



            // Only the list response is logged; the detail response is not.
            log.info(result);
            return markDetail;
        }catch (Exception e){
            // Errors go to standard error through printStackTrace, not to the class logger.
            e.printStackTrace();
            return false;
        }
    }
}
