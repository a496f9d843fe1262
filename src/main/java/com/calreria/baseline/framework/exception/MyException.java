package com.calreria.baseline.framework.exception;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Keeps its own chain through `previous`, separate from Throwable's cause chain.
 */
public class MyException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private String classname; // class name
	private String method; // method
	private String message; // error message
	private MyException previous = null; // previous exception
	private String separator = "“n";

	/**
	 * Constructor of MyException.
	 * @param classn - source class name
	 * @param methodn - source method name
	 * @param message - error message
	 * @param previous - previous exception
	 */
	public MyException(String classn, String methodn, String message,
			MyException previous) {
		// The message is held both by RuntimeException and by the field read in traceBack().
		super(message);
		classname = classn;
		method = methodn;
		this.message = message;
		this.previous = previous;
	}

	public MyException() {
		// Empty message and class/method, with no previous exception.
		this("");
	}

	/**
	 * Constructor with a message only.
	 */
	public MyException(String sMsg) {
		this("", "", sMsg, null);
	}

	/**
	 * Trace back the exception chain with the default separator.
	 */
	public String traceBack() {
		return traceBack("“n");
	}

	/**
	 * Trace the stack of the whole exceptions encounted. This function can be
	 * used, if the upper-level function want to print exception information in
	 * different way from that of getMessage() method.
	 * @param sep - separator, can be a comma or a semicolon, etc
	 * @return string type of traceback text
	 */
	public String traceBack(String sep) {
		// The given separator is stored on this instance.
		separator = sep;
		MyException pThisE = this;
		int i = 0;

		StringBuilder sMsg = new StringBuilder();

		sMsg.append("Calling sequence (top to bottom)").append(sep);
		// Walks from this exception to the oldest one through `previous`, numbering levels from 1.
		// For a chain of two, the result is the header, then a "--level 1----" block and a
		// "--level 2----" block, each line ended by sep.
		while (pThisE != null) {
			i++;
			sMsg.append("--level ").append(i).append("----");
			sMsg.append(sep);
			sMsg.append("Class/Method: ");
			sMsg.append(pThisE.classname).append("/").append(pThisE.method);
			sMsg.append(sep);
			sMsg.append("Message : ").append(pThisE.message);
			sMsg.append(sep);
			pThisE = pThisE.previous;
		}

		return sMsg.toString();
	}

	/**
	 * Only ex's own printStackTrace output is captured.
	 */
	public static String getErrorStack(Exception ex) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		return writer.toString();
	}

	/**
	 * Returns a string describing the stack traces of the Throwable and all
	 * of its causes.
	 * @param ex Throwable the Throwable which should describe its contents
	 * @return java.lang.String the string describing the contents of the
	 * Throwable
	 */
	public static String getExceptionMsg(Throwable ex) {
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// After ex's trace, each cause is printed again as its own full trace, outermost first.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		// Closing flushes the PrintWriter so the StringWriter holds all the text before it is
		// read.
		printWriter.close();
		return writer.toString();
	}

}
