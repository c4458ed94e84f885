/*
 * Builds and wires up styled, clickable text for TextViews. enableClickableSpans installs a touch
 * listener that finds the ClickableSpan under the finger and fires it, for text views where spans
 * can't be focused. buildCommentText makes a comment's text, with the replied-to name as a colored
 * clickable span. ellipsize shortens text to six characters.
 */
package com.valrobex.dodo.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.topic.model.CommentModel;

public final class SpanUtils {
    /**
     * TextView中的ClickableSpan不能聚焦的情况下，让用户能够选中TextView
     */
    public static void enableClickableSpans(TextView tv) {
        tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener assumes it is attached to a TextView; the cast fails on any other
                // view.
                TextView widget = (TextView) v;
                CharSequence text = widget.getText();
                Spannable spanText = Spannable.Factory.getInstance().newSpannable(text);
                int action = event.getAction();
                // DOWN is also claimed when it lands on a span, so the view keeps receiving the
                // event stream and gets the matching UP. The span fires only on UP.
                if (action == MotionEvent.ACTION_UP ||
                        action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Turns the touch point into text coordinates: padding is subtracted and
                    // scroll added. For example, a touch at x=50 with 10 px of left padding and 5
                    // px scrolled maps to x=45.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();
                    x += widget.getScrollX();
                    y += widget.getScrollY();
                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);
                    // A zero-width range at the touched offset returns every ClickableSpan
                    // covering it, and only the first is clicked.
                    ClickableSpan[] link = spanText.getSpans(off, off, ClickableSpan.class);
                    if (link.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(widget);
                        }
                        return true;
                    }
                }
                // Returning false for touches off a span lets the view's other touch handling run.
                return false;
            }
        });
    }

    /**
     * 生成评论的文字，对于回复别人的评论，在前面加上"回复"二字
     *
     * @param comment  评论
     * @param listener reply
     * @return 带有样式的文字
     */
    public static SpannableString buildCommentText(
            @NonNull final CommentModel comment,
            @Nullable final View.OnClickListener listener,
            @NonNull final Context context) {
        SpannableString commentText = null;
        // Type 1 is a plain comment and type 2 a reply. Any other type leaves commentText null, so
        // callers may get null.
        if (comment.type == 1) {
            commentText = new SpannableString(comment.content);
        } else if (comment.type == 2) {
            // The layout is reply prefix, replied-to name, two spaces, then content.
            String whole = context.getString(R.string.topic_comment_reply) + comment.replyToName + "  " + comment.content;
            commentText = new SpannableString(whole);
            // The span covers only the name. With a 2-character prefix and the name "Ann", it runs
            // from 2 to 5.
            int start = context.getString(R.string.topic_comment_reply).length();
            int end = start + comment.replyToName.length();
            commentText.setSpan(new ClickableSpan() {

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
            }, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return commentText;
    }

    /**
     * 缩略显示文字
     *
     * @return 缩略后的文字
     */
    public static String ellipsize(String text) {
        // Text longer than 6 characters keeps its first 6 plus "...", so "abcdefgh" becomes
        // "abcdef...". A null text throws.
        if (text.length() > 6) {
            text = text.substring(0, 6) + "...";
        }
        return text;
    }
}
