/*
 * Robolectric tests of the pin-widget helper: pin sets whether the shadow AppWidgetManager accepts
 * pin requests, runs the helper, drains the main looper, then counts widget ids bound to the empty
 * provider.
 */
package org.garvivo.android.catlinestamp.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.*;

import android.appwidget.*;
import android.content.*;
import android.os.*;
import android.widget.Toast;
import org.garvivo.android.catlinestamp.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ArtsPinAppWidgetUtilsTest {
    /**
     * An empty provider gives the pin request a real component to target.
     */
    public static class Provider extends AppWidgetProvider {}

    android.app.Application context = RuntimeEnvironment.getApplication();
    AppWidgetManager manager = context.getSystemService(AppWidgetManager.class);

    int pin(boolean supported) {
        shadowOf(manager).setRequestPinAppWidgetSupported(supported);
        ArtsPinAppWidgetUtils.pinAppWidget(context, Provider.class);
        // Idling the main looper lets queued callbacks finish before ids or toasts are counted.
        shadowOf(Looper.getMainLooper()).idle();
        return manager.getAppWidgetIds(new ComponentName(context, Provider.class)).length;
    }

    void assertLongToast(int text) {
        assertEquals(1, shownToastCount());
        assertEquals(context.getString(text), getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, getLatestToast().getDuration());
    }

    @Test
    public void isOreoOrLaterFromApi26() {
        assertTrue(ArtsPinAppWidgetUtils.isOreoOrLater());
        // Lowering SDK_INT to 25 makes the check fail, while the default level passed just above.
        org.robolectric.util.ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        assertFalse(ArtsPinAppWidgetUtils.isOreoOrLater());
    }

    @Test
    public void pinAppWidgetPinsAndToastsOncePerPin() {
        assertEquals(1, pin(true));
        assertLongToast(R.string.pin_app_widget_success);
        // A second pin raises the toast count to two, one toast per pin.
        pin(true);
        assertEquals(2, shownToastCount());
    }

    @Test
    public void pinAppWidgetDoesNothingWhenLauncherCannotPin() {
        pin(false);
        // With pinning refused, the helper registers no receiver to wait for a result.
        assertTrue(shadowOf(context).getRegisteredReceivers().isEmpty());
        assertEquals(0, shownToastCount());
    }

    @Test
    public void showCannotPinToast() {
        ArtsPinAppWidgetUtils.showCannotPinToast(context);
        assertLongToast(R.string.cannot_pin_app_widget);
    }
}
