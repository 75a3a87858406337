package com.pelbenix.izijia.vo;

/**
 * One car team of /fleet/app/all_team ("data" items), parsed with Gson. switch_on is "1" while
 * location sharing is on for the team. ifshowEdit is a local flag (never in the JSON) that shows
 * the row's edit controls.
 */
public class CarTeamVo {

    private String id;
    private String uid;
    private String team_title;
    private String switch_on;
    private boolean ifshowEdit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTeam_title() {
        return team_title;
    }

    public void setTeam_title(String team_title) {
        this.team_title = team_title;
    }

    public String getSwitch_on() {
        return switch_on;
    }

    public void setSwitch_on(String switch_on) {
        this.switch_on = switch_on;
    }

    public boolean getIfshowEdit() {
        return ifshowEdit;
    }

    public void setIfshowEdit(boolean ifshowEdit) {
        this.ifshowEdit = ifshowEdit;
    }
}
