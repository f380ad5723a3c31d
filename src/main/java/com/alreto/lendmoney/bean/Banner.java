/*
 * Holds one banner entry (image source, link target, an is_use flag and an id) and fills it from a
 * server JSON object through fromJson; the getters and setters only read and write these four
 * fields.
 */
package com.alreto.lendmoney.bean;

import org.json.JSONObject;

/**
 * @describe banner
 */
public class Banner {


    private int id;
    private String banner_src;
    private int is_use;
    private String banner_href;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBanner_src() {
        return banner_src;
    }

    public void setBanner_src(String banner_src) {
        this.banner_src = banner_src;
    }

    public int getIs_use() {
        return is_use;
    }

    public void setIs_use(int is_use) {
        this.is_use = is_use;
    }
    public String getBanner_href() {
        return banner_href;
    }

    public void setBanner_href(String banner_href) {
        this.banner_href = banner_href;
    }

    /**
     * Missing or non-numeric keys fall back to org.json defaults, 0 for id and is_use and an empty
     * string for the two text fields, so a partial object never throws.
     */
    public void fromJson(JSONObject jsonObject) {
        this.id= jsonObject.optInt("id");
        this.is_use=jsonObject.optInt("is_use");
        this.banner_src=jsonObject.optString("banner_src");
        this.banner_href=jsonObject.optString("banner_href");
    }
}
