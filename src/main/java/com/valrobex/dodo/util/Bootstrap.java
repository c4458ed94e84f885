package com.valrobex.dodo.util;

import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.im.IMEventHandler;

/**
 * 登录成功后、连接融云之前的初始化: 准备好接收IM事件的 IMEventHandler
 */
public final class Bootstrap {

    public static void init() {
        IMEventHandler.init(DoDoApplication.getAppContext());
    }
}
