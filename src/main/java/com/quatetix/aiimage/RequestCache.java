/*
 * Record of one sent AI request: its id, type, value, timeout, whether its result is cached, and
 * the server's queue id. The no-argument constructor leaves every field but reqDate unset. Only
 * reqValue can be changed afterwards.
 */
package com.quatetix.aiimage;

import java.util.Date;

/**
 * A sent request kept on disk, so that a repeated request checks the server's job instead of
 * uploading again.
 */
public class RequestCache {
    private String reqId;
    private String reqType;
    private String reqValue;
    private long reqTimeout;
    private boolean reqCacheResult;
    private String queueId;
    /**
     * Set when the object is built, by either constructor.
     */
    private Date reqDate = new Date();

    public RequestCache() {
    }

    public RequestCache(String reqId, String reqType, String reqValue, long reqTimeout, boolean reqCacheResult, String queueId) {
        this.reqId = reqId;
        this.reqType = reqType;
        this.reqValue = reqValue;
        this.reqTimeout = reqTimeout;
        this.reqCacheResult = reqCacheResult;
        this.queueId = queueId;
    }

    public String getQueueId() {
        return queueId;
    }

    public boolean getReqCacheResult() {
        return reqCacheResult;
    }

    public Date getReqDate() {
        return reqDate;
    }

    public String getReqId() {
        return reqId;
    }

    public long getReqTimeout() {
        return reqTimeout;
    }

    public String getReqValue() {
        return reqValue;
    }

    public void setReqValue(String reqValue) {
        this.reqValue = reqValue;
    }
}
