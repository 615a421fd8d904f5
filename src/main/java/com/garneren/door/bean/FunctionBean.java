package com.garneren.door.bean;

/**
 * One row of the function list: icon and name.
 */
public class FunctionBean {
    private int imgId;
    private String name;

    public FunctionBean(int imgId, String name) {
        this.imgId = imgId;
        this.name = name;
    }

    public int getImgId() {
        return imgId;
    }

    public String getName() {
        return name;
    }
}
