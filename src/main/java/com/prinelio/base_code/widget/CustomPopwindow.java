/*
 * Builds a dimmed drop-down list of strings, and separately lists date strings spaced a month
 * apart. popListView puts a RecyclerView into an EasyPopup, shows it under the anchor view, then
 * fills it through the private adapter. That adapter registers the item text as a child-click
 * target, which is what routes a tap back to the caller's callback after the popup closes.
 * getDateData shares no state with the list popup.
 */
package com.prinelio.base_code.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.base_code.R;
import com.zyyoona7.popup.EasyPopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomPopwindow {

    /**
     * Receives the tapped item's string and its index in the adapter's data, after the popup has
     * already been dismissed.
     */
    public interface OnPopListOnclick {
        void ItemClick(String title,int opos );
    }

    /**
     * Shows the popup at once, anchored under clickView with no offset, and dims dimView in black
     * at 0.4. Width and height size the list itself, and the layout manager and adapter are
     * attached after showing. The returned popup lets the caller close it early.
     */
    public static EasyPopup popListView(Context context ,@NonNull ViewGroup dimView,View clickView,int width,int height,List<String>list,OnPopListOnclick onPopListOnclick){
        RecyclerView mCircleRecyclerView = new RecyclerView(context);
        final EasyPopup mCirclePop  = EasyPopup.create()
                .setContentView(mCircleRecyclerView,width,height)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setDimColor(Color.BLACK)
                .setDimView(dimView)
                .apply();
        mCirclePop.showAsDropDown(clickView, 0, 0);

        mCircleRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mCircleRecyclerView.addItemDecoration(new DividerItemDecoration(context,DividerItemDecoration.VERTICAL));
        final BaseRecyclerAdapter popAdapter = new BaseRecyclerAdapter(R.layout.item_pop_text,list);
        popAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Dismiss comes first so the popup is gone before the callback runs;
                // onPopListOnclick is called without a null check, so a null callback fails on the
                // first tap rather than at creation.
                mCirclePop.dismiss();
                    onPopListOnclick.ItemClick( popAdapter.getData().get(position) ,position);
            }
        });
        mCircleRecyclerView.setAdapter(popAdapter);
        return mCirclePop;
    }




    /**
     * Binds each string to the item_text view; only that view is registered for clicks, so taps
     * elsewhere in a row do nothing.
     */
    private static class BaseRecyclerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public BaseRecyclerAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {


            holder.addOnClickListener(R.id.item_text);//点击事件
            holder.setText(R.id.item_text, item);
        }
    }


    /**
     * 获取时间差（年月）
     * @param start
     * @param end
     * @return
     */
    public static List<String> getDateData(String start,String end){

        // Returns dates one month apart after start, up to and including the first one not before
        // end. Start itself is never listed, and at least one entry is always added, even when end
        // is before start. For example, Jan 31 to Mar 15 of a leap year gives Feb 29, then Mar 29.
        // Only a date not in year-month-day form gives an empty list.
        List<String> list = new ArrayList<>();
        try {
            // Default SimpleDateFormat parsing is lenient, so an out-of-range field such as month
            // 13 rolls over into the next year instead of raising ParseException.
            Date startTime=new SimpleDateFormat("yyyy-MM-dd").parse(start);
            Date endTime=new SimpleDateFormat("yyyy-MM-dd").parse(end);
            Calendar c = Calendar.getInstance();
            c.setTime(startTime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date result;
            do{
                c.add(Calendar.MONTH, 1);
                result = c.getTime();
                list.add(sdf.format(result));

            }while(result.getTime()<endTime.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return list;
    }
}
