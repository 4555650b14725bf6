/*
 * Contract for a presenter tied to one IView subtype, with hooks for attaching, pausing, resuming
 * and teardown.
 */
package com.welretra.suit.designpattern.presenter;

import com.welretra.suit.designpattern.view.IView;

/**
 * presenter 接口
 */
public interface IPresenter<V extends IView> {

    //将view与presenter绑定
    void setView(V view);
    //当Presenter不再需要的时候进行销毁，需要将View置空
    void destroy();

    void pause();

    void resume();
}
