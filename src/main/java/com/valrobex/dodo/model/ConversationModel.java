package com.valrobex.dodo.model;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.fragments.message.MessageListFragment;
import com.valrobex.dodo.im.FriendManager;
import com.valrobex.dodo.im.UserInfoTask;
import com.valrobex.dodo.model.enumtype.ConversationType;
import com.valrobex.dodo.util.ConversationHelper;
import com.valrobex.dodo.util.ImageUploader;

import io.rong.imlib.model.Conversation;

import java.util.Observable;

/**
 * 会话模型
 */
public final class ConversationModel extends Observable {
    public String targetId = "";

    public String name = "";
    public String avatar = "";
    private Conversation conversation = null;
    private final ConversationType type;
    private long lastTime;

    public ConversationModel(Conversation conversation) {
        this.conversation = conversation;
        this.targetId = conversation.getTargetId();
        if (MessageListFragment.FRAGMENT_FACTORIES.containsKey(targetId)) {
            type = ConversationType.BuildInConversation;
        } else {
            type = ConversationType.RongCloudConversation;
        }
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object o) {
                UserInfo userInfo = (UserInfo) o;
                name = userInfo.getName();
                avatar = ImageUploader.appendImageSize(userInfo.avatarUrl, 100, 100);
                notifyChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                new StringBuilder().append(code).append(" \t ").append(msg);
            }
        };

        FriendManager friendManager = FriendManager.getInstance();
        new Thread(new UserInfoTask(friendManager, targetId, callback)).start();
        lastTime = ConversationHelper.getLastSentTime(loadConversation());
    }

    public Conversation loadConversation(){
        conversation=ConversationHelper.getConversation(conversation.getConversationType(),conversation.getTargetId());
        return conversation;
    }

    public void clearUnread(){
        ConversationHelper.clearUnreadMessages(loadConversation());
        notifyChanged();
    }

    public void notifyChanged() {
        this.setChanged();
        this.notifyObservers(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConversationModel that = (ConversationModel) o;
        return type == that.type&& targetId.equals(that.targetId);

    }

    @Override
    public int hashCode() {
        return type.hashCode()*31+targetId.hashCode();
    }
}
