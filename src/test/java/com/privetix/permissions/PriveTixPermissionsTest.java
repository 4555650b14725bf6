/*
 * Drives PriveTixPermissions from a Robolectric AppCompatActivity, with the test acting as the
 * system permission prompt. answerSystem reads the last permission request, optionally grants it,
 * and hands the result to the activity the way the platform does. openedDialog builds the
 * CommonActivityConfirmDialog the library started. Three paths are checked: already granted,
 * denied with a rationale then granted on the second ask, and denied for good leading to the
 * settings screen and an error.
 */
package com.privetix.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.midezo.lieyou.component.dialog.CommonActivityConfirmDialog;
import com.midezo.lieyou.component.dialog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import io.reactivex.subscribers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class PriveTixPermissionsTest {
    /**
     * Built as a field initialiser, so JUnit's new instance per test method gives each test a
     * fresh host activity.
     */
    private final AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);

    /**
     * Idles first, so the library's permission request reaches the activity before it is read
     * back.
     */
    private void answerSystem(int result) {
        shadowOf(Looper.getMainLooper()).idle();
        // The result array holds one entry, so this helper fits requests for a single permission.
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granted before dispatching the result, so a later permission check by the library
            // already sees the grant.
            shadowOf(host.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        // The system's answer, as the platform hands it to the activity.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // Calls the activity's own dispatch method by reflection, so the result reaches the
        // library's request path exactly as a platform result would.
        ReflectionHelpers.callInstanceMethod(Activity.class, host, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, asked.requestCode), ClassParameter.from(Intent.class, answer));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CommonActivityConfirmDialog openedDialog() {
        // getNextStartedActivity removes the intent from the queue, so a second call returns the
        // next activity started after it.
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(CommonActivityConfirmDialog.class, started).setup().get();
    }

    @Test
    public void grantedAtOnce() {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission is already granted, so the value is emitted without any system request or
        // answerSystem call.
        TestSubscriber<String> result = new PriveTixPermissions().request(host, Manifest.permission.CAMERA).test();
        shadowOf(Looper.getMainLooper()).idle();
        result.assertValue(Manifest.permission.CAMERA);

        // One result a permission, or one for all of them.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // requestNoCombinedResult emits one PermissionResult for each permission, two here, while
        // requestResult below emits a single combined one.
        TestSubscriber<PermissionResult> each = new PriveTixPermissions().requestNoCombinedResult(host, both).test();
        shadowOf(Looper.getMainLooper()).idle();
        each.assertValueCount(2);
        TestSubscriber<PermissionResult> combined = new PriveTixPermissions().requestResult(host, both).test();
        shadowOf(Looper.getMainLooper()).idle();
        combined.assertValueCount(1);
    }

    @Test
    public void deniedThenRationaleAsksAgainAndIsGranted() {
        // The rationale flag makes the denial open the rationale dialog, whose right button reads
        // "Allow".
        shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        TestSubscriber<String> result = new PriveTixPermissions().request(host, Manifest.permission.RECORD_AUDIO).test();
        answerSystem(PackageManager.PERMISSION_DENIED);
        CommonActivityConfirmDialog rationale = openedDialog();
        assertEquals("Allow", ((TextView) rationale.findViewById(R.id.tv_right)).getText().toString());
        // Pressing Allow makes the library ask the system again, which the next answerSystem call
        // grants.
        rationale.findViewById(R.id.fl_right_btn).performClick();
        answerSystem(PackageManager.PERMISSION_GRANTED);
        result.assertValue(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void deniedForGoodShowsDeniedDialog() {
        // No rationale flag is set, so this denial is treated as final and opens the denied
        // dialog.
        TestSubscriber<String> result = new PriveTixPermissions().request(host, Manifest.permission.RECORD_AUDIO).test();
        answerSystem(PackageManager.PERMISSION_DENIED);
        CommonActivityConfirmDialog denied = openedDialog();
        // The subtitle names the denied permission; for RECORD_AUDIO it contains "Microphone".
        assertTrue(denied.tv_sub_title.getText().toString().contains("Microphone"));
        denied.findViewById(R.id.fl_right_btn).performClick();
        // The right button opens the app's details settings screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
        result.assertError(e -> e.getMessage().equals("Permission denied"));
    }
}
