/*
 * Shows featured playlists in the item_featured_playlist layout, using each playlist's image and
 * listName.
 */
package jio.music.freenew.song.download.jiosaavn.adapter;

import android.content.Context;

import java.util.List;

import jio.music.freenew.song.download.jiosaavn.R;
import jio.music.freenew.song.download.jiosaavn.model.FeaturesPlaylistModel;

public class FeaturedPlaylistAdapter extends CoverAdapter<FeaturesPlaylistModel> {

    public FeaturedPlaylistAdapter(Context context, List<FeaturesPlaylistModel> playlists) {
        super(context, playlists, R.layout.item_featured_playlist);
    }

    @Override
    String imageOf(FeaturesPlaylistModel playlist) {
        return playlist.image;
    }

    @Override
    String nameOf(FeaturesPlaylistModel playlist) {
        // listName, not firstName, is the text shown under the cover.
        return playlist.listName;
    }
}
