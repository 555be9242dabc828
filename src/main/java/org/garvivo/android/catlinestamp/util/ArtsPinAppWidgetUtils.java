/*
 * Asks the launcher to pin a home-screen app widget and shows a toast once pinning succeeds, or on
 * request, one saying it cannot be pinned. pinAppWidget builds a broadcast PendingIntent aimed at
 * PinWidgetReceiver as the success callback and registers that receiver for the callback action
 * once per application context.
 */
package org.garvivo.android.catlinestamp.util;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.Toast;

import org.garvivo.android.catlinestamp.R;

public class ArtsPinAppWidgetUtils {
    /**
     * Holds the application context that last registered the receiver, so repeated pin requests
     * from the same app do not register duplicate receivers.
     */
    private static Context receiverContext;

    /**
     * requestPinAppWidget and isRequestPinAppWidgetSupported need API 26 (Oreo).
     */
    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static void pinAppWidget(Context context, Class<? extends AppWidgetProvider> widgetProvider) {
        AppWidgetManager appWidgetManager = context.getSystemService(AppWidgetManager.class);
        // With no manager or a launcher that cannot pin, the call silently does nothing.
        if (appWidgetManager != null && appWidgetManager.isRequestPinAppWidgetSupported()) {
            ComponentName appWidget = new ComponentName(context, widgetProvider);
            // For package "com.example.app" this gives "com.example.app.ACTION_PIN_APP_WIDGET".
            String action = context.getPackageName() + ".ACTION_PIN_APP_WIDGET";
            // The launcher fires this broadcast once the widget has been pinned
            if (receiverContext != context.getApplicationContext()) {
                receiverContext = context.getApplicationContext();
                receiverContext.registerReceiver(new PinWidgetReceiver(), new IntentFilter(action));
            }

            Intent intent = new Intent(context, PinWidgetReceiver.class);
            intent.setAction(action);

            // Request code 0 with the same intent yields the same PendingIntent on each call.
            PendingIntent successCallback = PendingIntent.getBroadcast(
                    context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            appWidgetManager.requestPinAppWidget(appWidget, null, successCallback);
        }
    }

    public static void showCannotPinToast(Context context) {
        Toast.makeText(context, R.string.cannot_pin_app_widget, Toast.LENGTH_LONG).show();
    }

    static public class PinWidgetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, R.string.pin_app_widget_success, Toast.LENGTH_LONG).show();
        }
    }
}
