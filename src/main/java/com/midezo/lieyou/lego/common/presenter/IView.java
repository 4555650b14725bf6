package com.midezo.lieyou.lego.common.presenter;

/**
 * Marker for the view side of an AbsPresenter.
 */
public interface IView {
}
