/*
 * Starts the launcher activity named in the manifest under Robolectric and saves its rendered
 * screen as a PNG.
 */
package com.MelsaZa.ept;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does: the launcher activity from the manifest, then writes a picture
 * of its screen to target/ept-main.png. Run by the README's start command alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EptStartApp {

	@Test
	public void start() throws Exception {
		// A null intent here, when no launcher activity is declared, fails the run at
		// getComponent.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.MelsaZa.ept");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>)Class.forName(launch.getComponent().getClassName());
		// setup() brings the activity up to resumed; the bitmap below needs the laid-out width and
		// height of the decor view.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();

		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist, or FileOutputStream throws; PNG is lossless, so
		// the quality argument 100 has no effect.
		FileOutputStream out = new FileOutputStream("target/ept-main.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Started " + launcher.getName() + "; screen written to target/ept-main.png");
	}
}
