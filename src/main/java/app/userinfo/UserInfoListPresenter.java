/*
 * Shows a user's profile info entries grouped under parent headings and routes taps on them to
 * editing, viewing or opening actions. The constructor reads the profile from a serialized intent
 * extra. initPresenter must run next, because it creates the interactor, loads the session and
 * creates the dataLoader that most other methods use. Results come back through the UserInfoView
 * callbacks: showUsers and onInfoUpdated pass the list through dataLoader.prepare, and showInfos
 * regroups it and feeds the adapter. Adding an entry goes through showAvailableTypes and then
 * selectAvailableType, which share visibleInfos.
 */
package app.userinfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.BaseData;
import com.valtevel.woworker.beans.UniversalLink;
import com.valtevel.woworker.beans.UserInfo;
import com.valtevel.woworker.beans.UserInfoParent;
import com.valtevel.woworker.ui.profile.detail_option.detail_information.detail_information_log.LogActivity;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.wall.TicketListCallback;

import app.model.UserInfoPage;
import app.model.UserProfile;
import app.model.UserSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

import app.util.AppHelper;
import app.util.DateUtils;
import app.util.LanguageManager;

import app.intents.IntentFactory;

import strings.StringDecoder;

public class UserInfoListPresenter implements UserInfoView {

    private static final String keyOne = StringDecoder.decode(-322783806378604L);
    private static final String keyTwo = StringDecoder.decode(-322809576182380L);
    private static final String keyThree = StringDecoder.decode(-322800986247788L);
    private static final String keyFour = StringDecoder.decode(-322758036574828L);

    private final UserInfoListView view;

    /**
     * Created by the first showInfos call that gets a non-empty list, then reused afterwards
     * through updateData.
     */
    private UserInfoAdapter adapter;
    private UserProfile extras;
    private UserInfoPresenterContract interactor;
    private UserSession userData;
    private TicketListCallback dataLoader;

    /**
     * Catalogue of info types that can be added, filled by showSavedData or, while still null, by
     * interactor.loadSavedData inside getAvailableInfos.
     */
    private UserInfoPage userInfoList;

    /**
     * Snapshot from the last showAvailableTypes call, whose titles fill the selection dialog in
     * the same order.
     */
    private ArrayList<UserInfo> visibleInfos;
    /**
     * The user's current entries before dataLoader preparation at showUsers, scanned by
     * countByType and onInfoUpdated.
     */
    private ArrayList<UserInfo> userInfos = new ArrayList<>();
    /**
     * Rebuilt by every groupByParent call: one entry per distinct parent id, sorted by
     * parentOrder, with childrenByParent mapping each to its sorted entries.
     */
    private ArrayList<UserInfoParent> parents;
    private HashMap<UserInfoParent, ArrayList<UserInfo>> childrenByParent;

    /**
     * Only reads the profile extra; initPresenter must be called before any other method, because
     * they rely on the interactor and session it sets up.
     */
    public UserInfoListPresenter(
            UserInfoListView view,
            Intent intent
    ) {
        this.view = view;
        readExtras(intent);
    }

