package com.gallenix.util.interfaces;

/**
 * Callback used when a page is left by going back, carrying a return value.
 */
public interface FinishListener<T>
{
	/**
     * 有参数后退掉用
     *
     * @param result 后退返回值
     */
    void finish(T result);
}
