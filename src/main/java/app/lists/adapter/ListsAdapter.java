/*
 * Displays the user's lists in a RecyclerView and keeps their order, selection and passwords in
 * step with the list_table database table. Each row shows the date, title, note count, lock and
 * image icons, and a background picked by the item's color index. A selection index drives both
 * getSelectedItem and the dimming of the other rows, and updatePassword writes to the selected
 * item. Drag moves swap entries in memory; notifyDataChanged then renumbers each item's position
 * and saves that order.
 */
package app.lists.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ListItem;
import app.recycler.ItemActionListener;
import app.recycler.ItemClickListener;
import app.util.AppUtils;

import com.daltetro.lists.R;
import com.daltetro.lists.utils.ViewWithHoleSmall;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ListsAdapter extends RecyclerView.Adapter implements ItemActionListener {
	public LayoutInflater inflater;
	public ArrayList<ListItem> lists = new ArrayList<ListItem>();
	public ItemClickListener listener;
	public Context context;
	/**
	 * -1 means no row is selected; any other value is an index into lists.
	 */
	public int selectedPosition = -1;
	public TypedArray backgrounds;
	public ArrayList<String> listIds = new ArrayList<>();

	public void updatePassword(String pass){
		// Needs a selectedPosition inside lists; with -1 the get call throws before anything is
		// written.
		lists.get(selectedPosition).password = pass;
		ListItem item = lists.get(selectedPosition);
		SQLiteDatabase db = AppUtils.openDatabase(context);
		ContentValues cValues = new ContentValues();
		cValues.put("password_list", item.password);
		db.update("list_table", cValues, "id_list=?", new String[] {item.id});
		db.close();
		notifyItemChanged(selectedPosition);
	}

	public ListsAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		backgrounds = context.getResources().obtainTypedArray(R.array.backgrounds);
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		// Redraws every row, because the alpha of each row depends on the selection.
		notifyDataSetChanged();
	}
	
	/**
	 * Position value just before the first list or just after the last one.
	 */
	public final int getNeighborPosition(boolean previous){
		// Example: if the first list has position 3 and the last has 7, previous gives 2 and next
		// gives 8; an empty adapter gives 0 either way.
		if(previous){
			if(lists.size() > 0){
				return lists.get(0).position-1;
			}else {return 0;}
		}else {
			if(lists.size() > 0){
				return lists.get(lists.size()-1).position+1;
			}else {return 0;}
		}
	}
	
	public ListItem getSelectedItem(){
		 // Returns null when nothing is selected or the index is past the end, for example after
		 // the list has shrunk.
		 if(selectedPosition < lists.size() & selectedPosition != -1){
			return lists.get(selectedPosition);
		 }
		 return null;
	}
	
	@Override
	public int getItemCount() {
		return lists.size();
	}

	public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		ListHolder viewHolder = (ListHolder) holder;
		// Only an empty password hides the lock; any other value, null included, shows it.
		if ("".equals(lists.get(i).password)){
			viewHolder.lockIcon.setVisibility(View.GONE);
		} else {
			viewHolder.lockIcon.setVisibility(View.VISIBLE);
		}
		viewHolder.dateView.setText(dateFormat.format(lists.get(i).date));
		viewHolder.titleView.setText(lists.get(i).title);
		viewHolder.notesView.setText(context.getString(R.string.notes) + ": "+ lists.get(i).noteCount);
		if(lists.get(i).imageCount > 0 ){
			viewHolder.imagesIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imagesIcon.setVisibility(View.GONE);
		}
		// color indexes the backgrounds array; an index with no resource there yields -1.
		viewHolder.layout.setBackgroundResource(backgrounds.getResourceId(lists.get(i).color, -1));
		// While a row is selected, every other row is drawn at 30 percent opacity.
		if(selectedPosition == -1 || selectedPosition == i){
			viewHolder.root.setAlpha(1.f);
		} else{
			viewHolder.root.setAlpha(0.3f);
		}
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.adapter_list, parent, false);
		return new ListHolder(view);
	}

	@Override
	public boolean moveItem(int fromPosition, int toPosition) {
		// Exchanges only the two entries; the items' position fields and the database stay
		// unchanged until notifyDataChanged runs.
		Collections.swap(lists, fromPosition, toPosition);
		notifyItemMoved(fromPosition, toPosition);
		Log.d("onItemMove", "onItemMove");
		return true;
	}

	@Override
	public void notifyDataChanged() {
		listIds.clear();
		for(int i = 0; i < lists.size(); i++){
			// Positions are renumbered from 0 in list order, so after rows 1 and 2 are swapped
			// their position fields are 1 and 2 in the new order.
			lists.get(i).position = i;
			listIds.add(lists.get(i).id);
		}
		Log.d("updatePositions", AppUtils.newStringBuilder("").append(listIds.size()).toString());
		// Stores the current order of the lists in the database
		SQLiteDatabase db = AppUtils.openDatabase(context);
		ContentValues cValues = new ContentValues();
		for(int i = 0; i < listIds.size(); i++){
			cValues.put("position_list", i);
			db.update("list_table", cValues, "id_list=?", new String[] {listIds.get(i)});
			cValues.clear();
		}
		db.close();
	}

	@Override
	public void removeItem(int position) {
	}

	public class ListHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
		public View root;
		public ViewWithHoleSmall layout;
		public ImageView lockIcon;
		public ImageView imagesIcon;
		public ImageView moreIcon;
		public TextView dateView;
		public TextView titleView;
		public TextView notesView;
		public ListHolder(View itemView) {
			super(itemView);
			root = itemView;
			layout = itemView.findViewById(R.id.linearLayout);
			lockIcon = itemView.findViewById(R.id.imageViewLock);
			imagesIcon = itemView.findViewById(R.id.imageViewImages);
			moreIcon = itemView.findViewById(R.id.imageViewMore);
			dateView = itemView.findViewById(R.id.textViewDate);
			titleView = itemView.findViewById(R.id.textViewListTitle);
			notesView = itemView.findViewById(R.id.textViewNumberOfNotes);
			moreIcon.setOnClickListener(this);
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
		}
		@Override
		public void onClick(View v) {
			// The row and its more icon share this handler, so v is either the row view or
			// moreIcon.
			if (listener != null) {
				// A plain click passes both root and the clicked view.
				listener.onItemClick(root, v, getAdapterPosition());
		    }
		}
		@Override
		public boolean onLongClick(View v) {
			if (listener != null) {
				listener.onItemLongClick(v, getAdapterPosition(), this);
		    }
			// The long click is consumed even when no listener is set, so no plain click follows
			// it.
			return true;
		}
	}
}
