/*
 * Turns a typed request object into the matching store Observable. A caller builds one of the
 * nested request classes. buildCall, which overrides the BaseInteractor method, tests the
 * request's runtime type and passes its fields to one call on the repository. The handler keeps no
 * per-request state: each request carries its own arguments, and the one repository instance is
 * reused for every call.
 */
package com.lanlatix.quatanggalaxy.core.task;

import android.content.Context;

import com.lanlatix.quatanggalaxy.service.StoreService;
import com.lanlatix.quatanggalaxy.core.threading.HttpClientProvider;
import com.lanlatix.quatanggalaxy.core.threading.TaskExecutor;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.remote.RemoteRepository;
import com.lanlatix.quatanggalaxy.data.model2.ConfigEntry;
import com.lanlatix.quatanggalaxy.data.model2.DeviceInfo;
import com.lanlatix.quatanggalaxy.data.model2.GuideInfo;

/**
 * Routes store requests to a StoreService backed by RemoteRepository, built once per handler
 * from the given context.
 */
public class CacheDataHandler extends BaseInteractor {
    /**
     * Set once in the constructor and never reassigned. Every loader below delegates to it, so
     * changing the StoreService implementation changes all eight request routes at once.
     */
    private final StoreService repository;
    
    /**
     * Java requires super to run first. The repository is then built from the context, so each
     * handler owns a separate RemoteRepository.
     */
    public CacheDataHandler(Context context, TaskExecutor uiExecutor, HttpClientProvider httpProvider) {
        super(uiExecutor, httpProvider);
        this.repository = new RemoteRepository(context);
    }
    
    private rx.Observable loadStoreList() {
        return repository.getStoreList();
    }
    
    private rx.Observable<ConfigEntry> loadStoreDetail(IdRequest request) {
        return repository.getStoreDetail(request.id);
    }
    
    private rx.Observable saveStore(SaveRequest request) {
        // createActiveStore takes the same five store fields as createStore plus the active flag,
        // in the order name, address, phone, latitude, longitude, active.
        return repository.createActiveStore(request.name, request.address, request.phone, request.latitude, request.longitude, request.active);
    }
    
    private rx.Observable loadStoreCount(KeyRequest request) {
        return repository.getStoreCount(request.key);
    }
    
    private rx.Observable createStore(ListRequest request) {
        return repository.createStore(request.name, request.address, request.phone, request.latitude, request.longitude);
    }
    
    /**
     * Unlike the other loaders, this one takes the bare store id, which buildCall pulls out of
     * TextRequest.
     */
    private rx.Observable loadStore(String storeId) {
        return repository.getStore(storeId);
    }
    
    private rx.Observable<PagedResponse<GuideInfo>> loadStoreCategories() {
        return repository.getStoreCategories();
    }
    
    private rx.Observable<DeviceInfo> loadStoreTypes() {
        return repository.getStoreTypes();
    }
    
    // Picks the repository call that matches the request type; unknown types yield null.
    @Override
    protected rx.Observable buildCall(Request req, rx.Subscriber observer) {
        // ClearCacheRequest goes to getStoreCategories and RefreshCacheRequest to getStoreTypes,
        // so trace by the repository call rather than the request name. No request class here
        // extends another, so the order of these checks does not change which branch runs.
        if (req instanceof ClearCacheRequest) {
            return loadStoreCategories();
        } else if (req instanceof IdRequest) {
            return loadStoreDetail((IdRequest) req);
        } else if (req instanceof RefreshCacheRequest) {
            return loadStoreTypes();
        } else if (req instanceof KeyRequest) {
            return loadStoreCount((KeyRequest) req);
        } else if (req instanceof CacheListRequest) {
            return loadStoreList();
        } else if (req instanceof ListRequest) {
            return createStore((ListRequest) req);
        } else if (req instanceof SaveRequest) {
            return saveStore((SaveRequest) req);
        } else if (req instanceof TextRequest) {
            return loadStore(((TextRequest) req).storeId);
        }
        return null;
    }
    
    public static class RefreshCacheRequest extends Request {
    
    }
    
    public static class ClearCacheRequest extends Request {
    
    }
    
    public static class CacheListRequest extends Request {
    
    }
    
    /**
     * buildCall reads the private id directly, which Java allows from the enclosing class, so no
     * getter is needed. TextRequest and KeyRequest work the same way.
     */
    public static class IdRequest extends Request {
        private String id;
        
        public IdRequest(String id) {
            this.id = id;
        }
    }
    
    public static class ListRequest extends Request {
        String name;
        String address;
        String phone;
        double latitude;
        double longitude;
    }
    
    /**
     * Same fields as ListRequest plus active. It is routed to createActiveStore, while ListRequest
     * goes to createStore.
     */
    public static class SaveRequest extends Request {
        String name;
        String address;
        String phone;
        double latitude;
        double longitude;
        boolean active;
        
        public SaveRequest(String name, String address, String phone, double latitude, double longitude, boolean active) {
            this.name = name;
            this.address = address;
            this.phone = phone;
            this.latitude = latitude;
            this.longitude = longitude;
            this.active = active;
        }
    }
    
    public static class TextRequest extends Request {
        private String storeId;
        
        public TextRequest(String storeId) {
            this.storeId = storeId;
        }
    }
    
    
    public static class KeyRequest extends Request {
        private String key;
        
        public KeyRequest(String key) {
            this.key = key;
        }
    }
    
    
}
