/*
 * Shows a list of image URLs as rows inflated from item_img and loads each URL into the row's
 * image view. Tapping a row opens ImagesActivity with the whole list and the tapped position, so
 * the viewer can page through every image. The URLs are read from the list given to setList,
 * indexed by adapter position, rather than from the item the base adapter passes in.
 */
package com.nornevel.tubatv.ui.gooddetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nornevel.tubatv.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.base_code.ui.picviewpage.ImagesActivity;
import com.prinelio.base_code.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodAdaper extends BaseQuickAdapter<String,BaseViewHolder> {


    private RelativeLayout rl_back;
    private ImageView img_1;
    private List<String> mList;

    public GoodAdaper() {
        super(R.layout.item_img);

    }

    /**
     * Must be called before any row is bound, because convert reads mList by adapter position
     * instead of using its item argument. The list needs an entry for every position the adapter
     * shows.
     */
    public void setList(List<String> mlist) {
        this.mList = mlist;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        rl_back = helper.getView(R.id.rl_back);
        img_1 =helper.getView(R.id.img_1);
        ImageLoaderUtils.loadImageView(mList.get(helper.getAdapterPosition()), img_1);

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list is copied into an ArrayList because Bundle.putStringArrayList only
                // accepts that type.
                ArrayList<String> list = new ArrayList<String>();

                for (int i = 0; i < mList.size(); i++) {
                    list.add(mList.get(i));
                }

                Intent intent1 = new Intent(mContext, ImagesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("image_attr", list);
                bundle.putInt("cur_position", helper.getPosition());

                intent1.putExtras(bundle);
                mContext.startActivity(intent1);

            }
        });




    }
}
