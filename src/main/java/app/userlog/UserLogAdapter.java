/*
 * Shows user log entries in a RecyclerView, one row per entry with its text and a reformatted
 * date. The adapter reads the list it was given directly, so that list's size and order are
 * exactly what is shown.
 */
package app.userlog;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.beans.UserInfoLog;

import java.util.List;

import app.util.DateUtils;
import app.util.LanguageManager;

import app.databinding.UserLogItemBinding;

import strings.StringDecoder;

public class UserLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static class LogViewHolder extends RecyclerView.ViewHolder{

        /**
         * The whole binding is kept so onBindViewHolder reaches its views without lookups.
         */
        public final UserLogItemBinding binding;

        public LogViewHolder(UserLogItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private List<UserInfoLog> logs;

    public UserLogAdapter(List<UserInfoLog> logs){
        this.logs = logs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        UserLogItemBinding binding = UserLogItemBinding.inflate(inflater, parent, false);

        return new LogViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only creates LogViewHolder.
        LogViewHolder logHolder = (LogViewHolder) holder;
        UserInfoLog log = logs.get(position);
        logHolder.binding.logText.setText(log.getText());

        // The date is converted from an input pattern into a display pattern assembled from fixed
        // pieces and two strings taken from LanguageManager.
        logHolder.binding.dateText.setText(DateUtils.reformatDate(log.getDate(),
                StringDecoder.decode(-322560468079212L),
                StringDecoder.decode(-322440208994924L) + LanguageManager.getString(StringDecoder.decode(-322410144223852L)) + StringDecoder.decode(-322405849256556L) + LanguageManager.getString(StringDecoder.decode(-322371489518188L)) + StringDecoder.decode(-322384374420076L)));
    }

    @Override
    public int getItemCount() {
        return logs.size();
    }
}
