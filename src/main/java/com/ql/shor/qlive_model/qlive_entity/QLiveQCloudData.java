/*
 * Bundles a nested Credentials object with a start time and an expiry time held as longs. The
 * outer class gives the validity window, and Credentials holds three strings. The class only
 * stores these values and never compares the times with the clock.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveQCloudData implements Serializable {
    private Credentials credentials;
    /**
     * Longs with no unit fixed here, so a caller comparing them with the clock must use the same
     * unit the values were set in.
     */
    private long startTime;
    private long expiredTime;

    public Credentials getCredentials() {
        return credentials;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    /**
     * Serializable like the outer class, and none of its fields is transient, so serializing a
     * QLiveQCloudData writes these three strings as well.
     */
    public static class Credentials implements Serializable {
        private String tmpSecretId;
        private String tmpSecretKey;
        private String sessionToken;

        public String getTmpSecretId() {
            return tmpSecretId;
        }

        public void setTmpSecretId(String tmpSecretId) {
            this.tmpSecretId = tmpSecretId;
        }

        public String getTmpSecretKey() {
            return tmpSecretKey;
        }

        public void setTmpSecretKey(String tmpSecretKey) {
            this.tmpSecretKey = tmpSecretKey;
        }

        public String getSessionToken() {
            return sessionToken;
        }

        public void setSessionToken(String sessionToken) {
            this.sessionToken = sessionToken;
        }
    }
}
