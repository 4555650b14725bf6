package com.midezo.lieyou.lego.common.presenter;

/**
 * Holds the presenters of one screen and passes the screen's lifecycle on to them.
 */
public interface IPresenterManager {

    void addPresenter(AbsPresenter<?> presenter);

    void start();

    void resume();

    void pause();

    void stop();

    void destroy();
}
