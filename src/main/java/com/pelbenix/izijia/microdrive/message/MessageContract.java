/*
 * Defines the contract between the message screens and their presenter. The activity calls the
 * presenter to set credentials, build the pager and load the message count. The fragments call the
 * list loaders, each with a mode string and the adapter the presenter fills. The presenter reports
 * back through the View callbacks, tagged with a type string that each screen checks before
 * acting.
 */
package com.pelbenix.izijia.microdrive.message;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.pelbenix.izijia.microdrive.adapter.ActivityMessageAdapter;
import com.pelbenix.izijia.microdrive.adapter.InteractionAdapter;
import com.pelbenix.izijia.microdrive.adapter.NotificationMessageAdapter;
import com.pelbenix.izijia.microdrive.adapter.PersonalMessageAdapter;
import com.pelbenix.izijia.microdrive.base.BasePresenter;
import com.pelbenix.izijia.microdrive.base.BaseView;
import com.pelbenix.izijia.microdrive.view.MessageIndicator;

public interface MessageContract {

    interface Presenter extends BasePresenter{
        void loadMegCount(String uid, String token, MessageIndicator messageIndicator);

        /**
         * The activity calls this with the uid and token it read, before requesting the pager or
         * the count.
         */
        void setInfo(String uid, String token);



        void showViewPager(FragmentActivity activity, ViewPager viewPager, MessageIndicator messageIndicator);

        /**
         * The string carries the caller's mode, which the fragments pass as either "refresh" or
         * "loadMore".
         */
        void loadActivityMsg(FragmentActivity activity, String refresh, ActivityMessageAdapter activityMessageAdapter);

        void loadInteractionMsg(FragmentActivity activity, String refresh, InteractionAdapter interactionAdapter);

        void loadPersonalMsg(FragmentActivity activity, String refresh, PersonalMessageAdapter personalMessageAdapter);

        void loadNotificationMsg(FragmentActivity activity, String refresh, NotificationMessageAdapter notificationMessageAdapter);
    }

    interface View extends BaseView<Presenter>{

        /**
         * isLast becomes the caller's last-page flag; type selects which screen reacts ("3" for
         * activity messages, "1" for interaction messages).
         */
        void showSuccess(String type, boolean isLast);

        /**
         * Signals that a request ended, so the view can re-enable refresh and reset its footer.
         */
        void showFinish(String type);
    }

}
