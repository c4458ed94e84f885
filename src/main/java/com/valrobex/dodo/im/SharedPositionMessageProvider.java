/*
 * Renders shared-position messages in a RongIM conversation. newView inflates the layout and keeps
 * a holder in the view's tag; bindView loads the company portrait with Picasso and fills in the
 * position and company names. A tap opens PositionDetailActivity with the shared position id. A
 * long press shows a delete dialog handled by PositionDeleteListener, titled with the sender's
 * name, or for public-service conversations with the account's name. The ProviderTag annotation
 * ties this provider to SharedMessageContent.
 */
package com.valrobex.dodo.im;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.position.PositionDetailActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ConversationKey;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.ArraysDialogFragment;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.UserInfo;

/**
 * 转发消息提供者
 */
@ProviderTag(messageContent = SharedMessageContent.class)
public final class SharedPositionMessageProvider extends IContainerItemProvider.MessageProvider<SharedMessageContent> {

    /**
     * Child views found once in newView and reused through the view's tag.
     */
    final class PositionViewHolder {
        CircleImageView portrait;
        TextView positionName;
        TextView companyName;
    }

    /**
     * 生成消息布局
     */
    @Override
    public final View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.position_message_view, null);
        PositionViewHolder holder = new PositionViewHolder();
        holder.portrait = (CircleImageView) view.findViewById(R.id.company_portrait);
        holder.positionName = (TextView) view.findViewById(R.id.position_name);
        holder.companyName = (TextView) view.findViewById(R.id.company_name);
        // bindView casts the tag back to PositionViewHolder, so the views it binds must come from
        // newView.
        view.setTag(holder);
        return view;
    }

    /**
     * 为消息布局来填充数据
     */
    @Override
    public final void bindView(View view, int position, SharedMessageContent positionMessageContent, UIMessage message) {
        PositionViewHolder holder = (PositionViewHolder) view.getTag();
        Message.MessageDirection direction = message.getMessageDirection();
        //根据消息方向来设置聊天气泡
        if (direction == Message.MessageDirection.SEND) {
            // Sent messages get the app's own bubble; received ones get the kit's left bubble.
            view.setBackgroundResource(R.drawable.resume_message_bubble1);
        } else {
            view.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
        String portraitUrl = positionMessageContent.getPortrait();
        // Picasso loads the image asynchronously into the circle view; with a null callback, load
        // success or failure is not observed.
        Picasso.with(view.getContext()).load(portraitUrl).into(holder.portrait, null);
        holder.positionName.setText(positionMessageContent.getPositionName());
        holder.companyName.setText(positionMessageContent.getCompanyName());
    }

    /**
     * 返回消息内容文本
     */
    @Override
    public final Spannable getContentSummary(SharedMessageContent data) {
        return null;
    }

    /**
     * 用户点击消息之后的动作
     */
    @Override
    public final void onItemClick(View view, int position, SharedMessageContent data, final UIMessage message) {
        Intent sharePage = new Intent(view.getContext(), PositionDetailActivity.class);
        // Only the position id is passed; PositionDetailActivity reads it from the
        // "param_position_id" extra.
        sharePage.putExtra("param_position_id", data.getPositionID());
        view.getContext().startActivity(sharePage);
    }

    /**
     * 用户长按消息之后的动作
     */
    @Override
    public final void onItemLongClick(View view, int position, SharedMessageContent data, final UIMessage message) {
        String[] items;
        String meMessage = view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete);
        // The dialog offers one item, the delete text, which PositionDeleteListener treats as
        // index 0.
        items = new String[]{meMessage};
        String title = null;
        // Types are compared by name; the two public-service types take the else branch and use
        // the account profile instead of a user.
        if (!message.getConversationType().getName().equals(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName()) &&
                !message.getConversationType().getName().equals(Conversation.ConversationType.PUBLIC_SERVICE.getName())) {
            // Without a sender id the title stays null.
            if (message.getSenderUserId() != null) {
                UserInfo info = message.getUserInfo();
                // Falls back to the kit's user-info cache when the message has no user info or its
                // name is null; a cache miss leaves the title null.
                if (info == null || info.getName() == null) {
                    info = RongContext.getInstance().getUserInfoCache().get(message.getSenderUserId());
                }
                title = info != null ? info.getName() : null;
            }
        } else {
            // The profile cache is keyed by a string built from the target id and the conversation
            // type.
            ConversationKey key = ConversationKey.obtain(message.getTargetId(), message.getConversationType());
            PublicServiceProfile info = RongContext.getInstance().getPublicServiceInfoCache().get(key.getKey());
            title = info != null ? info.getName() : null;
        }

        // The title may be null here, on any path where no name was found.
        ArraysDialogFragment fragment = ArraysDialogFragment.newInstance(title, items);
        fragment.setArraysDialogItemListener(new PositionDeleteListener(this, message));
        fragment.show(((FragmentActivity) view.getContext()).getSupportFragmentManager());
    }
}
