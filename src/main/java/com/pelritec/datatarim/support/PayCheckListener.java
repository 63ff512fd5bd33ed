/*
 * Payment-check callback: success carries a result string; failure carries nothing.
 */
package com.pelritec.datatarim.support;

public interface PayCheckListener {
	public void FinishedSuccess(String checkresult);
	public void FinishedFail();
}
