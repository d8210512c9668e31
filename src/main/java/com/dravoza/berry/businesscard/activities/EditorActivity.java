/*
 * Lets the user build a business card on top of a background image passed in the starting intent,
 * then save it as a PNG and share it. The text button fills seven fixed text fields one at a time
 * through input dialogs, and after those it adds new text boxes to editor_layout. A logo comes
 * from a built-in list or from a picked photo that the user can rotate and crop. Tapping a text
 * field stores a numeric target under "MyText" in the default SharedPreferences and opens a color
 * list and a seek bar; the seek bar and the font dialog read that value back to decide which view
 * they change. saveImage snapshots the layout over img_Editor's bounds, writes it to external
 * storage and keeps a content uri that shareImage sends, while interstitial ads from two ad
 * libraries load on start and after each save.
 */
package com.dravoza.berry.businesscard.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dravoza.berry.businesscard.R;
import com.dravoza.berry.businesscard.adapters.ColorPickerAdapter;
import com.dravoza.berry.businesscard.utils.Serialize;
import com.dravoza.berry.businesscard.utils.TouchListener;
import com.dravoza.berry.businesscard.utils.UserPicture;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity is the click listener for every button and fixed text field registered in Init, and
 * onClick dispatches on the view id. Added text boxes get their own anonymous listeners instead.
 */
public class EditorActivity extends Activity implements View.OnClickListener {

    /**
     * Logo list adapter, built again on every press of the logo button.
     */
    RecyclerAdapter adapter;
    List<Integer> color_List;
    /**
     * Content uri of the last card that was written successfully. It stays null until saveImage
     * finishes a write, and shareImage checks for that.
     */
    Uri uri;
    /**
     * One instance is shared by img_Logo and attached again each time a logo is set, whether it
     * comes from the list or from the crop dialog.
     */
    TouchListener touchListener;
    FloatingActionButton btn_Text, btn_Logo, btn_Save, btn_Font, btn_Rate, btn_Share;
    /**
     * Reused by both rotate buttons. setRotate replaces the matrix contents each time instead of
     * adding to them.
     */
    Matrix mat;
    ImageView iv_left, iv_right;
    Bitmap rotatedBitmap;
    private RelativeLayout editor_layout, layout_bottom;
    private ImageView img_Editor, img_Logo;
    private EditText txtExtra, txt_Website, txt_Company, txt_Name, txt_Address, txt_Email, txt_Phone;
    private RecyclerView recyclerView;
    /**
     * textIndex counts presses of the text button: 0 to 6 pick the fixed fields, and 7 or more add
     * new boxes. xDelta and yDelta hold the offset between finger and margin from the latest
     * ACTION_DOWN, and every draggable text view shares them. saveProgress is the seek position
     * last applied, so only the change since then is added to textSize.
     */
    private int textIndex = 0, txtValue, txtColor, xDelta, yDelta, saveProgress;
    /**
     * One toggle shared by every panel; true means the next tap shows the panel. Because it is
     * shared, tapping a second field while a panel is open hides the panel instead of switching it
     * to the new field.
     */
    private boolean showingFirst = true;
    /**
     * Holds the text box added last, or the added box tapped last. Target 10 on the seek bar and
     * the added boxes' color callbacks write to whichever box it holds.
     */
    private EditText editText;
    private SeekBar seekBar;
    /**
     * The adapter position doubles as the index into this array. Entry 0 opens the picture
     * chooser, and every later entry is set directly on img_Logo, so the order here must not
     * change.
     */
    private int[] mLogo = {R.drawable.gallery, R.drawable.logo2, R.drawable.logo3, R.drawable.logo4,
            R.drawable.logo5, R.drawable.logo6, R.drawable.logo7, R.drawable.logo8,
            R.drawable.logo9, R.drawable.logo11, R.drawable.logo12, R.drawable.logo13,
            R.drawable.logo14, R.drawable.logo15, R.drawable.logo16,
            R.drawable.logo17, R.drawable.logo18, R.drawable.logo19, R.drawable.logo20,
            R.drawable.logo21, R.drawable.logo22, R.drawable.logo23, R.drawable.logo24, R.drawable.logo25,
            R.drawable.logo1};
    private Spinner spinner;
    /**
     * fontDialog turns each name into the asset path "fonts/<name>.ttf". The spinner shows the
     * names exactly as written.
     */
    private String[] fontArr = {"Default", "NewStandard_Regular", "Calabri", "Algerian", "Roboto",
            "Helvetica", "Verdana", "courier", "OpenSans", "Bellefair", "Lato", "Raleway",
            "JosefinSans", "CondLight", "Inconsolata", "Pacifico",
            "Monoton", "Slabo", "Bungee-Shade", "SpaceMono-Italic", "Verdana"};
    /**
     * One size counter for all text targets, starting at 10. setTextSize(float) takes it in sp, so
     * switching targets continues from whatever size any field last received.
     */
    private int textSize = 10;
    /**
     * Shared by the email, phone, website, address, company, extra and added-box cases. Each tap
     * replaces its listener, so color picks go only to the field tapped last.
     */
    private ColorPickerAdapter colorPickerAdapter;
    /**
     * Holds 0 to mLogo.length - 1, filled in Init. The logo adapter uses only its size.
     */
    private List<Integer> list;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    /**
     * Replaced by a new ad object on every save.
     */
    private InterstitialAd FinterstitialAd;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        // Init must run before the listener below is attached, because it assigns seekBar and
        // sharedPreferences.
        Init();

