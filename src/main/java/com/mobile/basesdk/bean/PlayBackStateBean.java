/*
 * Pairs the playback search mode with a person/vehicle support flag, which default to 0 and false,
 * so an unset bean reads as SearchByTime without person/vehicle support.
 */
package com.mobile.basesdk.bean;

/**
 * 回放查询方式 (TDEnumeration.SearchType) and whether person/vehicle events are supported
 */
public class PlayBackStateBean {
    private int searchType;
    private boolean supportPersonCar;

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public boolean isSupportPersonCar() {
        return supportPersonCar;
    }

    public void setSupportPersonCar(boolean supportPersonCar) {
        this.supportPersonCar = supportPersonCar;
    }
}
