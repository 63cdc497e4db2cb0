/*
 * Models a list of per-channel version records that XStream reads from XML. The outer object
 * carries a total count and the list. Each entry carries a channel number, a version string, a
 * release date, a package type, and cloud-version and report objects. The annotations give the XML
 * element names, and XStream uses the Java field name for unannotated fields. totalCnt and the
 * list are set separately, and nothing keeps the count equal to the list size.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("VersionParas")
public class VersionParas implements Serializable {
    private int totalCnt;
    @XStreamAlias("VersionParaList")
    private List<VersionPara> versionParaList;

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    /**
     * Returns null until a list has been set.
     */
    public List<VersionPara> getVersionParaList() {
        return versionParaList;
    }

    public void setVersionParaList(List<VersionPara> versionParaList) {
        this.versionParaList = versionParaList;
    }

    /**
     * VersionPara is an inner, non-static class, so every instance holds a reference to an
     * enclosing VersionParas. Plain Java code must create it through an outer instance, as
     * outer.new VersionPara().
     */
    @XStreamAlias("VersionPara")
    public class VersionPara implements Serializable {
        private int chn;
        private String version;
        private String releaseDate;
        private int packagetype;
        private NewCloudVersionInfo cloudVersionInfo;
        private ReportParameter reportParameter;


        public int getChn() {
            return chn;
        }

        public void setChn(int chn) {
            this.chn = chn;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public void setReleaseDate(String releaseDate) {
            this.releaseDate = releaseDate;
        }


        public int getPackagetype() {
            return packagetype;
        }

        public void setPackagetype(int packagetype) {
            this.packagetype = packagetype;
        }

        public NewCloudVersionInfo getCloudVersionInfo() {
            return cloudVersionInfo;
        }

        public void setCloudVersionInfo(NewCloudVersionInfo cloudVersionInfo) {
            this.cloudVersionInfo = cloudVersionInfo;
        }

        public ReportParameter getReportParameter() {
            return reportParameter;
        }

        public void setReportParameter(ReportParameter reportParameter) {
            this.reportParameter = reportParameter;
        }
    }
}
