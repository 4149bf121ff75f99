package com.evnorio.android.circuitwizard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Drives the app's screens the way a user does: from the launcher, through taps and dialogs. */
final class Screens {
	static final String DATA = "/data/data/com.evnorio.android.circuitwizard/";

	/** Starts the launcher screen, after making the data folder that installing the app makes on a device. */
	static splashscreen launch() {
		new File(DATA + "databases").mkdirs();
		Context context = RuntimeEnvironment.getApplication();
		Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		splashscreen screen = Robolectric.buildActivity(splashscreen.class, start).setup().get();
		idle();
		return screen;
	}

	/** Launches and accepts the disclaimer, closing the change log that follows it. */
	static splashscreen launchAccepted() {
		splashscreen screen = launch();
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		dialog().dismiss();
		return screen;
	}

	/** The launcher's button with the given id, followed to the screen that it opens. */
	static <T extends Activity> T open(int button, Class<T> type) {
		splashscreen screen = launchAccepted();
		tap(screen, button);
		return next(screen, type);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog dialog() {
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	static void menu(Activity screen, int id) {
		shadowOf(screen).clickMenuItem(id);
		idle();
	}

	static Intent started(Activity screen) {
		idle();
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Builds the screen that the last started intent names, as Android would. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = started(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return screen;
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static void choose(Activity screen, int id, int position) {
		((Spinner) screen.findViewById(id)).setSelection(position);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps each view of the pairs and checks that its help dialog shows the paired string. */
	static void assertHelp(Activity screen, int[][] viewAndText) {
		for (int[] pair : viewAndText) {
			tap(screen, pair[0]);
			assertEquals(screen.getString(pair[1]), message(dialog()));
			dialog().dismiss();
		}
	}

	static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/** The text of an email that a chooser intent carries. */
	static String mail(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		return mail.getStringExtra(Intent.EXTRA_TEXT);
	}
}
