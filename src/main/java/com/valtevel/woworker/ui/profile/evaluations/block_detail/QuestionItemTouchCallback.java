package com.valtevel.woworker.ui.profile.evaluations.block_detail;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the user drag the question rows of a block up and down; other rows do not move. The adapter
 * decides what a move does and colours the dragged row.
 */
public class QuestionItemTouchCallback extends ItemTouchHelper.Callback {

    public interface ItemMoveAdapter {
        void onItemMove(BlockQuestionAdapter.QuestionViewHolder holder, int fromPosition, int toPosition);

        void onItemSelected(BlockQuestionAdapter.QuestionViewHolder holder);

        void onItemClear(BlockQuestionAdapter.QuestionViewHolder holder);
    }

    private final ItemMoveAdapter adapter;

    public QuestionItemTouchCallback(ItemMoveAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press starts the drag, so rows need no handle.
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // With swipe off, onSwiped is never called.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only question rows get up and down flags; other rows get none and cannot be dragged.
        if (viewHolder instanceof BlockQuestionAdapter.QuestionViewHolder) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }
        return makeMovementFlags(0, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Only question rows can be dragged, so viewHolder is one; target may be any row, and the
        // adapter decides what the move does.
        adapter.onItemMove((BlockQuestionAdapter.QuestionViewHolder) viewHolder,
                viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The drag's end arrives as IDLE, often with a null holder, so only the start marks a row.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE
                && viewHolder instanceof BlockQuestionAdapter.QuestionViewHolder) {
            adapter.onItemSelected((BlockQuestionAdapter.QuestionViewHolder) viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The adapter clears the row's look after the base class has reset its view.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof BlockQuestionAdapter.QuestionViewHolder) {
            adapter.onItemClear((BlockQuestionAdapter.QuestionViewHolder) viewHolder);
        }
    }
}
