/*
 * Single-method callback interface: create receives a SwipeMenu to work on.
 */
package com.gallenix.SwipeMenuListView;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
