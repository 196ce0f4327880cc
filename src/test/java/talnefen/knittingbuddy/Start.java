/*
 * Runs as a single test that asserts nothing, so it passes unless building, drawing or writing
 * throws, and its result is the printed text and the PNG. The decor view is drawn with native
 * graphics into an ARGB bitmap, and printLabels then walks the same view tree, skipping hidden
 * subtrees. The queued start intents are read last.
 */
package talnefen.knittingbuddy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a device would: the launcher activity, MainScreen, in Robolectric. It saves the
 * window as target/start.png and prints the labels that it shows and the activities that it
 * started. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("talnefen.knittingbuddy", "talnefen.knittingbuddy.MainScreen");
		ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class, launcher).setup();
		MainScreen screen = controller.get();

		View window = screen.getWindow().getDecorView();
		// Math.max keeps both sides at least 1 pixel, since createBitmap throws on a zero width or
		// height, as a window that is not laid out would give.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		// The quality of 100 has no effect on PNG, which is lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		System.out.println("Knitting Buddy started: " + screen.getTitle());
		printLabels(window);
		Intent started;
		// Each call removes one queued intent, so the loop prints them in start order and stops at
		// null.
		while ((started = shadowOf(screen).getNextStartedActivity()) != null) {
			System.out.println("started " + started.getComponent().getShortClassName());
		}
		System.out.println("window saved as " + png.getPath());
	}

	private static void printLabels(View view) {
		// A view that is not visible ends the walk there, so labels inside hidden or gone sections
		// are not printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped, so only views showing words produce a line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  [" + ((TextView) view).getText() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printLabels(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
