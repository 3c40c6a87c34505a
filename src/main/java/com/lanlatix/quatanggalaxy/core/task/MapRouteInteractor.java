/*
 * Serves route lookups. For a RouteRequest it passes origin and destination to a
 * MapDataRepositoryImpl and returns that Observable for BaseInteractor.execute to schedule and
 * subscribe.
 */
package com.lanlatix.quatanggalaxy.core.task;

import com.google.android.gms.maps.model.LatLng;
import com.lanlatix.quatanggalaxy.service.RouteService;
import com.lanlatix.quatanggalaxy.core.threading.HttpClientProvider;
import com.lanlatix.quatanggalaxy.core.threading.TaskExecutor;
import com.lanlatix.quatanggalaxy.data.map.MapDataRepositoryImpl;

public class MapRouteInteractor extends BaseInteractor {

    /**
     * The fields are public and start as null, so a caller assigns both before execute. They are
     * passed on without checks.
     */
    public static class RouteRequest extends Request {
        public LatLng origin;
        public LatLng destination;
    }

    private RouteService repository = new MapDataRepositoryImpl();

    public MapRouteInteractor(TaskExecutor taskExecutor, HttpClientProvider httpClientProvider) {
        super(taskExecutor, httpClientProvider);
    }

    @Override
    protected rx.Observable buildCall(Request request, rx.Subscriber callback) {
        if (request instanceof RouteRequest) {
            return repository.getRoute(
                    ((RouteRequest) request).origin,
                    ((RouteRequest) request).destination
            );
        }
        // Any other request type, or a null request, yields null.
        return null;
    }
}
