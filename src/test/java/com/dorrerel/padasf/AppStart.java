package com.dorrerel.padasf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dorrerel.padasf.backend.BackendServer;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.sdk.PadaSDKConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would, under Robolectric: the back-end stand-in on 127.0.0.1:8002, the
 * code's debug mode (its host names point there through stubs/hosts), the manifest's App and its
 * launcher activity; then saves what the launcher shows to target/start-screen.png. Not a test
 * (surefire's pattern skips it): run it with
 * mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	private static BackendServer sServer;

	@BeforeClass
	public static void startBackEnd() throws Exception {
		// Unlike the account tests, there is no retry here: if port 8002 is held, the run fails at
		// once.
		sServer = new BackendServer();
		sServer.start();
		ServerUrl.setDebugMode(PadaSDKConstant.SDK_DEBUG_MODE);
	}

	@AfterClass
	public static void stopBackEnd() {
		sServer.stop();
	}

	@Test
	public void start() throws Exception {
		Activity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Runs what the launcher posted while starting, so the saved screen includes it.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = launcher.getWindow().getDecorView();
		// The decor view's size comes from the emulated display; createBitmap throws if either
		// side is 0. NATIVE graphics mode is what makes draw() produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// A relative path resolves against the working directory, which is the project root under
		// Maven.
		File png = new File("target/start-screen.png");
		try (OutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Start screen (" + launcher.getClass().getSimpleName() + ") saved to " + png.getAbsolutePath());
	}
}
