/*
 * Holds the data for one selectable area entry. It stores a type and tls value, displayed and real
 * names and codes, domains for the main, cloud-pay, P2P-web and alarm-center services, a domain
 * IP, abbreviations, a P2P server type and a selected flag. There is no logic: callers fill it
 * through setters and read it back through getters. toString writes out every field, which makes
 * the whole entry visible in one string.
 */
package com.mobile.commonlibrary.common.common;

public class AreaConfig {

    private int type;
    private int tls;
    /**
     * selectDomain has no getter or setter in this class; it appears only in toString.
     */
    private String selectDomain;
    private String realDomain;
    private String areaName;
    /**
     * Read and written through getRealAreaNmae and setRealAreaNmae, spelled the same way as the
     * field.
     */
    private String realAreaNmae;
    private String domainIp;
    private boolean isSelect;
    /**
     * Exposed as getCode and setCode, not under the field's own plural name.
     */
    private String codes;
    /**
     * These three start as empty strings while the other String fields start as null, so their
     * getters return "" until something sets them.
     */
    private String realCode = "";
    private String domainAbbreviation = "";
    private String abbreviations = "";
    private String cloudPayDomain;
    private String p2pWebDomain;
    /**
     * Like type and tls, this int reads 0 until it is set.
     */
    private int p2pServerType;
    private String alarmCenterDomain;

    public String getDomainIp() {
        return domainIp;
    }

    public void setDomainIp(String domainIp) {
        this.domainIp = domainIp;
    }

    public String getRealAreaNmae() {
        return realAreaNmae;
    }

    public void setRealAreaNmae(String realAreaNmae) {
        this.realAreaNmae = realAreaNmae;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTls() {
        return tls;
    }

    public void setTls(int tls) {
        this.tls = tls;
    }

    public String getRealDomain() {
        return realDomain;
    }

    public void setRealDomain(String realDomain) {
        this.realDomain = realDomain;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String aName) {
        areaName = aName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    public String getCode() {
        return codes;
    }

    public void setCode(String code) {
        this.codes = code;
    }

    public String getRealCode() {
        return realCode;
    }

    public void setRealCode(String realCode) {
        this.realCode = realCode;
    }

    public String getDomainAbbreviation() {
        return domainAbbreviation;
    }

    public void setDomainAbbreviation(String domainAbbreviation) {
        this.domainAbbreviation = domainAbbreviation;
    }

    public String getAbbreviations() {
        return abbreviations;
    }

    public void setAbbreviations(String abbreviations) {
        this.abbreviations = abbreviations;
    }

    public String getP2pWebDomain() {
        return p2pWebDomain;
    }

    public void setP2pWebDomain(String p2pWebDomain) {
        this.p2pWebDomain = p2pWebDomain;
    }

    public String getCloudPayDomain() {
        return cloudPayDomain;
    }

    public void setCloudPayDomain(String cloudPayDomain) {
        this.cloudPayDomain = cloudPayDomain;
    }

    public int getP2pServerType() {
        return p2pServerType;
    }

    public void setP2pServerType(int p2pServerType) {
        this.p2pServerType = p2pServerType;
    }

    public String getAlarmCenterDomain() {
        return alarmCenterDomain;
    }

    public void setAlarmCenterDomain(String alarmCenterDomain) {
        this.alarmCenterDomain = alarmCenterDomain;
    }

    @Override
    public String toString() {
        // Includes every field, selectDomain among them; a null String field prints as 'null'
        // inside the quotes.
        return "AreaConfig{" +
                "type=" + type +
                ", tls=" + tls +
                ", selectDomain='" + selectDomain + '\'' +
                ", realDomain='" + realDomain + '\'' +
                ", areaName='" + areaName + '\'' +
                ", realAreaNmae='" + realAreaNmae + '\'' +
                ", domainIp='" + domainIp + '\'' +
                ", isSelect=" + isSelect +
                ", codes='" + codes + '\'' +
                ", realCode='" + realCode + '\'' +
                ", domainAbbreviation='" + domainAbbreviation + '\'' +
                ", abbreviations='" + abbreviations + '\'' +
                ", cloudPayDomain='" + cloudPayDomain + '\'' +
                ", p2pWebDomain='" + p2pWebDomain + '\'' +
                ", p2pServerType=" + p2pServerType +
                ", alarmCenterDomain='" + alarmCenterDomain + '\'' +
                '}';
    }
}
