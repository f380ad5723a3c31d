/*
 * Holds the logged-in user's id, phone, name, card and contact fields. fromJson fills them from a
 * server JSON object, and toJson writes them back for storage. UserManager saves the toJson output
 * in preferences and rebuilds the user with fromJson on start, so both methods must use the same
 * keys.
 */
package com.alreto.lendmoney.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 用户
 */
public class User {

    private long id;
    private String phone;
    private String name;
    private String card;
    private String contactName;
    private String contactPhone;
    private String contactBetween;

    public long getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getCard() {
        return card;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContactBetween() {
        return contactBetween;
    }

    /**
     * Missing keys give 0 and empty strings.
     */
    public void fromJson(JSONObject jsonObject) {
        this.id = jsonObject.optLong("id");
        this.phone = jsonObject.optString("phone");
        this.name = jsonObject.optString("name");
        this.card = jsonObject.optString("card");
        this.contactName = jsonObject.optString("contactName");
        this.contactPhone = jsonObject.optString("contactPhone");
        this.contactBetween = jsonObject.optString("contactBetween");
    }

    /**
     * A null string field is left out, because JSONObject.put with a null value removes the key.
     * Reading the result back with fromJson then gives an empty string for it.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("phone", phone);
            jsonObject.put("name", name);
            jsonObject.put("card", card);
            jsonObject.put("contactName", contactName);
            jsonObject.put("contactPhone", contactPhone);
            jsonObject.put("contactBetween", contactBetween);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
