package com.valrobex.dodo.photo_chooser.photoselector.model;

import java.io.Serializable;

/**
 * 本地的一张照片: 文件路径和是否被选中. 两张照片路径相同即相等.
 */
public class PhotoItem implements Serializable {
    public String path;
    private boolean checked;

    public PhotoItem(String path) {
        this.path = path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof PhotoItem))
            return false;
        PhotoItem other = (PhotoItem) o;
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
