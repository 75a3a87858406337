package com.pelbenix.izijia.gbSearch;

/**
 * One hot search tag (or a remembered search) of the global search page.
 */
public class GBSearchHotTabEntity {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
