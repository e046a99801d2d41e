package app.lists.adapter;

import a.b.k.v;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.glide.GlideRequestBuilder;
import b.c.a.q.g;
import b.c.a.q.p.b.t;
import b.c.a.u.f;

import com.daltetro.lists.R;
import com.daltetro.lists.ui.ViewImagesActivity;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.f {
    public OnItemClickListener listener;
    public LayoutInflater inflater;
    public Context context;
    public ArrayList<String> paths;
    /**
     * Index of the current image in paths; getCurrentPath throws IndexOutOfBoundsException if it
     * falls outside that list.
     */
    public int position;

    public String getCurrentPath(){
        return paths.get(position);
    }

    public ImageAdapter(Context context, ArrayList<String> paths,int position){
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.paths = paths;
        this.position = position;
    }

    @Override
    public RecyclerView.c0 b(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_image, parent, false);
        ImageHolder viewHolder = new ImageHolder(view);
        return viewHolder;
    }

    @Override
    public void b(RecyclerView.c0 holder, int position) {
        ImageHolder imageHolder = (ImageHolder) holder;
        // 128x128 thumbnail with two chained transformations and a fallback image
        ((GlideRequestBuilder) v.d(context).load(paths.get(position))
                .applyOptions(new f().a(128, 128))
                .a(new g(new b.c.a.q.p.b.g(), new t(12)), true))
                .a(R.drawable.ic_default_image).a(imageHolder.imageView);
      }

    @Override
    public int b() {
        return paths.size();
    }

    public class ImageHolder extends RecyclerView.c0 implements View.OnClickListener{
        public ImageView imageView;
        public ImageHolder(View itemView){
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            // Only the image responds to clicks, not the rest of the row.
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener must be a ViewImagesActivity.ItemClickHandler; any other type throws
            // ClassCastException on click.
            if (listener != null) {
                int position = c();
                ((ViewImagesActivity.ItemClickHandler) listener).onItemClick(v, position);
            }
        }
    }
}
