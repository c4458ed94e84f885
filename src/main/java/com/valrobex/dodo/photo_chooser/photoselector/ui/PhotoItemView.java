package com.valrobex.dodo.photo_chooser.photoselector.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrobex.dodo.photo_chooser.photoselector.model.PhotoItem;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 照片网格中的一格: 缩略图和右上角的选择框
 */
public class PhotoItemView extends FrameLayout implements CompoundButton.OnCheckedChangeListener {

    private final ImageView imageView;
    private final CheckBox checkBox;
    private final PhotoCheckListener checkListener;
    private PhotoItem photo;

    public PhotoItemView(Context context, PhotoCheckListener checkListener) {
        super(context);
        this.checkListener = checkListener;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        checkBox = new CheckBox(context);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        checkBox.setOnCheckedChangeListener(this);
    }

    public void setPhoto(PhotoItem photo) {
        this.photo = photo;
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(photo.isChecked());
        checkBox.setOnCheckedChangeListener(this);
        ImageLoader.getInstance().displayImage("file://" + photo.path, imageView);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (photo == null) {
            return;
        }
        if (checkListener != null && !checkListener.onPhotoCheckChanged(photo, isChecked)) {
            buttonView.setOnCheckedChangeListener(null);
            buttonView.setChecked(!isChecked);
            buttonView.setOnCheckedChangeListener(this);
            return;
        }
        photo.setChecked(isChecked);
    }

    /**
     * 选中状态改变, 返回false时撤销这次改变
     */
    public interface PhotoCheckListener {
        boolean onPhotoCheckChanged(PhotoItem photo, boolean checked);
    }

    /**
     * 点击照片 (预览)
     */
    public interface PhotoClickListener {
    }
}
