package app.events.list;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.customviews.event_view.calendar.CalendarEvents;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;

import eventcalendar.StoryDetail;

import app.util.AppHelper;
import app.util.DateUtils;
import app.util.HtmlTagHandler;
import app.util.LanguageManager;
import app.util.UrlTemplates;

import strings.StringDecoder;

import images.ImageLoader;

import databinding.CalendarBinding;
import databinding.FilterBinding;
import databinding.FooterRowBinding;
import databinding.StoryItemBinding;

/**
 * Multi-viewtype adapter para lista de historias de un evento.
 *
 * <p><b>Orden de posiciones (RecyclerView):</b></p>
 * <ul>
 *   <li>pos 0 – FilterHolder  (spinner de filtro)</li>
 *   <li>pos 1 – CalendarHolder (calendario de actividad)</li>
 *   <li>pos 2..n-2 – StoryHolder (historias del filtro activo)</li>
 *   <li>pos n-1 – FooterHolder (pie de lista)</li>
 * </ul>
 *
 * <p>La cabecera de sección se pinta solo en el primer ítem de cada grupo de línea temporal.</p>
 */
public class StoryTimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept so every row inflation reuses the activity's inflater instead of building one per call.
     */
    private final LayoutInflater inflater;

    /** Fuente de datos: last story list delivered to the adapter. */
    private final ArrayList<Story> stories;
    /** Helper that provides the story list for each filter. */
    private final StoryGrouper timelineHelper;
    /** ImageLoader compartido. */
    private final ImageLoader imageLoader;
    private final Activity activity;
    private final Category category;
    /** Presenter that receives the user interactions. */
    private final StoryView presenter;

    /**
     * Current filter index.
     * Synced with the spinner in FilterHolder.
     */
    private int selectedFilter = 0;

    /**
     * @param activity invoking activity (used for inflater and activity context).
     * @param category category of the story list.
     * @param stories initial story list.
     * @param presenter presenter used for user interactions.
     * @param calendar initial calendar.
     */
    public StoryTimelineAdapter(Activity activity, Category category, ArrayList<Story> stories,
                                StoryView presenter, Calendar calendar) {
        this.inflater = LayoutInflater.from(activity);

        this.activity = activity;
        this.category = category;
        this.stories = stories;
        // The grouper gets the same list instance this adapter holds, so updateStories refills
        // that list in place and then reloads the grouper from it.
        this.timelineHelper = new StoryGrouper(stories, presenter.getUserId(), calendar);
        this.imageLoader = new ImageLoader(activity);
        this.presenter = presenter;
    }

    // ----------------------------------------------------------------
    // Pos 0 – FilterHolder: spinner de filtro
    // ----------------------------------------------------------------
    public static class FilterHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        /** Spinner con las 3 opciones de filtro. */
        AppCompatSpinner filterSpinner;
        /** Vista cuyo fondo se tiñe con el color principal. */
        View spinnerBackground;
        /** Contenedor padre del spinner (usado para ocultarlo en modo informativo). */
        LinearLayout filterContainer;

        /**
         * @param binding generated binding with filter widgets.
         */
        public FilterHolder(FilterBinding binding) {
            super(binding.getRoot());
            rootView = binding.getRoot();
            filterContainer = binding.filterContainer;
            filterSpinner = binding.filterSpinner;
            spinnerBackground = binding.spinnerBackground;
        }
    }
    // ----------------------------------------------------------------

    // ----------------------------------------------------------------
    // Pos 2..n-2 – StoryHolder: ítem de historia
    // ----------------------------------------------------------------
    public static class StoryHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        /** Barra de color que indica el tipo de evento. */
        View typeBar;
        /** Etiqueta de fecha del ítem. */
        TextView dateLabel;
        /** Miniatura de portada (primera imagen de la historia). Oculta si no hay imágenes. */
        ImageView image;
        /** Icono del tipo de evento. */
        ImageView typeIcon;
        /** Contenedor de cabecera de sección. */
        LinearLayout headerContainer;
        /** Icono de estado del evento. */
        ImageView stateIcon;
        /** Icono de historia favorita. */
        ImageView favouriteIcon;
        /** Icono de historia oculta. */
        ImageView hiddenIcon;
        /** Texto principal del evento (título + fecha formateada + sufijo). */
        TextView titleText;

        /**
         * @param binding story row binding.
         */
        public StoryHolder(StoryItemBinding binding) {
            super(binding.getRoot());
            rootView = binding.getRoot();
            dateLabel = binding.dateLabel;
            image = binding.image;
            typeBar = binding.typeBar;
            typeIcon = binding.typeIcon;
            titleText = binding.titleText;
            stateIcon = binding.stateIcon;
            headerContainer = binding.headerContainer;
            favouriteIcon = binding.favouriteIcon;
            hiddenIcon = binding.hiddenIcon;
        }

        /**
         * Copies metadata onto the inflated row so the click listener can recover domain data.
         *
         * @param object metadata tied to the row.
         */
        public void setTag(Object object) {
            this.rootView.setTag(object);
        }
    }
    // ----------------------------------------------------------------

    // ----------------------------------------------------------------
    // Pos 1 – CalendarHolder: calendario de actividad del mes
    // ----------------------------------------------------------------
    public static class CalendarHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        /** Custom calendar view con los eventos. */
        CalendarEvents calendar;

        /**
         * @param binding generated binding for the calendar.
         */
        public CalendarHolder(CalendarBinding binding) {
            super(binding.getRoot());
            rootView = binding.getRoot();
            calendar = binding.calendarEvents;
        }
    }
    // ----------------------------------------------------------------

    // ----------------------------------------------------------------
    // Pos n-1 – FooterHolder: pie de lista
    // ----------------------------------------------------------------
    public static class FooterHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        /** Mensaje del pie de lista. */
        TextViewCF messageText;

        /**
         * @param binding binding with the footer text.
         */
        public FooterHolder(FooterRowBinding binding) {
            super(binding.getRoot());
            rootView = binding.getRoot();
            messageText = binding.messageText;
        }
    }
    // ----------------------------------------------------------------

    /**
     * Finds the index of the story with the provided identifier.
     *
     * @param id identifier the story to locate.
     * @return index in the story list, or 0 if it is not found.
     */
    public int getPositionOf(String id){
        // Returns 0 both when the id is missing and when it matches the first story, so callers
        // cannot tell those two cases apart from the result.
        int position = 0;

        for (int i = 0; i < stories.size(); i++) {
            Story item = stories.get(i);
            // Only the first story with this id is returned. A null id on a story makes this call
            // throw.
            if (item.getId().equals(id)) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * Replaces the dataset used by the timeline helper.
     *
     * @param stories refreshed story list.
     * @param currentLocalDate current calendar.
     */
    public void updateStories(ArrayList<Story> stories, Calendar currentLocalDate) {
        // Clears and refills the list in place rather than replacing the field, which is final and
        // shared with the grouper.
        this.stories.clear();
        this.stories.addAll(stories);
        this.timelineHelper.reload(this.stories, currentLocalDate);
        // A full refresh is needed because the filter lists, their sizes and the footer position
        // can all change.
        this.notifyDataSetChanged();
    }

    /**
     * Toggles the favourite flag and asks RecyclerView to rebind the row.
     *
     * @param position index in the story list.
     */
    public void toggleFavourite(int position) {
        Story item = stories.get(position);
        item.setIsFavourite(!item.isFavourite());

        // The adapter position is the list index plus 2, because the filter row and the calendar
        // row sit at positions 0 and 1. For example, index 3 is rebound at adapter position 5.
        notifyItemChanged(position + 2);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FilterHolder) {
            final FilterHolder filterHolder = (FilterHolder) holder;

            // In informative mode the filter row is still bound at position 0 but shrunk to zero
            // size. This keeps the row offsets used below (2 for stories, size plus 2 for the
            // footer) unchanged.
            if (this.category.getCategoryInformative() == 1) {
                // Modo informativo: ocultar el filtro
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
                layoutParams.setMargins(0, 0, 0, 0);
                filterHolder.filterContainer.setLayoutParams(layoutParams);
                filterHolder.filterContainer.requestLayout();
            } else {
                final String[] options = new String[3];
                options[0] = LanguageManager.getString(StringDecoder.decode(-512767389749868L));
                // The pending option shows the count from the grouper at bind time, so it only
                // updates when this row is bound again.
                options[1] = timelineHelper.getPendingCount() + StringDecoder.decode(-512724440076908L) + LanguageManager.getString(StringDecoder.decode(-512750209880684L));
                options[2] = LanguageManager.getString(StringDecoder.decode(-512664310534764L));

                ArrayAdapter<String> searchAdapter = new ArrayAdapter<>(this.activity, android.R.layout.simple_dropdown_item_1line, options);
                filterHolder.filterSpinner.setAdapter(searchAdapter);
                filterHolder.filterSpinner.getBackground().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);

                filterHolder.spinnerBackground.getBackground().setColorFilter(AppUtils.withAlpha(AppUtils.primaryColor, 1.0f), PorterDuff.Mode.SRC_ATOP);
                // setSelection can fire the listener while the row is being bound. The guard below
                // ignores a selection that equals the current filter, which stops that from
                // causing a rebind loop.
                filterHolder.filterSpinner.setSelection(selectedFilter);
                filterHolder.filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (selectedFilter != position) {
                            int oldCount = getItemCount();
                            selectedFilter = position;
                            int newCount = getItemCount();
                            // Rebinds from the calendar row onward over the rows both lists have,
                            // so this spinner is not rebound mid-selection, and reports the rows
                            // the new list adds or drops at the end.
                            notifyItemRangeChanged(1, Math.min(oldCount, newCount) - 1);
                            if (newCount > oldCount) {
                                notifyItemRangeInserted(oldCount, newCount - oldCount);
                            } else if (newCount < oldCount) {
                                notifyItemRangeRemoved(newCount, oldCount - newCount);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

        } else if (holder instanceof CalendarHolder) {
            final CalendarHolder calendarHolder = (CalendarHolder) holder;

            Display display = this.activity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);

            // The calendar is sized to the screen width minus 24 dp. For example, a 1080 px screen
            // at density 3 gives 1080 - 72 = 1008 px.
            int width = point.x - AppHelper.dpToPx(24);

            // Listeners are reattached on every bind because the holder can be reused.
            calendarHolder.calendar.setClickChangeMonth(view -> onMonthChanged(calendarHolder, view));
            calendarHolder.calendar.setClickCell(this::onCellClick);
            calendarHolder.calendar.setWidth(width);
            // The calendar always shows the same filtered list as the story rows.
            calendarHolder.calendar.setData(timelineHelper.getList(this.selectedFilter));
            calendarHolder.calendar.refresh();

        } else if (holder instanceof StoryHolder) {
            // Story rows start at adapter position 2, so position 2 maps to index 0 of the
            // filtered list.
            final Story s = timelineHelper.getList(this.selectedFilter).get(position - 2);
            StoryHolder storyHolder = (StoryHolder) holder;

            // The row's click listener, set once in onCreateViewHolder, reads the story back from
            // this tag.
            storyHolder.setTag(s);

            bindDateLabel(position, s, storyHolder);

            // An event counts as past when its start is before today and it either has no finish
            // date or its finish is also before today. Past events get the alpha-adjusted colour,
            // and all others get the plain type colour.
            if (DateUtils.isBeforeToday(s.getEventDateStart())
                    && (TextUtils.isEmpty(s.getEventDateFinish())
                        || (!TextUtils.isEmpty(s.getEventDateFinish()) && DateUtils.isBeforeToday(s.getEventDateFinish())))) {
                storyHolder.typeBar.getBackground().setColorFilter(
                        AppUtils.parseColorWithAlphaHex(s.getEventType().getColor(), StringDecoder.decode(-512617065894508L)), PorterDuff.Mode.SRC_ATOP
                );
            } else {
                storyHolder.typeBar.getBackground().setColorFilter(
                        Color.parseColor(s.getEventType().getColor()), PorterDuff.Mode.SRC_ATOP
                );
            }

            // Only the first image is used as the thumbnail. Without images the view is GONE, so
            // it takes no space.
            if(s.getImages().size() > 0) {
                this.imageLoader.target(storyHolder.image).load(UrlTemplates.rewriteUrls(s.getImages().get(0), StringDecoder.decode(-512647130665580L)));

                storyHolder.image.setVisibility(View.VISIBLE);
            } else {
                storyHolder.image.setVisibility(View.GONE);
            }

            this.imageLoader.target(storyHolder.typeIcon).load(UrlTemplates.rewriteUrlsWithParams(s.getEventType().getIconUrl(), StringDecoder.decode(-512612770927212L), AppUtils.toHexColor(Color.WHITE)), true, true);

            if (s.isEventInformative()) {
                final Drawable drawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.events_icon_informative, null);
                this.imageLoader.target(storyHolder.stateIcon).setImage(drawable);
            } else if(String.valueOf(0).equals(s.getState())){
                final Drawable drawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.events_icon_undefined, null);
                this.imageLoader.target(storyHolder.stateIcon).setImage(drawable);
            } else if (String.valueOf(1).equals(s.getState())){
                final Drawable drawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.events_icon_confirmed, null);
                this.imageLoader.target(storyHolder.stateIcon).setImage(drawable);
            } else if(String.valueOf(2).equals(s.getState())){
                final Drawable drawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.events_icon_rejected, null);
                this.imageLoader.target(storyHolder.stateIcon).setImage(drawable);
            }

            bindHeader(position, s, storyHolder);

            bindTitle(s, storyHolder);

            // The icon is shown for favourites and for one fixed story id, whatever that story's
            // favourite flag is.
            if (s.isFavourite() || s.getId().equals(StringDecoder.decode(-512552641385068L))) {
                storyHolder.favouriteIcon.setVisibility(View.VISIBLE);
                storyHolder.favouriteIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            } else {
                storyHolder.favouriteIcon.setVisibility(View.GONE);
            }

            storyHolder.favouriteIcon.setOnClickListener(view -> onFavouriteClick(s, view));

            // Visibility is set in both branches because recycled holders keep their previous
            // state.
            if (s.isHidden()) {
                storyHolder.hiddenIcon.setVisibility(View.VISIBLE);
            } else {
                storyHolder.hiddenIcon.setVisibility(View.GONE);
            }

        } else if (holder instanceof FooterHolder) {
            FooterHolder footerHolder = (FooterHolder) holder;

            footerHolder.messageText.setText(StringDecoder.decode(-512522576613996L));
        }
    }

    private void bindDateLabel(int position, Story s, StoryHolder storyHolder) {
        String date = this.getDisplayDate(s);

        // La fecha solo se muestra cuando cambia respecto al ítem anterior
        if (((position - 2) != 0) && DateUtils.isSameDay(date, this
                .getDisplayDate(timelineHelper.getList(this.selectedFilter).get(position - 3)))) {
            // INVISIBLE rather than GONE keeps the label's space, so consecutive rows stay
            // aligned.
            storyHolder.dateLabel.setVisibility(View.INVISIBLE);
        } else {
            storyHolder.dateLabel.setVisibility(View.VISIBLE);

            if (DateUtils.isToday(date)) {
                final SpannableString header = AppUtils.formatDayHeader(date, true);
                storyHolder.dateLabel.setText(header);
                storyHolder.dateLabel.getBackground().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                final SpannableString header;

                // Stories in timeline group 3 use the plain header format. All others use the day
                // format without the today styling.
                if (s.getEventTimeLine() == 3) {
                    header = AppUtils.formatHeader(date);
                } else {
                    header = AppUtils.formatDayHeader(date, false);
                }

                storyHolder.dateLabel.setText(header);
                storyHolder.dateLabel.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Returns the story's today date when one is set and the start is not today; otherwise returns
     * the start date.
     */
    private String getDisplayDate(Story s) {
        String displayDate = s.getEventDateStart();

        if (!TextUtils.isEmpty(s.getTodayDate()) && !DateUtils.isToday(s.getEventDateStart())) {
            displayDate = s.getTodayDate();
        }

        return displayDate;
    }

    private void bindHeader(int position, Story s, StoryHolder holder) {
        // Views are cleared first because a recycled holder may still hold header views from an
        // earlier bind.
        holder.headerContainer.removeAllViews();

        // Only groups 1 and 3 get a section header. Any other timeline value hides the container.
        if (isFirstOfSection(position, s,1)) {
            holder.headerContainer.setVisibility(View.VISIBLE);

            final TextView header = new TextView(this.activity);
            header.setText(LanguageManager.getString(StringDecoder.decode(-512526871581292L)).toUpperCase());
            header.setTextColor(AppUtils.primaryColor);
            header.setTypeface(null, Typeface.BOLD);

            final View divider = new View(this.activity);
            final LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppHelper.dpToPx(1));
            divider.setLayoutParams(dividerParams);
            dividerParams.setMargins(AppHelper.dpToPx(10), 0, 0, 0);
            divider.setBackgroundColor(AppUtils.primaryColor);

            holder.headerContainer.addView(header);
            holder.headerContainer.addView(divider);
        } else if (isFirstOfSection(position, s,3)) {
            holder.headerContainer.setVisibility(View.VISIBLE);

            final TextView header = new TextView(this.activity);
            header.setText(LanguageManager.getString(StringDecoder.decode(-512483921908332L)).toUpperCase());
            header.setTextColor(AppUtils.primaryColor);
            header.setTypeface(null, Typeface.BOLD);

            final View divider = new View(this.activity);
            final LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppHelper.dpToPx(1));
            divider.setLayoutParams(dividerParams);
            dividerParams.setMargins(AppHelper.dpToPx(10), 0, 0, 0);
            divider.setBackgroundColor(AppUtils.primaryColor);

            holder.headerContainer.addView(header);
            holder.headerContainer.addView(divider);
        } else {
            holder.headerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when the story is the first item of its timeline group.
     *
     * @param position story position in the adapter.
     * @param story story item to evaluate.
     * @param type timeline group to check.
     * @return true if it is the first item in the group.
     */
    private boolean isFirstOfSection(int position, Story story, int type) {
        // The check on position - 2 == 0 is evaluated first, so the first story never reads the
        // previous row at index -1.
        return story.getEventTimeLine() == type
                && ((position - 2) == 0
                || timelineHelper.getList(selectedFilter).get(position - 3).getEventTimeLine() != type);
    }

    private void onMonthChanged(CalendarHolder calendarHolder, View view) {
        int monthSelected = calendarHolder.calendar.getMonth();
        int yearSelected = calendarHolder.calendar.getYear();

        // Month navigation only passes month and year to the presenter. The story data reaches the
        // adapter later through updateStories.
        presenter.loadMonth(monthSelected, yearSelected, true);
    }

    private void onStoryClick(View view) {
        Story story = (Story) view.getTag();

        presenter.openStory(story);
    }

    private void bindTitle(Story story, StoryHolder holder) {
        String suffix = LanguageManager.getString(StringDecoder.decode(-512436677268076L)) + StringDecoder.decode(-512376547725932L)
                + DateUtils.formatDate(story.getEventDateStart(), StringDecoder.decode(-512406612497004L));

        // When the event starts and ends on the same day, the suffix is rebuilt from the start and
        // finish formats. Otherwise the finish part is appended to the existing start suffix.
        if (!TextUtils.isEmpty(story.getEventDateFinish())) {
            if (DateUtils.isSameDay(story.getEventDateStart(), story.getEventDateFinish())) {
                suffix = DateUtils.formatDate(story.getEventDateStart(), StringDecoder.decode(-513407339876972L)) + StringDecoder.decode(-513394454975084L)
                        + DateUtils.formatDate(story.getEventDateFinish(), StringDecoder.decode(-513351505302124L));
            } else {
                suffix = suffix +
                        StringDecoder.decode(-513304260661868L) +
                        LanguageManager.getString(StringDecoder.decode(-513330030465644L)) +
                        StringDecoder.decode(-513278490858092L) +
                        DateUtils.formatDate(story.getEventDateFinish(), StringDecoder.decode(-513274195890796L));
            }
        }

        String canceled = StringDecoder.decode(-513226951250540L);

        // Only a cancelled value of exactly 1 adds the upper-cased cancellation text.
        if (story.getCancelled() == 1) {
            canceled = StringDecoder.decode(-513231246217836L) + LanguageManager.getString(StringDecoder.decode(-513222656283244L)).toUpperCase();
        }

        String title = story.getTitle();

        SpannableString fullText;
        int titleLen;
        // Según el contenido, el título se interpreta con Html.fromHtml y se recorta
        if (title.contains(StringDecoder.decode(-513145346871916L)) || title.contains(StringDecoder.decode(-513162526741100L))) {
            final CharSequence trimmedTitle = AppUtils.trimEnd(Html.fromHtml(title, null, new HtmlTagHandler()));

            fullText = new SpannableString(trimmedTitle + StringDecoder.decode(-513123872035436L) + suffix + canceled);
            titleLen = trimmedTitle.length();
        } else {
            fullText = new SpannableString(title + StringDecoder.decode(-513098102231660L) + suffix + canceled);
            titleLen = title.length();
        }
        // Negrita en el título y en el sufijo de cancelación
        fullText.setSpan(new StyleSpan(Typeface.BOLD), 0, titleLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fullText.setSpan(new StyleSpan(Typeface.BOLD), titleLen + suffix.length(), titleLen + suffix.length() + canceled.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Escala tipográfica: título 0.7, fecha 0.3, sufijo de cancelación 0.8
        fullText.setSpan(new RelativeSizeSpan(0.7f), 0, titleLen, 0);
        fullText.setSpan(new RelativeSizeSpan(0.3f), titleLen, titleLen + suffix.length(), 0);
        fullText.setSpan(new RelativeSizeSpan(0.8f), titleLen + suffix.length(), titleLen + suffix.length() + canceled.length(), 0);

        // setText copies the text, so it runs once every span is set.
        holder.titleText.setText(fullText);
    }

    /**
     * Returns the view type for the element at the given position.
     *
     * @param position position.
     * @return The view type for the element.
     */
    @Override
    public int getItemViewType(int position) {
        // View types are 0 filter, 1 calendar, 2 story and 3 footer, matching onCreateViewHolder.
        if (position == 0) {
            return 0;
        } else if(position == 1){
            return 1;
        } else if(position == (this.timelineHelper.getList(this.selectedFilter).size() + 2)) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * Creates the view holder for the given view type.
     *
     * @param parent the parent.
     * @param viewType view type.
     * @return viewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 0){
            FilterBinding filterBinding = FilterBinding.inflate(this.inflater, parent, false);

            return new FilterHolder(filterBinding);
        } else if(viewType == 1){
            CalendarBinding calendarHolder = CalendarBinding.inflate(this.inflater, parent, false);

            return new CalendarHolder(calendarHolder);
        } else if(viewType == 3){
            FooterRowBinding viewBinding = FooterRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

            return new FooterHolder(viewBinding);
        } else {
            StoryItemBinding storyBinding = StoryItemBinding.inflate(this.inflater, parent, false);
            // The click listener is attached once per inflated row. The story for a click comes
            // from the tag set in onBindViewHolder.
            storyBinding.getRoot().setOnClickListener(this::onStoryClick);
            return new StoryHolder(storyBinding);
        }
    }

    /**
     * Callback que recibe la celda seleccionada en el calendario.
     *
     * @param year year of the cell.
     * @param month month of the cell.
     * @param dayOfMonth day of the cell.
     * @param storyDetail stories of the selected cell.
     */
    private void onCellClick(int year, int month, int dayOfMonth, StoryDetail storyDetail){
        presenter.showStoryPicker(storyDetail);
    }

    /**
     * Forwards the favourite icon click to the presenter.
     *
     * @param story story of the row.
     * @param view clicked view.
     */
    private void onFavouriteClick(Story story, View view){
        // Clicking the favourite icon calls shareStory, not toggleFavourite.
        presenter.shareStory(story);
    }

    @Override
    public int getItemCount() {
        // Adds 3 for the filter, calendar and footer rows. With an empty filtered list the count
        // is 3, so the footer sits at position 2.
        return this.timelineHelper.getList(this.selectedFilter).size() + 3;
    }
}
