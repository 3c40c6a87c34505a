/*
 * Routes payment requests to a PaymentService built from the context. A caller wraps its arguments
 * in one of four nested request classes. buildCall matches the runtime type, forwards the fields
 * to cancelPayment, verifyPayment, checkPayment or createPayment, and returns that Observable. The
 * one repository instance is the only state shared across calls.
 */
package com.lanlatix.quatanggalaxy.core.task;

import android.content.Context;

import com.lanlatix.quatanggalaxy.service.PaymentService;
import com.lanlatix.quatanggalaxy.core.threading.HttpClientProvider;
import com.lanlatix.quatanggalaxy.core.threading.TaskExecutor;
import com.lanlatix.quatanggalaxy.data.repository.InspirationRepositoryImpl;

public class StoreDataHandler extends BaseInteractor {
    /**
     * Assigned only in the constructor. Every helper delegates to this one PaymentService
     * instance.
     */
    private PaymentService repository;
    
    public StoreDataHandler(Context context, TaskExecutor taskExecutor, HttpClientProvider httpClientProvider) {
        super(taskExecutor, httpClientProvider);
        repository = new InspirationRepositoryImpl(context);
    }
    
    private rx.Observable loadStorePair(StorePairRequest storePairRequest) {
        // first and second go to cancelPayment in that order.
        return repository.cancelPayment(storePairRequest.first, storePairRequest.second);
    }
    
    private rx.Observable loadStoreKey(StoreKeyRequest storePairRequest) {
        return repository.verifyPayment(storePairRequest.key);
    }
    
    private rx.Observable loadStoreTriple(StoreTripleRequest storeTripleRequest) {
        // Passes first, second and third to checkPayment in the order they are stored.
        return repository.checkPayment(storeTripleRequest.first, storeTripleRequest.second, storeTripleRequest.third);
    }
    
    private rx.Observable loadStoreItem(StoreItemRequest storeTripleRequest) {
        // Argument order is the two ints, then the five strings from firstText to fifthText,
        // matching the StoreItemRequest constructor.
        return repository.createPayment(storeTripleRequest.firstNumber, storeTripleRequest.secondNumber, storeTripleRequest.firstText, storeTripleRequest.secondText, storeTripleRequest.thirdText, storeTripleRequest.fourthText, storeTripleRequest.fifthText);
    }
    
    // Picks the repository call that matches the request type; unknown types yield null.
    @Override
    protected rx.Observable buildCall(Request req, rx.Subscriber observer) {
        // All four request classes extend Request directly, so at most one branch matches and the
        // order of checks has no effect.
        if (req instanceof StorePairRequest) {
            return loadStorePair((StorePairRequest) req);
        } else if (req instanceof StoreTripleRequest) {
            return loadStoreTriple(((StoreTripleRequest) req));
        } else if (req instanceof StoreKeyRequest) {
            return loadStoreKey(((StoreKeyRequest) req));
        } else if (req instanceof StoreItemRequest) {
            return loadStoreItem(((StoreItemRequest) req));
        }
        return null;
    }
    
    public static class StorePairRequest extends Request {
        private String first;
        private String second;
        
        public StorePairRequest(String first, String second) {
            this.first = first;
            this.second = second;
        }
    }
    
    public static class StoreKeyRequest extends Request {
        private String key;
        
        public StoreKeyRequest(String key) {
            this.key = key;
        }
    }
    
    public static class StoreTripleRequest extends Request {
        private String first;
        private String second;
        private String third;
        
        public StoreTripleRequest(String first, String second, String third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }
    }
    
    /**
     * These fields are package-private, unlike the private fields of the other three requests; the
     * helper reads them directly in either case.
     */
    public static class StoreItemRequest extends Request {
        int firstNumber;
        int secondNumber;
        String firstText;
        String secondText;
        String thirdText;
        String fourthText;
        String fifthText;
        
        public StoreItemRequest(int firstNumber, int secondNumber, String firstText, String secondText, String thirdText, String fourthText, String fifthText) {
            this.firstNumber = firstNumber;
            this.secondNumber = secondNumber;
            this.firstText = firstText;
            this.secondText = secondText;
            this.thirdText = thirdText;
            this.fourthText = fourthText;
            this.fifthText = fifthText;
        }
    }
    
}
