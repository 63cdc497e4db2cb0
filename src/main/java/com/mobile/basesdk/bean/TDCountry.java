package com.mobile.basesdk.bean;

/**
 * 国家/区域: the country code, the domain abbreviation and the area name chosen for the server.
 */
public class TDCountry {
    public String code;
    public String domainAbbreviation;
    public String areaName;
}
