/*
 * Shows a note's images as a horizontal strip of thumbnails above one large PhotoView, and lets
 * the user delete the current image through a confirmation dialog. The strip and the large view
 * share adapter.position, which a tap updates and a delete shifts before the large view is
 * reloaded from adapter.getCurrentPath(). After each delete the image list is saved for noteId,
 * and the screen closes once no image is left. colorIndex picks both the window colour and the
 * dialog background from two typed arrays, which are freed in onDestroy.
 */
package com.daltetro.lists.ui;

import androidx.appcompat.app.AppCompatActivity;
import app.util.Helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lists.adapter.ImageAdapter;
import app.lists.adapter.OnItemClickListener;
import app.lists.core.constants.DialogConstants;

import com.bumptech.glide.Glide;

import com.daltetro.lists.R;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

public class ViewImagesActivity extends AppCompatActivity
{
    public ImageAdapter adapter;
    public String noteId;
    public int selectedImage;
    public int colorIndex;
    public ImageView deleteImageView;
    public RecyclerView recyclerView;
    public PhotoView photoView;

    public Dialog deleteDialog = null;
    public View deleteDialogView = null;

    public TypedArray colors;
    public TypedArray backgrounds;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_images);

        // Missing int extras default to 0, so the first colour and the first image are used.
        colorIndex = getIntent().getIntExtra("colorList", 0);
        noteId = getIntent().getStringExtra("idNote");
        selectedImage = getIntent().getIntExtra("selectedImage", 0);

        colors = getResources().obtainTypedArray(R.array.colors);
        backgrounds = getResources().obtainTypedArray(R.array.backgrounds);

        // colorIndex picks a colour resource id from the colors array, which is then resolved to a
        // colour value for the whole window background.
        getWindow().getDecorView().setBackgroundColor(this.getResources().getColor(colors.getResourceId(colorIndex, -1)));

        recyclerView = findViewById(R.id.recyclerView);

        ArrayList<String> paths = Helpers.getImages(getApplicationContext(), noteId);
        // selectedImage is handed to the adapter so the strip starts on the image the caller
        // chose.
        adapter = new ImageAdapter(this, paths, selectedImage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        deleteImageView = findViewById(R.id.imageViewDelete);
        deleteImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showDeleteDialog(13);
            }
        });

        // Selecting a thumbnail shows that image in the large view
        adapter.listener = new OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // The position is set before the load, so the large view switches to the tapped
                // thumbnail's image.
                adapter.position = position;
                Glide.with(getApplicationContext()).load(adapter.getCurrentPath()).into(photoView);
            }
        };

        // The listener above only runs on a later tap, so photoView is already assigned by the
        // time it uses it.
        photoView = findViewById(R.id.photoView);
        Glide.with(this).load(adapter.getCurrentPath()).into(photoView);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Both arrays were obtained in onCreate and must not be read after being recycled here.
        colors.recycle();
        backgrounds.recycle();
    }

    /**
     * Any open dialog is dismissed first, so at most one is shown. An id equal to
     * DialogConstants.NO_DIALOG shows nothing, and any value other than 13 only dismisses.
     */
    public void showDeleteDialog(int id)
    {
        if (deleteDialog != null && deleteDialog.isShowing()) deleteDialog.dismiss();
        if (id == DialogConstants.NO_DIALOG) return;

        // 13 identifies the delete-image dialog
        if (id == 13)
        {
            deleteDialog = new Dialog(ViewImagesActivity.this, R.style.CustomDialogTheme);
            deleteDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            LayoutInflater imageInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            deleteDialogView = imageInflater.inflate(R.layout.dialog_delete_image, null);

            LinearLayout linearLayout = deleteDialogView.findViewById(R.id.linearLayout);
            linearLayout.setBackgroundResource(backgrounds.getResourceId(colorIndex, -1));

            Button button = deleteDialogView.findViewById(R.id.button);
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    deleteDialog.dismiss();

                    // Removing at position 2 of [a, b, c] leaves 2 items, so position 2 exceeds
                    // the last index 1 and drops to 1. Deleting the only image leaves position at
                    // -1, but the activity then finishes.
                    adapter.paths.remove(adapter.position);
                    adapter.notifyItemRemoved(adapter.position);
                    if (adapter.position > adapter.paths.size() - 1)
                    {
                        adapter.position = adapter.position - 1;
                    }

                    // The shortened list is saved for this note before the screen either closes or
                    // shows the next image.
                    Helpers.saveImages(getApplicationContext(), adapter.paths, noteId);

                    if (adapter.getItemCount() == 0)
                    {
                        finish();
                    }
                    else
                    {
                        Glide.with(getApplicationContext()).load(adapter.getCurrentPath()).into(photoView);
                    }
                }
            });

            // Android requires window features to be requested before content is set on the
            // dialog, so this call precedes setContentView.
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deleteDialog.setContentView(deleteDialogView);
            // Touches outside the dialog leave it open, so the dialog closes through its own
            // button or a cancel.
            deleteDialog.setCanceledOnTouchOutside(false);
            deleteDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            deleteDialog.show();
        }
    }
}
