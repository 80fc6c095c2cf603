/*
 * Adapts a list of Coworker objects into a RecyclerView with one header row at position 0,
 * followed by one row per coworker. Rows are told apart by view type 10 for the header and 11 for
 * the rest, so a coworker's index is its adapter position minus one. Each coworker row shows an
 * avatar loaded through ImageLoader, the full name centered, and a muted or blocked status icon
 * chosen from the block type. The coworker is stored as the row's tag so the shared click listener
 * can read it back.
 */
package com.valtevel.woworker.ui.settings.block_user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LanguageManager;
import app.util.UrlTemplates;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.customviews.TextViewCF;

import strings.StringDecoder;

import java.util.ArrayList;

import images.ImageLoader;

import databinding.SectionHeaderBinding;
import databinding.InvitationCellBinding;

class BlockUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final Context context;
	/**
	 * The list instance passed to the constructor, which setData refills in place.
	 */
	private final ArrayList<Coworker> coworkers;
	private final ImageLoader imageLoader;
	/**
	 * Set on the root of every item row in onCreateViewHolder; the header row gets no listener.
	 */
	private final View.OnClickListener itemClickListener;

	public BlockUserAdapter(final Context context, final ArrayList<Coworker> coworkers, final View.OnClickListener itemClickListener) {
		this.context = context;
		this.coworkers = coworkers;
		this.imageLoader = new ImageLoader(context);
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		if (holder instanceof HeaderViewHolder) {
			final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
			// The header title is localized under a decoded key.
			headerHolder.title.setText(LanguageManager.getString(StringDecoder.decode(-240414923575916L)));
		} else if (holder instanceof ItemViewHolder) {
			final ItemViewHolder itemHolder = (ItemViewHolder) holder;
			// Position 0 is the header, so the coworker index is position - 1; with 3 coworkers,
			// positions 1 to 3 map to indexes 0 to 2.
			final Coworker coworker = coworkers.get(position - 1);
			// The click listener reads this tag back to tell which coworker was tapped.
			itemHolder.setTag(coworker);

			// The image URL passes through UrlTemplates.rewriteUrls with a decoded template
			// argument before it is loaded.
			this.imageLoader.forView(itemHolder.avatar)
					.loadImage(UrlTemplates.rewriteUrls(
							coworker.getImage(),
							StringDecoder.decode(-240294664491628L)), true, true);

			itemHolder.name.setText(coworker.getCompleteName());

			final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemHolder.name.getLayoutParams();
			// -1 is RelativeLayout.TRUE, so the name is centered in the row; detail and extra are
			// hidden next, since only the name is shown.
			params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

			itemHolder.detail.setVisibility(View.GONE);
			itemHolder.extra.setVisibility(View.GONE);

			// Block type 1 shows the muted icon and type 2 the blocked icon; any other value
			// leaves the status icon as it was.
			if (coworker.getBlockType() == 1) {
				itemHolder.statusIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.coworker_icon_muted, null));
			} else if (coworker.getBlockType() == 2) {
				itemHolder.statusIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.coworker_icon_blocked, null));
			}

			itemHolder.badge.setVisibility(View.GONE);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

		// Type 10 is what getItemViewType returns for position 0.
		if (type == 10) {
			final SectionHeaderBinding header = SectionHeaderBinding.inflate(LayoutInflater.from(viewGroup.getContext()),
					viewGroup, false);
			return new HeaderViewHolder(header);
		} else {
			final InvitationCellBinding cell = InvitationCellBinding.inflate(LayoutInflater.from(viewGroup.getContext()),
					viewGroup, false);
			// The listener is attached once per created holder rather than on each bind.
			cell.getRoot().setOnClickListener(itemClickListener);
			return new ItemViewHolder(cell);
		}
	}

	public void setData(ArrayList<Coworker> data) {
		// Contents are replaced in place, and notifyDataSetChanged redraws every row.
		coworkers.clear();
		coworkers.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// The extra item is the header, so an empty list still yields one row.
		return coworkers.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {

		if (position == 0) {
			return 10;
		}

		return 11;
	}

	public static class HeaderViewHolder extends RecyclerView.ViewHolder {

		private final View rootView;
		TextViewCF title;

		public HeaderViewHolder(SectionHeaderBinding binding) {
			super(binding.getRoot());

			this.rootView = itemView;
			this.title = binding.title;
		}
	}

	public static class ItemViewHolder extends RecyclerView.ViewHolder {

		private final View rootView;
		ImageView avatar;
		TextViewCF name;
		TextViewCF detail;
		TextViewCF extra;
		ImageView statusIcon;
		ImageView badge;

		public ItemViewHolder(InvitationCellBinding binding) {
			super(binding.getRoot());

			rootView = itemView;
			avatar = binding.avatar;
			name = binding.name;
			detail = binding.detail;
			extra = binding.extra;
			statusIcon = binding.statusIcon;
			badge = binding.badge;
		}

		/**
		 * Sets the tag on the row's root view, the same view the click listener receives.
		 */
		public void setTag(final Object tag) {
			this.rootView.setTag(tag);
		}
	}
}
