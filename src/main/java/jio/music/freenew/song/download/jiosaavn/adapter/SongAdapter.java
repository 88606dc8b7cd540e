/*
 * Binds each Song of a caller-owned list into an item_song row, showing just its title and album.
 * The activities own the list. They clear or fill it and then call notifyDataSetChanged, so the
 * adapter keeps no copy.
 */
package jio.music.freenew.song.download.jiosaavn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jio.music.freenew.song.download.jiosaavn.R;
import jio.music.freenew.song.download.jiosaavn.model.Song;

/**
 * Shows each song as its title over its album.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {
    private final List<Song> songs;

    public SongAdapter(Context context, List<Song> songs) {
        this.songs = songs;
    }

    static class SongViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView album;

        SongViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.song_title);
            album = itemView.findViewById(R.id.song_album);
        }
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new SongViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false));
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, int position) {
        Song song = songs.get(position);
        // Title and album arrive with &quot; already turned into ' by Song.fromJson.
        holder.title.setText(song.title);
        holder.album.setText(song.album);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }
}