        // Starts loading a com.google.android.gms.ads interstitial, which shows itself as soon as
        // it finishes loading.
        InterstitialAdmob();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The target field is read from "MyText" on every change: 1 name, 2 email, 3
                // phone, 4 website, 5 address, 6 company, 7 extra, 10 the text box tapped last. Any
                // other value, including the default 0, leaves all sizes unchanged.
                txtValue = sharedPreferences.getInt("MyText", 0);
                if (txtValue == 1) {
                    // Only the movement since the last applied position counts. With textSize 10
                    // and saveProgress 0, moving to 5 gives 15, and then moving back to 2 gives
                    // 12. If the target is 0, saveProgress is not updated, so the next move onto a
                    // valid target applies the whole gap at once.
                    textSize = textSize + (progress - saveProgress);
                    saveProgress = progress;
                    txt_Name.setTextSize(textSize);
                } else if (txtValue == 2) {
                    textSize = textSize + (progress - saveProgress);
                    saveProgress = progress;
                    txt_Email.setTextSize(textSize);
                } else if (txtValue == 3) {
                    textSize = textSize + (progress - saveProgress);
                    saveProgress = progress;
                    txt_Phone.setTextSize(textSize);
                } else if (txtValue == 4) {
                    textSize = textSize + (progress - saveProgress);
                    saveProgress = progress;
                    txt_Website.setTextSize(textSize);
                } else if (txtValue == 5) {
                    textSize = textSize + (progress - saveProgress);
                    saveProgress = progress;
                    txt_Address.setTextSize(textSize);

                } else if (txtValue == 6) {
                    textSize = textSize + (progress - saveProgress);
                    saveProgress = progress;
                    txt_Company.setTextSize(textSize);

                } else if (txtValue == 7) {
                    textSize = textSize + (progress - saveProgress);
                    saveProgress = progress;
                    txtExtra.setTextSize(textSize);

                } else if (txtValue == 10) {
                    // "MyText" persists across launches, so 10 can be read before any box exists
                    // in this activity. The null check skips the change in that case.
                    if (editText != null) {
                        textSize = textSize + (progress - saveProgress);
                        saveProgress = progress;
                        editText.setTextSize(textSize);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }
        });
        // The caller must pass the background uri as the "uriImage" string extra. An empty string
        // only shows a toast and leaves img_Editor without a background.
        strLink = getIntent().getStringExtra("uriImage");
        if (strLink.isEmpty()) {
            Toast.makeText(this, "Image not loaded Please try again" + strLink, Toast.LENGTH_SHORT).show();
        } else {
            uriImage = Uri.parse(strLink);
            // Glide decodes the uri off the main thread and hands the drawable to the custom
            // target. The drawable becomes img_Editor's background, not its image, so the snapshot
            // that saveImage later sets as the image draws on top of it.
            Glide
                    .with(this)
                    .asDrawable()
                    .load(uriImage)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull  Drawable resource, @Nullable Transition <? super Drawable> transition) {
                            img_Editor.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });

        }
    }

    /**
     * Binds the views, registers this activity as click listener and hides the seek bar until a
     * text field is tapped. It also builds the shared helpers. The RecyclerView gets a horizontal
     * layout manager here but no adapter; the logo button or a text field sets one later.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void Init() {
        img_Editor = findViewById(R.id.img_editor);
        btn_Text = findViewById(R.id.btn_Text);
        btn_Logo = findViewById(R.id.btn_Logo);
        btn_Font = findViewById(R.id.btn_Font);
        txt_Address = findViewById(R.id.txt_Address);
        editor_layout = findViewById(R.id.editor_layout);
        btn_Save = findViewById(R.id.btn_Save);
        btn_Rate = findViewById(R.id.btn_Rate);
        btn_Share = findViewById(R.id.btn_Share);

        txt_Company = findViewById(R.id.txt_Comp);
        txtExtra = findViewById(R.id.txt_extra);
        txt_Name = findViewById(R.id.txt_Name);
        txt_Email = findViewById(R.id.txt_Email);
        txt_Phone = findViewById(R.id.txt_Phone);
        txt_Website = findViewById(R.id.txt_Website);
        img_Logo = findViewById(R.id.img_Logo);
        seekBar = findViewById(R.id.seekBar1);
        layout_bottom = findViewById(R.id.bottom_layout);
        btn_Text.setOnClickListener(this);
        txt_Email.setOnClickListener(this);
        btn_Logo.setOnClickListener(this);
        seekBar.setVisibility(View.INVISIBLE);
        btn_Rate.setOnClickListener(this);
        btn_Share.setOnClickListener(this);
        txt_Name.setOnClickListener(this);
        txt_Website.setOnClickListener(this);
        txt_Address.setOnClickListener(this);
        txt_Phone.setOnClickListener(this);
        btn_Font.setOnClickListener(this);
        img_Logo.setOnClickListener(this);
        btn_Save.setOnClickListener(this);
        txtExtra.setOnClickListener(this);
        txt_Company.setOnClickListener(this);

        list = new ArrayList<>();
        color_List = new ArrayList<>();
        recyclerView = findViewById(R.id.my_recycler_view);
        // Gives list exactly one entry per logo, so the adapter's item count matches the length of
        // mLogo.
        for (int i = 0; i < mLogo.length; i++) {
            list.add(i);
        }
        for (int i = 0; i < 28; i++) {
            color_List.add(i);
        }
        // The default preferences are app-wide, so the "MyText" target outlives this activity and
        // is read again on the next launch.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(EditorActivity.this);
        editor = sharedPreferences.edit();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EditorActivity.this,
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        touchListener = new TouchListener();
        colorPickerAdapter = new ColorPickerAdapter(EditorActivity.this);
        mat = new Matrix();
    }

    /**
     * Builds a separate drag listener for each text view that gets text. The listener moves the
     * view by rewriting its left and top margins from raw screen coordinates, so the drag is not
     * affected by the view's own movement.
     */
    private View.OnTouchListener onTouchListener() {
        return new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();
                // Masking strips the pointer index from multi-touch actions. Extra fingers going
                // down or up are ignored, so only the first finger moves the view.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // The cast requires the view to sit directly in a RelativeLayout, as the
                        // added boxes in editor_layout do. Any other parent's params throw
                        // ClassCastException here.
                        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams)
                                view.getLayoutParams();
                        // Example: a touch at raw X 300 on a view with leftMargin 100 gives xDelta
                        // 200. A later move to X 350 sets leftMargin to 150, so the view follows
                        // the finger by the same 50 px.
                        xDelta = X - lParams.leftMargin;
                        yDelta = Y - lParams.topMargin;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                                view.getLayoutParams();
                        layoutParams.leftMargin = X - xDelta;
                        layoutParams.topMargin = Y - yDelta;
                        // Right and bottom margins are cleared so that only the left and top
                        // margins place the view.
                        layoutParams.rightMargin = 0;
                        layoutParams.bottomMargin = 0;
                        view.setLayoutParams(layoutParams);
                        break;
                }
                // Returning false lets the view's own touch handling, and with it the click
                // listener, run as well. That is why a tap still opens the color panel for the
                // field.
                return false;
            }
        };
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_Text:
                // Presses walk through name, email, phone, website, address, company and extra,
                // then add boxes. textIndex advances as soon as the dialog opens, not when OK is
                // pressed, so cancelling still moves on to the next field.
                switch (textIndex) {
                    case 0:
                        txtDialog(txt_Name);
                        textIndex++;
                        break;
                    case 1:
                        txtDialog(txt_Email);
                        textIndex++;
                        break;
                    case 2:
                        txtDialog(txt_Phone);
                        textIndex++;
                        break;
                    case 3:
                        txtDialog(txt_Website);
                        textIndex++;
                        break;
                    case 4:
                        txtDialog(txt_Address);
                        textIndex++;
                        break;
                    case 5:
                        txtDialog(txt_Company);
                        textIndex++;
                        break;
                    case 6:
                        txtDialog(txtExtra);
                        textIndex++;
                        break;
                    default:
                        // Each press from here on creates another box and points the editText
                        // field at it, so earlier boxes are reached only by tapping them.
                        editText = new EditText(EditorActivity.this);
                        // Not focusable and with no cursor, the box never opens the keyboard; its
                        // text comes only from the dialog.
                        editText.setFocusable(false);
                        editText.setCursorVisible(false);
                        editText.setClickable(false);
                        editText.setBackgroundResource(android.R.color.transparent);
                        editText.setPadding(100, 40, 130, 20);
                        editText.setTextSize(15);
                        // The dialog opens without blocking, so the box is added right away with
                        // empty text and filled when OK is pressed.
                        txtDialog(editText);
                        editor_layout.addView(editText);
                        editText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Points the shared field at the tapped box, so size and color
                                // changes go to it rather than to the newest box.
                                editText = (EditText) view;
                                colorPickerAdapter.setOnColorPickerClickListener(new ColorPickerAdapter.OnColorPickerClickListener() {

                                    @Override
                                    public void onColorPickerClickListener(int colorCode) {
                                        // Target 10 is stored only when a color is picked. Until
                                        // then the seek bar still acts on the previous target.
                                        editor = sharedPreferences.edit();
                                        editor.putInt("MyText", 10);
                                        editor.apply();
                                        txtColor = colorCode;
                                        editText.setTextColor(txtColor);
                                    }
                                });
                                recyclerView.setAdapter(colorPickerAdapter);
                                if (showingFirst) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    seekBar.setVisibility(View.VISIBLE);
                                    showingFirst = false;
                                } else if (!showingFirst) {
                                    recyclerView.setVisibility(View.INVISIBLE);
                                    seekBar.setVisibility(View.INVISIBLE);
                                    showingFirst = true;
                                }
                            }
                        });
                        break;
                }

                break;
            case R.id.btn_Logo:

                // A new adapter is built on each press. The toggle below shares showingFirst with
                // the text panels but leaves the seek bar alone.
                adapter = new RecyclerAdapter(list, EditorActivity.this, mLogo);
                recyclerView.setAdapter(adapter);
                if (showingFirst) {
                    recyclerView.setVisibility(View.VISIBLE);
                    showingFirst = false;
                } else if (!showingFirst) {
                    recyclerView.setVisibility(View.INVISIBLE);
                    showingFirst = true;
                }
                break;
            case R.id.btn_Save:
                saveImage();
                // Loads a com.facebook.ads interstitial after each save attempt, whether or not
                // the write succeeded.
                FaceBookInterstitial();
                break;
            case R.id.btn_Font:
                fontDialog();
                break;
            case R.id.btn_Rate:
                // Opens the market: details page for this app's own package name.
                Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(goToMarket);
                break;
            case R.id.btn_Share:
                shareImage();
                break;
            case R.id.txt_Name:
                // Target 1 is saved before the panel opens, so the seek bar and the font dialog
                // act on the name field. This case alone uses a fresh color adapter instead of the
                // shared one.
                editor = sharedPreferences.edit();
                editor.putInt("MyText", 1);
                editor.apply();
                ColorPickerAdapter adapter = new ColorPickerAdapter(EditorActivity.this);
                adapter.setOnColorPickerClickListener(new ColorPickerAdapter.OnColorPickerClickListener() {

                    @Override
                    public void onColorPickerClickListener(int colorCode) {

                        txtColor = colorCode;
                        txt_Name.setTextColor(txtColor);
                    }
                });
                recyclerView.setAdapter(adapter);
                if (showingFirst) {
                    recyclerView.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.VISIBLE);
                    showingFirst = false;
                } else if (!showingFirst) {
                    recyclerView.setVisibility(View.INVISIBLE);
                    seekBar.setVisibility(View.INVISIBLE);
                    showingFirst = true;
                }
                break;
            case R.id.txt_Email:
                // Same steps as the name case, with target 2, on the shared colorPickerAdapter.
                // The cases below repeat this with targets 3 to 7 for phone, website, address,
                // company and extra.
                editor = sharedPreferences.edit();
                editor.putInt("MyText", 2);
                editor.apply();
                colorPickerAdapter.setOnColorPickerClickListener(new ColorPickerAdapter.OnColorPickerClickListener() {

                    @Override
                    public void onColorPickerClickListener(int colorCode) {
                        txtColor = colorCode;
                        txt_Email.setTextColor(txtColor);
                    }
                });
                recyclerView.setAdapter(colorPickerAdapter);
                if (showingFirst) {
                    recyclerView.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.VISIBLE);
                    showingFirst = false;
                } else if (!showingFirst) {
                    recyclerView.setVisibility(View.INVISIBLE);
                    seekBar.setVisibility(View.INVISIBLE);
                    showingFirst = true;
                }
                break;
            case R.id.txt_Phone:
                editor = sharedPreferences.edit();
                editor.putInt("MyText", 3);
                editor.apply();
                colorPickerAdapter.setOnColorPickerClickListener(new ColorPickerAdapter.OnColorPickerClickListener() {

                    @Override
                    public void onColorPickerClickListener(int colorCode) {
                        txtColor = colorCode;
                        txt_Phone.setTextColor(txtColor);
                    }
                });
                recyclerView.setAdapter(colorPickerAdapter);
                if (showingFirst) {
                    recyclerView.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.VISIBLE);
                    showingFirst = false;
                } else if (!showingFirst) {
                    recyclerView.setVisibility(View.INVISIBLE);
                    seekBar.setVisibility(View.INVISIBLE);
                    showingFirst = true;
                }

                break;
            case R.id.txt_Website:
                editor = sharedPreferences.edit();
                editor.putInt("MyText", 4);
                editor.apply();
                colorPickerAdapter.setOnColorPickerClickListener(new ColorPickerAdapter.OnColorPickerClickListener() {

                    @Override
                    public void onColorPickerClickListener(int colorCode) {
                        txtColor = colorCode;
                        txt_Website.setTextColor(txtColor);
                    }
                });
                recyclerView.setAdapter(colorPickerAdapter);

                if (showingFirst) {
                    recyclerView.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.VISIBLE);
                    showingFirst = false;
                } else if (!showingFirst) {
                    recyclerView.setVisibility(View.INVISIBLE);
                    seekBar.setVisibility(View.INVISIBLE);
                    showingFirst = true;
                }
                break;
            case R.id.txt_Address:
                editor = sharedPreferences.edit();
                editor.putInt("MyText", 5);
                editor.apply();
                colorPickerAdapter.setOnColorPickerClickListener(new ColorPickerAdapter.OnColorPickerClickListener() {

                    @Override
                    public void onColorPickerClickListener(int colorCode) {
                        txtColor = colorCode;
                        txt_Address.setTextColor(txtColor);

                    }
                });
                recyclerView.setAdapter(colorPickerAdapter);

                if (showingFirst) {
                    recyclerView.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.VISIBLE);
                    showingFirst = false;
                } else if (!showingFirst) {
                    recyclerView.setVisibility(View.INVISIBLE);
                    seekBar.setVisibility(View.INVISIBLE);
                    showingFirst = true;
                }
                break;
            case R.id.txt_Comp:
                editor = sharedPreferences.edit();
                editor.putInt("MyText", 6);
                editor.apply();
                colorPickerAdapter.setOnColorPickerClickListener(new ColorPickerAdapter.OnColorPickerClickListener() {

                    @Override
                    public void onColorPickerClickListener(int colorCode) {
                        txtColor = colorCode;
                        txt_Company.setTextColor(txtColor);

                    }
                });
                recyclerView.setAdapter(colorPickerAdapter);

                if (showingFirst) {
                    recyclerView.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.VISIBLE);
                    showingFirst = false;
                } else if (!showingFirst) {
                    recyclerView.setVisibility(View.INVISIBLE);
                    seekBar.setVisibility(View.INVISIBLE);
                    showingFirst = true;
                }
                break;
            case R.id.txt_extra:
                editor = sharedPreferences.edit();
                editor.putInt("MyText", 7);
                editor.apply();
                colorPickerAdapter.setOnColorPickerClickListener(new ColorPickerAdapter.OnColorPickerClickListener() {
                    @Override
                    public void onColorPickerClickListener(int colorCode) {
                        txtColor = colorCode;
                        txtExtra.setTextColor(txtColor);

                    }
                });
                recyclerView.setAdapter(colorPickerAdapter);

                if (showingFirst) {
                    recyclerView.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.VISIBLE);
                    showingFirst = false;
                } else if (!showingFirst) {
                    recyclerView.setVisibility(View.INVISIBLE);
                    seekBar.setVisibility(View.INVISIBLE);
                    showingFirst = true;
                }
                break;
            default:
                // Reached by any registered view with no case of its own, such as img_Logo, whose
                // click Init also routes here.
                Log.e("TAG", "Error");
        }
    }

    /**
     * Asks for text in a dialog that the back key and outside taps cannot dismiss. OK copies the
     * input into the given view, shows it and makes it draggable, while Cancel leaves its text and
     * visibility unchanged. The parameter hides the editText field inside this method.
     */
    public void txtDialog(final EditText editText) {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.prompts, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        final EditText userInput = promptsView.findViewById(R.id.editTextDialogUserInput);
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        editText.setText(userInput.getText());
                        editText.setVisibility(View.VISIBLE);
                        // Each OK attaches a new drag listener that replaces the previous one, so
                        // the drag offsets are taken fresh from the next touch.
                        editText.setOnTouchListener(onTouchListener());
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // The attributes are changed on the window's live LayoutParams before show(), so the
        // dialog opens pinned near the top-left corner. The same placement is repeated in
        // fontDialog and dialogCrop.
        WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP | Gravity.LEFT;
        wmlp.x = 2;   //x position 
        wmlp.y = 2;   //y position
        alertDialog.show();
    }

    public void fontDialog() {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.font_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        spinner = promptsView.findViewById(R.id.spinner1);
        ArrayAdapter dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, fontArr);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The target is read when OK is pressed, so the font goes to the field
                        // tapped most recently, even one tapped in an earlier launch.
                        int txtType = sharedPreferences.getInt("MyText", 0);
                        String selectedFont = spinner.getSelectedItem().toString();
                        // Finds the selected name in fontArr and builds its asset path. For
                        // example, "Roboto" becomes "fonts/Roboto.ttf".
                        for (int i = 0; i < fontArr.length; i++) {
                            if (selectedFont.equals(fontArr[i])) {
                                // Typeface.createFromAsset throws a RuntimeException when the
                                // asset cannot be read as a font, so every name in fontArr needs a
                                // matching file.
                                Typeface myfont = Typeface.createFromAsset(
                                        getAssets(), "fonts/" + fontArr[i] + ".ttf");
                                if (txtType == 1) {
                                    txt_Name.setTypeface(myfont);
                                } else if (txtType == 2) {
                                    txt_Email.setTypeface(myfont);
                                } else if (txtType == 3) {
                                    txt_Phone.setTypeface(myfont);
                                } else if (txtType == 4) {
                                    txt_Website.setTypeface(myfont);
                                } else if (txtType == 5) {
                                    txt_Address.setTypeface(myfont);
                                } else if (txtType == 6) {
                                    txt_Company.setTypeface(myfont);
                                } else if (txtType == 7) {
                                    txtExtra.setTypeface(myfont);
                                } else {
                                    Toast.makeText(EditorActivity.this,
                                            "No Text found", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP | Gravity.LEFT;
        wmlp.x = 2;   //x position 
        wmlp.y = 2;   //y position
        alertDialog.show();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    /**
     * Stores the picked bitmap in the static Serialize.mBitmap and shows it in a crop view whose
     * frame can take any aspect ratio. The rotate buttons replace that bitmap in place. OK sets
     * the cropped area as the logo, while Cancel keeps the old logo but leaves Serialize.mBitmap
     * holding the rotated image.
     */
    public void dialogCrop(Bitmap obj) {
        Serialize.mBitmap = obj;
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.activity_crop, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        final CropImageView cropImageView = promptsView.findViewById(R.id.cropImageView1);
        cropImageView.setFixedAspectRatio(false);
        cropImageView.setImageBitmap(Serialize.mBitmap);
        iv_left = promptsView.findViewById(R.id.iv_left);
        iv_right = promptsView.findViewById(R.id.iv_right);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mat is set to just this quarter turn, since Serialize.mBitmap already holds the
                // earlier ones.
                mat.setRotate(-90);
                rotatedBitmap = Bitmap.createBitmap(Serialize.mBitmap, 0, 0, Serialize.mBitmap.getWidth(),
                        Serialize.mBitmap.getHeight(), mat, true);
                cropImageView.setImageBitmap(rotatedBitmap);
                Serialize.mBitmap = rotatedBitmap;

            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A quarter turn clockwise swaps the width and height, so a 400x300 bitmap becomes
                // 300x400. The true flag turns on bilinear filtering for the resampling.
                mat.setRotate(90);
                rotatedBitmap = Bitmap.createBitmap(Serialize.mBitmap, 0, 0, Serialize.mBitmap.getWidth(),
                        Serialize.mBitmap.getHeight(), mat, true);
                cropImageView.setImageBitmap(rotatedBitmap);
                Serialize.mBitmap = rotatedBitmap;
            }
        });

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Crops from whatever image the view shows now, which includes any
                        // rotation applied with the buttons.
                        Serialize.mBitmap = cropImageView.getCroppedImage();
                        img_Logo.setImageBitmap(Serialize.mBitmap);
                        img_Logo.setOnTouchListener(touchListener);
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP | Gravity.LEFT;
        wmlp.x = 2;   //x position 
        wmlp.y = 2;   //y position
        alertDialog.show();
    }

    /**
     * Holds the single ImageView of one logo cell, inflated from background_items.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        RecyclerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img_backgroundColor);

        }
    }

    /**
     * Shows one image from img per position. The item count comes from list, so list must be no
     * longer than img, or onBindViewHolder indexes past the end.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        Context context;
        List<Integer> list;
        int[] img;

        RecyclerAdapter(List<Integer> list, Context context, int[] img) {
            this.list = list;
            this.context = context;
            this.img = img;
        }

        @NonNull
        @Override
        public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.background_items, parent, false);
            return new RecyclerViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, @SuppressLint("RecyclerView") final int pos) {
            holder.imageView.setImageResource(img[pos]);

            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public void onClick(View v) {
                    // Position 0 launches the system chooser for any image type. The result
                    // returns to onActivityResult under PICK_REQUEST.
                    if (pos == 0) {
                        Intent pictureActionIntent = new Intent();
                        pictureActionIntent.setType("image/*");
                        pictureActionIntent.setAction(Intent.ACTION_GET_CONTENT);
                        ((Activity) context).startActivityForResult(
                                Intent.createChooser(pictureActionIntent,
                                        "Select Picture"), PICK_REQUEST);
                    } else {
                        // Uses mLogo directly. It is the same array the adapter received from the
                        // logo button.
                        img_Logo.setImageResource(mLogo[pos]);
                        img_Logo.setOnTouchListener(touchListener);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Request code linking the chooser launched from the logo list to its result in
     * onActivityResult.
     */
    public static final int PICK_REQUEST = 53;

    /**
     * Returns false at the first permission not yet granted. For example, with write granted and
     * read denied, checking {write, read} returns false on the second entry. Below Android M, or
     * with a null context or array, it returns true without checking anything.
     */
    public static boolean hasPermissions(Context context, String... permissions) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {

            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void requestForSpecificPermission() {
        // Asks for both storage permissions under request code 101, separate from the code 1 that
        // saveImage uses.
        ActivityCompat.requestPermissions(EditorActivity.this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);

    }

    private boolean checkIfAlreadyhavePermission() {
        // Checks only the write permission; the read permission is left to hasPermissions.
        int result = ContextCompat.checkSelfPermission(EditorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Requests storage access, snapshots the layout over img_Editor's bounds, writes it as a PNG
     * in a "Business Card" folder and records its content uri for sharing. Progress is reported
     * only through a snackbar on success or a printed stack trace on failure.
     */
    private void saveImage() {
        String[] PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };

        // requestPermissions returns at once and the user's answer arrives later, so the steps
        // below run in this same call without waiting for it.
        if (!EditorActivity.hasPermissions(EditorActivity.this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(EditorActivity.this, PERMISSIONS, 1);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkIfAlreadyhavePermission()) {
                requestForSpecificPermission();
            }
        }
        editor_layout.setDrawingCacheEnabled(true);
        editor_layout.buildDrawingCache();
        img_Editor.setDrawingCacheEnabled(true);
        img_Editor.buildDrawingCache();
        img_Editor.measure(View.MeasureSpec.makeMeasureSpec(editor_layout.getWidth(),
                View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(img_Editor.getHeight(), View.MeasureSpec.UNSPECIFIED));
        // Cuts img_Editor's rectangle out of the layout's cached drawing, which includes the text
        // views and the logo drawn over it. The rectangle is in editor_layout's coordinates and
        // must fit inside the cache bitmap, or createBitmap throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(editor_layout.getDrawingCache(),
                (int) img_Editor.getX(), (int) img_Editor.getY(), img_Editor.getWidth(), img_Editor.getHeight());
        img_Editor.setImageBitmap(bitmap);
        editor_layout.destroyDrawingCache();
        img_Editor.destroyDrawingCache();
        editor_layout.setDrawingCacheEnabled(true);
        img_Editor.buildDrawingCache();
        img_Editor.setDrawingCacheEnabled(true);
        img_Editor.buildDrawingCache();

        editor_layout.measure(View.MeasureSpec.makeMeasureSpec(img_Editor.getWidth(),
                View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(img_Editor.getHeight(), View.MeasureSpec.UNSPECIFIED));
        Bitmap bitmap1 = Bitmap.createBitmap(editor_layout.getDrawingCache(),
                (int) img_Editor.getX(), (int) img_Editor.getY(), img_Editor.getWidth(), img_Editor.getHeight());
        // The first snapshot is set as img_Editor's image, then the caches are rebuilt and this
        // second snapshot is taken from the updated layout. This second bitmap, bitmap1, is the
        // one written to the file.
        img_Editor.setImageBitmap(bitmap1);
        editor_layout.destroyDrawingCache();
        img_Editor.destroyDrawingCache();

        String extr = Environment.getExternalStorageDirectory().toString();
        // The folder sits at the root of external storage and is created by the first save.
        File myDir = new File(extr + "/Business Card");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        // The name is "Card", then day, month and year as 8 digits, an underscore, hour, minute
        // and second as 6 digits, then ".PNG". Two saves in the same second get the same name, and
        // the delete below replaces the earlier file.
        String fname = "Card" + new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date()) + ".PNG";
        File file = new File(myDir.getAbsolutePath() + "/" + fname);
        // The authority must equal a provider authority declared in the manifest, and the file
        // must lie under a path that provider exposes, or getUriForFile throws
        // IllegalArgumentException. The uri is kept for shareImage once the file is written.
        Uri fileUri = FileProvider.getUriForFile(EditorActivity.this, "com.dravoza.business_cardmaker.business_card_maker.provider", file);
        if (file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so Bitmap.compress ignores the quality value of 100 for it.
            bitmap1.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // The uri is assigned only after the write and close finish without an exception. A
            // failed save keeps whatever uri an earlier save left.
            uri = fileUri;

            // Asks the media scanner to index the new file so that gallery apps can see it. The
            // callback only logs the scanned path and uri.
            MediaScannerConnection.scanFile(
                    EditorActivity.this,
                    new String[]{file.toString()},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String filePath, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + filePath + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    }
            );
            Snackbar snackbar = Snackbar.make(editor_layout, "Image Saved Successfully", Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            snackBarView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();

        } catch (Exception e) {
            // Any exception from opening, writing or scanning ends up here, so the success
            // snackbar is skipped and the user gets no message.
            e.printStackTrace();

        }
    }

    private void shareImage() {
        // Share stays blocked until a save in this activity has stored a uri.
        if (uri == null) {
            Toast.makeText(EditorActivity.this, "Please Save image first",
                    Toast.LENGTH_SHORT).show();

        } else {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Grants the receiving app temporary read access to the content uri, which it could
            // not open otherwise.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, "Share images..."));
        }
    }

    /**
     * strLink holds the raw "uriImage" extra, and uriImage holds its parsed form used to load the
     * background.
     */
    String strLink;
    Uri uriImage;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns here before the request code is even checked.
        if (resultCode == Activity.RESULT_CANCELED) return;


        if (requestCode == PICK_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // This local uri hides the field of the same name, so the saved card's share uri
                // is left untouched.
                Uri uri = data.getData();

                try {
                    // The image is decoded from the picked uri through the content resolver. A
                    // read failure lands in the IOException handler below, and no crop dialog
                    // opens.
                    UserPicture userPicture =
                            new UserPicture(uri, getContentResolver());
                    Bitmap thumbnail = userPicture.getBitmap();
                    dialogCrop(thumbnail);


                } catch (IOException e) {
                    // The failure is logged under MainActivity's simple class name as the tag.
                    Log.e(MainActivity.class.getSimpleName(),
                            "Failed to load image", e);
                }
            }

        }
    }

    /**
     * Builds a com.google.android.gms.ads interstitial from the ad unit id in the string resource
     * "intersitial" and starts loading it. The listener shows the ad the moment it reports loaded,
     * so it can appear over the editor at any point after start.
     */
    public void InterstitialAdmob() {
        final com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(EditorActivity.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.intersitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }
    /**
     * Creates a new com.facebook.ads interstitial on each call, using the placement from the
     * "facebook_interstitial" string. It shows the ad as soon as loading finishes; errors,
     * dismissals and clicks are received but do nothing.
     */
    private void FaceBookInterstitial() {
        FinterstitialAd = new InterstitialAd(this, getString(R.string.facebook_interstitial));
        FinterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

                FinterstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Loading runs in the background. Display happens only in onAdLoaded, so a failed load
        // shows nothing and never interrupts the save.
        FinterstitialAd.loadAd();
    }
}
