/*
 * Shows the service centers for one location tag and forwards them to the hosting
 * ServiceNetworkActivity for its map. Creation reads the tag and coordinates from the arguments.
 * With no network it shows the no-network panel; otherwise it checks the server asynchronously,
 * and only on success builds the adapter and presenter and, for a non-zero tag, requests centers.
 * Results arrive in showServiceCenters, which refills and sorts the list shared with the adapter,
 * refreshes the adapter and passes the list to the host.
 */
package com.lanlatix.quatanggalaxy.presentation.support_service;

import com.lanlatix.quatanggalaxy.data.comment2.SummaryData;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.ResultSink;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.comment2.SummaryData;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This fragment contains a RecyclerView to display the Service Center list
 *
 */
public class ServiceNetWorkCenterFragment extends Fragment implements ServiceNetWorkView {
    public static final String TAG = "DEBUG_" + ServiceNetWorkCenterFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private CompositeSubscription subscription;
    private ServiceCenterAdapter adapter;
    private ServiceNetworkPresenter presenter;
    /**
     * Single list instance shared with the adapter; it is cleared and refilled, never replaced,
     * which keeps row positions aligned with it.
     */
    private ArrayList<ServiceCenterModel> serviceCenters = new ArrayList<>();
    private LinearLayout noNetworkLayout;
    /**
     * Maps a row position to its model and hands it to the host to select; a host of another type
     * only produces a log line.
     */
    private IViewServiceCenterListener listener = new IViewServiceCenterListener() {
        @Override
        public void onServiceSelected(int pos) {
            try {
                ServiceNetworkActivity activity = (ServiceNetworkActivity) getActivity();
                activity.selectCenter(serviceCenters.get(pos));
            } catch (ClassCastException e) {
                AppLogger.debug(TAG, "ClassCastException fail to service position on Map");
            }
        }
    };

    /**
     * Zero means no service-center request is made.
     */
    private int locationTag = 0;

    /**
     * Packs the tag, network flag and coordinates into arguments, which onCreateView reads back.
     */
    public static ServiceNetWorkCenterFragment newInstance(int tag, LatLng latLng, boolean isNetworkConnected) {
        ServiceNetWorkCenterFragment fragment = new ServiceNetWorkCenterFragment();
        Bundle args = new Bundle();
        args.putInt("LOCATION_TAG", tag);
        args.putBoolean("IS_NETWORK", isNetworkConnected);
        args.putDouble("EXTRA_LATITUDE", latLng.latitude);
        args.putDouble("EXTRA_LONGITUDE", latLng.longitude);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onComplete() {
    }

    /**
     * Progress is handled by dismissing the host's loading dialog; this assumes the host is a
     * BaseActivity.
     */
    @Override
    public void showLoading() {
        ((BaseActivity)getActivity()).dismissLoadingDialog();
    }

    @Override
    public void hideLoading() {
        // Dismisses the loading dialog, then asks the host to refresh its pager when the host is a
        // ServiceNetworkActivity.
        showLoading();
        FragmentActivity activity = getActivity();
        if (activity instanceof ServiceNetworkActivity) {
            ((ServiceNetworkActivity) activity).refreshPager();
        }
    }

    @Override
    public void showServiceCenters(List<SummaryData> items) {
        // A null or empty result leaves the current list and adapter unchanged, but the list is
        // still sent to the host below.
        if (items != null && items.size() > 0) {
            serviceCenters.clear();
            for (SummaryData summaryData : items) {
                serviceCenters.add(new ServiceCenterModel(summaryData.getTitle(),
                        summaryData.getSubtitle(),
                        summaryData.getMinValue(),
                        summaryData.getMaxValue(),
                        summaryData.getAverage())
                );
            }
            // Centers with a negative distance come first, then the rest in ascending order; for
            // example, distances 2.0, -1, 0.5 sort to -1, 0.5, 2.0.
            Collections.sort(serviceCenters, (o1, o2) -> {
                if (o1.getDistance() < 0) {
                    return o2.getDistance() < 0 ? 0 : -1;
                } else if (o2.getDistance() < 0) {
                    return 1;
                } else if (o1.getDistance() < o2.getDistance()) {
                    return -1;
                } else if (o1.getDistance() > o2.getDistance()) {
                    return 1;
                }
                return 0;
            });
            adapter.updateServiceCenters(serviceCenters);
        }

        try {
            ServiceNetworkActivity activity = (ServiceNetworkActivity) getActivity();
            // The host's markers are updated with the current list under this fragment's tag, even
            // when the result was empty.
            activity.addCenters(serviceCenters, locationTag);
        } catch (ClassCastException e) {
            AppLogger.debug(TAG, "ClassCastException fail to update marker on Map");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        locationTag = getArguments().getInt("LOCATION_TAG");
        double latitude = getArguments().getDouble("EXTRA_LATITUDE");
        double longitude = getArguments().getDouble("EXTRA_LONGITUDE");
        boolean isNetworkConnected = getArguments().getBoolean("IS_NETWORK");
        View view = inflater.inflate(R.layout.location_fragment_layout, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        subscription = new CompositeSubscription();
        noNetworkLayout = view.findViewById(R.id.lnNoNetwork);

        LinearLayout layoutRetry = view.findViewById(R.id.lnRetry);
        layoutRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ServiceNetworkActivity) getActivity()).onLocationEnabled();
            }
        });

        // Without network, no server check, adapter or presenter is created; only the retry layout
        // is offered.
        if (!isNetworkConnected) {
            ((BaseActivity)getActivity()).dismissLoadingDialog();
            noNetworkLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            // The check is added to the subscription so that onDestroy can cancel it; its result
            // is cast to Boolean.
            subscription.add(Utility.checkServerConnectionAsync(new ResultSink() {
                @Override
                public <M> void accept(M result) {
                    if ((Boolean) result)
                    {
                        noNetworkLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // The adapter exists only once this runs, which is why updateCenters
                        // checks it for null.
                        adapter = new ServiceCenterAdapter(getContext(), serviceCenters, listener);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        recyclerView.setAdapter(adapter);

                        presenter = new ServiceNetworkPresenter(getActivity());
                        presenter.attachView(ServiceNetWorkCenterFragment.this);

                        AppLogger.debug(TAG, " location Tag = " + locationTag);
                        if (locationTag != 0) {
                            presenter.loadServiceCenters(locationTag, latitude, longitude);
                        }
                    } else {
                        ((BaseActivity)getActivity()).dismissLoadingDialog();
                        noNetworkLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        // hideLoading also triggers the host's pager refresh.
                        hideLoading();
                    }
                }
            }));
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // Detaching first means a late presenter callback finds no view and is ignored.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();

        if (subscription != null) {
            // Clearing unsubscribes a pending server check, so its callback does not touch
            // destroyed views.
            subscription.clear();
        }
    }

    /**
     * Clears the host's isRefreshing flag when run; this assumes a ServiceNetworkActivity host.
     */
    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((ServiceNetworkActivity) getActivity()).isRefreshing = false;
        }
    };

    void updateCenters(ArrayList<ServiceCenterModel> listCenter) {
        // Copies into the existing list instead of replacing it, which keeps the instance shared
        // with the adapter.
        if (serviceCenters != null) {
            serviceCenters.clear();
            serviceCenters.addAll(listCenter);
        }
        if (adapter != null) {
            adapter.updateServiceCenters(serviceCenters);
        }
    }

    @Override
    public void showError(String msg) {
    }
}
