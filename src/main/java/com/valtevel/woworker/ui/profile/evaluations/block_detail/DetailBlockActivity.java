/*
 * Hosts the block detail screen: a toolbar coloured by evaluation type, a RecyclerView of the
 * block's questions with drag-to-reorder, an add-question button and an info menu. onCreate builds
 * DetailBlockPresenter, which reads the intent extras and later supplies the adapter through
 * showBlockDetail. The activity mostly forwards user actions to the presenter and draws what the
 * presenter asks for. Adding or editing a question goes through AddQuestionActivity, whose result
 * code 139 is passed back to the presenter. Leaving through finishWithResult returns code 140 with
 * the period, the block and a refresh flag.
 */
package com.valtevel.woworker.ui.profile.evaluations.block_detail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.BlockQuestion;
import com.valtevel.woworker.beans.PeriodBlock;
import com.valtevel.woworker.beans.UserPeriodComplete;
import com.valtevel.woworker.ui.profile.evaluations.add_question.AddQuestionActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.util.LanguageManager;

import dialogs.DialogUtils;

import contracts.BlockDetailView;
import contracts.EvaluationView;

import databinding.ActivityDetailBinding;

import strings.StringDecoder;

public class DetailBlockActivity extends BaseActivity implements EvaluationView {

  private BlockDetailView presenter;
  private ActivityDetailBinding binding;
  private MenuItem infoMenuItem;

  private void onAddQuestionResult(ActivityResult activityResult) {
    // Only result code 139 with a data intent is handled; any other result is ignored.
    if (activityResult.getResultCode() == 139 && activityResult.getData() != null) {
      BlockQuestion blockQuestion = (BlockQuestion) activityResult.getData().getSerializableExtra(StringDecoder.decode(-283751143592556L));
      boolean isEditQuestion = activityResult.getData().getBooleanExtra(StringDecoder.decode(-283678129148524L), false);
      // When the boolean extra is true the question is appended; otherwise it replaces the
      // existing question with the same id.
      if (isEditQuestion) {
        this.presenter.addQuestion(blockQuestion);
      } else {
        this.presenter.replaceQuestion(blockQuestion);
      }
    }

  }

  @Override
  public void showBlockDetail(BlockQuestionAdapter adapter) {
    // The touch callback wraps the adapter, so drag events reach its onItemSelected, onItemMove
    // and onItemClear.
    QuestionItemTouchCallback callback = new QuestionItemTouchCallback(adapter);
    ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
    touchHelper.attachToRecyclerView(this.binding.recyclerView);
    this.binding.recyclerView.setAdapter(adapter);
  }

  @Override
  public void setInfoMenuVisible(boolean oneOf) {
    // Relies on onPrepareOptionsMenu having stored infoMenuItem first.
    infoMenuItem.setVisible(oneOf);
  }

  @Override
  public void showPeriodBlock(UserPeriodComplete userperiod, PeriodBlock period, int type) {
    // The add button is shown and wired only for type 207 blocks with getCanEdit() == 1. Otherwise
    // it keeps its layout defaults.
    if (type == 207 && period.getCanEdit() == 1) {
      binding.addQuestionButton.show();
      binding.addQuestionButton.setBackgroundTintList(ColorStateList.valueOf(getContext().getResources().getColor(R.color.other_evaluations_1)));
      binding.addQuestionButton.setOnClickListener(this::onNewQuestionClick);
    }

  }

