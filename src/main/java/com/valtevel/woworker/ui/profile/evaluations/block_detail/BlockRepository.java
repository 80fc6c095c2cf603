/*
 * Builds request bodies for saving or sending a block's answers, hands them to the period loaders,
 * and reports progress, results and failures to the attached BlockDetailView. sendBlock and
 * saveBlock both need a session. Each shows a loading message and tags the request with a Bundle
 * boolean holding sendSign. onBasicLoaded reads a boolean back from the returned args and passes
 * it to showPeriod. attachView must run before any reply arrives, because every callback drops its
 * result while presenter is null.
 */
package com.valtevel.woworker.ui.profile.evaluations.block_detail;

import app.period.PeriodBasicAltLoader;
import app.period.PeriodBasicLoader;

import android.content.Context;
import android.os.Bundle;

import com.valtevel.woworker.beans.BlockQuestion;
import com.valtevel.woworker.beans.UserPeriodComplete;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserSession;

import java.util.ArrayList;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import contracts.BlockQuestionsCallback;
import contracts.BlockDetailView;

import app.storage2.AppDatabase;

import strings.StringDecoder;

class BlockRepository implements BlockQuestionsCallback, PeriodBasicLoader.PeriodBasicListener {
  private final Context context;
  private final AppDatabase database;
  /**
   * Null until attachView is called.
   */
  private BlockDetailView presenter;

  public BlockRepository(Context context) {
    this.context = context;
    this.database = AppDatabase.getInstance(context);
  }

  @Override
  public void onBasicLoaded(UserPeriodComplete userPeriod, Bundle args) {
    // Reads a boolean from args and passes it as showPeriod's isSent, then hides the loading
    // indicator.
    if (this.presenter != null) {
      this.presenter.showPeriod(userPeriod, args.getBoolean(StringDecoder.decode(-284464108163692L)));
      this.presenter.finishLoading();
    }

  }

  @Override
  public void sendBlock(int periodId, int periodBlockId, ArrayList<BlockQuestion> blockQuestions,
                        String commentText, boolean sendSign) {
    UserSession session = this.getSession();
    // Without a session nothing is sent and no loading message is shown.
    if (session != null) {
      // The send body carries the comment text; the save body built in saveBlock does not.
      String body = JsonBodyBuilder.buildSendBody(session.getSessionId(), periodId, periodBlockId, blockQuestions, commentText,
          AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
      if (this.presenter != null) {
        this.presenter.startLoading(LanguageManager.getString(StringDecoder.decode(-284519942738540L)), false);
      }

      Bundle bundle = new Bundle();
      bundle.putBoolean(StringDecoder.decode(-284485583000172L), sendSign);
      // Sending goes through PeriodBasicAltLoader, while saving uses PeriodBasicLoader; both
      // report back to this object.
      PeriodBasicAltLoader.load(body, bundle, this);
    }
  }

  @Override
  public void saveBlock(int periodId, int periodBlockId, ArrayList<BlockQuestion> blockQuestions,
                        boolean sendSign) {
    UserSession session = this.getSession();
    if (session != null) {
      String body = JsonBodyBuilder.buildSaveBody(session.getSessionId(), periodId, periodBlockId, blockQuestions,
          AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
      if (this.presenter != null) {
        this.presenter.startLoading(LanguageManager.getString(StringDecoder.decode(-284592957182572L)), false);
      }

      Bundle bundle = new Bundle();
      bundle.putBoolean(StringDecoder.decode(-284558597444204L), sendSign);
      PeriodBasicLoader.load(body, bundle, this);
    }
  }

  @Override
  public void failureCall(HappyException e) {
    // Reports the error first, then hides the loading indicator that sendBlock or saveBlock
    // showed.
    if (this.presenter != null) {
      this.presenter.errorService(e);
      this.presenter.finishLoading();
    }

  }

  @Override
  public void attachView(BlockDetailView presenter) {
    this.presenter = presenter;
  }

  public UserSession getSession() {
    return UserSession.getInstance(this.context);
  }
}
