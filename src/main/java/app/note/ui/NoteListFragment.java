/*
 * Shows one list's notes in a RecyclerView backed by NoteAdapter, with a lock panel for lists that
 * have a password, a selection bar for actions on ticked notes, and a price total. The click
 * listener set up in onCreateView sends each tap down one of three paths: toggle a tick, open the
 * image viewer, or open an actions dialog placed under the tapped row. showDialog builds every
 * dialog from a numeric id, and the actions dialog can hand off to the edit, price and image
 * dialogs. adapter.selectedPosition, which is -1 when no note is open, is the state most handlers
 * share. Edits are written to note_table before the adapter is notified, and updateLayout and
 * updateTotal then recompute visibility and the total.
 */
package app.note.ui;

import app.util.Helpers;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lists.adapter.ListsAdapter;
import app.lists.adapter.NoteAdapter;
import app.model.AppPreferences;
import app.model.ListItem;
import app.model.NoteItem;
import app.recycler.ItemClickListener;
import app.recycler.NoteListCallback;
import app.recycler.SwipeDragCallback;
import app.lists.core.constants.DialogConstants;
import app.util.AppUtils;

import com.daltetro.lists.R;
import com.daltetro.lists.ui.MainActivity;
import com.daltetro.lists.ui.ViewImagesActivity;


/**
 * Passes itself to NoteAdapter in onCreateView, so the adapter can reach the fragment, for example
 * through onNoteRemoved.
 */
public class NoteListFragment extends Fragment implements NoteListCallback {

    /**
     * Supplies backgrounds, the shared clipboard, preferences, permission checks and the camera
     * and gallery launchers used by the dialogs.
     */
    public MainActivity activity;
    public NoteAdapter adapter;
    public RecyclerView noteListView;
    /**
     * The dialog currently built by showDialog, which dismisses it before building the next one,
     * so at most one of these dialogs is open at a time.
     */
    public Dialog dialog;
    /**
     * Content view of the current dialog; hideKeyboard takes its window token from here.
     */
    public View dialogV;
    public LinearLayout linearLayout;
    /**
     * holeLayout, dateLayout and listTitle are read only for their heights when dialogY is
     * computed.
     */
    public LinearLayout holeLayout;
    public LinearLayout dateLayout;
    public ImageView lockImage;
    public TextView dateText;
    public TextView listTitle;
    public ImageView selectAllItems;
    public ImageView copyToCBoard;
    public ImageView pasteFromCBoard;
    public ImageView deleteNotes;
    /**
     * lockLayout replaces contentLayout while a password-protected list is locked; moreLayout is
     * the selection bar shown in place of the total.
     */
    public LinearLayout lockLayout;
    public LinearLayout contentLayout;
    public LinearLayout moreLayout;
    public TextView priceTotalText;
    /** Item touch helper for drag and drop and swipe callback */
    public ItemTouchHelper itemTouchHelper;
    /** Position of the note that receives the next picked image */
    public int selectedImagePosition;
    /** Set while the image viewer is open */
    public boolean waitingForImage = false;
    /** Keeps the selected note when the actions dialog opens another dialog */
    public boolean editingNote = false;
    /**
     * Vertical window offset in pixels, computed on a plain item click and used as the y of the
     * actions dialog.
     */
    public float dialogY;
    /**
     * Sum of amount times price over all notes; a value of 0 hides the total text.
     */
    public double priceTotal;
    public AppPreferences settings;
    /**
     * The list on screen; its password, active and selected fields decide what updateLayout shows.
     */
    public ListItem list;
    /**
     * Password input and unlock button on the lock panel.
     */
    public EditText passwordField;
    public Button check;

    /** Constructor */
    public NoteListFragment(AppPreferences settings, MainActivity activity, ListItem list) {
        // Stores the collaborators that onCreateView and every dialog read; none of them is used
        // before the view is created.
        super();
        this.settings = settings;
        this.activity = activity;
        this.list = list;
    }

