package com.lanlatix.quatanggalaxy.network.request;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public class DefaultRetryPolicy implements RetryPolicy {
    /** The current timeout in milliseconds. */
    private int timeoutMs;

    /** The current retry count. */
    private int retryCount;

    /** The backoff multiplier. */
    private final float backoffMultiplier;

    /** The maximum number of retries. */
    private final int maxRetries;

    /**
     * Constructs a new retry policy using the default timeouts.
     */
    public DefaultRetryPolicy() {
        // Ten-second first timeout, one retry, and a multiplier of 1.
        this(10000, 1, 1f);
    }

    /**
     * Constructs a new retry policy.
     * @param initialTimeoutMs The initial timeout for the policy.
     * @param maxNumRetries The maximum number of retries.
     * @param backoffMultiplier Backoff multiplier for the policy.
     */
    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.timeoutMs = initialTimeoutMs;
        this.maxRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    /**
     * Returns the current timeout.
     */
    @Override
    public int getCurrentTimeout() {
        return timeoutMs;
    }

    /**
     * Returns the current retry count.
     */
    @Override
    public int getCurrentRetryCount() {
        return retryCount;
    }

    /**
     * Prepares for the next retry by applying a backoff to the timeout.
     * @param error The error of the last attempt.
     */
    @Override
    public void retry(VolleyError error) throws VolleyError {
        retryCount++;
        // Adds timeout times multiplier, then truncates to int; with the defaults, 10000 becomes
        // 20000.
        timeoutMs += (timeoutMs * backoffMultiplier);
        // With maxRetries 1, the first failure leaves retryCount at 1 and allows a retry; the
        // second makes it 2 and rethrows.
        if (!hasAttemptRemaining()) {
            throw error;
        }
    }

    /**
     * Returns true if this policy has attempts remaining, false otherwise.
     */
    protected boolean hasAttemptRemaining() {
        // Uses <= so that maxRetries retries are allowed after the first attempt.
        return retryCount <= maxRetries;
    }
}
