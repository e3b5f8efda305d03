/*
 * Spring Boot entry point: starting it boots the application context, which picks up the
 * controller, mapper, services and startup runner.
 */
package com.minozo.collection;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 信息采集启动类
 */
@SpringBootApplication
public class CollectionApplication {

    public static void main(String[] args) {
        //启动程序
        SpringApplication.run(CollectionApplication.class, args);
    }




}
