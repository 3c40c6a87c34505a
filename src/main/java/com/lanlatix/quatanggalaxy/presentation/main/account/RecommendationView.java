package com.lanlatix.quatanggalaxy.presentation.main.account;

/**
 * Result callbacks for submitting a recommendation: success, or failure with cause.
 */
public interface RecommendationView  {
       void onSuccess();
       void onError(Throwable throwable);
}
