package com.welretra.suit.di.component;

import com.welretra.network.httpclient.interfaces.IHttpClient;
import com.welretra.suit.di.module.SuitDependedAppComponentModule;
import com.welretra.suit.di.module.SuitNoScopeModules;
import com.welretra.suit.ioc.components.DependedAppComponent;
import com.welretra.tools.gson.interfaces.IJsonParseManager;
import com.welretra.tools.gson.interfaces.IJsonParser;

import dagger.Component;

import javax.inject.Singleton;

/**
 * *Description: Suit 提供的base实体模块
 */
@Singleton
@Component(modules = {SuitDependedAppComponentModule.class, SuitNoScopeModules.class})
public interface SuitDependedAppComponent extends DependedAppComponent {
    /**
     * 获取http 客户端
     */
    IHttpClient httpClient();

    /**
     * 获取 json 解析管理
     */
    IJsonParseManager getJsonParseManager();

    /**
     * 获取 json 解析器
     */
    IJsonParser getIJsonParser();

}
