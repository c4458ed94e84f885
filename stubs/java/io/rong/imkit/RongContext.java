// Stand-in for the Rong Cloud IM SDK class io.rong.imkit.RongContext, written for this app.
// It holds what the app registers through RongIM (providers, plugins, listeners) for the
// conversation screen, and the user info cache that the UserInfoProvider fills.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.LruCache;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> messageTemplates = new HashMap<>();
    private final Map<Conversation.ConversationType, List<InputProvider.ExtendProvider>> extendProviders = new HashMap<>();
    private final List<Runnable> messageObservers = new ArrayList<>();
    private RongIM.ConversationBehaviorListener conversationBehaviorListener;
    private RongIM.UserInfoProvider userInfoProvider;
    private RongIM.LocationProvider locationProvider;

    private final LruCache<String, UserInfo> userInfoCache = new LruCache<String, UserInfo>(256) {
        @Override
        protected UserInfo create(String userId) {
            return userInfoProvider != null ? userInfoProvider.getUserInfo(userId) : null;
        }
    };
    private final LruCache<String, PublicServiceProfile> publicServiceInfoCache = new LruCache<>(64);

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        instance = new RongContext(context.getApplicationContext());
    }

    public static RongContext getInstance() {
        return instance;
    }

    public LruCache<String, UserInfo> getUserInfoCache() {
        return userInfoCache;
    }

    public LruCache<String, PublicServiceProfile> getPublicServiceInfoCache() {
        return publicServiceInfoCache;
    }

    public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public RongIM.LocationProvider getLocationProvider() {
        return locationProvider;
    }

    /** The registered provider that shows messages of this type, or null. */
    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return messageTemplates.get(type);
    }

    public List<InputProvider.ExtendProvider> getRegisteredExtendProviderList(Conversation.ConversationType type) {
        List<InputProvider.ExtendProvider> list = extendProviders.get(type);
        return list != null ? list : new ArrayList<InputProvider.ExtendProvider>();
    }

    /** The observer runs on the main looper whenever a message is sent, received or deleted. */
    public void registerMessageObserver(Runnable observer) {
        messageObservers.add(observer);
    }

    public void unregisterMessageObserver(Runnable observer) {
        messageObservers.remove(observer);
    }

    void notifyMessageObservers() {
        for (Runnable observer : new ArrayList<>(messageObservers)) {
            observer.run();
        }
    }

    void setConversationBehaviorListener(RongIM.ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    void setUserInfoProvider(RongIM.UserInfoProvider provider) {
        userInfoProvider = provider;
        userInfoCache.evictAll();
    }

    void setLocationProvider(RongIM.LocationProvider provider) {
        locationProvider = provider;
    }

    void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no ProviderTag");
        }
        messageTemplates.put(tag.messageContent(), provider);
    }

    void setExtendProviders(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        extendProviders.put(type, new ArrayList<>(Arrays.asList(providers)));
    }
}
