package app.intent;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.wall.detail_post.DetailPostActivity;

import app.process.ProcessStep;
import strings.StringDecoder;

/**
 * Opens the post detail for a step, passing its post id, process id and action id.
 */
public class DetailPostIntentFactory implements IntentFactory {

	@Override
	public Intent createIntent (Context context, ProcessStep step) {
		Intent intent = new Intent(context, DetailPostActivity.class);
		intent.putExtra(StringDecoder.decode(-450297090429548L), step.getDetail().getPostId());
		intent.putExtra(StringDecoder.decode(-450258435723884L), step.getProcessId());
		intent.putExtra(StringDecoder.decode(-449137449259628L), step.getActionId());
		return intent;
	}
}