    /** Reloads the images of the selected note after returning from the image viewer */
    @Override
    public void onResume() {
        super.onResume();
        // waitingForImage is set just before openImageViewer, so on return
        // adapter.selectedPosition still points at the note whose image was tapped.
        if (waitingForImage == true) {
            waitingForImage = false;
            // Reads that note's images again by note id, so the row shows whatever is stored after
            // the viewer closes.
            adapter.notes.get(adapter.selectedPosition).images =
                    Helpers.getImages(adapter.context, adapter.notes.get(adapter.selectedPosition).id);
            // Clears the open note and redraws every row, since the row highlighted by
            // selectedPosition changes.
            adapter.setSelectedPosition(-1);
            adapter.notifyDataSetChanged();
        }
    }

    /** Adds a picked image to the note at the remembered position */
    public void addImage(String path) {
        // selectedImagePosition is copied from adapter.selectedPosition when the image dialog
        // closes, so it still names the target note after the camera or gallery returns and the
        // selection has been reset.
        adapter.notes.get(selectedImagePosition).images.add(path);
        // Saves the note's whole image list, not only the new path, and then redraws that single
        // row.
        Helpers.saveImages(adapter.context, adapter.notes.get(selectedImagePosition).images,
                adapter.notes.get(selectedImagePosition).id);
        adapter.notifyItemChanged(selectedImagePosition);
    }

    /** Initialize fragment view */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Configures visible views
        final View view = inflater.inflate(R.layout.fragment_list, container, false);
        linearLayout = view.findViewById(R.id.linearLayout);
        // Picks the background from activity.backgrounds using list.color as the index, with -1 as
        // the fallback id; each dialog repeats this so it matches the list.
        linearLayout.setBackgroundResource(
                activity.backgrounds.getResourceId(list.color, -1));
        holeLayout = view.findViewById(R.id.linearLayoutHole);
        dateLayout = view.findViewById(R.id.linearLayoutDate);
        lockImage = view.findViewById(R.id.imageViewLock);
        dateText = view.findViewById(R.id.textViewDate);
        listTitle = view.findViewById(R.id.textViewListTitle);

