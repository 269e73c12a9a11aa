/*
 * Robolectric tests of the first start. With no country saved, StartupActivity opens
 * agb_countryselect, whose wheel lists the countries the stub server returns, and a wheel hidden
 * by a tap on its backdrop can be opened again.
 */
package com.alterel.globalartworld;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartupTest extends StubServerTest {

    @Test
    public void firstStartOpensTheCountryChoiceListingTheServersCountries() {
        StartupActivity main = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(agb_countryselect.class.getName(), next.getComponent().getClassName());

        final agb_countryselect select = Robolectric.buildActivity(agb_countryselect.class, next).setup().get();
        // loading_state turns false once the country list has loaded.
        waitFor(() -> !select.loading_state);
        touch(select.select_btn);

        assertEquals(Arrays.asList("Singapore", "Malaysia", "Australia"), texts(select.wheelPicker));
    }

    @Test
    public void theWheelClosedByATapOnItsBackdropOpensAgain() {
        final agb_countryselect select = Robolectric.buildActivity(agb_countryselect.class).setup().get();
        waitFor(() -> !select.loading_state);
        touch(select.select_btn);
        View backdrop = select.findViewById(R.id.WheelPickerFull);
        backdrop.performClick();
        assertEquals(View.GONE, backdrop.getVisibility());

        touch(select.select_btn);
        // texts skips views that are not visible, so listing the countries shows that the backdrop
        // is visible again.
        assertEquals(Arrays.asList("Singapore", "Malaysia", "Australia"), texts(backdrop));
    }
}
