/*
 * Binds BookInfo items into grid cells. Each bind resizes the cell's rounded frame to 60% of the
 * screen height, sets the title from the book name, and loads the cover thumbnail with Glide,
 * which shows a placeholder until the image arrives.
 */
package com.calsazo.xfanreadtv.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cn.valnozo.adapter.CommonRecyclerViewAdapter;
import com.cn.valnozo.adapter.CommonRecyclerViewHolder;
import com.cn.valnozo.widget.RoundFrameLayout;
import com.calsazo.xfanreadtv.R;
import com.calsazo.xfanreadtv.XApp;
import com.calsazo.xfanreadtv.model.bean.BookInfo;
import app.util.DisplayUtils;

public class GridAdapter extends CommonRecyclerViewAdapter<BookInfo> {
    public GridAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item;
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder helper, BookInfo item, int position) {
        RoundFrameLayout frameLayout = (RoundFrameLayout) helper.getHolder().getView(R.id.rfl);
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        // The height is recomputed on every bind. A screen height of 1080 pixels gives 648, and
        // the int cast drops any fraction.
        layoutParams.height = (int) (((double) DisplayUtils.getScreenHeight()) * 0.6);
        frameLayout.setLayoutParams(layoutParams);
        helper.getHolder().setText(R.id.title, item.getName());
        showImage(helper, R.id.image, item.getFaceThumbUrl());
    }

    public void showImage(CommonRecyclerViewHolder helper, int viewId, String url) {
        ImageView imageView = (ImageView) helper.getHolder().getView(viewId);
        // Glide is given the application context rather than the holder's view context.
        Glide.with(XApp.getAppContext()).load(url)
                .placeholder(R.drawable.bookplaceholder)
                .into(imageView);
    }
}
