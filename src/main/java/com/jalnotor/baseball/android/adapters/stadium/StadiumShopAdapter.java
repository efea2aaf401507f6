/*
 * Lists stadium shops in a RecyclerView and reports taps through IStadiumShopListener. Binding
 * renders the shop name as HTML, shows the description, and picks a restaurant or souvenir image
 * from the shop type. It shows a formatted price only for shops whose id is not in listOwnedShops.
 */
package com.jalnotor.baseball.android.adapters.stadium;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.models.stadium.StadiumShop;

import java.util.List;

public class StadiumShopAdapter extends RecyclerView.Adapter<StadiumShopAdapter.ViewHolder> {

    public interface IStadiumShopListener {

        void onShopClick(StadiumShop shop);
    }

    private List<StadiumShop> listShops;
    private String teamName;
    private int color;
    /**
     * Ids of shops already bought. The list is read on every bind, so changes to it show up the
     * next time a row is bound.
     */
    private List<Integer> listOwnedShops;
    private int stadiumSize;
    private IStadiumShopListener listener;

    public StadiumShopAdapter(IStadiumShopListener listener, List<StadiumShop> listShops, String name, int color, List<Integer> listOwnedShops, int stadiumSize) {
        this.listShops = listShops;
        this.teamName = name;
        this.color = color;
        this.listOwnedShops = listOwnedShops;
        this.stadiumSize = stadiumSize;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View v = View.inflate(parent.getContext(), R.layout.item_stadium_shop, null);


        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final StadiumShop shop = getItem(position);

        // The name passes through Html.fromHtml, so markup stored in it renders instead of
        // appearing as literal text.
        holder.shopName.setText(Html.fromHtml(shop.getName()));
        holder.shopDescription.setText(shop.getDescription());

        // An owned shop only has its price hidden, with no new text, which is enough because the
        // view is gone. The not-owned branch sets the text before making the view visible.
        if (listOwnedShops.contains(shop.getId())) {
            holder.shopPrice.setVisibility(View.GONE);
        } else {
            holder.shopPrice.setText(holder.itemView.getContext().getString(R.string.money_formatter, shop.getPrice()));
            holder.shopPrice.setVisibility(View.VISIBLE);
        }

        // Only types 0 and 1 set an image. For any other type the image view keeps what it already
        // showed: the layout's default or a recycled row's earlier image.
        if (shop.getType() == 0) {
            holder.shopImage.setImageResource(R.drawable.restaurant);
        } else if (shop.getType() == 1) {
            holder.shopImage.setImageResource(R.drawable.souvenirs);
        }

        holder.itemView.setOnClickListener(null);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShopClick(shop);
            }
        });
    }

    private StadiumShop getItem(int position) {
        return listShops.get(position);
    }

    @Override
    public int getItemCount() {
        return listShops.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView shopImage;
        TextView shopName;
        TextView shopDescription;
        TextView shopPrice;

        public ViewHolder(View itemView) {
            super(itemView);

            shopImage = (ImageView) itemView.findViewById(R.id.shopImage);
            shopName = (TextView) itemView.findViewById(R.id.shopName);
            shopDescription = (TextView) itemView.findViewById(R.id.shopDescription);
            shopPrice = (TextView) itemView.findViewById(R.id.shopPrice);
        }
    }
}
