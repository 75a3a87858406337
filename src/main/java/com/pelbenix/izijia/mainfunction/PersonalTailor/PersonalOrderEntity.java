/*
 * Holds one tailored-trip order as string fields copied from a JSON object, and implements
 * Serializable so it can travel as an intent extra between screens. The constructor reads all 22
 * keys through JSONObjectHelper with null as the fallback, and the getters and setters expose the
 * fields unchanged. No value is parsed or converted: status codes, amounts, day counts and times
 * all stay strings, and callers compare or format them.
 */
package com.pelbenix.izijia.mainfunction.PersonalTailor;

import java.io.Serializable;

import net.jalvaria.util.json.JSONObjectHelper;

import org.json.JSONObject;

/**
 * Every field is a String, so default Java serialization covers the whole object with no custom
 * hooks.
 */
public class PersonalOrderEntity implements Serializable{
    /**
     * The detail screen calls isEmpty on the budget, car type and play preferences, and shows a
     * placeholder for an empty value.
     */
    private String budget;
    private String car_type;
    private String create_time;
    private String create_time_format;
    private String days;
    private String destination_address;
    /**
     * The detail screen sends this id for payment and as order_id to the comment screen.
     */
    private String id;
    private String mobile;
    private String name;
    /**
     * Sent as the id parameter of the cancel request.
     */
    private String order_number;
    private String order_route_id;
    private String order_user_id;
    private String payment_time;
    private String play_preferences;
    private String remark;
    /**
     * Shown with a coin-unit suffix and quoted in the payment prompt; it is kept as text.
     */
    private String reward;
    /**
     * Hyphen-separated; the detail screen shows it with slashes.
     */
    private String start_time;
    private String starting_address;
    /**
     * Compared with the strings "1" to "4" to decide which menu actions are active, so a number
     * format change would disable every action.
     */
    private String status;
    private String status_alias;
    private String update_time;
    private String user_id;
    /**
     * Each JSON key has the same name as its field, and null is passed as the fallback for every
     * key, so any getter can return null. The detail screen calls methods on start_time, car_type,
     * play_preferences, budget and status, so those must come back non-null for that screen.
     */
    public PersonalOrderEntity(JSONObject jo)
    {
        JSONObjectHelper helper = new JSONObjectHelper(jo);
        this.setId(helper.getString("id", null));
        this.setName(helper.getString("name", null));
        this.setOrder_number(helper.getString("order_number",null));
        this.setUser_id(helper.getString("user_id", null));
        this.setOrder_user_id(helper.getString("order_user_id", null));
        this.setOrder_route_id(helper.getString("order_route_id", null));
        this.setBudget(helper.getString("budget", null));
        this.setCar_type(helper.getString("car_type", null));
        this.setCreate_time(helper.getString("create_time", null));
        this.setCreate_time_format(helper.getString("create_time_format", null));
        this.setDays(helper.getString("days", null));
        this.setMobile(helper.getString("mobile", null));
        this.setRemark(helper.getString("remark", null));
        this.setReward(helper.getString("reward", null));
        this.setStatus(helper.getString("status", null));
        this.setStart_time(helper.getString("start_time", null));
        this.setStarting_address(helper.getString("starting_address", null));
        this.setStatus_alias(helper.getString("status_alias", null));
        this.setPayment_time(helper.getString("payment_time", null));
        this.setUpdate_time(helper.getString("update_time", null));
        this.setDestination_address(helper.getString("destination_address", null));
        // The order of the setter calls has no effect, since each one writes a separate field.
        this.setPlay_preferences(helper.getString("play_preferences", null));
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBudget() {
        return budget;
    }

    public String getCar_type() {
        return car_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getCreate_time_format() {
        return create_time_format;
    }

    public String getDays() {
        return days;
    }

    public String getDestination_address() {
        return destination_address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getOrder_route_id() {
        return order_route_id;
    }

    public String getOrder_user_id() {
        return order_user_id;
    }

    public String getPayment_time() {
        return payment_time;
    }

    public String getPlay_preferences() {
        return play_preferences;
    }

    public String getRemark() {
        return remark;
    }

    public String getReward() {
        return reward;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStarting_address() {
        return starting_address;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_alias() {
        return status_alias;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCreate_time_format(String create_time_format) {
        this.create_time_format = create_time_format;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setDestination_address(String destination_address) {
        this.destination_address = destination_address;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public void setOrder_route_id(String order_route_id) {
        this.order_route_id = order_route_id;
    }

    public void setOrder_user_id(String order_user_id) {
        this.order_user_id = order_user_id;
    }

    public void setPayment_time(String payment_time) {
        this.payment_time = payment_time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPlay_preferences(String play_preferences) {
        this.play_preferences = play_preferences;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStarting_address(String starting_address) {
        this.starting_address = starting_address;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_alias(String status_alias) {
        this.status_alias = status_alias;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

}
