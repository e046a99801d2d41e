/*
 * Shows one swipeable page per ListItem, each page a NoteListFragment, with the list set loaded
 * from Helpers.getLists using the search text saved in MY_PREFS. The pager position is written to
 * MY_PREFS in onPause and restored in onCreate, and a "current/total" indicator tinted with the
 * current list's colour is refreshed on resume and on every page change. The adapter's
 * setPrimaryItem keeps pageFragment pointing at the visible page, and toolbar taps, permission
 * results and image results are all forwarded to that fragment. For images, launchCamera or
 * pickImage starts another activity and onActivityResult hands the resulting path back to the
 * fragment.
 */
package com.daltetro.lists.ui;

import app.util.Helpers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.model.AppPreferences;
import app.model.ListItem;
import app.model.NoteItem;
import app.note.ui.NoteListFragment;
import app.lists.core.constants.DialogConstants;
import app.transform.ZoomOutPageTransformer;

import com.daltetro.lists.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
    public PagerAdapter pagerAdapter;
    public ViewPager pager;
    public TextView pageCountView;
    /**
     * Permissions that checkPermissions tests one by one; only the ones not yet granted are
     * requested.
     */
    public String[] requiredPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public ArrayList<NoteItem> clipboardNotes = new ArrayList<>();
    public View dialogView;
    public Dialog dialog;
    /**
     * Shared between launchCamera, which creates the MediaStore row, and onActivityResult, which
     * either uses it or deletes it.
     */
    public Uri imgUri;
    public TypedArray backgrounds;
    /**
     * Indexed by ListItem.color in updatePageIndicator to tint the indicator and the two toolbar
     * icons.
     */
    public TypedArray bgColors;
    public ArrayList<ListItem> lists;
    public AppPreferences preferences;
    /**
     * Starts at zero, so the first back press is always far more than 3500 ms after it and only
     * arms the exit.
     */
    public long backPressedTime;
    /**
     * Null until the adapter first calls setPrimaryItem, which is why the click handlers check it
     * before use.
     */
    public NoteListFragment pageFragment;
    public ImageView settings;
    public ImageView createNote;

    /**
     * A new image row is inserted into external MediaStore first and passed as EXTRA_OUTPUT, so
     * the camera writes the full image into that row. Its URI is kept in imgUri because the camera
     * result carries no data of its own; onActivityResult treats request id 0 as the camera case.
     */
    public void launchCamera(final int requestId) {
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "Camera");
        values.put(MediaStore.Images.Media.DESCRIPTION, "camera");
        this.imgUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, this.imgUri);
        this.startActivityForResult(cameraIntent, requestId);
    }

    /**
     * Exit needs two presses within 3.5 s, for example one at t=10000 ms and one at t=12000 ms
     * (2000 < 3500). The second press records this class's simple name under lastNameActivity and
     * finishes without calling super; a slower second press just re-arms the timer and shows the
     * toast again.
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - this.backPressedTime < 3500L) {
            final String activityName = MainActivity.class.getSimpleName();
            final SharedPreferences.Editor editor = this.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit();
            editor.putString("lastNameActivity", activityName);
            editor.apply();
            this.finish();
        } else {
            this.backPressedTime = System.currentTimeMillis();
            Helpers.toast(this.getApplicationContext(), this.getString(R.string.press_again_for_exit));
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        this.backgrounds = this.getResources().obtainTypedArray(R.array.backgrounds);
        this.bgColors = this.getResources().obtainTypedArray(R.array.colors);
        this.preferences = new AppPreferences(this);
        // The lists have to be loaded before the adapter is created, because the adapter's
        // getCount and getItem read them; the saved search text defaults to "" when none is
        // stored.
        this.lists = Helpers.getLists(this.getApplicationContext(), this.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getString("textSearch", ""));
        this.pager = findViewById(R.id.viewPager);
        this.pager.setPageTransformer(false, new ZoomOutPageTransformer());
        // With this behaviour only the visible fragment is moved to the resumed state;
        // neighbouring pages stay created but not resumed.
        this.pagerAdapter = new ListPagerAdapter(this.getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pager.setAdapter(this.pagerAdapter);
        // Restores the page saved by onPause, or the first page on a fresh install; it is set
        // after setAdapter so the pager knows the page count.
        this.pager.setCurrentItem(this.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getInt("position", 0));
        // Only page selection matters here; the scroll-state callback is deliberately empty.
        this.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageScrollStateChanged(final int state) {
            }

            public void onPageSelected(final int position) {
                MainActivity.this.updatePageIndicator();
            }
        });
        this.pageCountView = findViewById(R.id.textViewNumPages);
        // Tapping the page counter replaces this activity with ListsActivity without a transition
        // animation, since this one finishes.
        this.pageCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Intent intent = new Intent(MainActivity.this.getApplicationContext(), ListsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                MainActivity.this.startActivity(intent);
                MainActivity.this.finish();
            }
        });
        this.settings = findViewById(R.id.imageViewSettings);
        this.settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Taps can arrive before any page has become primary, so they are ignored until
                // pageFragment is set.
                if (MainActivity.this.pageFragment == null) return;
                MainActivity.this.pageFragment.showDialog(17);
            }
        });
        this.createNote = findViewById(R.id.imageViewCreateNote);
        this.createNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (MainActivity.this.pageFragment == null) return;
                MainActivity.this.pageFragment.showDialog(9);
            }
        });
        // Returning true consumes the long press, so no ordinary click fires after it.
        this.createNote.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                if (MainActivity.this.pageFragment == null) return true;
                MainActivity.this.pageFragment.showDialog(16);
                return true;
            }
        });
    }

    @Override
    public void onPause() {
        // Saves the current page before super.onPause so onCreate can return to it on the next
        // launch.
        final SharedPreferences.Editor editor = this.getApplicationContext().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit();
        editor.putInt("position", this.pager.getCurrentItem());
        editor.apply();
        super.onPause();
    }

    /**
     * Only request code 0 is handled. If the result array is non-empty and every entry is granted,
     * the fragment's dialog 12 opens and the break leaves the switch. An empty array (the request
     * was interrupted) or any single denial falls through, which clears the fragment's editingNote
     * flag and shows the permission explanation dialog.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 0:
                boolean isAllGranted = true;
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            isAllGranted = false;
                            break;
                        }
                    }
                    if (isAllGranted) {
                        this.pageFragment.showDialog(12);
                        break;
                    }
                }
                this.pageFragment.editingNote = false;
                this.showPermissionDialog(14);
        }
    }

    /**
     * Collects the permissions from requiredPermissions that are still missing and requests only
     * those under reqId, returning false so the caller waits for onRequestPermissionsResult. For
     * example, if CAMERA is granted but both storage permissions are not, two are requested and
     * the result is false; if all three are granted, the result is true and nothing is requested.
     */
    public boolean checkPermissions(final int reqId) {
        final ArrayList<String> permissionsNeeded = new ArrayList<>();
        for (final String permission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(permission);
            }
        }

        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), reqId);
            return false;
        }
        return true;
    }

    /**
     * Opens a picker limited to JPEG images; the chosen item's URI comes back in onActivityResult,
     * where request id 1 is handled as the gallery case.
     */
    public void pickImage(final int reqId) {
        final Intent intent = new Intent();
        intent.setType("image/jpeg");
        intent.setAction(Intent.ACTION_PICK);
        this.startActivityForResult(intent, reqId);
    }

    /**
     * Any dialog already showing is dismissed first, so at most one is open; NO_DIALOG and every
     * id other than 14 stop after that dismissal.
     */
    public void showPermissionDialog(final int id) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        if (id == DialogConstants.NO_DIALOG) {
            return;
        }
        if (id == 14) {
            this.dialog = new Dialog(this, R.style.CustomDialogTheme);
            this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            this.dialogView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_enable_permissions, null);
        } else {
            return;
        }
        // The lookup relies on dialogView having just been inflated from the permissions layout in
        // the id 14 branch.
        final Button button = this.dialogView.findViewById(R.id.button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The settings screen opens 200 ms after the click, on the timer's thread, while
                // the dialog is dismissed at once. The task cancels its own timer so the timer
                // thread ends after this one run.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        final Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package: URI with this app's name opens the system's details page for
                        // this app, where permissions can be granted by hand.
                        final Uri uri = Uri.fromParts("package", MainActivity.this.getPackageName(), null);
                        intent.setData(uri);
                        MainActivity.this.startActivity(intent);
                    }
                }, 200L);
                MainActivity.this.dialog.dismiss();
            }
        });
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(this.dialogView);
        // The dialog closes only through its button, not by tapping outside it.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.dialog.show();
    }

    /**
     * Super is deliberately not called. For the camera request (0), success passes the file path
     * of imgUri to the page, and cancel or failure deletes the MediaStore row inserted by
     * launchCamera so no empty image stays behind. For the gallery request (1), only a successful
     * result is used, and the picked URI replaces imgUri. Any exception, such as a null result
     * Intent, is printed and swallowed.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onActivityResult(final int reqId, final int result, final Intent data) {
        try {
            if (reqId == 0) {
                if (result == RESULT_OK) {
                    this.pageFragment.addImage(Helpers.getImagePath(this.getApplicationContext(), this.imgUri));
                } else {
                    this.getContentResolver().delete(this.imgUri, null, null);
                }
            } else if (result == RESULT_OK && reqId == 1) {
                this.imgUri = data.getData();
                this.pageFragment.addImage(Helpers.getImagePath(this.getApplicationContext(), this.imgUri));
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Refreshes the indicator on every return to this screen, because the lists or colours may
        // have changed elsewhere.
        this.updatePageIndicator();
        super.onResume();
    }

    public void hideKeyboard() {
        final InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The root view's window token identifies this activity's window; HIDE_NOT_ALWAYS leaves
        // the keyboard up if the user opened it explicitly.
        inputMethodManager.hideSoftInputFromWindow(this.findViewById(android.R.id.content).getRootView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * An empty list set shows "0/0" and returns before lists.get, which would otherwise throw for
     * index 0. Otherwise the display is one-based: current item 2 of 5 lists reads "3/5".
     */
    public void updatePageIndicator() {
        if (this.lists.isEmpty()) {
            this.pageCountView.setText("0/0");
            return;
        }
        this.pageCountView.setText(new StringBuilder("").append(this.pager.getCurrentItem() + 1).append("/").append(this.pagerAdapter.getCount()).toString());
        // The current list's color field is an index into the colors array; the resource id found
        // there is resolved to a colour, and the same colour also tints both icons below with
        // SRC_IN.
        this.pageCountView.setTextColor(this.getResources().getColor(this.bgColors.getResourceId(this.lists.get(this.pager.getCurrentItem()).color, -1)));
        this.settings.setColorFilter(this.getResources().getColor(this.bgColors.getResourceId(this.lists.get(this.pager.getCurrentItem()).color, -1)), PorterDuff.Mode.SRC_IN);
        this.createNote.setColorFilter(this.getResources().getColor(this.bgColors.getResourceId(this.lists.get(this.pager.getCurrentItem()).color, -1)), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Builds a NoteListFragment for each position from the activity's lists and preferences, and
     * reports the current primary page back to the activity.
     */
    public class ListPagerAdapter extends FragmentStatePagerAdapter {
        public ListPagerAdapter(final FragmentManager fm, final int behavior) {
            super(fm, behavior);
        }

        @Override
        public NoteListFragment getItem(final int position) {
            // Each position gets a new fragment bound to the ListItem at that index, with this
            // activity passed in as its host.
            return new NoteListFragment(MainActivity.this.preferences, MainActivity.this, MainActivity.this.lists.get(position));
        }

        @Override
        public int getCount() {
            return MainActivity.this.lists.size();
        }

        @Override
        public int getItemPosition(final Object obj) {
            // Returning POSITION_NONE for every object makes each notifyDataSetChanged drop and
            // rebuild all pages, so edits to lists always show up.
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
            // The pager calls this whenever its primary page changes, so pageFragment always
            // tracks the visible page before the base class updates its own state.
            if (MainActivity.this.pageFragment != object) {
                MainActivity.this.pageFragment = ((NoteListFragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }
    }
}
