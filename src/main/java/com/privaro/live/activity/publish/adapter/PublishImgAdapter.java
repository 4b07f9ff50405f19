/*
 * Shows picked media as square thumbnails in a RecyclerView, plus one trailing add cell while
 * fewer than maxCount items exist. getItemCount and onBindViewHolder share one rule: the position
 * equal to mediaList.size() is the add cell. Taps go to OnItemActionListener as onAddClick or
 * onItemClick(position), and delete taps remove from the list passed to the constructor, then
 * refresh every row.
 */
package com.privaro.live.activity.publish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.R;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PublishImgAdapter extends RecyclerView.Adapter<PublishImgAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so removals here change the caller's list.
     */
    private List<LocalMedia> mediaList;
    private int maxCount;
    private int itemWidth;

    private OnItemActionListener listener;
    private Context context;
    public PublishImgAdapter(Context context,int itemWidth,List<LocalMedia> datas,int maxCount){
        this.itemWidth=itemWidth;
        this.mediaList=datas;
        this.maxCount=maxCount;
        this.context=context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each cell is a square a quarter of itemWidth wide, e.g. 1080 gives 270 by 270; integer
        // division drops any remainder.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(itemWidth/4,itemWidth/4);
        holder.container.setLayoutParams(params);
        // The add cell has no media, so it shows a fixed image and hides the delete control.
        if (position==mediaList.size()){
            holder.image.setImageResource(2131231186);
            holder.deleteView.setVisibility(View.GONE);
        }else{
            Glide.with(context)
                    .load(mediaList.get(position).getCompressPath())
                    .into(holder.image);
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time; notifyDataSetChanged rebinds all rows
                    // so every listener gets a fresh position after a removal.
                    mediaList.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on cells are ignored.
                if (listener==null){
                    return;
                }
                if (position ==mediaList.size()){
                    listener.onAddClick();
                }else{
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(2131493083,null);
        return new ViewHolder(view);
    }

    public void setOnItemActionListener(OnItemActionListener listener){
        this.listener=listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout container;
        ImageView image;
        LinearLayout deleteView;

        public ViewHolder(View itemView) {
            super(itemView);
            container=itemView.findViewById(2131296842);

            image=itemView.findViewById(R.id.image);
            deleteView=itemView.findViewById(2131296905);
        }
    }

    @Override
    public int getItemCount() {
        // With maxCount 9, three items give 4 rows (three plus the add cell), while nine items
        // give 9 rows and no add cell.
        if (mediaList.size()<maxCount){
            return mediaList.size()+1;
        }
        return mediaList.size();
    }

    public interface OnItemActionListener{
        void onAddClick();

        void onItemClick(int position);
    }
}
