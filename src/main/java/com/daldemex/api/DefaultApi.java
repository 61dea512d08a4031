/*
 * A concrete BaseRequest with no members of its own, so BaseRequest can be used through an
 * instance.
 */
package com.daldemex.api;

import com.daldemex.net.base.BaseRequest;

public final class DefaultApi extends BaseRequest {

	public DefaultApi() {
	}
}
