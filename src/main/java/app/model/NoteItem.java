/*
 * Represents one note of a list, with its quantity, price, marker, position and image references.
 * The two constructors that take spans also build styledText: the note text with one
 * background-colour span, picked from a caller-supplied array, covering all of it. The plain
 * constructor leaves styledText null.
 */
package app.model;

import app.util.Helpers;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;

import java.util.ArrayList;

public class NoteItem {

	public String id;
	public String listId;
	public String text;
    public String comment;
	public double amount;
	public String units;
	public double price;
	public boolean crossedOut;
	public int marker;
	public int position;
	public boolean selected;
	/**
	 * Null unless a constructor taking spans was used.
	 */
	public SpannableString styledText;

    /**
     * The first two constructors keep the caller's list reference as given; the new-note
     * constructor starts an empty list.
     */
    public ArrayList<String> images;

	public NoteItem(String id, String listId, String text, String comment, double amount, String units, double price,
			boolean crossedOut, int marker, int position, ArrayList<String> images) {
		this.id = id;
		this.listId = listId;
		this.text = text;
        this.comment = comment;
		this.amount = amount;
		this.units = units;
		this.price = price;
		this.crossedOut = crossedOut;
		this.marker = marker;
		this.position = position;
        this.images = images;
	}
	
	public NoteItem(String id, String listId, String text, String comment, double amount, String units, double price,
			boolean crossedOut, int marker, int position, ArrayList<String> images, BackgroundColorSpan [] spans) {
		this.id = id;
		this.listId = listId;
		this.text = text;
        this.comment = comment;
		this.amount = amount;
		this.units = units;
		this.price = price;
		this.crossedOut = crossedOut;
		this.marker = marker;
		this.position = position;
        this.images = images;

		this.selected = false;
		this.styledText = new SpannableString(this.text);
        // A marker of -1 means no marker and reuses spans[0]. Any other marker indexes spans
        // directly, so it must lie inside the array: marker 2 needs at least three spans. text
        // must not be null.
        if(this.marker == -1) this.styledText.setSpan(spans[0], 0, this.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        else this.styledText.setSpan(spans[this.marker], 0, this.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Builds a new note with a fresh id, zero amount and price, empty units, no marker and no
	 * images. spans must hold at least one entry.
	 */
	public NoteItem(String listId, String text, String comment, int position, BackgroundColorSpan [] spans) {
        this.id = Helpers.newId();
	    this.listId = listId;
	    this.text = text;
        this.comment = comment;
	    this.amount = 0;
	    this.units = "";
	    this.price = 0;
	    this.crossedOut = false;
	    this.marker = -1;
	    this.position = position;
        this.images = new ArrayList<String>();

		this.selected = false;
        this.styledText = new SpannableString(this.text);
	    // Uses spans[0], the same span that a marker of -1 gets in the other constructor.
	    this.styledText.setSpan(spans[0], 0, this.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
