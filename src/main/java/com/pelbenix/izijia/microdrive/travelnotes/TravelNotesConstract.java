/*
 * Declares the contract between a travel-note presenter, which is given an activity, user id,
 * type, adapter and RecyclerView to load with and an item id on clicks, and the view it reports
 * finishing and success to.
 */
package com.pelbenix.izijia.microdrive.travelnotes;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.pelbenix.izijia.microdrive.adapter.TravelNoteAdapter;
import com.pelbenix.izijia.microdrive.base.BasePresenter;
import com.pelbenix.izijia.microdrive.base.BaseView;

public interface TravelNotesConstract {
    interface Presenter extends BasePresenter {
        void loadTravelNote(FragmentActivity context, String user_id, String type, TravelNoteAdapter adapter, RecyclerView recyclerView);
        void viewClick(String item_id);
    }

    interface View extends BaseView<Presenter> {
        void showFinish();
        void showSuccess(boolean enable);
    }
}
