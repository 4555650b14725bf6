package com.callevex.videoc.webview.bean;

/**
 * One picked picture handed to H5ModulePresenter.uploadImage.
 */
public class LocalMedia {
}
