// Stand-in for the TRS app framework's TRSApplication: the Application base that holds the app-wide settings and the first-level menu, written from this project's callers.
package com.trs.app;

import android.app.Application;

import com.trs.types.Channel;

import java.util.ArrayList;

public class TRSApplication extends Application {

    /** Where list data comes from; the list screens build their request URLs only for JSON. */
    public enum SourceType {
        JSON
    }

    private static TRSApplication sApp;

    private ArrayList<Channel> mFirstClassMenu = new ArrayList<Channel>();

    public TRSApplication() {
        sApp = this;
    }

    public static TRSApplication app() {
        return sApp;
    }

    /** The channel list that the splash screen turns into the first-level menu. */
    public String getFirstClassUrl() {
        return "http://data.portal.example/app/mobilesearch/getchannels.do";
    }

    public void setFirstClassMenu(ArrayList<Channel> menu) {
        mFirstClassMenu = menu;
    }

    public SourceType getSourceType() {
        return SourceType.JSON;
    }
}
