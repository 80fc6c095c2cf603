package app.events.list;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hlab.fabrevealmenu.view.FABRevealMenu;
import com.valtevel.woworker.AndroidApplication;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.ui.events.event_create.AddEventActivity;
import com.valtevel.woworker.ui.wall.detail_post.DetailPostActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import eventcalendar.StoryDetail;

import app.util.DateUtils;
import app.util.LanguageManager;

import dialogs.DialogUtils;

import strings.StringDecoder;

import databinding.StoryListBinding;

/**
 * Main fragment for the event story list. Hosts a multi view-type RecyclerView:
 *
 * <ul>
 *   <li>Position 0 – FilterHolder: filter spinner.</li>
 *   <li>Position 1 – CalendarHolder: activity calendar for the month.</li>
 *   <li>Positions 2+ – StoryHolder: event story cards.</li>
 * </ul>
 *
 * <p>Delegates business logic to {@link StoryCalendarView} (presenter).
 * Also uses the CalendarContract API to add events to the device calendar.</p>
 */
public class StoryListFragment extends BaseFragment implements EventMenuView {

    /** RecyclerView adapter: manages all view types and selected filter state. */
    private StoryTimelineAdapter adapter;
    /** ViewBinding of the main layout. */
    private StoryListBinding binding;

    /** Presenter de la pantalla. */
    private StoryView presenter;

    /**
     * Factory. Sets the required arguments in the Bundle.
     *
     * @param companyArea company area.
     * @param category category of company.
     * @return story list fragment.
     */
    public static StoryListFragment newInstance(CompanyArea companyArea, Category category) {
        StoryListFragment listFragment = new StoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringDecoder.decode(-513115282100844L), companyArea);
        bundle.putSerializable(StringDecoder.decode(-513068037460588L), category);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    /**
     * Callback from AddEventActivity launched by the FAB.
     *
     * @param result activity result.
     */
    private void onAddEventResult(ActivityResult result){
        // Result code 129 is handled the same as RESULT_OK and reloads the current month.
        if (result.getResultCode() == 129 || result.getResultCode() == Activity.RESULT_OK) {
            presenter.loadCurrentMonth(false);
        }
    }
    /**
     * Callback from the story selector dialog. Closes the dialog and either
     * opens the detail screen or forwards to {@link StoryView#openStory}.
     *
     * @param storyDetail stories shown in the dialog.
     * @param dialogInterface dialog containing the list.
     * @param i selected index.
     */
    private void onStoryChosen(StoryDetail storyDetail, DialogInterface dialogInterface, int i){
        // The index comes from the picker built from this same StoryDetail, so it addresses its
        // story list.
        Story story = storyDetail.getStories().get(i);
        // The dialog is dismissed before navigating, whichever branch follows.
        dialogInterface.dismiss();
        // Editable stories open the detail screen with the participation extras. All others go
        // through the presenter.
        if(this.presenter.isStoryEditable(story)) {
            this.openStoryDetail(story.getId(), LanguageManager.getString(StringDecoder.decode(-523835520471660L)), story.getEventId(), story.getIdEventDate(), story.getState());
        } else {
            this.presenter.openStory(story);
        }
    }

    /**
     * Callback from DetailPostActivity.
     *
     * @param result activity result.
     */
    private void onDetailResult(ActivityResult result){
        // Only result codes 122 and 109 from the detail screen reload the current month. Other
        // results leave the list as it is.
        if(result.getResultCode() == 122 || result.getResultCode() == 109) {
            this.presenter.loadCurrentMonth(false);
        }
    }

    /**
     * Shows the dialog that offers adding the event to the device calendar.
     *
     * @param title event title.
     * @param eventDateStart start date.
     * @param eventDateFinish finish date.
     */
    @Override
    public void showInvitationDialog(String title, String eventDateStart, String eventDateFinish) {
        String message = LanguageManager.getString(StringDecoder.decode(-524776118309484L)) +
                StringDecoder.decode(-524715988767340L) +
                DateUtils.formatDate(eventDateStart, StringDecoder.decode(-524728873669228L)) +
                StringDecoder.decode(-524608614584940L) +
                LanguageManager.getString(StringDecoder.decode(-524630089421420L)) +
                StringDecoder.decode(-524578549813868L) +
                DateUtils.formatDate(eventDateFinish, StringDecoder.decode(-524591434715756L));

        DialogUtils.showTwoButtonDialog(
                (BaseActivity) getActivity(),
                title,
                message,
                null,
                LanguageManager.getString(StringDecoder.decode(-524471175631468L)),
                LanguageManager.getString(StringDecoder.decode(-525519147651692L)),
                AppUtils.primaryColor,
                view -> onCalendarClick(title, eventDateStart, eventDateFinish, view),
                view -> onNoopClick(view),
                true
        );
    }

