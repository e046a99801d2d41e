/*
 * Backs a RecyclerView of one list's notes: it loads them through Helpers when built, and writes
 * each change (insert, marker, position, delete) to the note_table SQLite table as it happens. The
 * notes list is the shared state: binding reads it by index, and notifyDataChanged writes each
 * index back as that note's position. selectedPosition picks one note for getSelectedNote and
 * toggleMarker and dims the other rows while it is set, and fragment.list.selected switches every
 * row to a compact form. Each view holder forwards its clicks to clickListener along with the
 * adapter position.
 */
package app.lists.adapter;

import app.util.Helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.NoteItem;
import app.note.ui.NoteListFragment;
import app.recycler.ItemActionListener;
import app.recycler.ItemClickListener;
import app.util.AppUtils;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import com.daltetro.lists.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Adapter over the notes of one list, keyed by fragment.list.id. The order of notes is the
 * display order, and after notifyDataChanged it is also each note's stored position. It also
 * receives the drag and swipe callbacks.
 */
public class NoteAdapter extends RecyclerView.Adapter implements ItemActionListener {

    public Context context;
    public LayoutInflater inflater;
    public NoteListFragment fragment;
    public ArrayList<NoteItem> notes = new ArrayList<>();
    /**
     * -1 means no note is selected; getSelectedNote returns null and onBindViewHolder leaves every
     * row at full opacity while it holds -1.
     */
    public int selectedPosition = -1;
    /**
     * Scratch buffer that notifyDataChanged clears and refills with ids in display order before
     * writing positions.
     */
    public ArrayList<String> noteIds = new ArrayList<>();
    /**
     * May stay null; the view holder checks it before forwarding each click.
     */
    public ItemClickListener clickListener;
    /**
     * Indexed by marker id, so marker ids 0 to 2 pick yellow, rose and green; -1 means no marker
     * and never indexes this array.
     */
    public BackgroundColorSpan[] highlightSpans;
    /**
     * Uses the default locale, and the constructor caps it at two fraction digits, so 1.5 shows as
     * 1.5 and 1.256 as 1.26.
     */
    public NumberFormat numberFormat = NumberFormat.getNumberInstance();

