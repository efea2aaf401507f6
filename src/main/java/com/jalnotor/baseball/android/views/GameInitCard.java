/*
 * Shows a question card with a title, the question text and three answers, and records which
 * answer the user tapped. updateUi fills in the texts. Tapping an answer resets all three to the
 * accent color on account_circle, highlights the tapped one in white on account_circle_selected,
 * and stores its position, 0 to 2, for getAnswerIndex.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_game_init_card)
public class GameInitCard extends RelativeLayout {

    @ViewById
    TextView questionTitle;

    @ViewById
    TextView questionText;

    @ViewById
    TextView questionFirstAnswer;

    @ViewById
    TextView questionSecondAnswer;

    @ViewById
    TextView questionThirdAnswer;

    /**
     * Starts at 0, so the first answer counts as chosen even before any tap, although no answer is
     * highlighted.
     */
    private int answerIndex = 0;

    public GameInitCard(Context context) {
        super(context);
    }

    public GameInitCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameInitCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * title and the three answers are string resource ids, while question is literal text; the
     * views must already be bound.
     */
    public void updateUi(int title, String question, int answer1, int answer2, int answer3) {
        this.questionTitle.setText(title);
        this.questionText.setText(question);

        this.questionFirstAnswer.setText(answer1);
        this.questionSecondAnswer.setText(answer2);
        this.questionThirdAnswer.setText(answer3);
    }

    @Click({R.id.questionFirstAnswer, R.id.questionSecondAnswer, R.id.questionThirdAnswer})
    void onQuestionAnswerClick(View v) {
        // Resetting all three answers first keeps only one answer highlighted at a time.
        reinitQuestionAnswersUi();

        ((TextView) v).setTextColor(Color.WHITE);
        v.setBackgroundResource(R.drawable.account_circle_selected);

        // A view id other than the three answer ids leaves answerIndex unchanged.
        if (v.getId() == R.id.questionFirstAnswer) {
            this.answerIndex = 0;
        } else if (v.getId() == R.id.questionSecondAnswer) {
            this.answerIndex = 1;
        } else if (v.getId() == R.id.questionThirdAnswer) {
            this.answerIndex = 2;
        }
    }

    private void reinitQuestionAnswersUi() {
        int accentColor = getResources().getColor(R.color.accent_color);

        this.questionFirstAnswer.setTextColor(accentColor);
        this.questionSecondAnswer.setTextColor(accentColor);
        this.questionThirdAnswer.setTextColor(accentColor);

        this.questionFirstAnswer.setBackgroundResource(R.drawable.account_circle);
        this.questionSecondAnswer.setBackgroundResource(R.drawable.account_circle);
        this.questionThirdAnswer.setBackgroundResource(R.drawable.account_circle);
    }

    public int getAnswerIndex() {
        return answerIndex;
    }

    /**
     * Changes only the stored index; the answer highlighted on screen stays as it was.
     */
    public void setAnswerIndex(int answerIndex) {
        this.answerIndex = answerIndex;
    }
}