    /**
     * Launches DetailPostActivity for the given story. Returns result via
     * {@link #onDetailResult(ActivityResult)}.
     *
     * @param idPlan identifier of the story.
     * @param title screen title.
     * @param eventId identifier of the event.
     * @param idEventDate identifier of the event date.
     * @param state participant state of story.
     */
    @Override
    public void openStoryDetail(String idPlan, String title, int eventId, int idEventDate, String state) {
        Intent intent = new Intent(getActivity(), DetailPostActivity.class);
        intent.putExtra(StringDecoder.decode(-513055152558700L), idPlan);
        intent.putExtra(StringDecoder.decode(-512999317983852L), title);
        intent.putExtra(StringDecoder.decode(-512964958245484L), false);
        intent.putExtra(StringDecoder.decode(-512943483409004L), false);
        intent.putExtra(StringDecoder.decode(-524969391837804L), eventId);
        intent.putExtra(StringDecoder.decode(-524935032099436L), idEventDate);
        intent.putExtra(StringDecoder.decode(-524849132753516L), state);

        // The result is delivered to onDetailResult through the shared launcher.
        resultLauncher.launch(intent, this::onDetailResult);
    }

    /**
     * Shows the loading indicator with the received message.
     *
     * @param message message.
     */
    @Override
    public void showToast(String message) {
        // Despite its name, this method shows the message as a loading indicator, not as a toast.
        this.setLoadingMessage(message);
        this.showLoadingDialog();
    }

    /**
     * Launches AddEventActivity with pre-selected area and category.
     * Waits for result to update UI state.
     *
     * @param companyArea company area.
     * @param category category of story.
     */
    @Override
    public void openAddEvent(CompanyArea companyArea, Category category) {
        Intent intent = new Intent(getActivity(), AddEventActivity.class);
        intent.putExtra(StringDecoder.decode(-524836247851628L), companyArea);
        intent.putExtra(StringDecoder.decode(-524806183080556L), category);

        resultLauncher.launch(intent, this::onAddEventResult);
    }

