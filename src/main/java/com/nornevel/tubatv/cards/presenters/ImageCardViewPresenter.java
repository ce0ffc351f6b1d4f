/*
 * Presenter for Leanback image cards that shows a Card's title in black and its description as a
 * red price with a yuan sign. The card's image name goes to the image loader, and a placeholder is
 * used when the name is null. Cards are built in a themed context, DefaultCardTheme unless another
 * theme is passed. Every click shows a short toast.
 */
package com.nornevel.tubatv.cards.presenters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Toast;

import androidx.leanback.widget.ImageCardView;

import com.nornevel.tubatv.R;
import com.nornevel.tubatv.model.Card;
import com.prinelio.base_code.utils.ImageLoaderUtils;

public class ImageCardViewPresenter extends AbstractCardPresenter<ImageCardView> {
    public ImageCardViewPresenter(Context context, int cardThemeResId) {
        // Wrapping the context in the theme makes each ImageCardView built from getContext() take
        // its card style from that theme rather than the caller's.
        super(new ContextThemeWrapper(context, cardThemeResId));
    }

    public ImageCardViewPresenter(Context context) {
        this(context, R.style.DefaultCardTheme);
    }


    @Override
    protected ImageCardView onCreateView() {
        ImageCardView imageCardView = new ImageCardView(getContext());
        // New cards start with the placeholder picture. A bound card that names no image shows it
        // too.
        ImageLoaderUtils.loadImageViewPath(R.mipmap.addpicuser,imageCardView.getMainImageView());
        imageCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "Clicked on ImageCardView",Toast.LENGTH_SHORT).show();
            }
        });

        return imageCardView;
    }

    @Override
    public void onBindViewHolder(Object item, ImageCardView cardView) {
        Card card = (Card) item;
        cardView.setTag(card);
        cardView.setContentText("¥"+card.getDescription());
        cardView.setInfoAreaBackgroundColor(Color.WHITE);
        cardView.setTitleText(Html.fromHtml("<font color='black' size='38px'>"+card.getTitle()+"</font>"));
        // Replaces the plain content text set above with styled HTML; a description of 99 reads
        // ¥99 in red.
        cardView.setContentText(Html.fromHtml("<font color='red' size='28px'>¥"+card.getDescription()+"</font>"));
        if (card.getLocalImageResourceName() != null) {
            int resourceId =
                    getContext().getResources().getIdentifier(card.getLocalImageResourceName(), "drawable",
                            getContext().getPackageName());
            // The resource name itself is handed to the loader as the image source.
            ImageLoaderUtils.loadImageView(card.getLocalImageResourceName(),cardView.getMainImageView());
        } else {
            ImageLoaderUtils.loadImageViewPath(R.mipmap.addpicuser,cardView.getMainImageView());
        }
    }
}
