/*
 * Serializable holder for a money amount kept as a String plus an int type; each setter returns
 * this, so calls can be chained.
 */
package com.pelbenix.izijia.dfyli.drive.model;

import java.io.Serializable;

public class ChuZhiModel implements Serializable {

    private String money;
    private int type;

    public String getMoney() {
        return money;
    }

    public ChuZhiModel setMoney(String money) {
        this.money = money;
        return this;
    }

    public int getType() {
        return type;
    }

    public ChuZhiModel setType(int type) {
        this.type = type;
        return this;
    }
}
