/*
 * Renders resume-share messages in a RongIM conversation. newView inflates the layout and stores a
 * view holder in the view's tag, and bindView reads that holder back to set the bubble and the
 * title. A tap opens the resume preview for the user id in the message, and a long press shows a
 * delete dialog handled by ResumeDeleteListener. The ProviderTag annotation ties this provider to
 * ResumeMessageContent.
 */
package com.valrobex.dodo.im;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.user.UserResumePreviewActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.ArraysDialogFragment;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 简历分享消息provider
 */
@ProviderTag(messageContent = ResumeMessageContent.class)
public final class ResumeMessageProvider extends IContainerItemProvider.MessageProvider<ResumeMessageContent> {

    /**
     * Holds the child views found once in newView so later calls reuse them from the view's tag.
     */
    final class ResumeViewHolder {
        ImageView image;
        TextView title;
    }

    /**
     * 生成消息布局
     */
    @Override
    public final View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.resume_message_view, null);
        ResumeViewHolder holder = new ResumeViewHolder();
        holder.image = (ImageView) view.findViewById(R.id.resume_message_image);
        holder.title = (TextView) view.findViewById(R.id.resume_message_title);
        // bindView and onItemLongClick cast getTag back to ResumeViewHolder, so every view they
        // receive must come from newView.
        view.setTag(holder);
        return view;
    }

    /**
     * 为消息布局来填充数据
     */
    @Override
    public final void bindView(View view, int position, ResumeMessageContent resumeMessageContent, UIMessage message) {
        ResumeViewHolder holder = (ResumeViewHolder) view.getTag();
        Message.MessageDirection direction = message.getMessageDirection();
        //根据消息方向来设置聊天气泡
        if (direction == Message.MessageDirection.SEND) {
            // Sent messages use the app's own bubble drawable; received ones use the kit's left
            // bubble.
            view.setBackgroundResource(R.drawable.resume_message_bubble1);
        } else {
            view.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }

        // For example, the name "Li" gives the title "Li的简历"; onItemLongClick strips this suffix
        // again to recover the name.
        String title = resumeMessageContent.getName() + "的简历";
        holder.title.setText(title);
    }

    /**
     * 返回消息内容文本
     */
    @Override
    public final Spannable getContentSummary(ResumeMessageContent data) {
        // No summary text is provided for this message type.
        return null;
    }

    /**
     * 用户点击消息之后的动作
     */
    @Override
    public final void onItemClick(View view, int position, ResumeMessageContent data, final UIMessage message) {
        Intent resumePageIntent = new Intent(view.getContext(), UserResumePreviewActivity.class);
        // The user id comes from the message content, so the preview shows the resume that was
        // shared, not the viewer's.
        resumePageIntent.putExtra("param_basic_user_id", data.getUserId());
        view.getContext().startActivity(resumePageIntent);
    }

    /**
     * 用户长按消息之后的动作
     */
    @Override
    public final void onItemLongClick(View view, int position, ResumeMessageContent data, final UIMessage message) {
        ResumeViewHolder holder = (ResumeViewHolder) view.getTag();
        String[] items;
        String meMessage = view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete);
        items = new String[]{meMessage};

        // replace removes every occurrence of the suffix, so a name that itself contains "的简历" is
        // shortened as well.
        ArraysDialogFragment fragment = ArraysDialogFragment.newInstance(holder.title.getText().toString().replace("的简历", ""), items);
        fragment.setArraysDialogItemListener(new ResumeDeleteListener(this, message));
        // The view's context must be a FragmentActivity for this cast to succeed.
        fragment.show(((FragmentActivity) view.getContext()).getSupportFragmentManager());
    }
}
