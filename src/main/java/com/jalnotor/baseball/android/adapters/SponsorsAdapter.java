/*
 * Binds a list of sponsors to a RecyclerView. Each row is a SponsorCard created by
 * SponsorCard_.build, and binding passes the sponsor at that position to the card with true as the
 * second argument. The list is held by reference, so the caller's changes show up in getItemCount.
 */
package com.jalnotor.baseball.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalnotor.baseball.android.models.Sponsor;
import com.jalnotor.baseball.android.views.SponsorCard;
import com.jalnotor.baseball.android.views.SponsorCard_;

import java.util.List;

public class SponsorsAdapter extends RecyclerView.Adapter<SponsorsAdapter.ViewHolder> {

    List<Sponsor> listSponsors;

    public SponsorsAdapter(List<Sponsor> listSponsors) {
        super();
        this.listSponsors = listSponsors;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(SponsorCard_.build(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Sponsor sponsor = listSponsors.get(position);
        ((SponsorCard) holder.itemView).setSponsor(sponsor, true);
    }

    @Override
    public int getItemCount() {
        return listSponsors.size();
    }

    /**
     * Keeps no view references; binding casts itemView back to SponsorCard.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);
        }
    }

}
