package com.quabelix.droid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import mobileservice.MobileService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Does the Android host's part under Robolectric: routes the intents that a screen starts through
 * the package manager, hands results back, and waits for the app's requests.
 */
final class AppHelper {

	private static final Map<Activity, ActivityController<?>> fControllers = new WeakHashMap<Activity, ActivityController<?>>();

	private AppHelper() {
	}

	/** Idles the main looper until aDone holds; the app's requests post their results there. */
	static void waitFor(BooleanSupplier aDone) {
		long lEnd = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (aDone.getAsBoolean())
				return;
			if (System.currentTimeMillis() > lEnd)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs what is queued on the main looper, such as a dialog button's click. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity that the manifest resolves for aIntent, built with it and brought up. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent aIntent) {
		ResolveInfo lInfo = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(aIntent, 0);
		try {
			Class<T> lClass = (Class<T>) Class.forName(lInfo.activityInfo.name);
			ActivityController<T> lController = Robolectric.buildActivity(lClass, aIntent).setup();
			fControllers.put(lController.get(), lController);
			return lController.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Presses Back as a user does; a screen that finishes then pauses, stops and is destroyed. */
	static void back(Activity aActivity) {
		aActivity.onBackPressed();
		idle();
		if (aActivity.isFinishing())
			fControllers.get(aActivity).pause().stop().destroy();
	}

	/** Recreates the activity as a rotation does: the new instance, with the old one's saved state. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T rotate(T aActivity) {
		ActivityController<T> lController = (ActivityController<T>) fControllers.get(aActivity);
		T lRotated = lController.recreate().get();
		fControllers.put(lRotated, lController);
		return lRotated;
	}

	/** The next activity that aFrom starts. */
	static <T extends Activity> T next(Activity aFrom) {
		waitFor(() -> shadowOf(aFrom).peekNextStartedActivity() != null);
		return start(shadowOf(aFrom).getNextStartedActivity());
	}

	/** Runs the activity that aFrom started for a result, and hands that result back to aFrom. */
	static Activity nextForResult(Activity aFrom) {
		waitFor(() -> shadowOf(aFrom).peekNextStartedActivity() != null);
		ShadowActivity.IntentForResult lStarted = shadowOf(aFrom).getNextStartedActivityForResult();
		shadowOf(aFrom).getNextStartedActivity(); // the same start, which Robolectric lists there too
		Activity lTarget = start(new Intent(lStarted.intent));
		shadowOf(aFrom).receiveResult(lStarted.intent, shadowOf(lTarget).getResultCode(), shadowOf(lTarget).getResultIntent());
		return lTarget;
	}

	/** Picks the type at aPosition on SelectFixedAssetType: the new asset's screen, loaded. */
	static FixedAsset pickType(SelectFixedAssetType aTypes, int aPosition) {
		ListView lList = aTypes.findViewById(R.id.faTypesLv);
		lList.performItemClick(lList.getChildAt(aPosition), aPosition, lList.getItemIdAtPosition(aPosition));
		return loaded(next(aTypes));
	}

	/** Waits until the asset's fields show and no request is under way. */
	static FixedAsset loaded(FixedAsset aAsset) {
		waitFor(() -> ((ListView) aAsset.findViewById(R.id.faLv)).getChildCount() > 0
				&& !aAsset.Application().mobileAPI().IsBusy());
		return aAsset;
	}

	/** Presses Save on the asset and waits for it: the request that it sent. */
	static String save(MobileService aService, FixedAsset aAsset) {
		int lSent = aService.requests().size();
		aAsset.findViewById(R.id.saveBtn).performClick();
		waitFor(() -> aService.requests().size() > lSent && !aAsset.Application().mobileAPI().IsBusy());
		return aService.requests().get(lSent);
	}

	/** The asset's row labelled aFieldName. */
	static View row(FixedAsset aAsset, String aFieldName) {
		ListView lList = aAsset.findViewById(R.id.faLv);
		for (int i = 0; i < lList.getChildCount(); i++) {
			View lRow = lList.getChildAt(i);
			if (((TextView) lRow.findViewById(R.id.fieldName)).getText().toString().equals(aFieldName))
				return lRow;
		}
		throw new AssertionError("no row " + aFieldName);
	}

	static EditText edit(FixedAsset aAsset, String aFieldName) {
		return row(aAsset, aFieldName).findViewById(R.id.fieldValue);
	}

	/** Points the scanner stand-in's camera at a picture of aText as a aFormat barcode, made on the spot. */
	static void cameraSees(String aText, BarcodeFormat aFormat) {
		try {
			BitMatrix lMatrix = new MultiFormatWriter().encode(aText, aFormat, 400, 120);
			BufferedImage lImage = new BufferedImage(lMatrix.getWidth(), lMatrix.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < lMatrix.getWidth(); x++)
				for (int y = 0; y < lMatrix.getHeight(); y++)
					lImage.setRGB(x, y, lMatrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			File lFrame = File.createTempFile("frame", ".png");
			lFrame.deleteOnExit();
			ImageIO.write(lImage, "png", lFrame);
			System.setProperty("camera.frame", lFrame.getPath());
		} catch (IOException | WriterException e) {
			throw new AssertionError(e);
		}
	}

	/** Fills in Login as a user types it and presses Connect. */
	static void connect(Login aLogin, String aAddress, String aUser, String aPassword, boolean aRemember) {
		((EditText) aLogin.findViewById(R.id.addressEdit)).setText(aAddress);
		((EditText) aLogin.findViewById(R.id.loginEdit)).setText(aUser);
		((EditText) aLogin.findViewById(R.id.passwordEdit)).setText(aPassword);
		((CheckBox) aLogin.findViewById(R.id.remPwdChb)).setChecked(aRemember);
		aLogin.findViewById(R.id.connectBtn).performClick();
	}

	/** Logs in as admin through Login and returns the Main screen that it opens. */
	static Main login(MobileService aService) {
		Login lLogin = start(new Intent(RuntimeEnvironment.getApplication(), Login.class));
		connect(lLogin, "localhost:" + aService.getPort(), "admin", "secret", true);
		return next(lLogin);
	}
}
