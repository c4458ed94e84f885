// Stand-in for the Rong Cloud IM SDK class io.rong.imkit.model.UIMessage, written for this app.
package io.rong.imkit.model;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/** A message as the conversation screen shows it. */
public class UIMessage extends Message {
    private UserInfo userInfo;

    public static UIMessage obtain(Message message) {
        UIMessage uiMessage = new UIMessage();
        uiMessage.setConversationType(message.getConversationType());
        uiMessage.setTargetId(message.getTargetId());
        uiMessage.setMessageId(message.getMessageId());
        uiMessage.setMessageDirection(message.getMessageDirection());
        uiMessage.setSenderUserId(message.getSenderUserId());
        uiMessage.setSentStatus(message.getSentStatus());
        uiMessage.setReceivedTime(message.getReceivedTime());
        uiMessage.setSentTime(message.getSentTime());
        uiMessage.setContent(message.getContent());
        uiMessage.userInfo = message.getContent() != null ? message.getContent().getUserInfo() : null;
        return uiMessage;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
