package jio.music.freenew.song.download.jiosaavn.model;

public class TopChartsModel {
    /**
     * weight is text here, unlike the int in NewAlbumsModel.
     */
    public String listId, listName, image, weight, permaUrl;
}
