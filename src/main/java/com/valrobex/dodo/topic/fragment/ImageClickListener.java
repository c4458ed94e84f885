/*
 * Opens the image viewer for the detail screen's moment when one of its pictures is tapped,
 * passing the moment's whole image list and the tapped position so the viewer starts at that
 * picture.
 */
package com.valrobex.dodo.topic.fragment;

import com.valrobex.dodo.topic.container.StatusImagesContentContainer;

final class ImageClickListener implements StatusImagesContentContainer.OnImageClickListener {
    // 适配器
    final MomentDetailFragment.MomentDetailAdapter adapter;

    ImageClickListener(MomentDetailFragment.MomentDetailAdapter momentDetailAdapter) {
        this.adapter = momentDetailAdapter;
    }


    /**
     * 处理图片被点击
     * @param position 图片中被点击的位置
     */
    @Override
    public final void onImageClick(int position) {
        // 打开图片预览界面
        this.adapter.openImageViewer(this.adapter.moment.images, position, this.adapter.fragment.getActivity());
    }

}
