package com.pelbenix.izijia.iCar;

import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.MainScreen;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.iCar.activity.iCarMainActivity;
import com.pelbenix.izijia.iCar.activity.iCarMessageActivity;
import com.pelbenix.izijia.iCar.activity.iCarMyOrderActivity;
import com.pelbenix.izijia.yd.CampTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J10: the car section's tabs; its "mine" tab sends an unsigned user to sign in. */
@RunWith(RobolectricTestRunner.class)
public class ICarMainActivityTest {

    private static iCarMainActivity mineTab() {
        CampTests.server();
        iCarMainActivity main = MainScreen.fromMenu(iCarMainActivity.class, "爱车");
        main.findViewById(R.id.mine_rl).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void anUnsignedUserIsAskedToSignInForOrders() {
        iCarMainActivity main = mineTab();
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.icar_mine_name)).getText().toString());
        main.findViewById(R.id.icar_mine_order).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSignedInUserReachesOrdersAndMessages() {
        CampTests.signIn("10086");
        iCarMainActivity main = mineTab();
        main.findViewById(R.id.icar_mine_order).performClick();
        assertEquals(iCarMyOrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.icar_mine_msg).performClick();
        assertEquals(iCarMessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
