/*
 * Holds one tailored trip request while it passes between the screens of the flow. Being
 * `Serializable` lets it travel as an `Intent` extra through `putExtra` and
 * `getSerializableExtra`. The four optional fields start as empty strings, so a caller can call
 * `isEmpty()` on them without a null check; the other fields start as null.
 */
package com.pelbenix.izijia.mainfunction.PersonalTailor;

import java.io.Serializable;

public class PersonalTailorEntity implements Serializable {
    private String Kmoney;
    private String phoneNum;
    private String startCity;
    private String desCity;
    private String StartDate;
    private String TourDayNum;
    /**
     * Starts empty rather than null; the second screen writes it straight into its row and calls
     * `isEmpty()` on the tips.
     */
    private String carType = "";
    private String playPref = "";
    private String playBudget = "";
    private String otherTips = "";

    public String getCarType() {
        return carType;
    }

    public String getDesCity() {
        return desCity;
    }

    public String getKmoney() {
        return Kmoney;
    }

    public String getOtherTips() {
        return otherTips;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getPlayBudget() {
        return playBudget;
    }

    public String getPlayPref() {
        return playPref;
    }

    public String getStartCity() {
        return startCity;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getTourDayNum() {
        return TourDayNum;
    }

    /**
     * Stores the value as given, so a null passed in replaces the empty-string default.
     */
    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setDesCity(String desCity) {
        this.desCity = desCity;
    }

    public void setKmoney(String kmoney) {
        Kmoney = kmoney;
    }

    public void setOtherTips(String otherTips) {
        this.otherTips = otherTips;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPlayBudget(String playBudget) {
        this.playBudget = playBudget;
    }

    public void setPlayPref(String playPref) {
        this.playPref = playPref;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public void setTourDayNum(String tourDayNum) {
        TourDayNum = tourDayNum;
    }
}
