/*
 * Stand-in for the app's HTTP backend, for tests and the start command: what the backend sends to a
 * user through the IM server. Notices come from the IM accounts of the built-in conversations (a
 * friend request, a request to recommend, a new applicant, the progress of an application) as text
 * messages; changes the app should refresh for come from the system account as a text message
 * holding JSON {"messageType": n} (1 wealth changed, 2 a reply in my topics, 3 a comment on my
 * moments). They go in through the IM stand-in's own entry (io.rong.imlib.RongIMClient.receiveMessage),
 * which keeps them for a user who is not connected until that user connects. The accounts' names
 * and avatars are the seed's im_accounts (v2/user/info answers for them).
 */
package com.valrobex.dodo.stubserver;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

final class ImNotices {
    static final String SYSTEM = "ffffffffffffffffffffffffffffffff";
    static final String FRIEND_REQUESTS = "d927de298ad04d00b36e9ff93bde62d7";
    static final String APPLY_PROCESS = "51bfd34c407f40c0a07990cc5889d217";
    static final String RECOMMEND_REQUESTS = "25b3709e141b4d4c84b8c2ba7dfe8a43";
    static final String RECRUITMENT_HELPER = "08120168732c4222b624101fa9a2363e";

    static final int WEALTH_CHANGED = 1;
    static final int TOPIC_REPLY = 2;
    static final int MOMENT_COMMENT = 3;

    private ImNotices() {
    }

    /** A notice from one of the built-in conversations' accounts. */
    static void notice(String toUserId, String account, String text) {
        RongIMClient.receiveMessage(toUserId, Conversation.ConversationType.PRIVATE, account, TextMessage.obtain(text));
    }

    /** A change the app refreshes for, from the system account. */
    static void system(String toUserId, int messageType) {
        notice(toUserId, SYSTEM, Json.obj("messageType", messageType).toString());
    }
}
