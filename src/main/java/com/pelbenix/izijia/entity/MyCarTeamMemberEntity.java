/*
 * Parses a team member response from JSON: code, message and team_id as Strings, and a "users"
 * array turned into User items with name, avatar and uid. User also carries two flags, isCheck and
 * isShown, that the JSON never sets; they start false and change only through their setters. The
 * list and all fields can be replaced through setters after parsing.
 */
package com.pelbenix.izijia.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.jalvaria.util.json.JSONObjectHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only the nested User is Serializable; this outer class is not.
 */
public class MyCarTeamMemberEntity {

    private String code;

    private List<User> userList = new ArrayList<User>();

    private String message;

    private String team_id;

    public MyCarTeamMemberEntity(JSONObject jsonObject){
        JSONObjectHelper help = new JSONObjectHelper(jsonObject);
        this.code = help.getString("code" ,null);
        this.message = help.getString("message" ,null);
        this.team_id = help.getString("team_id" ,null);
        // A missing "users" key leaves userList empty; an exception while reading items is printed
        // and swallowed, keeping the users added before it.
        if(jsonObject.has("users")){
            try{
                JSONArray  datas = help.getJSONArray("users" ,null );
                if(datas!=null)
                    for(int i =0 , len = datas.length() ; i < len ; i++){
                        User item = new User(datas.getJSONObject(i));
                        this.userList.add(item);
                    }
            }catch(Exception e ){
                e.printStackTrace();
            }
        }
    }



    public String getCode() {
        return code;
    }

    public List<User> getUserList() {
        return userList;
    }

    public String getMessage() {
        return message;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    /**
     * Replaces the list reference itself; passing null makes getUserList return null.
     */
    public void setUserList(List<User> userList) {
        this.userList = userList;
    }

    public static class User implements Serializable{
        private String avatar;

        private String uid;

        private String user;

        @Expose
        private boolean isCheck = false;

        @Expose
        private boolean isShown = false;


        /**
         * Missing keys come back as null; the two flags keep their false defaults.
         */
        public User(JSONObject jsonObject){
            JSONObjectHelper help = new JSONObjectHelper(jsonObject);
            this.user = help.getString("user",null);
            this.avatar = help.getString("avatar",null);
            this.uid = help.getString("uid",null);

        }

        public User(){

        }
        public String getAvatar() {
            return avatar;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }

        public boolean isShown() {
            return isShown;
        }

        public void setShown(boolean isShown) {
            this.isShown = isShown;
        }

        public String getUid() {
            return uid;
        }

        public String getUser() {
            return user;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUser(String user) {
            this.user = user;
        }
    }
}
