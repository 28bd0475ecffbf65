/*
 * Callbacks that a REST request reports to: success or failure with the status code, headers and
 * body, plus the request's URL and data.
 */
package com.ixmelia.ilock.android.fragment.util;

import com.ixmelia.ilock.android.rest.Header;

public interface AsyncHttpResponseHandler {

	void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

	void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

	void setRequestData(String url, byte[] data);

}
