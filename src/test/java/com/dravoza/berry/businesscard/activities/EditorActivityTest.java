/*
 * Robolectric tests that drive EditorActivity only through its views and dialogs. Each test starts
 * the editor with a 40 by 20 PNG written to the cache as its background. The tests then tap
 * buttons, answer AlertDialogs, tap palette or logo rows and dispatch synthetic touches. Every
 * helper that triggers work ends by idling the main looper, so posted work such as the ad stubs'
 * load callbacks runs before the next assertion. Results are read from view state, from the
 * shadows of started activities, dialogs and toasts, and from the "Ads" log tag the stubs write.
 */
package com.dravoza.berry.businesscard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravoza.berry.businesscard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    /**
     * The text fields in the order the Text button fills them; the first test relies on this
     * order.
     */
    private static final int[] FIELDS = {R.id.txt_Name, R.id.txt_Email, R.id.txt_Phone,
            R.id.txt_Website, R.id.txt_Address, R.id.txt_Comp, R.id.txt_extra};

    private EditorActivity editor;

    /**
     * Always writes to the same cache name, so each call overwrites the previous PNG. Returns a
     * file URI and is also used by MainActivityTest.
     */
    static Uri writePng(Context context, int width, int height) throws IOException {
        File file = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Before
    public void start() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // setup() drives the activity through create, start and resume, so the views exist before
        // any test taps them.
        editor = Robolectric.buildActivity(EditorActivity.class, new Intent(app, EditorActivity.class)
                .putExtra("uriImage", writePng(app, 40, 20).toString())).setup().get();
        // Runs the posted ad load, so interstitialShowsOnceLoaded finds its log entry already
        // written.
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return editor.findViewById(id);
    }

    private void tap(int id) {
        view(id).performClick();
        idle();
    }

    /**
     * Acts on the most recently shown dialog, so the tap that opens it must come immediately
     * before.
     */
    private void answer(String text, int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(text);
        press(dialog, button);
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private void tapRow(int position) {
        RecyclerView recyclerView = view(R.id.my_recycler_view);
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so only
        // visible positions can be tapped.
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Sends DOWN, one MOVE and UP. A move from (100,100) to (150,130) is a shift of 50 by 30,
     * whether the handler reads view or raw coordinates.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * Throws if img_Logo has no drawable or its drawable is not a BitmapDrawable.
     */
    private Bitmap logo() {
        return ((BitmapDrawable) ((ImageView) view(R.id.img_Logo)).getDrawable()).getBitmap();
    }

    /**
     * Row 0 of the logo strip is expected to start an activity for result. Its next started intent
     * is that request, and receiveResult feeds the given reply back to it.
     */
    private void pickLogo(int resultCode, Intent data) {
        tap(R.id.btn_Logo);
        tapRow(0);
        Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(chooser, resultCode, data);
        idle();
    }

    /**
     * Depth-first search for a TextView with exactly this text. A match answers with isShown,
     * which is true only if the match and all its ancestors are visible and attached.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void textFillsTheFieldsInOrderThenAddsTextBoxes() {
        for (int id : FIELDS) {
            tap(R.id.btn_Text);
            answer("text " + id, DialogInterface.BUTTON_POSITIVE);
            EditText field = view(id);
            assertEquals("text " + id, field.getText().toString());
            assertEquals(View.VISIBLE, field.getVisibility());
        }
        ViewGroup card = view(R.id.editor_layout);
        int children = card.getChildCount();
        tap(R.id.btn_Text);
        answer("more", DialogInterface.BUTTON_POSITIVE);
        assertEquals(children + 1, card.getChildCount());
        assertEquals("more", ((EditText) card.getChildAt(children)).getText().toString());

        tap(R.id.btn_Text);
        answer("last", DialogInterface.BUTTON_POSITIVE);
        // The child at index children is the "more" box, not the "last" box appended after it.
        EditText first = (EditText) card.getChildAt(children);
        first.performClick();
        idle();
        tapRow(2);
        ((SeekBar) view(R.id.seekBar1)).setProgress(6);
        // Row 2 of the palette is 0xFF9E9E9E; progress 6 gives 16sp, as in
        // seekBarResizesTheTappedFieldByTheChange.
        assertEquals(0xFF9E9E9E, first.getCurrentTextColor());
        assertEquals(16 * editor.getResources().getDisplayMetrics().scaledDensity, first.getTextSize(), 0.01);
    }

    @Test
    public void cancelInTextDialogLeavesTheField() {
        tap(R.id.btn_Text);
        answer("typed", DialogInterface.BUTTON_NEGATIVE);
        EditText name = view(R.id.txt_Name);
        // An empty, GONE field after the negative button shows that cancelling neither writes the
        // text nor reveals the field.
        assertEquals("", name.getText().toString());
        assertEquals(View.GONE, name.getVisibility());
    }

    @Test
    public void draggingATextMovesIt() {
        tap(R.id.btn_Text);
        answer("Ann", DialogInterface.BUTTON_POSITIVE);
        EditText name = view(R.id.txt_Name);
        // params is read once, so the editor must change this same LayoutParams object rather than
        // set a new one.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) name.getLayoutParams();
        int left = params.leftMargin, top = params.topMargin;
        drag(name, 100, 100, 150, 130);
        // Text boxes move by their RelativeLayout margins: a 50 by 30 drag adds exactly 50 and 30.
        assertEquals(left + 50, params.leftMargin);
        assertEquals(top + 30, params.topMargin);
    }

    @Test
    public void paletteColoursTheTappedFieldAfterAnotherClosedIt() {
        // Two taps on Name open the palette and seek bar and then close them. The tap on Address
        // must reopen them and make Address the target of row 2.
        tap(R.id.txt_Name);
        tap(R.id.txt_Name);
        tap(R.id.txt_Address);
        assertEquals(View.VISIBLE, view(R.id.my_recycler_view).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.seekBar1).getVisibility());
        tapRow(2);
        assertEquals(0xFF9E9E9E, ((EditText) view(R.id.txt_Address)).getCurrentTextColor());
    }

    @Test
    public void seekBarResizesTheTappedFieldByTheChange() {
        tap(R.id.txt_Phone);
        SeekBar seekBar = view(R.id.seekBar1);
        EditText phone = view(R.id.txt_Phone);
        float sp = editor.getResources().getDisplayMetrics().scaledDensity;
        seekBar.setProgress(6);
        // 16sp at progress 6 and 14sp at progress 4: in both cases the size minus the progress is
        // 10sp.
        assertEquals(16 * sp, phone.getTextSize(), 0.01);
        seekBar.setProgress(4);
        assertEquals(14 * sp, phone.getTextSize(), 0.01);
    }

    @Test
    public void everyFontLoadsOnTheFieldTappedLast() {
        tap(R.id.txt_Name);
        tap(R.id.txt_Email);
        EditText email = view(R.id.txt_Email);
        Spinner spinner = null;
        // spinner == null lets the first pass run before the count is known; after that, i walks
        // every entry.
        for (int i = 0; spinner == null || i < spinner.getCount(); i++) {
            tap(R.id.btn_Font);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            spinner = dialog.findViewById(R.id.spinner1);
            spinner.setSelection(i);
            press(dialog, DialogInterface.BUTTON_POSITIVE);
            assertNotNull(email.getTypeface());
        }
        // Name, tapped earlier, keeps a different typeface. No toast appears, so the field was
        // found on every pass.
        assertNotSame(email.getTypeface(), ((EditText) view(R.id.txt_Name)).getTypeface());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fontWithNoFieldTappedSaysNoTextFound() {
        // With no field tapped yet, confirming the font dialog gives the "No Text found" toast.
        tap(R.id.btn_Font);
        press((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("No Text found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoFromTheStripIsPlacedAndDraggable() {
        tap(R.id.btn_Logo);
        // Row 3 places a built-in logo directly, with no crop dialog.
        tapRow(3);
        ImageView logo = view(R.id.img_Logo);
        assertNotNull(logo.getDrawable());
        float x = logo.getX(), y = logo.getY();
        drag(logo, 100, 100, 130, 160);
        // The logo moves by its x and y, so a 30 by 60 drag shifts getX and getY by exactly that
        // amount.
        assertEquals(x + 30, logo.getX(), 0.01);
        assertEquals(y + 60, logo.getY(), 0.01);
    }

    @Test
    public void galleryLogoIsCroppedAndPlaced() throws IOException {
        pickLogo(Activity.RESULT_OK, new Intent().setData(writePng(editor, 40, 20)));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        View crop = dialog.findViewById(R.id.cropImageView1);
        // The 40 by 20 image fills the crop view's width; the drag spans its left half.
        float scale = crop.getWidth() / 40f, top = (crop.getHeight() - 20 * scale) / 2;
        drag(crop, 0, top, 20 * scale, top + 20 * scale);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // A 20 by 20 logo means the crop is cut in bitmap pixels and reaches the logo at that
        // size.
        assertEquals(20, logo().getWidth());
        assertEquals(20, logo().getHeight());
    }

    @Test
    public void eachRotationTurnsTheLogoAQuarter() throws IOException {
        pickLogo(Activity.RESULT_OK, new Intent().setData(writePng(editor, 40, 20)));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.iv_left).performClick();
        dialog.findViewById(R.id.iv_left).performClick();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Two quarter turns make a half turn, so the image ends as it began: 40 wide and 20 high.
        assertEquals(40, logo().getWidth());
        assertEquals(20, logo().getHeight());
    }

    @Test
    public void pickThatIsCancelledOrNoImageOpensNoDialog() throws IOException {
        // A cancelled pick opens no crop dialog.
        pickLogo(Activity.RESULT_CANCELED, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        File text = new File(editor.getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes());
        }
        // A file that exists but does not decode as an image must open no crop dialog either.
        pickLogo(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // FileProvider keeps the roots it first finds for the whole process, while each test has its
    // own external storage, so this is the one test that saves.
    @Test
    public void saveWritesTheCardThenShareSendsIt() throws IOException {
        tap(R.id.btn_Share);
        // Sharing before any save gives a toast and starts nothing.
        assertEquals("Please Save image first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // Storage permissions are granted so that the save goes ahead.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        File folder = new File(Environment.getExternalStorageDirectory(), "Business Card");
        // A plain file with the folder's name stands where the folder should be, so this save
        // cannot write there and the following share still starts nothing.
        assertTrue(folder.createNewFile());
        tap(R.id.btn_Save);
        tap(R.id.btn_Share);
        assertNull(shadowOf(editor).getNextStartedActivity());
        // Removes the blocking file so the next save can create the folder.
        assertTrue(folder.delete());

        tap(R.id.btn_Save);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The saved name is Card, eight digits, an underscore, six digits and .PNG; exactly one
        // file is written.
        assertTrue(saved[0].getName().matches("Card\\d{8}_\\d{6}\\.PNG"));
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        Bitmap card = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The saved card is as many pixels wide as img_editor.
        assertEquals(view(R.id.img_editor).getWidth(), card.getWidth());
        // The success message is a shown TextView rather than a toast, hence the view-tree search.
        assertTrue(shows(editor.getWindow().getDecorView(), "Image Saved Successfully"));
        // The third "Ads" entry is the Facebook interstitial for the save, which the stub logs
        // when shown.
        assertEquals("Facebook interstitial save_interstitial would show",
                ShadowLog.getLogsForTag("Ads").get(2).msg);

        tap(R.id.btn_Share);
        // Share goes through a chooser, and the real send intent is its EXTRA_INTENT.
        Intent send = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.dravoza.business_cardmaker.business_card_maker.provider", uri.getAuthority());
        // The stream is a FileProvider content URI under the app's provider authority, and its
        // path ends with the folder and the saved file name.
        assertTrue(uri.getPath().endsWith("/Business Card/" + saved[0].getName()));
    }

    @Test
    public void rateOpensTheMarket() {
        tap(R.id.btn_Rate);
        // Rate opens the market page for the app's package.
        assertEquals(Uri.parse("market://details?id=com.dravoza.berry.businesscard"),
                shadowOf(editor).getNextStartedActivity().getData());
    }

    @Test
    public void interstitialShowsOnceLoaded() {
        // The AdMob stub's load, run by the idle in start, must lead the editor to show its
        // interstitial, which is the first "Ads" entry.
        assertEquals("AdMob interstitial editor_interstitial would show",
                ShadowLog.getLogsForTag("Ads").get(0).msg);
    }
}
