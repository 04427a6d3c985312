package com.mivitor.inbox;

/**
 * Runnable that closes the given activity.
 */
class ReportActivity$4
	implements Runnable
{

	public void run()
	{
		activity.finish();
	}

	final ReportActivity activity;

	ReportActivity$4(ReportActivity reportactivity)
	{
		super();
		activity = reportactivity;
	}
}
