/*
 * Wraps one RongCloud conversation as an observable row for a conversation list. The constructor
 * sets the type by checking whether the target id is a key of
 * BuildInConversationFragment.buildInConversationMap, then calls refreshUserInfo, which starts a
 * background UserInfoTask; on success the name and avatar are filled and observers are notified
 * with this item. Most getters look the conversation up again through ConversationUtils on each
 * call, so unread count, time and caption follow its latest state. Equality rests on type and user
 * id alone.
 */
package com.valrobex.dodo.model;

import android.content.res.Resources;
import android.util.Log;

import com.valrobex.dodo.ResultCallback;
import com.valrobex.dodo.fragments.conversation.BuildInConversationFragment;
import com.valrobex.dodo.im.FriendManager;
import com.valrobex.dodo.im.UserInfoTask;
import com.valrobex.dodo.model.enumtype.ConversationType;
import com.valrobex.dodo.utils.ConversationUtils;

import io.rong.imlib.model.Conversation;

import java.util.Observable;

public class ConversationListItemModel extends Observable {
    private static final String TAG = "ConversationListItem";
    /**
     * Name and avatar start as empty strings so the row has text to show before the user info
     * arrives.
     */
    private String userId = "";
    private String userName = "";
    private String avatarThumbnailURL = "";
    private long time;
    private final ConversationType conversationType;
    private Conversation conversation = null;

    public ConversationListItemModel(Conversation c) {
        conversation = c;
        userId = c.getTargetId();
        if (BuildInConversationFragment.buildInConversationMap.containsKey(userId)) {
            conversationType = ConversationType.BuildInConversation;
        } else {
            conversationType = ConversationType.RongCloudConversation;
        }
        refreshUserInfo();
    }

    public Conversation getConversation() {
        // Replaces the cached conversation with a fresh lookup by its type and target id, and
        // later calls look up using the result of this one.
        conversation = ConversationUtils.getConversation(conversation.getConversationType(), conversation.getTargetId());
        return conversation;
    }

    public void retrieveUserInfo(final ResultCallback<UserInfo> callback) {
        // Each call starts a new thread, so repeated refreshes run concurrently and may finish in
        // any order.
        new Thread(new UserInfoTask(FriendManager.getInstance(), userId, callback)).start();

    }

    public void refreshUserInfo() {
        retrieveUserInfo(new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                userName = data.getName();
                avatarThumbnailURL = data.getPortraitUri().toString();
                // Observers learn of the new name and avatar only through this call; without it
                // the list would keep showing the empty defaults.
                notifyChanged();
            }

            @Override
            public void onFailure(int statusCode, String error) {
                Log.e(TAG, statusCode + " \t " + error);
            }
        });
        // Runs right after the thread is started, without waiting for the user info.
        time = ConversationUtils.getLastMessageTime(getConversation());
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public int getUnreadCount() {
        return ConversationUtils.getUnreadMessageCount(getConversation());
    }

    public void clearUnreadMessage() {
        ConversationUtils.clearUnreadMessages(getConversation());
        notifyChanged();
    }

    public long getTime() {
        return ConversationUtils.getLastMessageTime(getConversation());
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarThumbnailURL() {
        return avatarThumbnailURL;
    }

    public String getCaption(Resources res) {
        return ConversationUtils.getLatestMessageCaption(res, getConversation());
    }

    public void notifyChanged() {
        // Observable.notifyObservers does nothing unless the changed flag is set first, so
        // setChanged must come before it.
        setChanged();
        notifyObservers(this);
    }

    @Override
    public boolean equals(Object o) {
        boolean result;
        if (this == o) {
            result = true;
        } else if (o == null || getClass() != o.getClass()) {
            result = false;
        } else {
            ConversationListItemModel that = (ConversationListItemModel) o;
            // Name and avatar are left out, so two items for the same target and type are equal
            // even before their info has loaded.
            result = conversationType == that.conversationType && userId.equals(that.userId);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, with 31 as the multiplier, so equal items
        // always share a hash code.
        int result = conversationType.hashCode();
        result = 31 * result + userId.hashCode();
        return result;
    }
}