        selectAllItems = view.findViewById(R.id.imageViewSelectAll);
        selectAllItems.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // If every note is already ticked, this clears all ticks; otherwise it ticks all.
                // For example, with 3 of 5 ticked, a tap ticks all 5, and a second tap clears
                // them.
                if (adapter.countChecked() == adapter.notes.size()) {
                    for (int i = 0; i < adapter.notes.size(); i++) {
                        adapter.notes.get(i).selected = false;
                    }
                } else {
                    for (int i = 0; i < adapter.notes.size(); i++) {
                        adapter.notes.get(i).selected = true;
                    }
                }
                // After the clear branch countChecked is 0, so selection mode ends and
                // updateLayout swaps the selection bar for the total.
                if (adapter.countChecked() == 0) {
                    list.selected = false; }
                adapter.notifyDataSetChanged();
                updateLayout();
            }
        });

        copyToCBoard = view.findViewById(R.id.imageViewCopy);
        copyToCBoard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Ticked notes go into a collection held by the activity rather than the fragment,
                // and the paste dialog later reads the same collection.
                adapter.collectChecked(activity.clipboardNotes);
                Helpers.toast(getContext(), getString(R.string.copied));
            }
        });

        pasteFromCBoard = view.findViewById(R.id.imageViewPaste);
        pasteFromCBoard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the paste dialog, id 16.
                showDialog(16);
            }
        });

        deleteNotes = view.findViewById(R.id.imageViewDelete);
        deleteNotes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the delete dialog, id 15, so deletion needs a confirming tap.
                showDialog(15);
            }
        });

        lockLayout = view.findViewById(R.id.linearLayoutLock);
        contentLayout = view.findViewById(R.id.linearLayoutContent);
        moreLayout = view.findViewById(R.id.linearLayoutMore);
        priceTotalText = view.findViewById(R.id.textViewTotal);

        passwordField = view.findViewById(R.id.editTextPassword);
        check = view.findViewById(R.id.button);
        check.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                activity.hideKeyboard();
                // Rejects an empty entry with a toast before any hashing is done.
                if ("".equals(passwordField.getText().toString())) {
                    Helpers.toast(getContext(), getString(R.string.write_password)); return; }
                // password match
                if (list.password.equals(Helpers.hashPassword(passwordField.getText().toString(), list.password))) {
                    // Clears the entry so the field is empty the next time the lock panel shows.
                    passwordField.setText(""); // clears password
                    // Setting active makes updateLayout show the notes and the lock icon instead
                    // of the lock panel.
                    list.active = true;
                    updateLayout();
                // password mismatch
                } else {
                    Helpers.toast(getContext(), getString(R.string.wrong_password));
                }
            }
        });

        // "Hide notes" button
        lockImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Tapping the lock icon locks the list again and also leaves selection mode, so
                // updateLayout hides the content and the selection bar together.
                list.active = false;
                list.selected = false;
                updateLayout();
            }
        });

        // Configures date for this note list
        dateText.setText(ListsAdapter.dateFormat.format(list.date));
        listTitle.setText(list.title);

        // Setups recycler view
        noteListView = view.findViewById(R.id.recyclerView);
        // The adapter exists only from here on, so onResume, addImage, updateLayout and
        // updateTotal all depend on onCreateView having run.
        adapter = new NoteAdapter(getContext(), this);
        noteListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        noteListView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        noteListView.setItemAnimator(new DefaultItemAnimator());
        noteListView.setAdapter(adapter);
        // Long clicks call the drag hook; plain clicks pick one branch by selection mode, the
        // tapped view and whether a note is already open.
        adapter.clickListener = new ItemClickListener() {
            @Override
            public void onItemLongClick(View v, int position, RecyclerView.ViewHolder holder) {
                // onStartDrag has an empty body, so a long click has no effect here.
                onStartDrag();
            }
            @Override
            public void onItemClick(View itemView, View clickedView, int position) {

                // WHEN CONDITIONS ARE MET, ADDS OR REMOVES TICKS ON ANY ITEMS
                if ((list.selected == true || clickedView.getId() == R.id.imageViewCheck) & adapter.selectedPosition == -1) {
                    adapter.notes.get(position).selected = (adapter.notes.get(position).selected == true) ? false : true;
                    // The count after the toggle decides the redraw: 0 ends selection mode and 1
                    // starts it, and both redraw all rows and refresh the layout.
                    int checkedCount = adapter.countChecked();

                    // no checked items left - selection mode ends
                    if (checkedCount == 0) {
                        list.selected = false;
                        adapter.notifyDataSetChanged();

                    // first checked item turns selection mode on
                    } else if (checkedCount == 1) {
                        list.selected = true;
                        adapter.notifyDataSetChanged();

                    // otherwise only the toggled item is redrawn
                    } else {
                        // From a count of 2 upward the mode is unchanged, so only the toggled row
                        // is redrawn, and the return skips updateLayout; for example, ticking a
                        // third note redraws just that row.
                        adapter.notifyItemChanged(position);
                        return; }

                    updateLayout();

                // AN IMAGE CLICKED
                } else if (
                        clickedView.getId() == R.id.imageView0
                        || clickedView.getId() == R.id.imageView1
                        || clickedView.getId() == R.id.imageView2
                        || clickedView.getId() == R.id.imageView3) {

                    // Turns the four image views into an index, imageView0 to 0 up to imageView3
                    // to 3, which is passed to the viewer as the selected image.
                    int id = 0;

                    // first image clicked has id = 0, second selector = 1 and so on
                    if (clickedView.getId() == R.id.imageView0) {
                        id = 0;
                    } else if (clickedView.getId() == R.id.imageView1) {
                        id = 1;
                    } else if (clickedView.getId() == R.id.imageView2) {
                        id = 2;
                    } else if (clickedView.getId() == R.id.imageView3) {
                        id = 3; }

                    // Records the tapped note so openImageViewer can read its id and onResume can
                    // reload its images.
                    adapter.selectedPosition = position;
                    adapter.notifyDataSetChanged();
                    waitingForImage = true;
                    openImageViewer(id);

                // CLICK OUTSIDE THE CLICKABLE AREAS
                } else {
                    // Any other tap opens the actions dialog for this note, which is marked as
                    // open so it is drawn highlighted.
                    adapter.selectedPosition = position;
                    adapter.notifyDataSetChanged();
                    // items description coordinates
                    dialogY =
                            itemView.getY()
                            + NoteListFragment.this.noteListView.getY()
                            + itemView.getHeight()
                            + holeLayout.getHeight()
                            + dateLayout.getHeight()
                            + listTitle.getHeight()
                            + ((ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams()).topMargin;
                    // SHOW DIALOG
                    showDialog(8);
                }
            }
        };
        // SwipeDragCallback wraps the adapter, so swipes and drags act on the adapter's notes
        // directly.
        itemTouchHelper = new ItemTouchHelper(new SwipeDragCallback(adapter));
        itemTouchHelper.attachToRecyclerView(noteListView);
        // Sets the first lock, selection and total state before the view is returned.
        updateLayout();

        return view;
    }

    /** Called by the adapter after a note is removed: the total and layout follow */
    public void onNoteRemoved() {
        // Refreshes the layout, which recomputes the total when selection mode is off.
        updateLayout();
    }

    /** Called when an item starts being dragged */
    public void onStartDrag() {
    }

    /** Shows the lock or the notes, and the selection bar or the total */
    public final void updateLayout() {
        if (!"".equals(list.password) & list.active == true) {
            lockImage.setVisibility(View.VISIBLE);
            lockLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            lockImage.setVisibility(View.GONE);
            if (!"".equals(list.password)) {
                lockLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            } else {
                lockLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }
        }
        // In selection mode the selection bar replaces the total; otherwise updateTotal decides
        // whether the total is shown.
        if (list.selected == true) {
            moreLayout.setVisibility(View.VISIBLE);
            priceTotalText.setVisibility(View.GONE);
        } else {
            moreLayout.setVisibility(View.GONE);
            updateTotal();
        }
    }

    /** Sums the prices of all notes and displays the total */
    public void updateTotal() {

        // total of amount * price over all notes
        priceTotal = 0;
        for (int i = 0; i < adapter.notes.size(); i++) {
            priceTotal = priceTotal + (adapter.notes.get(i).amount * adapter.notes.get(i).price); }
        if (priceTotal == 0) {
            priceTotalText.setVisibility(View.GONE);
            return; }

        priceTotalText.setVisibility(View.VISIBLE);

        // total header
        StringBuilder sb = new StringBuilder();
        // Label text comes from resources and is followed by a colon and a space.
        sb.append(getString(R.string.total));
        sb.append(": ");

        // calculates general total and the total of crossed out notes
        double crossedOutTotal = 0;
        double total = 0;
        for (int i = 0; i < adapter.notes.size(); i++) {
            total = total + adapter.notes.get(i).amount * adapter.notes.get(i).price;
            if (adapter.notes.get(i).crossedOut) {
                crossedOutTotal = adapter.notes.get(i).amount * adapter.notes.get(i).price + crossedOutTotal;
            }
        }
        StringBuilder totalText = new StringBuilder();
        // With a crossed-out part the text reads crossed-out total, currency, slash, full total,
        // currency. For example, 2 × 1.5 crossed out plus 1 × 4 gives crossedOutTotal 3 and total
        // 7, shown as 3 and 7 formatted with adapter.numberFormat. Without crossed-out notes only
        // the full total is shown.
        if (crossedOutTotal != 0) {
            AppUtils.appendFormatted(adapter.numberFormat, crossedOutTotal, totalText, " ");
            totalText.append(settings.currency);
            totalText.append("/");
        }
        AppUtils.appendFormatted(adapter.numberFormat, total, totalText, " ");
        totalText.append(settings.currency);
        sb.append(totalText.toString());

        // displays text
        priceTotalText.setText(sb.toString());
    }

    /** Creates all dialogs */
    public void showDialog(int id) {

        // get rid of created dialog if it becomes outdated
        if (dialog != null && dialog.isShowing()) { dialog.dismiss(); }

        if (id == DialogConstants.NO_DIALOG) return;

        // Creates delete dialog
        if (id==15) {

            // Each dialog uses the custom theme and keeps the keyboard hidden, except the create
            // dialog, which shows it.
            dialog = new Dialog(activity, R.style.CustomDialogTheme);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            LayoutInflater inflaterDialog = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with no parent; the dialog becomes its parent through setContentView at the
            // end of this method.
            dialogV = inflaterDialog.inflate(R.layout.dialog_delete_notes, null);

            // Sets background
            dialogV.findViewById(R.id.linearLayout)
                    .setBackgroundResource(activity.backgrounds.getResourceId(list.color, -1));

            dialogV.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // deletes the checked notes
                    for (int i = 0; i < adapter.notes.size(); i++) {
                        if (adapter.notes.get(i).selected) {
                            Helpers.deleteNote(adapter.context, adapter.notes.get(i).id);
                        }
                    }

                    // reloads the notes of this list
                    adapter.notes = Helpers.getNotes(adapter.context, list.id, adapter.highlightSpans);
                    // Nothing is ticked after the reload, so selection mode ends before the layout
                    // is refreshed.
                    list.selected = false;
                    adapter.notifyDataSetChanged();
                    updateLayout();

                    // dismiss dialog
                    dialog.dismiss();
                }
            });

        // Creates paste dialog
        } else if (id==16) {

            dialog = new Dialog(activity, R.style.CustomDialogTheme);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            final CheckBox checkBox;
            LayoutInflater inflaterDialog = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            dialogV = inflaterDialog.inflate(R.layout.dialog_paste_notes, null);

            // Sets background
            dialogV.findViewById(R.id.linearLayout)
                    .setBackgroundResource(activity.backgrounds.getResourceId(list.color, -1));

            checkBox = dialogV.findViewById(R.id.checkBox);

            dialogV.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // clears original selection if we have have selected items
                    if (adapter.countChecked() > 0) {
                        for (int i = 0; i < adapter.notes.size(); i++) {
                            adapter.notes.get(i).selected = false;
                        }
                    }

                    // Pasting ends selection mode even when nothing was ticked.
                    list.selected = false;

                    // add copied items
                    adapter.addNotes(activity.clipboardNotes, checkBox.isChecked());

                    // update state of note list
                    updateLayout();

                    dialog.dismiss();
                }
            });

        // Creates actions dialog under the clicked note
        } else if (id==8) {

            // Reset each time the actions dialog opens. The edit, price and image buttons set it
            // before opening the next dialog, because showDialog dismisses this one and its
            // dismiss listener would otherwise clear the selectedPosition the next dialog reads.
            editingNote = false;

            dialog = new Dialog(activity, R.style.CustomDialogTheme);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            LayoutInflater inflaterDialog = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            dialogV = inflaterDialog.inflate(R.layout.dialog_actions_note, null);

            dialogV.findViewById(R.id.imageViewCrossedOut).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Crosses out or restores the note item
                    adapter.notes.get(adapter.selectedPosition).crossedOut = (adapter.notes.get(adapter.selectedPosition).crossedOut == true) ? false : true;
                    // Saves the crossed out state
                    NoteItem note = adapter.notes.get(adapter.selectedPosition);
                    SQLiteDatabase database = AppUtils.openDatabase(adapter.context);
                    ContentValues values = new ContentValues();
                    // Stored as an int through Helpers.toInt and matched on id_note; the row is
                    // then redrawn.
                    values.put("crossed_out_note", Helpers.toInt(note.crossedOut));
                    database.update("note_table", values, "id_note=?", new String[]{note.id});
                    database.close();
                    // Updates recycler view items
                    adapter.notifyItemChanged(adapter.selectedPosition);
                    // if crossedOut enabled, and marked set on, then move notes from up to down
                    if (adapter.notes.get(adapter.selectedPosition).crossedOut == true && settings.crossedOutMoveToDown == true) {
                        adapter.moveNote(adapter.selectedPosition, adapter.getItemCount() - 1);
                        // if crossedOut disabled, recovered enabled, and marked set on, then move notes from down to up
                    } else if (adapter.notes.get(adapter.selectedPosition).crossedOut == false && settings.recoveredMoveToUp == true) {
                        adapter.moveNote(adapter.selectedPosition, 0); }
                    // The crossed-out part of the total changed, so the total text is rebuilt.
                    updateTotal();
                    // closes drop down menu
                    dialog.dismiss();
                }
            });

            dialogV.findViewById(R.id.imageViewMarkerYellow).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Yellow, rose and green pass 0, 1 and 2 to toggleMarker for the open note.
                    adapter.toggleMarker(0);
                    // closes drop down menu
                    dialog.dismiss();
                }
            });

            dialogV.findViewById(R.id.imageViewMarkerRose).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    adapter.toggleMarker(1);
                    // closes drop down menu
                    dialog.dismiss();
                }
            });

            dialogV.findViewById(R.id.imageViewMarkerGreen).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    adapter.toggleMarker(2);
                    // closes drop down menu
                    dialog.dismiss();
                }
            });

            dialogV.findViewById(R.id.imageViewEdit).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    editingNote = true;
                    // Edit dialog, id 10; editingNote keeps the open note selected while this
                    // dialog is dismissed.
                    showDialog(10);
                }
            });

            dialogV.findViewById(R.id.imageViewPrice).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    editingNote = true;
                    // Price dialog, id 11, with the same hand-off as edit.
                    showDialog(11);
                }
            });

            dialogV.findViewById(R.id.imageViewImage).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    editingNote = true;
                    // The image dialog, id 12, opens only when checkPermissions(0) returns true.
                    if (activity.checkPermissions(0))
                        showDialog(12);
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    // Clears the open note on a plain close; after a hand-off the next dialog's
                    // own dismiss listener clears it.
                    if (editingNote == false) {
                        adapter.setSelectedPosition(-1);
                    }
                }
            });

            // Android requires requestWindowFeature before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogV);

            // fullscreen like
            dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            // Window y is dialogY measured from the top, because gravity is TOP, so the dialog
            // sits under the tapped row.
            wmlp.y = (int) dialogY;
            wmlp.gravity = Gravity.TOP;
            // Dim amount 0 together with FLAG_DIM_BEHIND sets the dim with no visible darkening.
            wmlp.dimAmount = 0f;
            dialog.getWindow().setAttributes(wmlp);
            dialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Full width, height fitted to the content.
            dialog.getWindow().setLayout(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // this dialog is already configured
            dialog.show();
            // Returns so the shared code at the end does not call requestWindowFeature or
            // setContentView again after show.
            return;

        // Creates create dialog
        } else if (id==9) {

            dialog = new Dialog(activity, R.style.CustomDialogTheme);
            // The create dialog keeps the keyboard visible, since typing is its purpose.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            LayoutInflater inflaterDialog = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            dialogV = inflaterDialog.inflate(R.layout.dialog_create_note, null);

            // Sets background
            dialogV.findViewById(R.id.linearLayout)
                    .setBackgroundResource(activity.backgrounds.getResourceId(list.color, -1));

            final EditText textNote = dialogV.findViewById(R.id.editTextTextNote);
            final EditText commentNote = dialogV.findViewById(R.id.editTextCommentNote);
            Button check = dialogV.findViewById(R.id.button);
            final CheckBox checkBox = dialogV.findViewById(R.id.checkBox);

            check.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Every dialog button hides the keyboard first, using the window token of
                    // dialogV.
                    hideKeyboard();
                    // check empty text
                    if ("".equals(textNote.getText().toString())) {
                        // Error
                        Helpers.toast(activity, getString(R.string.write_a_text_note));
                    } else {
                        // The checkbox both selects the value from getAdjacentPosition stored in
                        // the note and decides whether the new row goes first or last.
                        boolean checked = checkBox.isChecked();
                        NoteItem note = new NoteItem(list.id, textNote.getText().toString(), commentNote.getText().toString(),
                                adapter.getAdjacentPosition(checked), adapter.highlightSpans);
                        // Inserted into storage before it is added to the list, and only the new
                        // row is announced to the adapter.
                        Helpers.insertNote(adapter.context, note);
                        // new note goes to the top when checked, else to the bottom
                        int position;
                        if (checked) {
                            // Checked: the note goes in at index 0. Unchecked: it is appended, at
                            // index size - 1, so 4 existing notes put it at 4.
                            position = 0;
                            adapter.notes.add(0, note);
                        } else {
                            adapter.notes.add(note);
                            position = adapter.notes.size() - 1;
                        }
                        adapter.notifyItemInserted(position);
                        dialog.dismiss();
                    }
                }
            });
        } else if (id==10) {

            dialog = new Dialog(activity, R.style.CustomDialogTheme);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            LayoutInflater inflaterDialog = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            dialogV = inflaterDialog.inflate(R.layout.dialog_edit_note, null);

            // Sets background
            dialogV.findViewById(R.id.linearLayout)
                    .setBackgroundResource(activity.backgrounds.getResourceId(list.color, -1));

            final EditText textNote = dialogV.findViewById(R.id.editTextTextNote);
            final EditText commentNote = dialogV.findViewById(R.id.editTextCommentNote);
            // Fills the fields from getSelectedNote, which needs the selectedPosition set by the
            // item click.
            textNote.setText(adapter.getSelectedNote().text);
            commentNote.setText(adapter.getSelectedNote().comment);
            Button check = dialogV.findViewById(R.id.button);

            check.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    hideKeyboard();
                    // check empty text
                    if ("".equals(textNote.getText().toString())) {
                        Helpers.toast(activity, getString(R.string.write_a_text_note));
                    } else {
                        NoteItem note = adapter.notes.get(adapter.selectedPosition);
                        note.text = textNote.getText().toString();
                        note.comment = commentNote.getText().toString();
                        // marked notes get their marker span again
                        if (note.marker > -1) {
                            note.styledText = new SpannableString(note.text);
                            note.styledText.setSpan(adapter.highlightSpans[note.marker], 0, note.text.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        SQLiteDatabase database = AppUtils.openDatabase(adapter.context);
                        ContentValues values = new ContentValues();
                        // Only the text_note and comment_note columns are updated.
                        values.put("text_note", note.text);
                        values.put("comment_note", note.comment);
                        database.update("note_table", values, "id_note=?", new String[]{note.id});
                        database.close();
                        adapter.notifyItemChanged(adapter.selectedPosition);
                        dialog.dismiss();
                    }
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    // Clears the open note however this dialog closes.
                    adapter.setSelectedPosition(-1);
                }
            });
        } else if (id==11) {

            dialog = new Dialog(activity, R.style.CustomDialogTheme);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            LayoutInflater inflaterDialog = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            dialogV = inflaterDialog.inflate(R.layout.dialog_price_note, null);

            final EditText amount = dialogV.findViewById(R.id.editTextAmount);
            final EditText units = dialogV.findViewById(R.id.editTextUnits);
            final EditText price = dialogV.findViewById(R.id.editTextPrice);
            LinearLayout linearLayout = dialogV.findViewById(R.id.linearLayout);

            // Zero amount and zero price show as empty fields instead of 0.
            if (adapter.getSelectedNote().amount == 0) {
                amount.setText("");
            } else {
                amount.setText(String.valueOf(adapter.getSelectedNote().amount));
            }

            // Empty units show the default unit string.
            String unitsTmp = "".equals(adapter.getSelectedNote().units) ? getString(R.string.pcs) : adapter.getSelectedNote().units;
            units.setText(unitsTmp);

            if (adapter.getSelectedNote().price == 0) {
                price.setText("");
            } else {
                price.setText(String.valueOf(adapter.getSelectedNote().price));
            }

            // Sets background
            linearLayout.setBackgroundResource(
                    activity.backgrounds.getResourceId(list.color, -1));

            dialogV.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    hideKeyboard();
                    // empty units fall back to the default unit

                    if ("".equals(units.getText().toString())) {
                        units.setText(getString(R.string.pcs)); }

                    // Both numbers go through adapter.parseNumber before being stored in the note
                    // and the database.
                    adapter.notes.get(adapter.selectedPosition).amount = adapter.parseNumber(amount.getText().toString());
                    adapter.notes.get(adapter.selectedPosition).units = units.getText().toString();
                    adapter.notes.get(adapter.selectedPosition).price = adapter.parseNumber(price.getText().toString());
                    NoteItem note = adapter.notes.get(adapter.selectedPosition);
                    SQLiteDatabase database = AppUtils.openDatabase(adapter.context);
                    ContentValues values = new ContentValues();
                    values.put("amount_note", note.amount);
                    values.put("units_note", note.units);
                    values.put("price_note", note.price);
                    database.update("note_table", values, "id_note=?", new String[]{note.id});
                    database.close();
                    adapter.notifyItemChanged(adapter.selectedPosition);
                    // Amount or price may have changed, so the total is rebuilt.
                    updateTotal();
                    dialog.dismiss();
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    adapter.setSelectedPosition(-1);
                }
            });
        } else if (id==12) {

            dialog = new Dialog(activity, R.style.CustomDialogTheme);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            LayoutInflater inflaterDialog = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            dialogV = inflaterDialog.inflate(R.layout.dialog_image_note, null);

            dialogV.findViewById(R.id.linearLayout)
                    .setBackgroundResource(activity.backgrounds.getResourceId(list.color, -1));

            Button buttonCamera = dialogV.findViewById(R.id.buttonCamera);
            buttonCamera.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Opens the camera
                    if (activity.checkPermissions(0)) {
                        // Camera and gallery are each launched only when checkPermissions(0)
                        // returns true; the dialog closes either way.
                        activity.launchCamera(0); }
                    dialog.dismiss();
                }
            });

            Button buttonGallery = dialogV.findViewById(R.id.buttonGallery);
            buttonGallery.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Opens the gallery
                    if (activity.checkPermissions(0)) {
                        activity.pickImage(1); }
                    dialog.dismiss();
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    // Copies the open position before clearing it, so addImage can find the target
                    // note after the picker or camera returns.
                    selectedImagePosition = adapter.selectedPosition;
                    adapter.setSelectedPosition(-1);
                }
            });

        // Creates settings dialog
        } else if (id==17) {

            dialog = new Dialog(activity, R.style.CustomDialogTheme);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            LayoutInflater inflaterDialog = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            dialogV = inflaterDialog.inflate(R.layout.dialog_settings, null);

            final EditText currency = dialogV.findViewById(R.id.editTextCurrency);
            // Fields are filled from settings, but the save writes to activity.preferences.
            currency.setText(settings.currency);
            final Switch crossedOutMoveToDown = dialogV.findViewById(R.id.switchCrossedOutItemsMoveToDown);
            crossedOutMoveToDown.setChecked(settings.crossedOutMoveToDown);
            final Switch recoveredMoveToUp = dialogV.findViewById(R.id.switchRecoveredItemsMoveToUp);
            recoveredMoveToUp.setChecked(settings.recoveredMoveToUp);

            // Sets background
            dialogV.findViewById(R.id.linearLayout)
                    .setBackgroundResource(activity.backgrounds.getResourceId(list.color, -1));

            dialogV.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    hideKeyboard();
                    // empty currency falls back to the default currency
                    if ("".equals(currency.getText().toString())) {
                        // Empty currency falls back to the default string before it is compared
                        // and saved.
                        currency.setText(getString(R.string.default_currency)); }

                    AppPreferences preferences = activity.preferences;
                    String newCurrency = currency.getText().toString();
                    preferences.crossedOutMoveToDown = crossedOutMoveToDown.isChecked();
                    preferences.recoveredMoveToUp = recoveredMoveToUp.isChecked();
                    boolean currencyChanged;
                    // Preferences are saved in both branches; only a changed currency string sets
                    // currencyChanged.
                    if (preferences.currency.equals(newCurrency)) {
                        preferences.save();
                        currencyChanged = false;
                    } else {
                        preferences.currency = newCurrency;
                        preferences.save();
                        currencyChanged = true;
                    }
                    // lists show the currency, so they are redrawn when it changes
                    if (currencyChanged) {
                        // Only a new currency refreshes the pager adapter; switch changes alone do
                        // not.
                        activity.pagerAdapter.notifyDataSetChanged(); }
                    dialog.dismiss();
                }
            });
        } else {
            // Unknown ids stop here, after any earlier dialog has been dismissed.
            return;
        }

        // Shows dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogV);
        // Touches outside do not close these dialogs; they close through their buttons or back.
        dialog.setCanceledOnTouchOutside(false);

        // fullscreen like
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.show();
    }

    /**
     * Starts ViewImagesActivity with no transition animation, passing the list color, the open
     * note's id and the index of the tapped image.
     */
    public void openImageViewer(int id) {
        Intent intent = new Intent(activity, ViewImagesActivity.class); // это создание Intent для обращения к Activity, которую мы делаем при помощи new
        intent.putExtra("colorList", list.color); // этот метод даёт Intent'у данные, при этом первый параметр - это ключ, по которому мы будем вытаскивать эту инфу из другой Activity, а второй - сами данные
        // getSelectedNote depends on adapter.selectedPosition, which the click handler sets just
        // before calling this method.
        intent.putExtra("idNote", adapter.getSelectedNote().id);
        intent.putExtra("selectedImage", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        startActivity(intent);
    }

    /**
     * Takes the window token from dialogV, so it acts on the window of the most recently built
     * dialog.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(dialogV.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Defers entirely to super; none of this fragment's fields are written to the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
