package com.example.fsfrontendapp;

import static com.example.fsfrontendapp.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.example.fsfrontendapp.ui.home.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnHomeAndShowsTheConnectionErrorWithoutADatabase() {
        prefs("serverIP", "127.0.0.1", "dbName", "nodb");
        MainActivity activity = start();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(shown instanceof HomeFragment);
        assertTrue(VariableMain.isNavigationHomeFragmentOnPause);
        assertEquals(ContextCompat.getColor(activity, R.color.light_red), ((ColorDrawable) MainActivity.toolbar.getBackground()).getColor());
        assertTrue(lastToast(), lastToast().startsWith("Error:無法連接資料庫"));
    }

    @Test
    public void startDoesNotWaitOnAServerThatDoesNotAnswer() throws Exception {
        prefs();
        start();    // the sandbox's first start loads the framework: time the next one
        assertDoesNotWaitOnASilentServer(() -> {
            prefs("serverIP", "127.0.0.2");
            Robolectric.buildActivity(MainActivity.class).setup();
        });
    }

    @Test
    public void homeButtonsOpenTheirScreensOrTheirRefusal() {
        prefs();
        MainActivity activity = start();
        activity.findViewById(R.id.home_inquire_cust).performClick();
        idle();
        assertEquals("請先登入系統！", lastToast());
        activity.findViewById(R.id.home_setting).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Setting").isResumed());
    }

    @Test
    public void aScreenOpenedFromHomeSurvivesTurningTheTablet() {
        prefs();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        controller.get().findViewById(R.id.home_setting).performClick();
        idle();
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("Setting").isResumed());
    }
}
