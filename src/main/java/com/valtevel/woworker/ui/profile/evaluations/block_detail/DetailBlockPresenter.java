/*
 * Holds the state for one block of a user's evaluation period and mediates between the activity,
 * the adapter and BlockRepository. restoreState reads the evaluation type, block index and period
 * from the extras and records a Gson JSON snapshot of the period. hasChanges compares a fresh
 * snapshot against that one. Edits coming from the row views change the shared periodBlock in
 * place and call adapter.updateBlock. Save and send requests go through the repository, whose
 * reply comes back to showPeriod: after a send it finishes the screen, otherwise it refreshes the
 * snapshot and the list.
 */
package com.valtevel.woworker.ui.profile.evaluations.block_detail;

import android.os.Bundle;

import com.valtevel.woworker.beans.BlockQuestion;
import com.valtevel.woworker.beans.PeriodBlock;
import com.valtevel.woworker.beans.UserPeriodComplete;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.util.LanguageManager;

import contracts.BlockQuestionsCallback;
import contracts.BlockDetailView;
import contracts.EvaluationView;
import contracts.BlockQuestionPresenter;

import strings.StringDecoder;

class DetailBlockPresenter implements BlockDetailView, BlockQuestionPresenter {
  private final EvaluationView view;
  private final BlockQuestionsCallback repository;
  private UserPeriodComplete userPeriod;
  private int evaluationType;
  private int periodBlockIndex;
  /**
   * Taken from userPeriod's block list, so changes to it also change userPeriod's JSON and show up
   * in hasChanges.
   */
  private PeriodBlock periodBlock;
  private BlockQuestionAdapter adapter;
  /**
   * JSON of userPeriod after restoreState or after the last reply that was not a send.
   */
  private String savedSnapshot;

  public DetailBlockPresenter(EvaluationView view) {
    this.view = view;
    this.repository = new BlockRepository(view.getContext());
    this.repository.attachView(this);
  }

  private void saveSnapshot(UserPeriodComplete user) {
    com.google.gson.Gson gSon = new com.google.gson.Gson();
    this.savedSnapshot = gSon.toJson(user);
  }

  /**
   * Only custom questions count toward the limit. Example: with getMaxQuestion() 2 and two custom
   * questions, 2 <= 2 gives true. With a maximum of 0 the limit is always reached.
   */
  private boolean hasReachedMaxQuestions() {
    boolean hasReached = false;
    int customQuestions = 0;

    for (BlockQuestion question : this.periodBlock.getBlockQuestions()) {
      if (question.isCustom()) {
        ++customQuestions;
      }
    }

    if (periodBlock.getMaxQuestion() <= customQuestions) {
      hasReached = true;
    }

    return hasReached;
  }

  @Override
  public void refreshBlocks() {
    // Nothing is shown while periodBlock is null, for example when no extras were given.
    if (this.periodBlock != null) {
      // The adapter is created only on the first call; later calls just update it.
      if (this.adapter == null) {
        this.adapter = new BlockQuestionAdapter(this.view.getActivity(), this.userPeriod, this.periodBlock, this.evaluationType, false, false, this);
        this.view.showBlockDetail(this.adapter);
      } else {
        this.adapter.updateBlock(this.periodBlock, false);
      }


    }

  }

  @Override
  public void restoreState(Bundle inState) {
    if (inState != null) {
      // Type and index default to 0 when absent.
      this.evaluationType = inState.getInt(StringDecoder.decode(-284425453458028L), 0);
      this.periodBlockIndex = inState.getInt(StringDecoder.decode(-284339554112108L), 0);
      this.userPeriod = (UserPeriodComplete) inState.getSerializable(StringDecoder.decode(-284279424569964L));
      if (this.userPeriod != null) {
        this.periodBlock = this.userPeriod.getPeriodBlocks().get(this.periodBlockIndex);
      }

      this.view.setupActionBar(this.evaluationType, this.periodBlock.getTitle());
      this.view.showPeriodBlock(this.userPeriod, this.periodBlock, this.evaluationType);

      // Taken last, so the restored state becomes the baseline for hasChanges.
      saveSnapshot(this.userPeriod);
    }

  }

  @Override
  public void showPeriod(UserPeriodComplete userPeriod, boolean isSent) {
    this.userPeriod = userPeriod;
    // Replaces the period with the returned one and picks the block at the same index again.
    this.periodBlock = this.userPeriod.getPeriodBlocks().get(this.periodBlockIndex);
    if (isSent) {  // send to activity result
      this.view.finishWithResult(true);
    } else {
      this.saveSnapshot(userPeriod);
      // After a reply that was not a send, the block is redrawn with readOnly true.
      this.adapter.updateBlock(this.periodBlock, true);
      this.view.showToast(LanguageManager.getString(StringDecoder.decode(-296258088358508L)));
    }

  }

