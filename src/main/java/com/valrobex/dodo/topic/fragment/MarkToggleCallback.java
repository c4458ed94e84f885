/*
 * Applies a successful like toggle to the detail screen. The moment's zan flag is flipped locally,
 * the like count moves up or down with it, and the fragment's like icon, count text and colour
 * plus the card footer's total are redrawn before the changed moment is handed back as the
 * fragment's result. Failures change nothing.
 */
package com.valrobex.dodo.topic.fragment;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.R;

final class MarkToggleCallback implements Callback {
    // 按钮监听器实例
    final MarkClickListener clickListener;

    MarkToggleCallback(MarkClickListener markClickListener) {
        this.clickListener = markClickListener;
    }

    /**
     * 发送成功，处理UI
     * @param result 服务器返回的信息
     */
    @Override
    public final void onSuccess(Object result) {
        // 对zan值做取反操作
        this.clickListener.adapter.moment.zan = 1 - this.clickListener.adapter.moment.zan;
        // With zan at 0 or 1, 1 - zan swaps the two values. Example: zan 0 with zanNum 4 becomes
        // zan 1 and zanNum 5, and both count texts show 5.
        if (this.clickListener.adapter.moment.zan == 1) {
            // 如果zan改成了1则更新UI：点赞按钮设为选中，点赞人数+1
            this.clickListener.adapter.fragment.markIcon.setImageResource(R.drawable.mark_selected);
            this.clickListener.adapter.moment.zanNum++;
            this.clickListener.adapter.fragment.markText.setText(String.valueOf(this.clickListener.adapter.moment.zanNum));
            this.clickListener.holder.footer.allMark.setText(String.format(this.clickListener.adapter.fragment.getActivity().getString(R.string.moment_all_mark), new Object[]{Integer.valueOf(this.clickListener.adapter.moment.zanNum)}));
            this.clickListener.adapter.fragment.markText.setTextColor(this.clickListener.adapter.fragment.getResources().getColor(R.color.mark_selected_color));
        } else {
            // 否则更新UI：点赞按钮变灰，点赞人数-1
            this.clickListener.adapter.fragment.markIcon.setImageResource(R.drawable.mark_gray);
            this.clickListener.adapter.moment.zanNum--;
            this.clickListener.adapter.fragment.markText.setText(String.valueOf(this.clickListener.adapter.moment.zanNum));
            // The unliked count takes the comment label's current colour, so the two labels match.
            this.clickListener.adapter.fragment.markText.setTextColor(this.clickListener.adapter.fragment.commentText.getCurrentTextColor());
            this.clickListener.holder.footer.allMark.setText(String.format(this.clickListener.adapter.fragment.getActivity().getString(R.string.moment_all_mark), new Object[]{Integer.valueOf(this.clickListener.adapter.moment.zanNum)}));
        }
        // 设置结果：此状态值有修改
        MomentDetailFragment.setMomentResult(this.clickListener.adapter.fragment, this.clickListener.adapter.moment);
    }

    /**
     * A failed request leaves the flag, the count and the icon untouched.
     */
    @Override
    public final void onFailure(int resultCode, String msg) {
    }

}
