/*
 * Two main-screen flows, each reading started activities from Robolectric's queue. A tap on the
 * drawer's third row, followed by the drawer's own run of the tapped entry, must start the YouTube
 * player screen on the app's video id. Two back presses must start the exit screen, where one
 * press starts no screen. Intents without a component are skipped when the queue is read.
 */
package com.lanlatix.quatanggalaxylib.manhinhchinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.daldano.android.khung.giaodien.GiaoDienThoatUngDung;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.FragmentNavigationDrawerMain;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinh;
import com.lanlatix.quatanggalaxylib.chucnang.youtube.ChucNangPlayYoutube;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

/** The main screen's drawer video and its exit: a double back press opens the exit screen. */
public class ThoatVaVideoTest extends KiemThuManHinhChinh {

	@Test
	public void videoTrongDrawerPhatTrenTrinhPhat() {
		GiaoDienChinh man = moManHinhChinh();
		// the toolbar's drawer button fills and opens the drawer
		man.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		RecyclerView drawer = man.findViewById(R.id.recyclerViewDrawer);
		// The drawer is measured and laid out by hand so that its rows exist with real positions
		// for the touch below.
		drawer.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		drawer.layout(0, 0, 800, 2000);
		// The third laid-out row is the one tapped, 10 px inside its top-left corner.
		View video = drawer.getChildAt(2);
		bam(drawer, video.getLeft() + 10, video.getTop() + 10);
		// the drawer runs the tapped entry once it has closed
		((FragmentNavigationDrawerMain) man.getSupportFragmentManager().findFragmentById(R.id.fragmentNavigationDrawer)).thucThiChucNang();

		Intent intent = shadowOf(man).getNextStartedActivity();
		assertEquals(ChucNangPlayYoutube.class.getName(), intent.getComponent().getClassName());
		// The player is built from the started intent, so it reads the same extras the drawer put
		// in.
		ChucNangPlayYoutube trinhPhat = Robolectric.buildActivity(ChucNangPlayYoutube.class, intent).setup().get();
		cho(() -> true);
		YouTubePlayerFragment phat = (YouTubePlayerFragment) trinhPhat.getFragmentManager().findFragmentById(R.id.youtubePlayerFragmentId);
		// The player fragment's video id must equal the app's stringYoutubeId resource.
		assertEquals(man.getString(R.string.stringYoutubeId), phat.getVideoId());
	}

	/**
	 * Sends a down and, 50 ms later, an up at the same point through dispatchTouchEvent, so the
	 * RecyclerView's own touch handling decides which row was hit. x and y are relative to the
	 * view.
	 */
	private static void bam(View view, float x, float y) {
		long luc = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(luc, luc, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(luc, luc + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void haiLanBackThiThoat() {
		GiaoDienChinh man = moManHinhChinh();
		// one press only tells to press again
		man.onBackPressed();
		// After one press no screen with a component has been started.
		assertNull(manHinhDaMo(man));
		man.onBackPressed();
		assertEquals(GiaoDienThoatUngDung.class.getName(), manHinhDaMo(man));
	}

	/**
	 * Takes intents from the started-activity queue, skipping those without a component, and
	 * returns the first screen's class name, or null once the queue is empty. Each call consumes
	 * what it reads, so the second call only sees what the second press started.
	 */
	private static String manHinhDaMo(GiaoDienChinh man) {
		Intent intent = shadowOf(man).getNextStartedActivity();
		while (intent != null && intent.getComponent() == null) {
			intent = shadowOf(man).getNextStartedActivity(); // the runtime-permission request
		}
		return intent == null ? null : intent.getComponent().getClassName();
	}
}
