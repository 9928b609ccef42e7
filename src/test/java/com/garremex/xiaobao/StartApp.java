package com.garremex.xiaobao;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * The start command (README): the stand-in server and the app under Robolectric, started from the
 * manifest's launcher; prints the screen that shows and what it lists, and saves a PNG of it
 * under target/screens/. Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends ScreenTestBase {

	@Test
	public void start() throws Exception {
		System.out.println("stand-in server: " + server.url());
		final Activity shown = startApp();
		// The pull-to-refresh wrapper holds the real AdapterView; getRefreshableView unwraps it so
		// that adapter counts and getView calls reach the rows.
		final AdapterView<?> list = (AdapterView<?>) ((PullToRefreshAdapterViewBase<?>) shown.findViewById(R.id.lv_clubact)).getRefreshableView();
		waitFor("the first page", new Callable<Boolean>() {
			public Boolean call() {
				// getAdapter can be null until an adapter is set, so the null check must come
				// before the count call.
				return list.getAdapter() != null && list.getAdapter().getCount() > 3;
			}
		});
		System.out.println("showing: " + shown.getClass().getSimpleName());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			List<String> texts = new ArrayList<String>();
			// A null convertView makes getView inflate a fresh row for every position, so rows
			// that are off screen are printed too.
			collectTexts(list.getAdapter().getView(i, null, list), texts);
			if (!texts.isEmpty()) {
				System.out.println("  " + texts);
			}
		}
		View root = shown.getWindow().getDecorView();
		// Width and height come from the last layout pass; a zero size would make createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screens/" + shown.getClass().getSimpleName() + ".png");
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality value of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved " + png.getPath());
	}

	/**
	 * Visibility is checked on the TextView alone, so texts inside a GONE parent are still
	 * collected; buttons and edit fields count as TextViews here.
	 */
	private static void collectTexts(View view, List<String> texts) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
