package com.valrobex.dodo.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.valrobex.dodo.R;
import com.valrobex.dodo.topic.model.CommentModel;

/**
 * 话题和动态列表中的文字样式
 */
public final class TopicUtils {

    /**
     * 被截断的内容后面的"全文"
     */
    public static CharSequence getAllContentString(@NonNull Context context) {
        SpannableString allContent = new SpannableString(context.getString(R.string.topic_all_content));
        allContent.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_primary_dark)),
                0, allContent.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return allContent;
    }

    /**
     * 列表中的一条评论："评论人: 内容"，回复别人的评论为"评论人回复被回复人: 内容"
     *
     * @param nameListener  点击评论人
     * @param replyListener 点击被回复人
     */
    public static CharSequence getCommentString(@NonNull CommentModel comment,
                                                @Nullable View.OnClickListener nameListener,
                                                @Nullable View.OnClickListener replyListener,
                                                @NonNull Context context) {
        SpannableStringBuilder commentText = new SpannableStringBuilder();
        appendName(commentText, comment.userName, nameListener, context);
        if (comment.type == 2) {
            commentText.append(context.getString(R.string.topic_comment_reply));
            appendName(commentText, comment.replyToName, replyListener, context);
        }
        commentText.append(": ").append(comment.content);
        return commentText;
    }

    private static void appendName(SpannableStringBuilder text, String name, View.OnClickListener listener, Context context) {
        int start = text.length();
        text.append(name);
        text.setSpan(new NameSpan(listener, context), start, text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static final class NameSpan extends ClickableSpan {
        private final View.OnClickListener listener;
        private final Context context;

        NameSpan(View.OnClickListener listener, Context context) {
            this.listener = listener;
            this.context = context;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.color_primary_dark));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onClick(view);
            }
        }
    }
}
