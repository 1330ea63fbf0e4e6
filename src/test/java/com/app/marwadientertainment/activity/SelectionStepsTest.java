/*
 * Tests the two selection screens, each a set of checkboxes with a continue control, sharing one
 * step() routine. step() builds the screen, checks both ad views stay hidden as every ad load
 * fails, clicks continue with nothing ticked expecting only a toast, then ticks check7 and expects
 * the next screen to start.
 */
package com.app.marwadientertainment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.app.marwadientertainment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectionStepsTest {

    /** Continue with no box ticked only toasts; with one ticked it opens the next screen. */
    private void step(Class<? extends Activity> screen, int continueId, Class<?> next) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // the ad network has no ad: its views stay hidden and the screen goes on
        assertEquals(View.GONE, activity.findViewById(R.id.banner).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.native_ad_view).getVisibility());

        activity.findViewById(continueId).performClick();
        assertEquals("Check Any One Category For Better Result", ShadowToast.getTextOfLatestToast());
        // The toast comes with no activity started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((CheckBox) activity.findViewById(R.id.check7)).setChecked(true);
        activity.findViewById(continueId).performClick();
        // One ticked box is enough to move on.
        assertEquals(next.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryStepLeadsToCountry() {
        // Each screen has its own continue control id, passed in with the screen.
        step(CategoryActivity.class, R.id.ad_call_to_action, CountryActivity.class);
    }

    @Test
    public void countryStepLeadsToMain() {
        step(CountryActivity.class, R.id.ad_call_to_action3, MainActivity.class);
    }
}
