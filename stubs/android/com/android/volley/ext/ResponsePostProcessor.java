// Stand-in for com.android.volley.ext.ResponsePostProcessor, part of a Volley extension that is not
// served: a small working replacement written from what the app's requests expect of it.
package com.android.volley.ext;

/**
 * Works on a parsed response on the network thread, before it is delivered.
 */
public interface ResponsePostProcessor<Q, B, R> {
    /**
     * Returns the response to deliver.
     */
    R process(EnhancedRequest<Q, B, R> request, R response) throws Throwable;

    /**
     * true: an exception from process fails the request (error listener); false: it is logged
     * and the response is delivered anyway.
     */
    boolean throwProcessError();
}
