/*
 * Drives a screen that lists the documents of one folder (currentProfile): it loads them through a
 * DocumentsPresenter, shows them in a RecyclerView, and routes row taps and row actions to
 * opening, saving, copying or deleting files and to PIN dialogs. initPresenter has to run first,
 * because it creates the presenter that the save, ticket, PIN and load paths call. The adapter
 * appears with the first non-empty list and is redrawn by later callbacks. Results come back
 * through the listener methods, which refresh the list or chain into PIN dialogs and navigation.
 * Files are looked up by AppUtils.buildDocumentKey in a DownloadStorage built from the view's
 * context.
 */
package app.documents2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.DocumentProfile;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.ui.profile.detail_option.ProfileOptionDetailActivity;
import com.valtevel.woworker.ui.reports.add_ticket.AddTicketActivity;
import com.valtevel.woworker.ui.settings.security.change_pin.ChangePinActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.data.SecurePrefs;
import app.model.UserProfile;
import app.model.UserSession;
import app.profile.options.DetailView;
import app.profile.options.OptionView;
import app.storage.DownloadStorage;
import app.util.AppHelper;
import app.util.DateUtils;
import app.util.LanguageManager;

import strings.StringDecoder;

import permissions.PermissionCallback;
import permissions.PermissionRequest;

import java.util.ArrayList;

import dialogs.DialogUtils;

import rj.ticket.TicketCategoryFinder;

/**
 * Acts as the DocumentsListener for its own presenter and as the OptionView driven by the host
 * screen.
 */
public class ProfileDocumentsPresenter implements DocumentsListener, OptionView {

    /**
     * Host screen that supplies the context, the activity and the header, empty-state, toast and
     * loading UI.
     */
    private final DetailView view;

    /**
     * Set to true once initPresenter has shown a non-empty list, then passed to shareDocument on
     * every load.
     */
    private boolean hasDocuments = false;

    private final int maxSectionCount = 3;

    /**
     * Stays null until the first non-empty call to showDocuments, which creates and attaches it;
     * later calls reuse it through setData.
     */
    private DocumentsAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * Created anew by each initPresenter call and null before the first one.
     */
    private DocumentsPresenter presenter;

    /**
     * May be null on entry; initPresenter then fetches it, and onUserDataLoaded replaces it with
     * the loaded profile.
     */
    private UserProfile userSettings;

    /**
     * The list on screen; appendAddButton may add to it and initPresenter may clear it in place,
     * so these changes reach the same instance the caller passed in.
     */
    private ArrayList<DocumentProfile> documents = new ArrayList<>();

    private int sourceType;

    /**
     * Folder whose contents are shown; its container and security PIN drive loading, and its
     * private-access flag drives the daily download count.
     */
    private DocumentProfile currentProfile;

    /**
     * Built once from the view's context and shared by every open, save, copy and delete path.
     */
    private final DownloadStorage fileCache;

    /**
     * Only stores the collaborators; nothing is fetched or shown until initPresenter runs. The
     * documents list is kept as given.
     */
    public ProfileDocumentsPresenter(DetailView view, RecyclerView recyclerView, UserProfile userSettings,
                                     ArrayList<DocumentProfile> documents, DocumentProfile document,
                                     int type) {
        this.view = view;
        this.recyclerView = recyclerView;
        this.userSettings = userSettings;
        this.documents = documents;
        this.sourceType = type;
        this.currentProfile = document;
        this.fileCache = new DownloadStorage(view.getContext());
    }

    /**
     * Asks for a permission and, once it is granted, copies the document's stored file to
     * downloads through the cache and refreshes that row. A denial does nothing. It is reached
     * from action 2 when no downloaded copy exists but a stored document URI does.
     */
    private void removeDocument(DocumentProfile document) {
        new PermissionRequest(view.getActivity()).setCallback(new PermissionCallback() {
            @Override
            public void onDenied(ArrayList<String> denied) {
            }

            @Override
            public void onGranted() {
                fileCache.copyToDownloads(AppUtils.buildDocumentKey(document));
                adapter.refreshItem(document);
            }
        }).setMessage(LanguageManager.getString(StringDecoder.decode(-315508131779180L)))
                .setPermission(StringDecoder.decode(-315396462629484L)).request();
    }