    /**
     * Matches by parent id rather than by object, so two parent objects with the same id count as
     * one group; the linear scan costs one pass over the parents per call.
     */
    private boolean hasParent(UserInfoParent incoming) {
        for (UserInfoParent parent : parents) {
            if (parent.getParentId().equals(incoming.getParentId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the user's existing entries per type id; for example, entries of types 3, 3 and 7
     * give {3=2, 7=1}.
     */
    private HashMap<Integer, Integer> countByType() {
        HashMap<Integer, Integer> counts = new HashMap<>();
        for (UserInfo info : userInfos) {
            int type = info.getIdTypeUserInfo();

            if (counts.containsKey(type)) {
                Integer current = counts.get(type);
                if (current == null) {
                    current = 0;
                }
                Integer next = current + 1;
                counts.put(type, next);
            } else {
                counts.put(type, 1);
            }
        }

        return counts;
    }

    /**
     * Filters the catalogue to the types the user can still add by comparing each type's max count
     * with how many entries of that type already exist; a type with no existing entries always
     * passes.
     */
    private ArrayList<UserInfo> getAvailableInfos() {

        if (userInfoList == null) {
            userInfoList = interactor.loadSavedData();
        }

        ArrayList<UserInfo> options = new ArrayList<>();
        HashMap<Integer, Integer> counts = countByType();
        for (int i = 0; i < userInfoList.getItems().size(); i++) {
            UserInfo info = userInfoList.getItems().get(i);
            int type = info.getIdTypeUserInfo();
            boolean valid = true;

            if (counts.containsKey(type)) {
                Integer count = counts.get(type);
                if (count == null) {
                    count = 0;
                }

                // type 11 allows a single entry; a max count of 0 means unlimited
                int max = info.getMaxCount();
                if (info.getType() == 11) max = 1;
                // For example, a type with max 2 and two existing entries is dropped, while a type
                // with max 0 is kept however many entries exist.
                if (max != 0 && max <= count) valid = false;
            }

            if (valid) {
                options.add(info);
            }
        }

        return options;
    }

    /**
     * Builds the tap dialog's options for an entry on the user's own profile: two options when the
     * entry is user-editable, a third when it is verifiable but not yet verified, and a
     * hidden-state option last. showDetail later matches these keys, and showInfo shows the labels
     * in this order.
     */
    private ArrayList<BaseData> buildEditOptions(UserInfo info) {
        ArrayList<BaseData> options = new ArrayList<>();

        if (info.isEditableByUser()) {
            options.add(new BaseData(StringDecoder.decode(-322964195005036L), LanguageManager.getString(StringDecoder.decode(-322955605070444L))));
            options.add(new BaseData(StringDecoder.decode(-322916950364780L), LanguageManager.getString(StringDecoder.decode(-322942720168556L))));

            if (info.isVerifiable() && !info.isVerified()) {
                options.add(new BaseData(StringDecoder.decode(-322886885593708L), LanguageManager.getString(StringDecoder.decode(-322912655397484L))));
            }
        }

        boolean showHidden = info.isHiddenEditable();

        // for type 11 in this company only the visibility option is offered
        if (info.getType() == 11 && StringDecoder.decode(-322874000691820L).equals(userData.getCompany().getId())) {
            // Clearing here drops anything added above, so only the hidden-state option remains,
            // even for a user-editable entry.
            options.clear();
            showHidden = true;
        }

        if (showHidden) {
            // The label depends on the entry's current hidden flag, so the same option key reads
            // differently for hidden and shown entries.
            String value = info.isHidden() ? LanguageManager.getString(StringDecoder.decode(-322869705724524L)) : LanguageManager.getString(StringDecoder.decode(-322839640953452L));
            options.add(new BaseData(StringDecoder.decode(-322792396313196L), value));
        }

        return options;
    }

    private String getEmptyMessage() {
        if (isOwnProfile() && userData.getConfig().isInteractiveEnabled()) {
            return LanguageManager.getString(StringDecoder.decode(-322259820368492L));
        } else {
            return LanguageManager.getString(StringDecoder.decode(-322178215989868L));
        }
    }

    /**
     * On a null or empty list, only the empty message is shown: hideLoading is not called and the
     * adapter keeps its previous groups.
     */
    private void showInfos(ArrayList<UserInfo> userInfos) {
        boolean empty = userInfos == null || userInfos.size() <= 0;

        if (empty) {
            view.showMessage(getEmptyMessage());

            return;
        }

        view.hideLoading();
        groupByParent(userInfos);

        if (adapter == null) {
            adapter = new UserInfoAdapter(view.getContext(), isOwnProfile(), parents, childrenByParent);
            view.setAdapter(adapter);
        } else {
            adapter.updateData(parents, childrenByParent);
        }

        // Every parent group left after grouping is expanded.
        view.expandGroups(adapter.getGroupCount());
    }

    /**
     * Tries three sources in order: the entry url, then the document url, each opened in the
     * browser, then a document id wrapped into a universal link and redirected in-app. When all
     * three are empty, nothing happens.
     */
    private void openDocument(UserInfo info) {
        if (!TextUtils.isEmpty(info.getUrl())) {
            AppHelper.openInBrowser(view.getActivity(), info.getUrl());
        } else if (!TextUtils.isEmpty(info.getDocument_url())) {
            AppHelper.openInBrowser(view.getActivity(), info.getDocument_url());
        } else if (!TextUtils.isEmpty(info.getDocument_id())) {
            UniversalLink extraLink = new UniversalLink(StringDecoder.decode(-323178943369836L), StringDecoder.decode(-323041504416364L), info.getDocument_id());
            UniversalLink linkObject = new UniversalLink(StringDecoder.decode(-322959900037740L), extraLink.getGeneratedUrl());
            linkObject.redirection(view.getActivity());
        }
    }

    /**
     * The picker defaults to today. A saved entry (non-zero id) whose value parses as a date
     * supplies the month and day, so for types 11 and 15 the picker shows today's year with the
     * saved month and day.
     */
    private void showDatePicker(UserInfo info) {
        Calendar date = Calendar.getInstance();
        int year = date.get(Calendar.YEAR), month = date.get(Calendar.MONTH), day = date.get(Calendar.DAY_OF_MONTH);

        if (info.getUserInfoId() != 0) {
            Calendar saved = DateUtils.parseCalendar(info.getValue());
            if (saved != null) {
                // only type 10 takes the saved year
                if (info.getType() == 10) {
                    year = saved.get(Calendar.YEAR);
                }
                month = saved.get(Calendar.MONTH);
                day = saved.get(Calendar.DAY_OF_MONTH);
            }
        }

        view.showDatePicker(info, year, month, day);
    }

    /**
     * Collects entries into lists keyed by parent id and records each distinct parent in
     * first-seen order. It then sorts each child list by order and the parents by parentOrder.
     * childrenByParent is keyed by the first parent object seen for each id.
     */
    private void groupByParent(ArrayList<UserInfo> list) {
        HashMap<String, ArrayList<UserInfo>> map = new HashMap<>();

        parents = new ArrayList<>();
        childrenByParent = new HashMap<>();

        for (UserInfo item : list) {

            if (!hasParent(item.getParent())) {
                parents.add(item.getParent());
            }

            // Keyed by the id string rather than the parent object, so entries whose parent
            // objects differ but share an id land in the same list.
            ArrayList<UserInfo> children = map.get(item.getParent().getParentId());
            if (children == null) {
                children = new ArrayList<>();
            }

            children.add(item);
            map.put(item.getParent().getParentId(), children);
        }

        for (UserInfoParent parent : parents) {
            ArrayList<UserInfo> infos = map.get(parent.getParentId());
            sortInfos(infos);
            childrenByParent.put(parent, infos);
        }

        sortParents(parents);
    }

    /**
     * An id of 0 marks an entry that has not been saved yet, and it is sent as -1 instead; the
     * uploaded document becomes the value and the entry is saved as not hidden.
     */
    @Override
    public void onInfoUploaded(UserInfo info, String document) {
        int id = info.getUserInfoId();
        if (id == 0) id = -1;
        saveUserInfo(id, info.getType(), document, info.getIdTypeUserInfo(), false);
    }

    @Override
    public void showAvailableTypes() {
        visibleInfos = getAvailableInfos();

        ArrayList<String> names = new ArrayList<>();
        for (UserInfo info : visibleInfos) {
            names.add(info.getTitle());
        }

        // When no type is left to add, no dialog is shown at all.
        if (visibleInfos.size() > 0) {
            view.showNames(names);
        }
    }

    @Override
    public void openLogs() {
        Intent intent = new Intent((Context) view, LogActivity.class);
        intent.putExtra(StringDecoder.decode(-323157468533356L), extras.getUserInfoLogs());
        view.getActivity().startActivity(intent);
    }

    @Override
    public void showDetail(BaseData data, UserInfo info) {
        // Dispatches the chosen option by comparing its key with four fixed keys; each check is
        // independent, so a key matching none of them does nothing.
        if (StringDecoder.decode(-323204713173612L).equals(data.getKey())) {
            // types 10, 11 and 15 are edited with a date picker
            if (info.getType() == 10
                    || info.getType() == 11
                    || info.getType() == 15) {
                showDatePicker(info);
            } else {
                view.showInfoDialog(info);
            }
        }

        if (StringDecoder.decode(-323196123239020L).equals(data.getKey())) {
            deleteInfo(info);
        }

        if (StringDecoder.decode(-323221893042796L).equals(data.getKey())) {
            showStatus(StringDecoder.decode(-323213303108204L), info);
        }

        if (StringDecoder.decode(-323166058467948L).equals(data.getKey())) {
            // Re-saves the entry unchanged except for a flipped hidden flag.
            saveUserInfo(info.getUserInfoId(), info.getType(), info.getValue(), info.getIdTypeUserInfo(), !info.isHidden());
        }
    }

    @Override
    public void showUsers(ArrayList<UserInfo> list) {
        view.setResultOk();
        // Keeps the unprepared list for countByType and onInfoUpdated, while only the prepared
        // copy is displayed.
        userInfos = list;
        showInfos(dataLoader.prepare(list));
    }

    @Override
    public void onInfoUpdated(UserInfo data) {
        // Marks every entry with the updated entry's id as verified and then redisplays; no other
        // field of the returned data is copied.
        for (UserInfo item : userInfos) {
            if (item.getUserInfoId() == data.getUserInfoId()) {
                item.setVerified(true);
            }
        }
        showInfos(dataLoader.prepare(userInfos));
    }

    @Override
    public void showInfo(UserInfo info) {
        if (isOwnProfile()) {
            // On the own profile, the entry opens directly when interactive editing is off or when
            // it allows neither editing nor a visibility change; otherwise its options dialog is
            // shown.
            boolean open = !userData.getConfig().isInteractiveEnabled() || (!info.isEditableByUser() && !info.isHiddenEditable());

            if (open) {
                openDocument(info);
            } else {
                ArrayList<BaseData> options = buildEditOptions(info);
                String[] dialogOptions = new String[options.size()];

                // Labels are copied in list order, so a picked dialog index maps back to the
                // BaseData holding its key.
                for (int i = 0; i < options.size(); i++) {
                    dialogOptions[i] = options.get(i).getValue();
                }

                view.showOptions(dialogOptions, options, info);
            }

        } else {
            // On another user's profile, an intent built from the entry is preferred, and
            // openDocument is the fallback only when none is built.
            IntentFactory factory = new IntentFactory(view.getActivity());
            Intent link = factory.createIntent(info);

            if (link != null) {
                view.getActivity().startActivity(link);
            } else {
                openDocument(info);
            }
        }
    }

    @Override
    public void initPresenter() {
        interactor = new UserInfoPresenter(view.getContext());
        interactor.setView(this);

        // Everything below depends on user data. Without it, the add and action buttons are simply
        // hidden.
        userData = interactor.getUserData();

        if (userData != null) {
            dataLoader = new TicketListCallback(view.getActivity(), isOwnProfile());
            // The first display uses the entries passed in the extra; fetchUserInfos asks for
            // fresh ones, which arrive later through showUsers.
            userInfos = dataLoader.prepare(extras.getUserInfoList());

            int defaultColor = view.getContext().getResources().getColor(R.color.profile_personal_data_1);
            view.setButtonsColor(defaultColor);

            interactor.fetchUserInfos();

            view.setAddButtonVisible(isOwnProfile() && userData.getConfig().isInteractiveEnabled());
            // The action button shows only on the own profile when there are log entries to show.
            view.setActionButtonVisible(isOwnProfile() && extras.getUserInfoLogs().size() > 0);

            showInfos(userInfos);
        } else {
            view.setAddButtonVisible(false);
            view.setActionButtonVisible(false);
        }
    }

    @Override
    public void selectAvailableType(int pos) {
        // pos indexes visibleInfos, so showAvailableTypes must have run first to fill it.
        UserInfo info = visibleInfos.get(pos);
        if (info.getType() == 10
                || info.getType() == 11
                || info.getType() == 15) {
            showDatePicker(info);
        } else {
            view.showInfoDialog(info);
        }
    }

    /* HELPERS */

    private void saveUserInfo(int id, int type, String value, int countType, boolean hide) {
        // Arguments reach the interactor in a different order than received: value moves after
        // countType.
        interactor.fetchFiltered(id, type, countType, value, hide);
    }

    private void sortInfos(ArrayList<UserInfo> list) {
        Collections.sort(list, (UserInfo a, UserInfo b) -> compareInfoOrder(a, b));
    }

    private void sortParents(ArrayList<UserInfoParent> list) {
        Collections.sort(list, (UserInfoParent a, UserInfoParent b) -> compareParentOrder(a, b));
    }

    /**
     * Compares the session user's id with the profile's id; the result decides editing options,
     * the empty message, the dataLoader mode and button visibility.
     */
    private boolean isOwnProfile() {
        return userData.getId().equals(extras.getId());
    }

    /**
     * Ascending by order: for orders 2 and 5 the result is -3, so the order-2 entry comes first.
     */
    private static int compareInfoOrder(UserInfo a, UserInfo b) {
        return a.getOrder() - b.getOrder();
    }

    private static int compareParentOrder(UserInfoParent a, UserInfoParent b) {
        return a.getParentOrder() - b.getParentOrder();
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void showStatus(String key, UserInfo info) {
        // showDetail calls this with one fixed key for the option it handles.
        interactor.uploadInfo(info, key);
    }

    @Override
    public void startLoading(String key, boolean checkExtra) {
        view.showToast(key);
    }

    @Override
    public void onInfoSaved(UserInfo savedInfo) {
        view.showUserDetail(savedInfo);
    }

    @Override
    public void showSavedData(UserInfoPage savedInfo) {
        // Caches the catalogue so getAvailableInfos does not load it again.
        this.userInfoList = savedInfo;
    }

    private void readExtras(Intent intent) {
        // Runs from the constructor, so extras is set before initPresenter reads its list, logs
        // and id.
        extras = (UserProfile) intent.getSerializableExtra(StringDecoder.decode(-322272705270380L));
    }

    private void deleteInfo(UserInfo info) {
        // Deletion is requested with the entry's id alone.
        interactor.fetchByType(info.getUserInfoId());
    }
}