    /**
     * Handles API errors: delegates to the host activity.
     *
     * @param e exception generated.
     */
    @Override
    public void errorService(HappyException e) {
        // The fragment may be detached when the error arrives, and in that case the error is
        // dropped.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).handleException(e);
        }
    }

    /**
     * Adds the event to the device calendar with an Intent on the CalendarContract events URI.
     * Sets title and date/time (as timestamps in ms).
     *
     * @param title story title.
     * @param eventDateStart start date.
     * @param eventDateFinish finish date.
     */
    public void addToCalendar(String title, String eventDateStart, String eventDateFinish) {
        Intent calIntent = new Intent(StringDecoder.decode(-525497672815212L));
        calIntent.setData(CalendarContract.Events.CONTENT_URI);
        calIntent.putExtra(StringDecoder.decode(-525330169090668L), title);
        calIntent.putExtra(StringDecoder.decode(-525304399286892L), DateUtils.parseToMillis(eventDateStart));
        // Without a finish date the end time equals the start, which gives a zero-length event.
        if(TextUtils.isEmpty(eventDateFinish)){
            calIntent.putExtra(StringDecoder.decode(-525261449613932L), DateUtils.parseToMillis(eventDateStart));
        }else{
            calIntent.putExtra(StringDecoder.decode(-525252859679340L), DateUtils.parseToMillis(eventDateFinish));
        }
        calIntent.putExtra(StringDecoder.decode(-525218499940972L), false);
        calIntent.putExtra(StringDecoder.decode(-525162665366124L), 1);
        // The device's default time zone is used, not one taken from the event data.
        calIntent.putExtra(StringDecoder.decode(-525149780464236L), TimeZone.getDefault().getDisplayName());
        calIntent.putExtra(StringDecoder.decode(-525055291183724L), Color.GREEN);

        AndroidApplication.initCount = 1;
        startActivity(calIntent);
    }

    /**
     * Initializes the presenter with the arguments,
     * and configures the LinearLayoutManager for the RecyclerView.
     *
     * @param inflater inflater for layout.
     * @param container parent view.
     * @param savedInstanceState state of instance stored.
     * @return view to display.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = StoryListBinding.inflate(inflater, container, false);

        View root = binding.getRoot();

        // The presenter is created before restoreState so that the arguments set by newInstance
        // reach it before onRefresh starts loading.
        this.presenter = new StoryCalendarView(this);
        this.presenter.restoreState(getArguments());
        this.presenter.onRefresh();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(layoutManager);

        // The current month is loaded and shown; the result callbacks load it again without
        // showing it.
        this.presenter.loadCurrentMonth(true);

        this.binding.fab.setBackgroundTintList(ColorStateList.valueOf(AppUtils.primaryColor));
        return root;
    }

    /**
     * Displays the stories, creating the adapter on first call.
     *
     * @param stories stories list.
     * @param currentLocalDate calendar.
     */
    @Override
    public void showStories(ArrayList<Story> stories, Calendar currentLocalDate) {
        // The adapter is created on the first delivery because it needs the presenter's category
        // and the first list. Later calls reuse it, so the filter selection is kept.
        if (this.adapter == null) {
            // The given list becomes the adapter's backing list, which later updates clear and
            // refill in place.
            this.adapter = new StoryTimelineAdapter(getActivity(), this.presenter.getCategory(), stories, this.presenter, currentLocalDate);
            this.binding.recyclerView.setAdapter(this.adapter);
        } else {
            this.adapter.updateStories(stories, currentLocalDate);
        }
    }

    /**
     * Thunk invoked by the FAB. Delegates to
     * {@link #openAddEvent(CompanyArea, Category)} to launch AddEventActivity.
     *
     * @param companyArea companyArea.
     * @param category category of company.
     * @param view clicked view.
     */
    private void onAddClick(CompanyArea companyArea, Category category, View view) {
        this.openAddEvent(companyArea, category);
    }

    /**
     * Thunk of the "Add to Calendar" dialog button. Launches the
     * calendar Intent with event parameters.
     *
     * @param title story title.
     * @param eventDateStart start date.
     * @param eventDateFinish finish date.
     * @param dialog clicked view.
     */
    private void onCalendarClick(String title, String eventDateStart, String eventDateFinish, View dialog) {
        this.addToCalendar(title, eventDateStart, eventDateFinish);
    }

    /**
     * Noop thunk for the second button of the invitation dialog.
     *
     * @param dialog clicked view.
     */
    private static void onNoopClick(View dialog) {

    }

    /**
     * Configures the FAB to open the event creation screen for the area/category.
     *
     * @param companyArea companyArea.
     * @param category category of company.
     */
    @Override
    public void setupAddButton(CompanyArea companyArea, Category category) {
        // The FAB listener captures this area and category, and a later call replaces it.
        this.binding.fab.setOnClickListener(view -> this.onAddClick(companyArea, category, view));
    }

    /**
     * Toggles the favourite state of the story in the adapter.
     *
     * @param selectedPosition index of the story.
     */
    @Override
    public void toggleFavourite(int selectedPosition) {
        // The position is passed on unchanged and is treated as an index into the adapter's story
        // list. The adapter must already exist, which means showStories has run.
        this.adapter.toggleFavourite(selectedPosition);
    }

    /**
     * Displays a confirmation dialog with the message.
     * The listener provided by the presenter executes the desired operation.
     *
     * @param message message.
     * @param listener listener.
     */
    @Override
    public void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        DialogUtils.showAlert(
                (BaseActivity) getActivity(),
                LanguageManager.getString(StringDecoder.decode(-525050996216428L)),
                message,
                LanguageManager.getString(StringDecoder.decode(-523874175177324L)),
                listener
        );
    }

    /**
     * Hides the loading indicator.
     */
    @Override
    public void finishLoading() {
        this.hideLoadingDialog();
    }

    @Override
    public FloatingActionButton getFab() {
        return this.binding.fab;
    }

    @Override
    public FABRevealMenu getFabMenu() {
        return this.binding.fabMenu;
    }

    @Override
    public int indexOfOption(String valueOption) {
        // Returns 0 when no story matches, which is the same value as a match on the first story.
        return this.adapter.getPositionOf(valueOption);
    }

    @Override
    public void hideAddButton() {
        this.binding.fab.hide();
    }

    /**
     * Presents the stories in a selection dialog.
     *
     * @param stories stories to choose from.
     */
    @Override
    public void showStoryPicker(StoryDetail stories) {
        DialogUtils.showStoryPicker(
                (BaseActivity) getActivity(),
                stories,
                (dialogInterface, i) -> onStoryChosen(stories, dialogInterface, i)
        );
    }
}