    public NoteAdapter(Context context, NoteListFragment fragment) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fragment = fragment;
        highlightSpans = new BackgroundColorSpan[3];
        highlightSpans[0] = new BackgroundColorSpan(context.getResources().getColor(R.color.colorYellow));
        highlightSpans[1] = new BackgroundColorSpan(context.getResources().getColor(R.color.colorRose));
        highlightSpans[2] = new BackgroundColorSpan(context.getResources().getColor(R.color.colorGreen));
        // Starts the list out of compact mode, so bound rows show comment, amounts and images
        // until the flag is set again.
        fragment.list.selected = false;
        notes = Helpers.getNotes(this.context, fragment.list.id, highlightSpans);
        numberFormat.setMaximumFractionDigits(2);
    }

    // Copies the given notes into this list, either at the top (in reverse order) or at the bottom
    public void addNotes(ArrayList<NoteItem> notes, boolean atTop) {
        // At the top it walks the input backwards and inserts each copy at index 0, so the input
        // keeps its order at the top. Each copy gets a position one below the current first note:
        // a first note at 5 gives 4, then 3, and so on. These may go negative until
        // notifyDataChanged renumbers them from 0.
        if (atTop) {
            for (int i = notes.size() - 1; i >= 0; i--) {
                NoteItem note;
                // Builds a fresh path list so the copy does not share its image list with the
                // source note.
                ArrayList<String> imagePaths = new ArrayList<>();
                for (int j = 0; j < notes.get(i).images.size(); j++)
                    imagePaths.add(notes.get(i).images.get(j));
                // Gives the copy a new id and this list's id, so it becomes a new row owned by
                // this list. getAdjacentPosition is read before the copy is added, so each copy
                // lands one step further out than the previous one.
                note = new NoteItem(Helpers.newId(), fragment.list.id, notes.get(i).text,
                        notes.get(i).comment, notes.get(i).amount, notes.get(i).units, notes.get(i).price,
                        notes.get(i).crossedOut, notes.get(i).marker, getAdjacentPosition(atTop),
                        imagePaths, highlightSpans);
                // The row is written to the database before it joins the in-memory list.
                Helpers.insertNote(context, note);
                this.notes.add(0, note);
            }
        } else {
            // At the bottom it appends in input order, with positions counting up from the last note: a
            // last note at 7 gives 8, 9 and so on.
            for (int i = 0; i < notes.size(); i++) {
                ArrayList<String> imagePaths = new ArrayList<>();
                for (int j = 0; j < notes.get(i).images.size(); j++)
                    imagePaths.add(notes.get(i).images.get(j));
                NoteItem note = new NoteItem(Helpers.newId(), fragment.list.id, notes.get(i).text,
                        notes.get(i).comment, notes.get(i).amount, notes.get(i).units, notes.get(i).price,
                        notes.get(i).crossedOut, notes.get(i).marker, getAdjacentPosition(atTop),
                        imagePaths, highlightSpans);
                Helpers.insertNote(context, note);
                this.notes.add(note);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the caller's list, then fills it with the selected notes in display order. These are
     * the same objects, not copies.
     */
    public void collectChecked(ArrayList<NoteItem> selectedNotes) {
        selectedNotes.clear();
        for (int i = 0; i < notes.size(); i++)
            if (notes.get(i).selected)
                selectedNotes.add(notes.get(i));
    }

    public int countChecked() {
        int count = 0;
        for (int i = 0; i < notes.size(); i++)
            if (notes.get(i).selected)
                count++;
        return count;
    }

    public NoteItem getSelectedNote() {
        // The size check keeps an index that is past the end after removals from being read, and
        // returns null instead.
        if (selectedPosition < notes.size() & selectedPosition != -1) {
            return notes.get(selectedPosition);
        } else
            return null;
    }

    public void setSelectedPosition(int position) {
        // Redraws every row, not just one, because the dimming of all other rows depends on this
        // value.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Needs selectedPosition to be a valid index. Choosing the note's current marker clears it to
     * -1, so marker 1 toggled with 1 becomes -1. Any other id replaces it, so 1 toggled with 2
     * becomes 2. Binding shows the plain text once the marker is -1, so the old styled text is
     * left in place but unused.
     */
    public void toggleMarker(int markerId) {
        NoteItem note = notes.get(selectedPosition);
        if (note.marker == markerId) {
            note.marker = -1;
        } else {
            note.marker = markerId;
            note.styledText = new SpannableString(note.text);
            // Rebuilds the styled text so a single highlight span covers the whole note text.
            note.styledText.setSpan(highlightSpans[markerId], 0, note.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        SQLiteDatabase database = AppUtils.openDatabase(context);
        ContentValues values = new ContentValues();
        // Only the marker column is written; the rest of the row stays untouched.
        values.put("marker_note", note.marker);
        database.update("note_table", values, "id_note=?", new String[]{note.id});
        database.close();
        notifyItemChanged(selectedPosition);
    }

    public void moveNote(int from, int to) {
        // Remove-then-insert shifts the notes in between, so moving from 1 to 3 in [a,b,c,d] gives
        // [a,c,d,b]. notifyDataChanged then stores every new position at once.
        NoteItem noteItem = notes.remove(from);
        notes.add(to, noteItem);
        notifyItemMoved(from, to);
        notifyDataChanged();
    }

    @Override
    public boolean moveItem(int from, int to) {
        // Swaps only the two entries, which matches a remove-and-insert only when from and to are
        // adjacent. Nothing is written to the database here.
        Collections.swap(notes, from, to);
        notifyItemMoved(from, to);
        Log.d("onItemMove", "onItemMove");
        return true;
    }

    /**
     * Returns the position just outside the current range, or 0 when the list is empty. With
     * positions 3 to 9 this gives 2 at the top and 10 otherwise.
     */
    public final int getAdjacentPosition(boolean atTop) {
        if (atTop) {
            if (notes.size() > 0)
                return notes.get(0).position - 1;
            else
                return 0;
        } else {
            if (notes.size() > 0)
                return notes.get(notes.size() - 1).position + 1;
            else
                return 0;
        }
    }

    // Stores the current order of the notes as their positions in the database
    @Override
    public void notifyDataChanged() {
        noteIds.clear();
        for (int i = 0; i < notes.size(); i++) {
            // Also renumbers the in-memory positions to 0..n-1, so getAdjacentPosition works from
            // the same numbers that are stored.
            notes.get(i).position = i;
            noteIds.add(notes.get(i).id);
        }
        Log.d("updatePositions", "" + noteIds.size());
        // Opens the database once for the whole loop and closes it afterwards; each note gets its
        // own update keyed by its id.
        SQLiteDatabase database = AppUtils.openDatabase(context);
        ContentValues values = new ContentValues();
        for (int i = 0; i < noteIds.size(); i++) {
            values.put("position_note", i);
            database.update("note_table", values, "id_note=?", new String[]{noteIds.get(i)});
            values.clear();
        }
        database.close();
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row layout, so viewType is ignored.
        View view = inflater.inflate(R.layout.adapter_note, parent, false);
        return new NoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NoteViewHolder) holder).checkImage.setImageResource(notes.get(position).selected ?
                R.drawable.ic_check_selected : R.drawable.ic_check);
        // Notes with no marker show the plain text; marked notes show the highlighted text that
        // toggleMarker or loading built.
        if (notes.get(position).marker == -1)
            ((NoteViewHolder) holder).textNote.setText(notes.get(position).text);
        else
            ((NoteViewHolder) holder).textNote.setText(notes.get(position).styledText);

        // Compact mode hides everything except the check image and the note text.
        if (fragment.list.selected) {
            ((NoteViewHolder) holder).commentText.setVisibility(View.GONE);
            ((NoteViewHolder) holder).amountText.setVisibility(View.GONE);
            ((NoteViewHolder) holder).totalText.setVisibility(View.GONE);
            ((NoteViewHolder) holder).imagesLayout.setVisibility(View.GONE);
        } else {
            // An empty comment hides the comment view rather than showing a blank line.
            if ("".equals(notes.get(position).comment)) {
                ((NoteViewHolder) holder).commentText.setVisibility(View.GONE);
            } else {
                ((NoteViewHolder) holder).commentText.setVisibility(View.VISIBLE);
                ((NoteViewHolder) holder).commentText.setText(notes.get(position).comment);
            }
            // Chooses the amount line from four cases. With amount 2, units kg and price 1.5, the
            // amount line reads "2 kg × 1.5" plus the currency and the total reads "3" plus the
            // currency. With an amount but no price, only "2 kg" shows. With a price but no
            // amount, or with neither, both views are hidden.
            if ((notes.get(position).amount == 0) & (notes.get(position).price == 0)) {
                ((NoteViewHolder) holder).amountText.setVisibility(View.GONE);
                ((NoteViewHolder) holder).totalText.setVisibility(View.GONE);
            } else if ((notes.get(position).amount != 0) & (notes.get(position).price != 0)) {
                ((NoteViewHolder) holder).amountText.setText(
                        numberFormat.format(notes.get(position).amount) + " "
                                + notes.get(position).units
                                + " \u00d7 "
                                + numberFormat.format(notes.get(position).price) + " "
                                + fragment.settings.currency);
                ((NoteViewHolder) holder).totalText.setText(numberFormat.format(notes.get(position).amount * notes.get(position).price) + " " +
                        fragment.settings.currency);
                ((NoteViewHolder) holder).amountText.setVisibility(View.VISIBLE);
                ((NoteViewHolder) holder).totalText.setVisibility(View.VISIBLE);
            } else if ((notes.get(position).amount != 0) & (notes.get(position).price == 0)) {
                ((NoteViewHolder) holder).amountText.setText(numberFormat.format(notes.get(position).amount) + " "
                        + notes.get(position).units);
                ((NoteViewHolder) holder).amountText.setVisibility(View.VISIBLE);
                ((NoteViewHolder) holder).totalText.setVisibility(View.GONE);
            } else {
                ((NoteViewHolder) holder).amountText.setVisibility(View.GONE);
                ((NoteViewHolder) holder).totalText.setVisibility(View.GONE);
            }
            // Shows one thumbnail slot per image, up to four. A note with six images still shows
            // only the first four.
            if (notes.get(position).images.size() != 0) {
                if (notes.get(position).images.size() > 3) {
                    ((NoteViewHolder) holder).thumbnail0.setVisibility(View.VISIBLE);
                    ((NoteViewHolder) holder).thumbnail1.setVisibility(View.VISIBLE);
                    ((NoteViewHolder) holder).thumbnail2.setVisibility(View.VISIBLE);
                    ((NoteViewHolder) holder).thumbnail3.setVisibility(View.VISIBLE);
                } else if (notes.get(position).images.size() == 3) {
                    ((NoteViewHolder) holder).thumbnail0.setVisibility(View.VISIBLE);
                    ((NoteViewHolder) holder).thumbnail1.setVisibility(View.VISIBLE);
                    ((NoteViewHolder) holder).thumbnail2.setVisibility(View.VISIBLE);
                    ((NoteViewHolder) holder).thumbnail3.setVisibility(View.GONE);
                } else if (notes.get(position).images.size() == 2) {
                    ((NoteViewHolder) holder).thumbnail0.setVisibility(View.VISIBLE);
                    ((NoteViewHolder) holder).thumbnail1.setVisibility(View.VISIBLE);
                    ((NoteViewHolder) holder).thumbnail2.setVisibility(View.GONE);
                    ((NoteViewHolder) holder).thumbnail3.setVisibility(View.GONE);
                } else {
                    ((NoteViewHolder) holder).thumbnail0.setVisibility(View.VISIBLE);
                    ((NoteViewHolder) holder).thumbnail1.setVisibility(View.GONE);
                    ((NoteViewHolder) holder).thumbnail2.setVisibility(View.GONE);
                    ((NoteViewHolder) holder).thumbnail3.setVisibility(View.GONE);
                }
                // Each image loads at 128 by 128, centre-cropped with 12-pixel rounded corners,
                // and shows the default image while it loads. Only the slots that have an image
                // are loaded.
                Helpers.glide(context)
                        .load(notes.get(position).images.get(0))
                        .apply(new RequestOptions().override(128, 128))
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(12)))
                        .placeholder(R.drawable.ic_default_image)
                        .into(((NoteViewHolder) holder).thumbnail0);
                if (notes.get(position).images.size() > 1) {
                    Helpers.glide(context)
                            .load(notes.get(position).images.get(1))
                            .apply(new RequestOptions().override(128, 128))
                            .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(12)))
                            .placeholder(R.drawable.ic_default_image)
                            .into(((NoteViewHolder) holder).thumbnail1);
                }
                if (notes.get(position).images.size() > 2) {
                    Helpers.glide(context)
                            .load(notes.get(position).images.get(2))
                            .apply(new RequestOptions().override(128, 128))
                            .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(12)))
                            .placeholder(R.drawable.ic_default_image)
                            .into(((NoteViewHolder) holder).thumbnail2);
                }
                if (notes.get(position).images.size() > 3) {
                    Helpers.glide(context)
                            .load(notes.get(position).images.get(3))
                            .apply(new RequestOptions().override(128, 128))
                            .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(12)))
                            .placeholder(R.drawable.ic_default_image)
                            .into(((NoteViewHolder) holder).thumbnail3);
                }
                ((NoteViewHolder) holder).imagesLayout.setVisibility(View.VISIBLE);
            } else {
                ((NoteViewHolder) holder).imagesLayout.setVisibility(View.GONE);
            }
        }
        // Adds strike-through to crossed-out notes on top of the current flags.
        if (notes.get(position).crossedOut)
            ((NoteViewHolder) holder).textNote.setPaintFlags(((NoteViewHolder) holder).textNote.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        else {
            ((NoteViewHolder) holder).textNote.setPaintFlags(0);
            ((NoteViewHolder) holder).textNote.setPaintFlags(
                    ((NoteViewHolder) holder).textNote.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);
        }
        // Outside compact mode, every row other than the selected one fades to 0.3 while a note is
        // selected.
        if (!fragment.list.selected)
            if ((selectedPosition == -1) | (selectedPosition == position)) {
                ((NoteViewHolder) holder).rootView.setAlpha(1f);
            } else {
                ((NoteViewHolder) holder).rootView.setAlpha(0.3f);
            }
    }

    /**
     * Returns 0 for text that does not parse as a double, after printing the stack trace. "2.5"
     * gives 2.5, but "2,5" or "abc" give 0.
     */
    public final double parseNumber(String string) {
        double result = 0d;
        try {
            result = Double.parseDouble(string);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void removeItem(int position) {
        // Deletes the database row by id before dropping the note from the list. The remaining
        // notes keep their stored positions, gaps included, until notifyDataChanged renumbers
        // them.
        Helpers.deleteNote(context, notes.get(position).id);
        notes.remove(position);
        notifyItemRemoved(position);
        // Lets the fragment react once the note is gone from both the database and the list.
        fragment.onNoteRemoved();
    }

    /**
     * Caches the row's views once, and acts as the click and long-click listener for the check
     * image, the four thumbnails and the whole row.
     */
    public class NoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public View rootView;
        public ImageView checkImage;
        public TextView textNote;
        public TextView commentText;
        public TextView amountText;
        public TextView totalText;
        public LinearLayout imagesLayout;
        public ImageView thumbnail0;
        public ImageView thumbnail1;
        public ImageView thumbnail2;
        public ImageView thumbnail3;

        public NoteViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            checkImage = itemView.findViewById(R.id.imageViewCheck);
            textNote = itemView.findViewById(R.id.textViewTextNote);
            commentText = itemView.findViewById(R.id.textViewCommentNote);
            amountText = itemView.findViewById(R.id.textViewAmount);
            totalText = itemView.findViewById(R.id.textViewTotal);
            imagesLayout = itemView.findViewById(R.id.linearLayoutImages);
            thumbnail0 = itemView.findViewById(R.id.imageView0);
            thumbnail1 = itemView.findViewById(R.id.imageView1);
            thumbnail2 = itemView.findViewById(R.id.imageView2);
            thumbnail3 = itemView.findViewById(R.id.imageView3);
            checkImage.setOnClickListener(this);
            thumbnail0.setOnClickListener(this);
            thumbnail1.setOnClickListener(this);
            thumbnail2.setOnClickListener(this);
            thumbnail3.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes both the row and the tapped view, so the listener can tell a check or
            // thumbnail tap from a tap on the row. getAdapterPosition can return
            // RecyclerView.NO_POSITION while the layout is changing.
            if (clickListener != null) clickListener.onItemClick(rootView, v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            if (clickListener != null) clickListener.onItemLongClick(v, getAdapterPosition(), this);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }
}
