/*
 * Rewrites every stored key/value pair on a background thread. It reads the full list from
 * AppDatabase, clears the database, then saves each pair back while reporting progress. The
 * SyncListener passed as the first execute argument supplies the Context, gets progress updates on
 * the main thread and is told when the pass ends.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;

import com.valtevel.woworker.beans.BaseData;

import java.util.ArrayList;

import app.storage2.AppDatabase;

public class DataSyncTask extends AsyncTask<Object, Integer, Void> {

    private SyncListener listener;

    @Override
    protected Void doInBackground(Object... objects) {
        // The first execute argument must be a SyncListener. It is kept in a field because
        // onProgressUpdate and onPostExecute run later on the main thread.
        listener = (SyncListener) objects[0];
        AppDatabase database = AppDatabase.getInstance(listener.getContext());
        // Read before clearAll so the pairs are held in memory while the database is wiped.
        final ArrayList<BaseData> baseDataList = database.getBaseDataList();
        database.clearAll();

        int size = baseDataList.size();

        // An empty list skips the loop, so no division by size happens and only onFinished
        // follows.
        for (int i = 0; i < size; i++) {
            BaseData item = baseDataList.get(i);
            database.saveValue(item.getKey(), item.getValue());
            // Progress starts at 10 and stays below 100: with size 4 the values are 10, 32, 55 and
            // 77.
            int progress = 10 + i * 90 / size;
            publishProgress(progress);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        listener.onFinished();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        listener.onProgress(values[0]);
    }

    public interface SyncListener {

        Context getContext();

        void onProgress(int progress);

        void onFinished();
    }
}
