package com.norronix.jobhunting_cdpfemt.users;

import android.app.Activity;
import android.content.Intent;

import com.norronix.jobhunting_cdpfemt.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * Base of the job seeker's tests: each test starts from the stand-in's seed alone (the rows that
 * an earlier test of the class created are dropped).
 */
public abstract class SeekerTest extends AppTest {

    @Before
    public void freshStore() {
        synchronized (StubServer.store()) {
            for (String table : new String[]{"users", "companies", "positions", "deliveries", "position_collects",
                    "search_records", "invitations", "instructors"}) {
                StubServer.store().table(table).clear();
            }
        }
    }

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts the screen the way the app does (the intent's extras) and runs it to resumed. */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }
}
