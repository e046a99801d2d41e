package app.model;

import app.util.Helpers;

public class ListItem {

	public String id;
	public String title;
	public long date;
	public String password;
    public int noteCount;
    public int imageCount;
	public int color;
	public int position;
	public boolean active;
	public boolean selected;

	/**
	 * Leaves noteCount and imageCount at 0, and active and selected false.
	 */
	public ListItem(String id, String title, long date, String password, int color, int position){
        this.id = id;
        this.title = title;
        this.date = date;
        this.password = password;
        this.color = color;
        this.position = position;
    }
	
	public ListItem(String id, String title, long date, String password, int noteCount, int imageCount, int color, int position) {
		this.id = id;
	    this.title = title;
	    this.date = date;
	    this.password = password;
        this.noteCount = noteCount;
	    this.imageCount = imageCount;
	    this.color = color;
	    this.position = position;
	    // Only a list with an empty title starts active, i.e. open for naming.
	    if ("".equals(title)) active = true;
	    else active = false;
	    this.selected = false;
    }

	public ListItem(String title, int color, int position){   // for new list
	    this.id = Helpers.newId();
	    this.title = title;
	    this.date = System.currentTimeMillis();
	    this.password = "";
        this.noteCount = 0;
	    this.imageCount = 0;
	    this.color = color;
	    this.position = position;
		this.active = true;
	    this.selected = false;
    }

    /**
     * Takes only the counts from source; the id is new, the title the given text, the password
     * empty and the date now. source must not be null.
     */
    public ListItem(ListItem source, String title, int color, int position){       // for clone list
        this.id = Helpers.newId();
        this.title = title;
        this.date = System.currentTimeMillis();
        this.password = "";
        this.noteCount = source.noteCount;
        this.imageCount = source.imageCount;
        this.color = color;
        this.position = position;
        this.active = true;
        this.selected = false;
    }
}
