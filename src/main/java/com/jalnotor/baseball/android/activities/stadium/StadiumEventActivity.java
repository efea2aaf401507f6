/*
 * Lists the catalog of stadium events and turns a tap into a paid booking. The adapter gets the
 * catalog, team name, parsed team color and stadium size, and calls back onEventClick. That method
 * checks money and size, then showEventDialog asks for a name. validateEventCreation then stores a
 * copy of the event, charges and saves the player, and finishes with RESULT_OK. The stadium field
 * is loaded in afterViews and must be set before any click is handled.
 */
package com.jalnotor.baseball.android.activities.stadium;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.activities.BaseballActivity;
import com.jalnotor.baseball.android.adapters.stadium.StadiumEventAdapter;
import com.jalnotor.baseball.android.models.stadium.Stadium;
import com.jalnotor.baseball.android.models.stadium.StadiumData;
import com.jalnotor.baseball.android.models.stadium.StadiumEvent;
import com.jalnotor.baseball.android.tools.StadiumContainer;
import com.jalnotor.helpers.android.RandomExtension;
import com.jalnotor.helpers.android.Strings;
import com.jalnotor.helpers.android.UIHelper;

import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_stadium_feature)
public class StadiumEventActivity extends BaseballActivity implements StadiumEventAdapter.IStadiumEventListener {
	
	@ViewById
	RecyclerView recyclerView;
	
	private Stadium stadium;
	
	@AfterViews
	void afterViews() {
		setActionbarTitle(R.string.stadium_new_event);
		initTeamColorActionbar(dataContainer.player.team.color);
		
		stadium = StadiumContainer.INSTANCE.getStadium(this);
		StadiumData stadiumData = StadiumContainer.INSTANCE.getStadiumData(this);
		
		// The team color string is parsed here, so the adapter receives a ready color int.
		StadiumEventAdapter adapter = new StadiumEventAdapter(this, stadiumData.listEvents, dataContainer.player.team.name,
				Color.parseColor(dataContainer.player.team.color), stadium.getSize());
		RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this,
				getResources().getInteger(R.integer.grid_columns_count));
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
	}
	
	@Override
	public void onEventClick(final StadiumEvent event) {
		// Money is checked before size, so an event failing both shows only the money message,
		// which quotes the player's current balance.
		if (event.getPrice() > dataContainer.player.money) {
			UIHelper.toast(this, getString(R.string.stadium_error_event_money,
					getString(R.string.money_formatter, dataContainer.player.money)));
		} else if (event.getSizeCondition() > stadium.getSize()) {
			UIHelper.toast(this, getString(R.string.stadium_feature_error_size));
		} else {
			showEventDialog(event);
		}
	}
	
	private void showEventDialog(final StadiumEvent event) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		String nameFieldHint;
		String hint;
		
		final View dialogView = getLayoutInflater().inflate(R.layout.dialog_new_event, null);
		
		// Any type other than concert gets the movie wording, the same split
		// generateRandomEventName uses.
		if (event.getType() == StadiumEvent.TYPE_CONCERT) {
			nameFieldHint = getString(R.string.stadium_event_band_name);
			hint = getString(R.string.stadium_new_event_hint);
		} else {
			nameFieldHint = getString(R.string.stadium_event_movie_name);
			hint = getString(R.string.stadium_new_event_movie_hint);
		}
		
		((EditText) dialogView.findViewById(R.id.eventName)).setHint(nameFieldHint);
		((TextInputLayout) dialogView.findViewById(R.id.eventNameLayout)).setHint(nameFieldHint);
		((TextView) dialogView.findViewById(R.id.eventHint)).setHint(hint);
		
		// Only concerts put the catalog name into eventType, and only movies swap the image; other
		// types keep the layout's defaults.
		if (event.getType() == StadiumEvent.TYPE_CONCERT) {
			((TextView) dialogView.findViewById(R.id.eventType)).setHint(event.getName());
		}
		
		if (event.getType() == StadiumEvent.TYPE_MOVIE) {
			((ImageView) dialogView.findViewById(R.id.eventImage)).setImageResource(R.drawable.cinema);
		}
		
		// The dialog has only a positive button, so dismissing it books nothing and leaves this
		// screen open.
		builder.setView(dialogView)
				.setPositiveButton(R.string.validate, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// The field is read when the button is pressed, from the same dialogView
						// the listener captured.
						String name = ((EditText) dialogView.findViewById(R.id.eventName)).getText().toString();
						validateEventCreation(event, name);
					}
				});
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	private void validateEventCreation(StadiumEvent event, String name) {
		// A blank or null name is replaced with a random name from the list for the event's type.
		// The booking is a copy, so the catalog object is never named or marked as happened.
		event = gson.fromJson(gson.toJson(event), StadiumEvent.class);
		event.setName(Strings.isNullOrEmpty(name) ? generateRandomEventName(event.getType()) : name);
		// The event is stored first, then its price is taken from the player, and the player is
		// saved.
		StadiumContainer.INSTANCE.addNewEvent(this, event);
		dataContainer.player.money -= event.getPrice();
		dataContainer.savePlayer();
		
		String message = getString(R.string.stadium_event_buy, event.getName(), stadium.getName());
		UIHelper.toast(this, message);
		
		// RESULT_OK under REQUEST_EVENT makes StadiumActivity rerun updateEventsUi.
		setResult(RESULT_OK);
		finish();
	}
	
	private String generateRandomEventName(int type) {
		String[] names;
		
		// Any type other than a concert draws from the movie list.
		if (type == StadiumEvent.TYPE_CONCERT) {
			names = getResources().getStringArray(R.array.stadium_event_concert_bands);
		} else {
			names = getResources().getStringArray(R.array.stadium_event_movies);
		}
		
		// The array is wrapped as a list so the shared random helper can pick one entry.
		return RandomExtension.getRandomElementOfList(Arrays.asList(names));
	}
}
