/*
 * Robolectric tests that drive the business-card screens end to end through the Host helper. Cards
 * are either seeded straight into the card table with CardTableService or made through the
 * generate form, and the app is reached from the scanner by the menu key and the hub's my_cards
 * button. Helpers stand in for the user: typing, tapping generate and reading its toast, swiping
 * with touch events, tilting with accelerometer events, and answering camera or gallery intents
 * through Host.outside and Host.answer. Each test then checks the views of the style screen in
 * front and the rows the card table holds. The seeded rows are expected to be present once myCard
 * has started its own process.
 */
package com.daltalin.client.android.activity.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltalin.client.android.Host;
import com.daltalin.client.android.R;
import com.daltalin.client.android.activity.MainActivity;
import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.database.CardBean;
import com.daltalin.client.android.dbservice.CardTableService;
import com.daltalin.client.android.scan.CaptureActivity;
import com.daltalin.client.android.tasks.DownloadHeadTask;
import com.daltalin.client.android.utils.CardMethodUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Business cards from the hub's "my card" entry: choose a style, fill in, view, page, edit, default, share, delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardTest {

	/** Starts the app (with the device's accelerometer) and taps "my card" in the hub. */
	static Activity myCard() throws Exception {
		// A new process comes before the fake sensor is added, so the accelerometer is registered
		// before launch; tilt later looks it up with getDefaultSensor and sends its readings
		// through it.
		Host.newProcess();
		shadowOf((SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Host.launch();
		// The menu key on the scanner, which may take up to 60 seconds to appear, opens the hub
		// where the card entry lives.
		Host.waitFor(CaptureActivity.class, 60000).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Host.waitFor(MainActivity.class, 30000).findViewById(R.id.my_cards).performClick();
		Host.step();
		return Host.current();
	}

	/**
	 * Returns a square PNG of the given side in pixels, filled with one colour, so tests can check
	 * a pixel after the image has been stored and shown again.
	 */
	static byte[] png(int size, int color) {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** A card saved as the form saves one, before the app starts. */
	static int seed(int model, String name, boolean isDefault) {
		Host.newProcess();
		CardBean card = new CardBean();
		card.setModelId(model);
		card.setName(name);
		card.setPhoneNumber("13800000000");
		// The share note follows the MECARD form with the model id after LT, and it ends with the
		// closing semicolon that tests look for when they match fields.
		card.setShareNote("MECARD:N:" + name + ";TEL:13800000000;LT:" + model + ";");
		// A 120-pixel black QR image lets the style tests check that pixel (0,0) of the shown code
		// is black.
		card.setQrByte(png(120, Color.BLACK));
		card.setIsDefault(isDefault ? 1 : 0);
		// The row id comes back as a long and is narrowed to int; tests pass it on as a String,
		// the form the cardID extra and queryCardById take.
		return (int) new CardTableService(Host.app()).insert(card);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static Bitmap bitmap(Activity activity, int id) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps generate on the form; returns the toast it shows, or null when it saved the card. */
	static String generate(CardGenerateActivity form) {
		// The reset keeps an older toast from being read as this tap's answer, so a null result
		// means no toast since the tap.
		ShadowToast.reset();
		form.findViewById(R.id.card_generate).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Runs until an activity of exactly this class (not a style that extends it) is in front. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T front(Class<T> type) throws Exception {
		// An exact class match is needed because every style can be cast to CardStyleFiveActivity,
		// as the style test does, so instanceof could not tell the styles apart.
		Host.until(() -> Host.current().getClass() == type, 10000);
		return (T) Host.current();
	}

	static <T extends Activity> T swipe(Activity card, float fromX, float toX, Class<T> next) throws Exception {
		// A horizontal drag at y=300: down at fromX, a move at the midpoint 40 ms later, and up at
		// toX after 80 ms. In the paging test, 100 to 400 shows the previous card and 400 to 100
		// shows the next.
		long t = SystemClock.uptimeMillis();
		card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, toX, 300, 0));
		return front(next);
	}

	/** The phone is tilted: an accelerometer reading more than two seconds after the last one. */
	static <T extends Activity> T tilt(float x, Class<T> next) throws Exception {
		// Moving the last update back 2500 ms makes this reading pass the gap check. In the paging
		// test, x=-3 brings the earlier card and x=5 the later one.
		CardMethodUtils.lastUpdate = System.currentTimeMillis() - 2500;
		SensorManager sensors = (SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { x, 0, 0 }).build());
		return front(next);
	}

	/** Taps an action of the edit bar, which the menu key shows when it is hidden. */
	static void bar(Activity card, int action) {
		// The menu key is pressed only when the bar is hidden; the assert below then makes sure it
		// is shown before the action is tapped.
		if (card.findViewById(R.id.linear_edit).getVisibility() != View.VISIBLE) {
			card.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		}
		assertEquals(View.VISIBLE, card.findViewById(R.id.linear_edit).getVisibility());
		card.findViewById(action).performClick();
		Host.step();
	}

	/**
	 * Without a default card the entry opens the model list. With a default card of model 3 it
	 * opens style three, and the cardID extra carries the new row's id.
	 */
	@Test
	public void myCardShowsTheModelsWithoutADefaultCardAndTheDefaultCardInItsStyle() throws Exception {
		seed(2, "张三", false);
		assertTrue(myCard() instanceof CardModelsActivity);
		int id = seed(3, "李四", true);
		CardStyleThreeActivity card = (CardStyleThreeActivity) myCard();
		assertEquals(String.valueOf(id), card.getIntent().getStringExtra("cardID"));
		assertEquals("李四", text(card, R.id.name_textView));
	}

	/**
	 * The form checks the name first and the phone second, each with its own toast. The camera's
	 * photo goes through the EXTRA_OUTPUT URI, and generating twice saves just one card of model
	 * 2.
	 */
	@Test
	public void formChecksNameAndPhoneThenSavesTheCardWithItsQrAndPhotoAndOpensItsStyle() throws Exception {
		((CardModelsActivity) myCard()).findViewById(R.id.modelImage2).performClick();
		CardGenerateActivity form = Host.waitFor(CardGenerateActivity.class, 5000);
		assertEquals(Host.app().getString(R.string.is_empty), generate(form));
		type(form, R.id.cardName_Edit, "王五");
		assertEquals(Host.app().getString(R.string.phone_is_empty), generate(form));
		type(form, R.id.cardPhone_Edit, "13912345678");
		type(form, R.id.cardNet_Edit, "https://wangwu.example");
		// the photo from the camera app, which writes it where the form asked
		form.findViewById(R.id.card_head_linear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photobutton).performClick();
		Host.step();
		// Index 0 is the first intent the app sent outside the process, here the camera request.
		Intent camera = Host.outside.get(0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		OutputStream photo = Host.app().getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		photo.write(png(300, Color.GREEN));
		photo.close();
		// The photo is written to the URI before the result is answered; the result intent carries
		// no data because the camera writes to that URI.
		Host.answer(Activity.RESULT_OK, new Intent());
		assertNull(generate(form));
		// back on the progress dialog, and generate again
		ShadowDialog.getLatestDialog().cancel();
		assertNull(generate(form));
		CardStyleTwoActivity card = Host.waitFor(CardStyleTwoActivity.class, 10000);
		int green = bitmap(card, R.id.image_head).getPixel(0, 0); // stored as a JPEG by the media store
		// A tolerance is used because the stored image is not exact: green above 240 and red plus
		// blue below 16.
		assertTrue(Integer.toHexString(green), Color.green(green) > 240 && Color.red(green) + Color.blue(green) < 16);
		assertEquals("王五", text(card, R.id.name_textView));
		assertEquals("13912345678", text(card, R.id.phone_textView));
		// No email was typed, so its row is hidden.
		assertEquals(View.GONE, card.findViewById(R.id.email_linearLayout).getVisibility());
		List<CardBean> saved = new CardTableService(card).queryAllCard();
		assertEquals(1, saved.size());
		assertEquals(2, saved.get(0).getModelId());
		// a URL that has its scheme keeps it: no "http://https://"
		assertTrue(saved.get(0).getShareNote(), saved.get(0).getShareNote().contains(";URL:https://wangwu.example;"));
		// With lastIndexOf equal to 0, the MECARD prefix appears once, at the very start.
		assertEquals(0, saved.get(0).getShareNote().lastIndexOf("MECARD:"));
		assertEquals(120, bitmap(card, R.id.image_twocode).getWidth());
	}

	@Test
	public void eachStyleShowsTheCardsFieldsQrAndPhotoOnItsOwnLayout() throws Exception {
		Class<?>[] styles = { CardStyleOneActivity.class, CardStyleTwoActivity.class, CardStyleThreeActivity.class,
				CardStyleFourActivity.class, CardStyleFiveActivity.class };
		Set<Object> backgrounds = new HashSet<Object>();
		for (int model = 1; model <= 5; model++) {
			// Each pass seeds one default card of the next model, adds org, IM and a red header,
			// and deletes it at the end, so the table holds one card per pass.
			int id = seed(model, "赵六", true);
			CardBean card = new CardTableService(Host.app()).queryCardById(String.valueOf(id));
			card.setOrg("示例公司");
			// The IM value is split at the colon: "QQ" goes to the qq label and "12345" to the im
			// field.
			card.setIm("QQ:12345");
			card.setHeaderByte(png(90, Color.RED));
			new CardTableService(Host.app()).updateCardByID(card, String.valueOf(id));
			CardStyleFiveActivity shown = (CardStyleFiveActivity) myCard();
			assertEquals(styles[model - 1], shown.getClass());
			Drawable background = ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0).getBackground();
			// The root view's background colour, or null when there is none, is collected so the
			// set size can show five different layouts.
			backgrounds.add(background == null ? null : ((ColorDrawable) background).getColor());
			assertEquals("示例公司", text(shown, R.id.work_textView));
			assertEquals("QQ", text(shown, R.id.qq_textView));
			assertEquals("12345", text(shown, R.id.im_textView));
			assertEquals(View.VISIBLE, shown.findViewById(R.id.qq_linearLayout).getVisibility());
			// No address was set, so its row is hidden.
			assertEquals(View.GONE, shown.findViewById(R.id.address_linearLayout).getVisibility());
			assertEquals(Color.BLACK, bitmap(shown, R.id.image_twocode).getPixel(0, 0));
			assertEquals(Color.RED, bitmap(shown, R.id.image_head).getPixel(0, 0));
			new CardTableService(Host.app()).deleteById(String.valueOf(id));
		}
		// each style on its own layout
		assertEquals(5, backgrounds.size());
	}

	@Test
	public void cardsPageBySwipeAndTiltAndEditNewAndDefaultWork() throws Exception {
		// The second card is the default and opens first. Swiping right goes back to the first
		// card, and swiping left again on the last card keeps it in front.
		int first = seed(1, "甲", false);
		int second = seed(5, "乙", true);
		CardStyleFiveActivity five = (CardStyleFiveActivity) myCard();
		CardStyleOneActivity one = swipe(five, 100, 400, CardStyleOneActivity.class);
		assertEquals("甲", text(one, R.id.name_textView));
		five = swipe(one, 400, 100, CardStyleFiveActivity.class);
		// the last card has no next one
		swipe(five, 400, 100, CardStyleFiveActivity.class);
		assertFalse(five.isFinishing());
		one = tilt(-3, CardStyleOneActivity.class);
		tilt(5, CardStyleFiveActivity.class);
		one = tilt(-3, CardStyleOneActivity.class);

		// Making the earlier card the default clears the flag on the other card, leaving one
		// default.
		bar(one, R.id.card_linear_default);
		CardTableService cards = new CardTableService(one);
		assertEquals(1, cards.queryCardById(String.valueOf(first)).getIsDefault());
		assertEquals(0, cards.queryCardById(String.valueOf(second)).getIsDefault());

		bar(one, R.id.card_edit_textview);
		CardGenerateActivity form = Host.waitFor(CardGenerateActivity.class, 5000);
		assertEquals("甲", text(form, R.id.cardName_Edit));
		type(form, R.id.cardName_Edit, "甲乙");
		assertNull(generate(form));
		one = Host.waitFor(CardStyleOneActivity.class, 10000);
		assertEquals("甲乙", text(one, R.id.name_textView));
		// Editing updates the same row, so there are still two cards.
		assertEquals(2, cards.queryAllCard().size());
		// the code names the card's header id
		CardBean edited = cards.queryCardById(String.valueOf(first));
		assertTrue(edited.getShareNote(), edited.getShareNote().endsWith(";UID:" + edited.getHeadId() + ";"));

		bar(one, R.id.card_linear_new);
		Host.waitFor(CardModelsActivity.class, 5000);
	}

	@Test
	public void shareHandsOnTheCardsTextAndPictureAndDeleteShowsTheNextCard() throws Exception {
		// Share opens a dialog whose first item sends an SMS with the card text and writes the
		// share picture to its file.
		int first = seed(4, "丙", true);
		seed(3, "丁", false);
		CardStyleFourActivity four = (CardStyleFourActivity) myCard();
		bar(four, R.id.card_linear_share);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Host.step();
		Intent sms = Host.outside.get(Host.outside.size() - 1);
		assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("二维码名片"));
		assertTrue(new File(Constants.SHARE_CARD_PICTURE).isFile());

		bar(four, R.id.card_linear_delete);
		// Deleting the default card shows the remaining card. Deleting the last card returns to
		// the model list.
		CardStyleThreeActivity three = Host.waitFor(CardStyleThreeActivity.class, 5000);
		assertEquals("丁", text(three, R.id.name_textView));
		assertEquals(1, new CardTableService(three).queryAllCard().size());
		// queryCardById still returns a bean for a deleted id, but its fields are empty, so the
		// name is null.
		assertNull(new CardTableService(three).queryCardById(String.valueOf(first)).getName());
		bar(three, R.id.card_linear_delete);
		Host.waitFor(CardModelsActivity.class, 5000);
		assertTrue(new CardTableService(three).queryAllCard().isEmpty());
	}

	/** Picks a header in the form's dialog: the camera or the gallery. */
	static Intent pick(CardGenerateActivity form, int source) {
		form.findViewById(R.id.card_head_linear).performClick();
		ShadowDialog.getLatestDialog().findViewById(source).performClick();
		Host.step();
		// The last intent sent outside is the one this pick made, since earlier picks in the same
		// test stay in the list.
		return Host.outside.get(Host.outside.size() - 1);
	}

	static Uri file(String name, byte[] content) throws Exception {
		File file = new File(Host.SDCARD, name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(content);
		out.close();
		return Uri.fromFile(file);
	}

	@Test
	public void headerPicksThatFailLeaveTheFormWorking() throws Exception {
		((CardModelsActivity) myCard()).findViewById(R.id.modelImage1).performClick();
		CardGenerateActivity form = Host.waitFor(CardGenerateActivity.class, 5000);
		Intent camera = pick(form, R.id.photobutton);
		// the media store cannot write the camera's photo: a folder takes the place of its next file
		long next = ContentUris.parseId(Host.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues())) + 1;
		assertTrue(new File(Host.app().getCacheDir(), "media/" + next).mkdirs());
		OutputStream photo = Host.app().getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		photo.write(png(300, Color.GREEN));
		photo.close();
		Host.answer(Activity.RESULT_OK, new Intent());
		// a small picture from the gallery, then one that does not decode
		pick(form, R.id.localbutton);
		Host.answer(Activity.RESULT_OK, new Intent().setData(file("small.png", png(100, Color.YELLOW))));
		assertEquals(Color.YELLOW, bitmap(form, R.id.header_image).getPixel(0, 0));
		pick(form, R.id.localbutton);
		Host.answer(Activity.RESULT_OK, new Intent().setData(file("broken.png", new byte[] { 1, 2, 3 })));
		// The undecodable file must leave the earlier yellow bitmap shown and not recycled.
		assertFalse(bitmap(form, R.id.header_image).isRecycled());
	}

	@Test
	public void photoFromTheGalleryShowsOnTheCardAndComesBackFromTheServer() throws Exception {
		((CardModelsActivity) myCard()).findViewById(R.id.modelImage5).performClick();
		CardGenerateActivity form = Host.waitFor(CardGenerateActivity.class, 5000);
		form.findViewById(R.id.card_head_linear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.localbutton).performClick();
		Host.step();
		assertEquals(Intent.ACTION_GET_CONTENT, Host.outside.get(0).getAction());
		File picture = new File(Host.SDCARD, "me.png");
		FileOutputStream out = new FileOutputStream(picture);
		out.write(png(600, Color.BLUE));
		out.close();
		Host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		type(form, R.id.cardName_Edit, "孙七");
		type(form, R.id.cardPhone_Edit, "13700000000");
		assertNull(generate(form));
		CardStyleFiveActivity card = front(CardStyleFiveActivity.class);
		assertEquals(Color.BLUE, bitmap(card, R.id.image_head).getPixel(0, 0));
		// the server's picture id takes the place of the card's own head id
		CardTableService cards = new CardTableService(card);
		// The head id becomes all digits once the server's id replaces the card's own, so the wait
		// ends after the upload.
		Host.until(() -> cards.queryAllCard().get(0).getHeadId().matches("\\d+"), 10000);
		// execute().get() blocks until the download ends. A width of 600 shows the full-size
		// picture came back, not a scaled copy.
		Bitmap back = (Bitmap) new DownloadHeadTask(cards.queryAllCard().get(0).getHeadId(), card).execute().get();
		assertEquals(600, back.getWidth());
		assertEquals(Color.BLUE, back.getPixel(10, 10));
	}
}
