/*
 * Shows a list of strings as rows inflated from iten_test and writes each string into the row's
 * tv_text. Every bind attaches new click and focus listeners that capture that row's position.
 * Focus scales and recolours the row's rl_scale panel. Both listeners pass events to an
 * OnItemCallBack when one is set.
 */
package com.nornevel.tubatv.ui.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornevel.tubatv.R;
import com.nornevel.tubatv.adapterutil.OnItemCallBack;

import java.util.ArrayList;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

    private Context context;
    /**
     * Holds the caller's list itself, not a copy, so later changes to it show up only after the
     * adapter is notified.
     */
    private ArrayList<String> mdatas;
    private OnItemCallBack onItemCallBack;
    public MyAdapter(Context context, ArrayList<String> mList){
        this.context=context;
        this.mdatas=mList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; parent only supplies
        // the layout params.
        View view= LayoutInflater.from(context).inflate(R.layout.iten_test,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_text.setText(mdatas.get(position));
        // The listeners are replaced on each bind, so a recycled view always reports the position
        // it was last bound to.
        holder.itemView.setOnClickListener(new MyClick(position));
        holder.itemView.setOnFocusChangeListener(new MyFocusChange(position,holder));
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        public ImageView iv_pic;
        public TextView tv_text;
        public LinearLayout rl_scale;
        public MyViewHolder(View view) {
            super(view);
            iv_pic=view.findViewById(R.id.iv_pic);
            tv_text=view.findViewById(R.id.tv_text);
            rl_scale=view.findViewById(R.id.rl_scale);
        }

    }

    /**
     * The listeners read this field when an event fires, so setting it after binding still takes
     * effect; null silences both callbacks.
     */
    public void setOnItemCallBack(OnItemCallBack onItemCallBack) {
        this.onItemCallBack = onItemCallBack;
    }

    private class MyFocusChange implements View.OnFocusChangeListener {
        MyViewHolder holder;
        int position;

        public MyFocusChange(int position, MyViewHolder holder) {
            this.position=position;
            this.holder=holder;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {

            if (hasFocus) {

                // On focus the panel grows to 115% and takes the red colour resource; losing focus
                // restores 100% scale and the yellow resource.
                holder.rl_scale.animate().scaleX(1.15f).scaleY(1.15f).start();
                holder.rl_scale.setBackgroundColor( context.getResources().getColor(R.color.red));

            } else {
                holder.rl_scale.animate().scaleX(1f).scaleY(1f).start();
                holder.rl_scale.setBackgroundColor( context.getResources().getColor(R.color.yellow));
            }

            if (onItemCallBack != null) {
                onItemCallBack.onFocusChange(view, hasFocus, position);
            }
        }
    }
    private class MyClick implements View.OnClickListener {

         int position;
         public MyClick(int position) {
             this.position = position;
         }
        @Override
        public void onClick(View view) {
            if (onItemCallBack != null) {
                onItemCallBack.onItemClick(view, position);
            }
        }
    }
}
