/*
 * Plain data holder for a group chat whose constructor sets only the four identity strings,
 * leaving pin state, category and members for callers.
 */
package com.valrobex.dodo.model;

import java.util.ArrayList;

/**
 * 群聊模型
 */
public final class ChatGroupModel {
    public ChatGroupModel(String groupId, String name, String avatar, String description) {
        this.groupId = groupId;
        this.name = name;
        this.avatar = avatar;
        this.description = description;
    }

    public String groupId, name, avatar, description;
    public boolean isPin;
    public CompanyModel category;
    public ArrayList<VisitUserModel> members;
}
