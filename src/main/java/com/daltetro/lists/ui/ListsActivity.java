/*
 * Main screen showing all saved lists in a two-column staggered grid, with search, creation,
 * per-list actions and backup save and restore. Search text is held in searchQuery and fed to
 * loadLists, which is guarded by loadingInProgress and rebuilds listAdapter.lists on the UI thread
 * through LoadListsRunnable. Every popup comes from showListDialog(type), which replaces the
 * single dialog field. The actions popup (type 1) leads to the lock, unlock, edit, copy and delete
 * dialogs, which act on listAdapter.selectedPosition and clear it when they close. Backup save and
 * load first check storage permissions, then run AsyncTasks on the thread pool whose results open
 * further dialogs, and searchQuery is persisted in onPause and restored in onCreate.
 */
package com.daltetro.lists.ui;

import androidx.appcompat.app.AppCompatActivity;
import app.util.Helpers;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.lists.core.constants.DialogConstants;
import app.lists.adapter.FileAdapter;
import app.lists.adapter.ListsAdapter;
import app.model.AppPreferences;
import app.model.ListItem;
import app.model.NoteItem;
import app.recycler.ItemClickListener;
import app.recycler.NoteListCallback;
import app.recycler.SwipeDragCallback;
import app.util.AppUtils;

import com.daltetro.lists.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class ListsActivity extends AppCompatActivity implements NoteListCallback, SearchView.OnQueryTextListener {
    public TextView createListText;
    public ImageView createListImage;
    public ImageView saveImage;
    public ImageView loadImage;
    public RecyclerView recyclerView;

    public ListsAdapter listAdapter;
    /**
     * Built in onCreate around SwipeDragCallback on the adapter; startDrag uses it when a card is
     * long-pressed.
     */
    public ItemTouchHelper itemTouchHelper;

    /**
     * The one dialog currently shown. showListDialog dismisses it before replacing it, and the
     * click handlers inside each dialog read this field when they close themselves.
     */
    public Dialog dialog;
    /**
     * Content view of the latest dialog. hideKeyboard takes its window token, so it must belong to
     * the dialog whose keyboard is being hidden.
     */
    public View dialogView;
    /**
     * Screen Y just below the tapped card, set in onItemClick and used as the top offset of the
     * actions popup.
     */
    public float dialogY;
    /**
     * Set when an action icon in the actions popup is tapped. The popup's dismiss listener then
     * keeps the selection for the follow-up dialog; a plain dismiss clears it.
     */
    public boolean actionPending = false;
    /**
     * Index copied from selectedPosition by the copy and delete flows. Closing those dialogs
     * resets selectedPosition to -1 before the index is used.
     */
    public int pendingListIndex;
    /**
     * Color chosen in the create, edit or copy dialog, 0 to 6 to match the seven swatches. It is
     * also read by CopyRunnable after the copy dialog closes.
     */
    public int selectedColorIndex;
    /**
     * Time in milliseconds of the last back press that did not exit; zero until the first press.
     */
    public long lastBackPressTime;
    public SearchView searchView;
    /**
     * Query the lists were last requested for. Incoming search text is compared with it to skip
     * redundant loads, and LoadListsUiRunnable compares it with the query it loaded to decide on a
     * rerun.
     */
    public String searchQuery = "";
    /**
     * True from loadLists until LoadListsUiRunnable has rebuilt the adapter; while it is set,
     * further loads are refused.
     */
    public boolean loadingInProgress = false;

    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.d("onQuery", "TextSubmit");
        // Only a changed query triggers a load. If one is already running, the new searchQuery is
        // picked up when that load finishes and sees the mismatch.
        if (!query.equals(searchQuery)) {
            searchQuery = query;
            if (!loadingInProgress) loadLists();
        }
        // Returning false lets the SearchView carry on with its default submit behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        Log.d("onQuery", "TextChange");
        // Same guard as on submit, so typing reloads the lists only when the text really differs
        // and no load is running.
        if (!query.equals(searchQuery)) {
            searchQuery = query;
            if (!loadingInProgress) loadLists();
        }
        return false;
    }

    /**
     * Supplies the currency suffix used in shared list text.
     */
    public AppPreferences currencySettings;
    /**
     * Limited to two fraction digits in onCreate. For example, 2.5 × 3.333 = 8.3325 is shown as
     * 8.33 in an English locale.
     */
    public NumberFormat numberFormat = NumberFormat.getNumberInstance();

    @Override
    public void onBackPressed() {
        // A second press within 3500 ms exits. Presses at 1000 and 4000 ms differ by 3000 and
        // finish the activity; presses at 1000 and 5000 ms differ by 4000, so the second one only
        // re-arms the timer and shows the toast.
        if (System.currentTimeMillis() - lastBackPressTime < 3500) {
            String nameActivity = ListsActivity.class.getSimpleName();
            // Before finishing, this activity's simple class name is stored under lastNameActivity
            // in MY_PREFS.
            SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit();
            editor.putString("lastNameActivity", nameActivity);
            editor.apply();
            finish();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            Helpers.toast(getApplicationContext(), getString(R.string.press_again_for_exit));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lists);

        // Applied once here, so every amount, price and total in shared text is rounded to at most
        // two decimals.
        numberFormat.setMaximumFractionDigits(2);
        currencySettings = new AppPreferences(this);

        searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(this);
        // Restores the query saved by onPause. searchQuery is assigned before setQuery so that, if
        // the listener fires for this text, the equality check treats it as unchanged and starts
        // no extra load.
        searchQuery = getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getString("textSearch", "");
        searchView.setQuery(searchQuery, false);

        createListText = findViewById(R.id.textViewCreateList);
        // Any active search is cleared and the full set requested before the create dialog opens,
        // so the new card is added to an unfiltered list.
        createListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(searchView.getQuery().toString())) {
                    searchQuery = "";
                    searchView.setQuery(searchQuery, false);
                    loadLists();
                }
                showListDialog(2);
            }
        });
        // Same behaviour as the create text: clear the search, then open the create dialog.
        createListImage = findViewById(R.id.imageViewCreateList);
        createListImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(searchView.getQuery().toString())) {
                    searchQuery = "";
                    searchView.setQuery(searchQuery, false);
                    loadLists();
                }
                showListDialog(2);
            }
        });

        // The search is cleared first so the grid shows every list while a backup of the whole
        // database is made.
        saveImage = findViewById(R.id.imageViewSave);
        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(searchView.getQuery().toString())) {
                    searchQuery = "";
                    searchView.setQuery(searchQuery, false);
                    loadLists();
                }
                // Starts the save only if both storage permissions are already held. Otherwise a
                // request is made, and onRequestPermissionsResult with storagePermissionCodeSave
                // resumes or shows the permissions help dialog.
                if (checkPermissions(storagePermissionCodeSave)) {
                    new SaveBackupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        loadImage = findViewById(R.id.imageViewLoad);
        loadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(searchView.getQuery().toString())) {
                    searchQuery = "";
                    searchView.setQuery(searchQuery, false);
                    loadLists();
                }
                // Load counterpart: with permissions held, the Downloads folder is scanned for
                // backups; otherwise the request result decides in onRequestPermissionsResult.
                if (checkPermissions(storagePermissionCodeLoad)) {
                    new ScanDownloadsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        listAdapter = new ListsAdapter(this);
        // Two columns, scrolling vertically; cards of different heights are packed in a staggered
        // layout.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(listAdapter);

        // Long press starts a drag. A tap on the more icon opens the actions popup, and any other
        // tap opens the list in MainActivity.
        listAdapter.listener = new ItemClickListener() {
            @Override
            public void onItemLongClick(View v, int position, RecyclerView.ViewHolder vh) {
                startDrag(vh);
            }

            @Override
            public void onItemClick(View itemView, View clickedView, int position) {
                // The selection is set and the grid redrawn before branching, so the tapped card
                // is highlighted under the popup and the dialogs can read it.
                listAdapter.selectedPosition = position;
                listAdapter.notifyDataSetChanged();
                if (clickedView.getId() == R.id.imageViewMore) {
                    // Card bottom in screen terms: the card's top inside the grid, plus the grid's
                    // own top, plus the card height. A card at 300 with height 200 in a grid at
                    // 120 gives 620.
                    dialogY = itemView.getY() + recyclerView.getY() + itemView.getHeight();
                    showListDialog(1);
                } else {
                    // The tapped adapter index is stored under position in MY_PREFS. MainActivity
                    // then starts without animation and this activity finishes.
                    SharedPreferences.Editor editor =
                            getApplicationContext().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit();
                    editor.putInt("position", position);
                    editor.apply();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }
            }
        };

        // Swipe and drag gestures are handled by SwipeDragCallback acting on listAdapter.
        itemTouchHelper = new ItemTouchHelper(new SwipeDragCallback(listAdapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // First load, using the query restored above.
        loadLists();
    }

    @Override
    public void onPause() {
        // Saved before super.onPause so onCreate can restore the same search next time.
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit();
        editor.putString("textSearch", searchQuery);
        editor.apply();
        super.onPause();
    }

    // Starts dragging the given item if the touch helper allows it.
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Both external storage permissions are needed: writing a backup into Downloads and reading
     * one back.
     */
    public String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Request codes that tell onRequestPermissionsResult whether to resume a save or a load. They
     * are constant expressions, so they can serve as switch case labels.
     */
    final int storagePermissionCodeSave = 0;
    final int storagePermissionCodeLoad = 1;
    /**
     * Set by SaveBackupTask to the formatted time of the latest save.
     */
    public String backupFileName = "";
    /**
     * Underscore-separated day, month, year, hour, minute and second, so the name holds no slashes
     * or colons.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss", Locale.getDefault());
    /**
     * Absolute paths of backup files found by ScanDownloadsTask and listed by dialog 19.
     */
    public ArrayList<String> backupFiles = new ArrayList<>();

    /**
     * True only when every entry is PERMISSION_GRANTED. An empty array also returns true, which is
     * why callers check the length first.
     */
    public final boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * Collects only the permissions not yet held and requests just those. It returns true only
     * when none were missing; on false, the answer arrives later in onRequestPermissionsResult
     * with requestCode.
     */
    public boolean checkPermissions(int requestCode) {
        List<String> notGrantedPermissions = new ArrayList<>();
        for (String s : storagePermissions) {
            if (ContextCompat.checkSelfPermission(this, s) != PackageManager.PERMISSION_GRANTED) {
                notGrantedPermissions.add(s);
            }
        }
        boolean granted = notGrantedPermissions.isEmpty();
        if (!granted) {
            ActivityCompat.requestPermissions(this, notGrantedPermissions.toArray(new String[notGrantedPermissions.size()]), requestCode);
        }
        return granted;
    }

    /**
     * Builds and shows the dialog for type: 1 list actions, 2 create, 3 lock, 4 unlock, 5 edit, 6
     * copy, 7 delete, 14 permissions help, 18 save done, 19 pick a backup, 20 no backups found.
     * Any other type, and DialogConstants.NO_DIALOG, returns after closing the current dialog
     * without showing a new one.
     */
    public void showListDialog(int type) {
        // Dismissing here runs the old dialog's dismiss listener. That is why the action icons set
        // actionPending before calling this method.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        if (type == DialogConstants.NO_DIALOG) return;
        if (type == 1) {
            // Reset each time the popup is built, so closing it without picking an action clears
            // the selection.
            actionPending = false;
            dialog = new Dialog(this, R.style.CustomDialogTheme);
            // The actions popup has no text input, so the keyboard stays hidden.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogView = inflater.inflate(R.layout.dialog_actions_list, null);

            ImageView lockImage = dialogView.findViewById(R.id.imageViewLock);
            lockImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // actionPending must be set before showListDialog, whose opening dismiss would
                    // otherwise clear the selection the lock dialog reads.
                    actionPending = true;
                    showListDialog(3);
                }
            });
            ImageView unlockImage = dialogView.findViewById(R.id.imageViewUnlock);
            unlockImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlocking also needs the selection kept for dialog 4.
                    actionPending = true;
                    showListDialog(4);
                }
            });
            ImageView editImage = dialogView.findViewById(R.id.imageViewEdit);
            editImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit dialog reads the selected list's title and color, so the selection
                    // must survive this popup closing.
                    actionPending = true;
                    showListDialog(5);
                }
            });

            ImageView copy = dialogView.findViewById(R.id.imageViewCopy);
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The copy dialog captures the selected index as soon as it opens, so it has
                    // to survive this dismiss.
                    actionPending = true;
                    showListDialog(6);
                }
            });

            ImageView share = dialogView.findViewById(R.id.imageViewShare);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionPending = true;
                    // Sharing needs no follow-up dialog; the selection is cleared later in
                    // onActivityResult.
                    dialog.dismiss();
                    String text = "";
                    // Text is built only when a card is selected: the title, then for each note a
                    // blank line, its 1-based number, its text and its comment when the comment is
                    // not empty.
                    if (listAdapter.selectedPosition > -1) {
                        text = listAdapter.getSelectedItem().title;
                        ArrayList<NoteItem> list = Helpers.getNotes(ListsActivity.this, listAdapter.getSelectedItem().id);
                        if (list.size() != 0) {
                            double sum = 0;
                            for (int i = 0; i < list.size(); i++) {
                                NoteItem item = list.get(i);
                                // Running total of amount × price over all notes. For notes 2 ×
                                // 1.5 and 3 × 0, the sum is 3.0, so a total line is added.
                                sum += (item.amount * item.price);
                                text += "\n\n" + (i + 1) + ". " + list.get(i).text;
                                if (!"".equals(list.get(i).comment))
                                    text += "\n" + list.get(i).comment;
                                // Both amount and price set gives amount, units, price and line
                                // total with currency; amount alone gives amount and units; a
                                // price without an amount adds no line.
                                if (item.amount != 0 & item.price != 0)
                                    text += "\n" + numberFormat.format(item.amount) + " " + item.units + " × "
                                            + numberFormat.format(item.price) + " " + currencySettings.currency + "="
                                            + numberFormat.format(item.amount * item.price) + " " + currencySettings.currency;
                                else if (item.amount != 0 & item.price == 0)
                                    text += "\n" + numberFormat.format(item.amount) + " " + item.units;
                            }
                            // The total line is added only when the sum is nonzero, so lists with
                            // no priced notes end after their last note.
                            if (sum != 0)
                                text += "\n\n" + getString(R.string.total) + ": " + numberFormat.format(sum) + " " + currencySettings.currency;
                        }
                    }
                    // An empty text, for example when no card was selected, shares nothing.
                    if (!"".equals(text)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                        intent.setType("text/plain");
                        // The chooser is started for result with code 101, so onActivityResult
                        // runs when the user returns and clears the selection.
                        Intent shareIntent = Intent.createChooser(intent,
                                getResources().getString(R.string.share_list));
                        // The chooser is only started when some app can handle plain-text
                        // ACTION_SEND.
                        if (intent.resolveActivity(getPackageManager()) != null)
                            startActivityForResult(shareIntent, 101);
                    }
                }
            });
            ImageView delete = dialogView.findViewById(R.id.imageViewDelete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionPending = true;
                    showListDialog(7);
                }
            });

            // A locked list only offers unlocking.
            if (listAdapter.getSelectedItem() != null && !"".equals(listAdapter.getSelectedItem().password)) {
                // Besides the unlock icon, only edit, lock, copy, share and delete are toggled; in
                // the unlocked case only the unlock icon is hidden.
                lockImage.setVisibility(View.GONE);
                editImage.setVisibility(View.GONE);
                copy.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                unlockImage.setVisibility(View.VISIBLE);
            } else {
                unlockImage.setVisibility(View.GONE);
            }
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Runs on every close of the popup. The selection survives only when an action
                    // set actionPending just before opening its own dialog.
                    if (!actionPending) listAdapter.setSelectedPosition(-1);
                }
            });

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // The popup is placed from the top at dialogY, directly under the tapped card. Dim
            // amount 0 with FLAG_DIM_BEHIND means the grid behind it is not visibly darkened.
            lp.y = (int) dialogY;
            lp.gravity = Gravity.TOP;
            lp.dimAmount = 0.0f;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else if (type == 2) {
            // Each create starts from color 0; the preview background is assumed to match until a
            // swatch is tapped.
            selectedColorIndex = 0;
            dialog = new Dialog(this, R.style.CustomDialogTheme);
            // The keyboard opens at once for typing the new title.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogView = inflater.inflate(R.layout.dialog_create_list, null);

            final EditText editText = dialogView.findViewById(R.id.editText);
            final LinearLayout linearLayout = dialogView.findViewById(R.id.viewWithHole);
            final Button button = dialogView.findViewById(R.id.button);
            final CheckBox checkBox = dialogView.findViewById(R.id.checkBox);

            // Maps swatches view0 to view6 onto indices 0 to 6 and previews the matching list_0 to
            // list_6 background. A click from any other view changes nothing.
            View.OnClickListener colorListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.view0) {
                        selectedColorIndex = 0;
                        linearLayout.setBackgroundResource(R.drawable.list_0);
                    } else if (v.getId() == R.id.view1) {
                        selectedColorIndex = 1;
                        linearLayout.setBackgroundResource(R.drawable.list_1);
                    } else if (v.getId() == R.id.view2) {
                        selectedColorIndex = 2;
                        linearLayout.setBackgroundResource(R.drawable.list_2);
                    } else if (v.getId() == R.id.view3) {
                        selectedColorIndex = 3;
                        linearLayout.setBackgroundResource(R.drawable.list_3);
                    } else if (v.getId() == R.id.view4) {
                        selectedColorIndex = 4;
                        linearLayout.setBackgroundResource(R.drawable.list_4);
                    } else if (v.getId() == R.id.view5) {
                        selectedColorIndex = 5;
                        linearLayout.setBackgroundResource(R.drawable.list_5);
                    } else if (v.getId() == R.id.view6) {
                        selectedColorIndex = 6;
                        linearLayout.setBackgroundResource(R.drawable.list_6);
                    }
                }
            };

            View view0 = dialogView.findViewById(R.id.view0);
            View view1 = dialogView.findViewById(R.id.view1);
            View view2 = dialogView.findViewById(R.id.view2);
            View view3 = dialogView.findViewById(R.id.view3);
            View view4 = dialogView.findViewById(R.id.view4);
            View view5 = dialogView.findViewById(R.id.view5);
            View view6 = dialogView.findViewById(R.id.view6);

            view0.setOnClickListener(colorListener);
            view1.setOnClickListener(colorListener);
            view2.setOnClickListener(colorListener);
            view3.setOnClickListener(colorListener);
            view4.setOnClickListener(colorListener);
            view5.setOnClickListener(colorListener);
            view6.setOnClickListener(colorListener);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The keyboard is hidden before validation, so it closes even when the
                    // empty-title toast keeps the dialog open.
                    hideKeyboard();
                    if ("".equals(editText.getText().toString())) {
                        Helpers.toast(getApplicationContext(), getString(R.string.write_a_title));
                    } else {
                        boolean showToTop = checkBox.isChecked();
                        // The position comes from getNeighborPosition for the chosen end. The item
                        // is persisted through Helpers.insertList before it is added at index 0 or
                        // at the end to match the checkbox.
                        ListItem newList = new ListItem(editText.getText().toString(), selectedColorIndex,
                                listAdapter.getNeighborPosition(showToTop));
                        Helpers.insertList(listAdapter.context, newList);
                        if (showToTop) {
                            listAdapter.lists.add(0, newList);
                            listAdapter.notifyItemInserted(0);
                        } else {
                            listAdapter.lists.add(newList);
                            listAdapter.notifyItemInserted(listAdapter.lists.size() - 1);
                        }
                        // Dismissed only on success; an empty title keeps the dialog open for
                        // another try.
                        dialog.dismiss();
                    }
                }
            });
        } else {
            if (type == 3) {
                dialog = new Dialog(this, R.style.CustomDialogTheme);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                dialogView = inflater.inflate(R.layout.dialog_lock, null);

                // Two fields, so a typo in the new password is caught before the list is locked.
                final EditText editTextPassword = dialogView.findViewById(R.id.editTextPassword);
                final EditText editTextConfirmPassword =
                        dialogView.findViewById(R.id.editTextConfirmPassword);
                LinearLayout linearLayout = dialogView.findViewById(R.id.linearLayout);
                // Background matches the selected list's color, looked up in the adapter's
                // backgrounds array with -1 as the fallback resource id.
                linearLayout.setBackgroundResource(listAdapter.backgrounds.getResourceId(
                        listAdapter.getSelectedItem().color, -1));
                Button button = dialogView.findViewById(R.id.button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideKeyboard();
                        // Both empty asks for a password. Equal texts lock the list, and any other
                        // pair shows the mismatch toast, including one field empty and the other
                        // not, such as "" and "a".
                        if ("".equals(editTextPassword.getText().toString()) &
                                "".equals(editTextConfirmPassword.getText().toString()))
                            Helpers.toast(getApplicationContext(), getString(R.string.write_password));
                        else if (editTextPassword.getText().toString()
                                .equals(editTextConfirmPassword.getText().toString())) {
                            // Only the value returned by Helpers.hashPassword is stored, with an
                            // empty second argument when locking.
                            String encodedPassword = Helpers.hashPassword(editTextPassword.getText().toString(), "");
                            listAdapter.updatePassword(encodedPassword);
                            dialog.dismiss();
                        } else {
                            Helpers.toast(getApplicationContext(), getString(R.string.passwords_do_not_match));
                        }
                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The selection is cleared whether the list was locked or the dialog was
                        // just closed.
                        listAdapter.setSelectedPosition(-1);
                    }
                });
            } else if (type == 4) {
                dialog = new Dialog(this, R.style.CustomDialogTheme);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                dialogView = inflater.inflate(R.layout.dialog_unlock, null);

                // Unlocking asks for a single password and checks it against the stored value.
                final EditText editTextPassword = dialogView.findViewById(R.id.editTextPassword);
                LinearLayout linearLayout = dialogView.findViewById(R.id.linearLayout);
                linearLayout.setBackgroundResource(listAdapter.backgrounds.getResourceId(
                        listAdapter.getSelectedItem().color, -1));
                Button button = dialogView.findViewById(R.id.button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideKeyboard();
                        if ("".equals(editTextPassword.getText().toString()))
                            Helpers.toast(getApplicationContext(), getString(R.string.write_password));
                        else if (listAdapter.getSelectedItem().password
                                .equals(Helpers.hashPassword(editTextPassword.getText().toString(), listAdapter.getSelectedItem().password))) {
                            listAdapter.updatePassword("");
                            dialog.dismiss();
                        } else
                            Helpers.toast(getApplicationContext(), getString(R.string.wrong_password));
                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listAdapter.setSelectedPosition(-1);
                    }
                });
            } else if (type == 5) {
                dialog = new Dialog(this, R.style.CustomDialogTheme);
                // The keyboard stays hidden until the user taps the title field.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                dialogView = inflater.inflate(R.layout.dialog_edit_list, null);

                final EditText editText = dialogView.findViewById(R.id.editText);
                editText.setText(listAdapter.getSelectedItem().title);
                final LinearLayout linearLayout = dialogView.findViewById(R.id.viewWithHole);
                // The color starts at the list's current one, so saving without touching a swatch
                // keeps it.
                selectedColorIndex = listAdapter.getSelectedItem().color;
                linearLayout.setBackgroundResource(listAdapter.backgrounds.getResourceId(
                        listAdapter.getSelectedItem().color, -1));
                Button button = dialogView.findViewById(R.id.button);

                View.OnClickListener colorListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.view0) {
                            selectedColorIndex = 0;
                            linearLayout.setBackgroundResource(R.drawable.list_0);
                        } else if (v.getId() == R.id.view1) {
                            selectedColorIndex = 1;
                            linearLayout.setBackgroundResource(R.drawable.list_1);
                        } else if (v.getId() == R.id.view2) {
                            selectedColorIndex = 2;
                            linearLayout.setBackgroundResource(R.drawable.list_2);
                        } else if (v.getId() == R.id.view3) {
                            selectedColorIndex = 3;
                            linearLayout.setBackgroundResource(R.drawable.list_3);
                        } else if (v.getId() == R.id.view4) {
                            selectedColorIndex = 4;
                            linearLayout.setBackgroundResource(R.drawable.list_4);
                        } else if (v.getId() == R.id.view5) {
                            selectedColorIndex = 5;
                            linearLayout.setBackgroundResource(R.drawable.list_5);
                        } else if (v.getId() == R.id.view6) {
                            selectedColorIndex = 6;
                            linearLayout.setBackgroundResource(R.drawable.list_6);
                        }
                    }
                };

                View view0 = dialogView.findViewById(R.id.view0);
                View view1 = dialogView.findViewById(R.id.view1);
                View view2 = dialogView.findViewById(R.id.view2);
                View view3 = dialogView.findViewById(R.id.view3);
                View view4 = dialogView.findViewById(R.id.view4);
                View view5 = dialogView.findViewById(R.id.view5);
                View view6 = dialogView.findViewById(R.id.view6);

                view0.setOnClickListener(colorListener);
                view1.setOnClickListener(colorListener);
                view2.setOnClickListener(colorListener);
                view3.setOnClickListener(colorListener);
                view4.setOnClickListener(colorListener);
                view5.setOnClickListener(colorListener);
                view6.setOnClickListener(colorListener);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("".equals(editText.getText().toString())) {
                            Helpers.toast(getApplicationContext(), getString(R.string.write_a_title));
                        } else {
                            // Title and color are written onto the in-memory item first, then only
                            // those two columns are updated in list_table for that id_list, and
                            // just that card is redrawn.
                            listAdapter.lists.get(listAdapter.selectedPosition).title = editText.getText().toString();
                            listAdapter.lists.get(listAdapter.selectedPosition).color = selectedColorIndex;
                            ListItem item = listAdapter.lists.get(listAdapter.selectedPosition);
                            SQLiteDatabase db = AppUtils.openDatabase(listAdapter.context);
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("title_list", item.title);
                            contentValues.put("color_list", item.color);
                            db.update("list_table", contentValues, "id_list=?", new String[]{item.id});
                            db.close();
                            listAdapter.notifyItemChanged(listAdapter.selectedPosition);
                            dialog.dismiss();
                        }
                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listAdapter.setSelectedPosition(-1);
                    }
                });
            } else if (type == 6) {
                // Captured now because CopyClickListener dismisses this dialog, which resets
                // selectedPosition to -1, before CopyRunnable reads the index 200 ms later.
                pendingListIndex = listAdapter.selectedPosition;
                dialog = new Dialog(this, R.style.CustomDialogTheme);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                dialogView = inflater.inflate(R.layout.dialog_copy_list, null);

                final EditText editText = dialogView.findViewById(R.id.editText);
                // The default title is the copy_of string, a space and the source title.
                editText.setText(getString(R.string.copy_of) + " " + listAdapter.getSelectedItem().title);
                final LinearLayout linearLayout = dialogView.findViewById(R.id.viewWithHole);
                // The copy starts with the source color; CopyRunnable reads selectedColorIndex
                // after any swatch change.
                selectedColorIndex = listAdapter.getSelectedItem().color;
                linearLayout.setBackgroundResource(listAdapter.backgrounds.getResourceId(
                        listAdapter.getSelectedItem().color, -1));
                Button button = dialogView.findViewById(R.id.button);
                final CheckBox checkBox = dialogView.findViewById(R.id.checkBox);

                View.OnClickListener colorListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.view0) {
                            selectedColorIndex = 0;
                            linearLayout.setBackgroundResource(R.drawable.list_0);
                        } else if (v.getId() == R.id.view1) {
                            selectedColorIndex = 1;
                            linearLayout.setBackgroundResource(R.drawable.list_1);
                        } else if (v.getId() == R.id.view2) {
                            selectedColorIndex = 2;
                            linearLayout.setBackgroundResource(R.drawable.list_2);
                        } else if (v.getId() == R.id.view3) {
                            selectedColorIndex = 3;
                            linearLayout.setBackgroundResource(R.drawable.list_3);
                        } else if (v.getId() == R.id.view4) {
                            selectedColorIndex = 4;
                            linearLayout.setBackgroundResource(R.drawable.list_4);
                        } else if (v.getId() == R.id.view5) {
                            selectedColorIndex = 5;
                            linearLayout.setBackgroundResource(R.drawable.list_5);
                        } else if (v.getId() == R.id.view6) {
                            selectedColorIndex = 6;
                            linearLayout.setBackgroundResource(R.drawable.list_6);
                        }
                    }
                };

                View view0 = dialogView.findViewById(R.id.view0);
                View view1 = dialogView.findViewById(R.id.view1);
                View view2 = dialogView.findViewById(R.id.view2);
                View view3 = dialogView.findViewById(R.id.view3);
                View view4 = dialogView.findViewById(R.id.view4);
                View view5 = dialogView.findViewById(R.id.view5);
                View view6 = dialogView.findViewById(R.id.view6);

                view0.setOnClickListener(colorListener);
                view1.setOnClickListener(colorListener);
                view2.setOnClickListener(colorListener);
                view3.setOnClickListener(colorListener);
                view4.setOnClickListener(colorListener);
                view5.setOnClickListener(colorListener);
                view6.setOnClickListener(colorListener);

                // The title field and top-or-bottom checkbox are handed to CopyClickListener,
                // which validates and schedules the copy.
                button.setOnClickListener(new CopyClickListener(this, editText, checkBox));

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listAdapter.setSelectedPosition(-1);
                    }
                });
            } else if (type == 7) {
                dialog = new Dialog(this, R.style.CustomDialogTheme);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                dialogView = inflater.inflate(R.layout.dialog_delete_list, null);

                LinearLayout linearLayout = dialogView.findViewById(R.id.linearLayout);
                linearLayout.setBackgroundResource(listAdapter.backgrounds.getResourceId(
                        listAdapter.getSelectedItem().color, -1));
                Button button = dialogView.findViewById(R.id.button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is read before dismiss, because the dismiss listener sets
                        // selectedPosition to -1.
                        pendingListIndex = listAdapter.selectedPosition;
                        dialog.dismiss();
                        String listId = listAdapter.lists.get(pendingListIndex).id;
                        SQLiteDatabase db = AppUtils.openDatabase(listAdapter.context);
                        // The list's notes are deleted before its row, so no note row is left
                        // pointing at a removed list.
                        db.delete("note_table", "id_list=?", new String[]{listId});
                        db.delete("list_table", "id_list=?", new String[]{listId});
                        db.close();
                        listAdapter.lists.remove(pendingListIndex);
                        // Removes exactly one card at the deleted index from the grid.
                        listAdapter.notifyItemRangeRemoved(pendingListIndex, 1);
                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listAdapter.setSelectedPosition(-1);
                    }
                });
            } else if (type == 14) {
                dialog = new Dialog(this, R.style.CustomDialogTheme);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                dialogView = inflater.inflate(R.layout.dialog_enable_permissions, null);

                Button button = dialogView.findViewById(R.id.button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Settings open 200 ms after the tap, on the timer thread. The timer
                        // cancels itself after this single run, and the dialog is dismissed right
                        // away.
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A package: URI for this app, so the settings screen opens on
                                // this app's details page where storage permissions can be
                                // granted.
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        }, 200);
                        dialog.dismiss();
                    }
                });
            } else if (type == 18) {
                dialog = new Dialog(this, R.style.CustomDialogTheme);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                dialogView = inflater.inflate(R.layout.dialog_file_successfully_saved, null);

                Button button = dialogView.findViewById(R.id.button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else if (type == 19) {
                dialog = new Dialog(this, R.style.CustomDialogTheme);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                dialogView = inflater.inflate(R.layout.dialog_select_a_file, null);

                final RadioGroup radioGroup = dialogView.findViewById(R.id.radioGroup);
                final ListView listView = dialogView.findViewById(R.id.listView);
                // Lists the paths found by ScanDownloadsTask. The checked radio button is read at
                // tap time and passed to ReadFileTask, which uses it to choose between adding to
                // or replacing the current lists.
                final FileAdapter adapter = new FileAdapter(this, backupFiles);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        new ReadFileTask(adapter.files.get(position), radioGroup.getCheckedRadioButtonId()).
                                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        // The read runs on the thread pool while the dialog closes; ReadFileTask
                        // reloads the grid or shows a toast when it ends.
                        dialog.dismiss();
                    }
                });
            } else if (type == 20) {
                dialog = new Dialog(this, R.style.CustomDialogTheme);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                dialogView = inflater.inflate(R.layout.dialog_files_not_found, null);

                Button button = dialogView.findViewById(R.id.button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else return;
        }
        // The actions popup has already set up its window above.
        if (type != 1) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            // Every dialog except the actions popup can only be closed by its own buttons or Back,
            // not by touching outside.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the share chooser returns, and for any other result, so no card stays
        // highlighted.
        listAdapter.setSelectedPosition(-1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Save or load resumes only when the result array is non-empty and every permission was
        // granted. An empty result, as when the request is interrupted, or any denial shows the
        // permissions help dialog; other request codes are ignored.
        switch (requestCode) {
            case storagePermissionCodeSave: {
                if (grantResults.length > 0 && allGranted(grantResults))
                    new SaveBackupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else showListDialog(14);
            }
            break;
            case storagePermissionCodeLoad: {
                if (grantResults.length > 0 && allGranted(grantResults))
                    new ScanDownloadsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else showListDialog(14);
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the latest dialog's window token, so it only affects the keyboard of the dialog
        // most recently built.
        imm.hideSoftInputFromWindow(dialogView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void loadLists() {
        // A second call while a load is running does nothing. A newer query is not lost, because
        // LoadListsUiRunnable reloads when searchQuery differs from the query it used.
        if (loadingInProgress) return;
        loadingInProgress = true;
        // The query is passed by value, so the loader remembers exactly which query it served.
        new Thread(new LoadListsRunnable(this, searchQuery)).start();
    }

    public class ScanDownloadsTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared on the UI thread before the scan, so results from an earlier scan don't show
            // up twice.
            backupFiles.clear();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Backups are looked for in the public Downloads folder. mkdirs creates it if absent,
            // and listFiles can still return null, which is handled below.
            final File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            dir.mkdirs();
            File[] files = dir.listFiles();
            if (files != null && files.length != 0) {
                for (int i = 0; i < files.length; i++)
                    if (files[i].getName().contains(".lists")) backupFiles.add(0, files[i].getAbsolutePath());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // With at least one backup the picker opens; otherwise the no-files dialog does.
            if (backupFiles.size() > 0) ListsActivity.this.showListDialog(19);
            else ListsActivity.this.showListDialog(20);
        }
    }

    public class SaveBackupTask extends AsyncTask {
        /**
         * Stays -1 unless every step of the write succeeds, in which case it becomes 1 and
         * onPostExecute shows the success dialog.
         */
        int resultCode = -1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            FileOutputStream outputStream = null;
            try {
                // The file name is the current time in dateFormat, so saves made in different
                // seconds get different names.
                backupFileName = dateFormat.format(System.currentTimeMillis());
                String serializedString = Helpers.backupJson(getApplicationContext());
                File file = Helpers.backupFile(backupFileName);
                outputStream = new FileOutputStream(file);
                // The backup JSON is written as bytes in the platform default charset.
                outputStream.write(serializedString.getBytes());
                resultCode = 1;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.flush();
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object file) {
            // Success shows dialog 18; any exception above leaves resultCode at -1 and shows the
            // save error toast.
            if (resultCode == 1) showListDialog(18);
            else Helpers.toast(getApplicationContext(),
                    getString(R.string.error_saving));
        }
    }

    public class ReadFileTask extends AsyncTask {
        String filePath;
        /**
         * True merges the backup into the existing lists, false replaces them; it is passed
         * unchanged to Helpers.readBackup.
         */
        boolean addToExisting;
        int resultCode = -1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            BufferedReader reader = null;
            File file = new File(filePath);
            try {
                FileInputStream inputStream = new FileInputStream(file);
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String string;
                while ((string = reader.readLine()) != null) stringBuilder.append(string);
                String stringJson = stringBuilder.toString();
                // Reached only when the whole file was read; parse errors from Helpers.readBackup
                // leave resultCode at -1.
                Helpers.readBackup(getApplicationContext(), stringJson, addToExisting);
                resultCode = 1;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null) reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            if (resultCode == 1) {
                // After a successful import the grid is rebuilt from the database with the current
                // search query.
                loadLists();
            } else {
                Helpers.toast(getApplicationContext(),
                        getString(R.string.error_reading_file));
            }
        }

        public ReadFileTask(String filePath, int requestCode) {
            this.filePath = filePath;
            // requestCode is the checked radio button id. Only radioButtonAdd selects adding; any
            // other id, including -1 when none is checked, means replace.
            addToExisting = requestCode == R.id.radioButtonAdd;
        }
    }
}
