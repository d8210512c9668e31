/*
 * Robolectric tests of the hand-off from MainActivity to EditorActivity. The first test follows a
 * pick through the chooser and fakes its reply with a PNG from EditorActivityTest.writePng. It
 * then starts the editor with exactly the intent MainActivity produced and waits for the
 * background to appear. The second test starts the editor with an empty "uriImage" extra.
 */
package com.dravoza.berry.businesscard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravoza.berry.businesscard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void pickedImageBecomesTheCardBackground() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        // The chooser wraps the real pick intent in EXTRA_INTENT.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri image = EditorActivityTest.writePng(main, 40, 20);
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        Intent started = shadow.getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), started.getComponent().getClassName());

        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, started).setup().get();
        ImageView card = editor.findViewById(R.id.img_editor);
        // Up to 200 rounds of idling and sleeping 20 ms, about 4 seconds, let work on other
        // threads post the background before the assertions run.
        for (int i = 0; i < 200 && !(card.getBackground() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(card.getBackground() instanceof BitmapDrawable);
        // A width of 40 shows that the picked 40 by 20 PNG itself became the background.
        assertEquals(40, ((BitmapDrawable) card.getBackground()).getBitmap().getWidth());
    }

    @Test
    public void emptyImageLinkShowsToast() {
        Robolectric.buildActivity(EditorActivity.class,
                new Intent().putExtra("uriImage", "")).setup();
        assertEquals("Image not loaded Please try again", ShadowToast.getTextOfLatestToast());
    }
}
