/*
 * Names the two kinds of conversation the app distinguishes; the constants carry no data.
 */
package com.valrobex.dodo.model.enumtype;

public enum  ConversationType {
    RongCloudConversation,BuildInConversation
}
