package com.gallenix.view.wheelcity.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for Wheel ViewAdapter
 *
 */
public interface WheelViewAdapter {

    /** 
     * Register an observer that is called when changes happen to the data used by this adapter 
     * @param observer the object that gets notified when the data set changes.
     */ 
    void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * UnRegister an observer previously registered with registerDataSetObserver
     * (DataSetObserver) from the listobservers list
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
    
    /**
     * Returns the amount of data in the adapter
     * @return integer count of items available
     */
    int getItemsCount();
    
    /**
     * Returns the view for the item at the given index
     * @param index the item index
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the item view
     */
    View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * Return the view that will be shown when empty
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return a view for empty
     */
    View getEmptyItem(View convertView, ViewGroup parent);
    
}
