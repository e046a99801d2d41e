package app.model;

import app.util.Helpers;

public class ListItem {

	public String id;
	public String title;
	public long date;
	public String password;
    public int checkedCount;
    public int totalCount;
	public int color;
	public int position;
	public boolean active;
	public boolean selected;

	/**
	 * Leaves checkedCount and totalCount at 0, and active and selected false.
	 */
	public ListItem(String id, String title, long date, String password, int color, int position){
        this.id = id;
        this.title = title;
        this.date = date;
        this.password = password;
        this.color = color;
        this.position = position;
    }
	
	public ListItem(String id, String title, long date, String password, int checkedCount, int totalCount, int color, int position) {
		this.id = id;
	    this.title = title;
	    this.date = date;
	    this.password = password;
        this.checkedCount = checkedCount;
	    this.totalCount = totalCount;
	    this.color = color;
	    this.position = position;
	    // Only a list with an empty title starts active, i.e. open for naming.
	    if ("".equals(title)) active = true;
	    else active = false;
	    this.selected = false;
    }

	public ListItem(String password, int color, int position){   // for new list
	    this.id = Helpers.newId();
	    this.title = password;
	    this.date = System.currentTimeMillis();
	    this.password = "";
        this.checkedCount = 0;
	    this.totalCount = 0;
	    this.color = color;
	    this.position = position;
		this.active = true;
	    this.selected = false;
    }

    /**
     * Takes only the counts from nf; the id is new, the title the given text (the password
     * parameter), the password empty and the date now. nf must not be null.
     */
    public ListItem(ListItem nf, String password, int color, int position){       // for clone list
        this.id = Helpers.newId();
        this.title = password;
        this.date = System.currentTimeMillis();
        this.password = "";
        this.checkedCount = nf.checkedCount;
        this.totalCount = nf.totalCount;
        this.color = color;
        this.position = position;
        this.active = true;
        this.selected = false;
    }
}
