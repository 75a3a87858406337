package com.pelbenix.izijia.mainfunction.view;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface
 */
public interface WheelViewAdapter {
    // Adapter's items count.
     int getItemsCount();

    // Get a View that displays the data at the specified position in the data set
    // Params: index - the item index-convertView - the old view to reuse, if possible.Note:
    // You should check that this view is non-null and of an appropriate type before using.
    // If it is not possible to convert this view to display the correct data, this method can create a new view.
     View getItem(int index, View convertView, ViewGroup parent);

    // Get a View that displays an empty wheel item at the specified position in the data set
    // Params: convertView - the old view to reuse, if possible.
    // Note: You should check that this view is non-null and of an appropriate type before using.
    // If it is not possible to convert this view to display the correct data, this method can create a new view.
     View getEmptyItem(View convertView, ViewGroup parent);

    // Register an observer that is called when changes happen to the data used by the adapter.
     void registerDataSetObserver(DataSetObserver observer);

    // Unregister an observer that has previously been registered with this adapter via registerDataSetObserver.
     void unregisterDataSetObserver(DataSetObserver observer);

}
