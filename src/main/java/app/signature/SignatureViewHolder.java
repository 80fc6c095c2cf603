/*
 * Binds one Signature into a list row: a styled header made from its text and relative creation
 * time, a pending note, a sign button and one cell per document. Status "0" shows the button and
 * hides the documents. Status "1" with no documents shows the pending note. Click listeners come
 * from the caller, and document cells carry their DocumentTicket as a tag so one shared listener
 * can tell which cell was tapped.
 */
package app.signature;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.DocumentTicket;
import com.valtevel.woworker.beans.Signature;

import strings.StringDecoder;

import app.util.DateUtils;
import app.util.LanguageManager;

import document.DocumentCellView;

import ye.ItemSignatureBinding;

public class SignatureViewHolder extends RecyclerView.ViewHolder {
    private final ItemSignatureBinding binding;

    public SignatureViewHolder(ItemSignatureBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(Signature signature, View.OnClickListener signatureListener, View.OnClickListener signButtonListener) {
        // The date part is the relative-time string from DateUtils, appended after the title by
        // buildTitle.
        binding.detailsText.setText(buildTitle(signature.getText(),
                DateUtils.formatRelativeTime(signature.getCreatedAt())));

        // Each helper sets its view's visibility in both branches, because a recycled holder would
        // otherwise keep the previous row's state.
        bindPending(signature);
        bindButton(signature, signButtonListener);
        bindDocuments(signature, signatureListener);
    }

    private void bindButton(Signature signature, View.OnClickListener signButtonListener) {
        // Only status "0" shows the button; its colour, label and listener are set again on every
        // bind.
        if (String.valueOf(0).equals(signature.getStatus())) {
            binding.signButton.setVisibility(View.VISIBLE);
            binding.signButton.setColorButton(binding.getRoot().getContext().getResources()
                    .getColor(R.color.profile_signature_1));
            binding.signButton.setText(LanguageManager.getString(StringDecoder.decode(-303456453546604L)));
            binding.signButton.setClickListener(signButtonListener);
        } else {
            binding.signButton.setVisibility(View.GONE);
        }
    }

    private void bindDocuments(Signature signature, View.OnClickListener signatureListener) {
        // Cleared first so a recycled row does not accumulate cells from an earlier signature.
        binding.documentsLayout.removeAllViews();
        // Hidden when there are no documents, and also for status "0" even when documents exist.
        if (signature.getDocuments().isEmpty() || String.valueOf(0).equals(signature.getStatus())) {
            binding.documentsLayout.setVisibility(View.GONE);
        } else {
            binding.documentsLayout.setVisibility(View.VISIBLE);
            for (DocumentTicket document : signature.getDocuments()) {
                DocumentCellView cellView = new DocumentCellView(itemView.getContext(), document, null);
                // The tag is what lets the shared listener know which document was tapped.
                cellView.setTag(document);
                cellView.setOnClickListener(signatureListener);
                binding.documentsLayout.addView(cellView);
            }
        }
    }

    private SpannableString buildTitle(String title, String date) {
        SpannableString finalTitle = new SpannableString(title + StringDecoder.decode(-303374849167980L) + date);
        // The title part (0 to title length) is bold and black, and the rest is scaled to 0.8 and
        // recoloured. Example: title "Leave" gives bold spans 0 to 5, and the styled tail runs
        // from 5 to the end.
        finalTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        finalTitle.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        finalTitle.setSpan(new RelativeSizeSpan((float) 0.8), title.length(), finalTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        finalTitle.setSpan(new ForegroundColorSpan(itemView.getContext().getResources().getColor(R.color.text_color_skill_validations)),
                title.length(), finalTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return finalTitle;
    }

    private void bindPending(Signature signature) {
        // Shown only for status "1" when the signature has no documents.
        if (String.valueOf(1).equals(signature.getStatus()) && signature.getDocuments().isEmpty()) {
            binding.pendingText.setVisibility(View.VISIBLE);
            binding.pendingText.setText(LanguageManager.getString(StringDecoder.decode(-302442841264748L)));
        } else {
            binding.pendingText.setVisibility(View.GONE);
        }
    }

    public View getView() {
        return itemView;
    }
}
