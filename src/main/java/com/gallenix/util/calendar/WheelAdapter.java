package com.gallenix.util.calendar;

/**
 * 日期选择器的适配类
 */
public interface WheelAdapter {

    /**
     * 
     * @param index
     *            列表视口索引
     * @return 报告的行列表索引
     */
    public String getItem(int index);

    /**
     * 
     * @return 列表项的数量
     */
    public int getItemsCount();

    /**
     * 
     * @return 最大的长度
     */
    public int getMaximumLength();
}
