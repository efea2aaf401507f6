/*
 * Shows a list of trade offers in a RecyclerView, one row per offer, and passes taps back through
 * TradeListener. To bind a row, it looks up the offering team in the season by trade.offerTeamId.
 * It then finds the requested player in playerTeam and the offered player in that offering team,
 * using basketball or baseball lookups depending on BaseballApplication.isBasketApplication(). The
 * list, season and player team are held by reference from construction, and only the list can be
 * swapped later through setListTradeOffers.
 */
package com.jalnotor.baseball.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnotor.baseball.android.BaseballApplication;
import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.library.basket.models.BasketballPlayer;
import com.jalnotor.baseball.android.models.BaseballPlayer;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.models.TradeOffer;

import java.util.List;

public class TradeAdapter extends RecyclerView.Adapter<TradeAdapter.ViewHolder> {

    /**
     * Callbacks for a row, each receiving the offer bound to that row: onTradeClick comes from
     * both the row itself and its view button, and onTradeRefuseClick comes from the refuse
     * button.
     */
    public interface TradeListener {
        void onTradeClick(TradeOffer offer);

        void onTradeRefuseClick(TradeOffer offer);
    }

    private List<TradeOffer> listTradeOffers;
    private Season season;
    private TradeListener listener;
    /**
     * The user's own team, where the requested player of each offer is looked up.
     */
    private Team playerTeam;

    public TradeAdapter(final Season season, final Team playerTeam, final List<TradeOffer> listTradeOffers, final TradeListener listener) {
        this.season = season;
        this.playerTeam = playerTeam;
        this.listTradeOffers = listTradeOffers;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflated with no parent, so the root element's layout parameters from the XML are not
        // kept.
        final View v = View.inflate(parent.getContext(), R.layout.item_trade_offer, null);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final TradeOffer trade = getItem(position);

        // A recycled row drops the text and actions of the offer it showed before. Nothing more is
        // set when trade.offerTeamId matches no team in the season.
        holder.offerPlayer.setText(null);
        holder.offerDetails.setText(null);
        holder.itemView.setOnClickListener(null);
        holder.viewButton.setOnClickListener(null);
        holder.refuseButton.setOnClickListener(null);
        final Team offerTeam = season.getTeamById(trade.offerTeamId);

        if (offerTeam != null) {
            String offerPlayerName = null;
            String requestedPlayerName = null;

            // Both branches read the same id fields and differ only in which player collection
            // they search; a lookup that finds nothing leaves that name null.
            if (BaseballApplication.isBasketApplication()) {
                final BasketballPlayer requestedPlayer = playerTeam.getBasketPlayerById(trade.requestedPlayerId);
                final BasketballPlayer offerPlayer = offerTeam.getBasketPlayerById(trade.offerPlayedId);

                if (requestedPlayer != null) {
                    requestedPlayerName = requestedPlayer.name;
                }

                if (offerPlayer != null) {
                    offerPlayerName = offerPlayer.name;
                }
            } else {
                final BaseballPlayer requestedPlayer = playerTeam.getPlayerById(trade.requestedPlayerId);
                final BaseballPlayer offerPlayer = offerTeam.getPlayerById(trade.offerPlayedId);

                if (requestedPlayer != null) {
                    requestedPlayerName = requestedPlayer.name;
                }

                if (offerPlayer != null) {
                    offerPlayerName = offerPlayer.name;
                }
            }

            // The title, the details and the open actions are set only when both players resolve.
            // If either is missing the row text stays empty, but the refuse button below is still
            // wired, so the offer can still be refused.
            if (requestedPlayerName != null && offerPlayerName != null) {
                holder.offerPlayer.setText(holder.itemView.getContext().getString(R.string.trade_player_title, requestedPlayerName, offerPlayerName));
                // The details come from a formatted resource filled with the offering team's full
                // name, both player names and trade.offeredMoney, then parsed as HTML so markup in
                // the resource renders in the TextView.
                holder.offerDetails.setText(Html.fromHtml(holder.itemView.getContext().getString(R.string.trade_details, offerTeam.getTeamCompleteName(holder.itemView.getContext()), requestedPlayerName, offerPlayerName, trade.offeredMoney)));

                holder.itemView.setOnClickListener(null);
                // The listener field is read at tap time, so with a null listener a tap does
                // nothing instead of throwing.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (listener != null) {
                            listener.onTradeClick(trade);
                        }
                    }
                });

                holder.viewButton.setOnClickListener(null);
                holder.viewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (listener != null) {
                            listener.onTradeClick(trade);
                        }
                    }
                });
            }

            holder.refuseButton.setOnClickListener(null);
            holder.refuseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (listener != null) {
                        listener.onTradeRefuseClick(trade);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return listTradeOffers.size();
    }

    public TradeOffer getItem(int position) {
        return listTradeOffers.get(position);
    }

    /**
     * Only replaces the list reference and does not notify the RecyclerView, so rows reflect the
     * new list only after a notify call on this adapter.
     */
    public void setListTradeOffers(final List<TradeOffer> tradeOffers) {
        this.listTradeOffers = tradeOffers;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView offerPlayer;
        TextView offerDetails;

        View viewButton;
        View refuseButton;

        public ViewHolder(final View v) {
            super(v);

            offerPlayer = (TextView) v.findViewById(R.id.offerPlayer);
            offerDetails = (TextView) v.findViewById(R.id.offerDetails);
            viewButton = v.findViewById(R.id.viewButton);
            refuseButton = v.findViewById(R.id.refuseButton);
        }
    }
}
