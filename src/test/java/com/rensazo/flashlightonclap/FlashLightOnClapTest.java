/*
 * Robolectric tests that drive the app's pages, its install post, the service toggle button and
 * clap detection. The helpers open activities fully and pop the next intent each page started. The
 * install test serves queued responses from a MockWebServer and watches the postdata preference.
 * The clap test feeds sample chunks through a ShadowAudioRecord source backed by a queue, and
 * waits for the service thread by counting its empty reads.
 */
package com.rensazo.flashlightonclap;

import static android.hardware.Camera.Parameters.FLASH_MODE_TORCH;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import com.rensazo.api.RefererApi;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import retrofit.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class FlashLightOnClapTest {
	Context app = RuntimeEnvironment.getApplication();

	/**
	 * setup runs create, start and resume, so views and their click listeners exist before the
	 * test clicks them.
	 */
	static <T extends Activity> T open(Class<T> page) {
		return Robolectric.buildActivity(page).setup().get();
	}

	/**
	 * Each call removes the intent from the shadow's queue, so successive calls return successive
	 * launches in order.
	 */
	static Intent next(Activity page) {
		return shadowOf(page).getNextStartedActivity();
	}

	static void assertOpens(Class<?> expected, Activity page) {
		assertEquals(expected.getName(), next(page).getComponent().getClassName());
	}

	@Test
	public void launcherOpensWelcomePageWithReferrer() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("referrer", "ref42");
		// The class comes from the manifest's launcher intent, so the test follows whichever
		// activity is declared as the launcher.
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Idling the main looper for three seconds runs the splash's runnable, which is delayed by
		// two seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertOpens(WelcomePgFlash.class, splash);
		assertTrue(splash.isFinishing());
		assertEquals("ref42", SplashFlash.referal_id);
	}

	@Test
	public void pagesOpenWhatTheirControlsName() {
		WelcomePgFlash page = open(WelcomePgFlash.class);
		page.findViewById(R.id.share_app_id).performClick();
		// The share button starts a chooser, and the ACTION_SEND intent itself travels inside it
		// as EXTRA_INTENT.
		Intent share = next(page).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("store/apps/details?id=com.rensazo.flashlightonclap"));
		page.findViewById(R.id.btn_recom_id).performClick();
		assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", next(page).getDataString());
		page.findViewById(R.id.layot_s2).performClick();
		assertEquals("market://details?id=com.example.mood.scanner", next(page).getDataString());
		page.findViewById(R.id.btnflashid).performClick();
		assertOpens(HomePgFlashClap.class, page);
		assertTrue(page.isFinishing());

		// The first page is finishing after the flash button, so Back is tested on a fresh one.
		page = open(WelcomePgFlash.class);
		page.onBackPressed();
		assertOpens(RecommendedAppsActivity.class, page);
		HomePgFlashClap home = open(HomePgFlashClap.class);
		home.onBackPressed();
		assertOpens(WelcomePgFlash.class, home);
		RecommendedAppsActivity list = open(RecommendedAppsActivity.class);
		list.getListView().performItemClick(null, 0, 0);
		assertEquals("market://details?id=com.example.fakecaller.id", next(list).getDataString());
	}

	// Opens the welcome page and points its install post at the server.
	static void openPostingTo(MockWebServer server) {
		open(WelcomePgFlash.class).Api = server.url("/").toString();
	}

	/**
	 * Polls up to 20 times, 100 ms apart (about two seconds), idling the main looper each round so
	 * that callbacks posted there can run, then returns the flag's final value.
	 */
	static boolean posted(SharedPreferences prefs) throws InterruptedException {
		for (int i = 0; i < 20 && !prefs.getBoolean("postdata", false); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return prefs.getBoolean("postdata", false);
	}

	@Test
	public void installIsPostedUntilItSucceeds() throws Exception {
		MockWebServer server = new MockWebServer();
		// Responses are served in queue order: the first request gets a 500, the second a 200.
		server.enqueue(new MockResponse().setResponseCode(500));
		server.enqueue(new MockResponse());
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev7");
		SplashFlash.referal_id = "ref9";
		SharedPreferences prefs = app.getSharedPreferences(WelcomePgFlash.PREFS_NAME, 0);
		openPostingTo(server);
		assertNotNull(server.takeRequest(10, SECONDS));
		// After the 500, postdata must stay false, which makes the next open post again.
		assertFalse(posted(prefs));

		openPostingTo(server);
		var post = server.takeRequest(10, SECONDS);
		assertEquals("/onex/v1/installs/", post.getPath());
		// The body is form-encoded, with fields in this order and the referrer taken from
		// SplashFlash.referal_id.
		assertEquals("device_id=dev7&package_name=com.rensazo.flashlightonclap&os_version=" + Build.VERSION.RELEASE
				+ "&refer_id=ref9", post.getBody().readUtf8());
		assertTrue(posted(prefs));
		openPostingTo(server);
		// Once postdata is true, a third open must send nothing within seven seconds.
		assertNull(server.takeRequest(7, SECONDS));

		// postInstallReferrer, which nothing calls yet, posts from the host root.
		server.enqueue(new MockResponse());
		server.enqueue(new MockResponse());
		RefererApi api = new Retrofit.Builder().baseUrl(server.url("/base/")).build().create(RefererApi.class);
		api.postInstallReferrer("u1", "i2", "c3", "d4").execute();
		post = server.takeRequest();
		assertEquals("/api/v1/users/u1/installs/i2", post.getPath());
		// The fields are form-encoded in parameter order: condition id, then device id.
		assertEquals("condition_id=c3&device_id=d4", post.getBody().readUtf8());
		api.preInstallReferrer("d", "p", "o", "r").execute();
		assertEquals("/base/onex/v1/installs/", server.takeRequest().getPath());
		server.shutdown();
	}

	/**
	 * Checks which resource the button's background drawable was created from, which is how the on
	 * and off states are told apart.
	 */
	static void assertShows(int drawable, View button) {
		assertEquals(drawable, shadowOf(button.getBackground()).getCreatedFromResId());
	}

	@Test
	public void buttonStartsAndStopsTheService() {
		HomePgFlashClap home = open(HomePgFlashClap.class);
		View button = home.findViewById(R.id.button1);
		button.performClick();
		assertEquals(FlashLightService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
		assertShows(R.drawable.on_btn_1, button);
		button.performClick();
		assertEquals(FlashLightService.class.getName(), shadowOf(home).getNextStoppedService().getComponent().getClassName());
		assertShows(R.drawable.off_btn_1, button);

		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, FlashLightService.class);
		// Reporting the service as running makes a newly opened home page start in the on state,
		// so its first click stops the service.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		home = open(HomePgFlashClap.class);
		button = home.findViewById(R.id.button1);
		assertShows(R.drawable.on_btn_1, button);
		button.performClick();
		assertNotNull(shadowOf(home).getNextStoppedService());
	}

	/**
	 * Shared between the test thread and the service's listener thread, so it must be a
	 * thread-safe queue.
	 */
	final LinkedBlockingQueue<short[]> microphone = new LinkedBlockingQueue<>();
	final AtomicInteger emptyReads = new AtomicInteger();

	static short[] sound(int samples, int level) {
		short[] chunk = new short[samples];
		Arrays.fill(chunk, (short) level);
		return chunk;
	}

	// Feeds the chunks, one a read, and returns once the service has read them all:
	// two empty reads counted after they are queued, as one may be in flight.
	void hear(short[]... chunks) throws InterruptedException {
		microphone.addAll(Arrays.asList(chunks));
		int before = emptyReads.get();
		// Waits up to 1000 × 5 ms (about five seconds) and then returns without failing, leaving
		// the assertion that follows to catch a timeout.
		for (int i = 0; i < 1000 && emptyReads.get() < before + 2; i++) Thread.sleep(5);
	}

	@Test
	public void eachClapTogglesTheTorch() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				// poll returns null at once on an empty queue, and returning 0 lets the service's
				// loop skip its inner for loop and read again.
				short[] chunk = microphone.poll();
				if (chunk == null) {
					emptyReads.incrementAndGet();
					return 0;
				}
				// The chunks here are at most 1024 samples, which is the length of the service's
				// buffer, so the copy fits.
				System.arraycopy(chunk, 0, buffer, offset, chunk.length);
				return chunk.length;
			}
		});
		var controller = Robolectric.buildService(FlashLightService.class).create().startCommand(0, 1);
		Camera camera = controller.get().camera;
		// At 500 the quiet samples stay below CLAP_LEVEL (20000), while the clap samples at 30000
		// exceed it.
		short[] quiet = sound(1000, 500), clap = sound(100, 30000);
		hear(quiet);
		assertNotEquals(FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		// sinceToggle starts at 2000, so the first sample (absolute value 30000) turns the torch
		// on and resets the count; the rest only carry it to 1524, below 2000, so it stays on.
		hear(sound(1024, -30000), sound(500, 30000));
		assertEquals(FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		// The two quiet chunks raise the count from 1524 to 3524, so the clap's first sample
		// toggles the torch off, and the clap leaves the count at 100.
		hear(quiet, quiet, clap);
		assertNotEquals(FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		// The count goes from 100 to 2100, which reaches 2000, so this clap turns the torch back
		// on.
		hear(quiet, quiet, clap);
		assertEquals(FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		controller.destroy();
		// destroy stops and joins the listener thread, then turns the torch off.
		assertNotEquals(FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
	}
}
