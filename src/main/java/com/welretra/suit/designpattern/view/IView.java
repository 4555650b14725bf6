package com.welretra.suit.designpattern.view;

/**
 * 定义view 接口需要实现的方法
 */
public interface IView {
}
