/*
 * Keeps one screen's presenters in a list in the order they were added, and passes each lifecycle
 * call to all of them in that order. addPresenter skips null and any presenter already present by
 * equals, so each runs each hook once. destroy calls onDestroy on every presenter, then empties
 * the list. Later lifecycle calls then reach nobody until presenters are added again. Adding a
 * presenter inside a hook throws ConcurrentModificationException.
 */
package com.midezo.lieyou.lego.common.presenter;

import java.util.ArrayList;
import java.util.List;

public class IPresenterManagerImpl implements IPresenterManager {

    public final List<AbsPresenter<?>> presenters = new ArrayList<>();

    @Override
    public void addPresenter(AbsPresenter<?> presenter) {
        if (presenter != null && !presenters.contains(presenter)) {
            presenters.add(presenter);
        }
    }

    @Override
    public void start() {
        for (AbsPresenter<?> presenter : presenters) {
            presenter.onStart();
        }
    }

    @Override
    public void resume() {
        for (AbsPresenter<?> presenter : presenters) {
            presenter.onResume();
        }
    }

    @Override
    public void pause() {
        for (AbsPresenter<?> presenter : presenters) {
            presenter.onPause();
        }
    }

    @Override
    public void stop() {
        for (AbsPresenter<?> presenter : presenters) {
            presenter.onStop();
        }
    }

    /**
     * Destroys every presenter and forgets them.
     */
    @Override
    public void destroy() {
        for (AbsPresenter<?> presenter : presenters) {
            presenter.onDestroy();
        }
        presenters.clear();
    }
}
