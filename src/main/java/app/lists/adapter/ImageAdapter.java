/*
 * Binds image paths to RecyclerView rows as rounded 128 pixel thumbnails loaded through Glide, and
 * reports taps to a listener with the holder's adapter position. Separately it keeps a current
 * position, which getCurrentPath uses to return one path from the list.
 */
package app.lists.adapter;

import app.util.Helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import com.daltetro.lists.R;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter {
    public OnItemClickListener listener;
    public LayoutInflater inflater;
    public Context context;
    public ArrayList<String> paths;
    /**
     * Set by the constructor and read by getCurrentPath; it is independent of the positions
     * RecyclerView passes to onBindViewHolder.
     */
    public int position;

    public String getCurrentPath(){
        // Throws IndexOutOfBoundsException when position is outside 0 to size minus one.
        return paths.get(position);
    }

    public ImageAdapter(Context context, ArrayList<String> paths,int position){
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.paths = paths;
        this.position = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_image, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // CenterCrop runs before RoundedCorners, so the image is first cropped to the 128 pixel
        // square and only then gets corners with a 12 pixel radius.
        ImageHolder imageHolder = (ImageHolder) holder;
        // 128x128 thumbnail with two chained transformations and a fallback image
        Helpers.glide(context).load(paths.get(position))
                .applyOptions(new RequestOptions().override(128, 128))
                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(12)))
                .placeholder(R.drawable.ic_default_image).into(imageHolder.imageView);
      }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView imageView;
        public ImageHolder(View itemView){
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener gets the tapped view and the holder's adapter position.
            if (listener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION, which is -1, when the
                // holder is not bound to a current item, and that value reaches the listener
                // unchanged.
                int position = getAdapterPosition();
                listener.onItemClick(v, position);
            }
        }
    }
}
