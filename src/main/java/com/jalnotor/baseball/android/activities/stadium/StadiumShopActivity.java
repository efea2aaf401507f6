/*
 * Lists stadium shops in one of two modes, chosen by whether INTENT_OWNED_SHOPS is present: owned
 * shops for viewing, or shops still for sale that fit the stadium size. afterViews filters the
 * catalog into listAvailableShops, sorts it and hands it to the adapter. onShopClick buys only in
 * sale mode and checks money, then size. It then stores the shop, charges and saves the player,
 * and drops the shop from the list. The mode is read from the intent each time and so stays fixed
 * for the screen's life.
 */
package com.jalnotor.baseball.android.activities.stadium;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.activities.BaseballActivity;
import com.jalnotor.baseball.android.adapters.stadium.StadiumShopAdapter;
import com.jalnotor.baseball.android.models.stadium.Stadium;
import com.jalnotor.baseball.android.models.stadium.StadiumData;
import com.jalnotor.baseball.android.models.stadium.StadiumShop;
import com.jalnotor.baseball.android.tools.StadiumContainer;
import com.jalnotor.helpers.android.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_stadium_feature)
public class StadiumShopActivity extends BaseballActivity implements StadiumShopAdapter.IStadiumShopListener {
	
	@ViewById
	RecyclerView recyclerView;
	
	private Stadium stadium;
	private StadiumShopAdapter adapter;
	
	/**
	 * Only the key's presence is checked, never its value, so any extra under this key switches to
	 * owned mode.
	 */
	public static final String INTENT_OWNED_SHOPS = "INTENT_OWNED_SHOPS";
	
	private List<StadiumShop> listAvailableShops;
	
	@AfterViews
	void afterViews() {
		if (getIntent().hasExtra(INTENT_OWNED_SHOPS)) {
			setActionbarTitle(R.string.stadium_shops);
		} else {
			setActionbarTitle(R.string.stadium_new_shop_title);
		}
		
		initTeamColorActionbar(dataContainer.player.team.color);
		
		stadium = StadiumContainer.INSTANCE.getStadium(this);
		StadiumData stadiumData = StadiumContainer.INSTANCE.getStadiumData(this);
		
		listAvailableShops = new ArrayList<>();
		
		// Example: with catalog shops of sizes 1 to 3 and a size-2 stadium that owns shop A, sale
		// mode keeps every unowned shop of size 1 or 2, and owned mode keeps A alone.
		for (StadiumShop shop : stadiumData.listShops) {
			if (getIntent().hasExtra(INTENT_OWNED_SHOPS)) {
				if (stadium.getListShops().contains(shop.getId())) {
					listAvailableShops.add(shop);
				}
			} else {
				if (!stadium.getListShops().contains(shop.getId())
						&& shop.getSizeCondition() <= stadium.getSize()) {
					listAvailableShops.add(shop);
				}
			}
		}
		
		// Sorted by StadiumShop's own natural ordering.
		Collections.sort(listAvailableShops);
		
		adapter = new StadiumShopAdapter(this, listAvailableShops, dataContainer.player.team.name,
				Color.parseColor(dataContainer.player.team.color), stadium.getListShops(), stadium.getSize());
		RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this,
				getResources().getInteger(R.integer.grid_columns_count));
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
	}
	
	@Override
	public void onShopClick(final StadiumShop shop) {
		// In owned mode every tap is ignored, and in sale mode a shop already owned is ignored
		// too.
		if (!getIntent().hasExtra(INTENT_OWNED_SHOPS) && !stadium.getListShops().contains(shop.getId())) {
			// Money is checked before size, as on the other purchase screens.
			if (shop.getPrice() > dataContainer.player.money) {
				UIHelper.toast(this, getString(R.string.stadium_error_shop_money,
						getString(R.string.money_formatter, dataContainer.player.money)));
			} else if (shop.getSizeCondition() > stadium.getSize()) {
				UIHelper.toast(this, getString(R.string.stadium_feature_error_size));
			} else {
				StadiumContainer.INSTANCE.addNewShop(this, shop);
				dataContainer.player.money -= shop.getPrice();
				dataContainer.savePlayer();
				
				String message = getString(R.string.stadium_shop_buy, shop.getName(), stadium.getName());
				UIHelper.toast(this, message);
				
				// Removing the bought shop and notifying the adapter drops its card from the grid,
				// so it cannot be bought twice from this screen.
				listAvailableShops.remove(shop);
				adapter.notifyDataSetChanged();
				// RESULT_OK makes StadiumActivity refresh its shops panel.
				setResult(RESULT_OK);
			}
		}
	}
}
