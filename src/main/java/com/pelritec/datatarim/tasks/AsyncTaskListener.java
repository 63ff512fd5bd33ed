package com.pelritec.datatarim.tasks;

/**
 * The type parameter named String hides java.lang.String, so respErrorText takes whatever type the
 * implementer binds.
 */
public interface AsyncTaskListener<String> {
		
	public void onTaskCompleteWithRespCode(
			Object jsonObject, int jsonObjectCount, int respCode);
	
	public void onTaskComplete(Object jsonObject, int jsonObjectCount);

	public void onTaskFailedByInternalError(Object errorObj,
			int jsonObjectCount);

	public void onTaskFailed(Object errorObj, int jsonObjectCount, int respError, String respErrorText);

	public void onTaskFailedByFatalError();

	
}
