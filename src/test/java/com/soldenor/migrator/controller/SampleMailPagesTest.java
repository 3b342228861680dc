/*
 * Fetches two pages of sample mails from GET /getData and checks each page's size and its first
 * mail's id.
 */
package com.soldenor.migrator.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

/** J7: the canned sample mail pages, through the running application. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SampleMailPagesTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    void firstAndSecondPagesHoldFiveMailsEach() throws Exception {
        // Each response is a JSON array parsed into a tree, so size() counts mails.
        JsonNode first = new ObjectMapper().readTree(rest.getForObject("/getData/5/1", String.class));
        JsonNode second = new ObjectMapper().readTree(rest.getForObject("/getData/5/2", String.class));
        assertThat(first.size()).isEqualTo(5);
        assertThat(first.get(0).get("id").asInt()).isEqualTo(26);
        assertThat(second.size()).isEqualTo(5);
        // The two pages start at different ids, 26 and 19, so the page number in the path changes
        // which mails come back.
        assertThat(second.get(0).get("id").asInt()).isEqualTo(19);
    }
}
