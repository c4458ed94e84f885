package com.valrobex.dodo.constants;

import android.support.annotation.Nullable;

/**
 * 系统推送消息 (JSON 的 messageType) 的类型
 */
public final class NotificationTypes {

    public enum NotificationType {
        WealthChange(1), TopicNewNotification(2), MomentNewNotification(3);
        private int value;

        NotificationType(int value) {
            this.value = value;
        }

        @Nullable
        public static NotificationType fromValue(int value) {
            for (NotificationType t : values()) {
                if (t.value == value) return t;
            }
            return null;
        }
    }
}
