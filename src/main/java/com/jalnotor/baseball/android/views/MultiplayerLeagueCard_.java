/*
 * Subclass of MultiplayerLeagueCard that supplies what its annotations ask for. Construction
 * fetches the shared RuthEngine, DataContainer and EventBusManager instances and registers the
 * card as a view-changed listener. onFinishInflate inflates the layout once; onViewChanged then
 * binds every view, attaches the two click handlers and finally calls afterViews. The bus handlers
 * and the view-touching methods are reposted to the main looper, while loadOpponent and
 * startMultiplayerGame are handed to BackgroundExecutor. The parent's bodies therefore run on the
 * thread their annotations name.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.api.ruth.MultiplayerLeagueOpponent;
import com.jalnotor.baseball.android.api.ruth.RuthEngine_;
import com.jalnotor.baseball.android.events.EventBusManager_;
import com.jalnotor.baseball.android.events.GetRankingEvent;
import com.jalnotor.baseball.android.events.TeamUpdatedEvent;
import com.jalnotor.baseball.android.events.UpdateRankingEvent;
import com.jalnotor.baseball.android.tools.DataContainer_;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultiplayerLeagueCard_ extends MultiplayerLeagueCard implements HasViews, OnViewChangedListener {

  /**
   * Makes inflation and binding happen once, although onFinishInflate is reached from build and
   * again from the framework after inflation from XML.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Bound to the main looper, so every runnable posted through it runs on the UI thread, whichever
   * thread posted it.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());


  public MultiplayerLeagueCard_(Context context) {
    super(context);
    init_();
  }

  public MultiplayerLeagueCard_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public MultiplayerLeagueCard_(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init_();
  }

  public static MultiplayerLeagueCard build(Context context) {
    MultiplayerLeagueCard_ instance = new MultiplayerLeagueCard_(context);
    instance.onFinishInflate();
    return instance;
  }

  /**
   * Inflates the layout only once, then binds the views.
   */
  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.view_multiplayer_league, this);
      // onViewChanged ends by calling afterViews, so the bus registration there happens only after
      // the views exist.
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // The notifier swap limits registration to this instance's notifier and restores the previous
    // one afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // The beans are set here, before inflation and binding, so afterViews can already use the
    // event bus and the data container.
    ruthEngine = RuthEngine_.getInstance_(getContext());
    dataContainer = DataContainer_.getInstance_(getContext());
    eventBusManager = EventBusManager_.getInstance_(getContext());
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public static MultiplayerLeagueCard build(Context context, AttributeSet attrs) {
    MultiplayerLeagueCard_ instance = new MultiplayerLeagueCard_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static MultiplayerLeagueCard build(Context context, AttributeSet attrs, int defStyleAttr) {
    MultiplayerLeagueCard_ instance = new MultiplayerLeagueCard_(context, attrs, defStyleAttr);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    loadingLayout = hasViews.findViewById(R.id.loadingLayout);
    leagueImage = (ImageView) hasViews.findViewById(R.id.leagueImage);
    playerRanking = (TextView) hasViews.findViewById(R.id.playerRanking);
    playerEloLabel = (TextView) hasViews.findViewById(R.id.playerEloLabel);
    findOpponentButton = hasViews.findViewById(R.id.findOpponentButton);
    playerTickets = (TextView) hasViews.findViewById(R.id.playerTickets);
    actionsContainer = hasViews.findViewById(R.id.actionsContainer);
    playerRankingLabel = (TextView) hasViews.findViewById(R.id.playerRankingLabel);
    playerEloPoints = (TextView) hasViews.findViewById(R.id.playerEloPoints);
    // Click handlers are attached only when the view is found, so a layout without these ids
    // simply has no click behaviour.
    if (findOpponentButton != null) {
      findOpponentButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MultiplayerLeagueCard_.this.onFindOpponentClick();
        }
      });
    }
    {
      View view = hasViews.findViewById(R.id.leaderboardButton);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MultiplayerLeagueCard_.this.onLeaderboardClick();
          }
        });
      }
    }
    afterViews();
  }

  /**
   * Runs the parent handler on the UI thread.
   */
  @Override
  @Subscribe
  public void onRankingLoaded(final GetRankingEvent rankingResult) {
    // Posting makes the handler return at once to the bus caller, and the parent body runs later
    // on the UI thread even when the event was posted from a worker thread.
    handler_.post(new Runnable() {
      @Override
      public void run() {
        MultiplayerLeagueCard_.super.onRankingLoaded(rankingResult);
      }
    });
  }

  /**
   * Runs the parent handler on the UI thread.
   */
  @Override
  @Subscribe
  public void onRankingToUpdate(final UpdateRankingEvent updateRankingEvent) {
    handler_.post(new Runnable() {
      @Override
      public void run() {
        MultiplayerLeagueCard_.super.onRankingToUpdate(updateRankingEvent);
      }
    });
  }

  /**
   * Runs the parent handler on the UI thread.
   */
  @Override
  @Subscribe
  public void onTeamUpdatedEvent(final TeamUpdatedEvent teamUpdatedEvent) {
    // The parent re-enters onFindOpponentClick, which changes view visibility, so it must run on
    // the UI thread.
    handler_.post(new Runnable() {
      @Override
      public void run() {
        MultiplayerLeagueCard_.super.onTeamUpdatedEvent(teamUpdatedEvent);
      }
    });
  }

  /**
   * Runs the parent method on the UI thread.
   */
  @Override
  public void startGameActivity(final MultiplayerLeagueOpponent multiplayerLeagueOpponent) {
    // Called from startMultiplayerGame on a worker thread. Posting lets the parent show a toast
    // and start an activity from the UI thread.
    handler_.post(new Runnable() {
      @Override
      public void run() {
        MultiplayerLeagueCard_.super.startGameActivity(multiplayerLeagueOpponent);
      }
    });
  }

  /**
   * Runs the parent method on the UI thread.
   */
  @Override
  public void onOpponentLoaded(final MultiplayerLeagueOpponent multiplayerLeagueOpponent) {
    // Called from loadOpponent on a worker thread. Posting lets the parent change view visibility
    // safely on the UI thread.
    handler_.post(new Runnable() {
      @Override
      public void run() {
        MultiplayerLeagueCard_.super.onOpponentLoaded(multiplayerLeagueOpponent);
      }
    });
  }

  /**
   * Runs the parent method on a background thread.
   */
  @Override
  public void startMultiplayerGame(final MultiplayerLeagueOpponent multiplayerLeagueOpponent) {
    // The task has a zero delay, so it starts as soon as the executor runs it. Any throwable from
    // the parent body goes to the default uncaught-exception handler and is reported like an
    // uncaught crash.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          MultiplayerLeagueCard_.super.startMultiplayerGame(multiplayerLeagueOpponent);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Runs the parent method on a background thread.
   */
  @Override
  public void loadOpponent() {
    // Dispatched the same way as startMultiplayerGame. The parent body ends by calling
    // onOpponentLoaded, which posts back to the UI thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          MultiplayerLeagueCard_.super.loadOpponent();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

}
