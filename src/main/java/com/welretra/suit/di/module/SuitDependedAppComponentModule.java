/*
 * Dagger module binding the JSON-parser, JSON-manager and image-manager interfaces to concrete
 * classes. Each provider takes the concrete instance from the graph and returns it as the
 * interface.
 */
package com.welretra.suit.di.module;

import com.privetix.imagelib.glideimpl.GlideImageLoader;
import com.privetix.imagelib.interfaces.IImageManager;
import com.welretra.tools.gson.impl.JsonParseManager;
import com.welretra.tools.gson.interfaces.IJsonParseManager;
import com.welretra.tools.gson.interfaces.IJsonParser;
import com.welretra.tools.gson.parser.GsonParser;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * 把 JSON 与图片的实现绑到接口上
 */
@dagger.Module
public class SuitDependedAppComponentModule {

    /**
     * Singleton scope makes every IJsonParser injection within the component share one instance.
     */
    @Provides @Singleton
    public IJsonParser provideIJsonParser(GsonParser jsonParser) {
        return jsonParser;
    }

    @Provides @Singleton
    public IJsonParseManager provideIGsonManager(JsonParseManager jsonParseManager) {
        return jsonParseManager;
    }

    @Provides @Singleton
    public IImageManager provideImageManger(GlideImageLoader imageManager) {
        return imageManager;
    }
}
