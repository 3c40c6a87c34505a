// A stand-in for the Google+ API (Play services' Plus), which the registry does not serve.
package unnamed;

import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;

/**
 * The Google+ API for a GoogleApiClient. The service is gone, so a client that uses it never
 * connects: its connection fails with API_UNAVAILABLE, and no person or account is ever known.
 */
public final class nd {

    /** The API to add to a client. */
    public static final Api<Api.ApiOptions.NoOptions> c = new Api<>("Plus.API", new PlusClientBuilder(),
            new Api.ClientKey<PlusClient>());

    /** The basic profile scope. */
    public static final Scope e = new Scope("profile");

    /** The people API. */
    public static final PeopleApi g = new PeopleApi();

    /** The account API. */
    public static final AccountApi h = new AccountApi();

    private nd() {
    }

    /** A person's profile. */
    public interface Person {
        Image d();
    }

    /** A profile image. */
    public interface Image {
        String d();
    }

    public static final class PeopleApi {
        /** The signed-in person, or null: nobody signs in here. */
        public Person a(GoogleApiClient client) {
            return null;
        }
    }

    public static final class AccountApi {
        /** Forgets the default account; there is none. */
        public void a(GoogleApiClient client) {
        }

        /** The signed-in account's name, or null: nobody signs in here. */
        public String b(GoogleApiClient client) {
            return null;
        }
    }

    private static final class PlusClientBuilder extends Api.AbstractClientBuilder<PlusClient, Api.ApiOptions.NoOptions> {
        @Override
        public PlusClient buildClient(android.content.Context context, android.os.Looper looper,
                com.google.android.gms.common.internal.ClientSettings settings, Api.ApiOptions.NoOptions options,
                GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
            return new PlusClient();
        }
    }

    private static final class PlusClient implements Api.Client {
        @Override
        public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.API_UNAVAILABLE));
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }

        @Override
        public String getEndpointPackageName() {
            return "com.google.android.gms";
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }

        @Override
        public Set<Scope> getScopesForConnectionlessNonSignIn() {
            return Collections.emptySet();
        }
    }
}
