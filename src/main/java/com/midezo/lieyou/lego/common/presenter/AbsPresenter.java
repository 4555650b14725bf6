package com.midezo.lieyou.lego.common.presenter;

/**
 * Presenter base: init binds the view and joins the screen's presenter manager, which then calls
 * the lifecycle hooks. The view is dropped on destroy.
 */
public abstract class AbsPresenter<V extends IView> {

    public V mView;

    public void init(IPresenterManager presenterManager, V view) {
        this.mView = view;
        if (presenterManager != null) {
            presenterManager.addPresenter(this);
        }
    }

    public V getView() {
        return mView;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        mView = null;
    }
}
