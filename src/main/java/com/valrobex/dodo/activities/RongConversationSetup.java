package com.valrobex.dodo.activities;

import com.valrobex.dodo.im.ResumeSendPlugin;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;

/**
 * Prepares the Rong conversation screen before ConversationActivity shows it: private chats get
 * the resume-sending plugin beside the input.
 */
final class RongConversationSetup {
    private RongConversationSetup() {
    }

    static void prepare() {
        RongContext context = RongContext.getInstance();
        if (context != null && RongIM.getInstance() != null) {
            RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PRIVATE,
                    new InputProvider.ExtendProvider[]{new ResumeSendPlugin(context)});
        }
    }
}
