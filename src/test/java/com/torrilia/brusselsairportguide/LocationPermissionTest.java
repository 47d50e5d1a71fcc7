/*
 * Covers how InfoActivity asks for fine location and what follows each answer, and how
 * LocationHelper reads the device position. The first test follows the whole path: main screen,
 * intro, permission request, a granted result, then back to AirportActivity, which stores the
 * position in AppPreferences under lat and lag. The refusal tests deliver
 * onRequestPermissionsResult by hand and then drive the AlertDialog that follows. The last two
 * tests call LocationHelper.getCoordinates on a plain Activity, with positions set through
 * ScreenSupport.deviceAt or with the providers turned off.
 */
package com.torrilia.brusselsairportguide;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import com.torrilia.brusselsairportguide.activity.AirportActivity;
import com.torrilia.brusselsairportguide.activity.InfoActivity;
import com.torrilia.brusselsairportguide.utils.AppPreferences;
import com.torrilia.brusselsairportguide.utils.location.LocationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static com.torrilia.brusselsairportguide.ScreenSupport.deviceAt;
import static com.torrilia.brusselsairportguide.ScreenSupport.open;
import static com.torrilia.brusselsairportguide.ScreenSupport.settle;
import static com.torrilia.brusselsairportguide.ScreenSupport.startedClass;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Location permission and the device location. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LocationPermissionTest {

    /**
     * The single permission requested, kept in the array form that both the request and the result
     * use.
     */
    private static final String[] FINE = {Manifest.permission.ACCESS_FINE_LOCATION};

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void introAsksForLocationAndTheMainScreenReadsTheDevice() throws Exception {
        StandInServer server = ScreenSupport.startServer();
        AirportActivity main = ScreenSupport.mainScreen(new Intent(app, AirportActivity.class));
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), startedClass(intro));

        InfoActivity info = open(InfoActivity.class, intro);
        info.findViewById(R.id.tv_allow).performClick();
        settle();
        ShadowActivity.PermissionsRequest request = shadowOf(info).getLastRequestedPermission();
        // Request code 4 is also what every onRequestPermissionsResult call in this class passes
        // back.
        assertEquals(4, request.requestCode);
        assertArrayEquals(FINE, request.requestedPermissions);

        // The permission is granted and a network position placed before the result is delivered,
        // so the main screen opened afterwards can read the location.
        shadowOf(app).grantPermissions(FINE);
        deviceAt(LocationManager.NETWORK_PROVIDER, 50.85, 4.35);
        // Robolectric shows no system permission dialog, so the answer is delivered by calling
        // onRequestPermissionsResult directly.
        info.onRequestPermissionsResult(4, FINE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(info.isFinishing());
        Intent back = shadowOf(info).getNextStartedActivity();
        assertEquals(AirportActivity.class.getName(), startedClass(back));

        ScreenSupport.mainScreen(back);
        // Both values are stored as strings, under the keys lat and lag.
        assertEquals("50.85", AppPreferences.getInstance().getString("lat"));
        assertEquals("4.35", AppPreferences.getInstance().getString("lag"));
        server.stop();
    }

    @Test
    public void skipAndImageTapsSayThePermissionIsNeeded() throws Exception {
        // Skip and the image tap each give the same toast, two in total, and neither starts a
        // screen nor finishes the intro.
        InfoActivity info = open(InfoActivity.class, intro("wifiMapActivity"));
        info.findViewById(R.id.tv_skip).performClick();
        settle();
        info.findViewById(R.id.iv_info).performClick();
        settle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Location permission is required for this feature.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());
        assertFalse(info.isFinishing());
    }

    @Test
    public void refusalThatCanBeAskedAgainExplainsAsksAgainOrCloses() throws Exception {
        // With a rationale allowed, a denial shows an explaining dialog first instead of asking
        // again at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(FINE[0], true);
        InfoActivity info = open(InfoActivity.class, intro("wifiMapActivity"));

        info.onRequestPermissionsResult(4, FINE, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Location permission is required for this feature.", shadowOf(rationale).getMessage().toString());
        // No new request is made until the dialog's positive button is pressed.
        assertNull(shadowOf(info).getLastRequestedPermission());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(4, shadowOf(info).getLastRequestedPermission().requestCode);
        assertFalse(info.isFinishing());

        info.onRequestPermissionsResult(4, FINE, new int[]{PackageManager.PERMISSION_DENIED});
        // Cancelling the dialog after the second denial finishes the intro.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        settle();
        assertTrue(info.isFinishing());
    }

    @Test
    public void refusalForGoodOpensTheAppSettings() throws Exception {
        // Without the rationale flag, a denial counts as final, and the dialog's positive button
        // leads to this app's details settings page.
        InfoActivity info = open(InfoActivity.class, intro("airportActivity"));
        info.onRequestPermissionsResult(4, FINE, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(info).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());
    }

    @Test
    public void deviceLocationComesFromTheNetworkBeforeGps() throws Exception {
        shadowOf(app).grantPermissions(FINE);
        // Only GPS has a position at this point, so that is what getCoordinates returns.
        deviceAt(LocationManager.GPS_PROVIDER, 51.19, 4.46);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The doubles are compared with a tolerance of 1e-9.
        assertArrayEquals(new double[]{51.19, 4.46}, new LocationHelper().getCoordinates(activity), 1e-9);

        // Once the network provider also has a position, it is preferred over GPS.
        deviceAt(LocationManager.NETWORK_PROVIDER, 50.85, 4.35);
        assertArrayEquals(new double[]{50.85, 4.35}, new LocationHelper().getCoordinates(activity), 1e-9);
    }

    @Test
    public void noLocationProviderOffersTheLocationSettings() throws Exception {
        shadowOf(app).grantPermissions(FINE);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, getCoordinates returns null and shows a dialog that offers the
        // location settings.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertNull(new LocationHelper().getCoordinates(activity));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title text is matched exactly as the app shows it.
        assertEquals("GPS is settings", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * Intent for the intro, with the given mode under intentExtra and the airport under
     * extra_data.
     */
    private Intent intro(String mode) throws Exception {
        return new Intent(app, InfoActivity.class).putExtra("intentExtra", mode).putExtra("extra_data", ScreenSupport.brussels());
    }
}