    /**
     * Redraws the whole list only when the cache reports that a downloaded copy was deleted; a
     * false result leaves the screen as it was.
     */
    private void refreshItem(String key) {
        boolean deleted = fileCache.deleteDownload(key);
        if(deleted) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The entered PIN is read from the dialog bundle, with a fixed default when its key is
     * missing. hasPin is inverted for navigateTo, so a PIN dialog opened with requiresPin true
     * leads to navigation without a second check. For example, onCopyOrDeleteResult(folder, true)
     * leads to navigateTo(folder, false, true), which reruns initPresenter.
     */
    private void applySecurityPin(DocumentProfile document, boolean hasPin, boolean moveMode,
                                  Bundle result) {
        String pin = result.getString(StringDecoder.decode(-308503040119404L), StringDecoder.decode(-308425730708076L));
        document.setSecurityPin(pin);
        this.navigateTo(document, !hasPin, moveMode);
    }

    // =====================================================================
    // UI helpers
    // =====================================================================

    /** Builds the RecyclerView from a list of documents */
    private void showDocuments(ArrayList<DocumentProfile> documents) {
        // A null or empty list shows the empty state and leaves any existing adapter untouched.
        if (documents != null && !documents.isEmpty()) {
            view.hideEmptyView();
            // May append the extra all-files entry to this same list before it reaches the
            // adapter.
            appendAddButton(documents);

            if (adapter == null) {
                adapter = new DocumentsAdapter(view.getContext(), documents, new DocumentsAdapter.ItemListener() {
                    @Override
                    public void onItemAction(View v, DocumentProfile document, int position) {
                        // The adapter's third argument is forwarded as the action code, which
                        // onOptionSelected compares with 1 and 2; any other value does nothing.
                        onOptionSelected(document, position);
                    }

                    @Override
                    public void onItemClick(View v, DocumentProfile document) {
                        // TYPE_CONTAINER entries are folders and go through the private-access
                        // check. All other types, including the extra TYPE_ALL_FILE entry, use the
                        // file tap handling.
                        if (document.getType() == DocumentProfile.TYPE_CONTAINER) {
                            checkPrivateAccess(document);
                        } else {
                            handleClick(document);
                        }
                    }
                });
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setData(documents);
            }
        } else {
            view.showEmptyView(LanguageManager.getString(StringDecoder.decode(-316556103799404L)), R.drawable.wow_icon_empty_state_docs);
        }
    }

    /** Navigates to the full document detail screen */
    private void openDetail(DocumentProfile document) {
        // The detail screen gets the user profile, the whole current list, the chosen document and
        // the fixed integer 202 as extras.
        Intent intent = new Intent(view.getActivity(), ProfileOptionDetailActivity.class);
        intent.putExtra(StringDecoder.decode(-309374918480492L), userSettings);
        intent.putExtra(StringDecoder.decode(-309276134232684L), documents);
        intent.putExtra(StringDecoder.decode(-309233184559724L), document);
        intent.putExtra(StringDecoder.decode(-309203119788652L), 202);
        view.getActivity().startActivity(intent);
    }

    /** Opens an already-saved file */
    private void openFile(DocumentProfile document) {
        // The downloaded copy takes priority. If there is none, the stored document URI is used,
        // and when both are missing nothing opens.
        final String key = AppUtils.buildDocumentKey(document);
        if (fileCache.downloadExists(key)) {
            Uri fileUri = fileCache.getDownloadUri(key);
            boolean isCompressed = document.isTypeAllDocuments();
            // An all-documents entry is shown under the last segment of its container plus a fixed
            // suffix; any other entry uses its own file name.
            String displayName = isCompressed
                    ? AppUtils.getLastSegment(document.getContainer()) + StringDecoder.decode(-309353443644012L)
                    : document.getFileName();
            AppHelper.openFile(view.getActivity(), displayName, fileUri);
        } else {
            Uri rawUri = fileCache.getDocumentUri(key);
            if (rawUri != null) {
                AppHelper.openFile(view.getActivity(), document.getFileName(), rawUri);
            }
        }
    }

    /** Opens the add-ticket screen pre-loaded with the given category */
    private void openAddTicket(TypeTicket category) {
        // A null category, such as when no category was found, shows a message dialog instead of
        // the ticket screen.
        if (category != null) {
            Intent intent = new Intent(view.getActivity(), AddTicketActivity.class);
            Bundle extras = new Bundle();
            extras.putSerializable(StringDecoder.decode(-308030593716844L), category);
            extras.putString(StringDecoder.decode(-307944694370924L),
                    LanguageManager.getString(StringDecoder.decode(-307875974894188L)));
            intent.putExtras(extras);
            view.getActivity().startActivity(intent);
        } else {
            DialogUtils.showMessageDialog(view.getActivity(),
                    LanguageManager.getString(StringDecoder.decode(-308872407306860L)),
                    LanguageManager.getString(StringDecoder.decode(-308838047568492L)));
        }
    }

    // =====================================================================
    // Download / Save
    // =====================================================================

    /**
     * Starts the download of a single document (or a ZIP of all documents).
     *
     * @param document        the document to fetch
     * @param openAfterSave   open the file immediately after saving
     * @param isZipDownload   ask for the permission before saving
     */
    private void fetchDocument(DocumentProfile document, boolean openAfterSave, boolean isZipDownload) {
        // Saving stops when AppUtils.getFreeStorageMb reports less than 100.0. For example, 99.5
        // shows the message and returns before any permission request or save.
        if (AppUtils.getFreeStorageMb() < 100.0f) {
            DialogUtils.showMessage((BaseActivity) view.getActivity(),
                    LanguageManager.getString(StringDecoder.decode(-309117220442732L)),
                    LanguageManager.getString(StringDecoder.decode(-309082860704364L)));
            return;
        }

        // Only zip downloads go through the permission request, and a denial saves nothing. Both
        // branches pass the same arguments, except the fixed name used for all-documents entries.
        if (isZipDownload) {
            new PermissionRequest(view.getActivity()).setCallback(new PermissionCallback() {
                @Override
                public void onDenied(ArrayList<String> denied) {
                }

                @Override
                public void onGranted() {
                    presenter.saveDocument(document.getContainer(),
                            document.isTypeAllDocuments() ? StringDecoder.decode(-310568919388780L) : document.getFileName(),
                            document, openAfterSave, isZipDownload);
                }
            }).setMessage(LanguageManager.getString(StringDecoder.decode(-309027026129516L)))
                    .setPermission(StringDecoder.decode(-310014868607596L))
                    .request();
        } else {
            presenter.saveDocument(document.getContainer(),
                    document.isTypeAllDocuments() ? StringDecoder.decode(-309800120242796L) : document.getFileName(),
                    document, openAfterSave, isZipDownload);
        }
    }

    /** Decides what happens when the user taps a document row */
    private void handleClick(DocumentProfile document) {
        final String key = AppUtils.buildDocumentKey(document);

        // A row counts as available when either source that openFile reads exists, so tapping it
        // opens the file instead of saving it again.
        boolean alreadyDownloaded = fileCache.downloadExists(key)
                || fileCache.getDocumentUri(key) != null;

        if (alreadyDownloaded) {
            openFile(document);
        } else {
            // Both the title and the later message depend on whether the row is the all-documents
            // entry.
            String title = LanguageManager.getString(StringDecoder.decode(document.isTypeAllDocuments() ? -315250433741420L : -315121584722540L));
            String message = StringDecoder.decode(-315108699820652L);
            boolean isZip = false;

            if (document.isTypeAllDocuments()) {
                message = LanguageManager.getString(StringDecoder.decode(-315112994787948L));
                isZip = true;
            }

            // Only a zip entry with a non-empty message asks for confirmation first. Any other row
            // is saved and opened at once, so a single file not yet stored goes to
            // fetchDocument(doc, true, false), with no permission request.
            if (isZip && !TextUtils.isEmpty(message)) {
                final boolean finalIsZip = isZip;
                DialogUtils.showConfirmDialog((BaseActivity) view.getActivity(), title, message,
                        LanguageManager.getString(StringDecoder.decode(-315018505507436L)),
                        LanguageManager.getString(StringDecoder.decode(-309482292662892L)),
                        (dialog, which) -> onDownloadConfirmed(document, finalIsZip, dialog, which));
            } else {
                fetchDocument(document, true, isZip);
            }
        }
    }

    /** Asks for the PIN before opening private folders */
    private void checkPrivateAccess(DocumentProfile document) {
        // For private folders the PIN dialog's requiresPin is the user's security-PIN flag. When
        // the flag is true, applySecurityPin reaches navigateTo(doc, false, false) and opens the
        // detail screen. When it is false, it reaches verifyPin(doc, false).
        if (document.isPrivateAccess()) {
            onDocumentMoved(document, false, userSettings.isSecurityPin());
        } else {
            openDetail(document);
        }
    }

    /** Appends an extra entry at the end of the list when it holds at least two files */
    private void appendAddButton(ArrayList<DocumentProfile> documents) {
        // No extra entry is added when there is no current folder or it is external.
        if (this.currentProfile != null && !this.currentProfile.isExternal()) {
            boolean shouldAdd = false;
            int fileCount = 0;
            // The scan stops as soon as a second file entry is seen, so a list with one such
            // entry gets no extra row. Entries of other types are not counted.
            for (int i = 0; i < documents.size() && !shouldAdd; ++i) {
                if (documents.get(i).getType() == DocumentProfile.TYPE_FILE && ++fileCount == 2) {
                    shouldAdd = true;
                }
            }
            if (shouldAdd) {
                DocumentProfile addButton = new DocumentProfile();
                // The extra entry takes the container of the first list item, so it points at the
                // same folder as the files above it.
                addButton.setContainer(documents.get(0).getContainer());
                addButton.setFileName(LanguageManager.getString(StringDecoder.decode(-309460817826412L)));
                // TYPE_ALL_FILE sets this entry apart from folders and files in the click handling.
                addButton.setType(DocumentProfile.TYPE_ALL_FILE);
                documents.add(documents.size(), addButton);
            }
        }
    }

    /** Handles the option actions of a document row */
    private void onOptionSelected(DocumentProfile document, int action) {
        if (action == 2) { // save or remove the downloaded copy
            // Three cases are checked in order: a downloaded copy is offered for deletion, a
            // stored URI is copied to downloads, and anything else is offered for download.
            if (fileCache.downloadExists(AppUtils.buildDocumentKey(document))) {
                DialogUtils.showConfirmDialog((BaseActivity) view.getActivity(),
                        LanguageManager.getString(StringDecoder.decode(-316431549747820L)),
                        LanguageManager.getString(StringDecoder.decode(document.isTypeAllDocuments() ? -316444434649708L : -316319880598124L)),
                        LanguageManager.getString(StringDecoder.decode(-316306995696236L)),
                        LanguageManager.getString(StringDecoder.decode(-316268340990572L)),
                        (dialog, which) -> onDeleteConfirmed(document, dialog, which));
            } else if (fileCache.getDocumentUri(AppUtils.buildDocumentKey(document)) != null) {
                this.removeDocument(document);
            } else {
                String title = LanguageManager.getString(StringDecoder.decode(document.isTypeAllDocuments() ? -316246866154092L : -316118017135212L));
                String message;
                StringDecoder.decode(-315005620605548L);

                if(document.isTypeAllDocuments()){
                    message = LanguageManager.getString(StringDecoder.decode(-315009915572844L));
                }else{
                    int downloads = SecurePrefs.getInt(view.getContext(),
                            StringDecoder.decode(-314915426292332L));
                    // For example, a stored count of 2, a private current folder and a stored date
                    // that is not today give the first message; a count of 3 or more gives the
                    // other one.
                    boolean isFirstTimeUser = downloads < 3;

                    String downloadDateIso = SecurePrefs.getString(view.getContext(),
                            StringDecoder.decode(-314782282306156L));
                    boolean noDownloadAlready = !DateUtils.isToday(downloadDateIso);

                    if (isFirstTimeUser && currentProfile.isPrivateAccess() && noDownloadAlready) {
                        message = LanguageManager.getString(StringDecoder.decode(-314687793025644L));
                    } else {
                        message = LanguageManager.getString(StringDecoder.decode(-314597598712428L));
                    }
                }

                DialogUtils.showConfirmDialog((BaseActivity) view.getActivity(), title, message,
                        LanguageManager.getString(StringDecoder.decode(-314468749693548L)),
                        LanguageManager.getString(StringDecoder.decode(-315529606615660L)),
                        (dialog, which) -> onOpenConfirmed(document, dialog, which));
            }
        } else if (action == 1) { // download / open
            // Opens from either stored source; otherwise it saves without opening and without a
            // permission request.
            boolean downloaded = fileCache.downloadExists(AppUtils.buildDocumentKey(document));

            if (downloaded || fileCache.getDocumentUri(AppUtils.buildDocumentKey(document)) != null) {
                openFile(document);
            } else {
                fetchDocument(document, false, false);
            }
        }
    }

    /** Fetches ticket category and opens the add-ticket screen */
    private void requestTicket() {
        // With a user mail the user first confirms and the presenter reloads profiles. Without
        // one, the ticket category is loaded with the session id, and nothing happens when there
        // is no session.
        if (userSettings.hasUserMail()) {
            DialogUtils.showConfirmDialog((BaseActivity) view.getActivity(),
                    StringDecoder.decode(-308193802474092L),
                    LanguageManager.getString(StringDecoder.decode(-308198097441388L)),
                    LanguageManager.getString(StringDecoder.decode(-308099313193580L)),
                    LanguageManager.getString(StringDecoder.decode(-308069248422508L)),
                    (dialog, which) -> onSecurityDialogConfirmed(dialog, which));
        } else {
            UserSession session = presenter.getUserData();
            if (session != null) {
                new TicketCategoryFinder(category -> openAddTicket(category), view)
                        .loadCategory(2, 2, session.getSessionId());
            }
        }
    }

    // =====================================================================
    // Callbacks
    // =====================================================================

    @Override
    public void onDocumentLoaded(DocumentProfile document, boolean openAfterSave) {
        // For private folders the counter rises at most once a day. For example, a count of 1 with
        // yesterday's date becomes 2 with today's date, and a second load on the same day leaves
        // it at 2.
        if (currentProfile.isPrivateAccess()) {
            String lastDownloadIso = SecurePrefs.getString(view.getContext(),
                    StringDecoder.decode(-309791530308204L));
            if (!DateUtils.isToday(lastDownloadIso)) {
                int downloads = SecurePrefs.getInt(view.getContext(),
                        StringDecoder.decode(-309662681289324L)) + 1;
                SecurePrefs.putInt(view.getContext(), StringDecoder.decode(-309581076910700L), downloads);
                SecurePrefs.putString(view.getContext(), StringDecoder.decode(-308314061558380L),
                        DateUtils.getCurrentDateString());
            }
        }
        // The file opens only when the save was started with openAfterSave, as handleClick and
        // onDownloadConfirmed do.
        if (openAfterSave) {
            openFile(document);
        }
        // The whole list is redrawn after every load so that row states follow the cache.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCopyOrDeleteResult(DocumentProfile folder, boolean requiresPin) {
        // When a PIN is needed, a choice dialog offers the PIN entry (navigate true) or going
        // back. Without one, the PIN dialog opens directly with requiresPin false.
        if (requiresPin) {
            DialogUtils.showChoiceDialog((BaseActivity) view.getActivity(),
                    LanguageManager.getString(StringDecoder.decode(-308704903582316L)),
                    LanguageManager.getString(StringDecoder.decode(-308713493516908L)),
                    LanguageManager.getString(StringDecoder.decode(-308606119334508L)),
                    LanguageManager.getString(StringDecoder.decode(-308580349530732L)),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onDocumentMoved(folder, true, requiresPin);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goBack();
                        }
                    });
        } else {
            onDocumentMoved(folder, true, requiresPin);
        }
    }

    @Override
    public void onProfileEmpty() {
        // Opens the PIN-change screen with a single boolean extra set to true.
        Intent intent = new Intent(view.getActivity(), ChangePinActivity.class);
        Bundle extras = new Bundle();
        extras.putBoolean(StringDecoder.decode(-308524514955884L), true);
        intent.putExtras(extras);
        view.getActivity().startActivity(intent);
    }

    @Override
    public void onUserDataLoaded(UserProfile profile, String response) {
        userSettings = profile;
        // A null profile stops the flow here, so the profile reply is not cached and documents are
        // not reloaded.
        if (userSettings != null) {
            // The reply is cached before the documents are reloaded with the new profile.
            presenter.cacheProfile(response);
            this.loadDocuments(this.currentProfile);
        }
    }

    @Override
    public void onDocumentShared(DocumentProfile document, boolean refreshList) {
        // A refresh rebuilds everything through initPresenter. Otherwise the user's security PIN
        // flag is set to 1 and the detail screen opens.
        if (refreshList) {
            this.initPresenter();
        } else {
            userSettings.setSecurityPin(1);
            openDetail(document);
        }
    }

    @Override
    public void initPresenter() {
        // Each call replaces the presenter and registers this object as its listener again.
        presenter = new DocumentsPresenterImpl(view.getContext());
        presenter.setListener(this);
        view.setActionButtonVisible(false);

        if (currentProfile != null) {
            view.showGradientHeader(currentProfile.getFileName(),
                    new int[]{
                            view.getContext().getResources().getColor(R.color.profile_documents_1),
                            view.getContext().getResources().getColor(R.color.profile_documents_2)
                    });
            view.collapseHeader();
            view.setHomeButtonEnabled(false);

            // A folder with a security PIN, or a missing user profile, empties the list in place
            // instead of fetching it from the presenter.
            if (!TextUtils.isEmpty(currentProfile.getSecurityPin()) || userSettings == null) {
                if (documents != null) documents.clear();
            } else {
                documents = presenter.fetchDocuments(currentProfile.getContainer());
            }
        }

        // Only a non-empty list is shown and marks hasDocuments.
        if (documents != null && documents.size() > 0) {
            this.showDocuments(documents);
            hasDocuments = true;
        }

        // The remote load always follows. When the profile is missing, it is fetched first, and
        // the load runs only if that profile has a non-empty id.
        if (currentProfile != null) {
            if (userSettings == null) {
                userSettings = presenter.fetchProfile();
                if (userSettings != null && !TextUtils.isEmpty(userSettings.getId())) {
                    this.loadDocuments(currentProfile);
                }
            } else {
                this.loadDocuments(currentProfile);
            }
        }
    }

    // =====================================================================
    // Dialog callbacks
    // =====================================================================

    private void onDownloadConfirmed(DocumentProfile doc, boolean isZip, DialogInterface dialog, int which) {
        // The dialog and button arguments of these handlers are ignored.
        fetchDocument(doc, true, isZip);
    }

    private void onDeleteConfirmed(DocumentProfile doc, DialogInterface dialog, int which) {
        refreshItem(AppUtils.buildDocumentKey(doc));
    }

    private void onOpenConfirmed(DocumentProfile doc, DialogInterface dialog, int which) {
        // Passes isZip as true, so this save always goes through the permission request, even for
        // a single file.
        fetchDocument(doc, false, true);
    }

    private void onSecurityDialogConfirmed(DialogInterface dialog, int which) {
        presenter.loadProfiles();
    }

    private void onPinResult(Bundle result) {
        // The PIN dialog's second callback leads here and starts the ticket flow; the bundle is
        // not read.
        this.requestTicket();
    }

    private void verifyPin(DocumentProfile document, boolean navigateAfter) {
        // Only the hex hash of the document's PIN is passed to moveDocument, together with a fixed
        // string.
        String pinHash = AppUtils.hashToHex(document.getSecurityPin());
        presenter.moveDocument(StringDecoder.decode(-309804415210092L), pinHash, document, navigateAfter);
    }

    private void loadDocuments(DocumentProfile document) {
        // Sends the folder's container and PIN along with hasDocuments, so a second load knows
        // whether a list is already on screen.
        presenter.shareDocument(document.getContainer(), document.getSecurityPin(),
                hasDocuments, document);
    }

    // =====================================================================
    // Interface overrides
    // =====================================================================

    @Override
    public void showDocuments(DocumentProfile folder, ArrayList<DocumentProfile> documents) {
        // Listener entry point; the folder argument is not used.
        this.showDocuments(documents);
    }

    @Override
    public void onDocumentMoved(DocumentProfile document, boolean navigate, boolean requiresPin) {
        // The first callback receives the entered PIN bundle and continues in applySecurityPin;
        // the second leads to the ticket flow.
        DialogUtils.showPinDialog((BaseActivity) view.getActivity(), requiresPin,
                resultPin -> applySecurityPin(document, requiresPin, navigate, resultPin),
                resultTicket -> onPinResult(resultTicket));
    }

    public void navigateTo(DocumentProfile document, boolean requiresPin, boolean openAfterVerify) {
        // A PIN check comes first; without one, openAfterVerify reloads this screen, and otherwise
        // the detail screen opens.
        if (requiresPin) {
            verifyPin(document, openAfterVerify);
        } else if (openAfterVerify) {
            initPresenter();
        } else {
            openDetail(document);
        }
    }

    @Override
    public void errorService(HappyException error) {
        view.errorService(error);
    }

    @Override
    public void addActionButton() {
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void startLoading(String message, boolean cancelable) {
        // Only shows the message as a toast; the cancelable flag is not used.
        view.showToast(message);
    }

    public void goBack() {
        // Leaves the screen through the activity's back handling, as the choice dialog's second
        // button does.
        view.getActivity().onBackPressed();
    }
}
