package com.wellaren.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * A task whose background half runs on AsyncTask's serial executor, so tasks run one after
 * another, and whose result comes back on the main thread.
 */
public abstract class BaseAsyncTask {

	public enum TaskStatus {
		PENDING, RUNNING, FINISHED
	}

	public volatile TaskStatus status = TaskStatus.PENDING;

	protected abstract void onPreExecute();

	protected abstract Object doInBackground();

	protected abstract void onPostExecute(Object result);

	protected abstract void onCancelled();

	public final BaseAsyncTask execute(Void... params) {
		status = TaskStatus.RUNNING;
		onPreExecute();
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			final Object result = doInBackground();
			mainHandler.post(() -> {
				status = TaskStatus.FINISHED;
				onPostExecute(result);
			});
		});
		return this;
	}
}
