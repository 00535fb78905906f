/*
 * Turns a server error payload into an IOException whose message is a localized text, looked up by
 * the payload's code in a fixed table. The table is filled once, when the class loads, from five
 * string resources read through App.
 */
package velvitro.reader.utils.network.exceptions;

import es.velvitro.nswales.R;

import java.io.IOException;
import java.util.HashMap;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.network.errors.model.ErrorPayload;

/**
 * Maps KRS error codes to localized error messages.
 */
public class KRSResponseException extends IOException
{
	private static HashMap<String, String> messages = new HashMap<String, String>();

	static
	{
		messages.put("KRS-1", App.getStringResource(R.string.KB_LOGIN_ERROR_KRS1));
		messages.put("KRS-2", App.getStringResource(R.string.KB_LOGIN_ERROR_KRS2));
		messages.put("KRS-3", App.getStringResource(R.string.KB_LOGIN_ERROR_KRS3));
		messages.put("KRS-4", App.getStringResource(R.string.KB_LOGIN_ERROR_KRS4));
		messages.put("KRS-5", App.getStringResource(R.string.KB_LOGIN_ERROR_KRS5));
	}

	private final ErrorPayload error;

	public KRSResponseException(ErrorPayload error)
	{
		super();
		this.error = error;
	}

	@Override
	public String getMessage()
	{
		// A code that is not one of the five keys gives a null message.
		return messages.get(error.getCode());
	}

	@Override
	public String getLocalizedMessage()
	{
		return messages.get(error.getCode());
	}
}
