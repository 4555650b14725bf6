package com.callevex.vedioc.common;

/**
 * Activity路由管理
 */
public class ActivityRouterConstants {

    /**
     * 启动页
     */
    public static final String SPLASH_ACTIVITY_KEY = "/splash/SplashActivity";
}
