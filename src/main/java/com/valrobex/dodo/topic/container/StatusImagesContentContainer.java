/*
 * Shows a status's images in a grid of up to three by three cells inside a parent layout. The
 * constructor builds one set of Universal Image Loader display options, with placeholder and
 * failure drawables and memory and disk caching, then inflates the layout and binds the grid.
 * bindImages adds one cell per image, loads each image asynchronously through the shared
 * ImageLoader, and reports taps with the image's index. It never removes cells, so callers call
 * reset before refilling the grid.
 */
package com.valrobex.dodo.topic.container;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.valrobex.dodo.util.ImageUploader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class StatusImagesContentContainer {
    @Bind(R.id.photo_container)
    public GridLayout photoContainer;

    /**
     * Receives the zero-based index, in the images list, of the tapped cell.
     */
    public interface OnImageClickListener {
        void onImageClick(int position);
    }


    public ViewGroup rootView;
    /**
     * Built once per container and reused for every image that bindImages shows.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Kept so bindImages can create cell layouts with the same context used to inflate.
     */
    private Context context;


    public StatusImagesContentContainer(Context context, ViewGroup rootView) {
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageOnLoading(R.drawable.picture_holder);
        optionsBuilder.showImageForEmptyUri(R.drawable.picture_load_failed);
        optionsBuilder.showImageOnFail(R.drawable.picture_load_failed);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.considerExifParams(true);
        imageOptions = optionsBuilder.build();
        this.rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.status_images_content_container, rootView);
        this.context = context;
        ButterKnife.bind(this, this.rootView);
    }

    /**
     * images may be null or empty; listener may be null, in which case taps do nothing.
     */
    public final void bindImages(@Nullable ArrayList<String> images, final OnImageClickListener listener) {
        // Fixes the grid at 3 by 3, which makes count below equal 9 and caps the images shown at
        // nine.
        photoContainer.setColumnCount(3);
        photoContainer.setRowCount(3);
        // With no images, the grid is hidden and the method returns before any cell is added.
        if (images == null || images.size() == 0) {
            photoContainer.setVisibility(View.GONE);
            return;
        } else {
            photoContainer.setVisibility(View.VISIBLE);
        }

        if (images != null) {
            //设置照片
            int columnIndex = 0;//目前处于第几列
            int rowIndex = 0;//目前处于第几行
            int count = photoContainer.getColumnCount() * photoContainer.getRowCount();
            // Stops at the list size or at nine cells, whichever is smaller; for example, 12
            // images show only indexes 0 to 8.
            for (int i = 0; i < images.size() && i < count; i++) {//容器中可以放下空格
                final int position = i;
                String imageName;
                // A single image is requested at 180 by 240 through ImageUploader.appendImageSize
                // and shown in single_photo; two or more images use 100 by 100 and the photo view.
                if (images.size() == 1) {
                    imageName = ImageUploader.appendImageSize(images.get(i), 180, 240);

                } else {
                    imageName = ImageUploader.appendImageSize(images.get(i), 100, 100);
                }
                // The click listener is set on this per-image cell, so a tap anywhere in the cell
                // reports its image.
                ViewGroup photo = new LinearLayout(context);
                GridLayout.Spec rowSpec = GridLayout.spec(rowIndex); //行
                GridLayout.Spec columnSpec = GridLayout.spec(columnIndex); //列

                // Places the cell at the current row and column; a spec with one index covers a
                // single cell.
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
                photoContainer.addView(photo, params);//添加view

                // Inflating with photo as root attaches the item to the cell and returns the cell,
                // so both image views are found inside it.
                View imageItem = View.inflate(photo.getContext(), R.layout.item_layout_publish_info_photo, photo);
                ImageView iv_photo = (ImageView) imageItem.findViewById(R.id.photo);
                ImageView single_photo = (ImageView) imageItem.findViewById(R.id.single_photo);
                if (images.size() == 1) {
                    single_photo.setVisibility(View.VISIBLE);
                    iv_photo.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(imageName, single_photo, imageOptions);
                } else {
                    single_photo.setVisibility(View.GONE);
                    iv_photo.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(imageName, iv_photo, imageOptions);
                }

                // Each listener captures its own final position, so a cell reports its own index
                // rather than the loop's last value.
                photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onImageClick(position);
                        }
                    }
                });
                // Cells fill left to right and wrap after the third column; five images land at
                // row, column (0,0), (0,1), (0,2), (1,0), (1,1).
                if (columnIndex + 1 >= 3) {//每行最多放三个
                    rowIndex++;
                    columnIndex = 0;//新起一行
                } else {
                    columnIndex++;//同一行下一个
                }
            }
        }

    }

    /**
     * Removes every cell added by bindImages; call it before binding another image list into the
     * same container.
     */
    public void reset() {
        photoContainer.removeAllViews();
    }
}
