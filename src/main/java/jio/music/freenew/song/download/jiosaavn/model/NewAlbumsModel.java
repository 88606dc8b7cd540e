/*
 * Holds one new album's fields; weight is the one int.
 */
package jio.music.freenew.song.download.jiosaavn.model;

public class NewAlbumsModel {
    public String query, text, year, image, permaUrl, title;
    public int weight;
}
