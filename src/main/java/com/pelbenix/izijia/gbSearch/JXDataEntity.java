/*
 * Plain mutable holder for one search result record: a CRTIMEEntity plus six String fields, each
 * with a getter and a setter and no checks, so every field stays null until its setter runs.
 */
package com.pelbenix.izijia.gbSearch;

/**
 *
 * Function:国标搜索 JXDataEntity
 */
public class JXDataEntity {

    /**
     * Field names are kept exactly as written. If the record is filled by reflection-based JSON
     * mapping such as Gson, each field reads the JSON key with this same name, so renaming a field
     * leaves it null.
     */
    private CRTIMEEntity CRTIME;
    private String APPFILE;
    private String DOCDESC;
    private String DOCID;
    private String DOCKEYWORDS;
    private String DOCPUBURL;
    private String DOCTITLE;

    public CRTIMEEntity getCRTIME() {
        return CRTIME;
    }

    public String getAPPFILE() {
        return APPFILE;
    }

    public String getDOCDESC() {
        return DOCDESC;
    }

    public String getDOCID() {
        return DOCID;
    }

    public String getDOCKEYWORDS() {
        return DOCKEYWORDS;
    }

    public String getDOCPUBURL() {
        return DOCPUBURL;
    }

    public String getDOCTITLE() {
        return DOCTITLE;
    }

    public void setAPPFILE(String APPFILE) {
        this.APPFILE = APPFILE;
    }

    public void setCRTIME(CRTIMEEntity CRTIME) {
        this.CRTIME = CRTIME;
    }

    public void setDOCDESC(String DOCDESC) {
        this.DOCDESC = DOCDESC;
    }

    public void setDOCID(String DOCID) {
        this.DOCID = DOCID;
    }

    public void setDOCKEYWORDS(String DOCKEYWORDS) {
        this.DOCKEYWORDS = DOCKEYWORDS;
    }

    public void setDOCPUBURL(String DOCPUBURL) {
        this.DOCPUBURL = DOCPUBURL;
    }

    public void setDOCTITLE(String DOCTITLE) {
        this.DOCTITLE = DOCTITLE;
    }





}
