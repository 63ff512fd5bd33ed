/*
 * Callbacks a background task uses to report a success, with or without a response code, a failure
 * with an error object, or a fatal error with no details.
 */
package com.pelritec.datatarim.tasks;

/**
 * respErrorText takes whatever type the implementer binds to T.
 */
public interface AsyncTaskListener<T> {
		
	public void onTaskCompleteWithRespCode(
			Object result, int taskCode, int respCode);
	
	public void onTaskComplete(Object result, int taskCode);

	public void onTaskFailedByInternalError(Object errorObj,
			int taskCode);

	public void onTaskFailed(Object errorObj, int taskCode, int respError, T respErrorText);

	public void onTaskFailedByFatalError();

	
}
