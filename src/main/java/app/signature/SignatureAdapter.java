/*
 * Shows a list of Signature items in a RecyclerView and forwards row, document and delete clicks
 * to a SignatureListener. Each bound row gets lambdas that capture its own Signature, so a click
 * reports the item that was bound to that row at bind time; setData swaps the whole list and
 * redraws every row.
 */
package app.signature;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.beans.DocumentTicket;
import com.valtevel.woworker.beans.Signature;

import java.util.ArrayList;

import ye.ItemSignatureBinding;

public class SignatureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final SignatureListener listener;
  /**
   * Not final because setData replaces it; the adapter holds the caller's list itself, so it must
   * not be null when the RecyclerView asks for the item count.
   */
  private ArrayList<Signature> signatures;

  public SignatureAdapter(ArrayList<Signature> signatures, SignatureListener listener) {
    this.signatures = signatures;
    this.listener = listener;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    // The cast holds because onCreateViewHolder only ever returns a SignatureViewHolder.
    SignatureViewHolder holder = (SignatureViewHolder) viewHolder;
    Signature signature = signatures.get(position);

    holder.bind(signature, v -> onDocumentClick(signature, v), v -> onDeleteClick(signature, v));

    holder.getView().setOnClickListener(v -> onRowClick(signature, v));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ItemSignatureBinding binding
            = ItemSignatureBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    return new SignatureViewHolder(binding);
  }

  public void setData(ArrayList<Signature> signatures) {
    this.signatures = signatures;
    notifyDataSetChanged();
  }

  private void onDocumentClick(Signature document, View v) {
    // The ticket is read from the clicked view's tag and cast to DocumentTicket; a tag of any
    // other type throws ClassCastException here.
    listener.onDocumentSelected(document, (DocumentTicket) v.getTag());
  }

  private void onDeleteClick(Signature document, View v) {
    // Delete clicks and whole-row clicks both end in onSignatureSelected, so the listener cannot
    // tell them apart.
    listener.onSignatureSelected(document);
  }

  private void onRowClick(Signature document, View v) {
    listener.onSignatureSelected(document);
  }

  @Override
  public int getItemCount() {
    return signatures.size();
  }

  interface SignatureListener {
    void onSignatureSelected(Signature signature);

    void onDocumentSelected(Signature signature, DocumentTicket ticket);
  }
}
