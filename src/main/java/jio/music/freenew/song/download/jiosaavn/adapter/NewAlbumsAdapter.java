/*
 * Shows new albums in the item_new_album layout, using each album's image and title.
 */
package jio.music.freenew.song.download.jiosaavn.adapter;

import android.content.Context;

import java.util.List;

import jio.music.freenew.song.download.jiosaavn.R;
import jio.music.freenew.song.download.jiosaavn.model.NewAlbumsModel;

public class NewAlbumsAdapter extends CoverAdapter<NewAlbumsModel> {

    public NewAlbumsAdapter(Context context, List<NewAlbumsModel> albums) {
        super(context, albums, R.layout.item_new_album);
    }

    @Override
    String imageOf(NewAlbumsModel album) {
        return album.image;
    }

    @Override
    String nameOf(NewAlbumsModel album) {
        // title, not text or query, is the text shown under the cover.
        return album.title;
    }
}
