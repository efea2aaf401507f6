/*
 * Shows the team management menu as a RecyclerView list, with one row for each entry of the
 * description array given at construction. Each bind picks a background and a foreground drawable
 * by position, takes the label from getItem, and sets a click that reports the row's current
 * adapter position to IManageTeamListener. The trade-offers row takes its text from tradesCount
 * and the listener's context instead of the array. The minor-team row appends the MinorTeam
 * win-loss record. setTradesCount only stores the new count, so rows already on screen keep their
 * old text until they are bound again.
 */
package com.jalnotor.baseball.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.baseball.android.AppConsts;
import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.interfaces.IManageTeamListener;
import com.jalnotor.baseball.android.models.MinorTeam;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class ManageTeamAdapter extends RecyclerView.Adapter<ManageTeamAdapter.ViewHolder> {

    /**
     * Row labels; the array length sets the row count, and at the trade-offers index the array
     * entry is never shown because getItem builds that text from tradesCount.
     */
    private String[] listDescriptions;
    /**
     * May be null, in which case the minor-team row shows its plain label with no record.
     */
    private MinorTeam minorTeam;
    private int tradesCount;
    private IManageTeamListener listener;

    public ManageTeamAdapter(IManageTeamListener listener, String[] listDescriptions, int tradesCount, MinorTeam minorTeam) {
        this.listener = listener;
        this.listDescriptions = listDescriptions;
        this.tradesCount = tradesCount;
        this.minorTeam = minorTeam;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = View.inflate(parent.getContext(), R.layout.item_manage_team, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The first ten positions set the resource directly. Later positions load through Picasso
        // with NO_CACHE, so those backgrounds are decoded without being kept in Picasso's memory
        // cache.
        if (position < 10) {
            holder.backgroundImage.setImageResource(getItemBackground(position));
        } else {
            Picasso.with(holder.itemView.getContext())
                    .load(getItemBackground(position))
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(holder.backgroundImage);
        }

        holder.foregroundImage.setImageResource(getItemForeground(position));

        String description = getItem(position);

        // Add usefull info
        if (position == AppConsts.MANAGE_TEAM_MINOR_INDEX && minorTeam != null) {
            // Example: with 12 wins and 8 losses the label gets " (12-8)" appended.
            description = description + " (" + minorTeam.getWins() + "-" + minorTeam.getLoses() + ")";
        }

        holder.descriptionLabel.setText(description);

        holder.itemView.setOnClickListener(null);
        // The position is read from holder.getAdapterPosition() at click time rather than captured
        // at bind time, so a row that has moved since binding reports where it is now. While a
        // layout is pending this can be RecyclerView.NO_POSITION, and that value is passed on
        // unchanged.
        holder.itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the click is ignored.
                if (listener != null) {
                    listener.onManageTeamClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.listDescriptions.length;
    }

    public String getItem(int position) {

        // Trade offers entry
        if (position == AppConsts.MANAGE_TEAM_TRADES_INDEX) {

            // Example: a count of 0 gives the trade_offers_empty string, and a count of 3 gives
            // the trade_offers_count string formatted with 3.
            if (tradesCount == 0) {
                return listener.getContext().getString(R.string.trade_offers_empty);
            } else {
                return listener.getContext().getString(R.string.trade_offers_count, tradesCount);
            }
        } else {

            return this.listDescriptions[position];
        }
    }

    /**
     * Returns a drawable resource id, used both by the direct setImageResource path and by the
     * Picasso path in onBindViewHolder. Positions without a case of their own share the blurred
     * ballpark image.
     */
    public int getItemBackground(int position) {

        switch (position) {

            case AppConsts.MANAGE_TEAM_MINOR_INDEX:
                return R.drawable.batting_photo;

            case AppConsts.MANAGE_TEAM_CARDS_INDEX:
                return R.drawable.cards_collection_alt;

            case AppConsts.MANAGE_TEAM_STADIUM_INDEX:
                return R.drawable.stadium;

            default: return R.drawable.ballpark_blur;
        }
    }

    private int getItemForeground(int position) {

        switch (position) {

            case AppConsts.MANAGE_TEAM_MINOR_INDEX:
                return R.drawable.minor_team_logo;

            case AppConsts.MANAGE_TEAM_TRADES_INDEX:
                return R.drawable.trades;

            // 0 names no drawable, so the cards row shows only its background and label.
            case AppConsts.MANAGE_TEAM_CARDS_INDEX:
                return 0;

            case AppConsts.MANAGE_TEAM_COACHING_STAFF_INDEX:
                return R.drawable.coaching_staff;

            case AppConsts.MANAGE_TEAM_STADIUM_INDEX:
                return R.drawable.league;

            default: return R.drawable.coaching;
        }

    }

    /**
     * Nothing is redrawn here; the trade-offers row shows the new count only once it is bound
     * again, for example after a notify call on this adapter.
     */
    public void setTradesCount(int tradesCount) {
        this.tradesCount = tradesCount;
    }

    /**
     * Looks up the three views once per holder, so each bind only sets their content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView backgroundImage, foregroundImage;
        TextView descriptionLabel;

        public ViewHolder(View v) {

            super(v);

            this.backgroundImage = (ImageView) v.findViewById(R.id.backgroundImage);
            this.foregroundImage = (ImageView) v.findViewById(R.id.foregroundImage);
            this.descriptionLabel
                    = (TextView) v.findViewById(R.id.descriptionLabel);
        }
    }
}
