/*
 * Native graphics mode lets the decor view draw real pixels into the bitmap. The text walk reads
 * TextViews directly and reaches xLabel controls through the tag their view carries.
 */
package app.pelterex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import xframe.framework.AppRunner;
import xframe.ui.xLabel;

/**
 * Starts the app as Android does, prints the first screen and its texts, writes
 * target/start.png and closes the app. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
	@Test
	public void start() throws Exception {
		crosswordActivity act = AppRunner.start();
		// Half a second of idling lets the first screen finish laying out before it is printed and
		// drawn.
		AppRunner.idle(500);
		System.out.println("Screen: " + AppRunner.current().getClass().getSimpleName());
		printTexts(AppRunner.current());
		View root = act.getWindow().getDecorView();
		// The bitmap matches the laid-out decor view, so a window not yet measured would give a
		// zero size, which createBitmap rejects.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
		AppRunner.close();
	}

	static void printTexts(View v) {
		// Hidden views and everything under them are left out.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView)
			System.out.println("  " + ((TextView) v).getText());
		if (v.getTag() instanceof xLabel)
			System.out.println("  " + ((xLabel) v.getTag()).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				printTexts(((ViewGroup) v).getChildAt(i));
	}
}
