/*
 * Shows a grid of Play Games leaderboards to a signed-in user, or a sign-in layout when the games
 * helper reports no signed-in user. afterViews builds the grid and calls updateUi, which runs
 * again after a sign-in and after a failed leaderboard launch, so the visible layout follows the
 * sign-in state. A tap on a grid item turns its position into a leaderboard id and opens the Play
 * Games leaderboard screen for it.
 */
package com.jalnotor.baseball.android.fragments;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.adapters.LeaderboardsAdapter;
import com.google.android.gms.games.Games;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 
 * The fragment for the leaderboards screen.
 *
 */
@EFragment(R.layout.fragment_leaderboards)
public class LeaderboardsFragment extends DrawerFragment implements LeaderboardsAdapter.ILeaderboardClickListener {

	/**
	 * Request code that tags the leaderboard screen launch in startActivityForResult.
	 */
	private static final int LEADERBOARDS_REQUEST = 101;

	@ViewById RecyclerView leaderboardsRecyclerview;
	@ViewById ViewGroup offlineLayout;

	@AfterViews
	void afterViews(){
		getMainActivity().setActionbarTitle(getString(R.string.leaderboards));
		getMainActivity().setActionBarDrawableOpacity(255);

		LeaderboardsAdapter adapter = new LeaderboardsAdapter(getActivity(), this);
		// The column count comes from an integer resource, so it can differ between device
		// configurations.
		RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(),
				getResources().getInteger(R.integer.grid_columns_count));
		leaderboardsRecyclerview.setLayoutManager(layoutManager);
		leaderboardsRecyclerview.setHasFixedSize(true);
		leaderboardsRecyclerview.setAdapter(adapter);
		leaderboardsRecyclerview.setItemAnimator(new DefaultItemAnimator());
		updateUi();
	}

	@Click(R.id.sign_in_button)
	void onSignInClick(){                                       
		// Without a signed-in user a user-initiated sign-in starts; otherwise the helper is
		// restarted against the main activity and a loading message is shown.
		if (!getGamesHelper().isSignedIn()) { 
			getGamesHelper().beginUserInitiatedSignIn();
		} else {
			getGamesHelper().onStart(getMainActivity());
			getMainActivity().startLoading(getString(R.string.sign_in_in_progress));
		}
	}


	@Override
	public void onPlayGamesSignIn() {
		super.onPlayGamesSignIn();
		updateUi();
	}

	private void updateUi(){
		if(getMainActivity().getGamesHelper().isSignedIn()){
			offlineLayout.setVisibility(View.GONE);
			leaderboardsRecyclerview.setVisibility(View.VISIBLE);
		}else{
			offlineLayout.setVisibility(View.VISIBLE);
			leaderboardsRecyclerview.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLeaderboardClick(int position) {
		// The position indexes R.array.leaderboards_ids, so the adapter's item order has to match
		// that array; this lookup sits outside the try block below.
		String leaderboardId = getResources().getStringArray(R.array.leaderboards_ids)[position];
		// A failure building or starting the intent is printed; a client no longer connected then
		// shows the sign-in layout again.
		try { 
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getGamesHelper().getApiClient(),
					leaderboardId), LEADERBOARDS_REQUEST);
		} catch (Exception e) {
			e.printStackTrace();
			updateUi();
		}

	}
}
