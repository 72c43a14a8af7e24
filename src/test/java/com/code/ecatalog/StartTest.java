/*
 * Checks that a launch through AppRun with no button pressed lands on an empty home screen: the
 * business-name view holds empty text and the company table has no rows.
 */
package com.code.ecatalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.code.ecatalog.activities.homeActivity;
import com.code.ecatalog.database.CompanyManager;
import com.code.ecmalikfurnitures5318.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theStartReachesTheEmptyHomeScreen() {
        homeActivity home = AppRun.startApp();

        assertEquals("", ((TextView) home.findViewById(R.id.txtBusinessName)).getText().toString());
        assertTrue(new CompanyManager(home).getCompany().isEmpty());
    }
}
