/*
 * Clicks each family button in turn and checks two things: Utils.selectedShape takes the number
 * matching the button's position, and the shape list opens. Then it checks that the privacy button
 * opens the policy screen.
 */
package krk.pipblur.pipblureffect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher opens a shape family or the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void familyButtonsSetTheShapeAndPrivacyOpensThePolicy() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This order matches MainActivity's own array, so index 0 must give "shape_1".
        int[] buttons = {R.id.btn_heart, R.id.btn_circle, R.id.btn_shield, R.id.btn_flower, R.id.btn_star, R.id.btn_geo};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals("shape_" + (i + 1), Utils.selectedShape);
            // getNextStartedActivity removes the recorded intent, so each pass sees only its own
            // launch.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(ShapeListActivity.class.getName(), next.getComponent().getClassName());
        }
        activity.findViewById(R.id.btn_privacy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
