/*
 * Holds the shared binding for the home lists: one layout per adapter, an image loaded with Glide,
 * and a name as text. Subclasses choose the layout through the constructor and say which model
 * fields give the image address and the name. The rest of RecyclerView's adapter contract lives
 * here.
 */
package jio.music.freenew.song.download.jiosaavn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import jio.music.freenew.song.download.jiosaavn.R;

/**
 * Shows each item of a home list as its image and its name, through the item layout it is given.
 */
abstract class CoverAdapter<T> extends RecyclerView.Adapter<CoverAdapter.CoverViewHolder> {
    private final Context context;
    /**
     * Kept by reference, so whoever changes it must notify the adapter afterwards.
     */
    private final List<T> items;
    private final int itemLayout;

    CoverAdapter(Context context, List<T> items, int itemLayout) {
        this.context = context;
        this.items = items;
        this.itemLayout = itemLayout;
    }

    abstract String imageOf(T item);

    abstract String nameOf(T item);

    /**
     * Each layout passed in must contain views with ids item_image and item_name. Otherwise
     * findViewById leaves these fields null and binding throws.
     */
    static class CoverViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        CoverViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_image);
            name = itemView.findViewById(R.id.item_name);
        }
    }

    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new CoverViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(CoverViewHolder holder, int position) {
        T item = items.get(position);
        holder.name.setText(nameOf(item));
        // The load is tied to the context given to the constructor, not to the row's view.
        Glide.with(context).load(imageOf(item)).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
