/*
 * Inflates the status footer into a parent and fills it from a TopicStatusModel. bindStatus reads
 * the model's location, createTime, userId, zan, zanNum and replyNum, then sets visibility, text,
 * colour and icon on the views the constructor bound. It can only run after construction and can
 * run again to rebind. Each check writes its views on both branches, hiding a view where there is
 * no value, so a reused footer does not keep values from an earlier status.
 */
package com.valrobex.dodo.topic.container;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.R;
import com.valrobex.dodo.topic.model.TopicStatusModel;
import com.valrobex.dodo.util.StringUtils;

public class StatusFooterContainer {


    @Bind(R.id.footer_container_top)
    public View footerContainerTop;
    @Bind(R.id.footer_container_bottom)
    public View footerContainerBottom;

    @Bind(R.id.forward_block)
    public View forwardBlock;
    @Bind(R.id.comment_block)
    public View commentBlock;
    @Bind(R.id.mark_block)
    public View markBlock;


    @Bind(R.id.time)
    public TextView time;
    @Bind(R.id.distance)
    public TextView distance;
    @Bind(R.id.complain)
    public TextView complain;

    @Bind(R.id.forward)
    public TextView forward;
    @Bind(R.id.comment)
    public TextView comment;
    @Bind(R.id.mark)
    public TextView mark;
    @Bind(R.id.all_comment)
    public TextView allComment;
    @Bind(R.id.all_mark)
    public TextView allMark;
    @Bind(R.id.mark_icon)
    public ImageView markIcon;

    @Bind(R.id.status_detail_middle_container)
    public LinearLayout detailMiddleContainer;


    public ViewGroup rootView;

    public StatusFooterContainer(Context context, ViewGroup rootView) {
        this.rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.status_footer_container, rootView);
        ButterKnife.bind(this, this.rootView);
    }

    /**
     * Fills the footer from one model; the model must not be null, because its fields are read
     * directly.
     */
    public final void bindStatus(TopicStatusModel topicStatusModel) {
        // A present location shows its name in distance. A null location hides the view, so any
        // earlier text stays in place but is not shown.
        if (topicStatusModel.location != null) {
            distance.setVisibility(View.VISIBLE);
            distance.setText(topicStatusModel.location.name);
        } else {
            distance.setVisibility(View.GONE);
        }
        //checkCreateTime
        if (!StringUtils.isNullOrEmpty(topicStatusModel.createTime)) {
            // createTime is shown as the model holds it, with no formatting here; otherwise the
            // time view is hidden.
            time.setVisibility(View.VISIBLE);
            time.setText(topicStatusModel.createTime);
        } else {
            time.setVisibility(View.GONE);
        }
        //checkComplainOrRemove
        CurrentUser.getInstance();
        // The complain label switches to the remove text when the current user's id equals the
        // status's userId, and to the complain text otherwise.
        if (CurrentUser.getUserId().equals(topicStatusModel.userId)) {
            complain.setText(R.string.comment_remove);
        } else {
            complain.setText(R.string.complain_comment);
        }
        //checkZan
        if (topicStatusModel.zan == 1) {
            // Only zan equal to 1 counts as marked; every other value gets the gray icon and the
            // unmarked colour.
            markIcon.setImageResource(R.drawable.mark_selected);
            mark.setTextColor(DoDoApplication.getAppContext().getResources().getColor(R.color.mark_selected_color));
        } else {
            markIcon.setImageResource(R.drawable.mark_gray);
            // Copying comment's current colour makes an unmarked mark label match the comment
            // label. It must read comment here, because mark's own colour may still hold the
            // selected colour from an earlier bind.
            mark.setTextColor(comment.getCurrentTextColor());
        }

        // With a positive count the short label shows the number, so zanNum 3 gives "3"; with 0 it
        // shows the fixed mark text. allMark is formatted with zanNum in both branches, so 0 is
        // passed through as 0.
        if (topicStatusModel.zanNum > 0) {
            mark.setText(String.valueOf(topicStatusModel.zanNum));
            allMark.setText(String.format(DoDoApplication.getAppContext().getString(R.string.moment_all_mark), topicStatusModel.zanNum));
        } else {
            mark.setText(R.string.moment_mark);
            allMark.setText(String.format(DoDoApplication.getAppContext().getString(R.string.moment_all_mark), topicStatusModel.zanNum));
        }

        // replyNum follows the same rule as zanNum: 12 gives comment "12", while 0 shows the fixed
        // comment text and still formats allComment with 0.
        if (topicStatusModel.replyNum > 0) {
            comment.setText(String.valueOf(topicStatusModel.replyNum));
            allComment.setText(String.format(DoDoApplication.getAppContext().getString(R.string.moment_all_comment), topicStatusModel.replyNum));
        } else {
            comment.setText(R.string.moment_comment);
            allComment.setText(String.format(DoDoApplication.getAppContext().getString(R.string.moment_all_comment), topicStatusModel.replyNum));
        }

        // The share label is fixed and does not depend on the model.
        forward.setText(R.string.moment_share);

    }

}
