/*
 * Lists stadium features in a RecyclerView and reports taps through IStadiumFeatureListener. The
 * title typeface and the adapter-wide color are applied once, when a holder is created. Binding
 * fills in the text, formats the description with the team name, and shows either a price or a
 * sold marker depending on whether the feature's id is in listOwnedFeatures. The owned list is
 * held by reference, so its contents at bind time decide what a row shows.
 */
package com.jalnotor.baseball.android.adapters.stadium;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.models.stadium.StadiumFeature;
import com.jalnotor.baseball.android.tools.FontManager;

import java.util.List;

public class StadiumFeatureAdapter extends RecyclerView.Adapter<StadiumFeatureAdapter.ViewHolder> {

    public interface IStadiumFeatureListener {

        void onFeatureClick(StadiumFeature feature);
    }

    private List<StadiumFeature> listFeatures;
    private String teamName;
    private int color;
    /**
     * Ids of features already bought; a row whose feature id appears here shows as sold.
     */
    private List<Integer> listOwnedFeatures;
    private int stadiumSize;
    private IStadiumFeatureListener listener;

    public StadiumFeatureAdapter(IStadiumFeatureListener listener, List<StadiumFeature> listFeatures, final String name,
                                 final int color, final List<Integer> listOwnedFeatures, final int stadiumSize) {
        this.listFeatures = listFeatures;
        this.teamName = name;
        this.color = color;
        this.listOwnedFeatures = listOwnedFeatures;
        this.stadiumSize = stadiumSize;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View v = View.inflate(parent.getContext(), R.layout.item_stadium_feature, null);

        ViewHolder holder = new ViewHolder(v);

        // Applied at creation rather than binding because the typeface and color are the same for
        // every row, so recycled holders keep them.
        holder.stadiumTitle.setTypeface(FontManager.SportsWorld);
        holder.stadiumTitle.setTextColor(color);
        holder.stadiumSubtitle.setTextColor(color);
        holder.soldImage.setColorFilter(color);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final StadiumFeature feature = getItem(position);

        holder.stadiumTitle.setText(feature.getTitle());
        holder.stadiumSubtitle.setText(feature.getSubtitle());

        // The description is used as a format pattern with teamName as its argument. For example,
        // "Welcome to %s" with teamName "Hawks" shows "Welcome to Hawks", and a description with
        // no specifier is shown unchanged.
        holder.featureDescription.setText(String.format(feature.getDescription(), teamName));
        holder.featurePrice.setText(holder.itemView.getContext().getString(R.string.money_formatter, feature.getPrice()));

        // contains compares by equality, so the feature counts as owned if any entry matches its
        // id. Owned rows hide the price and show soldLayout, and each branch sets both
        // visibilities so a recycled row never keeps the other state.
        if (listOwnedFeatures.contains(feature.getId())) {
            holder.soldLayout.setVisibility(View.VISIBLE);
            holder.featurePrice.setVisibility(View.GONE);
        } else {
            holder.soldLayout.setVisibility(View.GONE);
            holder.featurePrice.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(null);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFeatureClick(feature);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listFeatures.size();
    }

    public StadiumFeature getItem(final int position) {
        return listFeatures.get(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView stadiumTitle;
        TextView stadiumSubtitle;
        TextView featureDescription;
        TextView featurePrice;
        ImageView soldImage;
        View soldLayout;

        public ViewHolder(final View v) {
            super(v);

            stadiumTitle = (TextView) v.findViewById(R.id.stadiumTitle);
            stadiumSubtitle = (TextView) v.findViewById(R.id.stadiumSubtitle);
            featureDescription = (TextView) v.findViewById(R.id.featureDescription);
            featurePrice = (TextView) v.findViewById(R.id.featurePrice);
            soldImage = (ImageView) v.findViewById(R.id.soldImage);
            soldLayout = v.findViewById(R.id.soldLayout);
        }
    }
}