  @Override
  public void setupActionBar(int type, String title) {
    setSupportActionBar(binding.toolbar);

    // Type 206 uses the my_evaluations colour; any other type uses the other_evaluations colour.
    int barColor = (type == 206) ? R.color.my_evaluations_1 : R.color.other_evaluations_1;
    ActionBar ab = this.getSupportActionBar();
    if (ab != null) {
      // The title is wrapped between two decoded strings and parsed as HTML.
      ab.setTitle(Html.fromHtml(StringDecoder.decode(-284133395681900L) + title + StringDecoder.decode(-284077561107052L)));

      Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
      if (d != null) {
        // Tints the back arrow white.
        d.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
        ab.setHomeAsUpIndicator(d);
      }

      ab.setHomeButtonEnabled(true);
      ab.setDisplayHomeAsUpEnabled(true);

      // Masking with 0xFFFFFF keeps only the RGB part of the colour. For example, 0xFF3366CC
      // becomes 0x3366CC before it is formatted and parsed back into a colour.
      String colorString = String.format(StringDecoder.decode(-284043201368684L), 0xFFFFFF & ContextCompat.getColor(this, barColor));
      ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor(colorString)));
      // The status bar gets the same colour as the action bar.
      this.setStatusBarColor(getResources().getColor(barColor));
    }

  }

  @Override
  public void showLoadingMessage(String message) {
    setLoadingMessage(message);
    showModalProgressDialog();
  }

  @Override
  public void openAddQuestion(Bundle bundle) {
    Intent i = new Intent(this, AddQuestionActivity.class);
    if (bundle != null) {
      i.putExtras(bundle);
    }
    // Launches through the inherited activityLauncher and routes the result to
    // onAddQuestionResult.
    activityLauncher.launch(i, this::onAddQuestionResult);
  }

  @Override
  public void onBackPressed() {
    // With unsaved changes the user must confirm. Confirming runs the inherited back handling
    // instead of finishWithResult, so this class sets no result on that path. Without changes the
    // screen finishes with mustRefresh false.
    if (presenter.getPresenter().hasChanges()) {
      DialogUtils.showConfirmDialog(this, AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-285430475805292L)), presenter.getPeriodBlock().getTitle()), LanguageManager.getString(StringDecoder.decode(-285391821099628L)), LanguageManager.getString(StringDecoder.decode(-284219295027820L)), LanguageManager.getString(StringDecoder.decode(-284172050387564L)), (dialog, which) -> onLeaveConfirmed(dialog, which));
    } else {
      this.finishWithResult(false);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityDetailBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    binding.recyclerView.setLayoutManager(linearLayoutManager);
    // The binding and layout manager must exist first, because restoreState calls setupActionBar
    // and showPeriodBlock, which use the binding.
    presenter = new DetailBlockPresenter(this);
    // getExtras can be null; restoreState then does nothing and refreshBlocks shows no list.
    if (getIntent() != null) {
      presenter.restoreState(getIntent().getExtras());
    }
    presenter.refreshBlocks();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    this.getMenuInflater().inflate(R.menu.menu_info, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_type:

        // The block-options dialog uses the same colour choice as the action bar.
        int barColor = (presenter.getEvaluationType() == 206) ? getResources().getColor(R.color.my_evaluations_1) : getResources().getColor(R.color.other_evaluations_1);
        DialogUtils.showBlockOptions(this, presenter.getPeriodBlock().getBlockOptions(), barColor);
        break;
      default:
        break;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Tints the info icon white and lets the presenter decide whether it is visible.
   */
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    boolean result = super.onPrepareOptionsMenu(menu);
    // Stored here so setInfoMenuVisible can use it; refreshMenu runs after the assignment for that
    // reason.
    this.infoMenuItem = menu.findItem(R.id.menu_type);

    Drawable drawable = this.infoMenuItem.getIcon();
    drawable.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);

    this.presenter.refreshMenu();
    return result;
  }

  @Override
  public void finishWithResult(boolean mustRefresh) {
    Intent resultIntent = new Intent();
    resultIntent.putExtra(StringDecoder.decode(-284017431564908L), presenter.getUserPeriod());
    resultIntent.putExtra(StringDecoder.decode(-283884287578732L), presenter.getPeriodBlock());
    resultIntent.putExtra(StringDecoder.decode(-283871402676844L), mustRefresh);
    // Result code 140 tells the caller this screen finished through this path. mustRefresh is true
    // after a successful send.
    this.setResult(140, resultIntent);
    finish();
  }

  private void onDeleteConfirmed(BlockQuestion blockQuestion, DialogInterface dialog, int which) {
    // dialog and which are ignored; confirmation alone triggers the delete.
    this.presenter.deleteQuestion(blockQuestion);
  }

  private void onNewQuestionClick(View view) {
    presenter.addNewQuestion();
  }

  private void onLeaveConfirmed(DialogInterface dialogInterface, int button) {
    super.onBackPressed();
  }

  @Override
  public void showToast(String title) {
    Toast.makeText(this.getContext(), title, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void errorService(HappyException e) {
    this.handleException(e);
  }

  @Override
  public void finishLoading() {
    hideProgressDialog();
  }

  @Override
  public Activity getActivity() {
    return this;
  }

  @Override
  public Context getContext() {
    // Returns the application context, which the presenter also passes to BlockRepository.
    return this.getApplicationContext();
  }

  @Override
  public void confirmDeleteQuestion(BlockQuestion blockQuestion) {
    // Reached from the presenter's removeQuestion; the question is deleted only when the user
    // confirms.
    DialogUtils.showConfirmDialog(this, LanguageManager.getString(StringDecoder.decode(-284708921299564L)), LanguageManager.getString(StringDecoder.decode(-284687446463084L)), LanguageManager.getString(StringDecoder.decode(-284618726986348L)), LanguageManager.getString(StringDecoder.decode(-284580072280684L)), (dialog, which) -> this.onDeleteConfirmed(blockQuestion, dialog, which));
  }
}
