/*
 * Carries one country or region entry: its code, abbreviation, display name, pinyin and first
 * letter, plus three flags for selection, search and header display in a list. It implements
 * Parcelable so an entry can be put into an Intent or Bundle. writeToParcel writes the fields and
 * the Parcel constructor reads them back, and the two must keep the same order.
 */
package com.mobile.commonlibrary.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 国家信息bean
 */
public class CountryInfoBean implements Parcelable {

    /**
     * code : 62
     * domainAbbreviation : ID
     * areaName : 印度尼西亚
     * pinyin : yinduniixiya
     * isSelect : true
     * isSearch : true
     * isShowHeader : true
     * startLetter : Y
     */

    private String code;
    private String domainAbbreviation;
    private String areaName;
    private String pinyin;
    /**
     * UI state flags rather than country data; they are parcelled too, so they survive being
     * passed between screens.
     */
    private boolean isSelect;
    private boolean isSearch;
    private boolean isShowHeader;
    private String startLetter;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDomainAbbreviation() {
        return domainAbbreviation;
    }

    public void setDomainAbbreviation(String domainAbbreviation) {
        this.domainAbbreviation = domainAbbreviation;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    public boolean isShowHeader() {
        return isShowHeader;
    }

    public void setShowHeader(boolean showHeader) {
        isShowHeader = showHeader;
    }

    public String getStartLetter() {
        return startLetter;
    }

    public void setStartLetter(String startLetter) {
        this.startLetter = startLetter;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: the Parcel constructor reads strings and bytes in
        // exactly this sequence, so adding or reordering a field must be mirrored there, or every
        // later field is read shifted.
        dest.writeString(this.code);
        dest.writeString(this.domainAbbreviation);
        dest.writeString(this.areaName);
        dest.writeString(this.pinyin);
        // Each flag is stored as one byte, 1 for true and 0 for false, which the reader turns back
        // into a boolean with != 0.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSearch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowHeader ? (byte) 1 : (byte) 0);
        dest.writeString(this.startLetter);
    }

    /**
     * No-argument constructor for creating an empty entry to fill through the setters; declaring
     * the Parcel constructor removes the implicit default one.
     */
    public CountryInfoBean() {
    }

    protected CountryInfoBean(Parcel in) {
        this.code = in.readString();
        this.domainAbbreviation = in.readString();
        this.areaName = in.readString();
        this.pinyin = in.readString();
        this.isSelect = in.readByte() != 0;
        this.isSearch = in.readByte() != 0;
        this.isShowHeader = in.readByte() != 0;
        this.startLetter = in.readString();
    }

    /**
     * Android requires this static CREATOR field to rebuild instances from a Parcel; newArray
     * allocates typed arrays for parcelled lists.
     */
    public static final Parcelable.Creator<CountryInfoBean> CREATOR = new Parcelable.Creator<CountryInfoBean>() {
        @Override
        public CountryInfoBean createFromParcel(Parcel source) {
            return new CountryInfoBean(source);
        }

        @Override
        public CountryInfoBean[] newArray(int size) {
            return new CountryInfoBean[size];
        }
    };

    @Override
    public String toString() {
        return "CountryInfoBean{" +
                "code='" + code + '\'' +
                ", domainAbbreviation='" + domainAbbreviation + '\'' +
                ", areaName='" + areaName + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", isSelect=" + isSelect +
                ", isSearch=" + isSearch +
                ", isShowHeader=" + isShowHeader +
                ", startLetter='" + startLetter + '\'' +
                '}';
    }
}
