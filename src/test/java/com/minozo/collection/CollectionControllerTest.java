/*
 * Boots the full application context with an in-process mock servlet layer, with no real server,
 * and checks that a GET to /api/test succeeds with a body containing a fixed greeting.
 */
package com.minozo.collection;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.hamcrest.Matchers.containsString;

@SpringBootTest
@AutoConfigureMockMvc
class CollectionControllerTest {

    @Autowired
    private MockMvc mockMvc;

    @Test
    void testPageShowsMessage() throws Exception {
        // The body is matched with containsString, so extra text around the greeting still passes,
        // but the greeting must keep this exact spelling.
        mockMvc.perform(get("/api/test"))
                .andExpect(status().isOk())
                .andExpect(content().string(containsString("hello word!")));
    }
}
