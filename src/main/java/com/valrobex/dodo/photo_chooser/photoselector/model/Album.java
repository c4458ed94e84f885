package com.valrobex.dodo.photo_chooser.photoselector.model;

/**
 * 相册: 名字, 照片数和是否是当前选中的相册
 */
public class Album {
    public String name;
    public int count;
    public boolean selected;

    public Album(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
