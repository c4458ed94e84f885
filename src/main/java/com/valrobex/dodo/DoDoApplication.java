package com.valrobex.dodo;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valrobex.dodo.im.ImUserInfoProvider;
import com.valrobex.dodo.im.MapLocationProvider;
import com.valrobex.dodo.im.ResumeMessageContent;
import com.valrobex.dodo.im.ResumeMessageProvider;
import com.valrobex.dodo.im.SharedMessageContent;
import com.valrobex.dodo.im.SharedPositionMessageProvider;
import com.valrobex.dodo.model.message.InfoMessage;
import com.valrobex.dodo.util.AppPreferences;
import com.valrobex.dodo.util.LocationHelper;
import com.valrobex.dodo.util.ResourceUpdater;
import com.valrobex.dodo.utils.SharedPreferencesManager;
import com.valrobex.dodo.wxapi.ShareToWeChatHelper;

import io.rong.imkit.RongIM;

public class DoDoApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        AppPreferences.getInstance().preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferencesManager.getInstance().init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        LocationHelper.initClient(this);
        ShareToWeChatHelper.getInstance().init(this);
        ResourceUpdater.updateResource("position_category");
        ResourceUpdater.updateResource("major");
        ResourceUpdater.updateResource("school");

        RongIM.init(this);
        RongIM.registerMessageType(SharedMessageContent.class);
        RongIM.registerMessageType(ResumeMessageContent.class);
        RongIM.registerMessageType(InfoMessage.class);
        RongIM.registerMessageTemplate(new SharedPositionMessageProvider());
        RongIM.registerMessageTemplate(new ResumeMessageProvider());
        RongIM.setUserInfoProvider(new ImUserInfoProvider(), true);
        RongIM.setLocationProvider(new MapLocationProvider());
    }
}
