package com.example.mouad.myapplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: does the host's part only. It launches MainActivity as the
 * launcher would and prints what the main page shows. Not part of the test suite (run it by name).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = MainActivityTest.launch();
        System.out.println("== Main page ==\n" + Host.mainPage(activity));
    }
}
