package com.pelritec.datatarim.ex;

import java.util.ArrayList;

/**
 * Thrown by Utils.parseJson for a response whose respCode is not "200". It keeps the code and,
 * for code 100, the list of errors.
 */
public class PelritecException extends Exception {

	private static final long serialVersionUID = 1L;

	private int respCode;
	private ArrayList<Error> errorList;

	public PelritecException(String respMsg, int respCode, ArrayList<Error> errorList) {
		super(respMsg);
		this.respCode = respCode;
		this.errorList = errorList;
	}

	public PelritecException(int respCode, ArrayList<Error> errorList) {
		super();
		this.respCode = respCode;
		this.errorList = errorList;
	}

	public PelritecException(String respMsg, int respCode) {
		super(respMsg);
		this.respCode = respCode;
	}

	public PelritecException(int respCode) {
		super();
		this.respCode = respCode;
	}
}
