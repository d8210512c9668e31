/*
 * Launcher that asks the system chooser for any image through ACTION_GET_CONTENT. When a pick
 * comes back, it starts EditorActivity and passes the picked content URI as the string extra
 * "uriImage".
 */
package com.dravoza.berry.businesscard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dravoza.berry.businesscard.R;

/**
 * The launcher: one button picks the card's background image and opens the editor with it.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Request code that matches the chooser's reply to this activity in onActivityResult.
     */
    public static final int BACKGROUND_REQUEST = 52;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The button is built in code and is the whole content view, so no layout file is
        // involved.
        Button btn_Pick = new Button(this);
        btn_Pick.setText(R.string.pick_background);
        btn_Pick.setOnClickListener(this);
        setContentView(btn_Pick);
    }

    @Override
    public void onClick(View view) {
        Intent pictureActionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pictureActionIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(pictureActionIntent, "Select Picture"),
                BACKGROUND_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser, or a reply with no intent, starts nothing. A reply with no URI
        // still starts the editor, and String.valueOf turns that null into the text "null".
        if (requestCode == BACKGROUND_REQUEST && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent(this, EditorActivity.class);
            intent.putExtra("uriImage", String.valueOf(data.getData()));
            startActivity(intent);
        }
    }
}
