/*
 * Plain holder for a news item's image, link and title, with a getter and setter for each; nothing
 * here reads or checks the values.
 */
package com.alreto.lendmoney.bean;

/**
 * @describe 资讯
 */
public class News {
    private String image;
    private String href;
    private String title;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
