/*
 * Shows a list of file names in an AdapterView, one row per string, and reuses row views through a
 * holder stored in each view's tag.
 */
package app.lists.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltetro.lists.R;

import java.util.ArrayList;

public class FileAdapter extends BaseAdapter {
   
	public LayoutInflater inflater;
	public ArrayList<String> files;
	public OnItemClickListener listener;
	
	
	public FileAdapter(Context context, ArrayList<String> files){
		inflater = LayoutInflater.from(context);
		this.files = files;
	}
	
	@Override
	public int getCount() {
		// The list is held by reference, so changes the caller makes appear once the adapter is
		// told to refresh.
		return files.size();
	}
	@Override
	public Object getItem(int position) {
		return files.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_file, parent, false);
			holder = new FileHolder(convertView, position);
			convertView.setTag(holder);
		} else {
			// A recycled view keeps its old holder, so the position is reset here and the listener
			// receives the row now shown.
			holder = (FileHolder) convertView.getTag();
			holder.position = position;
		}
		holder.nameView.setText(files.get(position));
		return convertView;
	}
	
	public class FileHolder implements View.OnClickListener{
		public TextView nameView;
        public int position;
        public FileHolder(View convertView, int position){
        	this.position = position;
        	nameView = convertView.findViewById(R.id.textView);
        }
		@Override
		public void onClick(View v) {
			 // The listener gets the tapped view and the row's position.
			 if (listener != null) {
				 listener.onItemClick(v, position);
	         }
		}
		
    }
}
