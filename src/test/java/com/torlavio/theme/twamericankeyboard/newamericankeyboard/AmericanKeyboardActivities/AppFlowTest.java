/*
 * Robolectric tests that walk the app's screens in the order a user meets them: the start screen,
 * the setup hub with its enable and choose steps, the main menu and the exit screen. Each test
 * builds an activity, clicks a view or taps a list row, then reads the intent the shadow recorded
 * as the next started activity and checks its target class, action or data. The setup steps depend
 * on the secure default-input-method setting and on the shadow input method manager's enabled
 * list. A test changes one of these and then replays lifecycle or focus callbacks so the screen
 * reacts to the new value.
 */
package com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardActivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboard.AmericanFlagKeyboard;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.R;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardUtils.MainUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
    /**
     * Application of the current test, fetched again in device() before every test; settings
     * writes, permission grants and preference reads all go through it.
     */
    private Application app;

    /** A device always has a default keyboard; here it is another one. */
    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        // Uses the package/.Class form of an input method id; the setup tests later overwrite it
        // with this app's keyboard id to move the flow forward.
        setDefaultKeyboard("com.android.inputmethod.latin/.LatinIME");
    }

    private void setDefaultKeyboard(String id) {
        // The screens only see this change when something makes them act again, which is why the
        // tests follow it with pause/resume or a focus change.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }

    private static Intent next(Activity activity) {
        // Removes and returns the oldest started-activity intent not yet read, or null if there is
        // none. Calling it once after each action keeps each check paired with the action that
        // caused it.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpened(Class<?> screen, Intent intent) {
        // Compares class names taken from the intent's component, so an intent with no component
        // throws NullPointerException here instead of failing the assertion.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static void click(Activity activity, int id) {
        // performClick runs the click listener synchronously without any touch events; an id
        // missing from the layout surfaces as NullPointerException.
        activity.findViewById(id).performClick();
    }

    @Test
    public void startOpensTheSetupHubWhetherPermissionsAreDeniedOrGranted() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(splash, R.id.startButton);
        // The shadow records the permission request instead of showing a system dialog, so the
        // test answers it by calling onRequestPermissionsResult with the same request code and
        // names.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(4, request.requestedPermissions.length);
        // One result per requested name, all denied; the array must stay the same length as the
        // four names.
        int[] denied = new int[4];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertOpened(SelectionMainActivity.class, next(splash));
        assertTrue(splash.isFinishing());

        // With all four granted up front, a fresh splash still opens the hub on click. Only the
        // started intent is checked, not whether a request was made.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(splash, R.id.startButton);
        assertOpened(SelectionMainActivity.class, next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void setupHubShowsTheStepsUntilThisKeyboardIsTheDefault() {
        // The controller is kept so that the same hub instance can be paused and resumed after the
        // setting changes.
        ActivityController<SelectionMainActivity> controller = Robolectric.buildActivity(SelectionMainActivity.class).setup();
        SelectionMainActivity hub = controller.get();
        // The settings button stays hidden while another keyboard is the default, as set in
        // device().
        assertEquals(View.GONE, hub.findViewById(R.id.settings).getVisibility());
        click(hub, R.id.selectButton);
        assertOpened(American_Keyboard_Selection_Choose.class, next(hub));
        click(hub, R.id.chooseButton);
        assertOpened(AmericanKeyboard_Selections_Step_.class, next(hub));

        setDefaultKeyboard(app.getPackageName() + "/.AmericanKeyboard.AmericanFlagKeyboard");
        // Re-running onPause and onResume is what lets the hub pick up the new default. Without it
        // the visibility checks would see the old state.
        controller.pause().resume();
        assertEquals(View.GONE, hub.findViewById(R.id.selectButton).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.chooseButton).getVisibility());
        click(hub, R.id.settings);
        assertOpened(MainClass.class, next(hub));
        assertTrue(hub.isFinishing());
    }

    @Test
    public void enableStepOpensInputSettingsAndClosesOnceEnabled() {
        ActivityController<American_Keyboard_Selection_Choose> controller = Robolectric.buildActivity(American_Keyboard_Selection_Choose.class).setup();
        click(controller.get(), R.id.btnselect);
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, next(controller.get()).getAction());
        assertFalse(controller.get().isFinishing());

        // Fakes the enabled list with a single entry naming this package and the keyboard service
        // class; the label is display text only.
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), AmericanFlagKeyboard.class.getName(), "American Keyboard", null)));
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void chooseStepClosesOnceThisKeyboardIsCurrent() {
        ActivityController<AmericanKeyboard_Selections_Step_> controller = Robolectric.buildActivity(AmericanKeyboard_Selections_Step_.class).setup();
        click(controller.get(), R.id.choosebtn);
        // This step reacts to window focus rather than resume. While another keyboard is still the
        // default, gaining focus leaves the screen open.
        controller.windowFocusChanged(true);
        assertFalse(controller.get().isFinishing());

        setDefaultKeyboard(app.getPackageName() + "/.AmericanKeyboard.AmericanFlagKeyboard");
        // Focus is dropped and then regained, so that a fresh gain event fires after the setting
        // has changed.
        controller.windowFocusChanged(false).windowFocusChanged(true);
        assertTrue(controller.get().isFinishing());
    }

    /** Taps the menu entry at position as a finger would. */
    private static void tap(RecyclerView list, int position) {
        // Scrolling and then idling the main looper lets the list lay out and bind the row.
        // Without this, findViewHolderForAdapterPosition returns null for a row that is not laid
        // out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // getX and getY are relative to the parent, which is the list itself, so this is the row's
        // centre in the list's own coordinates.
        float x = item.getX() + item.getWidth() / 2f;
        float y = item.getY() + item.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // DOWN and UP share one down time, as a single gesture requires, and are 50 ms apart at
        // the same point, so they form a tap rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void menuEntriesDoWhatTheirSwitchSays() {
        MainClass menu = Robolectric.buildActivity(MainClass.class).setup().get();
        RecyclerView list = menu.findViewById(R.id.mainrecycler);
        // Eight rows. Each position from 0 to 7 is exercised below.
        assertEquals(8, list.getAdapter().getItemCount());
        tap(list, 0);
        Intent create = next(menu);
        assertOpened(AmericanFlag_KeyboardCreations.class, create);
        // The extra is read with true as its default, so this passes only when the menu puts false
        // explicitly.
        assertFalse(create.getBooleanExtra("isEdit", true));
        tap(list, 1);
        assertOpened(MainActivity.class, next(menu));
        tap(list, 3);
        // Row 3 only shows this toast, and no started activity is read for it.
        assertEquals("This Feature is coming soon", ShadowToast.getTextOfLatestToast());
        tap(list, 4);
        assertOpened(AmericanTestingKeyboard.class, next(menu));
        tap(list, 5);
        // Rows 5, 6 and 7 open pages by their data string: this app's store page, the developer
        // page and the policy page.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), next(menu).getDataString());
        tap(list, 6);
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", next(menu).getDataString());
        tap(list, 7);
        assertEquals("https://privacy-policy.example/home", next(menu).getDataString());

        // Row 2 is checked last because it opens a dialog instead of starting an activity.
        // Confirming it stores 0 under selectlanguage; the read uses -1 as its default, so an
        // unwritten key would fail.
        tap(list, 2);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work posted by the button click, so the dialog's dismissal has finished before
        // isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, MainUtils.getPreferencesInt(app, "selectlanguage", -1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backFromTheMenuOpensTheExitScreen() {
        MainClass menu = Robolectric.buildActivity(MainClass.class).setup().get();
        menu.onBackPressed();
        assertOpened(AmericanBackPress.class, next(menu));
        assertTrue(menu.isFinishing());

        AmericanBackPress exit = Robolectric.buildActivity(AmericanBackPress.class).setup().get();
        click(exit, R.id.rateus);
        // The exit screen's rate link is pinned separately from the menu's store link, and this
        // one uses the http scheme.
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(), next(exit).getDataString());
        click(exit, R.id.exit);
        assertTrue(exit.isFinishing());
    }
}
