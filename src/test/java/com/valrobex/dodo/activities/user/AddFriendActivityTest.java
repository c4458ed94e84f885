package com.valrobex.dodo.activities.user;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.InterestPeopleActivity;
import com.valrobex.dodo.activities.PhoneContactListActivity;
import com.valrobex.dodo.activities.SearchUserActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddFriendActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    private static String opened(AddFriendActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensEachWayOfFindingFriends() {
        AddFriendActivity add = Screens.start(AddFriendActivity.class);

        Screens.click(add, "通讯录好友");
        assertEquals(PhoneContactListActivity.class.getName(), opened(add));
        Screens.click(add, "好友的好友");
        assertEquals(FriendOfMyFriendActivity.class.getName(), opened(add));
        Screens.click(add, "可能感兴趣的人");
        assertEquals(InterestPeopleActivity.class.getName(), opened(add));
        shadowOf(add).clickMenuItem(R.id.search);
        assertEquals(SearchUserActivity.class.getName(), opened(add));
    }
}
