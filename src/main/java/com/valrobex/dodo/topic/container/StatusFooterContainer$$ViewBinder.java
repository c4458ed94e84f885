/*
 * Binds fifteen views of the status footer layout into a StatusFooterContainer: five plain Views,
 * eight TextViews, one ImageView and one LinearLayout. Each id is looked up under source in
 * declaration order. unbind nulls the same fifteen fields, so a field added to one method must
 * also be added to the other.
 */
package com.valrobex.dodo.topic.container;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valrobex.dodo.R;

public class StatusFooterContainer$$ViewBinder<T extends StatusFooterContainer>
    implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The container and block views are stored without castView because their fields are typed
    // View, so any widget with these ids is accepted.
    view = finder.findRequiredView(source, R.id.footer_container_top, "field 'footerContainerTop'");
    target.footerContainerTop = view;
    view = finder.findRequiredView(source, R.id.footer_container_bottom, "field 'footerContainerBottom'");
    target.footerContainerBottom = view;
    view = finder.findRequiredView(source, R.id.forward_block, "field 'forwardBlock'");
    target.forwardBlock = view;
    view = finder.findRequiredView(source, R.id.comment_block, "field 'commentBlock'");
    target.commentBlock = view;
    view = finder.findRequiredView(source, R.id.mark_block, "field 'markBlock'");
    target.markBlock = view;
    // From here on, castView checks each found view against its field type; for example, binding
    // fails with the quoted description if time is not a TextView.
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.complain, "field 'complain'");
    target.complain = finder.castView(view, R.id.complain, "field 'complain'");
    view = finder.findRequiredView(source, R.id.forward, "field 'forward'");
    target.forward = finder.castView(view, R.id.forward, "field 'forward'");
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = finder.castView(view, R.id.comment, "field 'comment'");
    view = finder.findRequiredView(source, R.id.mark, "field 'mark'");
    target.mark = finder.castView(view, R.id.mark, "field 'mark'");
    view = finder.findRequiredView(source, R.id.all_comment, "field 'allComment'");
    target.allComment = finder.castView(view, R.id.all_comment, "field 'allComment'");
    view = finder.findRequiredView(source, R.id.all_mark, "field 'allMark'");
    target.allMark = finder.castView(view, R.id.all_mark, "field 'allMark'");
    view = finder.findRequiredView(source, R.id.mark_icon, "field 'markIcon'");
    target.markIcon = finder.castView(view, R.id.mark_icon, "field 'markIcon'");
    // status_detail_middle_container must be a LinearLayout in the layout, because castView
    // targets that field type.
    view = finder.findRequiredView(source, R.id.status_detail_middle_container, "field 'detailMiddleContainer'");
    target.detailMiddleContainer = finder.castView(view, R.id.status_detail_middle_container, "field 'detailMiddleContainer'");
  }

  /**
   * Clearing every field lets the container drop its references to the footer's views.
   */
  @Override public void unbind(T target) {
    target.footerContainerTop = null;
    target.footerContainerBottom = null;
    target.forwardBlock = null;
    target.commentBlock = null;
    target.markBlock = null;
    target.time = null;
    target.distance = null;
    target.complain = null;
    target.forward = null;
    target.comment = null;
    target.mark = null;
    target.allComment = null;
    target.allMark = null;
    target.markIcon = null;
    target.detailMiddleContainer = null;
  }
}
