/*
 * Checks the dialog manager from the router in three forms: a confirm dialog run as its own
 * activity, a DialogFragment confirm dialog, and a loading dialog. The activity form is started
 * with a plain startActivity, so each test builds CommonActivityConfirmDialog from the recorded
 * intent before it can click anything. Click listeners added to the returned IConfirmDialog,
 * including any set after the activity is up, are what the button clicks end up calling.
 */
package com.midezo.lieyou.component.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.callevex.vedioc.common.util.CustomConfirmDialogBuilder;
import com.midezo.lieyou.component.dialog.export.ConfirmDialogBuilder;
import com.midezo.lieyou.component.dialog.export.ConfirmFragmentDialogBuilder;
import com.midezo.lieyou.component.dialog.export.ICommonDialogManager;
import com.midezo.lieyou.component.dialog.export.IConfirmDialog;
import com.midezo.lieyou.lego.router.LieyouRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogManagerTest {
    /**
     * Obtained through the router, so these tests cover the registered implementation rather than
     * a class built directly.
     */
    private final ICommonDialogManager manager = LieyouRouter.getService(ICommonDialogManager.class);
    /**
     * A field initialiser, so JUnit's fresh instance per test gives each test its own host
     * activity and started-activity queue.
     */
    private final AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);

    private CommonActivityConfirmDialog open(ConfirmDialogBuilder builder, List<String> clicks) {
        IConfirmDialog dialog = manager.showConfirmDialog(host, builder)
                .setLeftClickListener(v -> clicks.add("left"))
                .setRightClickListener(v -> clicks.add("right"));
        // Robolectric records the start instead of launching it; setup on the recorded intent
        // brings the dialog activity up.
        Intent started = shadowOf(host).getNextStartedActivity();
        ActivityController<CommonActivityConfirmDialog> controller =
                Robolectric.buildActivity(CommonActivityConfirmDialog.class, started).setup();
        // isDialogShowing is already true once the activity is set up, before anything is clicked.
        assertTrue(dialog.isDialogShowing());
        // Set after the activity is up: still reaches it.
        dialog.setSingleClickListener(v -> clicks.add("single"));
        return controller.get();
    }

    @Test
    public void confirmDialogClickPaths() {
        List<String> clicks = new ArrayList<>();
        CommonActivityConfirmDialog dialog = open(new ConfirmDialogBuilder().setTitle("Clear cache?")
                .setLeftText("No").setRightText("Yes"), clicks);
        assertEquals("Clear cache?", dialog.tv_title.getText().toString());
        assertEquals("Yes", ((TextView) dialog.findViewById(R.id.tv_right)).getText().toString());
        // Clicking the right button's frame runs the right listener only and then finishes the
        // dialog activity.
        dialog.findViewById(R.id.fl_right_btn).performClick();
        assertEquals(List.of("right"), clicks);
        assertTrue(dialog.isFinishing());

        clicks.clear();
        // A builder with only left text still has a working left button.
        dialog = open(new ConfirmDialogBuilder().setLeftText("No"), clicks);
        dialog.findViewById(R.id.tv_left).performClick();
        assertEquals(List.of("left"), clicks);
        assertTrue(dialog.isFinishing());

        // Single button with loading: stays open with a spinner until cancelLoading.
        clicks.clear();
        // In single-button mode the double-button row is gone; with loading on, the click keeps
        // the activity open and shows the spinner instead of finishing.
        dialog = open(new ConfirmDialogBuilder().setSingleBtnText("OK").setIsSupportLoading(true), clicks);
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_double_btn).getVisibility());
        dialog.findViewById(R.id.fl_single_btn).performClick();
        assertEquals(List.of("single"), clicks);
        assertFalse(dialog.isFinishing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pb_single_progress).getVisibility());
        dialog.cancelLoading();
        assertEquals(View.GONE, dialog.findViewById(R.id.pb_single_progress).getVisibility());
    }

    @Test
    public void customConfirmDialog() {
        List<String> clicks = new ArrayList<>();
        new CustomConfirmDialogBuilder(host).setTitle("Delete draft?").setHideTittle(false)
                .setConfirmClickCall(() -> {
                    clicks.add("confirm");
                    return kotlin.Unit.INSTANCE;
                }).show();
        CommonActivityConfirmDialog dialog = Robolectric.buildActivity(CommonActivityConfirmDialog.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The confirm action is tied to the right text view.
        TextView confirm = dialog.findViewById(R.id.tv_right);
        assertEquals("Delete draft?", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        confirm.performClick();
        assertEquals(List.of("confirm"), clicks);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void fragmentDialogAndLoading() {
        List<String> clicks = new ArrayList<>();
        // The fragment transaction is committed asynchronously, so the looper must idle before the
        // fragment can be found by its tag.
        manager.showConfirmFragmentDialog(host.getSupportFragmentManager(), new ConfirmFragmentDialogBuilder()
                .setTitle("Allow photos").setRightText("Settings").setRightClickListener(v -> clicks.add("right")));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("CommonConfirmFragmentDialog");
        Dialog dialog = fragment.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Allow photos", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.fl_right_btn).performClick();
        // Dismissal is also posted, so the looper idles before checking that the dialog has
        // closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("right"), clicks);
        assertFalse(dialog.isShowing());

        manager.showLoading(host, "Saving");
        // showLoading returns nothing, so the dialog is taken from ShadowDialog's latest one.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("Saving", ((TextView) loading.findViewById(R.id.tv_loading_msg)).getText().toString());
        // cancelLoading takes no argument and still closes this dialog, so the manager keeps its
        // own reference to the loading dialog.
        manager.cancelLoading();
        assertFalse(loading.isShowing());
    }
}
