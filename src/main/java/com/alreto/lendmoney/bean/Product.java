/*
 * Carries one loan product's fields, filled from a server JSON object by fromJson and passed
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel move all 23
 * fields as one flat sequence, so both must list the same fields in the same order with matching
 * read and write types. CREATOR is what the platform calls to rebuild instances from a Parcel.
 * JSON parsing and parceling are independent paths, and the getters and setters read and write the
 * fields directly.
 */
package com.alreto.lendmoney.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * @describe 产品
 */


public class Product implements Parcelable {

    private int cntuser;
    /**
     * The only long field: it is read with optLong and parceled with readLong and writeLong, so
     * ids beyond the int range survive both paths.
     */
    private long id;
    private String p_logo;
    private String p_name;
    private String p_subtitle;
    private String show_unit;
    private String p_url;
    private int p_type;
    /**
     * Both rates are kept as the strings the server sends, so no numeric parsing or rounding
     * happens in this class.
     */
    private String show_rate;//展示利率
    private String actual_rate;//实际利率
    private int amount_max;//最大借款金额
    private int amount_min;//最小借款金额
    private String time_unit;//借款时间类型 文字描述
    private int time_max;//最长借款时间
    private int time_min;//最短借款时间
    private int p_status;//产品状态
    private String p_introduce;//产品介绍
    private String apply_conditions;//申请条件
    private int show_time;//展示时间
    private int shelves_time;//产品下架时间
    private int c_time;//添加时间
    private int order;//排序
    private int del;
    /**
     * Leaves every field at its Java default, 0 for numbers and null for strings, until fromJson
     * or the setters run; fromJson, by contrast, gives empty strings for missing keys.
     */
    public Product() {

    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel carries no field names,
     * so swapping two reads of the same type silently exchanges their values, and a type mismatch
     * shifts every later read. Example: id is the second value, read as a long right after the int
     * cntuser.
     */
    protected Product(Parcel in) {
        cntuser = in.readInt();
        id = in.readLong();
        p_logo = in.readString();
        p_name = in.readString();
        p_subtitle = in.readString();
        show_unit = in.readString();
        p_url = in.readString();
        p_type = in.readInt();
        show_rate = in.readString();
        actual_rate = in.readString();
        amount_max = in.readInt();
        amount_min = in.readInt();
        time_unit = in.readString();
        time_max = in.readInt();
        time_min = in.readInt();
        p_status = in.readInt();
        p_introduce = in.readString();
        apply_conditions = in.readString();
        show_time = in.readInt();
        shelves_time = in.readInt();
        c_time = in.readInt();
        order = in.readInt();
        del = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cntuser);
        dest.writeLong(id);
        // writeString accepts null, so a Product from the no-arg constructor with unset strings
        // still parcels and comes back with nulls.
        dest.writeString(p_logo);
        dest.writeString(p_name);
        dest.writeString(p_subtitle);
        dest.writeString(show_unit);
        dest.writeString(p_url);
        dest.writeInt(p_type);
        dest.writeString(show_rate);
        dest.writeString(actual_rate);
        dest.writeInt(amount_max);
        dest.writeInt(amount_min);
        dest.writeString(time_unit);
        dest.writeInt(time_max);
        dest.writeInt(time_min);
        dest.writeInt(p_status);
        dest.writeString(p_introduce);
        dest.writeString(apply_conditions);
        dest.writeInt(show_time);
        dest.writeInt(shelves_time);
        dest.writeInt(c_time);
        dest.writeInt(order);
        dest.writeInt(del);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract: the platform looks up this static field to rebuild
     * Product objects and arrays when reading a Parcel.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            // Returns an array of nulls for the platform to fill.
            return new Product[size];
        }
    };

    /**
     * Reads each field with org.json's opt methods, so missing or wrongly typed keys never throw:
     * numbers fall back to 0 and strings to an empty string. Example: an object holding only id 7
     * and p_name "A" yields id 7, p_name "A", amount_max 0 and p_logo "". Calling it again on an
     * existing instance overwrites every field, so nothing from an earlier parse is kept.
     */
    public void fromJson(JSONObject jsonObject) {
        this.cntuser = jsonObject.optInt("cntuser");
        this.id = jsonObject.optLong("id");
        this.p_logo = jsonObject.optString("p_logo");
        this.p_name = jsonObject.optString("p_name");
        this.p_subtitle = jsonObject.optString("p_subtitle");
        this.show_unit = jsonObject.optString("show_unit");
        this.p_url = jsonObject.optString("p_url");
        this.p_type = jsonObject.optInt("p_type");
        this.show_rate = jsonObject.optString("show_rate");
        this.actual_rate = jsonObject.optString("actual_rate");
        this.amount_max = jsonObject.optInt("amount_max");
        this.amount_min = jsonObject.optInt("amount_min");
        this.time_max = jsonObject.optInt("time_max");
        this.time_min = jsonObject.optInt("time_min");
        this.p_status = jsonObject.optInt("p_status");
        this.time_unit = jsonObject.optString("time_unit");
        this.p_introduce = jsonObject.optString("p_introduce");
        this.apply_conditions = jsonObject.optString("apply_conditions");
        this.show_time = jsonObject.optInt("show_time");
        this.shelves_time = jsonObject.optInt("shelves_time");
        this.p_status = jsonObject.optInt("p_status");
        this.c_time = jsonObject.optInt("c_time");
        this.time_min = jsonObject.optInt("time_min");
        this.order = jsonObject.optInt("order");
        this.del = jsonObject.optInt("del");

    }

    public int getCntuser() {
        return cntuser;
    }

    public void setCntuser(int cntuser) {
        this.cntuser = cntuser;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getP_logo() {
        return p_logo;
    }

    public void setP_logo(String p_logo) {
        this.p_logo = p_logo;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public String getP_subtitle() {
        return p_subtitle;
    }

    public void setP_subtitle(String p_subtitle) {
        this.p_subtitle = p_subtitle;
    }



    public String getP_url() {
        return p_url;
    }

    public void setP_url(String p_url) {
        this.p_url = p_url;
    }

    public int getP_type() {
        return p_type;
    }

    public void setP_type(int p_type) {
        this.p_type = p_type;
    }

    public String getShow_rate() {
        return show_rate;
    }

    public void setShow_rate(String show_rate) {
        this.show_rate = show_rate;
    }

    public String getActual_rate() {
        return actual_rate;
    }

    public void setActual_rate(String actual_rate) {
        this.actual_rate = actual_rate;
    }

    public int getAmount_max() {
        return amount_max;
    }

    public void setAmount_max(int amount_max) {
        this.amount_max = amount_max;
    }

    public int getAmount_min() {
        return amount_min;
    }

    public void setAmount_min(int amount_min) {
        this.amount_min = amount_min;
    }


    public String getTime_unit() {
        return time_unit;
    }

    public void setTime_unit(String time_unit) {
        this.time_unit = time_unit;
    }

    public int getTime_max() {
        return time_max;
    }

    public void setTime_max(int time_max) {
        this.time_max = time_max;
    }

    public int getTime_min() {
        return time_min;
    }

    public void setTime_min(int time_min) {
        this.time_min = time_min;
    }

    public int getP_status() {
        return p_status;
    }

    public void setP_status(int p_status) {
        this.p_status = p_status;
    }

    public String getP_introduce() {
        return p_introduce;
    }

    public void setP_introduce(String p_introduce) {
        this.p_introduce = p_introduce;
    }

    public String getApply_conditions() {
        return apply_conditions;
    }

    public void setApply_conditions(String apply_conditions) {
        this.apply_conditions = apply_conditions;
    }

    public int getShow_time() {
        return show_time;
    }

    public void setShow_time(int show_time) {
        this.show_time = show_time;
    }

    public int getShelves_time() {
        return shelves_time;
    }

    public void setShelves_time(int shelves_time) {
        this.shelves_time = shelves_time;
    }

    public int getC_time() {
        return c_time;
    }

    public void setC_time(int c_time) {
        this.c_time = c_time;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public String getShow_unit() {
        return show_unit;
    }

    public void setShow_unit(String show_unit) {
        this.show_unit = show_unit;
    }
}
