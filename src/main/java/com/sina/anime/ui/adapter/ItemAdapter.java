/*
 * Supplies the cells of a year list. The item count is fixed in the constructor, and each bind
 * derives the year from DateTimeUtils.getEpochYear plus the position. The public init and fixIndex
 * fields choose between two labelling rules, and the adapter never notifies itself, so changing
 * them takes effect only after a rebind.
 */
package com.sina.anime.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.utils.ScreenUtils;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.LogUtils;

/**
 * Row of year labels whose count comes from DateTimeUtils.getYearIndex. The first and last positions
 * are blank placeholders.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
    private Context mContext;
    /**
     * Read once in the constructor; later changes in DateTimeUtils are not picked up unless this
     * public field is reassigned.
     */
    public int dateSize;
    public boolean init;

    public ItemAdapter(Context context) {
        this.mContext = context;
        this.dateSize = DateTimeUtils.getYearIndex();
    }

    /**
     * Offset added to every middle year label while init is true.
     */
    public int fixIndex = 0;

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView imgHint;
        TextView textView;
        RelativeLayout itemConstraintView;

        public ItemViewHolder(View view) {
            super(view);
            imgHint = (ImageView) view.findViewById(R.id.imgHint);
            textView = (TextView) view.findViewById(R.id.textDate);
            itemConstraintView = (RelativeLayout) view.findViewById(R.id.itemConstraintView);

            // Cell width is the screen width minus 30dp, 76dp and 36dp, split in three. At 1080px
            // and 3x density that is (1080 - 90 - 228 - 108) / 3 = 218px, and the height is 28dp.
            int width = ScreenUtils.getScreenWidth();
            int padding = (width - ScreenUtils.dip2px(mContext, 30.0F) - ScreenUtils.dip2px(mContext, 76.0F)
                    - ScreenUtils.dip2px(mContext, 36.0F)) / 3;
            itemConstraintView.setLayoutParams(new ViewGroup.LayoutParams(padding, ScreenUtils.dip2px(mContext, 28.0F)));

        }
    }

    @Override
    public int getItemCount() {
        return this.dateSize;
    }

    @androidx.annotation.NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_date, viewGroup, false);
        return new ItemViewHolder(v);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@androidx.annotation.NonNull ItemViewHolder holder, int position) {
        // Middle positions end up with getEpochYear() + position - 1, so position 1 holds the
        // epoch year itself.
        int n = DateTimeUtils.getEpochYear();
        n = n + position;
        if(!init){
            // The end cells get placeholder text but stay INVISIBLE, so they take up space without
            // showing a year.
            if (position == 0) {
                holder.imgHint.setVisibility(View.GONE);
                holder.textView.setVisibility(View.INVISIBLE);
                holder.textView.setText("1111年");
            } else if (position == this.dateSize - 1) {
                holder.imgHint.setVisibility(View.GONE);
                holder.textView.setVisibility(View.INVISIBLE);
                holder.textView.setText("1111年");
            } else {
                n = n - 1;
                // With init false, the value 2008 shows the hint image instead of text. Values
                // from 2009 up are labelled one lower, e.g. 2009 shows "2008年", and values up to
                // 2007 show as they are.
                if (n == 2008) {
                    holder.imgHint.setVisibility(View.VISIBLE);
                    holder.textView.setVisibility(View.GONE);
                    LogUtils.d("SHE", "" + position);
                } else {
                    if (n > 2007) {
                        holder.imgHint.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                        holder.textView.setText(n - 1 + "年");
                    } else {
                        holder.imgHint.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                        holder.textView.setText(n + "年");
                    }
                }
            }
        }else{
            if (position == 0) {
                holder.imgHint.setVisibility(View.GONE);
                holder.textView.setVisibility(View.INVISIBLE);
                holder.textView.setText("1111年");
            } else if (position == this.dateSize - 1) {
                holder.imgHint.setVisibility(View.GONE);
                holder.textView.setVisibility(View.INVISIBLE);
                holder.textView.setText("1111年");
            } else {
                n = n - 1;
                holder.imgHint.setVisibility(View.GONE);
                holder.textView.setVisibility(View.VISIBLE);
                // n + fixIndex is integer addition done before concatenation, e.g. n 2015 with
                // fixIndex -1 gives "2014年".
                holder.textView.setText(n + fixIndex + "年");
            }
        }

    }

}
