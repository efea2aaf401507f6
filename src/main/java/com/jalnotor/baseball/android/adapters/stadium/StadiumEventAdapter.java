/*
 * Lists stadium events in a RecyclerView and reports a tapped event through IStadiumEventListener.
 * Each row shows a label and an image chosen by the event's type, the event's description, and its
 * price formatted with the money_formatter string. The event list is held by reference and indexed
 * directly by adapter position.
 */
package com.jalnotor.baseball.android.adapters.stadium;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.models.stadium.StadiumEvent;

import java.util.List;

public class StadiumEventAdapter extends RecyclerView.Adapter<StadiumEventAdapter.ViewHolder> {

    public interface IStadiumEventListener {

        void onEventClick(StadiumEvent event);
    }

    private List<StadiumEvent> listEvents;
    private String teamName;
    private int color;
    private int stadiumSize;
    /**
     * Called directly on each row tap with no null check, so a non-null listener is required
     * whenever rows can be tapped.
     */
    private IStadiumEventListener listener;

    public StadiumEventAdapter(IStadiumEventListener listener, List<StadiumEvent> listEvents, String name, int color, int stadiumSize) {
        this.listEvents = listEvents;
        this.teamName = name;
        this.color = color;
        this.stadiumSize = stadiumSize;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View v = View.inflate(parent.getContext(), R.layout.item_stadium_event, null);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final StadiumEvent event = getItem(position);

        // Type 0 is shown as a concert, and every other type value is shown as a movie; the image
        // below follows the same split.
        if (event.getType() == 0) {
            holder.eventName.setText(R.string.stadium_event_concert);
        } else {
            holder.eventName.setText(R.string.stadium_event_movie);
        }

        holder.eventDescription.setText(event.getDescription());
        // The price goes through the money_formatter string resource with event.getPrice() as its
        // only argument.
        holder.eventPrice.setText(holder.itemView.getContext().getString(R.string.money_formatter, event.getPrice()));

        if (event.getType() == 0) {
            holder.eventImage.setImageResource(R.drawable.concert);
        } else {
            holder.eventImage.setImageResource(R.drawable.cinema);
        }

        // Clearing and then setting a new listener makes a recycled holder dispatch the event now
        // bound to it, which is captured in the final local.
        holder.itemView.setOnClickListener(null);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEventClick(event);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listEvents.size();
    }

    public StadiumEvent getItem(int position) {
        return listEvents.get(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView eventImage;
        TextView eventName;
        TextView eventDescription;
        TextView eventPrice;

        public ViewHolder(View itemView) {
            super(itemView);

            eventImage = (ImageView) itemView.findViewById(R.id.eventImage);
            eventName = (TextView) itemView.findViewById(R.id.eventName);
            eventDescription = (TextView) itemView.findViewById(R.id.eventDescription);
            eventPrice = (TextView) itemView.findViewById(R.id.eventPrice);
        }
    }
}
