/*
 * The dialog is built through XPopup.Builder, shown, and the main looper is idled so that the
 * queued show work runs before its attachment and focus are checked. A centre-key press goes
 * through the activity, and a second idle lets the dismissal finish before the delegate count and
 * the detached parent are checked.
 */
package com.pellarel.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;

import com.lxj.xpopup.XPopup;
import com.mobile.pellarel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A CWCommonDialog built with XPopup.Builder as the app does it is shown over the activity with
 * its confirm button focused; the remote's centre key on it reaches the delegate and the dialog
 * is dismissed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class CWCommonDialogTest {

    @Test
    public void confirmReachesDelegateAndDismisses() {
        // A plain activity brought to the resumed state is enough to host the popup.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The delegate counts its calls in an array because the anonymous class can only capture
        // effectively final locals.
        final int[] confirms = {0};
        CWCommonDialog dialog = (CWCommonDialog) new XPopup.Builder(activity)
                .autoFocusEditText(false).autoOpenSoftInput(false)
                .asCustom(new CWCommonDialog(activity)
                        .setTitleText("The app will restart")
                        .setCancelText("Restart")
                        .setConfirmText("Keep working")
                        .setDelegate(new CWCommonDialog.CWCommonDialogDelegate() {
                            @Override
                            public void onClickConfirm() {
                                confirms[0]++;
                            }

                            @Override
                            public void onClickCancel() {
                            }
                        }));

        dialog.show();
        // show() queues its work; idling runs it so the dialog is attached.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(activity.getWindow().getDecorView(), dialog.getParent());
        assertTrue(dialog.isShow());
        Button confirm = dialog.findViewById(R.id.popup_confirm);
        assertEquals("Keep working", confirm.getText().toString());
        // Focus on confirm is what lets a bare centre key press that button.
        assertTrue(confirm.isFocused());

        // Both down and up are sent, since a key click is only complete after the up event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // Idling runs the queued dismissal before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, confirms[0]);
        assertFalse(dialog.isShow());
        // Dismissal removes the dialog from the decor view.
        assertNull(dialog.getParent());
    }
}
