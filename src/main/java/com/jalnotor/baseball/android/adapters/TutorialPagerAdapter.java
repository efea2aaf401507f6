/*
 * Supplies the five pages of a tutorial ViewPager, each with a title and body text from string
 * arrays and an image picked by page index. instantiateItem inflates a page, adds it to the
 * container and returns the page view itself as the page key. That is why isViewFromObject
 * compares by identity and why destroyItem casts the key back to a View to remove it.
 */
package com.jalnotor.baseball.android.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.tools.FontManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class TutorialPagerAdapter extends PagerAdapter {

    /**
     * Page count. tutorial_titles and tutorial_content must each hold at least this many entries,
     * since instantiateItem indexes both arrays by position.
     */
    public final static int PAGES_COUNT = 5;

    private final Target target = new Target() {
        @Override
        public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {

        }

        @Override
        public void onBitmapFailed(final Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(final Drawable placeHolderDrawable) {

        }
    };

    private LayoutInflater inflater;
    private String[] titles;
    private String[] contents;

    public TutorialPagerAdapter(final Context context) {
        this.inflater = LayoutInflater.from(context);
        this.titles = context.getResources().getStringArray(R.array.tutorial_titles);
        this.contents = context.getResources().getStringArray(R.array.tutorial_content);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int pos) {
        View v = inflater.inflate(R.layout.view_tutorial, null);

        ((TextView) v.findViewById(R.id.tutorialTitle)).setTypeface(FontManager.RobotoLight);

        ((TextView) v.findViewById(R.id.tutorialTitle)).setText(titles[pos]);
        ((TextView) v.findViewById(R.id.tutorialContent)).setText(contents[pos]);

        // Picasso loads the drawable into the ImageView asynchronously, so the image can appear
        // after the page's text is already shown.
        Picasso.with(inflater.getContext()).load(getTutorialImage(pos)).into(((ImageView) v.findViewById(R.id.tutorialImage)));

        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int pos, final Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return PAGES_COUNT;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object o) {
        return view == o;
    }

    /**
     * Positions 1 to 4 map to tutorial2 to tutorial5, and position 0 or any other value falls
     * through to tutorial1; for example pos 3 gives tutorial4.
     */
    private int getTutorialImage(final int pos) {
        return pos == 1 ? R.drawable.tutorial2 : pos == 2 ? R.drawable.tutorial3 :
                pos == 3 ? R.drawable.tutorial4 : pos == 4 ? R.drawable.tutorial5 : R.drawable.tutorial1;
    }
}
