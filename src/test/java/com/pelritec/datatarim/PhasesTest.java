/*
 * Drives the phases tab: picking a stage type and then a sub-type from AlertDialog lists,
 * attaching a photo through camera or gallery activity results, saving the stage to the server,
 * and keeping the form across recreation from saved instance state. phasesTab opens the tab only
 * after the climate tab has handed over its "orchardAir" data and the phase adapter holds the
 * orchard's phases. pick, after a type choice, waits for the sub-type picker to show with no
 * sub-type selected, so the next pick sees that type's sub-types. stages reads what the server
 * stored.
 */
package com.pelritec.datatarim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelritec.farmapi.FarmApiServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhasesTest extends WithFarmServer {

	@Test
	public void theOrchardsStageTypesAndThenTheChosenTypesSubTypesArePicked() {
		MainActivity main = phasesTab();
		// Returns the types offered and picks the third. The sub-type picker then offers only the
		// sub-types of that type.
		assertArrayEquals(new CharSequence[] {"Kış Dinlenmesi", "Uyanma", "Çiçeklenme", "Meyve Gelişimi"}, pick(main, 1, 2));
		assertEquals("Çiçeklenme", text(main, R.id.phase_adapter_one_textView1_id));
		assertArrayEquals(new CharSequence[] {"Pembe Tomurcuk", "Tam Çiçek", "Taç Yaprak Dökümü"}, pick(main, 2, 1));
		assertEquals("Tam Çiçek", text(main, R.id.phase_adapter_one_textView2_id));
		assertTrue(shown(main, R.id.phase_adapter_one_relativeLayout3_id) && shown(main, R.id.phase_adapter_one_relativeLayout5_id));
	}

	@Test
	public void aCameraPhotoAndThenAGalleryPhotoAreShownInTheForm() throws Exception {
		MainActivity main = phasesTab();
		pick(main, 1, 0);
		pick(main, 2, 0);
		Bitmap camera = camera(main);
		// assertSame: the form must show the very bitmap returned in the camera result.
		assertSame(camera, shownImage(main));

		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// Registers a 40 by 30 PNG as the content behind a media URI. The gallery result then
		// points at that URI.
		shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		IntentForResult request = photoRequest(main, R.id.galeriden_sec);
		assertEquals(Intent.ACTION_PICK, request.intent.getAction());
		// The gallery asks with ACTION_PICK and request code 101; the camera uses 100.
		assertEquals(101, request.requestCode);
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
		Screens.waitFor(() -> shownImage(main) != camera);
		// A width of 40 shows that the shown image was decoded from the registered stream.
		assertEquals(40, shownImage(main).getWidth());
	}

	@Test
	public void savingUploadsThePhotoWithTheTypeNoteAndDateAndResetsTheForm() throws Exception {
		MainActivity main = phasesTab();
		pick(main, 1, 2);
		pick(main, 2, 1);
		camera(main);
		((EditText) main.findViewById(R.id.phase_adapter_one_editText1_id)).setText("Tam çiçekte ilaçlandı");
		main.findViewById(R.id.phase_adapter_one_relativeLayout5_id).performClick();
		// Saving must toast success and upload one stage.
		assertEquals("Evre başarıyla eklendi", Screens.toast());

		JSONObject stage = stages().get(0);
		// type holds the chosen sub-type's id, not the stage type's.
		assertEquals("32", stage.getString("type"));
		assertEquals("Tam çiçekte ilaçlandı", stage.getString("comment"));
		// date_action is today in the default time zone, formatted yyyy-MM-dd.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), stage.getString("date_action"));
		// A positive photo_size shows the photo bytes were uploaded with the stage.
		assertTrue(stage.getInt("photo_size") > 0);
		// After saving, the sub-type row hides, the type label returns to its placeholder, the
		// note clears, and the photo and save rows hide.
		Screens.waitFor(() -> !shown(main, R.id.phase_adapter_one_relativeLayout2_id));
		assertEquals("Evre", text(main, R.id.phase_adapter_one_textView1_id));
		assertEquals("", text(main, R.id.phase_adapter_one_editText1_id));
		assertTrue(!shown(main, R.id.phase_adapter_one_relativeLayout4_id) && !shown(main, R.id.phase_adapter_one_relativeLayout5_id));
	}

	@Test
	public void savingWithoutAPhotoOrWithoutASubTypeIsRefused() throws Exception {
		MainActivity main = phasesTab();
		pick(main, 1, 0);
		pick(main, 2, 0);
		main.findViewById(R.id.phase_adapter_one_relativeLayout5_id).performClick();
		// With no photo, saving is refused before the sub-type is checked.
		assertEquals("Evre fotoğrafı seçiniz", Screens.toast());

		camera(main);
		// choosing another stage type clears the sub-type chosen before
		pick(main, 1, 1);
		assertEquals("Alt evre", text(main, R.id.phase_adapter_one_textView2_id));
		main.findViewById(R.id.phase_adapter_one_relativeLayout5_id).performClick();
		assertEquals("Evre kaydedilemedi. Lütfen bir evre seçiniz.", Screens.toast());
		assertTrue(stages().isEmpty());
	}

	@Test
	public void theTabComesBackWithItsSelectionAndNoteAfterRecreation() {
		MainActivity main = phasesTab();
		pick(main, 1, 1);
		pick(main, 2, 1);
		((EditText) main.findViewById(R.id.phase_adapter_one_editText1_id)).setText("Gözler uyandı");

		Bundle state = new Bundle();
		// Saves the state into a Bundle as the system would. A new MainActivity is then built with
		// the same intent and restored from that Bundle.
		new Instrumentation().callActivityOnSaveInstanceState(main, state);
		MainActivity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(state).get();
		Screens.waitFor(() -> again.findViewById(R.id.phase_adapter_one_textView1_id) != null);
		assertEquals("Uyanma", text(again, R.id.phase_adapter_one_textView1_id));
		assertEquals("Yeşil Uç", text(again, R.id.phase_adapter_one_textView2_id));
		assertEquals("Gözler uyandı", text(again, R.id.phase_adapter_one_editText1_id));
		assertTrue(shown(again, R.id.phase_adapter_one_relativeLayout4_id));
		// The restored adapter must also report the chosen sub-phase's id.
		assertEquals("22", again.phasesFragment.phaseAdapterOne.getSelectedSubPhaseId());
	}

	/** From the app's start: the climate tab hands over its orchard, then the phases tab is opened. */
	private MainActivity phasesTab() {
		MainActivity main = (MainActivity) Screens.loggedIn();
		Screens.waitFor(() -> main.getMapData() != null && main.getMapData().get("orchardAir") != null);
		main.findViewById(R.id.phases_view_id).performClick();
		Screens.waitFor(() -> main.findViewById(R.id.phase_adapter_one_textView1_id) != null
				&& main.phasesFragment.phaseAdapterOne.getOrchardPhaseArray().size() > 0);
		return main;
	}

	/** Taps the phase (1) or sub-phase (2) picker, chooses an item and returns the items offered. */
	private CharSequence[] pick(MainActivity main, int picker, int item) {
		// Picker 1 is the type row and picker 2 is the sub-type row.
		int layout = picker == 1 ? R.id.phase_adapter_one_relativeLayout1_id : R.id.phase_adapter_one_relativeLayout2_id;
		main.findViewById(layout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(dialog).getItems();
		shadowOf(dialog).clickOnItem(item);
		if (picker == 1) {
			// A type choice reopens the sub-type row and clears its selection. Waiting for both
			// keeps a following pick(main, 2, ...) from reading the old list.
			Screens.waitFor(() -> shown(main, R.id.phase_adapter_one_relativeLayout2_id)
					&& "".equals(main.phasesFragment.phaseAdapterOne.getSelectedSubPhaseId()));
		}
		return items;
	}

	/** Takes a photo as the camera returns it: result 100 with the bitmap in the "data" extra. */
	private Bitmap camera(MainActivity main) {
		// The camera request must use ACTION_IMAGE_CAPTURE with request code 100. The result
		// carries the bitmap in the "data" extra.
		IntentForResult request = photoRequest(main, R.id.resim_cek);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		assertEquals(100, request.requestCode);
		Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		Screens.waitFor(() -> shownImage(main) == photo);
		return photo;
	}

	private IntentForResult photoRequest(MainActivity main, int button) {
		// This text opens a chooser dialog. The button clicked in it starts the activity whose
		// request is returned.
		main.findViewById(R.id.phase_adapter_one_textView3_id).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return shadowOf(main).getNextStartedActivityForResult();
	}

	private static Bitmap shownImage(MainActivity main) {
		ImageView image = (ImageView) main.findViewById(R.id.phase_adapter_one_imageView1_id);
		// Returns null while the image is hidden or holds no bitmap, so the waits can compare
		// against an earlier bitmap.
		if (image.getVisibility() != View.VISIBLE || !(image.getDrawable() instanceof BitmapDrawable)) {
			return null;
		}
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity activity, int id) {
		View view = activity.findViewById(id);
		return view != null && view.isShown();
	}

	/** The stages the stand-in has stored. */
	@SuppressWarnings("unchecked")
	private List<JSONObject> stages() throws Exception {
		// The server keeps the stored stages in a private "stages" field, read here by reflection
		// from the inherited server instance.
		Field field = FarmApiServer.class.getDeclaredField("stages");
		field.setAccessible(true);
		return (List<JSONObject>) field.get(server);
	}
}
