/*
 * Empty interface that bounds AbstractRequest's second type parameter.
 */
package app.request.source;

public interface RequestSource {

}
