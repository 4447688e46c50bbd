/*
 * Drives real-name certification and anti-addiction rules through a real GameActivity start under
 * Robolectric, with StubServer answering the certification, auth and SMS calls. setUp() wipes
 * stored auth records, the user, params and Unity messages, then runs the launcher's module init.
 * startGame() starts the game up to the real-name dialog and records the user; submit(),
 * realName() and pay() drive the dialog and the payment check. Timed tips are reached by advancing
 * the main looper's clock with idleFor. waitFor() and settle() let pooled network answers come
 * back and run on the main thread.
 */
package com.obtalor.sdk.certification;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalor.certification.certification.CertificationDialogV2;
import com.obtalor.certification.certification.RealNameImpl;
import com.obtalor.certification.certification.RealNameSaver;
import com.obtalor.certification.preventaddition.PreventAddiction;
import com.obtalor.gamecenter.sdk.offline.inner.RealNameHelper;
import com.obtalor.sdk.GameActivity;
import com.obtalor.sdk.SplashActivity;
import com.obtalor.sdk.account.AccountAPI;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.utils.Utils;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.inf.GAction2;
import com.obtalor.sdk.user.UserAPI;
import com.obtalor.stub.StubServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Real-name certification and anti-addiction, run as the game runs them: the game activity's uid
 * login starts the certification with RealNameHelper's parameters, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
	/**
	 * Set by startGame(); the game activity whose dialogs, preferences and windows the test
	 * inspects.
	 */
	private Activity game;
	/**
	 * The user name the SDK holds once the game's login has run, also used as the key suffix of
	 * the server's auth records.
	 */
	private String user;

	@Before
	public void setUp() throws Exception {
		// Called before each test; the assertions below expect the server to be running when the
		// game starts.
		StubServer.start();
		synchronized (StubServer.store) {
			// Removing earlier tests' auth records makes each user unknown to the server, so the
			// game start always reaches the real-name dialog.
			StubServer.store.keySet().removeIf(k -> k.startsWith("anti_auth:"));
		}
		// statics outlive a test's application: a fresh start logs in again with default params
		ReflectionHelpers.setStaticField(UserAPI.class, "mUser", null);
		AccountAPI.setUserId("");
		ParamManager.set(new JSONObject());
		// the launcher's part before the game activity
		SDKConfig.doModuleInit(Robolectric.buildActivity(SplashActivity.class).get());
		synchronized (UnityPlayer.messages) {
			// Cleared so sentTo() sees only messages sent during this test.
			UnityPlayer.messages.clear();
		}
	}

	@Test
	public void gameStart_notRealNamed_closableDialog_submitGivesAge_laterStartAsksNoMore() throws Exception {
		Dialog dialog = startGame();
		// With default params the dialog shows a close button, so certification can be skipped.
		assertEquals(View.VISIBLE, view(dialog, "ltcertifiaction_close").getVisibility());
		// anti/checkAuth answered "not real-named" and RealNameSaver keeps it
		assertTrue(RealNameSaver.isRequestServerFaild(game, user));
		assertEquals("2", RealNameSaver.getLocalCertifiactionPi(game, user));

		// a 15-digit id number (born 19xx)
		String id = "110105" + new SimpleDateFormat("yyMMdd").format(birth(40, 0).getTime()) + "123";
		// settle() inside submit lets the auth request finish before the checks below.
		submit(dialog, "张三", id);
		assertFalse(dialog.isShowing());
		synchronized (StubServer.store) {
			// The server keeps the submitted id under "anti_auth:" plus the user.
			assertTrue(StubServer.store.get("anti_auth:" + user).contains(id));
		}
		// The auth call must go over TLS.
		assertEquals("https", StubServer.schemes("/anti/auth"));
		// birth(40, 0) is exactly 40 years before today, so the id's birth date gives 40 whether
		// written with a two-digit or a four-digit year.
		assertEquals(40, PreventAddiction.currentUserAge);
		assertTrue(PreventAddiction.isCurrentUserRealName);
		assertFalse(RealNameSaver.isRequestServerFaild(game, user));
		assertTrue(RealNameSaver.isLocalCertifiaction(game, user));
		// After success the pending "2" is cleared to an empty string while the local
		// certification flag is set.
		assertEquals("", RealNameSaver.getLocalCertifiactionPi(game, user));

		// adults are not limited: no play-time tip, and they pay what they like
		shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(300));
		// 300 minutes of looper time passes no play-time tip for an adult.
		assertNull(shown("游戏时间"));
		assertEquals(Boolean.TRUE, pay(1000));

		// a later start on a new install: the server's birthday (8 digits) gives the age, no dialog
		game.getSharedPreferences("certification_file", Context.MODE_PRIVATE).edit().clear().commit();
		// Resetting the age makes the wait below prove the age came back from the server and not
		// from memory.
		PreventAddiction.currentUserAge = 0;
		// Stands for a later login; the cleared preferences mean only the server's stored birthday
		// can give the age.
		RealNameHelper.onLoginResult(user, false);
		waitFor(() -> PreventAddiction.currentUserAge == 40);
		// The latest dialog is still the first one, so the later start showed no new dialog.
		assertEquals(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void emptyFieldRefused_idRefusedByServerShowsItsMessageAndDialogStays() throws Exception {
		Dialog dialog = startGame();
		submit(dialog, "张三", "");
		// An empty id field is refused on the device, before any request, with a toast.
		assertEquals("请输入姓名和身份证号", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		String id = idNumber(birth(30, 0));
		// The check character is swapped for '1' or '2', whichever it was not, so the number
		// always differs from its valid form and only its last character is wrong.
		String wrongCheck = id.substring(0, 17) + (id.charAt(17) == '1' ? '2' : '1');
		submit(dialog, "张三", wrongCheck);
		// The server's refusal message is shown as a toast, and waitFor lets the answer arrive
		// first.
		waitFor(() -> "身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(dialog.isShowing());
		synchronized (StubServer.store) {
			// A refused id leaves no auth record.
			assertNull(StubServer.store.get("anti_auth:" + user));
		}
	}

	@Test
	public void forcedCertification_dialogCannotBeClosed() throws Exception {
		// SMRZcontrol "1" turns certification into a forced step.
		ParamManager.set(new JSONObject("{\"param\":{\"SMRZcontrol\":\"1\"}}"));
		Dialog dialog = startGame();
		assertEquals(View.GONE, view(dialog, "ltcertifiaction_close").getVisibility());
		// Back is pressed on the dialog itself, and the idle lets any dismissal run before the
		// check.
		dialog.onBackPressed();
		shadowOf(getMainLooper()).idle();
		assertTrue(dialog.isShowing());
	}

	@Test
	public void guest_tipAtLogin_guestTimeUsedUp_thenDialogIsForced() throws Exception {
		Dialog dialog = startGame();
		// Closing the dialog without certifying leaves the user a guest.
		view(dialog, "ltcertifiaction_close").performClick();
		shadowOf(getMainLooper()).idle();
		// The guest tip at login states the full 60 minutes remaining.
		assertNotNull(shown("游客体验时长为60分钟，还剩60分钟"));
		assertFalse(PreventAddiction.isCurrentUserRealName);

		// 59 minutes is still inside the 60-minute guest time, so the used-up dialog must not show
		// yet; the next minute reaches the limit.
		shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(59));
		assertNull(shown("游客体验时长已用完"));
		shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
		Dialog used = shown("游客体验时长已用完");
		assertNotNull(used);
		// The used-up dialog must offer a button to quit the game.
		assertNotNull(find(used.getWindow().getDecorView(), "退出游戏"));

		// the next start: the real-name dialog cannot be closed any more
		RealNameHelper.onLoginResult(user, false);
		// The new dialog must be another instance than the one closed at the start.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CertificationDialogV2
				&& ShadowDialog.getLatestDialog() != dialog);
		assertEquals(View.GONE, view(ShadowDialog.getLatestDialog(), "ltcertifiaction_close").getVisibility());
	}

	@Test
	public void minor_playTimeCounted_tipBeforeAndAtNormalLimit() throws Exception {
		// born 15 years ago today: 15 on the birthday itself
		realName(birth(15, 0));
		// Born 15 years ago today, the user is already 15.
		assertEquals(15, PreventAddiction.currentUserAge);
		// The tip is due 5 minutes before the 90-minute limit, at 85 minutes: none at 84, one
		// after the next minute, and the limit dialog 5 minutes later.
		shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(84));
		assertNull(shown("还剩"));
		shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertNotNull(shown("您今天的游戏时间还剩5分钟"));
		shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(5));
		assertNotNull(shown("您今天的游戏时间已达90分钟"));
	}

	@Test
	public void minorOnHoliday_holidayLimit() throws Exception {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		// The holiday param is a comma-separated date list; adding today's date makes today a
		// holiday.
		ParamManager.set(new JSONObject().put("param", new JSONObject().put("holiday", "2020-01-01," + today)));
		// birth(17, 1) puts the 17th birthday yesterday, so the age is 17 without depending on
		// today's date.
		realName(birth(17, 1));
		assertEquals(17, PreventAddiction.currentUserAge);
		// With the 180-minute holiday limit the 5-minute tip is due at 175: none at 174, then one
		// 6-minute step passes both 175 and 180, so both dialogs are open together.
		shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(174));
		assertNull(shown("游戏时间"));
		shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(6));
		assertNotNull(shown("您今天的游戏时间还剩5分钟"));
		assertNotNull(shown("您今天的游戏时间已达180分钟"));
	}

	@Test
	public void minorPays_singleAndMonthLimits_eachRefusalTipped() throws Exception {
		// Born 12 years and a day ago: age 12, in the 8 to 15 band.
		realName(birth(12, 1));
		// 51 is above the 50 single-payment limit of this band.
		assertEquals(Boolean.FALSE, pay(51));
		assertNotNull(shown("8至15周岁的用户单次充值不能超过50元"));
		for (int i = 0; i < 4; i++) {
			assertEquals(Boolean.TRUE, pay(50));
			// Each accepted payment is recorded with addGamePrice, so after four of them the month
			// total is 4 × 50 = 200, the band's monthly limit.
			CertificationAPI.addGamePrice(game, 50);
		}
		// Even 1 more would pass 200, so it is refused with the monthly-limit tip.
		assertEquals(Boolean.FALSE, pay(1));
		assertNotNull(shown("8至15周岁的用户每月充值不能超过200元"));
	}

	@Test
	public void notRealNamedPays_refusedWithDialogInPayMode_thenUnder8Refused() throws Exception {
		Dialog dialog = startGame();
		// The dialog is closed and the user stays not real-named.
		view(dialog, "ltcertifiaction_close").performClick();
		shadowOf(getMainLooper()).idle();

		assertEquals(Boolean.FALSE, pay(6));
		// A payment by such a user reopens certification with the last params switched to pay
		// mode.
		assertTrue(RealNameHelper.mLastParams.ispaymodel);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CertificationDialogV2
				&& ShadowDialog.getLatestDialog().isShowing());
		// birth(7, 1) makes the user 7, under the 8-year minimum for paying.
		submit(ShadowDialog.getLatestDialog(), "李四", idNumber(birth(7, 1)));
		waitFor(() -> PreventAddiction.currentUserAge == 7);
		assertEquals(Boolean.FALSE, pay(6));
		assertNotNull(shown("未满8周岁的用户不能充值"));
	}

	@Test
	public void realNameAwardButton_resultToObject111() throws Exception {
		Dialog dialog = startGame();
		view(dialog, "ltcertifiaction_close").performClick();
		// The award button is found by its text on the game activity's own window.
		find(game.getWindow().getDecorView(), "实名有奖").performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != dialog
				&& ShadowDialog.getLatestDialog() instanceof CertificationDialogV2);
		submit(ShadowDialog.getLatestDialog(), "王五", idNumber(birth(20, 1)));
		// The result goes to the Unity object "111" as an OnResult message whose third field is a
		// JSON result.
		waitFor(() -> sentTo("111") != null);
		assertEquals("OnResult", sentTo("111")[1]);
		JSONObject result = new JSONObject(sentTo("111")[2]);
		assertEquals(1, result.getInt("status"));
		assertEquals(20, result.getInt("age"));
	}

	@Test
	public void phoneLogin_smsCodeLogsInThePhone_wrongCodeRefused() throws Exception {
		// The first dialog is only needed to fill RealNameHelper.mLastParams; it is dismissed
		// before reuse.
		startGame().dismiss();
		Params params = RealNameHelper.mLastParams;
		params.usePhoneLogin = true;
		// The saved certification state is cleared before the init with usePhoneLogin set.
		game.getSharedPreferences("certification_file", Context.MODE_PRIVATE).edit().clear().commit();
		CertificationAPI.doInit(game, params);
		waitFor(() -> shown("获取验证码") != null);
		Dialog login = shown("获取验证码");
		((EditText) view(login, "ltlogin_edit_account")).setText("13800138000");
		// Requests an SMS code for the typed phone; StubServer keeps the code under "sms:" plus
		// the number.
		view(login, "ltlogin_getVerification_Code").performClick();
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		String code;
		synchronized (StubServer.store) {
			code = StubServer.store.get("sms:13800138000");
		}
		((EditText) view(login, "ltlogin_edit_password")).setText(code.equals("000000") ? "000001" : "000000");
		// The typed code is picked to differ from the stored one: "000001" if the stored code is
		// "000000", else "000000". The login must then be refused and stay open.
		view(login, "ltlogin_btn_login").performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(login.isShowing());

		((EditText) view(login, "ltlogin_edit_password")).setText(code);
		view(login, "ltlogin_btn_login").performClick();
		// A right code logs the phone number in as the SDK's user name and closes the dialog.
		waitFor(() -> "13800138000".equals(RealNameImpl.musername));
		assertFalse(login.isShowing());
	}

	@Test
	public void limitTableByAge() {
		// Only run so that RealNameHelper.mLastParams holds the params of a game start.
		startGame();
		Params p = RealNameHelper.mLastParams;
		// Age 8 and age 16 fall in different bands, with day limits 50 and 100; ages 15 and 17
		// give month limits 200 and 400.
		assertEquals(50, p.getDayBillingLimitPrice(8));
		assertEquals(200, p.getMonthBillingLimitPrice(15));
		assertEquals(100, p.getDayBillingLimitPrice(16));
		assertEquals(400, p.getMonthBillingLimitPrice(17));
	}

	/**
	 * Returns the first message sent to obj, as its object, method and payload fields, or null if
	 * there is none.
	 */
	private static String[] sentTo(String obj) {
		synchronized (UnityPlayer.messages) {
			for (String[] m : UnityPlayer.messages) {
				if (obj.equals(m[0])) {
					return m;
				}
			}
		}
		return null;
	}

	/** The game's start up to the real-name dialog of a user the server does not know. */
	private Dialog startGame() {
		// setup() runs the game activity through create, start and resume; the game's login then
		// starts certification.
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CertificationDialogV2
				&& ShadowDialog.getLatestDialog().isShowing());
		// Read after the dialog shows, since the login has set the user name by then.
		user = RealNameImpl.musername;
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Certifies a new user with the given birthday and returns once the dialog has closed, leaving
	 * the age in PreventAddiction.
	 */
	private void realName(Calendar birthday) {
		Dialog dialog = startGame();
		submit(dialog, "赵六", idNumber(birthday));
		waitFor(() -> !dialog.isShowing());
	}

	private void submit(Dialog dialog, String name, String id) {
		((EditText) view(dialog, "ltcertifiaction_edit_account")).setText(name);
		((EditText) view(dialog, "ltcertifiaction_cid")).setText(id);
		// The answer comes back asynchronously, so settle() gives it time before the caller
		// checks.
		view(dialog, "ltcertifiaction_btn_submit").performClick();
		settle();
	}

	private Boolean pay(float price) {
		// A one-slot array, since the anonymous callback can only write to an effectively final
		// holder.
		final Boolean[] ret = {null};
		CertificationAPI.doBillingPayment(game, price, new GAction2<Boolean, String>() {
			@Override
			public void onResult(Boolean ok, String msg) {
				ret[0] = ok;
			}
		});
		// Waits until the callback has given a result, up to waitFor's limit.
		waitFor(() -> ret[0] != null);
		// Lets any refusal tip that was posted to the main looper show before the caller looks for
		// it.
		shadowOf(getMainLooper()).idle();
		return ret[0];
	}

	private static Calendar birth(int years, int daysMore) {
		// Years are subtracted before days: birth(17, 1) is the day before today, 17 years back.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -years);
		c.add(Calendar.DAY_OF_MONTH, -daysMore);
		return c;
	}

	/** An 18-digit id number with its check character (GB 11643). */
	private static String idNumber(Calendar birthday) {
		// 6 area digits, 8 birth-date digits and 3 sequence digits make the 17-digit body.
		String body = "110105" + new SimpleDateFormat("yyyyMMdd").format(birthday.getTime()) + "123";
		// Each of the 17 digits is weighted; the weighted sum modulo 11 indexes the check string,
		// so remainder 0 gives '1', 2 gives 'X' and 10 gives '2'.
		int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (body.charAt(i) - '0') * w[i];
		}
		return body + "10X98765432".charAt(sum % 11);
	}

	private View view(Dialog dialog, String id) {
		// Looks up the view id by its resource name through Utils.getId, since the names are given
		// as strings.
		return dialog.findViewById(Utils.getId(dialog.getContext(), id));
	}

	/** The showing dialog with a text holding part. */
	private static Dialog shown(String part) {
		// Matches any part of a text, so shown("还剩") finds a remaining-time tip with any count;
		// the first match among shown dialogs still showing is returned.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && find(d.getWindow().getDecorView(), part) != null) {
				return d;
			}
		}
		return null;
	}

	private static View find(View v, String part) {
		// Depth-first; the first TextView containing part wins, and buttons match too because they
		// are TextViews.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), part);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Lets the pool's requests come back (their answers are posted to the main thread). */
	private static void settle() {
		// Ten rounds of 50 ms real sleep, each followed by running what the main looper has
		// queued, about half a second in all.
		for (int i = 0; i < 10; i++) {
			sleep();
			shadowOf(getMainLooper()).idle();
		}
	}

	private static void waitFor(BooleanSupplier done) {
		// At most 200 rounds, each 50 ms of real time and 100 ms of looper time, so about 10 s
		// real and 20 s on the looper clock. The final assert fails the test if the condition
		// never holds.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			sleep();
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(done.getAsBoolean());
	}

	private static void sleep() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			// Wrapped unchecked so the helpers can be used in BooleanSupplier and void contexts
			// without a throws clause.
			throw new RuntimeException(e);
		}
	}
}
