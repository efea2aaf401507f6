/*
 * Sells stadium features from the catalog and lets a purchase be undone. afterViews builds the
 * adapter from the catalog plus the stadium's owned feature ids and size. onFeatureClick ignores
 * owned features and checks money, then size. It then stores the feature, charges and saves the
 * player, and offers a snackbar whose cancel action runs cancelPurchase to remove the feature and
 * refund its price. Both paths call notifyDataSetChanged so the grid redraws.
 */
package com.jalnotor.baseball.android.activities.stadium;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.activities.BaseballActivity;
import com.jalnotor.baseball.android.adapters.stadium.StadiumFeatureAdapter;
import com.jalnotor.baseball.android.models.stadium.Stadium;
import com.jalnotor.baseball.android.models.stadium.StadiumData;
import com.jalnotor.baseball.android.models.stadium.StadiumFeature;
import com.jalnotor.baseball.android.tools.StadiumContainer;
import com.jalnotor.helpers.android.UIHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_stadium_feature)
public class StadiumFeatureActivity extends BaseballActivity implements StadiumFeatureAdapter.IStadiumFeatureListener {
	
	@ViewById
	RecyclerView recyclerView;
	
	private Stadium stadium;
	private StadiumFeatureAdapter adapter;
	
	@AfterViews
	void afterViews() {
		setActionbarTitle(R.string.stadium_new_feature);
		initTeamColorActionbar(dataContainer.player.team.color);
		
		stadium = StadiumContainer.INSTANCE.getStadium(this);
		StadiumData stadiumData = StadiumContainer.INSTANCE.getStadiumData(this);
		
		adapter = new StadiumFeatureAdapter(this, stadiumData.listFeatures, dataContainer.player.team.name,
				Color.parseColor(dataContainer.player.team.color), stadium.getListFeatures(), stadium.getSize());
		RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this,
				getResources().getInteger(R.integer.grid_columns_count));
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
	}
	
	@Override
	public void onFeatureClick(final StadiumFeature feature) {
		// Features are matched by id against the owned list, so tapping an owned one does nothing.
		if (!stadium.getListFeatures().contains(feature.getId())) {
			if (feature.getPrice() > dataContainer.player.money) {
				UIHelper.toast(this, getString(R.string.stadium_error_money,
						getString(R.string.money_formatter, dataContainer.player.money)));
			} else if (feature.getSizeCondition() > stadium.getSize()) {
				UIHelper.toast(this, getString(R.string.stadium_feature_error_size));
			} else {
				StadiumContainer.INSTANCE.addNewFeature(this, feature);
				
				String message = "";
				
				// Type 0: expansion
				if (feature.getType() == 0) {
					// Expansions are named by their subtitle and other types by their title, in
					// the same format string.
					message = getString(R.string.stadium_expansion_formatter,
							stadium.getName(), feature.getSubtitle());
				} else {
					message = getString(R.string.stadium_expansion_formatter,
							stadium.getName(), feature.getTitle());
				}
				
				dataContainer.player.money -= feature.getPrice();
				dataContainer.savePlayer();
				
				// The undo action captures this feature, so cancelling refunds exactly its price.
				Snackbar.make(recyclerView, message, Snackbar.LENGTH_LONG)
						.setAction(R.string.cancel, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								cancelPurchase(feature);
							}
						}).show();
				
				UIHelper.toast(this, message);
				adapter.notifyDataSetChanged();
				// Tells StadiumActivity to refresh its stadium and shops panels on return.
				setResult(RESULT_OK);
			}
		}
	}
	
	private void cancelPurchase(StadiumFeature feature) {
		// Reverses the purchase step by step: the feature is removed, the price is refunded, and
		// the player is saved.
		StadiumContainer.INSTANCE.removeFeature(this, feature);
		dataContainer.player.money += feature.getPrice();
		dataContainer.savePlayer();
		adapter.notifyDataSetChanged();
	}
}
