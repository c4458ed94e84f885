package com.valrobex.dodo.activities;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrobex.dodo.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Full-screen image viewer: pages through the image_urls extra (web, file or content URLs),
 * starting at selected_image_index; the title shows the current page, e.g. "2/5".
 */
public class ImageViewerActivity extends BaseActivity2 {
    private ArrayList<String> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        imageUrls = getIntent().getStringArrayListExtra("image_urls");
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        int selected = getIntent().getIntExtra("selected_image_index", 0);
        ViewPager pager = (ViewPager) findViewById(R.id.image_viewer_pager);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageTitle(position);
            }
        });
        if (selected >= 0 && selected < imageUrls.size()) {
            pager.setCurrentItem(selected);
        }
        showPageTitle(pager.getCurrentItem());
    }

    final void showPageTitle(int position) {
        if (imageUrls.size() > 0) {
            setTitle((position + 1) + "/" + imageUrls.size());
        }
    }

    final class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImageViewerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Picasso.with(ImageViewerActivity.this).load(imageUrls.get(position))
                    .placeholder(R.drawable.picture_holder).into(imageView, null);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
