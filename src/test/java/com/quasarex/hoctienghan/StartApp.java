/*
 * Lays the home screen out at a fixed 480×800 pixels, walks the view tree printing the text of
 * each visible TextView indented by depth, and draws the same tree into a bitmap saved as PNG. The
 * server is stopped in finally, even if a step throws.
 */
package com.quasarex.hoctienghan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quasarex.hoctienghan.activity.HomeActivity;
import com.quasarex.hoctienghan.datacenter.DataHelper;
import com.quasarex.hoctienghan.util.SPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.youtube.YouTubeStubServer;

/**
 * The start example: runs the stand-in server, points the app at it, launches the home screen,
 * prints what it shows and writes a picture of it to target/screens/home.png.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		YouTubeStubServer server = YouTubeStubServer.start();
		try {
			SPManager.setStringValue(DataHelper.API_HOST, server.baseUrl());
			SPManager.setStringValue(ServerUtilities.SERVER_URL, server.baseUrl() + "/register");
			HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
			View root = activity.getWindow().getDecorView();
			// Exact measure specs force the 480 by 800 size, and layout then places every child
			// within it so that drawing has real bounds.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			print(root, "");
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File file = new File("target/screens/home.png");
			// Creates the output directory if it is absent; the result of mkdirs is not checked.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screen written to " + file.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	private static void print(View view, String indent) {
		// A view that is invisible or gone is skipped together with all its children, so hidden
		// subtrees print nothing.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Empty texts are not printed, and each level down adds two spaces of indent.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + ((TextView) view).getText());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
