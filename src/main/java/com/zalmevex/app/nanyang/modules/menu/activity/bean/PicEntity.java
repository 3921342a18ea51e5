/*
 * Plain holder for the image address of one home-page slide.
 */
package com.zalmevex.app.nanyang.modules.menu.activity.bean;

/**
 * 首页轮播图
 */
public class PicEntity {
    private String img;//图片地址

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
