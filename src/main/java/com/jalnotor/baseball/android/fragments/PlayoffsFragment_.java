/*
 * Subclass of PlayoffsFragment that supplies what the annotated base class declares. It injects
 * the shared data container and event bus, inflates the playoffs layout, binds each view field by
 * id and then calls afterViews. Control runs through onCreate, where init_ registers this fragment
 * with its own notifier, then onCreateView, then onViewCreated, which fires that notifier and so
 * reaches onViewChanged. Instances come from builder().build(), which creates this subclass with
 * the builder's arguments; a plain PlayoffsFragment would have none of its views or beans set.
 */
package com.jalnotor.baseball.android.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.events.EventBusManager_;
import com.jalnotor.baseball.android.tools.DataContainer_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlayoffsFragment_ extends PlayoffsFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread whatever thread
     * posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while init_ runs, so the registration lands on
        // it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so dataContainer and bus are set before the base class's
        // onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching to the container, since the fragment's host attaches the
            // returned view.
            contentView_ = inflater.inflate(R.layout.fragment_playoffs, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so later lookups cannot reach the destroyed view hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dataContainer = DataContainer_.getInstance_(getActivity());
        bus = EventBusManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, after the base class has handled the view, and leads to
        // onViewChanged below.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is looked up in the new view before afterViews runs, so afterViews sees them
        // all assigned. An id absent from the layout leaves its field null.
        fourthTeamName = ((TextView) hasViews.findViewById(R.id.fourthTeamName));
        thirdTeamLayout = hasViews.findViewById(R.id.thirdTeamLayout);
        finaleFirstTeamLayout = hasViews.findViewById(R.id.finaleFirstTeamLayout);
        finaleSecondTeamLayout = hasViews.findViewById(R.id.finaleSecondTeamLayout);
        finalFirstTeamName = ((TextView) hasViews.findViewById(R.id.finalFirstTeamName));
        finaleLayout = hasViews.findViewById(R.id.finaleLayout);
        thirdTeamLetter = ((TextView) hasViews.findViewById(R.id.thirdTeamLetter));
        finaleSecondTeamName = ((TextView) hasViews.findViewById(R.id.finaleSecondTeamName));
        secondTeamName = ((TextView) hasViews.findViewById(R.id.secondTeamName));
        fourthTeamLetter = ((TextView) hasViews.findViewById(R.id.fourthTeamLetter));
        firstTeamLayout = hasViews.findViewById(R.id.firstTeamLayout);
        secondTeamLayout = hasViews.findViewById(R.id.secondTeamLayout);
        finaleFirstImage = ((ImageView) hasViews.findViewById(R.id.finaleFirstImage));
        finaleSecondTeamLetter = ((TextView) hasViews.findViewById(R.id.finaleSecondTeamLetter));
        fourthTeamLayout = hasViews.findViewById(R.id.fourthTeamLayout);
        finalFirstTeamLetter = ((TextView) hasViews.findViewById(R.id.finalFirstTeamLetter));
        firstTeamName = ((TextView) hasViews.findViewById(R.id.firstTeamName));
        secondTeamLetter = ((TextView) hasViews.findViewById(R.id.secondTeamLetter));
        finaleSecondImage = ((ImageView) hasViews.findViewById(R.id.finaleSecondImage));
        thirdTeamName = ((TextView) hasViews.findViewById(R.id.thirdTeamName));
        firstTeamLetter = ((TextView) hasViews.findViewById(R.id.firstTeamLetter));
        // Runs once per created view, so a recreated view is filled again from the current season.
        afterViews();
    }

    @Override
    public void toastInUIThread(final String message) {
        // Posting lets background code call this, and the base toast then runs on the main thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                PlayoffsFragment_.super.toastInUIThread(message);
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PlayoffsFragment> {

        @Override
        public PlayoffsFragment build() {
            // The builder returns this subclass rather than the base class, so injection and view
            // binding take effect.
            PlayoffsFragment_ fragment_ = new PlayoffsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
