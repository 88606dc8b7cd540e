/*
 * Holds one featured playlist's fields, count included, as public strings.
 */
package jio.music.freenew.song.download.jiosaavn.model;

public class FeaturesPlaylistModel {
    public String listId, firstName, listName, dataType, count, image, sponsored, permaUrl;
}
