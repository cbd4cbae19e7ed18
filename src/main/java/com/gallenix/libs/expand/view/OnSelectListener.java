package com.gallenix.libs.expand.view;

/**
 * 选择listener
 */
public interface OnSelectListener {
    /**
     * 一级菜单被选择
     *
     * @param position
     */
    void OnSelectListener(int position);

    /**
     * 二级菜单被选择
     *
     * @param group 一级菜单序号
     * @param child 二级菜单序号
     */
    void OnSelectListener(int group, int child);
}
