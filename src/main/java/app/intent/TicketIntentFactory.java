/*
 * Chooses between two ticket screens based on the step detail's openDetail(). When it is true, the
 * intent opens the existing ticket by its guid. Otherwise it opens ticket creation with the
 * category id, a true flag and the same guid.
 */
package app.intent;

import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.ui.reports.add_ticket.AddTicketActivity;
import com.valtevel.woworker.ui.reports.detail_ticket.DetailTicketActivity;

import app.process.ProcessStep;
import strings.StringDecoder;

public class TicketIntentFactory implements IntentFactory {

	@Override
	public Intent createIntent (Context context, ProcessStep step) {
		Intent intent;
		if (step.getDetail().openDetail()) {
			intent = new Intent(context, DetailTicketActivity.class);
			intent.putExtra(StringDecoder.decode(-455871957979756L), step.getDetail().getTicketGuid());
			// String.valueOf(10) sends the text "10" as a String extra, not an int.
			intent.putExtra(StringDecoder.decode(-455798943535724L), String.valueOf(10));
		}
		else {
			intent = new Intent(context, AddTicketActivity.class);
			intent.putExtra(StringDecoder.decode(-455803238503020L), step.getDetail().getTicketCategoryId());
			intent.putExtra(StringDecoder.decode(-450232665920108L), true);
			intent.putExtra(StringDecoder.decode(-450211191083628L), step.getDetail().getTicketGuid());
		}
		return intent;
	}
}
