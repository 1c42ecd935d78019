/*
 * Maps the uploadAuth answer as an outer object wrapping one nested UploadAuthBean, which carries
 * the access key pair, bucket name, endpoint and the public URL prefix.
 */
package com.evvovik.environment.bean;

/**
 * The lecture API's uploadAuth answer: OSS credentials and the public URL prefix.
 */
public class AuthBean {
    /**
     * Stays null unless set, so callers check it before reading any credential.
     */
    private UploadAuthBean uploadAuth;

    public UploadAuthBean getUploadAuth() { return uploadAuth; }
    public void setUploadAuth(UploadAuthBean uploadAuth) { this.uploadAuth = uploadAuth; }

    public static class UploadAuthBean {
        private String accessKeyId;
        /**
         * Secret half of the access key pair; keep it out of logs and persisted state.
         */
        private String accessKeySecret;
        private String bucketName;
        private String endpoint;
        private String dataUrl;

        public String getAccessKeyId() { return accessKeyId; }
        public void setAccessKeyId(String accessKeyId) { this.accessKeyId = accessKeyId; }
        public String getAccessKeySecret() { return accessKeySecret; }
        public void setAccessKeySecret(String accessKeySecret) { this.accessKeySecret = accessKeySecret; }
        public String getBucketName() { return bucketName; }
        public void setBucketName(String bucketName) { this.bucketName = bucketName; }
        public String getEndpoint() { return endpoint; }
        public void setEndpoint(String endpoint) { this.endpoint = endpoint; }
        public String getDataUrl() { return dataUrl; }
        public void setDataUrl(String dataUrl) { this.dataUrl = dataUrl; }
    }
}
