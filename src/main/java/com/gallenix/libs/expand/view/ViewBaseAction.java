package com.gallenix.libs.expand.view;

/**
 * 弹出层所需要实现的接口
 */
public interface ViewBaseAction {
    /**
     * 与外界交互，显示视图时调用
     */
    void show();

    /**
     * 与外界交互，隐藏视图时调用
     */
    void hide();
}
