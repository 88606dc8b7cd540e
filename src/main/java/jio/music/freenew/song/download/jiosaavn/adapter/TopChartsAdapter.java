/*
 * Shows top charts in the item_top_chart layout, using each chart's image and listName.
 */
package jio.music.freenew.song.download.jiosaavn.adapter;

import android.content.Context;

import java.util.List;

import jio.music.freenew.song.download.jiosaavn.R;
import jio.music.freenew.song.download.jiosaavn.model.TopChartsModel;

public class TopChartsAdapter extends CoverAdapter<TopChartsModel> {

    public TopChartsAdapter(Context context, List<TopChartsModel> charts) {
        super(context, charts, R.layout.item_top_chart);
    }

    @Override
    String imageOf(TopChartsModel chart) {
        return chart.image;
    }

    @Override
    String nameOf(TopChartsModel chart) {
        return chart.listName;
    }
}
