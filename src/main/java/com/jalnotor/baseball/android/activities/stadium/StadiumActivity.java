/*
 * Shows the player's stadium dashboard (name, capacity, attendance, earnings, the latest event and
 * one featured shop) and opens the screens that buy features, shops and events. afterViews loads
 * or creates the stadium, then fills the three panels through updateStadiumUi, updateEventsUi and
 * updateShopsUi. When a child screen returns RESULT_OK, onActivityResult reruns only the panels
 * that screen may have changed. The team and stadium fields are set in afterViews and read by
 * every later method, so none of them may run before it. Scrolling hides or shows the floating
 * menu.
 */
package com.jalnotor.baseball.android.activities.stadium;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.activities.BaseballActivity;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.models.stadium.Stadium;
import com.jalnotor.baseball.android.models.stadium.StadiumEvent;
import com.jalnotor.baseball.android.models.stadium.StadiumShop;
import com.jalnotor.baseball.android.tools.StadiumContainer;
import com.jalnotor.baseball.android.views.ShowableFabMenu;
import com.jalnotor.helpers.android.RandomExtension;
import com.jalnotor.helpers.android.UIHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_stadium)
public class StadiumActivity extends BaseballActivity implements NestedScrollView.OnScrollChangeListener {
	
	/**
	 * Request code shared by the feature and shop purchase screens, so a RESULT_OK under it
	 * refreshes both the stadium and shops panels.
	 */
	public static final int REQUEST_STADIUM_FEATURE = 303;
	private static final int REQUEST_EVENT = 304;
	
	@ViewById(R.id.collapsing_toolbar)
	CollapsingToolbarLayout collapsingToolbarLayout;
	@ViewById
	Toolbar toolbar;
	@ViewById
	TextView stadiumName;
	@ViewById
	TextView stadiumCapacity;
	@ViewById
	TextView stadiumLastEarnings;
	@ViewById
	TextView stadiumTimeBeforePay;
	@ViewById
	TextView stadiumAttendanceAverage;
	@ViewById
	NestedScrollView listenableScrollview;
	@ViewById
	ViewGroup headerTeam;
	@ViewById
	ShowableFabMenu fabMenu;
	@ViewById
	ImageView lastEventImage;
	@ViewById
	TextView lastEventName;
	@ViewById
	TextView lastEventDescription;
	@ViewById
	TextView eventsCountLabel;
	@ViewById
	TextView shopsCountLabel;
	@ViewById
	TextView featuredShopName;
	@ViewById
	TextView featuredShopDescription;
	
