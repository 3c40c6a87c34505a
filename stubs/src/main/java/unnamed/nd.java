// A stand-in for the Google+ API (Play services' Plus), which the registry does not serve.
package unnamed;

import android.accounts.Account;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

/**
 * The Google+ API for a GoogleApiClient. Google+ is gone: a client that adds it with its scopes
 * signs in to the device's Google account (the GoogleApiClient stand-in), which is the person
 * signed in; the account has no picture, so the person's image has no address.
 */
public final class nd {

    /** The API to add to a client. */
    public static final Api<Api.ApiOptions.NoOptions> c = new Api<>("Plus.API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
            }, new Api.ClientKey<Api.Client>());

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
        /** The signed-in person, or null when the client signed in to no account. */
        public Person a(GoogleApiClient client) {
            if (client.getAccount() == null) {
                return null;
            }
            return new Person() {
                @Override
                public Image d() {
                    return new Image() {
                        @Override
                        public String d() {
                            return null;
                        }
                    };
                }
            };
        }
    }

    public static final class AccountApi {
        /** Forgets the client's account. */
        public void a(GoogleApiClient client) {
            client.clearDefaultAccountAndReconnect();
        }

        /** The signed-in account's name (its e-mail), or null when the client signed in to none. */
        public String b(GoogleApiClient client) {
            Account account = client.getAccount();
            return account == null ? null : account.name;
        }
    }
}
