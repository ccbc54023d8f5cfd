package com.norronix.jobhunting_cdpfemt.users;

import com.norronix.jobhunting_cdpfemt.AppTest;

import org.junit.Before;

import stubserver.StubServer;

/**
 * Base of the job seeker's tests: each test starts from the stand-in's seed alone (the rows that
 * an earlier test of the class created are dropped) plus the codes the screens filter by.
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
        Seeker.codes();
    }
}