	private Team team;
	private Stadium stadium;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added to the window, so this call
		// stays ahead of super.onCreate.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
	}
	
	@AfterViews
	void afterViews() {
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		listenableScrollview.setOnScrollChangeListener(this);
		
		team = dataContainer.player.team;
		stadium = StadiumContainer.INSTANCE.getStadium(this);
		
		// When getStadium finds none, a stadium is created for the player's team before any panel
		// reads it.
		if (stadium == null) {
			stadium = StadiumContainer.INSTANCE.createStadium(this, dataContainer.player.team);
		}
		
		// Needs team and stadium already set, since it reads the team color and the stadium name.
		initCustomTransparentActionBar();
		
		updateStadiumUi();
		updateEventsUi();
		updateShopsUi();
		
		// The team-colored header and the circular reveal are applied only on the isLollipop
		// branch.
		if (isLollipop()) {
			headerTeam.setBackgroundColor(Color.parseColor(team.color));
			
			final View imageView = findViewById(R.id.imageView);
			if (imageView != null) {
				imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
					@TargetApi(Build.VERSION_CODES.LOLLIPOP)
					@Override
					public void onLayoutChange(View v, int left, int top, int right, int bottom,
											   int oldLeft, int oldTop, int oldRight, int oldBottom) {
						// Removing the listener first makes the reveal run once, on the first
						// layout pass, instead of on every later relayout.
						v.removeOnLayoutChangeListener(this);
						BaseballActivity.revealWithCircularViewFromMiddle(imageView, 1000);
					}
				});
			}
		}
		
		logContentView("stadium");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Collapses the floating menu without animation, so it is closed when the user comes back.
		fabMenu.collapseImmediately();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results other than RESULT_OK, such as backing out, leave every panel unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_STADIUM_FEATURE) {
				updateStadiumUi();
				updateShopsUi();
			} else if (requestCode == REQUEST_EVENT) {
				updateEventsUi();
			}
		}
	}
	
	private void updateStadiumUi() {
		stadiumName.setText(stadium.getName());
		stadiumCapacity.setText(Html.fromHtml(getString(R.string.stadium_capacity_formatter, stadium.getCapacity())));
		
		stadiumAttendanceAverage.setText(Html.fromHtml(
				getString(R.string.stadium_average_attendance_formatter, stadium.getAverageAttendanceThisWeek())));
		stadiumTimeBeforePay.setText(Html.fromHtml(
				getString(R.string.stadium_time_before_pay_formatter,
						stadium.getRemainingGamesBeforeBonus())));
		stadiumLastEarnings.setText(Html.fromHtml(
				getString(R.string.stadium_last_earnings_formatter,
						stadium.getLastEarnings())));
	}
	
	private void updateEventsUi() {
		StadiumEvent lastEvent = stadium.getLastEvent();
		
		// Needs both a non-empty event list and a non-null last event. Otherwise only the label
		// changes, and the name, description and image keep whatever they showed before.
		if (!stadium.getListEvents().isEmpty() && lastEvent != null) {
			lastEventName.setText(lastEvent.getName());
			lastEventDescription.setText(lastEvent.getDescription());
			lastEventDescription.setVisibility(View.VISIBLE);
			
			// A past event gets the generic count label, and a pending one gets the scheduled
			// label naming the stadium.
			if (lastEvent.isHasHappened()) {
				eventsCountLabel.setText(getString(R.string.stadium_events_count_formatter));
			} else {
				eventsCountLabel.setText(
						getString(R.string.stadium_event_scheduled_formatter, stadium.getName()));
			}
			
			// Movie events show the cinema picture; every other type falls back to the concert
			// picture.
			if (lastEvent.getType() == StadiumEvent.TYPE_MOVIE) {
				lastEventImage.setImageResource(R.drawable.cinema);
			} else {
				lastEventImage.setImageResource(R.drawable.concert);
			}
		} else {
			eventsCountLabel.setText(R.string.stadium_no_event);
		}
	}
	
	private void updateShopsUi() {
		if (stadium.getListShops().isEmpty()) {
			shopsCountLabel.setText(getString(R.string.stadium_no_shop, stadium.getName()));
		} else {
			// On prend un modèle au hasard parmis ceux que le joueur possède
			int shopIndex = RandomExtension.getRandomElementOfList(stadium.getListShops());
			StadiumShop featuredShop =
					StadiumContainer.INSTANCE.getStadiumData(this).listShops.get(shopIndex);

            featuredShopName.setText(featuredShop.getName());
            
            // The count label reuses the featured shop's name as its format argument.
            shopsCountLabel.setText(
					getString(R.string.stadium_shops_count_formatter, featuredShop.getName()));
		}
	}
	
	@Click(R.id.new_feature)
	void onNewFeatureClick() {
		StadiumFeatureActivity_.intent(this).startForResult(REQUEST_STADIUM_FEATURE);
	}
	
	@Click(R.id.new_shop)
	void onNewShopClick() {
		// Opened without INTENT_OWNED_SHOPS, so StadiumShopActivity lists the shops still for
		// sale.
		StadiumShopActivity_.intent(this).startForResult(REQUEST_STADIUM_FEATURE);
	}
	
	@Click(R.id.stadium_featured_shop_container)
	void onFeaturedShopClick() {
		// With no owned shop there is nothing to list, so the tap is ignored. The owned-shops
		// screen is for viewing only and is started without asking for a result.
		if (!stadium.getListShops().isEmpty()) {
			StadiumShopActivity_.intent(this)
					.extra(StadiumShopActivity.INTENT_OWNED_SHOPS, true).start();
		}
	}
	
	@Click(R.id.new_event)
	void onNewEventClick() {
		// Only one pending event is allowed: a new one can be booked only when there is no last
		// event or the last one has already happened.
		if (stadium.getLastEvent() != null && !stadium.getLastEvent().isHasHappened()) {
			UIHelper.toast(this, getString(R.string.stadium_event_error_already_planned));
		} else {
			StadiumEventActivity_.intent(this).startForResult(REQUEST_EVENT);
		}
	}
	
	@Override
	protected void initCustomTransparentActionBar() {
		// The same team-color drawable is the scrim the collapsing toolbar fades in as it
		// collapses.
		mActionBarBackgroundDrawable = new ColorDrawable(Color.parseColor(team.color));
		collapsingToolbarLayout.setContentScrim(mActionBarBackgroundDrawable);
		collapsingToolbarLayout.setTitle(stadium.getName());
		collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.collapsedToolbarTitle);
	}

	@Override
	public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		if (fabMenu != null) {
			// Beyond 50 pixels of scroll, scrolling down hides the menu, while scrolling up or
			// being under 50 shows it. For example, 40 to 60 hides it and 60 to 55 shows it again.
			// A downward scroll landing exactly on 50 changes nothing.
			if (scrollY > 50 && scrollY > oldScrollY && !fabMenu.isHidden()) {
				fabMenu.hide();
			} else if ((scrollY < 50 || scrollY < oldScrollY) && fabMenu.isHidden()) {
				fabMenu.show();
			}
		}
	}
}
