/*
 * Callbacks through which the profile's summary and status cards ask their host to open another
 * screen, one method per destination. Most receive the tapped option's RelativeLayout so the host
 * can build the transition from it.
 */
package app.wall;

import android.widget.RelativeLayout;

import com.valtevel.woworker.beans.ExternalContent;

/**
 * What the profile's summary and status cards open when one of their options is tapped; the
 * option's layout is handed on for the screen transition.
 */
public interface MessageAdapter {
    void openExpenseCategories(RelativeLayout relativeLayout);

    void openAwards(RelativeLayout relativeLayout);

    /**
     * Receives, along with the layout, the ExternalContent tied to the tapped option.
     */
    void openContentOrMenu(RelativeLayout relativeLayout, ExternalContent content);

    void openUserDetail(RelativeLayout relativeLayout);

    void openProfileOptions(RelativeLayout relativeLayout);

    void openProcessList(RelativeLayout relativeLayout);

    /**
     * Takes no layout argument, like openCompetences, openFirstAction and openSecondAction, so an
     * implementation has no tapped view to start a transition from.
     */
    void openSkills();

    void openDigitalSign(RelativeLayout relativeLayout);

    void openUserIntent(RelativeLayout relativeLayout);

    void openEvaluationsGroup(RelativeLayout relativeLayout);

    void openCompetences();

    void openVacations(RelativeLayout relativeLayout);

    void openProfileCard(RelativeLayout relativeLayout);

    void openEvaluationsList(RelativeLayout relativeLayout);

    void openEvaluationsReview(RelativeLayout relativeLayout);

    void openFirstAction();

    void openSettings(RelativeLayout relativeLayout);

    void openSecondAction();

    void openReportCategories(RelativeLayout relativeLayout);

    void openProfileInfo(RelativeLayout relativeLayout);
}
