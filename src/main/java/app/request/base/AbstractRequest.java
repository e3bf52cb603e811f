/*
 * Abstract BaseRequest subtype with two type parameters, the second bounded by RequestSource.
 */
package app.request.base;

import app.request.source.RequestSource;

public abstract class AbstractRequest<I, S extends RequestSource> extends BaseRequest {



}
