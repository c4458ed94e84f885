/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (no Maven registry serves ShareSDK): a
 * share target, named by getName(), and the ShareParams that a share hands to it.
 */
package cn.sharesdk.framework;

import android.content.Context;

public abstract class Platform {
    protected final Context context;

    public Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    public static class ShareParams {
        private String title;
        private String text;
        private String titleUrl;
        private String imageUrl;
        private String siteUrl;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
