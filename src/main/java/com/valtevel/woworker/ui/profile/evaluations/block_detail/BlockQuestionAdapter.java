/*
 * Shows one evaluation block in a RecyclerView as its question rows, then an optional comment row,
 * then a footer row that is always present. Every row inflates the same ItemBlockBinding. On bind
 * its container is cleared and refilled: question rows by BlockQuestionRenderer, the comment row
 * by BlockCommentView and the footer by EvaluationBlockView, each given the same editor presenter.
 * Drag callbacks from QuestionItemTouchCallback reorder the block's question list in place. The
 * presenter pushes new block data through updateBlock, which rebinds every row.
 */
package com.valtevel.woworker.ui.profile.evaluations.block_detail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.BlockQuestion;
import com.valtevel.woworker.beans.PeriodBlock;
import com.valtevel.woworker.beans.UserPeriodComplete;

import java.util.Collections;

import contracts.BlockQuestionPresenter;

import databinding.ItemBlockBinding;

import ri.view.BlockCommentView;
import ri.view.BlockQuestionRenderer;
import ri.view.EvaluationBlockView;

public class BlockQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements QuestionItemTouchCallback.ItemMoveAdapter {
  private final int evaluationType;
  private final Context context;
  private final UserPeriodComplete userPeriod;
  private PeriodBlock periodBlock;
  /**
   * Set to position + 1 each time a non-custom question is bound, so it reflects the last such row
   * bound rather than the highest one. It is 0 until binding happens, and onItemMove treats drop
   * targets below it as invalid.
   */
  private int nonCustomEnd = 0;
  /**
   * editable and readOnly are used only when building the footer's EvaluationBlockView.
   */
  private boolean editable;
  private boolean readOnly;
  private final BlockQuestionPresenter editor;

  public BlockQuestionAdapter(Context context, UserPeriodComplete userPeriod, PeriodBlock periodBlock, int evaluationType, boolean editable, boolean readOnly,
                              BlockQuestionPresenter editor) {
    this.context = context;
    this.userPeriod = userPeriod;
    this.periodBlock = periodBlock;
    this.evaluationType = evaluationType;
    this.editable = editable;
    this.readOnly = readOnly;
    this.editor = editor;
  }

  /**
   * True for type 207 when the block allows comments (getCanComment() == 1), its comment is
   * non-empty and the period state is not 0. Also true for type 206 when the comment is non-empty
   * and the state is 2, 3 or 4. getItemCount and getItemViewType both call this, so they always
   * agree on whether the comment row exists.
   */
  private boolean showCommentRow() {
    return (evaluationType == 207 && this.periodBlock.getCanComment() == 1 && !TextUtils.isEmpty(periodBlock.getComment()) && userPeriod.getState() != 0) ||
        (evaluationType == 206 && !TextUtils.isEmpty(periodBlock.getComment()) &&
            (userPeriod.getState() == 2 || userPeriod.getState() == 3 || userPeriod.getState() == 4));
  }

  /**
   * Sets editable to true on every call, whatever the caller passes. notifyDataSetChanged rebinds
   * all rows, which also recomputes nonCustomEnd.
   */
  public void updateBlock(PeriodBlock periodBlock, boolean readOnly) {
    this.periodBlock = periodBlock;
    this.editable = true;
    this.readOnly = readOnly;
    this.notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    int commentRows = showCommentRow() ? 1 : 0;
    // The extra 1 is the footer. Example: 3 questions with a comment row give 3 + 1 + 1 = 5 rows;
    // without the comment row they give 4.
    return this.periodBlock.getBlockQuestions().size() + commentRows + 1;
  }

