package com.alterel.globalartworld;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the stub server, then the manifest's launcher activity under Robolectric,
 * printing the texts that the first screen shows. Not part of the test run (see the pom's excludes).
 */
public class StartApp extends StubServerTest {

    @Test
    public void start() {
        // Granted at install on a device; Robolectric grants none by itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK, Manifest.permission.RECEIVE_BOOT_COMPLETED);
        StartupActivity main = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("Started " + main.getClass().getSimpleName() + ", which opened "
                + next.getComponent().getShortClassName());

        final agb_countryselect select = Robolectric.buildActivity(agb_countryselect.class, next).setup().get();
        waitFor(() -> !select.loading_state);
        System.out.println("Screen shows: " + texts(select.getWindow().getDecorView()));
        touch(select.select_btn);
        System.out.println("After a tap on '" + select.select_btn.getText() + "', the wheel lists: "
                + texts(select.wheelPicker));
    }
}
