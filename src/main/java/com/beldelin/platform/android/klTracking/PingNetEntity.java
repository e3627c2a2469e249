/*
 * Carries one ping job. The target, count and Wtime are fixed at construction, and the time, TTL
 * and result are set afterwards. resultBuffer is the caller's own StringBuffer, kept by reference,
 * so output appended to it is visible to whoever passed it in.
 */
package com.beldelin.platform.android.klTracking;

/**
 * One ping: its target, count and deadline, and what PingNet.ping fills in (output, time, TTL,
 * result).
 */
public class PingNetEntity {

    private String ip;
    private int pingCount;
    private int pingWtime;
    private StringBuffer resultBuffer;
    private String pingTime;
    private String pingTTL;
    private boolean result;

    /**
     * pingTime, pingTTL and result start as null, null and false until their setters run.
     */
    public PingNetEntity(String ip, int pingCount, int pingWtime, StringBuffer resultBuffer) {
        this.ip = ip;
        this.pingCount = pingCount;
        this.pingWtime = pingWtime;
        this.resultBuffer = resultBuffer;
    }

    public String getIp() {
        return ip;
    }

    public int getPingCount() {
        return pingCount;
    }

    public int getPingWtime() {
        return pingWtime;
    }

    public StringBuffer getResultBuffer() {
        return resultBuffer;
    }

    public String getPingTime() {
        return pingTime;
    }

    public void setPingTime(String pingTime) {
        this.pingTime = pingTime;
    }

    public String getPingTTL() {
        return pingTTL;
    }

    public void setPingTTL(String pingTTL) {
        this.pingTTL = pingTTL;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
