/*
 * Serves GET /api/test. It logs one line, puts a greeting under the model key "msg" and returns
 * the view name "hello".
 */
package com.minozo.collection.controller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 测试页面
 **/
@Controller
@RequestMapping("/api")
public class CollectionController {

    private final static Logger log = LoggerFactory.getLogger(CollectionController.class);


    @GetMapping("/test")
    public String test(Model model){

        log.info("hello");
        model.addAttribute("msg", "hello word!");
        // The class is a @Controller and this method has no @ResponseBody, so Spring MVC resolves
        // the string as a view name and does not send it as the response body.
        return "hello";
    }
}
