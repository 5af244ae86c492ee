package com.quatetix.aiimage;

import org.cyvirix.aiimage.AIResultType;

/**
 * A JSON answer of the AI server.
 */
public class AIResultJson extends AIResult {
    private String json;

    public AIResultJson() {
        this.resultType = AIResultType.AI_RESULT_TYPE_JSON;
    }

    public AIResultJson(String json) {
        this();
        this.json = json;
    }
}
