/*
 * Wraps a failed HTTP response, or a body string with a message, in an IOException that carries a
 * ServiceError made of a status code and a text. getLocalizedMessage returns the ServiceError's
 * string form. getMessage returns the separate message field, which stays empty unless the second
 * constructor sets it.
 */
package velvitro.reader.utils.network.exceptions;

import java.io.IOException;

import velvitro.reader.utils.network.errors.ServiceError;

import okhttp3.Response;

public class ResponseException extends IOException {

	private ServiceError response;
	private String message = "";

	/**
	 * An empty body falls back to httpResponse.message() as the error text, and so does a failure while
	 * reading the body.
	 */
	public ResponseException(Response httpResponse) {

		String bodyResponse = "";

		try {
			if(httpResponse.body()!=null)
				bodyResponse = httpResponse.body().string();

			response = new ServiceError(httpResponse.code(), (bodyResponse.isEmpty() ? httpResponse.message() : bodyResponse));

		} catch (IOException e) {
			response = new ServiceError(httpResponse.code(), httpResponse.message());
		}

	}
	public ResponseException(String bodyString,String msg) {
		// response is still null at this point, so getStatusCode() returns 0 and this error is
		// built with status 0.
		response = new ServiceError(getStatusCode(), bodyString);
		message = msg;
	}

	@Override
	public String getLocalizedMessage() {
		return response.toString();
	}

	public int getStatusCode() {
		// A missing ServiceError is reported as status 0.
		return response == null ? 0 : response.getStatusCode();
	}

	@Override
	public String getMessage() {
		return message;
	}

	/**
	 * @return the response
	 */
	public ServiceError getResponse() {
		return response;
	}

}
