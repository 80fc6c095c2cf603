/*
 * Binds a list of Document objects into a RecyclerView, with an optional category header row in
 * front. The header exists only when a header click listener is supplied. That listener decides
 * getItemViewType and getItemCount, and it sets the one-row shift between adapter positions and
 * list indexes used by onBindViewHolder and toggleFavourite. Each document row wires its icons to
 * private click methods, which forward to the DocumentActionListener, the OnDocumentActionListener
 * or a share dialog. Visibility and tints come from the document's flags, the session config, the
 * company area, the category and whether DownloadStorage already holds the file.
 */
package app.documentary2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.utils.AppUtils;

import app.documentary.DocumentActionListener;
import app.model.UserSession;
import app.storage.DownloadStorage;
import app.util.AppHelper;
import app.util.DateUtils;
import app.util.UrlTemplates;

import strings.StringDecoder;

import java.util.ArrayList;

import dialogs.DialogUtils;

import images.ImageLoader;

import databinding.ItemBinding2;
import databinding.DocumentCellBinding;

/**
 * Adapter para RecyclerView que gestiona la presentación de documentos con soporte para header
 */
public class DocumentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for resources and cast to BaseActivity when the share dialog opens, so it must be a
     * BaseActivity for that action.
     */
    private final Context context;
    private final UserSession userData;
    /**
     * Queried on each bind of a non-folder document to tell whether its cached file is already on
     * the device, which picks the download icon.
     */
    private final DownloadStorage documentHelper;
    private ImageLoader imageLoader;

    /**
     * Holds the caller's list itself: setData stores it and getDocuments returns it, so changes
     * made outside need a notify call before they show.
     */
    private ArrayList<Document> documents;
    /**
     * Both this and category are read on every bind: the category supplies the header image,
     * provider icon and title, and both interactive flags gate the delete icon.
     */
    private CompanyArea companyArea;
    private Category category;
    private final DocumentActionListener actionHandler;
    /**
     * Called whenever a whole row is tapped, so it must be non-null once rows can be clicked.
     */
    private OnDocumentActionListener listener;
    /**
     * Non-null means a header row sits at adapter position 0 and every document moves down by one
     * position.
     */
    private View.OnClickListener headerClickListener;

    /**
     * Constructor del adapter
     *
     * @param context         Contexto de la aplicación
     * @param userData        Datos de sesión del usuario
     * @param documents       Lista de documentos a mostrar
     * @param companyArea     Área de la empresa propietaria
     * @param category        Categoría de los documentos
     * @param actionHandler   Handler para acciones sobre documentos
     * @param headerClickListener Click listener para el botón del header
     * @param listener        Listener para acciones generales sobre documentos
     */
    public DocumentsAdapter(
            Context context,
            UserSession userData,
            ArrayList<Document> documents,
            CompanyArea companyArea,
            Category category,
            DocumentActionListener actionHandler,
            View.OnClickListener headerClickListener,
            OnDocumentActionListener listener) {

        this.context = context;
        this.userData = userData;
        this.documents = documents;
        this.imageLoader = new ImageLoader(context);
        this.companyArea = companyArea;
        this.category = category;
        this.actionHandler = actionHandler;
        this.listener = listener;
        this.headerClickListener = headerClickListener;
        this.documentHelper = new DownloadStorage(context);
    }

    /**
     * Verifica si una posición corresponde al header
     */
    private boolean isHeaderPosition(int position) {
        // Only position 0, and only when a header listener was given; without one, position 0 is
        // an ordinary document.
        return position == 0 && headerClickListener != null;
    }

    /**
     * Maneja clic en un documento
     */
    private void onDocumentClick(Document document, View view) {
        listener.onDocumentAction(view, document);
    }

    private void onInfoClick(Document document, View view) {
        actionHandler.onDocumentOpen(document);
    }

    private void onDownloadClick(Document document, View view) {
        actionHandler.onDocumentRemove(document);
    }

    /**
     * Maneja clic en el botón de enlace del documento
     */
    private void onLinkClick(Document document, View view) {
        actionHandler.onDocumentMenuClick(document, view);
    }

    /**
     * Maneja clic en el botón de correo del documento
     */
    private void onMoveClick(Document document, View view) {
        // The context is cast to BaseActivity, so this throws for any other Context; the choice
        // made in the dialog is reported through onDocumentShare.
        DialogUtils.showDocumentDialog((BaseActivity) context, document, actionHandler::onDocumentShare);
    }

    private void onDeleteClick(Document document, View view) {
        actionHandler.onDocumentDelete(document);
    }

    private void onOptionsClick(Document document, View view) {
        actionHandler.onDocumentFavourite(document);
    }

    /**
     * Actualiza el estado de favorito de un documento
     */
    public void toggleFavourite(int positionElementInList) {
        // Negative input is ignored, such as the -1 that indexOfDocument returns when no id
        // matches; an index past the end still throws from get.
        if (positionElementInList < 0) {
            return;
        }
        Document document = documents.get(positionElementInList);
        // Flips the flag on the shared Document object, so the caller's list sees the change too.
        document.setIsFavourite(!document.isFavourite());

        // Ajustar la posición si hay header
        int adjustedPosition = headerClickListener != null ? positionElementInList + 1 : positionElementInList;
        // Example: with a header, list index 2 is redrawn at adapter position 3.
        notifyItemChanged(adjustedPosition);
    }

    @Override
    public int getItemCount() {
        // Example: 5 documents plus a header give 6 rows; with no header listener the count stays
        // 5.
        int count = documents.size();
        if (headerClickListener != null) {
            count++;
        }
        return count;
    }

    /**
     * Encuentra el índice de un documento en la lista
     */
    public int indexOfDocument(String id) {
        // Linear scan that returns the first matching index or -1; getId is called on each
        // document, so each needs a non-null id.
        int index = -1;
        for (int i = 0; i < documents.size(); i++) {
            if (documents.get(i).getId().equals(id)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.bindTag();

            // Configurar imagen del header
            imageLoader.target(headerViewHolder.headerImage)
                    .loadUrl(UrlTemplates.rewriteUrls(category.getImage(), StringDecoder.decode(-416482812908140L)));

            // Paints the loaded header image solid white over its opaque pixels.
            headerViewHolder.headerImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

            // No load is started when the category has no provider icon.
            if (!TextUtils.isEmpty(category.getProviderIcon())) {
                imageLoader.target(headerViewHolder.providerIcon)
                        .loadUrl(UrlTemplates.rewriteUrls(category.getProviderIcon(), StringDecoder.decode(-416457043104364L)));
            }

            ((GradientDrawable) headerViewHolder.headerLayout.getBackground())
                    .setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);

            headerViewHolder.headerTitle.setText(category.getName());
            // The header's action area reuses the same listener whose presence turned the header
            // on.
            headerViewHolder.headerAction.setOnClickListener(headerClickListener);

        } else if (holder instanceof DocumentViewHolder) {
            // Removes the header shift: with a header, adapter position 1 maps to list index 0.
            int docPosition = headerClickListener != null ? position - 1 : position;
            DocumentViewHolder docViewHolder = (DocumentViewHolder) holder;
            docViewHolder.bindTag();

            Document document = documents.get(docPosition);

            // Every listener, visibility and tint below is set again on each bind, because holders
            // are reused for other documents and would otherwise keep the previous row's state.
            docViewHolder.getRootView().setOnClickListener(v -> onDocumentClick(document, v));
            docViewHolder.typeLabel.setTextColor(context.getResources().getColor(R.color.text_normal));
            // mutate gives this view its own drawable state, so the tint does not spread to other
            // views sharing the same drawable.
            docViewHolder.typeLabel.getCompoundDrawables()[0]
                    .mutate()
                    .setColorFilter(context.getResources().getColor(R.color.text_normal), PorterDuff.Mode.SRC_ATOP);

            // Sets the tinted drawable as the only compound drawable, which clears the top, right
            // and bottom slots.
            docViewHolder.typeLabel.setCompoundDrawables(docViewHolder.typeLabel.getCompoundDrawables()[0], null, null, null);
            docViewHolder.linkIcon.setColorFilter(context.getResources().getColor(R.color.text_normal), PorterDuff.Mode.SRC_ATOP);
            docViewHolder.emailIcon.setColorFilter(context.getResources().getColor(R.color.text_normal), PorterDuff.Mode.SRC_ATOP);

            // Icon to action mapping: the type label opens the document, the download icon calls
            // onDocumentRemove, the link icon opens the menu anchored on itself, the email icon
            // opens the share dialog, the delete icon deletes, and the favourite icon calls
            // onDocumentFavourite.
            docViewHolder.typeLabel.setOnClickListener(v -> onInfoClick(document, v));
            docViewHolder.downloadIcon.setOnClickListener(v -> onDownloadClick(document, v));
            docViewHolder.linkIcon.setOnClickListener(v -> onLinkClick(document, v));
            docViewHolder.emailIcon.setOnClickListener(v -> onMoveClick(document, v));
            docViewHolder.deleteIcon.setOnClickListener(v -> onDeleteClick(document, v));
            docViewHolder.favouriteIcon.setOnClickListener(v -> onOptionsClick(document, v));

            if (document.isCanDownload()) {
                docViewHolder.downloadIcon.setVisibility(View.VISIBLE);
            } else {
                docViewHolder.downloadIcon.setVisibility(View.GONE);
            }

            // The link icon shows only for documents without an external id.
            if (TextUtils.isEmpty(document.getExternalId())) {
                docViewHolder.linkIcon.setVisibility(View.VISIBLE);
            } else {
                docViewHolder.linkIcon.setVisibility(View.GONE);
            }

            if (document.isCanEmail()) {
                docViewHolder.emailIcon.setVisibility(View.VISIBLE);
            } else {
                docViewHolder.emailIcon.setVisibility(View.GONE);
            }

            // Delete shows only when interactive mode is on in the user config, the company area
            // and the category, and the document's owner id equals the session user's id; if any
            // condition fails, it is hidden.
            if (userData.getConfig().isInteractiveEnabled() &&
                    companyArea.isInteractiveEnabled() &&
                    category.isInteractiveEnabled() &&
                    document.getUserId() != null) {

                if (document.getUserId().equals(userData.getId())) {
                    docViewHolder.deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    docViewHolder.deleteIcon.setVisibility(View.GONE);
                }
            } else {
                docViewHolder.deleteIcon.setVisibility(View.GONE);
            }

            // Expanded rows get 154 dp with visible options, and collapsed rows get 110 dp and
            // INVISIBLE, which keeps the layout's space, unlike GONE.
            ViewGroup.LayoutParams lp = docViewHolder.optionsLayout.getLayoutParams();
            if (document.isOptionsVisible()) {
                lp.height = AppHelper.dpToPx(154);
                docViewHolder.optionsLayout.setLayoutParams(lp);
                docViewHolder.optionsLayout.setVisibility(View.VISIBLE);
            } else {
                lp.height = AppHelper.dpToPx(110);
                docViewHolder.optionsLayout.setLayoutParams(lp);
                docViewHolder.optionsLayout.setVisibility(View.INVISIBLE);
            }

            // Folders skip this block, so their download icon drawable and tint are not set here.
            if (!document.isFolder()) {
                // When a file is cached under getNameCache, the icon is the phone drawable tinted
                // info_survey; otherwise it is the cloud drawable in text_normal.
                if (documentHelper.downloadExists(document.getNameCache())) {
                    imageLoader.target(docViewHolder.downloadIcon)
                            .loadDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.documentcell_icon_phone, null));

                    docViewHolder.downloadIcon.setColorFilter(context.getResources().getColor(R.color.info_survey), PorterDuff.Mode.SRC_ATOP);
                } else {
                    imageLoader.target(docViewHolder.downloadIcon)
                            .loadDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.documentcell_icon_cloud, null));

                    docViewHolder.downloadIcon.setColorFilter(context.getResources().getColor(R.color.text_normal), PorterDuff.Mode.SRC_ATOP);
                }
            }

            imageLoader.target(docViewHolder.icon).loadUrl(document.getIconUrl());
            docViewHolder.name.setText(document.getName());
            docViewHolder.date.setText(DateUtils.formatRelativeTime(document.getDate()));

            if (!TextUtils.isEmpty(document.getSize())) {
                docViewHolder.size.setVisibility(View.VISIBLE);
                // The size string goes through formatMicrosToDecimal, and a constant suffix from
                // StringDecoder is appended.
                docViewHolder.size.setText(AppUtils.formatMicrosToDecimal(document.getSize()) + StringDecoder.decode(-416465633038956L));
            } else {
                docViewHolder.size.setVisibility(View.GONE);
            }

            // One-character names are hidden, as well as empty ones.
            if (!TextUtils.isEmpty(document.getUserName()) && document.getUserName().length() > 1) {
                docViewHolder.userName.setVisibility(View.VISIBLE);
                docViewHolder.userName.setText(document.getUserName());
            } else {
                docViewHolder.userName.setVisibility(View.GONE);
            }

            // Favourite rows are tinted with the app primary colour, and all others with
            // text_normal.
            if (document.isFavourite()) {
                docViewHolder.favouriteIcon.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                docViewHolder.favouriteIcon.setColorFilter(context.getResources().getColor(R.color.text_normal), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 builds the header and any other value builds a document cell;
        // getItemViewType returns only 0 or 1.
        if (viewType == 0) {
            ItemBinding2 binding = ItemBinding2.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new HeaderViewHolder(binding);
        } else {
            DocumentCellBinding binding = DocumentCellBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new DocumentViewHolder(binding);
        }
    }

    /**
     * Actualiza la lista de datos del adaptador
     */
    public void setData(ArrayList<Document> documents) {
        // Keeps the passed list itself and redraws every row, header included.
        this.documents = documents;
        notifyDataSetChanged();
    }

    public ArrayList<Document> getDocuments() {
        return documents;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return 0;
        } else {
            return 1;
        }
    }

    // ViewHolder para documentos
    public static class DocumentViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;

        ImageView icon;
        TextViewCF name;
        TextViewCF size;
        TextViewCF date;
        TextViewCF userName;
        TextViewCF typeLabel;
        ImageView downloadIcon;
        ImageView linkIcon;
        ImageView emailIcon;
        ImageView deleteIcon;
        LinearLayout optionsLayout;
        LinearLayout actionsLayout;
        RelativeLayout container;
        ImageView favouriteIcon;

        public DocumentViewHolder(DocumentCellBinding binding) {
            super(binding.getRoot());

            rootView = itemView;
            icon = binding.icon;
            name = binding.name;
            size = binding.size;
            date = binding.date;
            userName = binding.userName;
            typeLabel = binding.typeLabel;
            downloadIcon = binding.downloadIcon;
            linkIcon = binding.linkIcon;
            emailIcon = binding.emailIcon;
            deleteIcon = binding.deleteIcon;
            optionsLayout = binding.optionsLayout;
            actionsLayout = binding.actionsLayout;
            container = binding.container;
            favouriteIcon = binding.favouriteIcon;
        }

        public View getRootView() {
            return rootView;
        }

        /**
         * Stores the holder as the item view's tag, so code holding only the view can get the
         * holder back; called on each bind.
         */
        public void bindTag() {
            itemView.setTag(this);
        }
    }

    // ViewHolder para el encabezado
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;

        LinearLayout headerLayout;
        ImageView headerImage;
        TextViewCF headerTitle;
        LinearLayout headerAction;
        ImageView providerIcon;

        public HeaderViewHolder(ItemBinding2 binding) {
            super(binding.getRoot());

            rootView = itemView;
            headerLayout = binding.headerLayout;
            headerImage = binding.headerImage;
            headerTitle = binding.headerTitle;
            headerAction = binding.headerAction;
            providerIcon = binding.providerIcon;
        }

        public void bindTag() {
            itemView.setTag(this);
        }
    }

    // Interfaz para manejar acciones en los documentos
    public interface OnDocumentActionListener {
        /**
         * Receives the tapped row view and its document when the row itself is clicked.
         */
        void onDocumentAction(View view, Document document);
    }
}