  @Override
  public int getItemViewType(int position) {
    // View types are 0 for a question, 1 for the comment and 2 for the footer. Example with 3
    // questions and a comment: positions 0 to 2 map to 0, position 3 to 1, position 4 to 2.
    // Without a comment, position 3 is the footer.
    if (showCommentRow()) {
      if (position == periodBlock.getBlockQuestions().size() + 1) {
        return 2;
      }

      if (position == periodBlock.getBlockQuestions().size()) {
        return 1;
      }

      return 0;
    }

    if (position == periodBlock.getBlockQuestions().size()) {
      return 2;
    }

    return 0;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    if (viewHolder instanceof QuestionViewHolder) {
      // Question rows come first, so the adapter position is also the index into the question
      // list.
      BlockQuestion item = periodBlock.getBlockQuestions().get(position);
      if (!item.isCustom()) {
        nonCustomEnd = position + 1;
      }

      QuestionViewHolder holder = (QuestionViewHolder) viewHolder;
      // Holders are recycled, so the old row's views must be removed before the new content is
      // added, or they would stack up.
      holder.container.removeAllViews();
      BlockQuestionRenderer fieldFactory = new BlockQuestionRenderer(context, userPeriod, periodBlock, item, holder, evaluationType, editor);
      fieldFactory.createQuestionView();
    } else if (viewHolder instanceof CommentViewHolder) {
      CommentViewHolder hold = (CommentViewHolder) viewHolder;
      hold.container.removeAllViews();
      BlockCommentView blockCommentView = new BlockCommentView(context, userPeriod, periodBlock, evaluationType, editor);
      hold.container.addView(blockCommentView);
    } else if (viewHolder instanceof FooterViewHolder) {
      FooterViewHolder footer = (FooterViewHolder) viewHolder;
      footer.container.removeAllViews();
      final EvaluationBlockView evaluationBlockView = new EvaluationBlockView(context, userPeriod, periodBlock, evaluationType, editable, readOnly, editor);
      footer.container.addView(evaluationBlockView);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    // All three types inflate the same layout and differ only in the holder class, which
    // onBindViewHolder dispatches on. Any type other than 0 or 1 becomes a footer.
    if (viewType == 0) {
      ItemBlockBinding binding = ItemBlockBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
      return new QuestionViewHolder(binding);
    } else if (viewType == 1) {
      ItemBlockBinding binding = ItemBlockBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
      return new CommentViewHolder(binding);
    } else {
      ItemBlockBinding binding = ItemBlockBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
      return new FooterViewHolder(binding);
    }

  }

  @Override
  public void onItemMove(QuestionViewHolder holder, int fromPosition, int toPosition) {
    // A drop above nonCustomEnd is only coloured as an error and nothing moves, so questions
    // cannot be dragged into the leading non-custom section.
    if (toPosition < nonCustomEnd) {
      holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.drag_list_error));
    } else if (toPosition == this.periodBlock.getBlockQuestions().size()) {
      holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.drag_list_selected));
    } else {
      holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.drag_list_selected));
      // Adjacent swaps shift one item while keeping the others in order. Example: moving from 1 to
      // 3 swaps (1,2) then (2,3), so the item ends at index 3 and the old items 2 and 3 move up by
      // one.
      if (fromPosition < toPosition) {
        for (int i = fromPosition; i < toPosition; ++i) {
          Collections.swap(this.periodBlock.getBlockQuestions(), i, i + 1);
        }
      } else {
        for (int i = fromPosition; i > toPosition; --i) {
          Collections.swap(this.periodBlock.getBlockQuestions(), i, i - 1);
        }
      }

      // Animates only this move instead of rebinding the whole list.
      this.notifyItemMoved(fromPosition, toPosition);
    }

  }

  @Override
  public void onItemClear(QuestionViewHolder holder) {
    // Called when a drag ends; it clears the highlight set by onItemSelected or onItemMove.
    holder.rootView.setBackgroundColor(Color.WHITE);
  }

  public int getEvaluationType() {
    return this.evaluationType;
  }

  public PeriodBlock getPeriodBlock() {
    return this.periodBlock;
  }

  /**
   * Expects a question index; comment and footer positions are not entries in this list.
   */
  public BlockQuestion getBlockQuestion(int index) {
    return this.periodBlock.getBlockQuestions().get(index);
  }

  public UserPeriodComplete getUserPeriod() {
    return this.userPeriod;
  }

  @Override
  public void onItemSelected(QuestionViewHolder holder) {
    // Highlights the row when a drag starts.
    holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.drag_list_selected));
  }

  public static class FooterViewHolder extends RecyclerView.ViewHolder {
    private final View rootView;
    FrameLayout container;

    public FooterViewHolder(ItemBlockBinding binding) {
      super(binding.getRoot());
      rootView = binding.getRoot();
      container = binding.container;
    }
  }

  public static class CommentViewHolder extends RecyclerView.ViewHolder {
    private final View rootView;
    FrameLayout container;

    public CommentViewHolder(ItemBlockBinding binding) {
      super(binding.getRoot());
      rootView = binding.getRoot();
      // Unlike the other holders, the comment row uses the root view itself as its container.
      container = binding.getRoot();
    }
  }

  public static class QuestionViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout container;
    private final View rootView;

    public QuestionViewHolder(ItemBlockBinding binding) {
      super(binding.getRoot());
      rootView = binding.getRoot();
      container = binding.container;
    }
  }
}
