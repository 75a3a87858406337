/*
 * Serializable bag of order values that can be passed whole between screens with Java
 * serialization. The String fields come in id/count pairs (pid/pnum, did/dnum, xid/xnum) alongside
 * car_num, hotel_num, yh, cnum, ednum, date and name. The double fields hold prices. Unset Strings
 * stay null and unset doubles stay 0.0, so a missing price looks the same as a real price of zero.
 * Every setter returns this, so callers build the whole object in one chain. Any sum of the prices
 * is computed outside this class.
 */
package com.pelbenix.izijia.dfyli.drive.model;

import java.io.Serializable;

public class SubmitOrderInfoModel implements Serializable{

    /**
     * Strings from car_num through yh are all printed by toString; a null value prints as 'null'.
     */
    private String car_num;
    private String hotel_num;
    private String pid;
    private String pnum;
    private String did;
    private String dnum;
    private String xid;
    private String xnum;
    private String yh;
    /**
     * Price fields are doubles, so sums can show binary rounding, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double dprice;
    private double yhprice;
    private double carprice;
    private double hotel_pice;
    private double pprice;
    private double xprice;
    /**
     * date, name, price, cnum and ednum are stored and have accessors, but toString does not
     * include them.
     */
    private String date;
    private String name;
    private double price;
    private String cnum;
    private String ednum;


    /**
     * Builds a debug string with the fifteen fields from car_num to xprice. String values are
     * wrapped in single quotes and doubles are appended bare, so car_num "2" and dprice 10.5
     * appear as car_num='2' and dprice=10.5.
     */
    @Override
    public String toString() {
        // StringBuffer synchronizes every append; the buffer is local to this call, so that
        // locking has no effect on the result.
        final StringBuffer sb = new StringBuffer("SubmitOrderInfoModel{");
        sb.append("car_num='").append(car_num).append('\'');
        sb.append(", hotel_num='").append(hotel_num).append('\'');
        sb.append(", pid='").append(pid).append('\'');
        sb.append(", pnum='").append(pnum).append('\'');
        sb.append(", did='").append(did).append('\'');
        sb.append(", dnum='").append(dnum).append('\'');
        sb.append(", xid='").append(xid).append('\'');
        sb.append(", xnum='").append(xnum).append('\'');
        sb.append(", yh='").append(yh).append('\'');
        sb.append(", dprice=").append(dprice);
        sb.append(", yhprice=").append(yhprice);
        sb.append(", carprice=").append(carprice);
        sb.append(", hotel_pice=").append(hotel_pice);
        sb.append(", pprice=").append(pprice);
        sb.append(", xprice=").append(xprice);
        // Closing brace pairs with the "SubmitOrderInfoModel{" prefix, so the output reads as one
        // braced record.
        sb.append('}');
        return sb.toString();
    }

    public double getPrice() {
        return price;
    }

    /**
     * price is a separate total stored as given; it is never computed from dprice, carprice or the
     * other price fields here.
     */
    public SubmitOrderInfoModel setPrice(double price) {
        this.price = price;
        return this;
    }

    public String getName() {
        return name;
    }

    public SubmitOrderInfoModel setName(String name) {
        this.name = name;
        return this;
    }

    public String getDate() {
        return date;
    }

    public SubmitOrderInfoModel setDate(String date) {
        this.date = date;
        return this;
    }

    public String getCnum() {
        return cnum;
    }

    public SubmitOrderInfoModel setCnum(String cnum) {
        this.cnum = cnum;
        return this;
    }

    public String getEdnum() {
        return ednum;
    }

    public SubmitOrderInfoModel setEdnum(String ednum) {
        this.ednum = ednum;
        return this;
    }

    public double getXprice() {
        return xprice;
    }

    public SubmitOrderInfoModel setXprice(double xprice) {
        this.xprice = xprice;
        return this;
    }

    public double getDprice() {
        return dprice;
    }

    public SubmitOrderInfoModel setDprice(double dprice) {
        this.dprice = dprice;
        return this;
    }

    public double getYhprice() {
        return yhprice;
    }

    public SubmitOrderInfoModel setYhprice(double yhprice) {
        this.yhprice = yhprice;
        return this;
    }

    public double getCarprice() {
        return carprice;
    }

    public SubmitOrderInfoModel setCarprice(double carprice) {
        this.carprice = carprice;
        return this;
    }

    public double getHotel_pice() {
        return hotel_pice;
    }

    public SubmitOrderInfoModel setHotel_pice(double hotel_pice) {
        this.hotel_pice = hotel_pice;
        return this;
    }

    public double getPprice() {
        return pprice;
    }

    public SubmitOrderInfoModel setPprice(double pprice) {
        this.pprice = pprice;
        return this;
    }

    public String getCar_num() {
        return car_num;
    }

    public SubmitOrderInfoModel setCar_num(String car_num) {
        this.car_num = car_num;
        return this;
    }

    public String getHotel_num() {
        return hotel_num;
    }

    public SubmitOrderInfoModel setHotel_num(String hotel_num) {
        this.hotel_num = hotel_num;
        return this;
    }

    public String getPid() {
        return pid;
    }

    public SubmitOrderInfoModel setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public String getPnum() {
        return pnum;
    }

    public SubmitOrderInfoModel setPnum(String pnum) {
        this.pnum = pnum;
        return this;
    }

    public String getDid() {
        return did;
    }

    public SubmitOrderInfoModel setDid(String did) {
        this.did = did;
        return this;
    }

    public String getDnum() {
        return dnum;
    }

    public SubmitOrderInfoModel setDnum(String dnum) {
        this.dnum = dnum;
        return this;
    }

    public String getXid() {
        return xid;
    }

    public SubmitOrderInfoModel setXid(String xid) {
        this.xid = xid;
        return this;
    }

    public String getXnum() {
        return xnum;
    }

    public SubmitOrderInfoModel setXnum(String xnum) {
        this.xnum = xnum;
        return this;
    }

    public String getYh() {
        return yh;
    }

    public SubmitOrderInfoModel setYh(String yh) {
        this.yh = yh;
        return this;
    }
}
