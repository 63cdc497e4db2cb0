package com.mobile.basesdk.bean;

/**
 * 服务器证书: filled by the SDK for a server domain and handed to the HTTP client, which trusts
 * the certificate (PEM text) for that domain. Empty until filled.
 */
public class CertInfo {
    private String domain;
    private String certificate;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }
}