  @Override
  public void replaceQuestion(BlockQuestion question) {
    // Replaces the first question with a matching id. If none matches, the list is unchanged but
    // the rows are still rebound.
    for(int i = 0; i < this.periodBlock.getBlockQuestions().size(); ++i) {
      BlockQuestion item = this.periodBlock.getBlockQuestions().get(i);
      if (item.getId() == question.getId()) {
        this.periodBlock.getBlockQuestions().set(i, question);
        break;
      }
    }

    this.adapter.updateBlock(this.periodBlock, false);
  }

  @Override
  public void updateComment(String commentText, String date) {
    this.periodBlock.setComment(commentText);
    this.periodBlock.setCommentDate(date);
    this.adapter.updateBlock(this.periodBlock, false);
  }

  @Override
  public void addNewQuestion() {
    // Checks the custom-question limit before opening the add screen, and shows a toast instead
    // when the limit is reached.
    if (this.hasReachedMaxQuestions()) {
      this.view.showToast(LanguageManager.getString(StringDecoder.decode(-296202253783660L)));
    } else {
      Bundle bundle = new Bundle();
      bundle.putSerializable(StringDecoder.decode(-296120649405036L), this.userPeriod);
      bundle.putSerializable(StringDecoder.decode(-296021865157228L), this.periodBlock);
      this.view.openAddQuestion(bundle);
    }

  }

  @Override
  public void selectQuestion(BlockQuestion blockQuestion) {
    // Passes the same two extras as addNewQuestion, plus the chosen question.
    Bundle bundle = new Bundle();
    bundle.putSerializable(StringDecoder.decode(-296008980255340L), this.userPeriod);
    bundle.putSerializable(StringDecoder.decode(-295875836269164L), this.periodBlock);
    bundle.putSerializable(StringDecoder.decode(-295862951367276L), blockQuestion);
    this.view.openAddQuestion(bundle);
  }

  @Override
  public boolean hasChanges() {
    com.google.gson.Gson gSon = new com.google.gson.Gson();
    String currentSnapshot = gSon.toJson(this.userPeriod);
    // A plain string comparison, so any change that alters the JSON counts, including a new
    // question order after a drag.
    return !currentSnapshot.equals(this.savedSnapshot);
  }

  @Override
  public void addQuestion(BlockQuestion question) {
    // New questions are appended at the end, after the non-custom ones.
    this.periodBlock.getBlockQuestions().add(question);
    this.adapter.updateBlock(this.periodBlock, false);
  }

  @Override
  public void deleteQuestion(BlockQuestion blockQuestion) {
    // The loop only confirms that a question with the same id exists. remove then drops the passed
    // object by list equality, and break stops iterating right after the removal.
    for (BlockQuestion bq : this.periodBlock.getBlockQuestions()) {
      if (bq.getId() == blockQuestion.getId()) {
        this.periodBlock.getBlockQuestions().remove(blockQuestion);
        break;
      }
    }
    adapter.updateBlock(this.periodBlock, false);

  }

  @Override
  public int getEvaluationType() {
    return this.evaluationType;
  }

  @Override
  public UserPeriodComplete getUserPeriod() {
    return this.userPeriod;
  }

  @Override
  public void refreshMenu() {
    // The info menu is shown only for blocks of type 1.
    this.view.setInfoMenuVisible(this.periodBlock.getType() == 1);
  }

  @Override
  public void errorService(HappyException e) {
    this.view.errorService(e);
  }

  @Override
  public void finishLoading() {
    this.view.finishLoading();
  }

  @Override
  public void saveBlockQuestions(int blockId, ArrayList<BlockQuestion> questions) {
    // Saving uses saveBlock with sendSign false.
    this.repository.saveBlock(this.userPeriod.getId(), blockId, questions, false);
  }

  @Override
  public void sendQuestions(String commentText, int periodBlockId, ArrayList<BlockQuestion> questions) {
    // sendSign is true, so the reply reaches showPeriod as a send and the screen finishes with
    // mustRefresh true.
    this.repository.sendBlock(this.userPeriod.getId(), periodBlockId, questions, commentText, true);
  }

  @Override
  public BlockQuestionPresenter getPresenter() {
    return this;
  }

  @Override
  public void removeQuestion(BlockQuestion blockQuestion) {
    this.view.confirmDeleteQuestion(blockQuestion);
  }

  @Override
  public PeriodBlock getPeriodBlock() {
    return this.periodBlock;
  }

  @Override
  public void saveQuestions(String commentText, int periodBlockId, ArrayList<BlockQuestion> questions) {
    // Also goes through sendBlock, with the comment included, but with sendSign false, so the
    // reply refreshes this screen instead of closing it.
    this.repository.sendBlock(this.userPeriod.getId(), periodBlockId, questions, commentText, false);
  }

  @Override
  public void startLoading(String message, boolean fullscreen) {
    // The fullscreen flag is ignored.
    this.view.showLoadingMessage(message);
  }
}
