package com.valrobex.dodo.topic;

import com.umeng.analytics.MobclickAgent;
import com.valrobex.dodo.DoDoApplication;

import java.util.HashMap;

/**
 * Analytics events of the topic and moment comment inputs.
 */
public final class TopicAnalytics {

    private TopicAnalytics() {
    }

    public static void onCommentInputShown() {
        MobclickAgent.onEvent(DoDoApplication.getAppContext(), "comment_input_shown", new HashMap<String, String>());
    }

    public static void onCommentInputHidden() {
        MobclickAgent.onEvent(DoDoApplication.getAppContext(), "comment_input_hidden", new HashMap<String, String>());
    }
}
