package com.quatetix.aiimage;

/**
 * Result of one AI request; resultType tells the kind (see org.cyvirix.aiimage.AIResultType).
 */
public class AIResult {
    protected int resultType;
    public String uuid;

    public int getResultType() {
        return resultType;
    }
}
