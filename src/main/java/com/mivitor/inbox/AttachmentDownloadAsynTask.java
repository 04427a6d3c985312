package com.mivitor.inbox;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * This class is to give visual feedback about attachment download. It is used
 * during explicit attachment download
 */
public class AttachmentDownloadAsynTask extends AsyncTask<Attachment, Integer, Attachment> {

	private Context ctx;

	ProgressDialog pd;

	Runnable postExecutionRunnable;

	/** The password typed in the login dialog; a stored one is used in its place. */
	String password = "";

	public AttachmentDownloadAsynTask(Context ctx, Attachment att, Runnable postExecutionRunnable) {
		super();
		this.ctx = ctx;
		pd = new ProgressDialog(this.ctx);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setTitle(att.name);
		// The size is cut to int; progress values are added to the bar as increments.
		pd.setMax((int) att.size);
		// The dialog is shown from the constructor, so the task must be built on the UI thread.
		pd.show();
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				AttachmentDownloadAsynTask.this.cancel(true);
				// Cancelling stops the task and also clears the shared download flag.
				HandleRemoteEmailAttachment.download = false;
			}
		});
		this.postExecutionRunnable = postExecutionRunnable;
	}

	@Override
	protected Attachment doInBackground(Attachment... params) {
		// Only the first attachment is downloaded; passing the task lets the downloader report
		// progress through publishProgressExt.
		SyncRemoteInboxDataService.downloadAttachment(params[0], ctx, this);
		return params[0];
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		pd.incrementProgressBy(values[0]);
	}

	@Override
	protected void onPostExecute(Attachment result) {
		pd.dismiss();
		postExecutionRunnable.run();
	}

	/**
	 * publishProgress is protected; this lets the downloader report progress from outside the
	 * task.
	 */
	public void publishProgressExt(Integer progress) {
		super.publishProgress(progress);
	}

}
