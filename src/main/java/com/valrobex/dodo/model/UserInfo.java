/*
 * Adapts a user to io.rong.imlib.model.UserInfo. The superclass gets the avatar as a Uri sized
 * through ImageUploader to 100 by 100. This class keeps the raw avatarUrl plus its own id and
 * name, which the overridden getters return instead of the superclass values.
 */
package com.valrobex.dodo.model;

import android.net.Uri;

import com.valrobex.dodo.util.ImageUploader;

public class UserInfo extends io.rong.imlib.model.UserInfo {
    private String userId = null;
    private String name = null;
    public String avatarUrl = null;
    public UserInfo(String id, String name, String avatarUrl){
        super(id, name, Uri.parse(ImageUploader.appendImageSize(avatarUrl, 100, 100)));
        this.userId = id;
        this.name = name;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Prints the id, name and raw avatar URL, separated by tabs, with labels.
     */
    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("ID: ");
        sb.append(userId);
        sb.append("\tname: ");
        sb.append(name);
        sb.append("\tavatarURL: ");
        sb.append(avatarUrl);

        return sb.toString();
    }
}
