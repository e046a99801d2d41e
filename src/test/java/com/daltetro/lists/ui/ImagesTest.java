/*
 * Drives note images end to end on the main screen: adding a photo from the camera or the gallery,
 * opening the viewer from a thumbnail and deleting images there, and loading thumbnails through
 * Glide. Each test seeds one list and one note with openPage, builds MainActivity, and reaches the
 * note's row through row(), which forces a layout so position 0 is bound. Activity results are fed
 * back with receiveResult. shown() waits for Glide before the drawn bitmap's centre pixel is
 * compared with the colour png() wrote. Glide is torn down after each test.
 */
package com.daltetro.lists.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.util.Helpers;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.glide.GlideRequestManager;
import app.lists.adapter.NoteAdapter;
import app.model.ListItem;
import app.model.NoteItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.daltetro.lists.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesTest {
    /**
     * Two clearly different opaque colours, so a single centre pixel tells which file a view
     * shows.
     */
    private static final int RED = Color.rgb(200, 30, 40);
    private static final int BLUE = Color.rgb(20, 60, 210);

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can pause and resume MainActivity after the viewer has changed the note.
     */
    private ActivityController<MainActivity> main;
    private String noteId;

    /** The media store's rows as the camera sees them: each row's _data is the file it writes. */
    public static class MediaRows extends ContentProvider {
        /**
         * Maps row id to file path. insert fills it and delete empties it, which lets the test see
         * whether a cancelled shot's row was removed.
         */
        final HashMap<Long, String> rows = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids start at 100 and follow the map size: the first insert gives 100, the second
            // 101.
            long id = rows.size() + 100;
            // The path is only recorded, not created. The test writes the PNG there itself before
            // answering RESULT_OK.
            rows.put(id, new File(getContext().getCacheDir(), "shot" + id + ".png").getPath());
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // The row carries one value, so this works only when the caller asks for exactly one
            // column. An unknown id yields an empty cursor.
            if (rows.containsKey(ContentUris.parseId(uri))) cursor.addRow(new Object[]{rows.get(ContentUris.parseId(uri))});
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return rows.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }
    }

    @Before
    public void grantPermissions() {
        // Granted before each test so the camera and gallery paths are not held up by a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void releaseGlide() {
        Glide.tearDown();
    }

    private File png(File file, int color) throws IOException {
        // A 60×40 bitmap, so it is not square. The thumbnail test checks it comes out as 128×128.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private MainActivity openPage(String... images) {
        ListItem list = new ListItem(Helpers.newId(), "Shop", System.currentTimeMillis(), "", 2, 0);
        Helpers.insertList(app, list);
        NoteItem note = new NoteItem(Helpers.newId(), list.id, "Milk", "", 0, "", 0, false, -1, 0,
                new ArrayList<>(Arrays.asList(images)));
        Helpers.insertNote(app, note);
        noteId = note.id;
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Ui.idle();
        return main.get();
    }

    private NoteAdapter.NoteViewHolder row(MainActivity activity) {
        // Measuring and laying out with fixed sizes makes the RecyclerView bind its visible
        // holders. Without a layout pass, findViewHolderForAdapterPosition returns null.
        RecyclerView list = activity.pageFragment.noteListView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        return (NoteAdapter.NoteViewHolder) list.findViewHolderForAdapterPosition(0);
    }

    /** The bitmap the view shows once Glide's request for it has completed (no longer the placeholder). */
    private static Bitmap shown(ImageView view) {
        // A new target on the same view reads the request Glide stored on that view, so the wait
        // ends when that very load completes.
        Request request = new DrawableImageViewTarget(view).getRequest();
        Ui.idleUntil(request::isComplete);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static int middle(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Taps the row, then the image button, then the chosen source button. It returns the intent
     * started for a result, which the caller later answers with receiveResult.
     */
    private Intent chooseImageSource(MainActivity activity, int button) {
        row(activity).itemView.performClick();
        Ui.idle();
        Ui.tap(R.id.imageViewImage);
        Ui.tap(button);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void cameraShotAndGalleryPickAreStoredOnTheNoteAndShownAsThumbnails() throws IOException {
        MainActivity activity = openPage();
        MediaRows media = Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);

        Intent capture = chooseImageSource(activity, R.id.buttonCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The output uri's id names the row MediaRows inserted for this shot. A cancelled capture
        // must delete that row and leave the note with no images.
        long cancelled = ContentUris.parseId(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertTrue(media.rows.containsKey(cancelled));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertFalse(media.rows.containsKey(cancelled));
        assertTrue(Helpers.getImages(app, noteId).isEmpty());

        capture = chooseImageSource(activity, R.id.buttonCamera);
        // The path recorded for the new row is where the PNG gets written, so the note must store
        // exactly this string.
        String shot = media.rows.get(ContentUris.parseId(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        png(new File(shot), RED);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);

        Intent pick = chooseImageSource(activity, R.id.buttonGallery);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = png(new File(app.getCacheDir(), "picked.png"), BLUE);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // Images are kept in the order they were added, camera shot first. For the gallery pick,
        // the file path is stored, not the uri.
        assertEquals(Arrays.asList(shot, picked.getPath()), Helpers.getImages(app, noteId));
        NoteAdapter.NoteViewHolder row = row(activity);
        // With two images, thumbnail1 shows and thumbnail2 stays gone.
        assertEquals(View.VISIBLE, row.imagesLayout.getVisibility());
        assertEquals(View.VISIBLE, row.thumbnail1.getVisibility());
        assertEquals(View.GONE, row.thumbnail2.getVisibility());
    }

    @Test
    public void viewerShowsTappedImageDeletesTheShownOneAndClosesWhenNoneLeft() throws IOException {
        String red = png(new File(app.getCacheDir(), "red.png"), RED).getPath();
        String blue = png(new File(app.getCacheDir(), "blue.png"), BLUE).getPath();
        MainActivity activity = openPage(red, blue);

        // Tapping the second thumbnail must start the viewer with list colour 2, the note id, and
        // selectedImage 1, the tapped index.
        row(activity).thumbnail1.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewImagesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("colorList", -1));
        assertEquals(noteId, open.getStringExtra("idNote"));
        assertEquals(1, open.getIntExtra("selectedImage", -1));

        ViewImagesActivity viewer = Robolectric.buildActivity(ViewImagesActivity.class, open).setup().get();
        assertEquals(2, viewer.recyclerView.getAdapter().getItemCount());
        // The viewer opens on index 1, so the blue file shows first.
        assertEquals(BLUE, middle(shown(viewer.photoView)));

        // Lets the viewer's strip bind its holders before position 0's image is tapped.
        Ui.idle();
        viewer.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        assertEquals(RED, middle(shown(viewer.photoView)));

        // Deletes the image currently shown (red), confirmed by the dialog's button. The viewer
        // stays open while one image is left and finishes after the last one is deleted.
        viewer.deleteImageView.performClick();
        Ui.tap(R.id.button);
        assertEquals(Arrays.asList(blue), Helpers.getImages(app, noteId));
        assertFalse(viewer.isFinishing());
        viewer.deleteImageView.performClick();
        Ui.tap(R.id.button);
        assertTrue(Helpers.getImages(app, noteId).isEmpty());
        assertTrue(viewer.isFinishing());

        // After the viewer's deletions, pausing and resuming MainActivity must leave both the
        // adapter's note copy and the row without images.
        main.pause().resume();
        Ui.idle();
        assertTrue(activity.pageFragment.adapter.notes.get(0).images.isEmpty());
        assertEquals(View.GONE, row(activity).imagesLayout.getVisibility());
    }

    @Test
    public void glideModuleLoadsStoredPathIntoRoundedThumbnail() throws IOException {
        // Confirms the app's own request manager is in use, which the rounded 128×128 output
        // checked below depends on.
        assertTrue(Helpers.glide(app) instanceof GlideRequestManager);
        MainActivity activity = openPage(png(new File(app.getCacheDir(), "thumb.png"), BLUE).getPath());

        Bitmap thumbnail = shown(row(activity).thumbnail0);
        assertEquals(128, thumbnail.getWidth());
        assertEquals(128, thumbnail.getHeight());
        assertEquals(BLUE, middle(thumbnail));
        // A fully transparent corner pixel shows the corners were cut away rather than filled with
        // blue.
        assertEquals(0, Color.alpha(thumbnail.getPixel(0, 0)));
    }
}
