// Stand-in for Google Play Games' Quest (with its current Milestone).
package com.google.android.gms.games.quest;

public class Quest {

    private final String questId;
    private final String name;
    private final Milestone currentMilestone;

    public Quest(String questId, String name, String milestoneId) {
        this.questId = questId;
        this.name = name;
        this.currentMilestone = new Milestone(milestoneId);
    }

    public String getQuestId() {
        return questId;
    }

    public String getName() {
        return name;
    }

    public Milestone getCurrentMilestone() {
        return currentMilestone;
    }

    public static class Milestone {

        private final String milestoneId;

        Milestone(String milestoneId) {
            this.milestoneId = milestoneId;
        }

        public String getMilestoneId() {
            return milestoneId;
        }
    }
}
